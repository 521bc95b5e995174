/*
 * Plays one video, reads its length through Mp4Edit.duration and sizes both bars to it in tenths
 * of a second, with the end bar starting at full length. Moving either bar rewrites the range
 * label. Save checks the order of the two points, then runs the cut as a MediaTask into the Videos
 * folder.
 */
package com.app.stevegates.whatsupvideo.view.cut;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;

/**
 * Cut: shows the video of the EXTRA_VIDEO_PATH extra; two bars set the start and the end, in
 * tenths of a second, and Save keeps the part between them.
 */
public class VCTrim extends AppCompatActivity {

    private SeekBar seekStart, seekEnd;
    private TextView txtRange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vctrim);

        CM.setToolbar(this, "Cut");
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("subtitle"));

        final String path = getIntent().getStringExtra(VCList.EXTRA_VIDEO_PATH);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(path);
        videoView.start();

        // Stays 0 if the length can't be read, for example for a file that isn't MP4. Both bars
        // then top out at 0, and Save refuses every range.
        int tenths = 0;
        try {
            // For example, 12.345 s becomes 123 tenths, because the cast drops the rest.
            tenths = (int) (Mp4Edit.duration(path) * 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtRange = findViewById(R.id.txtRange);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        SeekBar.OnSeekBarChangeListener showRange = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtRange.setText("From " + seekStart.getProgress() / 10.0 + " s to " + seekEnd.getProgress() / 10.0 + " s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // The listeners are set before the maximum and progress, so the label is filled in when
        // the end bar moves to full length.
        seekStart.setOnSeekBarChangeListener(showRange);
        seekEnd.setOnSeekBarChangeListener(showRange);
        seekStart.setMax(tenths);
        seekEnd.setMax(tenths);
        seekEnd.setProgress(tenths);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bars hold tenths, so a progress of 45 means 4.5 s.
                final double start = seekStart.getProgress() / 10.0, end = seekEnd.getProgress() / 10.0;
                // Equal positions are refused as well, since the cut would keep nothing.
                if (end <= start) {
                    CM.ShowDialogue(VCTrim.this, "The end must come after the start.");
                    return;
                }
                new MediaTask(VCTrim.this) {
                    @Override
                    protected File work() throws Exception {
                        return Mp4Edit.cut(path, start, end, MediaTask.output("Videos", path, ".mp4"));
                    }
                }.execute();
            }
        });
    }
}
