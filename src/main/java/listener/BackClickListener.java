package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvonix.bus.activitys.main.MainActivity;

/**
 * The title bar's back button. flag "true" (menu screens opened from the main page): back to
 * MainActivity; "false": just close the screen; "": the screen's own back handling
 * (onBackPressed).
 */
public class BackClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String flag;

    public BackClickListener(Activity activity, String flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        // Any other flag, including null or "", falls through to onBackPressed.
        if ("true".equals(flag)) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses the MainActivity already in the task and closes the
            // screens above it, rather than opening a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else if ("false".equals(flag)) {
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
