/*
 * Stand-in for the Efun SDK's entrance: sign-in, billing, share, push and platform services are not
 * rebuilt. Each call prints one line (and is kept in CALLS); callbacks come later on the main thread,
 * as the real services answer after a round trip. A test account signs in with code 1000; billing
 * answers unpaid and no order; share and unbind succeed. Only a test's own call of the setters
 * changes that.
 */
package com.efun.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.googlepay.callback.CheckPromoCallback;
import com.efun.googlepay.callback.ConsumePromoCallback;
import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.platform.login.comm.callback.EfunLogoutListener;
import com.efun.platform.login.comm.callback.OnEfunLoginListener;
import com.efun.sdk.callback.EfunCheckPromoCallback;
import com.efun.sdk.callback.EfunConsumePromoCallback;
import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.callback.EfunUnbindAccountCallback;
import com.efun.sdk.callback.EfunWebviewCallback;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.efun.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.efun.sdk.entrance.entity.EfunLoginEntity;
import com.efun.sdk.entrance.entity.EfunLogoutEntity;
import com.efun.sdk.entrance.entity.EfunPayEntity;
import com.efun.sdk.entrance.entity.EfunPlatformEntity;
import com.efun.sdk.entrance.entity.EfunPushEntity;
import com.efun.sdk.entrance.entity.EfunRoleEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunUnbindAccountEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;

import java.util.ArrayList;
import java.util.List;

public class EfunSDK {
    public static final List<String> CALLS = new ArrayList<>();

    private static final long TEST_USER_ID = 10001L;

    private static EfunSDK instance = new EfunSDK();

    private String loginCode = "1000";
    private boolean paid = false;
    private boolean shareSucceeds = true;
    private boolean unbindSucceeds = true;

    public static EfunSDK getInstance() {
        return instance;
    }

    /** For tests: a new SDK with the defaults, and no calls kept. */
    public static void reset() {
        instance = new EfunSDK();
        CALLS.clear();
    }

    /** For tests: the code sign-in answers (1000 and 1006 sign in, 1101 asks to exit, ...). */
    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    /** For tests: pay succeeds and a promo order is there to check and consume. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setShareSucceeds(boolean shareSucceeds) {
        this.shareSucceeds = shareSucceeds;
    }

    public void setUnbindSucceeds(boolean unbindSucceeds) {
        this.unbindSucceeds = unbindSucceeds;
    }

    private void record(String call) {
        CALLS.add(call);
        System.out.println("[EfunSDK] " + call);
    }

    private void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void initial(Activity activity) {
        record("initial");
    }

    public void efunSetLanguage(Activity activity, EfunLanguageEnum language) {
        record("efunSetLanguage " + language);
    }

    public void efunLogin(Activity activity, final EfunLoginEntity entity) {
        record("efunLogin " + entity);
        final String code = loginCode;
        later(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();
                String sign = Integer.toHexString((TEST_USER_ID + ":" + timestamp).hashCode());
                ((OnEfunLoginListener) entity.getCallback())
                        .onFinishLoginProcess(new LoginParameters(code, TEST_USER_ID, sign, timestamp));
            }
        });
    }

    public void efunLogout(Activity activity, final EfunLogoutEntity entity) {
        record("efunLogout");
        later(new Runnable() {
            @Override
            public void run() {
                ((EfunLogoutListener) entity.getCallback()).afterLogout();
            }
        });
    }

    public void efunPay(Activity activity, final EfunPayEntity entity) {
        record("efunPay " + entity);
        final boolean success = paid;
        later(new Runnable() {
            @Override
            public void run() {
                EfunPayCallBack callBack = (EfunPayCallBack) entity.getCallback();
                if (success) {
                    callBack.onPaySuccess(new Bundle());
                } else {
                    callBack.onPayFailure(new Bundle());
                }
            }
        });
    }

    public void checkGooglePromoPurchase(Activity activity, final EfunCheckPromoOrdersEntity entity) {
        record("checkGooglePromoPurchase " + entity);
        final CheckPromoCallback.CheckPromoResult result = paid
                ? CheckPromoCallback.CheckPromoResult.query_success : CheckPromoCallback.CheckPromoResult.no_order;
        later(new Runnable() {
            @Override
            public void run() {
                ((EfunCheckPromoCallback) entity.getCallback()).onCheckFinish(result, new ArrayList<String>());
            }
        });
    }

    public void consumeGooglePromoPurchase(Activity activity, final EfunConsumePromoOrdersEntity entity) {
        record("consumeGooglePromoPurchase " + entity);
        final ConsumePromoCallback.ConsumePromoResult result = paid
                ? ConsumePromoCallback.ConsumePromoResult.consume_success : ConsumePromoCallback.ConsumePromoResult.no_order;
        later(new Runnable() {
            @Override
            public void run() {
                ((EfunConsumePromoCallback) entity.getCallback()).onConsumeFinish(result, new ArrayList<String>());
            }
        });
    }

    public void efunShare(Activity activity, final EfunShareEntity entity) {
        record("efunShare " + entity);
        final boolean success = shareSucceeds;
        later(new Runnable() {
            @Override
            public void run() {
                EfunShareCallback callback = (EfunShareCallback) entity.getCallback();
                if (success) {
                    callback.onShareSuccess(new Bundle());
                } else {
                    callback.onShareFail(new Bundle());
                }
            }
        });
    }

    public void efunUnbindAccount(Activity activity, final EfunUnbindAccountEntity entity) {
        record("efunUnbindAccount");
        final boolean success = unbindSucceeds;
        later(new Runnable() {
            @Override
            public void run() {
                EfunUnbindAccountCallback callback = (EfunUnbindAccountCallback) entity.getCallback();
                if (success) {
                    callback.onUnbindSuccess(0, Long.toHexString(TEST_USER_ID));
                } else {
                    callback.onUnbindFailed("the account is not bound");
                }
            }
        });
    }

    public void efunOpenWebPage(Activity activity, final EfunWebPageEntity entity) {
        record("efunOpenWebPage " + entity);
        later(new Runnable() {
            @Override
            public void run() {
                ((EfunWebviewCallback) entity.getCallback()).onFinish();
            }
        });
    }

    public void efunShowPlatform(Activity activity, EfunPlatformEntity entity) {
        record("efunShowPlatform " + entity);
    }

    public void efunDestoryPlatform(Activity activity) {
        record("efunDestoryPlatform");
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        record("efunRoleLogin " + entity);
    }

    public void efunRoleLogout(Activity activity) {
        record("efunRoleLogout");
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        record("efunTrackEvent " + entity);
    }

    public void getGameInhertitCode(Activity activity) {
        record("getGameInhertitCode");
    }

    public void efunPushScheduleLocal(Activity activity, EfunPushEntity entity) {
        record("efunPushScheduleLocal " + entity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode + " " + resultCode);
    }
}
