package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import ps.soft.perfect.perfectsms.service.MyService;
import stubs.CompanionProvider;
import stubs.ShadowPhoneSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ps.soft.perfect.perfectsms.SettingsCopyTest.notificationText;

@RunWith(RobolectricTestRunner.class)
public class CallReplyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CallListener listener;

    /** Sets CallListener's static fields as onReceive sets them. */
    static void asOnReceive(Application app) throws Exception {
        Field context = CallListener.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, app);
        CallListener.database = new Database(app);
        CallListener.dateTime = GlobalAction.getDateTime("sms").split(",");
        CallListener.cv = new ContentValues();
    }

    @Before
    public void setUp() throws Exception {
        asOnReceive(app);
        listener = new CallListener();
        listener.unique = "off";
        listener.repeat = "on";
        GlobalAction.SENDWHATS = false;
        ((ShadowPhoneSms) Shadow.extract(SmsManager.getDefault())).outbox.clear();
    }

    static Object step(CallListener listener, String name, Object... args) throws Exception {
        for (Method method : CallListener.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(listener, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String lastRecord(String column, String mode) {
        Cursor cursor = Database.create.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM MessageRecord WHERE Mode=? ORDER BY id DESC", new String[]{mode});
        String value = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return value;
    }

    @Test
    public void runningServiceHandsPhoneStateBroadcastsToCallListener() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        Robolectric.setupContentProvider(CompanionProvider.class, new MainActivity().Authority_Name);
        Intent call = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra("incoming_number", "+919876543210");

        app.sendBroadcast(call);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Demo Expire", notificationText(app));

        service.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(call).isEmpty());
    }

    @Test
    public void lastCallKeepsTheNewestCallsTypeAndSim() throws Exception {
        assertFalse(listener.LastCall());
        assertEquals("You revoke Permission?", notificationText(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Rows.give("call_log", new String[]{"number", "duration", "type", "date", "subscription_id"},
                new Object[]{"9876543210", "30", "3", 2000L, "5"},
                new Object[]{"9123456780", "60", "1", 1000L, "4"});
        assertTrue(listener.LastCall());
        assertEquals("3", listener.type);
        assertEquals("5", SharedData.getMessage(app, "UsedCard"));
    }

    @Test
    public void getMessageBuildsTheReplyForEachCallType() throws Exception {
        SharedData.setMessage(app, "Incoming", "Nice talking");
        SharedData.setMessage(app, "Outgoing", "Thanks for calling");
        SharedData.setMessage(app, "Missed", "Sorry I missed you");
        SharedData.setService(app, false, "Website");
        assertEquals("Thanks for calling", step(listener, "getMessage", "outgoing"));
        assertEquals("Sorry I missed you", step(listener, "getMessage", "missed"));

        SharedData.setService(app, true, "SendDetail");
        SharedData.setMessage(app, "Name", "Asha");
        SharedData.setMessage(app, "Post", "Manager");
        SharedData.setService(app, true, "Website");
        SharedData.setMessage(app, "Website", "example.org");
        assertEquals("Nice talking\nFROM\nAsha\n(Manager)\nexample.org", step(listener, "getMessage", "incoming"));

        SharedData.setMessage(app, "Post", "");
        SharedData.setService(app, false, "Website");
        assertEquals("Nice talking\nFROM\nAsha", step(listener, "getMessage", "incoming"));
    }

    @Test
    public void sendSmsSendsRecordsAndCountsTheDaysTotal() throws Exception {
        ContentValues earlier = new ContentValues();
        earlier.put("Total_Sent", 5);
        earlier.put("DateStamp", CallListener.dateTime[0]);
        CallListener.database.setTotal(earlier);
        CallListener.cv.put("CallType", "missed");
        String text = new String(new char[200]).replace('\0', 'a');

        step(listener, "sendSms", "9876543210", text);

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("9876543210", sent.getDestinationAddress());
        assertEquals(text, String.join("", sent.getParts()));
        assertEquals(7, CallListener.database.getTotal(CallListener.dateTime[0]));
        assertEquals(text, lastRecord("Message", "sms"));
        assertEquals("9876543210", lastRecord("Number", "sms"));
        assertEquals("missed", lastRecord("CallType", "sms"));
        assertEquals(CallListener.dateTime[0], lastRecord("DateStamp", "sms"));
        assertEquals(CallListener.dateTime[1], lastRecord("TimeStamp", "sms"));
    }

    @Test
    public void sendSmsRules() throws Exception {
        SharedData.setsimId(app, "Founded", 1);
        SharedData.setsimId(app, "DefaultSim", 3);
        step(listener, "sendSms", "9876543210", "Hi");
        assertEquals("9876543210", shadowOf(SmsManager.getSmsManagerForSubscriptionId(3))
                .getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(((ShadowPhoneSms) Shadow.extract(SmsManager.getDefault())).outbox.isEmpty());
        assertEquals(1, CallListener.database.getTotal(CallListener.dateTime[0]));

        String hindi = new String(new char[100]).replace('\0', 'क');
        assertEquals(3, step(listener, "messageCost", hindi));

        listener.unique = "on";
        SharedData.setMessage(app, "SubscriptionId", "7");
        SharedData.setMessage(app, "UsedCard", "8");
        step(listener, "sendSms", "9123456780", "Hello");
        assertEquals("Call On Other Sim", notificationText(app));
        assertEquals(1, CallListener.database.getTotal(CallListener.dateTime[0]));

        SharedData.setMessage(app, "UsedCard", "7");
        CallListener.cv = new ContentValues();
        step(listener, "sendSms", "9123456780", "Hello");
        assertEquals("9123456780", lastRecord("Number", "sms"));
        assertEquals(2, CallListener.database.getTotal(CallListener.dateTime[0]));
    }

    @Test
    public void whatsSendNeedsTheAccessibilityServiceThenOpensWhatsApp() throws Exception {
        step(listener, "whatsSend", "98765 43210", "Hi & bye\nFROM");
        assertEquals("Accessibility service Off", notificationText(app));
        assertFalse(GlobalAction.SENDWHATS);

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other/x.Service:ps.soft.perfect.perfectsms/ps.soft.perfect.perfectsms.WhatsAccessService");
        Intent whatsApp = new Intent(Intent.ACTION_VIEW).setPackage("com.whatsapp")
                .setData(Uri.parse("https://api.whatsapp.com/send?phone=+919876543210&text=Hi+%26+bye%0AFROM"));
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.whatsapp";
        chat.activityInfo.name = "com.whatsapp.Conversation";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(whatsApp, chat);

        step(listener, "whatsSend", "98765 43210", "Hi & bye\nFROM");

        assertTrue(GlobalAction.SENDWHATS);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(whatsApp.getData(), opened.getData());
        assertEquals("com.whatsapp", opened.getPackage());
    }

    @Test
    public void databaseAndBlockListRules() {
        Database database = CallListener.database;
        assertTrue(database.getToday("9876543210", "01/08/2026", "sms"));
        ContentValues record = new ContentValues();
        record.put("Number", "9876543210");
        record.put("DateStamp", "01/08/2026");
        record.put("Mode", "sms");
        database.setData(record);
        assertFalse(database.getToday("9876543210", "01/08/2026", "sms"));
        assertTrue(database.getToday("9876543210", "01/08/2026", "whatsapp"));
        assertTrue(database.getToday("9876543210", "02/08/2026", "sms"));

        ContentValues total = new ContentValues();
        total.put("DateStamp", "01/08/2026");
        total.put("Total_Sent", 4);
        database.setTotal(total);
        total.put("Total_Sent", 9);
        database.setTotal(total);
        assertEquals(9, database.getTotal("01/08/2026"));
        assertEquals(0, database.getTotal("02/08/2026"));

        assertFalse(GlobalAction.isBlocked(database, "9876543210"));
        assertFalse(GlobalAction.isBlocked(database, "NoData x"));
        ContentValues blocked = new ContentValues();
        blocked.put("xConList", "+91 98765-43210,Asha|9123456780,Bob");
        Database.create.getWritableDatabase().insert("RistConList", null, blocked);
        assertTrue(GlobalAction.isBlocked(database, "+919876543210"));
        assertTrue(GlobalAction.isBlocked(database, "91234 56780"));
        assertFalse(GlobalAction.isBlocked(database, "9000000000"));
        Cursor list = database.getBlocked();
        assertTrue(list.moveToFirst());
        assertEquals("+91 98765-43210,Asha|9123456780,Bob", list.getString(0));
        list.close();

        record.put("Number", "9811111111");
        for (String date : new String[]{"31/01/2026", "02/03/2026"}) {
            record.put("DateStamp", date);
            database.setData(record);
        }
        assertFalse(database.getDiff("9811111111", "05/03/2026", 5));
    }
}
