/*
 * Shows where tool results are written, reading both paths from MediaTask.folder: Videos is used
 * by merge, mute, rotate and speed, and VC_mp3 by audio extraction.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.vbshvTeam.whatsupvideos.R;

/**
 * Settings: the app reads no setting, so this only shows where the results are saved.
 */
public class ViewSettinges extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_settinges);

        // Sets the toolbar title in the same way as the output screen.
        CM.setToolbar(this, "Settings");

        ((TextView) findViewById(R.id.txtSaved)).setText("Videos are saved in " + MediaTask.folder("Videos")
                + "\n\nAudio is saved in " + MediaTask.folder("VC_mp3"));
    }
}
