/*
 * Walks a paid trip through invoicing: the trip list picks it, the form submits it, and the
 * history then lists it. The optional bank-branch and remark details come from MoreInfoActivity
 * through an activity result. Each test signs in its own account, and the first two mark their
 * order paid on the server before opening screens. Submission ends in a confirm popup found
 * through the shadow application, and the server's last stored invoice shows what was sent.
 */
package com.fenvonix.bus.activitys.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.PayResultTest;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.activitys.invoice.edit.EditActivity;
import com.fenvonix.bus.activitys.invoice.his.InvoiceHisActivity;
import com.fenvonix.bus.activitys.invoice.list.InvoicingListActivity;
import com.fenvonix.bus.modles.WxPayResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invoicing paid trips: the trip list, the invoice form and the history, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends ServerTestSupport {

    private static PopupWindow latestPopup() {
        // Returns the last popup the application showed, which can be null when none has appeared.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the form with the ids and price the trip list passes in its intent.
     */
    private static EditActivity form(String ids, String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("extra_ids", ids).putExtra("extra_price", price);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Fills a fixed tax number and the given title and email, then submits. Each call submits
     * again, so one form can be tried with several inputs.
     */
    private static void fill(EditActivity edit, String title, String email) {
        ((EditText) edit.findViewById(R.id.edit_et_num)).setText("91110000");
        ((EditText) edit.findViewById(R.id.edit_et_title)).setText(title);
        ((EditText) edit.findViewById(R.id.edit_et_email)).setText(email);
        edit.findViewById(R.id.edit_btn_commit).performClick();
    }

    @Test
    public void aPaidTripIsInvoicedAndMovesToTheHistory() throws Exception {
        signIn("13800000301");
        WxPayResultModel.ResultBean order = book("1.00", "0");
        server.markPaid(order.getOrderId());

        InvoicingListActivity list = Robolectric.buildActivity(InvoicingListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.invoicing_list_rv);
        // Waits for exactly one row and requires its view type to differ from Integer.MAX_VALUE -
        // 1, so a row of that type alone does not end the wait.
        await(() -> rows.getAdapter().getItemCount() == 1 && rows.getAdapter().getItemViewType(0) != Integer.MAX_VALUE - 1);
        // Selecting all trips updates the total that the next screen's price must match.
        list.findViewById(R.id.invoicing_list_cb_all).performClick();
        String total = ((TextView) list.findViewById(R.id.invoicing_list_tv_total)).getText().toString();
        list.findViewById(R.id.invoicing_list_btn_next).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(order.getOrderId(), next.getStringExtra("extra_ids"));
        // The list shows the price with a "￥" prefix, and the intent carries it without.
        assertEquals(total, "￥" + next.getStringExtra("extra_price"));

        EditActivity edit = form(next.getStringExtra("extra_ids"), next.getStringExtra("extra_price"));
        fill(edit, "测试公司", "fapiao@example.com");
        assertTrue(latestPopup().isShowing());
        // The invoice is sent only once the popup's OK is tapped, and the form finishes after
        // that.
        latestPopup().getContentView().findViewById(R.id.detail_tv_ok).performClick();
        await(edit::isFinishing);
        assertEquals(InvoiceDetailActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        InvoiceHisActivity his = Robolectric.buildActivity(InvoiceHisActivity.class).setup().get();
        ListView records = his.findViewById(R.id.invoice_his_list);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);
        // Builds the first row's view straight from the adapter to read its title.
        TextView title = records.getAdapter().getView(0, null, records).findViewById(R.id.item_his_tv_title);
        assertEquals("测试公司", title.getText().toString());
    }

    @Test
    public void theBranchAndRemarkFromMoreInfoGoWithTheInvoice() throws Exception {
        signIn("13800000303");
        WxPayResultModel.ResultBean order = PayResultTest.order(0, "2_2", "1.00", "0");
        server.markPaid(order.getOrderId());

        EditActivity edit = form(order.getOrderId(), "1.00");
        edit.findViewById(R.id.edit_tv_more).performClick();
        // The more-info screen is started for a result, so its intent is read from the for-result
        // record.
        Intent more = shadowOf(edit).getNextStartedActivityForResult().intent;
        MoreInfoActivity info = Robolectric.buildActivity(MoreInfoActivity.class, more).setup().get();
        ((EditText) info.findViewById(R.id.edit_et_branch)).setText("工商银行 6222000011112222");
        ((EditText) info.findViewById(R.id.edit_et_remark)).setText("差旅");
        info.findViewById(R.id.more_btn_commit).performClick();
        // Hands the more-info result back to the form as the system would, so branch and remark
        // are on the form before it is submitted.
        shadowOf(edit).receiveResult(more, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());

        fill(edit, "测试公司", "fapiao@example.com");
        latestPopup().getContentView().findViewById(R.id.detail_tv_ok).performClick();
        await(edit::isFinishing);
        // The server keeps the last submitted invoice as a map, so the fields from the more-info
        // screen can be checked by name.
        assertEquals("工商银行 6222000011112222", server.lastInvoice().get("branchName"));
        assertEquals("差旅", server.lastInvoice().get("remark"));
    }

    @Test
    public void theFormRefusesAnEmptyTitleOrABadEmail() throws Exception {
        signIn("13800000302");
        EditActivity edit = form("1", "1.00");

        fill(edit, "", "fapiao@example.com");
        // An empty title is refused with its string-resource toast.
        assertEquals(edit.getString(R.string.string_title_not_empty), ShadowToast.getTextOfLatestToast());
        fill(edit, "测试公司", "fapiao.example.com");
        // An email without "@" is refused with its own toast.
        assertEquals(edit.getString(R.string.string_email_not_empty), ShadowToast.getTextOfLatestToast());
        // Neither refusal shows the confirm popup, and the form stays open.
        assertTrue(latestPopup() == null || !latestPopup().isShowing());
        assertFalse(edit.isFinishing());
    }
}
