/*
 * Robolectric tests that run each editing screen on a sample MP4 and check the file it writes. A
 * screen either reads the video path from its intent or is opened through the inherited pick
 * helper. After the background work is idled, mp4parser reopens the newest saved file, and tracks
 * turns it into one handler-and-seconds pair per track. Rotate and speed first ask for a choice in
 * a list dialog, which choose answers. Messages shown to the user are read back through message.
 */
package com.app.stevegates.whatsupvideo;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.SeekBar;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.view.cut.VCTrim;
import com.app.stevegates.whatsupvideo.view.merge.ViewMerge;
import com.app.stevegates.whatsupvideo.view.mp3.ViewMp3;
import com.app.stevegates.whatsupvideo.view.home.ViewOutput;
import com.app.stevegates.whatsupvideo.view.mute.ViewMute;
import com.app.stevegates.whatsupvideo.view.rotate.ViewRotate;
import com.app.stevegates.whatsupvideo.view.speed.ViewSpeed;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.util.Matrix;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest extends AppTest {

    @Before
    public void sample() throws Exception {
        // Each test starts with a.mp4 in DCIM/Camera; the other tests find its track durations at
        // 3.0 seconds.
        video("DCIM/Camera", "a.mp4");
    }

    /**
     * Picks a choice of the dialog that the tool opened and lets the work finish.
     */
    private static void choose(int choice) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        idle();
    }

    private static Movie movie(String folder) throws Exception {
        return MovieCreator.build(saved(folder).getPath());
    }

    private static String tracks(Movie movie) {
        StringBuilder text = new StringBuilder();
        for (Track track : movie.getTracks()) {
            // Duration is in timescale units, so a duration of 30000 at a timescale of 10000 gives
            // 3.0 seconds.
            double seconds = (double) track.getDuration() / track.getTrackMetaData().getTimescale();
            // The handler is the four-letter track kind, such as vide or soun, and the seconds
            // keep one decimal, so the text reads like "vide 3.0 soun 3.0".
            text.append(String.format("%s %.1f ", track.getHandler(), seconds));
        }
        return text.toString().trim();
    }

    @Test
    public void cutKeepsThePartBetweenStartAndEnd() throws Exception {
        VCTrim trim = Robolectric.buildActivity(VCTrim.class, new Intent()
                .putExtra("EXTRA_VIDEO_PATH", video("DCIM/Camera", "a.mp4"))).setup().get();
        SeekBar start = trim.findViewById(R.id.seekStart), end = trim.findViewById(R.id.seekEnd);
        // The end bar starts at 30 for the 3.0 s sample, so one step is a tenth of a second.
        assertEquals(30, end.getProgress());
        start.setProgress(20);
        // Equal start and end must be refused before anything is written.
        end.setProgress(20);
        trim.findViewById(R.id.btnSave).performClick();
        assertEquals("The end must come after the start.", message());

        start.setProgress(10);
        // Start 10 and end 20 span ten steps, so both tracks come out 1.0 s long.
        trim.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("vide 1.0 soun 1.0", tracks(movie("Videos")));
        ViewOutput output = Robolectric.setupActivity(ViewOutput.class);
        idle();
        // The output screen's first entry keeps the source name a as its prefix.
        assertTrue(name(output.findViewById(R.id.pager), 0).startsWith("a_"));
    }

    @Test
    public void mergeJoinsThePickedVideosInOrder() throws Exception {
        ViewMerge merge = pick(ViewMerge.class);
        shadowOf(merge).clickMenuItem(Menu.FIRST);
        // Saving with too few videos picked shows a message.
        assertEquals("Pick two or more videos to merge.", message());

        row(merge.findViewById(android.R.id.content), 0).performClick();
        shadowOf(merge).clickMenuItem(Menu.FIRST);
        idle();
        // Joining two 3.0 s clips gives 6.0 s of video, while the sound track measures 6.1 s.
        assertEquals("vide 6.0 soun 6.1", tracks(movie("Videos")));
    }

    @Test
    public void muteAndExtractKeepOneKindOfTrack() throws Exception {
        pick(ViewMute.class);
        idle();
        // Mute keeps only the video track, and extraction keeps only the sound track, written with
        // an .m4a suffix.
        assertEquals("vide 3.0", tracks(movie("Videos")));
        pick(ViewMp3.class);
        idle();
        assertEquals("soun 3.0", tracks(movie("VC_mp3")));
        assertTrue(MediaTask.folder("VC_mp3").listFiles()[0].getName().endsWith(".m4a"));
    }

    @Test
    public void rotateTurnsTheVideoTrack() throws Exception {
        pick(ViewRotate.class);
        // List item 2 is the choice that must set the video track's matrix to ROTATE_270.
        choose(2);
        Movie movie = movie("Videos");
        assertEquals("vide 3.0 soun 3.0", tracks(movie));
        assertEquals(Matrix.ROTATE_270, movie.getTracks().get(0).getTrackMetaData().getMatrix());
    }

    @Test
    public void speedScalesTheVideoDuration() throws Exception {
        pick(ViewSpeed.class);
        choose(3);
        // Choice 3 turns 3.0 s of video into 1.5 s, and no sound track is left.
        assertEquals("vide 1.5", tracks(movie("Videos")));
    }

    @Test
    public void aFileThatIsNoMp4IsReported() throws Exception {
        String path = video("DCIM/Camera", "b.mp4");
        Files.write(Paths.get(path), "not a video".getBytes());
        // This dates b.mp4 one minute later than a.mp4, so it is the most recently modified file.
        new File(path).setLastModified(System.currentTimeMillis() + 60000);
        pick(ViewMute.class);
        // The message is also passed as the failure text, so a wrong message shows up in the
        // report.
        assertTrue(message(), message().startsWith("Failed: "));
    }
}
