/*
 * Holds one check result as a tree: each node has key, value, description, a result string from
 * ResultType, advice text in resultInfo, an optional JSON remark and child items. Nodes move
 * between components as a Parcelable, are saved and restored as nested maps, and are sent out as
 * Gson JSON through toString. getRecursionResult walks the tree once to find the worst result and
 * the error and warning counts, and caches them in fields that start as UNKNOWN and -1. getAdvise
 * gathers report text from nodes whose own result is ERROR.
 */
package com.lannedex.testapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体类<br/>
 */
public class DetailModel implements Parcelable {

    private String key;
    private String value;
    private String description;
    private String result;
    private String resultInfo;
    /**
     * Child nodes, where null means no children; getRecursionResult, objectToMap and getAdvise
     * each recurse into them.
     */
    private ArrayList<DetailModel> items;
    private String remarkJson;

    /**
     * Shared by createObject; Gson skips static fields, so this never shows up in toString output.
     */
    private static final Gson gson = new Gson();

    public DetailModel() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later value. The counts come back from the parcel, but recursionResult starts
     * as UNKNOWN, so the first count getter recomputes them.
     */
    protected DetailModel(Parcel in) {
        key = in.readString();
        value = in.readString();
        description = in.readString();
        result = in.readString();
        resultInfo = in.readString();
        // a null list was written as -1 and is read back as null
        items = in.createTypedArrayList(CREATOR);
        remarkJson = in.readString();
        recursionErrorNum = in.readInt();
        recursionWarnNum = in.readInt();
    }

    public static DetailModel createObject(String json) {

        return gson.fromJson(json, DetailModel.class);
    }

    public static final Creator<DetailModel> CREATOR = new Creator<DetailModel>() {
        @Override
        public DetailModel createFromParcel(Parcel in) {
            return new DetailModel(in);
        }

        @Override
        public DetailModel[] newArray(int size) {
            return new DetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(result);
        dest.writeString(resultInfo);
        dest.writeTypedList(items);
        dest.writeString(remarkJson);
        dest.writeInt(recursionErrorNum);
        dest.writeInt(recursionWarnNum);
    }

    private static String formateJson(String json) {
        if (json == null || json.length() == 0) {
            return "";
        }
        try {
            if (json.startsWith("{")) {
                return new JSONObject(json).toString(4);
            } else if (json.startsWith("[")) {
                return new JSONArray(json).toString(4);
            }
            return json;
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * 对象转map，用于保存
     *
     * @return
     */
    public Map<String, Object> objectToMap() {
        // Children become a list of maps built recursively, and the items key is left out when
        // items is null. The remark goes under remark, not remarkJson, which is the key
        // mapToObject reads. The recursion caches are not saved.
        Map<String, Object> result = new HashMap<>();
        result.put("key", key);
        result.put("value", value);
        result.put("description", description);
        result.put("result", this.result);
        result.put("resultInfo", resultInfo);
        if (items != null) {
            ArrayList<Map<String, Object>> tmpItems = new ArrayList<>();
            for (DetailModel bean : items) {
                tmpItems.add(bean.objectToMap());
            }
            result.put("items", tmpItems);
        }
        result.put("remark", remarkJson);
        return result;
    }

    /**
     * map转对象，用于恢复
     *
     * @param result
     * @return
     */
    public static DetailModel mapToObject(Map<String, Object> result) {
        ArrayList<DetailModel> tmpItems = null;
        // items must be an ArrayList of maps shaped as objectToMap builds them, or a
        // ClassCastException is thrown. An absent or empty list restores items as null, so a node
        // saved with zero children comes back with null items.
        ArrayList<Map<String, Object>> tmpItemsMapList = (ArrayList<Map<String, Object>>) result.get("items");
        if (tmpItemsMapList != null && tmpItemsMapList.size() > 0) {
            tmpItems = new ArrayList<>();
            for (Map<String, Object> tmp : tmpItemsMapList) {
                tmpItems.add(mapToObject(tmp));
            }
        }

        DetailModel bean = new DetailModel();
        bean.setKey((String) result.get("key"));
        bean.setValue((String) result.get("value"));
        bean.setDescription((String) result.get("description"));
        bean.setResult((String) result.get("result"));
        bean.setResultInfo((String) result.get("resultInfo"));
        bean.setItems(tmpItems);
        bean.setRemarkJson((String) result.get("remark"));
        return bean;
    }

    /**
     * 将备注转换为对象
     *
     * @param cls
     * @return
     */
    public Object getRemarkObject(Class cls) {
        // A null remark gives null; otherwise Gson parses remarkJson into an instance of cls, so
        // the JSON must fit that class.
        if (remarkJson == null) {
            return null;
        }
        return new Gson().fromJson(remarkJson, cls);
    }

    /**
     * 将对象保存为json
     *
     * @param object
     */
    public void setRemarkObject(Object object) {
        // A null object is ignored, so this never clears a remark; only setRemarkJson can.
        if (object == null) {
            return;
        }
        remarkJson = new Gson().toJson(object);
    }

    /**
     * 获取递归子item中最严重的结果：OK，ERROR
     *
     * @return
     */
    private String recursionResult = ResultType.UNKNOWN;
    /**
     * -1 marks counts that have not been computed yet.
     */
    private int recursionErrorNum = -1;
    private int recursionWarnNum = -1;

    public String getRecursionResult() {
        // Any value other than UNKNOWN is returned at once without visiting items again, so later
        // changes to result or items are not seen. A null result is cached the same way.
        if (!ResultType.UNKNOWN.equals(recursionResult)) {
            return recursionResult;
        } else {
            // Seeds the values from this node's own result, where its own ERROR or WARN counts as
            // 1.
            recursionResult = result;
            if (ResultType.ERROR.equals(recursionResult)) {
                recursionErrorNum = 1;
                recursionWarnNum = 0;
            } else if (ResultType.WARN.equals(recursionResult)) {
                recursionErrorNum = 0;
                recursionWarnNum = 1;
            } else {
                recursionErrorNum = 0;
                recursionWarnNum = 0;
            }
        }

        // 递归处理子项
        if (items == null) {
            return recursionResult;
        }

        String childResult;
        // Each child's total result counts once; the child's own counts are not added. Children of
        // a node that is neither ERROR nor WARN are still walked, which caches their values, but
        // they never change this node. Example: a WARN node starts with 0 errors and 1 warning.
        // With children ERROR, WARN and OK, the ERROR child raises it to ERROR with 1 error, the
        // WARN child brings warnings to 2, and the result is ERROR, 1, 2.
        for (DetailModel bean : items) {
            childResult = bean.getRecursionResult();
            if (ResultType.ERROR.equals(recursionResult)) {
                if (ResultType.ERROR.equals(childResult)) {
                    recursionErrorNum++;
                } else if (ResultType.WARN.equals(childResult)) {
                    recursionWarnNum++;
                }
            } else if (ResultType.WARN.equals(recursionResult)) {
                if (ResultType.ERROR.equals(childResult)) {
                    recursionResult = ResultType.ERROR;
                    recursionErrorNum++;
                } else if (ResultType.WARN.equals(childResult)) {
                    recursionWarnNum++;
                }
            }
        }

        return recursionResult;
    }

    public int getRecursionErrorNum() {
        // Runs the walk when the counts were never computed or the result is still UNKNOWN, as
        // after unparcelling.
        if (recursionErrorNum == -1 || ResultType.UNKNOWN.equals(recursionResult)) {
            getRecursionResult();
        }
        return recursionErrorNum;
    }

    public int getRecursionWarnNum() {
        if (recursionWarnNum == -1 || ResultType.UNKNOWN.equals(recursionResult)) {
            getRecursionResult();
        }
        return recursionWarnNum;
    }

    public String getAdvise() {
        String advise = "";
        // Only a node whose own result is ERROR produces text, and only then are its children
        // visited, so an error child under a non-error node is never reached. Null fields are
        // added as the word null.
        if (ResultType.ERROR.equals(result)) {
            advise += description + "-" + key + "\n" +
                    "建议：\n" +
                    resultInfo + "\n" +
                    "\n" +
                    "详情：\n" +
                    "内容-" + value + "\n" +
                    remarkJson + "\n" +
                    "\n" +
                    "----------------------------------------------------------\n" +
                    "\n";

            if (items != null) {
                for (DetailModel model : items) {
                    advise += model.getAdvise();
                }
            }
        }
        return advise;
    }


    @Override
    public String toString() {
        // Gson writes every non-transient instance field, including the recursion caches;
        // ConnectionUtil.saveReport sends this string.
        return new Gson().toJson(this);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public ArrayList<DetailModel> getItems() {
        return items;
    }

    public void setItems(ArrayList<DetailModel> items) {
        this.items = items;
    }


    public String getRemarkJson() {
        return remarkJson;
    }

    public void setRemarkJson(String remarkJson) {
        this.remarkJson = remarkJson;
    }

    /**
     * Results are compared with equals; UNKNOWN also marks a recursionResult that has not been
     * computed.
     */
    public interface ResultType {
        String OK = "OK";
        String WARN = "WARN";
        String ERROR = "ERROR";
        String UNKNOWN = "UNKNOWN";
    }

}
