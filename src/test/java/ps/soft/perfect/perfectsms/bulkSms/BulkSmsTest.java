/*
 * Drives the bulk-SMS screen and its adapters under Robolectric, with contacts served through Rows
 * and outgoing texts caught in ShadowPhoneSms's outbox. The activity tests go from the permission
 * request through search, select-all and send. The adapter test checks that filtering, row clicks
 * and selectAll fill the static named and numberd lists in visible-row order. It also checks what
 * the call, SMS and WhatsApp row buttons do. The last test covers X_DataBase's first-run flag and
 * saved contact, and DisplayAdapter's checkbox lists.
 */
package ps.soft.perfect.perfectsms.bulkSms;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import ps.soft.perfect.perfectsms.R;
import ps.soft.perfect.perfectsms.Rows;
import stubs.ShadowPhoneSms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BulkSmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<String> names = new ArrayList<>(Arrays.asList("Anand", "Bob", "Sanjay"));
    /**
     * These numbers differ from the provider's contacts: one has a space and two are ones the
     * WhatsApp button rejects.
     */
    private final ArrayList<String> numbers = new ArrayList<>(Arrays.asList("98765 43210", "12345", "+911800123456"));
    /**
     * The outbox belongs to the shadow of the default SmsManager, so tests that send clear it
     * first to keep earlier sends out of their counts.
     */
    private final ShadowPhoneSms phone = Shadow.extract(SmsManager.getDefault());

    private void giveContacts() {
        // Rows serves these contacts through the contacts provider with the display_name and data1
        // columns.
        Rows.give("com.android.contacts", new String[]{"display_name", "data1"},
                new Object[]{"Anand", "9876543210"}, new Object[]{"Bob", "9123456780"}, new Object[]{"Sanjay", "9000000001"});
    }

    @Test
    public void sendsOneMessageToTheSelectedContacts() {
        phone.outbox.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        giveContacts();
        BulkSms activity = Robolectric.buildActivity(BulkSms.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.contacts);
        // Both permissions are granted before setup, so all three contacts load at once.
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.search)).setText("AN");
        // "AN" matches Anand and Sanjay regardless of case, and drops Bob.
        assertEquals(2, list.getAdapter().getItemCount());
        ((CheckBox) activity.findViewById(R.id.select_all)).setChecked(true);
        activity.findViewById(R.id.send).performClick();
        // Contacts are selected but the message is empty, so nothing is sent.
        assertTrue(phone.outbox.isEmpty());

        ((EditText) activity.findViewById(R.id.message)).setText("Meeting at 5");
        activity.findViewById(R.id.send).performClick();
        // One message goes to each filtered contact in list order, and Bob is skipped.
        assertEquals(2, phone.outbox.size());
        assertEquals("9876543210", phone.outbox.get(0).getDestinationAddress());
        assertEquals("9000000001", phone.outbox.get(1).getDestinationAddress());
        // "Meeting at 5" is 7-bit and under 160 characters, so ShadowPhoneSms keeps it as one
        // part.
        assertEquals(Arrays.asList("Meeting at 5"), phone.outbox.get(1).getParts());
        assertEquals("Message sent to 2 contacts", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForPermissionsAndLoadsContactsOnceGranted() {
        phone.outbox.clear();
        giveContacts();
        BulkSms activity = Robolectric.buildActivity(BulkSms.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.contacts);
        // With nothing granted, setup asks for both permissions together in this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Without READ_CONTACTS the list stays empty.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.message)).setText("Hello");
        activity.findViewById(R.id.send).performClick();
        // The message is filled in but no contact is selected, so the user is told and nothing is
        // sent.
        assertEquals("Select a contact first", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.outbox.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Granting READ_CONTACTS alone with request code 1 is enough to load the three contacts.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void adapterFiltersSelectsAndOpensRowActions() {
        BulkSms activity = Robolectric.buildActivity(BulkSms.class).setup().get();
        BulkSmsAdapter adapter = new BulkSmsAdapter(activity, names, numbers, true);
        adapter.filter("an");
        assertEquals(2, adapter.getItemCount());
        adapter.selectAll(true);
        // The static lists hold the selected rows in filtered order, with numbers exactly as
        // given, spaces and plus sign included.
        assertEquals(Arrays.asList("Anand", "Sanjay"), BulkSmsAdapter.named);
        assertEquals(Arrays.asList("98765 43210", "+911800123456"), BulkSmsAdapter.numberd);
        adapter.selectAll(false);
        assertTrue(BulkSmsAdapter.named.isEmpty());

        // An empty filter shows all three rows again, so row 0 is Anand.
        adapter.filter("");
        BulkSmsAdapter.ListHolder row = adapter.createViewHolder((RecyclerView) activity.findViewById(R.id.contacts), 0);
        adapter.bindViewHolder(row, 0);
        // Clicking a row selects it; clicking it again deselects it.
        row.view.performClick();
        assertEquals(Arrays.asList("98765 43210"), BulkSmsAdapter.numberd);
        row.view.performClick();
        assertTrue(BulkSmsAdapter.numberd.isEmpty());

        row.call.performClick();
        // The dial intent carries "98765 43210" with its space removed.
        assertEquals("tel:9876543210", shadowOf(activity).getNextStartedActivity().getDataString());
        row.sms.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("sms:9876543210", sms.getDataString());
        // The SMS body greets the contact by name.
        assertEquals("Hy Anand", sms.getStringExtra("sms_body"));

        // Positions 1 and 2 hold "12345" and "+911800123456", and the WhatsApp button refuses
        // both.
        for (int position = 1; position < 3; position++) {
            adapter.bindViewHolder(row, position);
            ShadowToast.reset();
            row.whatsapp.performClick();
            assertEquals("Invalid Contact Number for whatsapp", ShadowToast.getTextOfLatestToast());
        }

        BulkSmsAdapter ravi = new BulkSmsAdapter(activity, new ArrayList<>(Arrays.asList("Asha", "Ravi", "Ravi")),
                new ArrayList<>(Arrays.asList("9800000000", "9811111111", "9822222222")), true);
        ravi.filter("rav");
        ravi.bindViewHolder(row, 1);
        // Both Ravis pass "rav", and row 1 shows the second Ravi's own number, not the first
        // Ravi's.
        assertEquals("9822222222", row.txtnum.getText().toString());
        row.view.performClick();
        ravi.selectAll(true);
        // The clicked row stays first, and selectAll adds only the other Ravi without repeating
        // it.
        assertEquals(Arrays.asList("9822222222", "9811111111"), BulkSmsAdapter.numberd);

        BulkSmsAdapter saved = new BulkSmsAdapter(activity,
                new ArrayList<>(Arrays.asList(new DisplayAdapter.DataModel("Asha", "9800000000"))), true);
        saved.bindViewHolder(row, 0);
        saved.filter("");
        saved.bindViewHolder(row, 0);
        // Only Asha's number is left, so the earlier Ravi selections are gone, and binding twice
        // adds her once.
        assertEquals(Arrays.asList("9800000000"), BulkSmsAdapter.numberd);
    }

    @Test
    public void savedContactsStoreAndCheckboxList() {
        X_DataBase store = new X_DataBase(app);
        assertTrue(store.getfirst());
        store.setfirst(true);
        // A fresh store answers true, and setfirst(true) turns it false.
        assertFalse(store.getfirst());
        for (String name : names.subList(0, 2)) {
            ContentValues contact = new ContentValues();
            contact.put("ContactName", name);
            contact.put("Number", numbers.get(names.indexOf(name)));
            assertTrue(store.setContact(contact));
        }
        ArrayList<DisplayAdapter.DataModel> saved = store.getContact();
        // Both inserts report success, yet only one contact comes back: Bob, the later one.
        assertEquals(1, saved.size());
        assertEquals("Bob", saved.get(0).getName());
        assertEquals("12345", saved.get(0).getNumber());

        DisplayAdapter adapter = new DisplayAdapter(app, names, numbers);
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        DisplayAdapter.ListHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 2);
        // Checking the box adds the name and number of row 2, Sanjay; unchecking removes both.
        row.checkBox.setChecked(true);
        assertEquals(Arrays.asList("Sanjay"), DisplayAdapter.named);
        assertEquals(Arrays.asList("+911800123456"), DisplayAdapter.numberd);
        row.checkBox.setChecked(false);
        assertTrue(DisplayAdapter.named.isEmpty());
        assertTrue(DisplayAdapter.numberd.isEmpty());
    }
}
