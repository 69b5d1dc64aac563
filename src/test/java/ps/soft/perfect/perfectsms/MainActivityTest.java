package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ps.soft.perfect.perfectsms.bulkSms.BulkSms;
import ps.soft.perfect.perfectsms.service.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String COMPANION = "ps.soft.perfect.perfectbrand";

    @Test
    public void launchShowsVersionAsksPermissionsAndBatteryStartsServiceAndOpensCompanion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity screen = shadowOf(activity);

        assertEquals("Version :1.0", ((TextView) activity.findViewById(R.id.version_info)).getText().toString());
        assertEquals(6, screen.getLastRequestedPermission().requestedPermissions.length);
        assertEquals("Give Permission First", ShadowToast.getTextOfLatestToast());
        boolean battery = false;
        for (Intent started; (started = screen.getNextStartedActivity()) != null; ) {
            battery |= Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(started.getAction())
                    && "package:ps.soft.perfect.perfectsms".equals(started.getDataString());
        }
        assertTrue(battery);
        assertEquals(MyService.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.go_PB).performClick();
        assertNull(screen.getNextStartedActivity());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = COMPANION;
        launcher.activityInfo.name = COMPANION + ".MainActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(COMPANION), launcher);
        activity.findViewById(R.id.go_PB).performClick();
        Intent opened = screen.getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(COMPANION, opened.getComponent().getPackageName());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertFalse(GlobalAction.checkPermissions(activity,
                new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS}));
    }

    @Test
    public void bulkSmsTypeOpensBulkSmsAndFinishes() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Type", "BulkSms");
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        boolean bulkSms = false;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            bulkSms |= started.getComponent() != null && BulkSms.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(bulkSms);
        assertTrue(activity.isFinishing());
    }
}
