/*
 * Gathers configuration values and the signing certificate fingerprints of the host app. Each is
 * sent as a JSON message with type and data through ConnectionUtil.saveData2Eason, which does
 * nothing outside test mode. getConfig fills a list of keys with the app's string resources, and
 * getSignatureInfo hashes the first signature. Each failure is caught and printed, so neither
 * public method throws.
 */
package com.lannedex.testapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {

    public static void getConfig(Context context, String json) {
        Log.i("eason", "ConfigUtil.getConfig : " + json);
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // config_keys is itself a JSON object stored as a string; if it is absent or empty,
            // the call ends without sending anything.
            String configStr = jsonObject.optString("config_keys");
            if (TextUtils.isEmpty(configStr)) {
                return;
            }
            JSONObject configJsonObject = new JSONObject(configStr);

            Iterator<String> keys = configJsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Only existing keys are overwritten, so the key set does not change while it is
                // being iterated.
                configJsonObject.put(key, getStringbyKey(context, key));
            }

            JSONObject childObj = new JSONObject();
            childObj.put("type", "config");
            childObj.put("data", configJsonObject.toString());

            String result = childObj.toString();
            Log.i("eason", "ConfigUtil.getConfig result : " + result);
            ConnectionUtil.saveData2Eason(result);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getStringbyKey(Context context, String key) {
        try {
            // getIdentifier returns 0 for an unknown name and getString(0) then throws; the
            // exception is caught, so a missing resource becomes an empty string.
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return context.getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void getSignatureInfo(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            String packageName = context.getPackageName();
            jsonObject.put("package_name", packageName);

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            Signature[] arrSignature = packageInfo.signatures;
            if (arrSignature != null && arrSignature.length != 0) {
                // Only the first signature is used.
                Signature sig = arrSignature[0];
                // SHA is the standard alias for SHA-1, so HashKey and sha1 come from the same
                // digest: one is Base64 with the DEFAULT flag, which ends in a newline, and the
                // other is hex.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(sig.toByteArray());
                final String key = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                jsonObject.put("HashKey", key);

                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(arrSignature[0].toByteArray());
                String sha1 = byteArrayToHex(digest.digest());
                if (!TextUtils.isEmpty(sha1)) {
                    int lenth = sha1.length();
                    if (lenth > 2 && !sha1.contains(":")) {
                        StringBuilder builder = new StringBuilder(sha1);
                        // Puts a colon after every pair of hex digits. Each insert makes the
                        // string one longer, so i++ plus the loop's step of 2 skips the colon and
                        // the next pair. Example: ABCDEF gets a colon at 2, giving AB:CDEF, then
                        // at 5, giving AB:CD:EF; i then reaches 8 and the loop stops, with no
                        // trailing colon.
                        for (int i = 2; i < builder.length(); i += 2) {
                            builder.insert(i, ':');
                            i++;
                        }
                        sha1 = builder.toString();
                        jsonObject.put("sha1", sha1);
                    }
                }
            }

            JSONObject childObj = new JSONObject();
            childObj.put("type", "SIGNATURES");
            childObj.put("data", jsonObject.toString());
            ConnectionUtil.saveData2Eason(childObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String byteArrayToHex(byte[] ba) {
        try {
            char[] toDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                    'B', 'C', 'D', 'E', 'F'};
            char[] sb = new char[ba.length * 2];
            int index = 0;
            for (byte b : ba) {
                // b is widened with sign extension, so the mask keeps only the high nibble; the
                // byte 0xA5 gives A, then 5. A null array throws inside the try and yields an
                // empty string.
                sb[index++] = toDigits[(b >>> 4) & 0xf];
                sb[index++] = toDigits[b & 0xf];
            }

            return new String(sb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
