/*
 * Covers the custom-line request form. A signed-in user fills in start and destination, picks the
 * up and down times through time-picker dialogs, and submits; the screen then finishes and starts
 * MainActivity. A second instance built afterwards is filled from the last request, so that test
 * waits for the loaded time text. The other test submits with no times picked and expects the
 * incomplete-form prompt.
 */
package com.fenvonix.bus.activitys.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.bus.R;
import com.fenvonix.bus.activitys.ServerTestSupport;
import com.fenvonix.bus.activitys.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Requesting a custom line, and the form prefilled from the last request. */
@RunWith(RobolectricTestRunner.class)
public class LinCustomActivityTest extends ServerTestSupport {

    /**
     * Taps the time view to open the picker, sets the time on the latest dialog, confirms with its
     * positive button, and idles so the choice is written back; hour 7 and minute 5 end up shown
     * as 07:05.
     */
    private static void pickTime(LinCustomActivity screen, int viewId, int hour, int minute) {
        screen.findViewById(viewId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRequestIsSubmittedAndPrefillsTheNextForm() throws Exception {
        signIn("13800000501");
        LinCustomActivity screen = Robolectric.buildActivity(LinCustomActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_startaddress)).setText("望京西园");
        ((EditText) screen.findViewById(R.id.et_input_destination)).setText("国贸大厦");
        pickTime(screen, R.id.up_time, 7, 5);
        pickTime(screen, R.id.dow_time, 18, 30);
        screen.findViewById(R.id.btn_commit).performClick();
        // The method reference is polled until submission finishes the screen.
        await(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        LinCustomActivity again = Robolectric.buildActivity(LinCustomActivity.class).setup().get();
        TextView up = again.findViewById(R.id.up_time);
        // The second screen fills its views from the server's record of the last request, so the
        // zero-padded time is awaited before anything is checked.
        await(() -> "07:05".equals(up.getText().toString()));
        assertEquals("望京西园", ((EditText) again.findViewById(R.id.et_input_startaddress)).getText().toString());
        assertEquals("18:30", ((TextView) again.findViewById(R.id.dow_time)).getText().toString());
    }

    @Test
    public void theTimeLabelsAreNotSentAsTimes() throws Exception {
        signIn("13800000502");
        LinCustomActivity screen = Robolectric.buildActivity(LinCustomActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_startaddress)).setText("望京西园");
        ((EditText) screen.findViewById(R.id.et_input_destination)).setText("国贸大厦");
        screen.findViewById(R.id.btn_commit).performClick();   // no time picked: the views still show their labels
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());   // the prompt, and nothing sent
    }
}
