/*
 * Taps each home tile and checks which screen it starts, including the page extra for tools. It
 * then checks the settings menu item and the app grid's store link and web fallback.
 */
package com.app.stevegates.whatsupvideo;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.view.home.ViewCommon;
import com.app.stevegates.whatsupvideo.view.home.ViewGrid;
import com.app.stevegates.whatsupvideo.view.home.ViewHome;
import com.app.stevegates.whatsupvideo.view.home.ViewOutput;
import com.app.stevegates.whatsupvideo.view.home.ViewSettinges;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    private String started(ViewHome home, int tile) {
        home.findViewById(tile).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        String page = next.getStringExtra("page");
        // Returns the started class, plus :page when a page extra is present; for example,
        // ViewCommon's name followed by :3 for the third tool tile.
        return next.getComponent().getShortClassName() + (page == null ? "" : ":" + page);
    }

    @Test
    public void everyTileOpensItsScreen() {
        ViewHome home = Robolectric.setupActivity(ViewHome.class);
        int[] tools = {R.id.layoutCut, R.id.layoutmerge, R.id.layoutmute, R.id.layoutextract, R.id.layoutrotate,
                R.id.layoutspeed, R.id.layoutgif, R.id.layoutframe, R.id.layoutcomp};
        for (int i = 0; i < tools.length; i++) {
            // The nine tool tiles open ViewCommon with pages 1 to 9 in this order, the same order
            // AlbumTest maps to tools.
            assertEquals(ViewCommon.class.getName() + ":" + (i + 1), started(home, tools[i]));
        }
        assertEquals(ViewOutput.class.getName(), started(home, R.id.layoutout));
        assertEquals(ViewGrid.class.getName(), started(home, R.id.layoutsetting));

        home.findViewById(R.id.layouteffect).performClick();
        assertTrue(message().startsWith("Not Implemented Yet"));

        // The menu item shares the grid tile's id but opens the settings screen instead.
        shadowOf(home).clickMenuItem(R.id.layoutsetting);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewSettinges.class.getName(), settings.getComponent().getClassName());
        ViewSettinges screen = Robolectric.buildActivity(ViewSettinges.class, settings).setup().get();
        // The Videos folder path shown on the settings screen ends in VideoCutter/Videos.
        assertTrue(((TextView) screen.findViewById(R.id.txtSaved)).getText().toString().contains("VideoCutter/Videos"));
    }

    private Intent tapApp(ViewGrid grid, int position) {
        GridView cells = grid.findViewById(R.id.girdView);
        // The cell view comes from the adapter, so the click reaches the grid's item listener with
        // a view and its position.
        cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, position);
        return shadowOf(grid).getNextStartedActivity();
    }

    @Test
    public void appTapOpensTheStoreOrElseItsWebPage() {
        ViewGrid grid = Robolectric.setupActivity(ViewGrid.class);
        assertEquals(4, ((GridView) grid.findViewById(R.id.girdView)).getAdapter().getCount());
        // Without activity checks, the store link is recorded even though nothing handles it.
        assertEquals(Uri.parse("market://details?id=com.vbshv.whatsappgroup"), tapApp(grid, 1).getData());

        // From here on, starting an unresolvable intent fails, so cell 0's store link is refused.
        // The tap then falls back to the web page, which is given a resolver.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cartoonTv"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        assertEquals(web.getData(), tapApp(grid, 0).getData());
    }
}
