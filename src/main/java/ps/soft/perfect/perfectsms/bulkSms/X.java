/*
 * Small UI helpers: a short toast, and a permission request that first shows a toast prompt.
 */
package ps.soft.perfect.perfectsms.bulkSms;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

public class X {
    static void requestPermission(Context context, String []permission, int requestCode){
        massege("Click Allow & Grant Permission !",context);
        // The cast needs the context to be an Activity, otherwise a ClassCastException is thrown.
        ActivityCompat.requestPermissions((Activity) context, permission,requestCode);
    }

    public static void massege(String msg,Context context){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
