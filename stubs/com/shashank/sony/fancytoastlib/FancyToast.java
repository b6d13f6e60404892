// Stand-in for the FancyToast library (not served by any registry): a platform Toast carrying the
// message, its view tinted by the toast type.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class FancyToast {

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int CONFUSING = 6;

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * The duration is passed on unchanged. androidIcon is false at every call, so no icon is drawn.
     */
    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        // This stub styles the platform toast's own view, while the FancyToast library shows its
        // own layout with an icon for each type.
        Toast toast = Toast.makeText(context, message, duration);
        // Newer platforms draw text toasts themselves and give no view to style.
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundColor(colorOf(type));
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
            }
        }
        return toast;
    }

    private static int colorOf(int type) {
        switch (type) {
            case SUCCESS:
                return 0xFF388E3C;
            case WARNING:
                return 0xFFF57C00;
            case ERROR:
                return 0xFFD32F2F;
            case INFO:
                return 0xFF1976D2;
            case CONFUSING:
                return 0xFF6D4C41;
            default:
                return 0xFF616161;
        }
    }
}
