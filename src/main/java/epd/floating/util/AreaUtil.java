package epd.floating.util;

public class AreaUtil {
    /**
     * Areas whose code starts with this are served by the Qfun platform; all others by Efun.
     */
    private static final String QFUN_AREA_PREFIX = "qfun";

    public static boolean isEfunPlatForm(String area) {
        return area == null || !area.toLowerCase().startsWith(QFUN_AREA_PREFIX);
    }
}
