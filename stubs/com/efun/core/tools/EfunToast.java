/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.core.tools;

import android.content.Context;
import android.widget.Toast;

public class EfunToast {
    public static void showS(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
