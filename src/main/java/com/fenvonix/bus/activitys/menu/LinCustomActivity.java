/*
 * Lets the user request a custom bus line by entering a start address, a destination, a boarding
 * time and an alighting time, then submitting them through BusApi. On creation the fields are
 * filled in one of two ways. If the "start" or "end" intent extra is present, the fields come from
 * the extras. If both are absent, they come from the first of the user's saved requests, fetched
 * from the server. The two time labels double as placeholders, and tapping one opens a 24-hour
 * picker that writes an HH:MM string. commit checks the four values and sends them, and
 * submitCallback returns to MainActivity when the reply's type is null.
 */
package com.fenvonix.bus.activitys.menu;

import app.api.BusApi;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.modles.ApplineCustomizedListModel;
import com.fenvonix.bus.modles.LineCustomModeler;
import com.fenvonix.bus.modles.ListBean;
import com.fenvonix.bus.modles.base.ModelBase;
import com.fenvonix.bus.views.titlebar.TitleBar;

import app.util.AppUtils;
import app.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import listener.BackClickListener;

import callback.ApiCallback;

public class LinCustomActivity extends BaseActivity {

    @BindView(R.id.line_custom_title)
    TitleBar mTitle;
    @BindView(R.id.et_input_startaddress)
    EditText mStartAddress;
    @BindView(R.id.et_input_destination)
    EditText mDestination;
    @BindView(R.id.up_time)
    public TextView up_time;
    @BindView(R.id.dow_time)
    public TextView dow_time;


    /**
     * Handles the submit reply. A null type field counts as success: it shows a toast, opens
     * MainActivity and finishes this screen so that back does not return to the form. Any non-null
     * type only shows a failure toast and keeps the entered data.
     */
    private ApiCallback submitCallback = new ApiCallback<LineCustomModeler>() {
        @Override
        public void success(LineCustomModeler response) {
            super.success(response);
            if(response.type==null){
                ToastUtils.showShort("申请开通已提交!");
                Intent intent = new Intent(LinCustomActivity.this,MainActivity.class);
                startActivity(intent);
                LinCustomActivity.this.finish();
            }else{
                ToastUtils.showShort("申请开通失败!");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_custom);

        // Binding must happen before initView, because initView touches mTitle and the EditTexts,
        // which stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Fills the form from the first saved request only, and a null or empty list leaves the fields
     * as they are. When both saved times are empty, the labels are reset to the gray placeholder
     * text, which commit rejects. Otherwise both times are shown in the dark color, even if only
     * one of them is set.
     */
    private ApiCallback applineListCallback = new ApiCallback<List<ApplineCustomizedListModel>>() {
        @Override
        public void success(List<ApplineCustomizedListModel> response) {
            super.success(response);
            if(response!= null && response.size()> 0){
                mStartAddress.setText(response.get(0).home_address);
                mDestination.setText(response.get(0).company_address);
                if(TextUtils.isEmpty(response.get(0).home_time)&&TextUtils.isEmpty(response.get(0).company_time)){
                    up_time.setText("上车时间:");
                    up_time.setTextColor(getResources().getColor(R.color.title_gray));
                    dow_time.setText("下车时间:");
                    dow_time.setTextColor(getResources().getColor(R.color.title_gray));
                }else {
                    up_time.setText(response.get(0).home_time);
                    up_time.setTextColor(getResources().getColor(R.color.black_light));
                    dow_time.setText(response.get(0).company_time);
                    dow_time.setTextColor(getResources().getColor(R.color.black_light));
                }

            }
        }
    };

    private void initView () {
        mTitle.setTitleName("线路定制");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setRightVisibility(View.INVISIBLE);



        Intent intent = getIntent();
        String start = intent.getStringExtra("start");
        String end = intent.getStringExtra("end");
        // Either extra being non-null is enough to fill both fields from the extras and skip the
        // server fetch. The saved request is loaded only when both are null.
        if (start != null || end != null) {
            mStartAddress.setText(start);
            mDestination.setText(end);
        } else {
            //载入数据
            BusApi.getInstance().getLineCustomizedList(applineListCallback);
        }
    }

    @OnClick(R.id.iv_swap_address)
    protected void swapAddress () {
        String start = mStartAddress.getText().toString();
        String end = mDestination.getText().toString();
        mStartAddress.setText(end);
        mDestination.setText(start);
    }

    @OnClick(R.id.up_time)
    protected void up_time () {
        // Opens a 24-hour picker starting at 00:00. The four branches zero-pad hour and minute
        // separately: 9 and 5 give "09:05", 9 and 30 give "09:30", and 14 and 5 give "14:05". The
        // dark color marks the label as holding a real time rather than the placeholder.
        TimePickerDialog m=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                if(hourOfDay<10 && minute<10){
                    up_time.setText("0"+hourOfDay+":0"+minute);

                }else if(hourOfDay<10 && minute>=10){
                    up_time.setText("0"+hourOfDay+":"+minute);

                }else if(hourOfDay>=10 && minute<10){
                    up_time.setText(""+hourOfDay+":0"+minute);

                }else{
                    up_time.setText(""+hourOfDay+":"+minute);
                }
                up_time.setTextColor(getResources().getColor(R.color.black_light));
            }
        }, 0,0, true);
        m.show();
    }

    @OnClick(R.id.dow_time)
    protected void dow_time () {
        // Same padding rules as up_time, writing the alighting time into dow_time; for example, 18
        // and 0 give "18:00".
        TimePickerDialog m=new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener(){

            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                if(hourOfDay<10 && minute<10){
                    dow_time.setText("0"+hourOfDay+":0"+minute);

                }else if(hourOfDay<10 && minute>=10){
                    dow_time.setText("0"+hourOfDay+":"+minute);

                }else if(hourOfDay>=10 && minute<10){
                    dow_time.setText(""+hourOfDay+":0"+minute);

                }else{
                    dow_time.setText(""+hourOfDay+":"+minute);
                }
                dow_time.setTextColor(getResources().getColor(R.color.black_light));
            }
        }, 0,0, true);
        m.show();
    }

    @OnClick(R.id.btn_commit)
    protected void commit () {
        String homeAddr = mStartAddress.getText().toString();
        String companyAddr = mDestination.getText().toString();
        String upTime = up_time.getText().toString();
        String downTime = dow_time.getText().toString();

        // All four values must be non-blank, and the times must not be the placeholder labels.
        // Otherwise a prompt is shown and nothing is sent.
        if (AppUtils.isNotBlank(homeAddr) && AppUtils.isNotBlank(companyAddr)
                && AppUtils.isNotBlank(upTime) && AppUtils.isNotBlank(downTime)
                && !"上车时间:".equals(upTime) && !"下车时间:".equals(downTime)) {
            // The times are sent exactly as displayed, so a time loaded from the server is resent
            // unchanged if the user picked no new one.
            BusApi.getInstance().submitLineCustomized(homeAddr, companyAddr, upTime, downTime, submitCallback);
        } else {
            ToastUtils.showShort("请输入完整信息");
        }
    }


    //json数据解析回调
    private ListBean.OnResult applineJsonCallback = new ListBean.OnResult() {
        @Override
        public void OnListener(String str) {
            // A null string means no data, and the form is left untouched.
            if(str == null){
                return;
            }

            // Gson needs the TypeToken to know the element type of the generic list; without it,
            // the entries would not be built as ApplineCustomizedListModel.
            Type type = new TypeToken<LinkedList<ApplineCustomizedListModel>>(){}.getType();
            LinkedList<ApplineCustomizedListModel> lists = new Gson().fromJson(str,type);
            // Applies the same first-entry and placeholder rules as applineListCallback.
            if(lists.size()>0){
                mStartAddress.setText(lists.get(0).home_address);
                mDestination.setText(lists.get(0).company_address);
                if(TextUtils.isEmpty(lists.get(0).home_time)&&TextUtils.isEmpty(lists.get(0).company_time)){
                    up_time.setText("上车时间:");
                    up_time.setTextColor(getResources().getColor(R.color.title_gray));
                    dow_time.setText("下车时间:");
                    dow_time.setTextColor(getResources().getColor(R.color.title_gray));
                }else{
                    up_time.setText(lists.get(0).home_time);
                    up_time.setTextColor(getResources().getColor(R.color.black_light));
                    dow_time.setText(lists.get(0).company_time);
                    dow_time.setTextColor(getResources().getColor(R.color.black_light));
                }

            }
        }
    };

    //提交model数据回调
    private ModelBase.OnResult submitResultCallback = new ModelBase.OnResult() {
        @Override
        public void OnListener(ModelBase str) {
            if(str==null){
                return;
            }
            // The cast assumes the result is a LineCustomModeler. As in submitCallback, a null
            // type means the request was accepted.
            if(((LineCustomModeler)str).type==null){
                ToastUtils.showShort("申请开通已提交!");
                Intent intent = new Intent(LinCustomActivity.this,MainActivity.class);
                startActivity(intent);
                LinCustomActivity.this.finish();
            }else{
                ToastUtils.showShort("申请开通失败!");
            }
        }
    };
}
