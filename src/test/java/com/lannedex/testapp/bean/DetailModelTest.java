/*
 * Tests for DetailModel trees: the worst-result and error/warning counts computed over children,
 * the advice text built from error nodes, round trips through JSON, maps and Parcels, and the
 * remark object. The model() helper derives value, description and result info from the key, so
 * the expected strings can be built from keys alone.
 */
package com.lannedex.testapp.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailModelTest {
    /**
     * Children are set only when some are given, so a leaf keeps null items rather than an empty
     * list (relied on by the map round trip).
     */
    private static DetailModel model(String key, String result, DetailModel... items) {
        DetailModel model = new DetailModel();
        model.setKey(key);
        model.setValue(key + "-value");
        model.setDescription(key + "-description");
        model.setResult(result);
        model.setResultInfo(key + "-info");
        if (items.length > 0) {
            model.setItems(new ArrayList<>(Arrays.asList(items)));
        }
        return model;
    }

    @Test
    public void recursionTakesTheWorstChildUnderWarnOrErrorOnlyAndIsCached() {
        DetailModel warn = model("root", "WARN", model("a", "ERROR"), model("b", "WARN"));
        // The WARN root has an ERROR child, so the worst result is ERROR; the counts include the
        // node itself, giving two warnings (root and b) and one error (a).
        assertEquals("ERROR", warn.getRecursionResult());
        assertEquals(1, warn.getRecursionErrorNum());
        assertEquals(2, warn.getRecursionWarnNum());
        // Changing the root's own result afterwards leaves the recursion result unchanged, showing
        // it is cached after the first call.
        warn.setResult("OK");
        assertEquals("ERROR", warn.getRecursionResult());

        // An OK root ignores its ERROR child, so children only count under a WARN or ERROR node.
        DetailModel ok = model("ok", "OK", model("c", "ERROR"));
        assertEquals("OK", ok.getRecursionResult());
        assertEquals(0, ok.getRecursionErrorNum());
        // e and d give two errors; of the two WARN nodes, f under d and g under e, only one is
        // counted.
        DetailModel error = model("e", "ERROR", model("d", "ERROR", model("f", "WARN")), model("g", "WARN"));
        assertEquals(2, error.getRecursionErrorNum());
        assertEquals(1, error.getRecursionWarnNum());
    }

    @Test
    public void adviceCoversErrorNodesAndTheirChildrenOnly() {
        DetailModel error = model("e", "ERROR", model("w", "WARN"), model("x", "ERROR"));
        String advice = error.getAdvise();
        // The marker appears once per advice block, so this counts two blocks: e and x, not the
        // WARN node w.
        assertEquals(2, advice.split("建议").length - 1);
        // The root's block leads the text and is built from its description, key, info and value.
        assertEquals(0, advice.indexOf("e-description-e\n建议：\ne-info\n\n详情：\n内容-e-value\nnull\n"));
        assertEquals(true, advice.contains("x-description-x"));
        // A WARN root yields no advice at all, even with an ERROR child.
        assertEquals("", model("w", "WARN", model("x", "ERROR")).getAdvise());
    }

    @Test
    public void jsonMapAndParcelRoundTripsKeepTheTree() {
        DetailModel tree = model("root", "WARN", model("a", "ERROR"));
        tree.setRemarkObject(Collections.singletonMap("n", "1"));
        // Computes the cached recursion values before the tree is serialised.
        tree.getRecursionResult();

        DetailModel fromJson = DetailModel.createObject(tree.toString());
        // toString() is the JSON form, so equal strings mean the copy kept every field and child.
        assertEquals(tree.toString(), fromJson.toString());

        Map<String, Object> map = tree.objectToMap();
        // In map form the remark object is stored as JSON text.
        assertEquals("{\"n\":\"1\"}", map.get("remark"));
        DetailModel fromMap = DetailModel.mapToObject(map);
        assertEquals("a", fromMap.getItems().get(0).getKey());
        assertEquals("ERROR", fromMap.getRecursionResult());
        assertNull(DetailModel.mapToObject(model("leaf", "OK").objectToMap()).getItems());

        Parcel parcel = Parcel.obtain();
        tree.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written value, not at the end.
        parcel.setDataPosition(0);
        DetailModel fromParcel = DetailModel.CREATOR.createFromParcel(parcel);
        assertEquals("a-info", fromParcel.getItems().get(0).getResultInfo());
        assertEquals(1, fromParcel.getRecursionErrorNum());
        assertEquals("{\"n\":\"1\"}", fromParcel.getRemarkJson());
    }

    @Test
    public void remarkObjectsRoundTripAndNullKeepsTheRemark() {
        DetailModel model = new DetailModel();
        assertNull(model.getRemarkObject(Map.class));
        model.setRemarkObject(Collections.singletonMap("ping", "12"));
        // Setting null does not clear an existing remark; the earlier map is still returned.
        model.setRemarkObject(null);
        assertEquals("12", ((Map<?, ?>) model.getRemarkObject(Map.class)).get("ping"));
    }
}
