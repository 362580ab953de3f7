/*
 * Drives the account screens under Robolectric against the server from ServerTestSupport: a test
 * signs a user in, builds an activity, types, taps and awaits the asynchronous answer. A move to
 * another screen is checked by popping the next started intent and opening its target with that
 * intent, so extras flow as they do in the app. Results are confirmed through BusApi, the server
 * object or the session singleton. The tests set or reset the static state the screens share
 * themselves: MainActivity.instance, UserSession, the client singletons and the package's version
 * name.
 */
package com.fenvonix.bus.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.cancel.CancelConfirmActivity;
import com.fenvonix.bus.activitys.cancel.CancelNoticeActivity;
import com.fenvonix.bus.activitys.cancel.CancelReasonActivity;
import com.fenvonix.bus.activitys.detail.AboutActivity;
import com.fenvonix.bus.activitys.detail.BindPhoneActivity;
import com.fenvonix.bus.activitys.detail.ChangePhoneActivity;
import com.fenvonix.bus.activitys.detail.People_agreeActivity;
import com.fenvonix.bus.activitys.detail.SetinfoActivity;
import com.fenvonix.bus.activitys.detail.SetinfonameActivity;
import com.fenvonix.bus.activitys.main.MainActivity;
import com.fenvonix.bus.activitys.menu.OpinionActivity;
import com.fenvonix.bus.activitys.menu.PassengerInformationActivity;
import com.fenvonix.bus.activitys.menu.SetActivity;
import com.fenvonix.bus.activitys.menu.TicketGuideActivity;
import com.fenvonix.bus.modles.InfoModle;
import com.fenvonix.bus.modles.UserModel;
import com.fenvonix.bus.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import api.UserSession;
import app.api.BusApi;
import okio.Okio;

/** The account screens (settings, profile, phone, cancellation, about, feedback, pages) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestSupport {

    /**
     * The activity is only built, not set up, so none of its lifecycle runs; each test gets a
     * fresh instance that log-out and cancellation can finish.
     */
    @Before
    public void mainScreenBehind() {
        // Every account screen is reached from the main screen, which log-out finishes.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
    }

    /**
     * Takes the activity through setup, that is create, start and resume. A null intent becomes a
     * plain explicit one, while a passed intent carries the extras the previous screen set.
     */
    private static <T extends Activity> T open(Class<T> c, Intent from) {
        Intent i = from == null ? new Intent(RuntimeEnvironment.getApplication(), c) : from;
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Pops the intent, so each started intent is checked once. A missing intent compares as null
     * against the class name and fails the assertion, so a returned intent is never null.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /**
     * The id must name a TextView or a subclass such as a Button, or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Use this for taps that may follow another tap on the same screen; the first tap on a fresh
     * screen calls performClick directly.
     */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's debouncing takes one tap per frame
        a.findViewById(id).performClick();
    }

    /**
     * Polls through await until the most recent toast reads exactly s; an earlier toast that was
     * replaced before a poll is not seen.
     */
    private static void awaitToast(String s) throws Exception {
        await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view with this text in the latest showing dialog (a popup's button), or null. */
    private static View inDialog(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // A dismissed or absent dialog yields null; findViewsWithText matches views whose text
        // contains s, ignoring case.
        if (d != null && d.isShowing()) d.getWindow().getDecorView().findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void settingsShowTheAccountAndLogOutEndsTheSession() throws Exception {
        signIn("13800000201");
        // Sets the version name the settings screen shows in its version label.
        AppVersion.set("1.0.0");
        SetActivity set = open(SetActivity.class, null);
        // The nickname comes from the server, so the test waits for it; once it shows, the phone
        // and version are already in place.
        await(() -> text(set, R.id.info_name).equals("乘客0201"));
        assertEquals("13800000201", text(set, R.id.phone));
        assertEquals("1.0.0", text(set, R.id.banbenhao));

        click(set, R.id.btn_exit);

        // The tap clears the session synchronously, before any wait.
        assertNull(UserSession.getInstance());
        next(set, LoginActivity.class);
        assertTrue(set.isFinishing());
    }

    @Test
    public void profileSavesCommuteAndNicknameOnTheServer() throws Exception {
        signIn("13800000202");
        // Kept as a controller so the profile can be paused and resumed after the name screen
        // closes.
        ActivityController<SetinfoActivity> c = Robolectric.buildActivity(SetinfoActivity.class).setup();
        SetinfoActivity info = c.get();
        await(() -> text(info, R.id.set_info_phone).equals("13800000202"));
        type(info, R.id.home_location, "良乡大学城");
        info.findViewById(R.id.tv_right).performClick();
        // The success toast is the only sign here that the commute field was saved; the reload
        // later proves it.
        awaitToast("保存成功");

        info.findViewById(R.id.set_rl_bind_name).performClick();
        SetinfonameActivity edit = open(SetinfonameActivity.class, next(info, SetinfonameActivity.class));
        assertEquals("乘客0202", text(edit, R.id.change_name));
        type(edit, R.id.change_name, "一二三四五六七八九十一二三四五");   // 15: the most allowed
        edit.findViewById(R.id.tv_right).performClick();
        await(edit::isFinishing);

        c.pause().resume();   // back on the profile, which reloads from the server
        await(() -> text(info, R.id.set_info_name).equals("一二三四五六七八九十一二三四五"));
        // The commute typed before the rename survives the reload, so the first save reached the
        // server too.
        assertEquals("良乡大学城", text(info, R.id.home_location));
    }

    @Test
    public void aPickedImageBecomesTheAvatarTheServerHolds() throws Exception {
        // The returned model carries the account id, used later to read the server's copy of the
        // profile.
        int id = signIn("13800000207").user.getId();
        SetinfoActivity info = open(SetinfoActivity.class, null);
        await(() -> text(info, R.id.set_info_phone).equals("13800000207"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 10×5 PNG made with ImageIO; its bytes are fed to the picker result and later compared
        // with what the server serves.
        ImageIO.write(new BufferedImage(10, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Lets the screen's ContentResolver open the picked Uri and read those bytes.
        shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        info.findViewById(R.id.set_rl_information).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        ImageView avatar = info.findViewById(R.id.set_info_touxiang);
        await(() -> avatar.getDrawable() instanceof BitmapDrawable   // the picked 2:1 image, fitted to the view
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 2 * ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight());
        // The person-info call returns the stored head-photo address, fetched through
        // PayResultTest's blocking helper.
        String address = PayResultTest.<List<InfoModle.DataEntity>>fetch(cb -> BusApi.getInstance().getPersonInfo("" + id, cb)).get(0).headPhoto;
        try (InputStream served = new URL(address).openStream()) {
            // The served bytes equal the PNG byte for byte, so the file is uploaded unchanged and
            // not re-encoded from the bitmap.
            assertTrue(Arrays.equals(png.toByteArray(), Okio.buffer(Okio.source(served)).readByteArray()));
        }
    }

    @Test
    public void aNicknameOver15CharactersIsRefused() throws Exception {
        SetinfonameActivity edit = open(SetinfonameActivity.class, null);
        // Sixteen characters, one over the limit; no sign-in is needed for this check.
        type(edit, R.id.change_name, "一二三四五六七八九十一二三四五六");
        edit.findViewById(R.id.tv_right).performClick();
        awaitToast("不能超过15个汉字哦");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theSmsCodeChangesThePhoneOnTheServer() throws Exception {
        UserModel before = signIn("13800000203");
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        click(bind, R.id.tv_change);
        ChangePhoneActivity change = open(ChangePhoneActivity.class, next(bind, ChangePhoneActivity.class));
        type(change, R.id.edt_input_phone, "13800000213");
        click(change, R.id.btn_getcode);
        // Waits for the code button's countdown, which ends in 秒, before asking the server for the
        // code it issued to the new number.
        await(() -> text(change, R.id.btn_getcode).endsWith("秒"));
        type(change, R.id.edt_input_code, server.smsCode("13800000213"));
        click(change, R.id.btn_sure);
        await(change::isFinishing);

        // The session's user now carries the new number.
        assertEquals("13800000213", UserSession.getInstance().user.getMobile());
        // The new phone now signs in to the same account.
        assertEquals(before.user.getId(), signIn("13800000213").user.getId());
    }

    @Test
    public void cancellationTakesOneReasonThenTheSmsCodeAndLogsOut() throws Exception {
        signIn("13800000204");
        CancelNoticeActivity notice = open(CancelNoticeActivity.class, null);
        click(notice, R.id.btn_cancel_notice_next);
        CancelReasonActivity reason = open(CancelReasonActivity.class, next(notice, CancelReasonActivity.class));
        // The reasons act as a single choice: checking reason 6 unchecks reason 1.
        click(reason, R.id.ck_cancel_reason1);
        click(reason, R.id.ck_cancel_reason6);
        assertFalse(((CheckBox) reason.findViewById(R.id.ck_cancel_reason1)).isChecked());
        click(reason, R.id.btn_cancel_reason_next);
        // With the reason text still empty, going on only shows this toast.
        assertEquals("请填写您的注销原因", ShadowToast.getTextOfLatestToast());
        type(reason, R.id.et_cancel_reason_content, "搬家了");
        click(reason, R.id.btn_cancel_reason_next);
        Intent toConfirm = next(reason, CancelConfirmActivity.class);
        // The typed text travels to the confirm screen as the reason extra.
        assertEquals("搬家了", toConfirm.getStringExtra("reason"));

        CancelConfirmActivity confirm = open(CancelConfirmActivity.class, toConfirm);
        // The confirm screen masks the middle four digits of the signed-in phone.
        await(() -> text(confirm, R.id.tv_cancel_confirm_phone).equals("138****0204"));
        click(confirm, R.id.btn_cancel_confirm_code);
        await(() -> text(confirm, R.id.btn_cancel_confirm_code).endsWith("秒"));
        type(confirm, R.id.et_cancel_confirm_code, server.smsCode("13800000204"));
        click(confirm, R.id.btn_cancel_confirm);
        // The confirming dialog appears asynchronously; its OK button is looked up by text inside
        // the dialog's window.
        await(() -> inDialog("好的") != null);
        inDialog("好的").performClick();

        assertNull(UserSession.getInstance());
        next(confirm, LoginActivity.class);
        // The main screen placed in MainActivity.instance before the test is finished as well.
        assertTrue(MainActivity.instance.isFinishing());
    }

    @Test
    public void aboutOffersANewerVersionAndAForcedOneCannotBeDismissed() throws Exception {
        AppVersion.set("0.9.0");   // the server offers 1.0.0
        AboutActivity about = open(AboutActivity.class, null);
        // The label shows the installed version name with a V prefix.
        assertEquals("V0.9.0", text(about, R.id.tv_about_us_version));
        // This label changes only after the server's version answer arrives.
        await(() -> text(about, R.id.tv_about_us_version_update).equals("发现新版本"));

        click(about, R.id.tv_about_us_version_update);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog optional = ShadowDialog.getLatestDialog();
        // An optional update keeps the cancel button, and tapping it dismisses the dialog.
        assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_popup_version_cancel).getVisibility());
        optional.findViewById(R.id.btn_popup_version_cancel).performClick();
        assertFalse(optional.isShowing());

        AppVersion.serverFlag(server, "2");   // the server now forces the update
        click(about, R.id.tv_about_us_version_update);
        // The optional dialog stays the latest until another is shown, so the test waits for a
        // different object.
        await(() -> ShadowDialog.getLatestDialog() != optional);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.btn_popup_version_cancel).getVisibility());
        // A forced update hides cancel and ignores the back key.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.btn_popup_version_update).performClick();
        assertEquals("market://details?id=com.fenvonix.bus",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackNeedsALoginAndReachesTheServer() throws Exception {
        OpinionActivity op = open(OpinionActivity.class, null);
        type(op, R.id.edt_opinion, new String(new char[500]).replace('\0', '好'));   // 500: the most allowed
        type(op, R.id.edt_connect, "13800000205");
        click(op, R.id.btn_commit);
        // Without a session, commit leads to the login screen instead of posting.
        next(op, LoginActivity.class);

        signIn("13800000205");
        click(op, R.id.btn_commit);
        awaitToast("您的意见我们已收到");
        // After the server takes the feedback, the screen moves to the main screen.
        next(op, MainActivity.class);
    }

    @Test
    public void ticketGuideButtonsReachTheSocketServer() throws Exception {
        TicketGuideActivity guide = open(TicketGuideActivity.class, null);
        // The toast reports the socket connection made when the screen started.
        awaitToast("连接服务器成功");
        click(guide, R.id.button);
        long later = System.currentTimeMillis() + 500;   // the server opens the room before the next tap
        await(() -> System.currentTimeMillis() > later);
        click(guide, R.id.button2);
        // The server answers the seat message to the room the first button joined.
        awaitToast("你收到一条信息");
    }

    @Test
    public void theStoredAddressesAreWhatBusApiThenCalls() throws Exception {
        // Emptied first, so the only addresses in the settings are the ones this screen writes.
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit().clear().commit();
        SetBaseUrlActivity set = open(SetBaseUrlActivity.class, null);
        type(set, R.id.et_url, server.baseUrl());
        type(set, R.id.et_socket_url, server.socketUrl());
        click(set, R.id.btn_restart);
        // Nulls the client singletons so they are built again from the stored addresses.
        restartClients();

        signIn("13800000206");   // PayService and BusApi, made anew, reach this server
        SetActivity check = open(SetActivity.class, null);
        // The nickname arriving shows that the rebuilt BusApi reaches this server.
        await(() -> text(check, R.id.info_name).equals("乘客0206"));
    }

    /** A restart: the clients are made again from the stored settings. */
    private static void restartClients() throws Exception {
        // BusApi, PayService and ApiClient each keep their singleton in a static field named
        // instance.
        for (Class<?> c : new Class<?>[]{app.api.BusApi.class, app.api.PayService.class, api.ApiClient.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            // setAccessible allows writing the field even when it is private; set takes a null
            // target because the field is static.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void pagesLoadTheirAddresses() {
        AppVersion.set("1.0.0");
        People_agreeActivity agree = open(People_agreeActivity.class, null);
        // The shadow WebView records the last URL loaded, and each page loads its URL while being
        // set up.
        assertEquals("https://www.citybus.example/service/wechat//ua",
                shadowOf((WebView) agree.findViewById(R.id.login_webview)).getLastLoadedUrl());
        PassengerInformationActivity rules = open(PassengerInformationActivity.class, null);
        assertEquals("https://www.transitco.example/portal/wechat/n",
                shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());

        AboutActivity about = open(AboutActivity.class, null);
        click(about, R.id.tv_about_us_ua);
        WebActivity web = open(WebActivity.class, next(about, WebActivity.class));
        // Idles once, so work the web screen posts to the main looper has run before the URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.transit-operator.example/app/wechat/ua",
                shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void weChatsReplyReachesTheEntryScreenWhichCloses() {
        // As WeChat sends it: the SDK's own channel, with its token and checksum.
        android.os.Bundle reply = new android.os.Bundle();
        // An empty auth response, written into the bundle in the SDK's own format.
        new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp().toBundle(reply);
        com.tencent.mm.opensdk.channel.MMessageActV2.Args a = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        a.targetPkgName = "com.fenvonix.bus";
        a.targetClassName = com.fenvonix.bus.wxapi.WXEntryActivity.class.getName();
        a.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        a.bundle = reply;
        // The SDK builds and starts the intent as it would for WeChat, with its checksum, aimed at
        // the entry activity.
        com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), a);
        // The started intent is popped from the application's shadow and given the token extra the
        // SDK looks for.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");   // WeChat's own mark

        // The entry activity takes the reply and finishes during setup.
        assertTrue(open(com.fenvonix.bus.wxapi.WXEntryActivity.class, fromWeChat).isFinishing());
    }

    /** The installed app's version name, and the version the server offers. */
    private static class AppVersion {
        /**
         * Changes versionName on the package info kept by Robolectric's package manager, so later
         * lookups of this package see it.
         */
        static void set(String v) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.fenvonix.bus").versionName = v;
        }

        /** The server's release: its seed's "version" entry, which version/aClient answers with. */
        static void serverFlag(stubserver.StubServer s, String upFlag) throws Exception {
            // Reflection reaches the server's private state object and its seed JSON; the version
            // entry is edited in place, so later version answers carry the new upFlag.
            java.lang.reflect.Field state = stubserver.StubServer.class.getDeclaredField("state");
            state.setAccessible(true);
            Object st = state.get(s);
            java.lang.reflect.Field seed = st.getClass().getDeclaredField("seed");
            seed.setAccessible(true);
            ((com.google.gson.JsonObject) seed.get(st)).getAsJsonObject("version").addProperty("upFlag", upFlag);
        }
    }
}
