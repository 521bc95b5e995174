package com.app.stevegates.whatsupvideo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.compress.ViewCompress;
import com.app.stevegates.whatsupvideo.view.cut.VCList;
import com.app.stevegates.whatsupvideo.view.cut.VCTrim;
import com.app.stevegates.whatsupvideo.view.frame.ViewFrame;
import com.app.stevegates.whatsupvideo.view.gif.VGList;
import com.app.stevegates.whatsupvideo.view.home.ViewCommon;
import com.app.stevegates.whatsupvideo.view.merge.ViewMerge;
import com.app.stevegates.whatsupvideo.view.mp3.ViewMp3;
import com.app.stevegates.whatsupvideo.view.mute.ViewMute;
import com.app.stevegates.whatsupvideo.view.rotate.ViewRotate;
import com.app.stevegates.whatsupvideo.view.speed.ViewSpeed;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {

    /**
     * Puts one video in DCIM/Beach and one each in DCIM/Camera and Movies/Camera, then opens
     * ViewCommon for the given page. The first test sees Camera counted as 2 Videos, so the two
     * Camera folders form one row.
     */
    private ViewCommon albums(String page) throws Exception {
        video("DCIM/Beach", "a.mp4");
        video("DCIM/Camera", "b.mp4");
        video("Movies/Camera", "c.mp4");
        Intent intent = new Intent(app, ViewCommon.class).putExtra("page", page);
        return Robolectric.buildActivity(ViewCommon.class, intent).setup().get();
    }

    /**
     * Opens the sort dialog from the menu, picks the choice (none when -1) and presses OK.
     */
    private static void sort(Activity screen, int choice) {
        shadowOf(screen).clickMenuItem(R.id.menuSort);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative choice leaves the list untouched, so pressing OK checks what the dialog does
        // with nothing chosen.
        if (choice >= 0) {
            dialog.getListView().performItemClick(null, choice, choice);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String rows(Activity screen, int count) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            names.append(name(screen.findViewById(android.R.id.content), i)).append(' ');
        }
        // trim drops the space after the last name.
        return names.toString().trim();
    }

    @Test
    public void foldersShowTheirCountAndSortByTitleAndByCount() throws Exception {
        ViewCommon screen = albums("1");
        String before = rows(screen, 2);
        // Pressing OK with nothing chosen must leave the order as it was.
        sort(screen, -1);
        assertEquals(before, rows(screen, 2));
        sort(screen, 0);
        assertEquals("Beach Camera", rows(screen, 2));
        assertEquals("1 Videos", info(screen.findViewById(android.R.id.content), 0));
        // Choice 1 orders by count, so Camera with 2 comes before Beach with 1.
        sort(screen, 1);
        assertEquals("Camera Beach", rows(screen, 2));
        assertEquals("2 Videos", info(screen.findViewById(android.R.id.content), 0));
    }

    @Test
    public void aPickOpensThePagesToolWithTheFolder() throws Exception {
        Class<?>[] tools = {VCList.class, ViewMerge.class, ViewMute.class, ViewMp3.class, ViewRotate.class,
                ViewSpeed.class, VGList.class, ViewFrame.class, ViewCompress.class};
        // Page n must open tools[n - 1]. Sorting by count first puts Camera in row 0, and the
        // extras then carry it as both folder name and subtitle.
        for (int page = 1; page <= 9; page++) {
            ViewCommon screen = albums("" + page);
            sort(screen, 1);
            row(screen.findViewById(android.R.id.content), 0).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(tools[page - 1].getName(), next.getComponent().getClassName());
            assertEquals("Camera", next.getStringExtra("fdName"));
            assertEquals("Camera", next.getStringExtra("subtitle"));
        }
    }

    @Test
    public void videoListShowsFiltersSortsAndOpensCut() throws Exception {
        long now = System.currentTimeMillis();
        String[] names = {"a.mp4", "b.mp4", "c.mp4"};
        // The appended bytes make b the largest and c the next. The ages, in milliseconds, make a
        // the newest, then c, then b.
        int[] extra = {0, 40000, 10000};
        long[] age = {0, 200000, 100000};
        String beach = video("DCIM/Beach", "d.mp4");
        for (int i = 0; i < 3; i++) {
            String path = video("DCIM/Camera", names[i]);
            if (i == 2) {
                // c is overwritten with two copies of the Beach video joined, which makes it
                // longer than a and b.
                Mp4Edit.merge(Arrays.asList(beach, beach), new File(path));
            }
            Files.write(Paths.get(path), new byte[extra[i]], StandardOpenOption.APPEND);
            new File(path).setLastModified(now - age[i]);
        }
        Intent intent = new Intent(app, VCList.class).putExtra("fdName", "Camera").putExtra("subtitle", "Camera");
        VCList screen = Robolectric.buildActivity(VCList.class, intent).setup().get();
        idle();
        // The default order follows the ages, newest first.
        assertEquals("a.mp4 c.mp4 b.mp4", rows(screen, 3));
        // Row 0 is a.mp4, the untouched sample, showing its duration and then its size.
        assertEquals("00:00:03  19 kB", info(screen.findViewById(android.R.id.content), 0));

        sort(screen, 1);
        assertEquals("c.mp4 a.mp4 b.mp4", rows(screen, 3));
        sort(screen, 0);
        assertEquals("a.mp4 b.mp4 c.mp4", rows(screen, 3));
        sort(screen, 2);
        // Choice 2 follows the appended sizes, largest first. The choices above put the longer c
        // first (choice 1) and sort the names ascending (choice 0).
        assertEquals("b.mp4 c.mp4 a.mp4", rows(screen, 3));

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The upper-case query still matches c.mp4, so the filter ignores case. idle runs what the
        // query change posted before the rows are read.
        search.setQuery("C.MP", false);
        idle();
        assertEquals("c.mp4", rows(screen, 1));

        row(screen.findViewById(android.R.id.content), 0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VCTrim.class.getName(), next.getComponent().getClassName());
        // A tapped row opens VCTrim with the video's full path.
        assertTrue(next.getStringExtra("EXTRA_VIDEO_PATH").endsWith("/DCIM/Camera/c.mp4"));
    }
}
