/*
 * Bridges JSON requests from the game's script side to the Efun SDK on Android and sends each
 * answer back through setRet, tagged with the number of the request it answers. init stores the
 * activity that every later call uses, starts the SDK and applies a saved language or one derived
 * from the system locale. doSdkReq parses a request and dispatches on the command number to one
 * handler. Most handlers reply at once, while login, pay, unbind and the promo checks reply later
 * from SDK callbacks. The lifecycle overrides forward activity events to the SDK, and the chosen
 * language persists in the "language" preferences between starts.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.core.tools.EfunToast;
import com.efun.googlepay.bean.PromoType;
import com.efun.googlepay.callback.CheckPromoCallback;
import com.efun.googlepay.callback.ConsumePromoCallback;
import com.efun.interfaces.feature.share.util.EfunFacebookShare;
import com.efun.interfaces.feature.share.util.EfunTwitterShare;
import com.efun.platform.login.comm.bean.LoginParameters;
import com.efun.platform.login.comm.callback.EfunLogoutListener;
import com.efun.platform.login.comm.callback.OnEfunLoginListener;
import com.efun.sdk.callback.EfunCheckPromoCallback;
import com.efun.sdk.callback.EfunConsumePromoCallback;
import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.callback.EfunUnbindAccountCallback;
import com.efun.sdk.callback.EfunWebviewCallback;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.constant.EfunPayType;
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
import com.gp.seyw.global.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AsynSdkReq and uses its curActivity, mSdkCmd, isSdkInit, parseReq, setRet and doSdkQuit,
 * none of which are declared in this class.
 */
public class PfHandlerImp extends AsynSdkReq {
	/**
	 * Command codes 101 to 108 extend the numbers handled inline in doSdkReq (1, 2, 3, 5, 7, 8),
	 * and each one is echoed as the tag of its reply.
	 */
	private static final int SDK_REQ_UNBINDACCOUNT = 101;
	private static final int SDK_REQ_COMMENT       = 102;
	private static final int SDK_REQ_GETGAMEINHERTITCODE       = 103;
	private static final int  SDK_REQ_LOCAL_PUSH                = 104;
    private static final  int SDK_REQ_OPEN_FB_URL               = 105;
    private static final int SDK_REQ_SETLANGUAGE   = 106;
	private final static int SDK_REQ_CHECK_GOOGLEPROMOPURCHASE   = 107;
	private final static int SDK_REQ_CONSUME_GOOGLEPROMOPURCHASE   = 108;
	/**
	 * These are values of a share request's pfType field, not command codes; they select the
	 * Facebook picture share, the Twitter share or the Facebook link share.
	 */
	private final static int FACE_BOOK_PIC  = 0;
	private final static int TWITTER      = 1;
	private final static int FACE_BOOK_URL = 2;

	@Override
	public void init(Activity curAct) {
		// Stored first because the SDK initialisation, the preferences read and every later
		// handler all go through curActivity.
		curActivity = curAct;
		EfunSDK.getInstance().initial(curActivity);
		// An empty result means no code was ever saved, so the first start falls back to the
		// system language and persists it; later starts reuse the saved code even if the device
		// locale changes.
		String defLanguageType = curAct.getSharedPreferences("language", curAct.MODE_PRIVATE).getString("languageCode", "");
		if ("".equals(defLanguageType)){
			defLanguageType = getLanguageCode();
			saveLanguage(defLanguageType);
		}
		// Enum.valueOf throws IllegalArgumentException for a name that is not an EfunLanguageEnum
		// constant, so every saved code must be one of its constant names.
		EfunLanguageEnum type = EfunLanguageEnum.valueOf(defLanguageType);
		EfunSDK.getInstance().efunSetLanguage(curActivity, type);

		// Set only after initialisation and language setup finish; an exception above leaves the
		// flag false.
		isSdkInit = true;
	}




	// 获取系统默认语言
	private String getLocalLanguage(){
		String lang = null;
		// From API 24 (N) the configuration holds a locale list whose first entry is the primary
		// one; older releases expose a single locale field. Both branches return the bare
		// language, for example "fr" with no country.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			lang = curActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
		}else{
			lang = curActivity.getResources().getConfiguration().locale.getLanguage();
		}
        return  lang;
	}

	/**
	 * @return 与系统语言匹配的语言代码，无匹配时返回en_US
     */
	private String getLanguageCode() {
		String languageCode = "en_US";
		String [] languageCodes={"zh_CH","en_US","fr_FR","de_DE","pt_PT","es_ES"};
		String lang = getLocalLanguage();
		for (String s : languageCodes) {
			// The match is a substring test: a system language "de" is contained in "de_DE", so
			// "de_DE" is returned, while "ja" matches no entry and the "en_US" default stays. The
			// break keeps the first hit.
			if (s.contains(lang)) {
				languageCode = s;
				break;
			}

		}
		return languageCode;
	}

	@Override
	public void doSdkReq(JSONObject sdkReq) {

        JSONObject paramJson = parseReq(sdkReq);
        // A request that parseReq cannot turn into parameters ends here without any reply.
        if (paramJson == null){
           return;
        }

        // Dispatches on the inherited mSdkCmd, not on a field of paramJson.
        switch (mSdkCmd) {
        case 1: // 登录
             this.doSdkLogin(paramJson);
             break;

        case 2: // 支付
             this.doSdkPay(paramJson);
             break;

        case 3: // 退出
             this.doSdkQuit(paramJson);
             break;

        case 7: // 分享
             this.doSdkShare(paramJson);
             break;
        
        case 8: // 登出
            this.doSdkLogout();
            break; 
            
        case SDK_REQ_UNBINDACCOUNT:
        	 this.doSdkUnbindAccount();
             break; 
        case SDK_REQ_COMMENT:
        	 doSdkComment(paramJson);
             break;
        case SDK_REQ_LOCAL_PUSH:
			 this.doSdkLocalPush();
			 break;
		case SDK_REQ_OPEN_FB_URL:
			 this.openUrl(paramJson);
			 break;
		case SDK_REQ_GETGAMEINHERTITCODE:
			doSdkGameInhertitCode();
			break;
        case SDK_REQ_SETLANGUAGE:
        	 this.setLanguage(paramJson);
        	 break;
		case SDK_REQ_CHECK_GOOGLEPROMOPURCHASE:
			 this.checkGooglePromoPurchase(paramJson);
			break;

		case SDK_REQ_CONSUME_GOOGLEPROMOPURCHASE:
			 this.consumeGooglePromoPurchase(paramJson);
			 break;

        case 5: // 上报数据
            sendSdkData(paramJson);
            break;

        // An unknown command still gets a reply with no data, tagged with that same unknown
        // number.
        default:
             setRet(1, 2, 0, null, mSdkCmd);
        }

	}

	private void consumeGooglePromoPurchase(JSONObject paramJson){
		// Builds the consume request from the user and role fields with the pre-registration promo
		// type; fields absent from the request become empty strings through optString.
		EfunSDK.getInstance().consumeGooglePromoPurchase(curActivity, new EfunConsumePromoOrdersEntity(paramJson.optString("userId"),
				paramJson.optString("serverId"), paramJson.optString("roleId"),
				paramJson.optString("roleName"), paramJson.optString("roleLevel"), PromoType.PRE_REGISTRATION,
				new EfunConsumePromoCallback() {
					@Override
					public void onConsumeFinish(ConsumePromoCallback.ConsumePromoResult consumePromoResult, List<String> skudetails) {
						JSONObject json = new JSONObject();
						try {
							// consume_success maps to errno 0, and no_order, consume_failed and
							// repeat_consume map to -1. Any other result leaves errno unset, so
							// the reply is "{}".
							switch (consumePromoResult){
								case consume_success:
									json.put("errno", 0);
									break;

								case no_order:
									json.put("errno", -1);
									break;

								case consume_failed:
									json.put("errno", -1);
									break;

								case repeat_consume:
									json.put("errno", -1);
									break;

								default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setRet(1,
								2, 0, json.toString(),
								SDK_REQ_CONSUME_GOOGLEPROMOPURCHASE);
					}
				}));
		// Sent right after the consume call is issued, so the caller gets two replies tagged 108:
		// this one with no data and the later one from the callback with errno.
		setRet(1, 2, 0, null,
				SDK_REQ_CONSUME_GOOGLEPROMOPURCHASE);
	}

	private void checkGooglePromoPurchase(JSONObject paramJson){
		EfunSDK.getInstance().checkGooglePromoPurchase(curActivity, new EfunCheckPromoOrdersEntity(paramJson.optString("userId"),
				paramJson.optString("serverId"), paramJson.optString("roleId"),
				paramJson.optString("roleName"), paramJson.optString("roleLevel"), PromoType.PRE_REGISTRATION,
				new EfunCheckPromoCallback() {
					@Override
					public void onCheckFinish(CheckPromoCallback.CheckPromoResult checkPromoResult, List<String> skudetails) {
						JSONObject json = new JSONObject();
						try {
							// Only query_success gives errno 0; every other result gives -1.
							switch (checkPromoResult){
								case query_success:
									json.put("errno", 0);
									break;

								default:
									json.put("errno", -1);
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setRet(1,
								2, 0, json.toString(),
								SDK_REQ_CHECK_GOOGLEPROMOPURCHASE);
					}
				}));
		// As with consume, an immediate reply with no data precedes the callback's reply, and both
		// are tagged 107.
		setRet(1, 2, 0, null,
				SDK_REQ_CHECK_GOOGLEPROMOPURCHASE);
	}

	private void showPlatform(JSONObject paramJson) {
		EfunPlatformEntity platformEntity = new EfunPlatformEntity(paramJson.optString("userId"),
				paramJson.optString("serverId"), paramJson.optString("roleId"), paramJson.optString("roleName"),
				paramJson.optString("roleLevel"), "");
		// Any platform already present is destroyed before the one for this role is shown.
		EfunSDK.getInstance().efunDestoryPlatform(curActivity);
		EfunSDK.getInstance().efunShowPlatform(curActivity, platformEntity);
	}

	private void efunRoleLogin(JSONObject paramJson){
		EfunRoleEntity roleEntity = new EfunRoleEntity(paramJson.optString("userId"),
				paramJson.optString("serverId"), paramJson.optString("serverName"),
				paramJson.optString("roleId"),paramJson.optString("roleName"),
				paramJson.optString("roleLevel"));
		EfunSDK.getInstance().efunRoleLogin(curActivity, roleEntity);
	}

	private void setLanguage(JSONObject paramJson){
		// valueOf runs before saveLanguage, so an unknown code throws before anything is stored,
		// applied or replied.
		String lang = paramJson.optString("languageCode");
		EfunLanguageEnum type = EfunLanguageEnum.valueOf(lang);
		saveLanguage(lang);
		EfunSDK.getInstance().efunSetLanguage(curActivity, type);
		// The platform is removed after a language change; the next "loginRole" report in
		// sendSdkData shows it again through showPlatform.
		EfunSDK.getInstance().efunDestoryPlatform(curActivity);
		setRet(1, 2, 0, null, SDK_REQ_SETLANGUAGE);
	}

	private void saveLanguage(String lang){
		SharedPreferences preferences = curActivity.getSharedPreferences("language", curActivity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("languageCode", lang);
		// apply writes to disk in the background, but reads in the same process see the new value
		// at once.
		editor.apply();
	}

	private void sendSdkData(JSONObject paramJson) {
		String event = paramJson.optString("event");
		// A "loginRole" report shows the platform and then registers the role login; any other
		// event name goes to the tracking call unchanged. Both paths reply on command 5 without
		// waiting for the SDK.
		if ("loginRole".equals(event)){
			showPlatform(paramJson);
			efunRoleLogin(paramJson);
		}else {
			sendSdkEvent(paramJson);
		}
		setRet(1, 2, 0, null, 5);
	}

	// 上报追踪事件
	private void sendSdkEvent(JSONObject paramJson){
		// The request's "event" string becomes the tracking event name, and missing fields become
		// empty strings.
		EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(paramJson.optString("event"))
				.setUserId(paramJson.optString("userId"))
				.setRoleInfo(paramJson.optString("roleId"), paramJson.optString("roleName"), paramJson.optString("roleLevel"))
				.setServerInfo(paramJson.optString("serverId"), paramJson.optString("serverName"))
				.build();
		EfunSDK.getInstance().efunTrackEvent(curActivity, entity);
	}

	

	private void doSdkGameInhertitCode() {

		// The code's result is not returned here; the reply carries no data.
		EfunSDK.getInstance().getGameInhertitCode(curActivity);
		setRet(1, 2, 0, null, SDK_REQ_GETGAMEINHERTITCODE);

	}

	private void doSdkLocalPush() {
        // The push content and wait time are fixed in this method rather than read from the
        // request.
        EfunPushEntity entity = new EfunPushEntity.BuildPushScheduleLocal().setKey("key1")
        		.setTitle("key1推送").setBody("测试的key1推送内容").setWaitTime(10).build();
        EfunSDK.getInstance().efunPushScheduleLocal(curActivity, entity);
        setRet(1, 2, 0, null, SDK_REQ_LOCAL_PUSH);
	}

	private void doSdkComment(JSONObject paramJson) {

		// The comment page is built from fixed values and never reads paramJson. onFinish is
		// empty, so closing the page sends nothing, and the only reply is the immediate one below.
		EfunWebPageEntity efunWebPageEntity = EfunWebPageEntity.getAppCommentEntity("10234", "角色名", "1002",
				"20", new EfunWebviewCallback() {

					@Override
					public void onFinish() {

					}
				});
		EfunSDK.getInstance().efunOpenWebPage(curActivity, efunWebPageEntity);
		setRet(1, 2, 0, null, SDK_REQ_COMMENT);
	}

	private void doSdkShare(JSONObject paramJson) {
		
		// Defaults to 0, so a request without pfType shares a local picture to Facebook.
		int pfType = paramJson.optInt("pfType", 0);
		// Tracking runs before the share, using the share request's own "event" field.
		sendSdkEvent(paramJson);
		// A pfType other than 0, 1 or 2 shares nothing but still reaches the tracking call and the
		// reply.
		switch(pfType){
		case FACE_BOOK_PIC:
			facebookLocalPicShare();
			break;
		case TWITTER:
			twitterShare(paramJson);
			break;
		case FACE_BOOK_URL:
			facebookOnlineShare(paramJson);
			break;
		}
		setRet(1, 2, 0, null, 7);
	}
	
	private void facebookLocalPicShare(){
		//获取游戏要分享的本地图片对象
		String imagePath = covertImgToSdCard(System.currentTimeMillis()+".png");
		// When the copy fails, imagePath is "" and getLoacalBitmap returns null.
		Bitmap bitmap = getLoacalBitmap(imagePath);
		// The share callbacks only show a toast; the caller learns nothing of the outcome because
		// doSdkShare has already replied.
		EfunShareEntity shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(new Bitmap[]{bitmap}, new EfunShareCallback() {
			@Override
			public void onShareSuccess(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_ok);
			}
			
			@Override
			public void onShareFail(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_fail);				
			}
		});
		EfunSDK.getInstance().efunShare(curActivity, shareEntity);
		
	}
	
	private void facebookOnlineShare(JSONObject paramJson){
		// Every share field defaults to an empty string when the request lacks it.
		EfunShareEntity shareEntity = EfunFacebookShare.getFBOnlineShareEntity(paramJson.optString("shareUrl", ""), paramJson.optString("sharePicUrl", ""), paramJson.optString("caption", ""), paramJson.optString("description", ""), new EfunShareCallback() {
			
			@Override
			public void onShareSuccess(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_ok);
			}
			
			@Override
			public void onShareFail(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_fail);				
			}
		});
		EfunSDK.getInstance().efunShare(curActivity, shareEntity);
		
	}
	
	private void twitterShare(JSONObject paramJson){
		
		String imagePath = covertImgToSdCard(System.currentTimeMillis()+".png");
		// Twitter is given a file path rather than a decoded bitmap, and that path is "" when the
		// copy did not happen.
		EfunShareEntity shareEntity =EfunTwitterShare.getTwitterShareEntity(paramJson.optString("shareUrl", ""), imagePath, paramJson.optString("description", ""), new EfunShareCallback() {
			
			@Override
			public void onShareSuccess(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_ok);
			}
			
			@Override
			public void onShareFail(Bundle bundle) {
				EfunToast.showS(curActivity,R.string.share_fail);				
			}
		});
		EfunSDK.getInstance().efunShare(curActivity, shareEntity);
		
	}

	/**
	 * Copies the app's internal screenshot.png into lhsgz/screenShot/ on external storage under
	 * the given name and returns the new path.
	 */
	public static String covertImgToSdCard(String name) {
		// 判断SD卡是否存在
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String sdPath = Environment.getExternalStorageDirectory() + "/lhsgz/screenShot/";
			File filePath = new File(sdPath);
			// Creates the whole folder chain on first use.
			if (!filePath.exists())
				filePath.mkdirs();

			String copyPath = sdPath + name;

			// The source is always the fixed file screenshot.png in the app's internal files
			// directory; this method only copies it.
			File screenshot = new File(AppActivity.getContext().getFilesDir().toString() + "/screenshot.png");

			if (screenshot.exists()) {
				InputStream is = null;
				OutputStream os = null;
				try {
					is = new FileInputStream(screenshot);
					os = new FileOutputStream(copyPath);
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read returns -1 at the end of the file.
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The finally block still closes both streams after this early return.
					return "";
				} finally {
					try {
						if (is != null) is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (os != null) os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// An empty string means storage is not mounted, there is no screenshot to copy or
				// the copy failed.
				return copyPath;
			}
		}
		return "";
	}
	
	 /**  
     * 加载本地图片  
     * @param url  
     * @return  
     */   
	public static Bitmap getLoacalBitmap(String url) {
		// Returns null when the file cannot be opened, since FileNotFoundException is an
		// IOException (an empty path included), or when BitmapFactory cannot decode the data.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

    private void openUrl(JSONObject paramJson){
        // A missing "url" becomes "", which is still parsed and sent.
        String url = paramJson.optString("url");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
       
        intent.setData(content_url);
        // startActivity throws ActivityNotFoundException if no app can view the URI, and in that
        // case the reply below is never sent.
        curActivity.startActivity(intent);
        setRet(1, 2, 0, null, SDK_REQ_OPEN_FB_URL);
    }

	private void doSdkLogin(JSONObject paramJson) {
        // The result comes only through this listener; efunLogin returns nothing that is used
        // here.
        EfunLoginEntity loginEntity = new EfunLoginEntity(new OnEfunLoginListener(){

			@Override
			public void onFinishLoginProcess(LoginParameters loginParameters) {

				JSONObject tmpJson = new JSONObject();

		          // Codes "1000" and "1006" are treated as success and "1101" opens the exit
		          // dialog; any other code sends no reply.
		          if ("1000".equals(loginParameters.getCode()) || "1006".equals(loginParameters.getCode())) {
					  	//登录成功
		        	    String sign = loginParameters.getSign();
		        	    String userId = loginParameters.getUserId() + "";
		        	    String timestamp = loginParameters.getTimestamp() + "";
		        	    String fbId = loginParameters.getFbId();
		        	    String portrait = loginParameters.getUserIconUrl();
		        	    // When the uuid file is absent loadFromSDFile returns null, and org.json's
		        	    // put with a null value removes the key, so "extra" then carries only
		        	    // "timestamp".
		        	    String uuid = loadFromSDFile();
		        	    JSONObject extra = new JSONObject();
		        	    try {
							extra.put("timestamp", timestamp);
							extra.put("uuid", uuid);

							// "extra" is stored as a JSON string nested inside tmpJson, not as an
							// object, so the reader must parse it a second time.
							tmpJson.put("errno", 1);
			                tmpJson.put("uid", userId);
			                tmpJson.put("sign", sign);
			                tmpJson.put("extra", extra.toString());

			                // Inside the try, so a JSONException from any put above skips the
			                // reply entirely.
			                setRet(1, 2, 0, tmpJson.toString(), 1);

						} catch (JSONException e) {
							e.printStackTrace();
						}

		          }else if ("1101".equals(loginParameters.getCode())){
		        	  // The dialog cannot be cancelled, so the user must pick a button: the
		        	  // positive one finishes the activity without a reply, and the neutral one
		        	  // replies errno 2 on command 1.
		        	  AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
					  
		        	  builder.setTitle(R.string.text_tip);
					  builder.setCancelable(false);
					  builder.setMessage(R.string.text_exitgamecontent);
					  builder.setPositiveButton(R.string.text_exitgameok, new DialogInterface.OnClickListener()
					  {
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								curActivity.finish();
							}
					  }).setNeutralButton(R.string.text_exitgamecancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								try {
									tmpJson.put("errno", 2);
									setRet(1, 2, 0, tmpJson.toString(), 1);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
					  	 
					AlertDialog dialog = builder.create();
					dialog.show();    	
		          }
		          
				
			}
        	
        })  ;
        loginEntity.setAutoLogin(false);
        EfunSDK.getInstance().efunLogin(curActivity, loginEntity);
	}
	
	private void doSdkLogout()
	{
		// afterLogout is empty, so the reply below is sent without waiting for the SDK to finish
		// logging out.
		EfunLogoutEntity logoutEntity = new EfunLogoutEntity(new EfunLogoutListener (){

			@Override
			public void afterLogout() {				
			}
			
		});
        EfunSDK.getInstance().efunLogout(curActivity, logoutEntity);
        JSONObject tmpJson = new JSONObject();

        try {
            tmpJson.put("errno", 21);
        } catch (JSONException e) {
        	e.printStackTrace();
        }

		// After the logout request the role is logged out and the platform destroyed; the reply
		// then carries errno 21 on command 8.
		EfunSDK.getInstance().efunRoleLogout(curActivity);
		EfunSDK.getInstance().efunDestoryPlatform(curActivity);
        setRet(1, 2, 0, tmpJson.toString(), 8);
	}

	private void doSdkPay(JSONObject paramJson) {
		float price   = Float.parseFloat(paramJson.optString("productPrice", "0"));
		// Defaults to 1, so a request without itemNum pays for one unit.
		int   itemNum = paramJson.optInt("itemNum", 1);

		// The total is itemNum times the unit price and is sent as text with two decimals: "0.99"
		// and 3 items give "2.97", with a point on any device locale. A productPrice that is not a
		// number makes parseFloat throw NumberFormatException.
		Float totalPrice = itemNum * price;

		// The arguments are positional: missing ids default to "0", roleLevel to "1" and roleName
		// to "".
		EfunPayEntity efunPayEntity = new EfunPayEntity(
				EfunPayType.PAY_GOOGLE,
				paramJson.optString("userId", "0"),
				paramJson.optString("serverId", "0"),
				paramJson.optString("roleId", "0"),
				paramJson.optString("roleName", ""),
				paramJson.optString("roleLevel", "1"),
				paramJson.optString("orderId", "0"),
				paramJson.optString("productId", "0"),
				"100",
				String.format(Locale.US, "%.2f", totalPrice),
				new EfunPayCallBack() {
					// Success replies errno 11 and failure errno 13, both on command 2; no reply
					// is sent until one of these runs.
					@Override
					public void onPaySuccess(Bundle bundle) {
						JSONObject tmpJson = new JSONObject();
						try {
							tmpJson.put("errno", 11);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setRet(1, 2, 0, tmpJson.toString(), 2);

					}
					@Override
					public void onPayFailure(Bundle bundle) {
						JSONObject tmpJson = new JSONObject();
						try {
							tmpJson.put("errno", 13);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						setRet(1, 2, 0, tmpJson.toString(), 2);
					}
				});
		EfunSDK.getInstance().efunPay(curActivity, efunPayEntity);
	}

	@Override
	protected void doSdkQuit(JSONObject paramJson) {
		// The base class handles the quit first, and the reply on command 3 is sent only after it
		// returns.
		super.doSdkQuit(paramJson);
	  setRet(1, 2, 0, null, 3);
	}
	
	private void doSdkUnbindAccount(){
		// Success replies errno 21, the same value the logout reply uses, and failure replies with
		// no data; both are tagged 101 and come only from these callbacks.
		EfunUnbindAccountEntity accountEntity = new EfunUnbindAccountEntity(new EfunUnbindAccountCallback() {

			@Override
			public void onUnbindSuccess(int resultCode, String accToken) {
				JSONObject tmpJson = new JSONObject();

		        try {
		            tmpJson.put("errno", 21);
		        } catch (JSONException e) {
		        	e.printStackTrace();
		        }
		        setRet(1, 2, 0, tmpJson.toString(), SDK_REQ_UNBINDACCOUNT);
			}

			@Override
			public void onUnbindFailed(String msg) {
				setRet(1, 2, 0, null, SDK_REQ_UNBINDACCOUNT);
			}
		});

		
		EfunSDK.getInstance().efunUnbindAccount(curActivity, accountEntity);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override passes the event to the SDK with the stored activity.
        EfunSDK.getInstance().onCreate(curActivity, savedInstanceState);
    }

    @Override
    protected void onResume() {
        EfunSDK.getInstance().onResume(curActivity);
    }

    @Override
    protected void onStart() {
        EfunSDK.getInstance().onStart(curActivity);
    }

    @Override
    protected void onRestart() {

        EfunSDK.getInstance().onRestart(curActivity);
    }

    @Override
    protected void onPause() {
        EfunSDK.getInstance().onPause(curActivity);
    }

    @Override
    protected void onStop() {
        EfunSDK.getInstance().onStop(curActivity);
    }

    @Override
    protected void onDestroy() {
		// The platform is destroyed before the SDK's own onDestroy runs.
		EfunSDK.getInstance().efunDestoryPlatform(curActivity);
        EfunSDK.getInstance().onDestroy(curActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       EfunSDK.getInstance().onActivityResult(curActivity,requestCode, resultCode, data);
    }

	/**
     * 加载SDCard文件
     * @return
     */
	private String loadFromSDFile(){
        // Returns null when the uuid file is missing, empty or cannot be read; otherwise it
        // returns the file's bytes decoded as UTF-8.
        String result = null;
        String uuidFilePath = Environment.getExternalStorageDirectory().toString()+ "/android/data/efun/efundata-uuid.txt";
       try{
    	   
           // get the input stream，FileInputStream需要指定到文件，而不是文件夹
    	   File file = new File(uuidFilePath);
           if(file.exists()) {
	           if(file.length() > 0) {
		           // The buffer is sized from the file length cast to int, so a single allocation
		           // holds the whole file.
		           byte[] buffer = new byte[(int) file.length()];
		           FileInputStream f = new FileInputStream(file);
		           f.read(buffer);
		           f.close();
		           result = new String(buffer, "UTF-8");
	           }
           }
            
       }catch(Exception e){
           e.printStackTrace();
       }
	       
	    return result;
    }

	/**
	 * The two getters supply the drawable resource ids for the web view's background and its
	 * button.
	 */
	@Override
	public int GetWebViewBgRes() {
		return R.mipmap.web_bg;
	}

	@Override
	public int GetWebViewBtnRes() {
		return R.mipmap.web_bt;
	}
}
