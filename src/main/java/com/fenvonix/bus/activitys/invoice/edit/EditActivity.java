/*
 * Collects invoice details for one or more orders (buyer title, a tax number for the enterprise
 * type, and an email) and asks the user to confirm them in a popup before sending them to the
 * server. A caller opens it through start, which passes the order ids and amount as extras that
 * onCreate reads; the More link opens another screen whose result supplies branch name and remark.
 * Pressing commit runs validateInput, then shows the popup and copies the form into the buyer
 * fields. The popup's OK button shows a progress indicator and calls submitInvoice, which opens
 * the invoice detail screen on success. While the user types, the tax number is regrouped into
 * blocks of four, and the keyboard listener shifts the scroll view so the focused field stays
 * visible.
 */
package com.fenvonix.bus.activitys.invoice.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import api.ApiClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.invoice.InvoiceDetailActivity;
import com.fenvonix.bus.activitys.invoice.MoreInfoActivity;
import com.fenvonix.bus.views.ClearEditText;
import com.fenvonix.bus.views.dialog.CustomPopWindow;
import com.fenvonix.bus.views.progress.ProgressHUD;
import com.fenvonix.bus.views.titlebar.TitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import app.util.SoftKeyboardStateHelper;

import listener.BackClickListener;

import model.InvoiceResult;

import app.network.BaseObserver;
import app.network.LifecycleTransformers;

/**
 * 添加开票信息
 */
public class EditActivity extends BaseActivity implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, SoftKeyboardStateHelper.KeyboardListener {
    /**
     * 抬头
     */
    @BindView(R.id.edit_et_title)
    ClearEditText etTitle;

    /**
     * 开票按钮
     */
    @BindView(R.id.edit_btn_commit)
    Button btnCommit;

    /**
     * 企业
     */
    @BindView(R.id.edit_rg_enterprise)
    RadioButton rgEnterprise;

    /**
     * 个人
     */
    @BindView(R.id.edit_rg_personal)
    RadioButton rgPersonal;

    /**
     * 税号
     */
    @BindView(R.id.edit_et_num)
    EditText etNum;

    /**
     * 邮箱
     */
    @BindView(R.id.edit_et_email)
    ClearEditText etEmail;

    /**
     * 金额
     */
    @BindView(R.id.edit_et_price)
    TextView tvPrice;

    /**
     * 更多
     */
    @BindView(R.id.edit_tv_more)
    TextView tvMore;

    /**
     * 类型
     */
    @BindView(R.id.edit_rg_type)
    RadioGroup rgType;

    /**
     * 号码
     */
    @BindView(R.id.edit_ll_num)
    LinearLayout llNum;

    /**
     * scroll
     */
    @BindView(R.id.edit_scroll)
    ScrollView svScroll;

    /**
     * title bar
     */
    @BindView(R.id.edit_tl_bar)
    TitleBar tlBar;

    /**
     * PopupWindow
     */
    private CustomPopWindow popWindow;
    /**
     * Row holding the tax number inside the confirmation popup; it is shown only for the
     * enterprise type.
     */
    LinearLayout invoiceNumLayout;
    /**
     * Popup views found by bindPopupViews in the inflated dialog layout; they stay null until
     * initPopupWindow runs in onCreate.
     */
    private TextView popTitleView, popNumView, popEmailView, popCancelView, popOkView;

    /**
     * Snapshot of the form taken by fillPopupFields when the popup opens; submitInvoice sends
     * these values, not the current field text.
     */
    private String buyerTaxNo, buyerTitle, buyerEmail;
    /**
     * branchName and remark are set only from MoreInfoActivity's result and stay null if it never
     * returns one; orderIds stays null when the launch intent lacks the extra.
     */
    private String branchName, remark, orderIds;
    /**
     * Starts empty so that validateInput treats a missing price extra as a failure.
     */
    private String totalPrice = "";
    /**
     * Used with matches(), so the whole text must fit: a local part, '@', then dot-separated
     * labels that each begin and end with a word character.
     */
    private Pattern emailPattern = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
    private ProgressHUD progressHud;

    /**
     * 校验输入信息
     */
    private boolean validateInput() {

        // Without order ids or an amount there is nothing to invoice, so the screen shows an error
        // and closes itself instead of letting the user continue.
        if (TextUtils.isEmpty(orderIds) || TextUtils.isEmpty(totalPrice)) {
            Toast.makeText(this, R.string.string_order_fail, Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }

        String taxNum = etNum.getText().toString();
        // Only the enterprise type requires a tax number; the text checked here still holds the
        // grouping spaces, which are removed only at submit time.
        if (rgEnterprise.isChecked() && TextUtils.isEmpty(taxNum)) {
            Toast.makeText(this, R.string.string_num_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        String title = etTitle.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.string_title_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        String email = etEmail.getText().toString();
        if (TextUtils.isEmpty(email) || !emailPattern.matcher(email).matches()) {
            Toast.makeText(this, R.string.string_email_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces from earlier formatting are stripped so the grouping starts fresh on every edit.
        String numStr = s.toString().trim().replaceAll(" ", "");
        // formatTaxNum calls setText, which would fire this watcher again and recurse, so the
        // listener is detached around it. An emptied field is left as is because formatTaxNum
        // returns early.
        etNum.removeTextChangedListener(this);
        formatTaxNum(numStr);
        etNum.addTextChangedListener(this);
    }

    private void fillPopupFields() {

        // For the personal type the tax row is hidden and the tax number cleared, so a number
        // typed before switching types is not sent.
        if (rgEnterprise.isChecked()) {
            invoiceNumLayout.setVisibility(View.VISIBLE);
            buyerTaxNo = etNum.getText().toString();
            popNumView.setText(buyerTaxNo);
        } else {
            buyerTaxNo = "";
            invoiceNumLayout.setVisibility(View.GONE);
        }
        buyerTitle = etTitle.getText().toString();
        popTitleView.setText(buyerTitle);

        buyerEmail = etEmail.getText().toString();
        popEmailView.setText(buyerEmail);

        // Listeners are set on every open; setting them again only replaces the same listener.
        popOkView.setOnClickListener(this);
        popCancelView.setOnClickListener(this);
    }

    private void formatTaxNum(String val) {
        // Inserts a space before every fifth character, giving groups of four. Trace for
        // "123456789": at i = 4 the builder holds "12345" and a space goes before the '5', giving
        // "1234 5"; at i = 8 the result becomes "1234 5678 9".
        if (val.length() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < val.length(); i++) {
            sb.append(val.substring(i, i + 1));
            if ((i != 0) && (i % 4 == 0)) {
                sb.insert(sb.length() - 1, " ");
            }
        }
        etNum.setText(sb.toString());
        // Moves the cursor to the end because setText resets it.
        etNum.setSelection(sb.length());
    }

    /**
     * 提交开票请求
     */
    private void submitInvoice() {

        // Without a token no request is sent.
        if (TextUtils.isEmpty(ApiClient.getToken())) return;
        Map<String, String> invoiceMap = new HashMap<>(6);
        invoiceMap.put("totalAmount", totalPrice);
        invoiceMap.put("mobile", "");
        invoiceMap.put("buyerName", buyerTitle);
        // The server receives the tax number without the display spaces added by formatTaxNum.
        invoiceMap.put("buyerTaxNo", buyerTaxNo.trim().replaceAll(" ", ""));
        invoiceMap.put("eMail", buyerEmail);
        invoiceMap.put("orderList", orderIds);
        invoiceMap.put("branchName", branchName);
        invoiceMap.put("remark", remark);
        ApiClient.getService()
            .applyInvoice(invoiceMap)
            .compose(LifecycleTransformers.bindActivityLifecycle(this))
            .subscribe(new BaseObserver<InvoiceResult>() {
                @Override
                public void onError(Throwable e) {
                    progressHud.dismiss();
                    super.onError(e);
                }

                @Override
                public void onSuccess(InvoiceResult response) {
                    // Hides the progress indicator before opening the invoice detail screen.
                    if (progressHud != null && progressHud.isShowing()) {
                        progressHud.dismiss();
                    }
                    InvoiceDetailActivity.start(EditActivity.this);
                }
            });
    }

    private void initPopupWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_invoice_detail, null);
        bindPopupViews(popView);

        // Not focusable and not closed by outside touches, so the popup closes only through its
        // cancel button or in onStop.
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)
            .setContentView(popView)
            .setDimBackground(true)
            .setFocusable(false)
            .setOutsideTouchable(false)
            .build();
    }

    private void bindPopupViews(View popView) {
        popTitleView = popView.findViewById(R.id.detail_tv_title);
        popNumView = popView.findViewById(R.id.detail_tv_num);
        popEmailView = popView.findViewById(R.id.detail_tv_email);
        popCancelView = popView.findViewById(R.id.detail_tv_cancel);
        popOkView = popView.findViewById(R.id.detail_tv_ok);
        invoiceNumLayout = popView.findViewById(R.id.detail_ll_num);
    }

    /**
     * 传入订单金额和id
     */
    public static void start(Context context, String ids, String price) {
        Intent starter = new Intent(context, EditActivity.class);
        starter.putExtra("extra_ids", ids);
        starter.putExtra("extra_price", price);
        context.startActivity(starter);
    }

    /**
     * Reads the ids and amount passed by start and shows the amount through an HTML-formatted
     * string resource; with no price extra the amount shown is empty.
     */
    private void loadOrderExtras() {

        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_ids")) {
                orderIds = getIntent().getStringExtra("extra_ids");
            }
            if (getIntent().hasExtra("extra_price")) {
                totalPrice = getIntent().getStringExtra("extra_price");
            }
        }
        tvPrice.setText(Html.fromHtml(getString(R.string.string_invoice_pay, totalPrice)));
    }

    private void initTaxData() {
        // Registers this activity as the listener, so onKeyboardChanged receives the keyboard
        // bounds whenever it opens or closes.
        SoftKeyboardStateHelper.attach(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Views must be bound before the listeners below are attached to them.
        ButterKnife.bind(this);
        etNum.addTextChangedListener(this);
        btnCommit.setOnClickListener(this);
        rgType.setOnCheckedChangeListener(this);
        tvMore.setOnClickListener(this);
        tlBar.setLeftVisibility(View.VISIBLE);
        tlBar.setTitleName(getString(R.string.string_edit_invoice));
        tlBar.setLeftOnClickListener(new BackClickListener(this, ""));
        // The popup and its views must exist before the commit button can call fillPopupFields.
        initPopupWindow();

        loadOrderExtras();
        initTaxData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the popup once the screen is no longer visible.
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    @Override
    public void onKeyboardChanged(Rect bounds, boolean isOpen) {
        View focusView = getCurrentFocus();
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) svScroll.getLayoutParams();
        if (isOpen) {
            if (focusView != null) {
                int[] location = new int[2];
                focusView.getLocationInWindow(location);
                // Distance by which the focused view's bottom edge sits below the keyboard top; a
                // field at y = 1500 with height 100 and a keyboard top at 1200 gives move = 400,
                // while a negative value means the field is already visible.
                int move = location[1] + focusView.getHeight() - bounds.top;
                if (move > 0) {
                    // A bottom margin equal to the keyboard height gives the scroll view room to
                    // lift the field above the keyboard; layout is requested only when the margin
                    // actually changes.
                    if (marginLayoutParams.bottomMargin != bounds.height()) {
                        marginLayoutParams.bottomMargin = bounds.height();
                        svScroll.requestLayout();
                    }
                    svScroll.scrollBy(0, move);
                }
            }
        } else {
            // On close the margin goes back to 0 so the scroll view fills the screen again.
            marginLayoutParams.bottomMargin = 0;
            svScroll.requestLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the startActivityForResult call in onClick; only result code 1
        // with data is accepted.
        if (requestCode == 2 && resultCode == 1 && data != null) {
            branchName = data.getStringExtra("param_branch");
            remark = data.getStringExtra("param_remark");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn_commit:
                // validateInput may itself call finish(), so the popup is shown only while the
                // activity is still alive.
                if (validateInput() && !isFinishing() && !isDestroyed()) {
                    // The popup is shown first, then fillPopupFields copies the form into its
                    // views.
                    popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                    fillPopupFields();
                }
                break;
            case R.id.detail_tv_cancel:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.detail_tv_ok:
                // A new progress indicator is created for each confirmation and dismissed by
                // submitInvoice's callbacks.
                progressHud = new ProgressHUD(this);
                progressHud.show();
                submitInvoice();
                break;
            case R.id.edit_tv_more:
                Intent intent = new Intent(this, MoreInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows the tax number row only while the enterprise type is checked.
        llNum.setVisibility(rgEnterprise.isChecked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
