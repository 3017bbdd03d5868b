package epd.floating.bean;

/**
 * One item of the floating menu: its type (cs, person, community, platformStore, fhide) and name.
 */
public class FloatItemBean {
    private final String itemType;
    private final String itemName;

    public FloatItemBean(String itemType, String itemName) {
        this.itemType = itemType;
        this.itemName = itemName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }
}
