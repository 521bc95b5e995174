/*
 * Tapping a video opens a single-choice dialog with no item preselected. Tapping an angle closes
 * the dialog at once and starts a MediaTask that writes the rotated .mp4 to the Videos folder.
 */
package com.app.stevegates.whatsupvideo.view.rotate;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.cut.VCList;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;

/**
 * Rotate: asks 90, 180 or 270 degrees, then saves the picked video turned by that much.
 */
public class ViewRotate extends VCList {

    /**
     * The dialog's which indexes this array, so the angles must be listed in the same order as the
     * labels.
     */
    private final int[] degrees = {90, 180, 270};

    @Override
    protected void onVideoPicked(final String path, String subtitle) {
        new AlertDialog.Builder(this, R.style.MyDialogTheme)
                .setTitle("Rotate")
                .setSingleChoiceItems(new CharSequence[]{"90°", "180°", "270°"}, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // ViewRotate.this is needed because a plain this here is the click
                        // listener. For the 180° label, which is 1, and degrees[1] is 180.
                        new MediaTask(ViewRotate.this) {
                            @Override
                            protected File work() throws Exception {
                                return Mp4Edit.rotate(path, degrees[which], MediaTask.output("Videos", path, ".mp4"));
                            }
                        }.execute();
                    }
                }).show();
    }
}
