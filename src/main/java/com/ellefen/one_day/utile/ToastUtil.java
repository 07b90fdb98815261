/*
 * Shows msg as a short toast on the given context.
 */
package com.ellefen.one_day.utile;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showTip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
