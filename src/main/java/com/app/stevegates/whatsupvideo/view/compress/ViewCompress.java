package com.app.stevegates.whatsupvideo.view.compress;

import com.app.stevegates.whatsupvideo.util.FrameEdit;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;

/**
 * Compress: saves the picked video re-encoded at a lower bitrate, with its sound as it is.
 */
public class ViewCompress extends VCList {

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return FrameEdit.compress(path, MediaTask.output("Videos", path, ".mp4"));
            }
        }.execute();
    }
}
