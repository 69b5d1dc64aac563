package ps.soft.perfect.perfectsms;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Finishes the WhatsApp reply that CallListener.whatsSend opens: when a window of
 * GlobalAction.PName shows while GlobalAction.SENDWHATS is set, it presses the send button, clears
 * the flag and has CallListener record the message.
 */
public class WhatsAccessService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (!GlobalAction.SENDWHATS || event.getPackageName() == null
                || !GlobalAction.PName.equals(event.getPackageName().toString())) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            root = event.getSource();
        }
        if (root == null) {
            return;
        }
        List<AccessibilityNodeInfo> send = root.findAccessibilityNodeInfosByViewId(GlobalAction.PName + ":id/send");
        if (!send.isEmpty()) {
            send.get(0).performAction(AccessibilityNodeInfo.ACTION_CLICK);
            GlobalAction.SENDWHATS = false;
            CallListener.whatsappsent();
        }
    }

    @Override
    public void onInterrupt() {
    }
}
