/*
 * Checks under Robolectric that the accessibility service clicks WhatsApp's send button after a
 * whatsSend reply step, then clears GlobalAction.SENDWHATS and stores the number and message in
 * MessageRecord. It also checks that nothing is clicked or stored when the flag is off, the event
 * comes from another package, or the window lacks the send button. Each test starts from
 * CallListener's state after onReceive. The service reads a node tree of root, bar and button
 * through the shadow's root-in-active-window, and windowEvent drives it with content-changed
 * events.
 */
package ps.soft.perfect.perfectsms;

import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAccessServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test, so each test gets its own created service.
     */
    private final WhatsAccessService service = Robolectric.buildService(WhatsAccessService.class).create().get();
    private AccessibilityNodeInfo send;

    /** CallListener as onReceive leaves it, and WhatsApp's window holding the send button. */
    @Before
    public void setUp() throws Exception {
        CallReplyTest.asOnReceive(app);
        CallListener.number = "9876543210";
        // SENDWHATS is static, so it is reset here to stop a value set by one test from leaking
        // into the next.
        GlobalAction.SENDWHATS = false;
        send = AccessibilityNodeInfo.obtain();
        send.setViewIdResourceName("com.whatsapp:id/send");
        // The button sits two levels under the root, so the service has to search descendants to
        // find it.
        windowWith(send);
    }

    /**
     * Each call swaps in a new root, so the old button drops out of the window the service sees.
     */
    private void windowWith(AccessibilityNodeInfo button) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo bar = AccessibilityNodeInfo.obtain();
        shadowOf(root).addChild(bar);
        shadowOf(bar).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
    }

    private void windowEvent(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    @Test
    public void pressesSendAfterWhatsSendAndRecordsTheMessage() throws Exception {
        // The service is listed as an enabled accessibility service before the whatsSend step
        // runs, as on a phone where the user has switched it on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "ps.soft.perfect.perfectsms/ps.soft.perfect.perfectsms.WhatsAccessService");
        CallReplyTest.step(new CallListener(), "whatsSend", "9876543210", "Thanks for calling");

        windowEvent("com.whatsapp");

        assertTrue(shadowOf(send).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK));
        assertFalse(GlobalAction.SENDWHATS);
        // The whatsapp mode row shows the reply was recorded with the caller's number and the
        // reply text.
        Cursor row = Database.create.getReadableDatabase().rawQuery(
                "SELECT Number, Message FROM MessageRecord WHERE Mode='whatsapp'", null);
        assertTrue(row.moveToFirst());
        assertEquals("9876543210", row.getString(0));
        assertEquals("Thanks for calling", row.getString(1));
        row.close();
    }

    @Test
    public void nothingIsPressedOrRecordedOutsideTheReply() {
        // SENDWHATS is still false from setUp, so this event must leave the button alone.
        windowEvent("com.whatsapp");

        GlobalAction.SENDWHATS = true;
        // The flag is on but the event comes from the dialer, so it is ignored.
        windowEvent("com.android.dialer");
        assertTrue(shadowOf(send).getPerformedActions().isEmpty());

        AccessibilityNodeInfo other = AccessibilityNodeInfo.obtain();
        other.setViewIdResourceName("com.whatsapp:id/entry");
        // The window now holds only an entry node, so neither node gets clicked, the flag stays
        // set and no row is written.
        windowWith(other);
        windowEvent("com.whatsapp");

        assertTrue(shadowOf(send).getPerformedActions().isEmpty());
        assertTrue(shadowOf(other).getPerformedActions().isEmpty());
        assertTrue(GlobalAction.SENDWHATS);
        assertEquals(0, DatabaseUtils.queryNumEntries(Database.create.getReadableDatabase(), "MessageRecord"));
    }
}
