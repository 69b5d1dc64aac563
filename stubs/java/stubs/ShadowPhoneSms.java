package stubs;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric shadow standing in for the phone's SMS work that Robolectric lacks. divideMessage
 * (Robolectric's throws "Sms is not supported") splits as the phone does: 7-bit text fits 160
 * characters in one message and 153 a part when it takes more; other text 70 and 67. Every
 * multipart message handed to the phone stays in its outbox, as in the phone's sent box (Robolectric
 * keeps only the last). Registered in robolectric.properties; the rest of Robolectric's shadow stays.
 */
@Implements(SmsManager.class)
public class ShadowPhoneSms extends ShadowSmsManager {

    public final List<TextMultipartParams> outbox = new ArrayList<>();

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        boolean sevenBit = text.chars().allMatch(c -> c < 128);
        int single = sevenBit ? 160 : 70;
        int part = sevenBit ? 153 : 67;
        ArrayList<String> parts = new ArrayList<>();
        if (text.length() <= single) {
            parts.add(text);
            return parts;
        }
        for (int start = 0; start < text.length(); start += part) {
            parts.add(text.substring(start, Math.min(text.length(), start + part)));
        }
        return parts;
    }

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
                                            ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
        super.sendMultipartTextMessage(destination, center, parts, sent, delivered);
        outbox.add(getLastSentMultipartTextMessageParams());
    }
}
