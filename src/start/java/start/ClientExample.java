/*
 * Calls each LogUtil level once and shows a toast, printing the toast text Robolectric recorded.
 * It then builds a DetailModel tree (network over login and dns, login over token) and prints its
 * recursive result, error and warning counts and remark. The tree is passed through JSON, a map
 * and a Parcel, and each copy is printed so it can be compared with the first. Last, the package
 * gets a signing certificate in Robolectric's package manager so ConfigUtil.getSignatureInfo has
 * one to read.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Parcel;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.ConfigUtil;
import com.lannedex.testapp.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.shadows.ShadowToast;

/**
 * Example of the Test APP client library (com.lannedex.testapp) in the running app: the calls the
 * app itself does not make, sent to the Test APP stand-in, and a DetailModel tree.
 */
public class ClientExample {
    public static void run(Activity activity) {
        LogUtil.v("example", "a verbose line");
        LogUtil.d("example", "a debug line");
        LogUtil.i("example", "an info line");
        LogUtil.w("example", "a warning");
        LogUtil.e("example", "an error", new IllegalStateException("example failure"));
        LogUtil.toast(activity, "a toast for the tester");
        System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        LogUtil.logVersion("example", "2.1.0");

        DetailModel report = model("network", "WARN", "check the connection");
        DetailModel login = model("login", "ERROR", "sign in again");
        // Children are set before the parent is attached, so login already carries token when
        // report's counts are read.
        login.setItems(new ArrayList<>(Collections.singletonList(model("token", "WARN", "token expires soon"))));
        report.setItems(new ArrayList<>(java.util.Arrays.asList(login, model("dns", "OK", ""))));
        report.setRemarkObject(Collections.singletonMap("ping", 120));
        System.out.println("report: " + report.getRecursionResult() + ", errors " + report.getRecursionErrorNum()
                + ", warnings " + report.getRecursionWarnNum() + ", remark " + report.getRemarkObject(java.util.Map.class));
        System.out.print("advice of login:\n" + login.getAdvise());
        System.out.println("JSON round trip: " + DetailModel.createObject(report.toString()));
        System.out.println("map round trip: " + DetailModel.mapToObject(report.objectToMap()));
        Parcel parcel = Parcel.obtain();
        report.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; it is rewound so createFromParcel reads from the
        // first byte.
        parcel.setDataPosition(0);
        System.out.println("Parcel round trip: " + DetailModel.CREATOR.createFromParcel(parcel));
        // The parcel is recycled only after it has been read.
        parcel.recycle();
        LogUtil.report(report);

        // The app as its signing certificate signed it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("example signing certificate".getBytes())};
        ConfigUtil.getSignatureInfo(activity);
    }

    /**
     * Value and description come from the key, so "dns" gets "dns value" and "dns check".
     */
    private static DetailModel model(String key, String result, String resultInfo) {
        DetailModel model = new DetailModel();
        model.setKey(key);
        model.setValue(key + " value");
        model.setDescription(key + " check");
        model.setResult(result);
        model.setResultInfo(resultInfo);
        return model;
    }
}
