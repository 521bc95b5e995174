package com.app.stevegates.whatsupvideo.view.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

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

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.txtSaved)).setText("Videos are saved in " + MediaTask.folder("Videos")
                + "\n\nAudio is saved in " + MediaTask.folder("VC_mp3"));
    }
}
