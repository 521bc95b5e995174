/*
 * Tapping a video opens a dialog of four speeds with none preselected. Tapping one closes it at
 * once and starts a MediaTask that writes the changed .mp4 to the Videos folder.
 */
package com.app.stevegates.whatsupvideo.view.speed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.cut.VCList;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;

/**
 * Speed: asks a speed, then saves the picked video's picture playing at that speed.
 */
public class ViewSpeed extends VCList {

    /**
     * This runs parallel to the four labels: which 2, the 1.5x label, gives 1.5.
     */
    private final double[] speeds = {0.5, 0.75, 1.5, 2};

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Speed")
                .setSingleChoiceItems(new CharSequence[]{"0.5x", "0.75x", "1.5x", "2x"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // The outer activity, not the listener, is passed to MediaTask. path and
                        // which are final so that work() can capture them.
                        new MediaTask(ViewSpeed.this) {
                            @Override
                            protected File work() throws Exception {
                                return Mp4Edit.speed(path, speeds[which], MediaTask.output("Videos", path, ".mp4"));
                            }
                        }.execute();
                    }
                }).show();
    }
}
