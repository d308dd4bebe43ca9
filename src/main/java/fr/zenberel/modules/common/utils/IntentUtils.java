package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

/**
 * Hands a number, an address or a position to the device's apps.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The dialer, with the number filled in.
     */
    public static void launchPhone(Context context, String phone) {
        // fromParts encodes the number, so '#' or spaces survive. ACTION_DIAL needs no call
        // permission. With no app to handle the intent, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void launchMail(Context context, String mail, String subject) {
        // SENDTO with a mailto URI lets only mail apps answer.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    /**
     * A geo: view of the position, with the label when there is one.
     */
    public static void launchMap(Context context, String label, double latitude, double longitude) {
        // Locale.US keeps '.' as the decimal mark: 45.5 gives "45.500000", never "45,500000".
        String position = String.format(Locale.US, "%f,%f", latitude, longitude);
        // The label is encoded so spaces or brackets in it don't break the query.
        String query = label != null ? position + "(" + Uri.encode(label) + ")" : position;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + query)));
    }
}
