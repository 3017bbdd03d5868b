/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity extends EfunEntity {
    public EfunPayEntity(EfunPayType payType, String userId, String serverId, String roleId, String roleName,
                         String roleLevel, String orderId, String productId, String payFrom, String price,
                         EfunPayCallBack callBack) {
        super(callBack, payType, userId, serverId, roleId, roleName, roleLevel, orderId, productId, payFrom, price);
    }
}
