package com.app.stevegates.whatsupvideo.view.frame;

import com.app.stevegates.whatsupvideo.util.FrameEdit;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;

/**
 * Frame: saves frames taken across the picked video as images, in a folder of their own.
 */
public class ViewFrame extends VCList {

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return FrameEdit.images(path, MediaTask.output("VC_frame", path, ""));
            }
        }.execute();
    }
}
