package epd.config.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's red-dot counts by key, as the caller sets them; a key not set counts 0.
 */
public class PlatformRedDotInfo {
    private static final PlatformRedDotInfo INSTANCE = new PlatformRedDotInfo();

    private final Map<String, Integer> values = new HashMap<>();

    public static PlatformRedDotInfo getInstance() {
        return INSTANCE;
    }

    public int getValue(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    public void setValue(String key, int value) {
        values.put(key, value);
    }
}
