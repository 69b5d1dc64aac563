package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Receives phone-state broadcasts and, once a call ends, auto-replies to the other party by SMS or
 * WhatsApp. Several fields are static because the static whatsappsent() reads them after onReceive
 * has returned. The last broadcast to arrive overwrites them.
 */
public class CallListener extends BroadcastReceiver {


    private static boolean hindi, notification;
    String unique, repeat, autoService, status, val,
            State;
    static Database database;
    static String[] dateTime;
    private static Context context;
    String TAG = "CallListener";
    private String[] permissions = {Manifest.permission.SEND_SMS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE};

    String type, previousstate;
    double length;
    static ContentValues cv;
    SmsManager smsManager;
    static String number, message;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // This assigns the static context. LastCall, sendSms, getMessage and whatsappsent all read
        // it rather than a parameter.
        this.context = context;
        previousstate = "";
        // A fresh ContentValues for each broadcast. CallType is put into it below, and the SMS and
        // WhatsApp records add their own fields on top.
        cv = new ContentValues();
        Log.i(TAG, "receive");
        database = new Database(context);
        // dateTime[0] is the date and dateTime[1] the time, as the logs label them. dateTime[0] keys
        // both the daily total and the "contacted today" checks.
        dateTime = GlobalAction.getDateTime("sms").split(",");
        Log.i(TAG, "Date=" + dateTime[0]);
        Log.i(TAG, "Time=" + dateTime[1]);

        try {
            MainActivity mainActivity = new MainActivity();
            // If the app is not registered, the broadcast is dropped with no notification.
            boolean regis = mainActivity.getData(context);

            if (regis) {

        status = SharedData.getMessage(context, "SoftStatus");
        val = SharedData.getMessage(context, "Softval");
        autoService = SharedData.getMessage(context, "AutoReply");
        notification = SharedData.getService(context, true, "SetNotification");

                if (status.equalsIgnoreCase("demo") || status.equalsIgnoreCase("Registered")) {

                    if (val.equalsIgnoreCase("full") || val.equalsIgnoreCase("demo")) {

                        if (GlobalAction.checkPermissions(context, permissions)) {

                          if (!autoService.equalsIgnoreCase("off")) {

                                // Today's total as stored by setTotal in sendSms. Only the SMS
                                // path adds to it.
                                int sent = database.getTotal(dateTime[0]);
                                 Log.i(TAG, "sent=" + sent);

                // Replies stop once today's total reaches 99. The "Limit Exceed" notice in the
                // else branch is shown whatever SetNotification says.
                if (sent < 99) {

                    Log.i(TAG, "sent=" + sent);
                    Log.i(TAG, "true");

            // Below API 19, a missing extras bundle is treated as the idle state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                State = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            } else {
                if (intent.getExtras() != null) {
                    State = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                } else {
                    State = TelephonyManager.EXTRA_STATE_IDLE;
                }
            }

            if (State != null) {

                // The reply work only runs when the reported state is idle, that is, after the
                // call has ended.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(State)
                        || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(previousstate)) {

                    // This value is kept when LastCall returns false or the call type is none of
                    // those listed. It is still stored as CallType, but none of the reply branches
                    // below match it.
                    String Calltype="not Initialize";

                    //wait briefly so the call log holds the latest call
                    try {

                        // This sleep blocks the receiving thread for 600 ms before the call log is
                        // read.
                        Thread.sleep(600);
                        // A true result only means READ_CALL_LOG is granted. With an empty call
                        // log, type is not updated, and a null type leaves Calltype unchanged.
                        if (LastCall() && type != null) {

                            // These match the CallLog.Calls TYPE values. 1 is incoming and 5
                            // (rejected) is counted as incoming too; 2 is outgoing, 3 missed and 6
                            // blocked. Other types leave Calltype unchanged.
                            if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("5")) {
                                Log.i(TAG + " CallTYPE", "Incoming");
                                Calltype = "incoming";
                            } else if (type.equalsIgnoreCase("2")) {
                                Log.i(TAG + " CallTYPE", "Outgoing");
                                Calltype = "outgoing";
                            } else if (type.equalsIgnoreCase("3")) {
                                Log.i(TAG + " CallTYPE", "Missed");
                                Calltype = "missed";
                            } else if (type.equalsIgnoreCase("6")) {
                                Log.i(TAG + " CallTYPE", "Blocked You");
                                Calltype = "blocked";
                            }

                        }

                    } catch (InterruptedException e) {
                        Log.i(TAG + " CallException", "Error" + e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                    //get Incoming phone no from intent
                    number = intent.getStringExtra("incoming_number");

if (number != null){
                    Log.i(TAG + " Phone", number);

                    cv.put("CallType", Calltype);

                    //numbers starting with 1, 522, 4, 800, 0800 or 1800 are treated as toll-free/promotional;
                    //numbers shorter than 10 digits are treated as company numbers
                    String CompanyCall = "1";

// The length is tested before "+91" is stripped. For example, "+919876543210" has 13 characters
// and passes, leaving 10 after the strip. Anything shorter than 10 goes to the "198 detected"
// branch.
if (number.length()>=10){

    // String.replace removes every "+91" in the number, not only a leading one.
    number = number.replace("+91", "");

    if (number.startsWith(CompanyCall)) {

        Log.i(TAG, "Promotional Numbers");

        if (notification){

            GlobalAction.ShowNotification(context,"PerfectSms",
                    "Toll -free Calling No. detected",""
            );
        }

    } else if (number.startsWith("522") || number.startsWith("4")) {

        Log.i(TAG, "Promotional Numbers");

        if (notification){

            GlobalAction.ShowNotification(context,"PerfectSms",
                    "Toll -free Calling No. detected",""
            );
        }

    } else if (number.startsWith("800")) {

        Log.i(TAG, "Promotional Numbers");

        if (notification){

            GlobalAction.ShowNotification(context,"PerfectSms",
                    "Toll -free Calling No. detected",""
            );
        }

    } else if (number.startsWith("0800")) {

        Log.i(TAG, "Promotional Numbers");

        if (notification){

            GlobalAction.ShowNotification(context,"PerfectSms",
                    "Toll -free Calling No. detected",""
            );
        }

    } else if (number.startsWith("1800")) {

        Log.i(TAG, "Promotional Numbers");

        if (notification){

            GlobalAction.ShowNotification(context,"PerfectSms",
                    "Toll -free Calling No. detected",""
            );
        }

    } else {

        // The block list is checked before any reply mode. A blocked number gets only the "Number
        // Blocked" notice.
        boolean block = GlobalAction.isBlocked(database, number);

        if (!block) {

            // unique must be read here because sendSms reads it without a null check.
            unique = SharedData.getMessage(context, "UniqueMode");
            repeat = SharedData.getMessage(context, "RepeatMode");

            if (Calltype.equalsIgnoreCase("outgoing")) {

                if (SharedData.getService(context, true, "Outgoing")) {

                    if (autoService.equalsIgnoreCase("whatsapp")) {

                        boolean contact = database.getToday(number, dateTime[0],"whatsapp");

                        // A true result from getToday permits the send, and RepeatMode "on"
                        // permits it regardless. A false result is reported as "already Contacted
                        // Today".
                        if (contact || repeat.equalsIgnoreCase("on")) {

                            // getMessage also writes the static message field, which whatsappsent
                            // later stores.
                            message = getMessage(Calltype);
                            // This only opens WhatsApp with the text filled in. The database row
                            // is written later, by whatsappsent.
                            whatsSend(number, message);

                        } else {

                            if (notification){
                                GlobalAction.ShowNotification(context, "PerfectSms",
                                        "Allready Sent Whatsapp",
                                        number + " already Contacted Today"
                                );
                            }
                        }

                    } else {

                        boolean contact = database.getToday(number,
                                dateTime[0],"sms");

                        if (contact || repeat.equalsIgnoreCase("on")) {

                            message = getMessage(Calltype);
                            sendSms(number, message);

                        } else {

                            if (notification){
                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "Allready Sent Sms",
                                    number + " already Contacted Today"
                            );
                        }
                        }
                    }

                } else {

                    Log.i(TAG + "Retrofit Send", "false");

                    if (notification){
                    GlobalAction.ShowNotification(context, "PerfectSms",
                            "Outgoing Off",
                            "Turned Off Auto Reply on Outgoing"
                    );
                }
                }

            } else if (Calltype.equalsIgnoreCase("missed")) {

                if (SharedData.getService(context, true, "Missed")) {

                    if (autoService.equalsIgnoreCase("whatsapp")) {

                        boolean contact = database.getToday(number,
                                dateTime[0],"whatsapp");

                        if (contact || repeat.equalsIgnoreCase("on")) {

                            message = getMessage(Calltype);
                            whatsSend(number, message);

                        } else {

                            if (notification){
                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "Allready Sent Whatsapp",
                                    number + " already Contacted Today"
                            );
                        }
                        }

                    } else {

                        boolean contact = database.getToday(number,
                                dateTime[0],"sms");

                        if (contact || repeat.equalsIgnoreCase("on")) {

                            message = getMessage(Calltype);
                            sendSms(number, message);

                        } else {

                            if (notification){
                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "Allready Sent Sms",
                                    number + " already Contacted Today"
                            );
                        }
                        }
                    }

                } else {
                    Log.i(TAG + "Retrofit Send", "false");

                    if (notification){
                    GlobalAction.ShowNotification(context, "PerfectSms",
                            "Outgoing Off",
                            "Turned Off Auto Reply on Missed"
                    );
                }
                }

            } else if (Calltype.equalsIgnoreCase("incoming")) {

                if (SharedData.getService(context, true, "Incoming")) {

                    if (autoService.equalsIgnoreCase("whatsapp")) {

                        boolean contact = database.getToday(number,
                                dateTime[0],"whatsapp");

                        if (contact || repeat.equalsIgnoreCase("on")) {

                            message = getMessage(Calltype);
                            whatsSend(number, message);

                        } else {

                            if (notification){
                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "Allready Sent Whatsapp",
                                    number + " already Contacted Today"
                            );
                        }
                        }

                    } else {

                        boolean contact = database.getToday(number,
                                dateTime[0],"sms");

                        if (contact || repeat.equalsIgnoreCase("on")) {

                            message = getMessage(Calltype);
                            sendSms(number, message);

                        } else {

                            if (notification){
                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "Allready Sent Sms",
                                    number + " already Contacted Today"
                            );
                        }
                        }
                    }

                } else {

                    Log.i(TAG + "Retrofit Send", "false");
                    if (notification){
                    GlobalAction.ShowNotification(context, "PerfectSms",
                            "Outgoing Off",
                            "Turned Off Auto Reply on Incoming"
                    );
                }
                }

            }

        } else {

            if (notification){
                GlobalAction.ShowNotification(context, "PerfectSms",
                        "Number Blocked", ""
                );
            }
        }
    }

}
else {
    if (notification){

        GlobalAction.ShowNotification(context,"PerfectSms",
                "198 detected",""
        );
    }

    Log.i(TAG, "198 Company No");
}
} else {
    Log.i(TAG + " Phone", "This Time Null");
}

        }
            }
                                } else {

                                    Log.i(TAG + " Sms Total", "false");
                                    GlobalAction.ShowNotification(context, "Limit Exceed",
                                            "100 Message Over", "You have used your daily quota");

                                }

                            } else {

                                Log.i(TAG + " Sms Service", "!Sms false");

                                if (SharedData.getMessage(context, "AutoReply").equalsIgnoreCase("off")) {
                                    GlobalAction.ShowNotification(context, "PerfectSms",
                                            "Auto Reply Service Off", "Check Sms Setting");
                                }

                            }

                        } else {

                            GlobalAction.ShowNotification(context, "PerfectSms",
                                    "You revoke Permission?", "allow first");
                        }

                    } else if (val.equalsIgnoreCase("renew")) {

                        GlobalAction.ShowNotification(context, "PerfectSms",
                                "Renewal Coming", "Renew Your Software");

                    } else {

                        GlobalAction.ShowNotification(context, "PerfectSms",
                                "Software's " + val, "Contact Customer Support");
                    }

                } else {

                    if (status.equalsIgnoreCase("expire")){

                        GlobalAction.ShowNotification(context, "PerfectSms",
                                "Demo Expire", "Contact Customer Support");

                    } else {

                       GlobalAction.ShowNotification(context, "PerfectSms",
                                "Firstly Register", "Contact Customer Support");
                    }
                }
    }
            }
            catch (Exception e) {
              // Any exception in the flow above ends here. It is logged, appended to the app log,
              // and shown as both a toast and a notification.
              Log.d(TAG,"Error=>"+e.getLocalizedMessage());
                GlobalAction.appendLog("Error=> "+e.getLocalizedMessage());
                GlobalAction.ShowToast(context, e.getLocalizedMessage());
                GlobalAction.ShowNotification(context, "PerfectSms",
                        "Something Wrong", "Try Again");

            }
    }

    /**
     * Reads only the newest call-log row, using the DATE DESC order. It stores that row's type in
     * the field type, and its subscription_id as "UsedCard" for the SIM check in sendSms.
     */
    public boolean LastCall() {


        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {

            Cursor cursor = context.getContentResolver()
                    .query(CallLog.Calls.CONTENT_URI, null, null,
                            null, CallLog.Calls.DATE + " DESC");

            int number = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int durations = cursor.getColumnIndex(CallLog.Calls.DURATION);
            int callType = cursor.getColumnIndex(CallLog.Calls.TYPE);

            if (cursor.moveToNext()) {
                String phNumber = cursor.getString(number);
                String callDuration = cursor.getString(durations);
                type = cursor.getString(callType);

                // The column is named by the string "subscription_id" rather than a CallLog
                // constant.
                SharedData.setMessage(context, "UsedCard",
                        cursor.getString(cursor.getColumnIndex("subscription_id")));

                    Log.i(TAG + "LastCall", "Number=" + phNumber);
                    Log.i(TAG + "LastCall", "Activated_Sim=" + cursor.getString(
                            cursor.getColumnIndex("subscription_id")));
                    Log.i(TAG + "LastCall", "dura=" + callDuration);
                    Log.i(TAG + "LastCall", "type=" + type);

            }
            // The cursor is closed on both paths, whether or not a row was read.
            cursor.close();
            return true;
        }
        else{
            GlobalAction.ShowNotification(context, "Auto Message",
                    "You revoke Permission?",  "allow first");
            return false;
        }

    }

    /**
     * Both halves send the same way. When UniqueMode is not "off", a reply only goes out if
     * UsedCard (the SIM recorded for the last call) equals the saved SubscriptionId. Otherwise
     * only the "Call On Other Sim" notice is shown.
     */
    private void sendSms(final String phone, final String message) {

        Log.i(TAG, "SendSms");

        String usedCard = SharedData.getMessage(context, "UsedCard");
        String subscriptionId = SharedData.getMessage(context, "SubscriptionId");

        if (unique.equalsIgnoreCase("off")) {

            Log.i(TAG + "Send", "start send sms");

            // The count is read from the database before sending, so it is today's earlier total
            // plus this message's parts.
            int count = messageCost(message);

            try {

                cv.put("DateStamp",dateTime[0]);
                cv.put("TimeStamp",dateTime[1]);
                cv.put("Message", message);
                cv.put("Number", phone);
                cv.put("Mode", "sms");

                // "Founded" equal to 1 selects the saved DefaultSim subscription. Any other value
                // uses the default SmsManager.
                int sim = SharedData.getsimId(context,"Founded");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                    if (sim == 1) {

                        smsManager = SmsManager.getSmsManagerForSubscriptionId(
                                SharedData.getsimId(context,"DefaultSim"));//subscriptionId

                    } else {

                        smsManager = SmsManager.getDefault();

                    }


                    // divideMessage splits the text into carrier-sized parts. No sent or delivery
                    // intents are passed, so the record below is written once the hand-off to
                    // SmsManager did not throw, not once delivery is confirmed.
                    final ArrayList<String> messages = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(phone, null, messages, null, null);

                } else {

                    smsManager = SmsManager.getDefault();
                    final ArrayList<String> messages = smsManager.divideMessage(message);
                    smsManager.sendMultipartTextMessage(phone, null, messages, null, null);

                }

                if (notification){

                    GlobalAction.ShowNotification(context,"Auto Message",
                            phone+" you recently contact "," I'm just sent a message"
                    );
                }

                // setData must run before clear, because cv still holds CallType and the message
                // fields. It is then reused for the total row.
                database.setData(cv);
                cv.clear();
                // The value stored is the new running total for the day, not just this message's
                // parts.
                cv.put("Total_Sent", count);
                cv.put("DateStamp", dateTime[0]);
                database.setTotal(cv);

            } catch (Exception e) {

                if (e.getLocalizedMessage()!=null) {
                    Log.i(TAG + "SendSms", "MessageNotSend=" + e.getLocalizedMessage());
                }

                GlobalAction.ShowNotification(context,"Auto Message",
                        "Something Goes Wrong","Not able to sent "+phone
                );

                GlobalAction.ShowToast(context,e.getLocalizedMessage());
            }

        } else {

            // UsedCard comes from LastCall and SubscriptionId from stored settings. This uses
            // equals, so a null UsedCard throws and the exception reaches the outer catch in
            // onReceive.
            if (usedCard.equals(subscriptionId)) {

                Log.i(TAG + "Send", "start send sms");

                int count = messageCost(message);

                try {

                    cv.put("DateStamp",dateTime[0]);
                    cv.put("TimeStamp",dateTime[1]);
                    cv.put("Message", message);
                    cv.put("Number", phone);
                    cv.put("Mode", "sms");

                    int sim = SharedData.getsimId(context,"Founded");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                        if (sim == 1) {

                            smsManager = SmsManager.getSmsManagerForSubscriptionId(
                                    SharedData.getsimId(context, "DefaultSim"));//subscriptionId

                        } else {

                            smsManager = SmsManager.getDefault();

                        }


                        final ArrayList<String> messages = smsManager.divideMessage(message);
                        smsManager.sendMultipartTextMessage(phone, null, messages, null, null);

                    } else {

                        smsManager = SmsManager.getDefault();
                        final ArrayList<String> messages = smsManager.divideMessage(message);
                        smsManager.sendMultipartTextMessage(phone, null, messages, null, null);

                    }

                    if (notification){

                        GlobalAction.ShowNotification(context,"Auto Message",
                                phone+" you recently contact "," I'm just sent a message"
                        );
                    }

                    database.setData(cv);
                    cv.clear();
                    cv.put("Total_Sent", count);
                    cv.put("DateStamp", dateTime[0]);
                    database.setTotal(cv);

                } catch (Exception e) {

                    if (e.getLocalizedMessage()!=null) {
                        Log.i(TAG + "SendSms", "MessageNotSend=" + e.getLocalizedMessage());
                    }

                    GlobalAction.ShowNotification(context,"Auto Message",
                            "Something Goes Wrong","Not able to sent "+phone
                    );

                    GlobalAction.ShowToast(context,e.getLocalizedMessage());
                }

            } else {

                GlobalAction.ShowNotification(context,"Auto Message",
                        "Call On Other Sim","Sending Off"
                );
            }
        }
    }

    /**
     * return today's sent message count including the parts of this text
     * @param text
     * @return total messages sent today after this one
     */
    private int messageCost(String text) {

        hindi=false;
        char[] chars = text.toCharArray();
        for (char x:chars){
            if (Character.UnicodeBlock.of(x) == Character.UnicodeBlock.DEVANAGARI) {
                 hindi=true;
                 break;
            }
        }
        int sent;

        if (hindi){

            this.length = text.length();
            this.length = this.length / 70;
            sent = database.getTotal(dateTime[0]);
            Log.i(TAG, "cost=" + (int) (this.length + sent) + "\nlenght=" + this.length);

            return  (int) (sent + Math.ceil(this.length));

        } else {

            this.length = text.length();
            this.length = this.length / 160;
            sent = database.getTotal(dateTime[0]);
            Log.i(TAG, "cost=" + (int) (Math.ceil(this.length) + sent) + "\nlenght=" + this.length);

            return  (int) (sent + Math.ceil(this.length));
        }

    }

    /**
     * Builds the reply from the stored text for the call type. An unknown type starts from an
     * empty string, and the sender details and website are still appended. Example result:
     * "Thanks\nFROM\nName\n(Post)\nsite".
     */
    private String getMessage(String calltype){

        message="";

        switch (calltype) {

            case "incoming":
                message=SharedData.getMessage(context, "Incoming");
                break;
            case "outgoing":
                message=SharedData.getMessage(context, "Outgoing");
                break;
            case "missed":
                message=SharedData.getMessage(context, "Missed");
                break;
        }

        if (SharedData.getService(context, false, "SendDetail")) {
            message += "\nFROM\n";
            message += SharedData.getMessage(context, "Name");

            // The post line is added only when Post is non-empty, and is wrapped in parentheses.
            if (!SharedData.getMessage(context, "Post").isEmpty()) {
                message += "\n(" + SharedData.getMessage(context, "Post") + ")";
            }
        }

        if (SharedData.getService(context, true, "Website")) {
            message += "\n"+ SharedData.getMessage(context, "Website");
        }

        return message;
    }

    private void whatsSend(String phone, String message){

       this.message = message;

        // PName is set before the service check.
        GlobalAction.PName ="com.whatsapp";

        //if accessibility run then send whats
        if (GlobalAction.isMyServiceRunning(context, WhatsAccessService.class,"whatsapp")) {

            GlobalAction.SENDWHATS = true;

            Log.d(TAG + "SENDSMS", "WhatSen=>mob" + phone + ">Msg=>" + message);

            try {

                Thread.sleep(500);

                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                // The number is prefixed with +91 and has its spaces removed. The text is
                // URL-encoded as UTF-8 so that newlines and "&" survive in the query.
                String dataFixed = "https://api.whatsapp.com/send?phone=+91" +
                        phone.replace(" ", "") + "&text=" +
                        URLEncoder.encode(message, "UTF-8");

                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setData(Uri.parse(dataFixed));
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a receiver
                // context.
                whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app handles the intent, nothing is opened and no notice is shown.
                if (whatsappIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(whatsappIntent);
                }

            } catch (Exception e) {
                Log.d(TAG + "SENDSMS", "WhatSen Error=>" + e.getLocalizedMessage());
                e.printStackTrace();

            }

        } else {

           GlobalAction.ShowNotification(context, "PerfectSms",
                   "Accessibility service Off","Turn On to continue");
        }
    }


    /**
     * This static method writes the WhatsApp record from the static fields set by the most recent
     * onReceive and whatsSend. cv still carries that broadcast's CallType. Total_Sent is not
     * updated here.
     */
    public static void whatsappsent(){

        cv.put("DateStamp",dateTime[0]);
        cv.put("TimeStamp",dateTime[1]);
        cv.put("Message", message);
        cv.put("Number", number);
        cv.put("Mode", "whatsapp");

           database.setData(cv);

            if (notification){
            GlobalAction.ShowNotification(context,"Auto Message",
                    number+" you recently contact "," I'm just sent a Whatsapp"
            );
            }
   }


}
