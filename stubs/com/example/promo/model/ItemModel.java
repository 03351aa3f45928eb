/* Stand-in for the promo module's model, which no registry serves: one promoted app. */
package com.example.promo.model;

public class ItemModel {
    private final String app;
    private final String icon;

    public ItemModel(String app, String icon) {
        this.app = app;
        this.icon = icon;
    }

    /** The app id that the store redirect takes. */
    public String getApp() {
        return app;
    }

    /** The icon's name after the adapter's base url. */
    public String getIcon() {
        return icon;
    }
}
