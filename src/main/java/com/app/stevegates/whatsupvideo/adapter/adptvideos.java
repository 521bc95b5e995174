package com.app.stevegates.whatsupvideo.adapter;

import android.content.Context;

import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;

import java.util.ArrayList;

/**
 * Rows of video folders: name and video count. A tap hands on the folder name as both texts.
 */
public class adptvideos extends adptdetailsvideos {

    public adptvideos(Context context, ArrayList<PojoVideoFolder> list) {
        super(context, list);
    }

    @Override
    protected String info(PojoVideoFolder item) {
        return item.getCount() + " Videos";
    }

    @Override
    protected String pick(PojoVideoFolder item) {
        return item.getName();
    }
}
