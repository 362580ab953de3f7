package com.fenvonix.bus.activitys.invoice.list;

import com.fenvonix.bus.activitys.invoice.his.InvoiceHisActivity;
import com.fenvonix.bus.modles.base.BaseModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the invoice lists: the paid trips not yet invoiced, and the invoices made.
 */
public interface InvoiceApi {

    /**
     * Paid trips not yet invoiced; the list sends pageIndex and pageSize in the request body.
     */
    @POST("invoice/orders")
    Observable<BaseModel<List<InvoicingListActivity.Trip>>> getTrips(@Body Map<String, String> params);

    /**
     * Invoices made, paged the same way as getTrips.
     */
    @POST("invoice/history")
    Observable<BaseModel<List<InvoiceHisActivity.Record>>> getHistory(@Body Map<String, String> params);
}
