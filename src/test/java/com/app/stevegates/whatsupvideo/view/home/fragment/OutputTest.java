/*
 * Robolectric tests of the output screen's Video and Audio tabs. Each tab is found among the
 * screen's fragments, and each list row is worked through the dialog that a tap opens. The video
 * test checks that the tab lists only files under VideoCutter/Videos. It then plays, shares and
 * deletes entries, and the list reloads after a delay. The audio test builds an .m4a from the
 * sample and registers its length with ShadowMediaPlayer. It then plays the file, pauses, resumes,
 * stops and deletes it.
 */
package com.app.stevegates.whatsupvideo.view.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.app.stevegates.whatsupvideo.AppTest;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.home.Video_Output;
import com.app.stevegates.whatsupvideo.view.home.ViewOutput;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutputTest extends AppTest {

    private ActivityController<ViewOutput> output() {
        ActivityController<ViewOutput> controller = Robolectric.buildActivity(ViewOutput.class).setup();
        // Idling lets the tabs load their lists before they are read, and the titles must come in
        // this order.
        idle();
        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        assertEquals("Video", tabs.getTabAt(0).getText());
        assertEquals("Audio", tabs.getTabAt(1).getText());
        return controller;
    }

    private static <T extends Fragment> T tab(ViewOutput screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // If no fragment of the type is attached, the test fails with the type as its message.
        throw new AssertionError(type);
    }

    /**
     * Taps the row, then the choice of the dialog that opens.
     */
    private static void choose(Fragment tab, int position, int choice) {
        row(tab.getView(), position).performClick();
        // The choice is the id of a view inside the row dialog, not a list position.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    @Test
    public void videoTabPlaysSharesAndDeletesThenReloads() throws Exception {
        video("VideoCutter/Videos", "one.mp4");
        video("VideoCutter/Videos", "two.mp4");
        video("DCIM/Camera", "three.mp4");
        ActivityController<ViewOutput> controller = output();
        ViewOutput screen = controller.get();
        VideoFragment videos = tab(screen, VideoFragment.class);
        // Three files exist, but the one in DCIM/Camera is not listed, which leaves 2.
        assertEquals(2, videos.adapter.getItemCount());
        // The path is kept because the same row is deleted later.
        String path = videos.pojoVideoFolders.get(0).getPath();

        choose(videos, 0, R.id.layoutPlay);
        Intent play = shadowOf(screen).getNextStartedActivity();
        Video_Output player = Robolectric.buildActivity(Video_Output.class, play).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Play starts Video_Output, whose first content child is the VideoView pointed at the same
        // file.
        assertEquals(path, shadowOf(view).getVideoPath());

        choose(videos, 0, R.id.layoutShare);
        // The started intent wraps the real share intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri of the app's provider authority, not a file path.
        assertEquals("com.vbshvTeam.whatsupvideos.provider", stream.getAuthority());

        choose(videos, 0, R.id.layoutDelete);
        assertFalse(new File(path).exists());
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The file is gone at once, but the list drops to 1 only after the main looper runs one
        // second on.
        assertEquals(1, videos.adapter.getItemCount());

        choose(videos, 0, R.id.layoutDelete);
        controller.pause().stop().destroy();
        // The last delete's pending reload runs after the screen is destroyed, so any error it
        // throws on a dead screen fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void audioTabPlaysPausesResumesStopsAndDeletes() throws Exception {
        File audio = new File(Environment.getExternalStorageDirectory(), "VideoCutter/VC_mp3/song.m4a");
        audio.getParentFile().mkdirs();
        Mp4Edit.keep(video("DCIM/Camera", "a.mp4"), Mp4Edit.AUDIO, audio);
        // The shadow player knows a file only once it is registered: 3000 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ViewOutput screen = output().get();
        AudioFragment songs = tab(screen, AudioFragment.class);
        assertEquals(1, songs.adapter.getItemCount());
        // 3000 ms is shown as hours, minutes and seconds.
        assertEquals("00:00:03", songs.pojoVideoFolders.get(0).getDuration());

        choose(songs, 0, R.id.layoutPlay);
        AlertDialog player = (AlertDialog) ShadowDialog.getLatestDialog();
        // The seek bar counts milliseconds up to the full length.
        assertEquals(3000, songs.seekBar.getMax());
        assertTrue(songs.isPlay);
        // Each tap of the play button flips isPlay, so two taps bring it back to playing.
        songs.playButton.performClick();
        assertFalse(songs.isPlay);
        songs.playButton.performClick();
        assertTrue(songs.isPlay);
        player.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(player.isShowing());
        Field released = AudioFragment.class.getDeclaredField("mediaPlayer");
        released.setAccessible(true);
        // The private player is read by reflection, and END is the state a released player
        // reaches.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) released.get(songs)).getState());

        choose(songs, 0, R.id.layoutDelete);
        assertFalse(audio.exists());
    }
}
