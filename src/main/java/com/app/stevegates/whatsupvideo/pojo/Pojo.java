/*
 * Plain holder of one grid item's title, url text and drawable. Each value is set and read through
 * its own accessor, with no checks.
 */
package com.app.stevegates.whatsupvideo.pojo;

import android.graphics.drawable.Drawable;

/**
 * One app of the ViewGrid list. url holds the app's package name.
 */
public class Pojo {
    private String title;
    private String url;
    private Drawable drawable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
