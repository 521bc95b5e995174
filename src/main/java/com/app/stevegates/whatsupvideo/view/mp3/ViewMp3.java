package com.app.stevegates.whatsupvideo.view.mp3;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;

/**
 * Extract audio: saves the picked video's sound alone as AAC in an .m4a file.
 */
public class ViewMp3 extends VCList {

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return Mp4Edit.keep(path, Mp4Edit.AUDIO, MediaTask.output("VC_mp3", path, ".m4a"));
            }
        }.execute();
    }
}
