package com.app.stevegates.whatsupvideo.adapter;

import android.content.Context;

import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;

import java.util.ArrayList;

/**
 * Rows of the saved videos in the Output screen.
 */
public class adptoutputvideo extends adptdetailsvideos {

    public adptoutputvideo(Context context, ArrayList<PojoVideoFolder> list) {
        super(context, list);
    }
}
