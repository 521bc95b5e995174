/*
 * Collects tapped videos in tap order and shows their count as the toolbar subtitle. When the
 * Merge item is chosen with two or more collected, they are joined into one .mp4 in the Videos
 * folder on a MediaTask.
 */
package com.app.stevegates.whatsupvideo.view.merge;

import android.view.Menu;
import android.view.MenuItem;

import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.util.Mp4Edit;
import com.app.stevegates.whatsupvideo.view.cut.VCList;

import java.io.File;
import java.util.ArrayList;

/**
 * Merge: each tap adds a video of the folder; the Merge menu item joins them in the order picked.
 */
public class ViewMerge extends VCList {

    /**
     * Holds the tapped paths in order; a video tapped twice is kept twice.
     */
    private final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onVideoPicked(String path, String subtitle) {
        picked.add(path);
        getSupportActionBar().setSubtitle(picked.size() + " picked");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Menu.FIRST is the id that onOptionsItemSelected checks to tell this item from the
        // inherited ones.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Merge").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != Menu.FIRST) {
            return super.onOptionsItemSelected(item);
        }
        if (picked.size() < 2) {
            CM.ShowDialogue(this, "Pick two or more videos to merge.");
            return true;
        }
        // The task gets a copy, so clearing picked or tapping more videos cannot change the list
        // being merged. For picks b then a, the output name is built from b's path.
        final ArrayList<String> paths = new ArrayList<>(picked);
        picked.clear();
        getSupportActionBar().setSubtitle(null);
        new MediaTask(this) {
            @Override
            protected File work() throws Exception {
                return Mp4Edit.merge(paths, MediaTask.output("Videos", paths.get(0), ".mp4"));
            }
        }.execute();
        return true;
    }
}
