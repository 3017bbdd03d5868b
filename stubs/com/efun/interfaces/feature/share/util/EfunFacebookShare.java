/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunFacebookShare {
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        return new EfunShareEntity(callback, "facebook picture", bitmaps.length + " bitmap(s)",
                bitmaps.length > 0 && bitmaps[0] != null ? "decoded" : "none decoded");
    }

    public static EfunShareEntity getFBOnlineShareEntity(String shareUrl, String sharePicUrl, String caption,
                                                         String description, EfunShareCallback callback) {
        return new EfunShareEntity(callback, "facebook link", shareUrl, sharePicUrl, caption, description);
    }
}
