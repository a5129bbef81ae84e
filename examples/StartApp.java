/*
 * Finds the launcher activity through the package manager's launch intent and sets it up under
 * Robolectric. It then moves the main looper three seconds ahead so timed posts run, and walks the
 * latest dialog's view tree, printing every TextView's text.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, from the launcher that the manifest declares,
 * lets the splash images play and prints what the screen then shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent's component names the class; asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Launcher: " + launcher.getName());
        Robolectric.buildActivity(launcher, launch).setup();
        // Advances the looper's clock, so messages delayed by up to 3 seconds run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("The screen shows:");
        // getLatestDialog gives null when no dialog was shown, and this line then throws
        // NullPointerException.
        print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth first: TextViews and their subclasses such as Button print their text, groups recurse,
     * and any other view prints nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
