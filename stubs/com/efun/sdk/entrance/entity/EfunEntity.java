/* Stand-in for the Efun SDK (not rebuilt): only the members the app calls. */
package com.efun.sdk.entrance.entity;

import java.util.Arrays;

/** What the stand-in's entities share: the values given, printed with each call, and a callback. */
public class EfunEntity {
    private final Object callback;
    private final Object[] values;

    protected EfunEntity(Object callback, Object... values) {
        this.callback = callback;
        this.values = values;
    }

    public Object getCallback() {
        return callback;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + Arrays.toString(values);
    }
}
