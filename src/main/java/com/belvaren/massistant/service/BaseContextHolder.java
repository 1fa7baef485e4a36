/*
 * Base type holding the Context shared by service objects; the field is public and mutable, so
 * getContext returns whatever was last assigned, null when a subclass passes none.
 */
package com.belvaren.massistant.service;

import android.content.Context;

public abstract class BaseContextHolder implements ScaledTitled, Informable {
    public Context context;

    public BaseContextHolder(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }
}
