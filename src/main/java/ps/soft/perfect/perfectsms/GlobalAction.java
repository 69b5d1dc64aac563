/*
 * Gathers static helpers shared by the app's screens and service. It shows toasts and a
 * high-importance notification and formats the current date in three ways. It checks runtime
 * permissions and detects whether a service is on, either as an enabled accessibility service or
 * as a running service. It also writes a text log to external storage, starts and stops MyService,
 * and checks a number against the block list from Database. The block check passes both the
 * incoming number and each stored entry through formatPhone before comparing them.
 * checkPermissions keeps its verdict in a static field, so that value carries over from one call
 * to the next.
 */
package ps.soft.perfect.perfectsms;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import ps.soft.perfect.perfectsms.service.MyService;

class GlobalAction {
    public static String PName = "com.whatsapp";
    public static boolean SENDWHATS = false;
    /**
     * Shared by all checkPermissions calls; with an empty permission array the loop never runs,
     * and the previous call's verdict decides.
     */
    private static boolean result;
    String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.SEND_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};

    static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    static void ShowNotification(Context context, String Title, String ContentText, String BigText) {
        Log.e("Notification", "run");
        // Built without a channel id; the id is chosen further down from the message text.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both channels share one visible name. Only channel "1" gets the lights, vibration
            // and lock-screen settings below, so channel "2" keeps the defaults apart from its
            // importance.
            NotificationChannel notificationChannel = new NotificationChannel("1", "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel notificationChannelLeast = new NotificationChannel("2", "My Notifications", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{700});
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Channel "2" is registered only for texts containing "Allready". Channel "1" is
            // registered on every call, and registering an existing id again does not add a second
            // channel.
            if (ContentText.contains("Allready")){
                notificationManager.createNotificationChannel(notificationChannelLeast);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notification.setSmallIcon(R.drawable.app_icon);
        if (Title != null) notification.setContentTitle(Title);
        if (ContentText != null) notification.setContentText(ContentText);
        if (BigText != null) notification.setSubText(BigText);
        notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
        notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notification.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
        // The same test as above, so channel "2" is selected only on calls that also registered
        // it.
        if (ContentText.contains("Allready")){
            notification.setChannelId("2");
        } else {
            notification.setChannelId("1");
        }
        Log.e("Notification", "build create");
        // The id is always 1, so each notification replaces the one before instead of stacking.
        notificationManager.notify(1, notification.build());
        Log.e("Notification", "notification run");
    }

    static String getDateTime(String flag) {
        SimpleDateFormat dateFormat;
        // "sms" gives day/month/year, a comma, then hour-minute-second with a 12-hour hour field.
        // "date" gives only day/month/year, the form Database.getDiff parses. Any other flag gives
        // the same fields run together with no separators.
        if (flag.equalsIgnoreCase("sms")) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy,hh-mm-ss");
        } else if (flag.equalsIgnoreCase("date")) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        } else {
            dateFormat = new SimpleDateFormat("ddMMyyyyhhmmss");
        }
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    /**
     * Returns true straight away only when every permission is already granted. Otherwise it asks
     * for the whole set once, and then context must be an Activity or the cast throws; it returns
     * true only if every permission is granted after that request.
     */
    static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first denied permission, so result is true here only if every entry was
            // granted.
            if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        if (!result) {
            // requestPermissions returns at once without waiting for the user's answer, so the
            // recheck below reads the state as it stood when the request was made.
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
            for (String s : permissions) {
                result = ActivityCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_DENIED;
                if (!result) break;
            }
            return result;
        } else return true;
    }

    static boolean isMyServiceRunning(Context context, Class<?> serviceClass, String flag) {
        // Built in the package/class form that the secure accessibility setting lists, and
        // compared against it in the first branch.
        String service = context.getPackageName() + "/" + serviceClass.getCanonicalName();
        if (flag.equalsIgnoreCase("whatsapp")) {
            int accessibilityEnabled = 0;
            try {
                // If the setting is missing, accessibilityEnabled stays 0 and the disabled branch
                // is taken.
                accessibilityEnabled = Settings.Secure.getInt(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);
                Log.v("AutoWhats", "accessibilityEnabled = " + accessibilityEnabled);
            } catch (Settings.SettingNotFoundException e) {
                Log.e("AutoWhats",
                        "Error finding setting, default accessibility to not found: "
                                + e.getMessage());
            }

            TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');

            if (accessibilityEnabled == 1) {
                Log.v("AutoWhats", "***ACCESSIBILITY IS ENABLED*** -----------------");
                // A colon-separated list of enabled component names; each entry is compared to
                // service ignoring case, and the first match returns true.
                String settingValue = Settings.Secure.getString(
                        context.getApplicationContext().getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    stringColonSplitter.setString(settingValue);
                    while (stringColonSplitter.hasNext()) {
                        String accessibilityService = stringColonSplitter.next();

                        Log.v("AutoWhats",
                                "-------------- > accessibilityService :: " + accessibilityService + " " + service);
                        if (accessibilityService.equalsIgnoreCase(service)) {
                            Log.v("AutoWhats",
                                    "We've found the correct setting - accessibility is switched on!");
                            return true;
                        }
                    }
                }
            } else {
                Log.v("AutoWhats", "***ACCESSIBILITY IS DISABLED***");
            }
            return false;
        } else {
            // Any other flag uses the running-service list. Since Android 8, getRunningServices
            // lists only the caller's own services, which still covers this app's own service
            // class.
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningServiceInfos =
                    manager.getRunningServices(Integer.MAX_VALUE);

            if (runningServiceInfos != null) {
                for (int i = 0; i < runningServiceInfos.size(); i++) {
                    if (serviceClass.getName().equals(runningServiceInfos.get(i).service.getClassName())) {
                        // A matching entry counts only if it has a live process; pid 0 means the
                        // service has no process and is skipped.
                        if (runningServiceInfos.get(i).pid != 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * The file name comes from the "sms" format with the comma turned into '_' and each '/' into
     * '-', so the file lies in PerfectBrandSMS itself. FileWriter opens without append, so a second
     * call within the same second replaces that file. IOExceptions are printed and swallowed.
     */
    public static void appendLog(String text) {
        String fileName = "PSLOG_" + getDateTime("sms").replace(",", "_").replace("/", "-") + ".txt";
        try {
            // A PerfectBrandSMS folder under the external storage root; mkdirs also creates any
            // missing parent folders.
            File dir = new File(Environment.getExternalStorageDirectory(), "PerfectBrandSMS");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(dir, fileName);
            FileWriter fileWriter = new FileWriter(logFile);
            fileWriter.append(text);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void startSmsService(Context context) {
        // The cast runs before the try, so a non-Activity context throws ClassCastException out of
        // this method. startForegroundService needs API 26 or later, and any exception it throws
        // is only logged.
        Intent intent = new Intent((Activity) context, MyService.class);
        try {
            context.startForegroundService(intent);
        } catch (Exception e) {
            Log.d("Global", "Error=" + e.getMessage());
        }
    }

    static void stopSmsService(Context context) {
        // Same cast as startSmsService, so context must be an Activity here too.
        context.stopService(new Intent((Activity) context, MyService.class));
    }

    static boolean isBlocked(Database db, String number) {
        boolean flagBlock = false;
        number = formatPhone(number);
        // Splitting on '|' with limit -1 keeps empty entries, such as one after a trailing '|'.
        // The text of each entry before its first comma is the number. An empty table gives the
        // single entry "NoData", which is compared like any other.
        String[] list = db.getBlockedList().split("[|]", -1);
        for (String num : list) {
            String[] val = num.split("[,]");
            // Example: a stored entry "+91 12-34,Name" becomes "1234", so an incoming "+911234" or
            // "12 34" matches it.
            if (formatPhone(val[0]).equalsIgnoreCase(number)) {
                flagBlock = true;
                break;
            }
        }
        return flagBlock;
    }

    private static String formatPhone(String str) {
        // Example: "+91 12-34" becomes " 12-34" and then "12-34" after the trim, and the next line
        // turns it into "1234". "+91" is removed before the lone '+', so that prefix goes entirely
        // while other country codes only lose the plus sign.
        str = str.trim().replaceFirst("\\+91", "").trim();
        str = str.replaceFirst("\\+", "").replaceAll(" ", "").replace("-", "").trim();
        Log.d("Clear No", str);
        return str;
    }
}
