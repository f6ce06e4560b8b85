/*
 * One call shows a short toast, so callers don't need to chain makeText and show.
 */
package com.pribelor.videopephoto;

import android.content.Context;

public class MyUtils {

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
