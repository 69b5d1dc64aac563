package ps.soft.perfect.perfectsms.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import ps.soft.perfect.perfectsms.CallListener;
import ps.soft.perfect.perfectsms.R;

/**
 * Foreground service that keeps call listening on: while it runs, phone-state broadcasts reach the
 * CallListener it registers. GlobalAction.startSmsService and stopSmsService start and stop it.
 */
public class MyService extends Service {

    private static final String CHANNEL_ID = "CallListening";
    private CallListener callListener;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                "Call Listening", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("PerfectSms")
                .setContentText("Auto reply is on")
                .build();
        startForeground(1001, notification);
        callListener = new CallListener();
        registerReceiver(callListener, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(callListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
