package ps.soft.perfect.perfectsms.bulkSms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ps.soft.perfect.perfectsms.R;

/**
 * Lists the phone's contacts with BulkSmsAdapter, filters them by name, and sends one typed
 * message by SMS to every selected number (BulkSmsAdapter.numberd).
 */
public class BulkSms extends AppCompatActivity {

    private final String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS};
    private BulkSmsAdapter adapter;
    private RecyclerView contacts;
    private EditText message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_sms);
        contacts = findViewById(R.id.contacts);
        contacts.setLayoutManager(new LinearLayoutManager(this));
        message = findViewById(R.id.message);
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                X.requestPermission(this, permissions, 1);
                break;
            }
        }
        loadContacts();
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.filter(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((CheckBox) findViewById(R.id.select_all)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.selectAll(isChecked);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    /**
     * Reads every phone number of the contacts into the adapter's list mode. Without READ_CONTACTS
     * the list is empty.
     */
    private void loadContacts() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> numbers = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                    numbers.add(cursor.getString(1));
                }
                cursor.close();
            }
        }
        adapter = new BulkSmsAdapter(this, names, numbers, true);
        contacts.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void send() {
        String text = message.getText().toString().trim();
        if (text.isEmpty()) {
            X.massege("Type a message first", this);
        } else if (BulkSmsAdapter.numberd.isEmpty()) {
            X.massege("Select a contact first", this);
        } else {
            SmsManager smsManager = SmsManager.getDefault();
            for (String number : BulkSmsAdapter.numberd) {
                smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(text), null, null);
            }
            X.massege("Message sent to " + BulkSmsAdapter.numberd.size() + " contacts", this);
        }
    }
}
