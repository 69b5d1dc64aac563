package ps.soft.perfect.perfectsms;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import stubs.CompanionProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric's phone, with the companion app's stand-in provider registered:
 * launches MainActivity as the launcher does and prints what the screen shows and what it started.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = new MainActivity();
        Robolectric.setupContentProvider(CompanionProvider.class, main.Authority_Name);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ShadowActivity screen = shadowOf(activity);
        System.out.println("Screen: " + ((TextView) activity.findViewById(R.id.version_info)).getText()
                + " | button [" + ((Button) activity.findViewById(R.id.go_PB)).getText() + "]");
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        System.out.println("Permissions asked: " + (asked == null ? "none" : Arrays.toString(asked.requestedPermissions)));
        for (Intent started; (started = screen.getNextStartedActivity()) != null; ) {
            System.out.println("Activity started: " + started.getAction() + " " + started.getData());
        }
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            System.out.println("Service started: " + started.getComponent().getClassName());
        }
    }
}
