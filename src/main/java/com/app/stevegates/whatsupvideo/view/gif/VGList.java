/*
 * Tapping a video in the inherited list starts a MediaTask. Its work() turns frames of that video
 * into a GIF through FrameEdit.gif and writes it to a .gif file that MediaTask.output gives in the
 * VC_gif folder.
 */
package com.app.stevegates.whatsupvideo.view.gif;

import com.app.stevegates.whatsupvideo.util.FrameEdit;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;

/**
 * GIF: saves an animated GIF of frames taken across the picked video.
 */
public class VGList extends VCList {

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return FrameEdit.gif(path, MediaTask.output("VC_gif", path, ".gif"));
            }
        }.execute();
    }
}
