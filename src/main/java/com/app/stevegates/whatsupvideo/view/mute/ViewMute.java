/*
 * Tapping a video starts a MediaTask that keeps only the Mp4Edit.VIDEO track of it and writes the
 * result as an .mp4 in the Videos folder.
 */
package com.app.stevegates.whatsupvideo.view.mute;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;

/**
 * Mute: saves the picked video without its sound.
 */
public class ViewMute extends VCList {

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return Mp4Edit.keep(path, Mp4Edit.VIDEO, MediaTask.output("Videos", path, ".mp4"));
            }
        }.execute();
    }
}
