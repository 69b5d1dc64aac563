package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;

import stubs.CompanionProvider;
import stubs.ShadowPhoneSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsCopyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MainActivity main = new MainActivity();

    static String notificationText(Context context) {
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return shown == null ? null : shown.extras.getString(Notification.EXTRA_TEXT);
    }

    private void insertMessageSetting(String sendDetail) {
        ContentValues row = new ContentValues();
        row.put("AutoService", "sms");
        row.put("Incom", "on");
        row.put("Msd", "ON");
        row.put("OutGo", "off");
        row.put("AddProfile", "on");
        row.put("SetNotification", "on");
        row.put("sendDetail", sendDetail);
        row.put("MsgOnOut", "Thanks for calling");
        row.put("MsgOnIncom", "Nice talking");
        row.put("MsgOnMsd", "Sorry I missed you");
        row.put("AddWebURL", "example.org");
        row.put("UniqueMode", "off");
        row.put("RepeatMode", "on");
        app.getContentResolver().insert(main.msg_setting, row);
    }

    @Test
    public void getDataCopiesEverySetting() {
        Robolectric.setupContentProvider(CompanionProvider.class, main.Authority_Name);
        insertMessageSetting("on");
        ContentValues sim = new ContentValues();
        sim.put("SimId", "2");
        sim.put("SubscriptionId", "7");
        app.getContentResolver().insert(main.simid, sim);
        ContentValues sender = new ContentValues();
        sender.put("xName", "Asha");
        sender.put("xDeg", "Manager");
        sender.put("xMail", "asha@example.org");
        app.getContentResolver().insert(main.sender_detail, sender);

        assertTrue(main.getData(app));

        assertEquals("expire", SharedData.getMessage(app, "SoftStatus"));
        assertEquals("expire", SharedData.getMessage(app, "Softval"));
        assertEquals("sms", SharedData.getMessage(app, "AutoReply"));
        assertTrue(SharedData.getService(app, false, "Incoming"));
        assertTrue(SharedData.getService(app, false, "Missed"));
        assertFalse(SharedData.getService(app, true, "Outgoing"));
        assertTrue(SharedData.getService(app, false, "Website"));
        assertTrue(SharedData.getService(app, false, "SetNotification"));
        assertTrue(SharedData.getService(app, false, "SendDetail"));
        assertEquals("Thanks for calling", SharedData.getMessage(app, "Outgoing"));
        assertEquals("Nice talking", SharedData.getMessage(app, "Incoming"));
        assertEquals("Sorry I missed you", SharedData.getMessage(app, "Missed"));
        assertEquals("example.org", SharedData.getMessage(app, "Website"));
        assertEquals("off", SharedData.getMessage(app, "UniqueMode"));
        assertEquals("on", SharedData.getMessage(app, "RepeatMode"));
        assertEquals(2, SharedData.getsimId(app, "DefaultSim"));
        assertEquals(1, SharedData.getsimId(app, "Founded"));
        assertEquals("7", SharedData.getMessage(app, "SubscriptionId"));
        assertEquals("Asha", SharedData.getMessage(app, "Name"));
        assertEquals("Manager", SharedData.getMessage(app, "Post"));
        assertEquals("asha@example.org", SharedData.getMessage(app, "Mail"));
    }

    @Test
    public void getDataCheckedCases() throws Exception {
        assertFalse(main.getData(app));
        assertEquals("Can't get Soft Status", notificationText(app));

        Robolectric.setupContentProvider(CompanionProvider.class, main.Authority_Name);
        SharedData.setsimId(app, "Founded", 1);
        SharedData.setMessage(app, "Name", "Old name");
        insertMessageSetting("on");
        assertTrue(main.getData(app));
        assertEquals(0, SharedData.getsimId(app, "Founded"));
        assertEquals("", SharedData.getMessage(app, "Name"));
        assertEquals("", SharedData.getMessage(app, "Post"));
        assertEquals("", SharedData.getMessage(app, "Mail"));

        ContentValues sim = new ContentValues();
        sim.put("SimId", "first");
        app.getContentResolver().insert(main.simid, sim);
        assertFalse(main.getData(app));
        assertEquals("Can't Connect to PerfectBrand", notificationText(app));
        File[] logs = new File(Environment.getExternalStorageDirectory(), "PerfectBrandSMS").listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("PSLOG_\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.txt"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).startsWith("Error=> java.lang.NumberFormatException"));
    }

    @Test
    public void licenceRefusalEndsTheAutoReply() {
        Robolectric.setupContentProvider(CompanionProvider.class, main.Authority_Name);
        insertMessageSetting("off");
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra("incoming_number", "+919876543210");

        ShadowPhoneSms phone = Shadow.extract(SmsManager.getDefault());
        phone.outbox.clear();
        new CallListener().onReceive(app, call);

        assertEquals("Demo Expire", notificationText(app));
        assertTrue(phone.outbox.isEmpty());
    }
}
