/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.interfaces.feature.share.util;

import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.entrance.entity.EfunShareEntity;

public class EfunTwitterShare {
    public static EfunShareEntity getTwitterShareEntity(String shareUrl, String imagePath, String description,
                                                        EfunShareCallback callback) {
        return new EfunShareEntity(callback, "twitter", shareUrl, imagePath, description);
    }
}
