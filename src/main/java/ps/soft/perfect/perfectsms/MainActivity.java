/*
 * Serves as the launch screen. It shows the app version, hands off to the bulk screen when started
 * with Type BulkSms, asks to be exempt from battery optimisation and checks runtime permissions.
 * It then starts MyService and wires a button that opens the app whose content provider
 * Authority_Name names. getData copies that provider's settings into SharedData in a fixed order:
 * software status first, which gates everything else, then SIM info, validity and message
 * settings. Sender details come last, and only when the stored SendDetail flag is on. It returns
 * true only when the status row exists and no exception occurs, and it reports each failure with a
 * notification.
 */
package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ps.soft.perfect.perfectsms.bulkSms.BulkSms;

public class MainActivity extends AppCompatActivity {

    final String TAG2 = "PerfectSms";
    private String[] permissions;
    public String Authority_Name = "ps.soft.perfect.perfectbrand";
    /**
     * Five URIs on the same authority, one for each provider table that getData reads.
     */
    public Uri msg_setting = Uri.parse("content://" + Authority_Name + "/MessageSetting");
    public Uri sender_detail = Uri.parse("content://" + Authority_Name + "/SenderDetail");
    public Uri soft_val = Uri.parse("content://" + Authority_Name + "/SoftValidity");
    public Uri soft_status = Uri.parse("content://" + Authority_Name + "/SoftStatus");
    public Uri simid = Uri.parse("content://" + Authority_Name + "/SimInfo");
    Database database;
    boolean mobile;
    /**
     * projection and selectionArgs are never assigned in this class, so they stay null, and a null
     * projection asks for every column.
     */
    static String[] projection;
    static String sortOrder = "";
    static String selection = "";
    static String[] selectionArgs;
    private PackageInfo info;
    private TextView version;
    Button goPB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asked for as one set through GlobalAction.checkPermissions; READ_CONTACTS is included
        // here on top of the storage, SMS, call-log and phone-state permissions.
        permissions = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS};
        version = findViewById(R.id.version_info);
        try {
            // Reads this package's own versionName; a NameNotFoundException is only printed, and
            // the label keeps its layout text.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("Version :" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        goPB = findViewById(R.id.go_PB);
        Intent intent = getIntent();
        // finish() does not end onCreate, so after the hand-off to BulkSms the steps below still
        // run: the battery prompt, the permission check and the service start.
        if (intent.hasExtra("Type")) {
            if (intent.getStringExtra("Type").equalsIgnoreCase("BulkSms")) {
                Intent intent1 = new Intent(MainActivity.this, BulkSms.class);
                startActivity(intent1);
                finish();
            }
        }
        try {
            // Asks the user to exempt this package from battery optimisation on every onCreate. A
            // device without that settings screen throws ActivityNotFoundException, which is
            // printed and ignored.
            startActivity(new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    , Uri.parse("package:" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // A denied set only shows a toast, while the request from checkPermissions is already
        // pending; the service is started either way.
        if (!GlobalAction.checkPermissions(MainActivity.this, permissions)) {
            GlobalAction.ShowToast(MainActivity.this, "Give Permission First");
        }
        // Passes this activity, which startSmsService casts to Activity.
        GlobalAction.startSmsService(MainActivity.this);
        goPB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher entry, so the tap then does nothing.
                Intent intent1 = getPackageManager().getLaunchIntentForPackage("ps.soft.perfect.perfectbrand");
                if (intent1 != null) {
                    // We found the activity now start the activity
                    startActivity(intent1);
                }
            }
        });
    }

    public boolean getData(Context context) {
        // Each call builds a new Database, which also replaces the static helper that all Database
        // instances share.
        database = new Database(context);
        Log.d(TAG2, "Get data");
        ContentResolver contentResolver = context.getContentResolver();
        // The status query comes first. A null cursor or an empty one ends the call with false and
        // a notification, and nothing else is read.
        Cursor cursor = contentResolver.query(soft_status, projection, selection, selectionArgs, sortOrder);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndex gives -1 for a missing column, which makes getString throw,
                    // so a missing column lands in the catch at the end.
                    String softStatus = cursor.getString(cursor.getColumnIndex("xStatus"));
                    SharedData.setMessage(context, "SoftStatus", softStatus);
                    Log.d(TAG2, "Status=" + softStatus);
                    cursor = contentResolver.query(simid, projection, selection, selectionArgs, sortOrder);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            // SimId must be numeric text. Integer.parseInt throws on anything
                            // else, and the call then ends in the catch and returns false, even
                            // though the status has already been stored. Founded is set to 1 when
                            // a SIM row is read, and both "no row" and "null cursor" store 0.
                            SharedData.setsimId(context, "DefaultSim", Integer.parseInt(cursor.getString(cursor.getColumnIndex("SimId"))));
                            SharedData.setsimId(context, "Founded", 1);
                            String subId = cursor.getString(cursor.getColumnIndex("SubscriptionId"));
                            Log.d(TAG2, "SubsCription_Id=" + subId);
                            SharedData.setMessage(context, "SubscriptionId", subId);
                        } else {
                            Log.d(TAG2, "cursor Empty SimId");
                            SharedData.setsimId(context, "Founded", 0);
                        }
                        cursor.close();
                    } else {
                        Log.d(TAG2, "cursor Empty SimId");
                        SharedData.setsimId(context, "Founded", 0);
                    }
                    // Missing validity data is only logged, with a toast for an empty cursor, and
                    // does not stop the reads that follow.
                    cursor = contentResolver.query(soft_val, projection, selection, selectionArgs, sortOrder);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String val = cursor.getString(cursor.getColumnIndex("xVal"));
                            SharedData.setMessage(context, "Softval", val);
                            Log.d(TAG2, "val=" + val);
                        } else {
                            Toast.makeText(context, "cursor Empty", Toast.LENGTH_SHORT).show();
                            Log.d(TAG2, "Cursor empty SoftVal");
                        }
                        cursor.close();
                    } else {
                        Log.d(TAG2, "SoftVal Cursor Null");
                    }
                    // Each on/off column is compared to "on" ignoring case. For example, "ON"
                    // stores true, while "off" or "yes" store false. A null value makes
                    // equalsIgnoreCase throw, which ends the call in the catch.
                    cursor = contentResolver.query(msg_setting, projection, selection, selectionArgs, sortOrder);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            String autoService = cursor.getString(cursor.getColumnIndex("AutoService"));
                            SharedData.setMessage(context, "AutoReply", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("Incom"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "Incoming");
                            } else SharedData.setService(context, false, "Incoming");
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("Msd"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "Missed");
                            } else SharedData.setService(context, false, "Missed");
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("OutGo"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "Outgoing");
                            } else SharedData.setService(context, false, "Outgoing");
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("AddProfile"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "Website");
                            } else SharedData.setService(context, false, "Website");
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("SetNotification"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "SetNotification");
                            } else SharedData.setService(context, false, "SetNotification");
                            autoService = cursor.getString(cursor.getColumnIndex("sendDetail"));
                            if (autoService.equalsIgnoreCase("on")) {
                                SharedData.setService(context, true, "SendDetail");
                            } else SharedData.setService(context, false, "SendDetail");
                            Log.d(TAG2, "AutoService=>" + autoService);
                            // These texts go to setMessage under the same names (Outgoing,
                            // Incoming, Missed, Website) that the switches above pass to
                            // setService.
                            autoService = cursor.getString(cursor.getColumnIndex("MsgOnOut"));
                            SharedData.setMessage(context, "Outgoing", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("MsgOnIncom"));
                            SharedData.setMessage(context, "Incoming", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("MsgOnMsd"));
                            SharedData.setMessage(context, "Missed", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("AddWebURL"));
                            SharedData.setMessage(context, "Website", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("UniqueMode"));
                            SharedData.setMessage(context, "UniqueMode", autoService);
                            autoService = cursor.getString(cursor.getColumnIndex("RepeatMode"));
                            SharedData.setMessage(context, "RepeatMode", autoService);
                            Log.d(TAG2, "AutoService=>" + autoService);
                        } else Log.d(TAG2, "cursor Empty message uri");
                        cursor.close();
                    } else Log.d(TAG2, "cursor Empty SendDetail uri");
                    // Reads back the SendDetail flag stored just above. When the settings row was
                    // missing, the result rests on whatever SharedData already held.
                    if (SharedData.getService(context, false, "SendDetail")) {
                        cursor = contentResolver.query(sender_detail, projection, selection, selectionArgs, sortOrder);
                        if (cursor != null) {
                            if (cursor.moveToFirst()) {
                                String str = cursor.getString(cursor.getColumnIndex("xName"));
                                // Concatenating with "" turns a null column into the text "null",
                                // so a null xName is stored as "null". An empty result stores
                                // empty strings for all three keys instead.
                                SharedData.setMessage(context, "Name", "" + str);
                                str = cursor.getString(cursor.getColumnIndex("xDeg"));
                                SharedData.setMessage(context, "Post", "" + str);
                                str = cursor.getString(cursor.getColumnIndex("xMail"));
                                SharedData.setMessage(context, "Mail", "" + str);
                            } else {
                                SharedData.setMessage(context, "Name", "");
                                SharedData.setMessage(context, "Post", "");
                                SharedData.setMessage(context, "Mail", "");
                            }
                            cursor.close();
                        } else Log.d(TAG2, "cursor Empty SendDetail uri");
                    }
                    // True once the status row exists, even if the SIM, validity or settings data
                    // was missing.
                    return true;
                } else {
                    Toast.makeText(context, "cursor Empty", Toast.LENGTH_SHORT).show();
                    Log.d(TAG2, "SoftStatus empty");
                    // cursor still holds the status query here, so that is the cursor being
                    // closed.
                    cursor.close();
                    GlobalAction.ShowNotification(context, "PerfectSms", "Soft Status UnIdentified", "Contact Customer Support");
                    return false;
                }
            } else {
                Log.d(TAG2, "cursor null Validity");
                GlobalAction.ShowNotification(context, "PerfectSms", "Can't get Soft Status", "Contact Customer Support");
                return false;
            }
        } catch (Exception e) {
            // Any exception from the reads above, including failed number parsing and missing
            // columns, triggers a notification and a toast. The stack trace is written to a
            // timestamped file through GlobalAction.appendLog before the method returns false.
            GlobalAction.ShowNotification(context, "PerfectSms", "Can't Connect to PerfectBrand", "Check P.SMS");
            GlobalAction.ShowToast(context, e.getLocalizedMessage());
            Log.d(TAG2, "Exception=>" + e.getLocalizedMessage());
            GlobalAction.appendLog("Error=> " + Log.getStackTraceString(e));
            return false;
        }
    }
}
