package com.app.stevegates.whatsupvideo.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while a list loads or a tool works.
 */
public class MtplProgressDialog extends ProgressDialog {
    public MtplProgressDialog(Activity activity, String message, boolean cancelable) {
        super(activity);
        setMessage(message.isEmpty() ? "Please wait..." : message);
        setCancelable(cancelable);
    }
}
