// Stand-in for the share SDK's log helper: d logs the text, toast shows it.
package com.umeng.socialize.utils;

import android.content.Context;
import android.widget.Toast;

public class Log {

    public static void d(String text) {
        android.util.Log.d("umeng", text);
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
