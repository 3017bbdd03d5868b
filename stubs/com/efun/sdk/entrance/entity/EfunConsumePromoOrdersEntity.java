/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.googlepay.bean.PromoType;
import com.efun.sdk.callback.EfunConsumePromoCallback;

public class EfunConsumePromoOrdersEntity extends EfunEntity {
    public EfunConsumePromoOrdersEntity(String userId, String serverId, String roleId, String roleName,
                                        String roleLevel, PromoType promoType, EfunConsumePromoCallback callback) {
        super(callback, userId, serverId, roleId, roleName, roleLevel, promoType);
    }
}
