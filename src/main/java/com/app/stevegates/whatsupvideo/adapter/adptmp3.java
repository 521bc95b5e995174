package com.app.stevegates.whatsupvideo.adapter;

import android.content.Context;

import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;

import java.util.ArrayList;

/**
 * Rows of the saved audio files in the Output screen.
 */
public class adptmp3 extends adptdetailsvideos {

    public adptmp3(Context context, ArrayList<PojoVideoFolder> list) {
        super(context, list);
    }
}
