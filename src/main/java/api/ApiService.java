/*
 * Declares the Retrofit endpoints that ApiClient wraps, as paths relative to the base URL of the
 * Retrofit that creates the service. The POST calls send their params map as the request body, and
 * the route details call puts its id into the URL path instead. Each call returns a cold
 * Observable of the reply envelope.
 */
package api;

import com.fenvonix.bus.modles.AreaBean;
import com.fenvonix.bus.modles.EnterpriseCheck;
import com.fenvonix.bus.modles.RouteBean;
import com.fenvonix.bus.modles.RouteDetailsBean;
import com.fenvonix.bus.modles.base.BaseModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import model.InvoiceResult;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retrofit service of the enterprise bus and invoice API; every reply is a BaseModel envelope. */
public interface ApiService {

    @POST("enterprise/check")
    Observable<BaseModel<List<EnterpriseCheck>>> checkEnterprise(@Body Map<String, String> params);

    @POST("enterprise/areas")
    Observable<BaseModel<List<AreaBean>>> getAreas(@Body Map<String, String> params);

    @POST("enterprise/routes")
    Observable<BaseModel<List<RouteBean>>> queryRoutes(@Body Map<String, String> params);

    /**
     * The id is put into the path and URL-encoded by Retrofit, so a null id fails the call instead
     * of sending a request.
     */
    @GET("enterprise/route/{serviceNumberId}")
    Observable<BaseModel<RouteDetailsBean>> getRouteDetails(@Path("serviceNumberId") String serviceNumberId);

    @POST("enterprise/signin")
    Observable<BaseModel<String>> signIn(@Body Map<String, String> params);

    @POST("invoice/apply")
    Observable<BaseModel<InvoiceResult>> applyInvoice(@Body Map<String, String> params);
}
