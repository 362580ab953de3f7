/*
 * Shows a ticket guide screen that also drives a Socket.IO connection. The constructor builds the
 * socket and three listeners, onCreate registers them and connects, two buttons emit JSON events,
 * and onDestroy sends a farewell event, disconnects and removes the same listeners. Every listener
 * shows a toast, switching to the UI thread first. The back key opens MainActivity and finishes
 * this screen.
 */
package com.fenvonix.bus.activitys.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.base.BaseActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.views.titlebar.TitleBar;

import listener.BackClickListener;
import io.socket.client.Socket;
import io.socket.client.IO;
import io.socket.emitter.Emitter;
import app.util.AppConstants;
import app.util.ToastUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TicketGuideActivity extends BaseActivity
{
    @BindView(R.id.ticket_guide_title)
    TitleBar mTitle;
    private Socket socket;
    private Emitter.Listener connectListener;
    private Emitter.Listener roomOpenListener;
    private Emitter.Listener roomMessageListener;

    public TicketGuideActivity ( ) {
        try {
            // The socket is created in the constructor, before onCreate, so it already exists when
            // onCreate registers listeners and connects.
            socket = IO.socket(AppConstants.getSocketUrl("https://socket.transit.example"));
        } catch (URISyntaxException e)
        {
        }

        // Socket.IO calls listeners on its own event thread, so each one posts its toast through
        // runOnUiThread.
        connectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showShort("连接服务器成功");
                    }
                });
            }
        };

        // Handles incoming "open" events; it is registered in onCreate and shows the same toast as
        // roomMessageListener.
        roomOpenListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showShort("你收到一条信息");
                    }
                });
            }
        };

        // Handles events named "4550", the same name that button2 emits on.
        roomMessageListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showShort("你收到一条信息");
                    }
                });
            }
        };
    }

    private void initTitle() {
        mTitle.setTitleName("购票指南");
        mTitle.setLeftOnClickListener(new BackClickListener(this, "true"));
        mTitle.setLeftVisibility(View.VISIBLE);
        // INVISIBLE hides the right item but keeps its space in the title bar, unlike GONE.
        mTitle.setRightVisibility(View.INVISIBLE);

    }
    /**
     * Joins a room by emitting "open" with string values; JSONObject(map) yields
     * {"planId":"4550","pid":"2655"}. The toast shows whether or not the server received it.
     */
    @OnClick(R.id.button)
    protected void btn1(){

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("planId", "4550");
        map.put("pid", "2655");
        JSONObject jsonObject = new JSONObject(map);
        socket.emit("open", jsonObject);
        ToastUtils.showShort("进入聊天室");
    }
    /**
     * Emits on the event named "4550", with the seat string "1_5" and passengerId "2655" as string
     * fields.
     */
    @OnClick(R.id.button2)
    protected void button2(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("seats", "1_5");
        map.put("oldSeats", "");
        map.put("passengerId", "2655");
        JSONObject jsonObject = new JSONObject(map);
        socket.emit("4550", jsonObject);
        ToastUtils.showShort("发送成功");
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_guide);
        ButterKnife.bind(this);
        initTitle();
        // Listeners are attached before connect() so the EVENT_CONNECT callback cannot fire before
        // connectListener is registered.
        socket.on("open", roomOpenListener);
        socket.on("4550", roomMessageListener);
        socket.on(Socket.EVENT_CONNECT, connectListener);

        socket.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The farewell event is emitted before disconnect() so it goes out while the connection is
        // still open.
        socket.emit("myDisconnect", "0");
        socket.disconnect();
        // off() gets the same listener instances that on() got, so only this screen's handlers are
        // removed.
        socket.off("open", roomOpenListener);
        socket.off("4550", roomMessageListener);
        socket.off(Socket.EVENT_CONNECT, connectListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On back, MainActivity is started and this screen finished; the key event is still passed
        // to super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            Intent intent =new Intent(TicketGuideActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

        }

        return super.onKeyDown(keyCode, event);
    }
}
