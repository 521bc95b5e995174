/*
 * Plays one video in a VideoView built in code, with no layout file, and starts playback as soon
 * as the screen is created.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video whose path comes in the EXTRA_VIDEO_PATH extra.
 */
public class Video_Output extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("EXTRA_VIDEO_PATH"));
        // Calling start before the video is prepared is allowed, because VideoView begins playing
        // once preparation ends.
        videoView.start();
    }
}
