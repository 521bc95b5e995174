package com.app.stevegates.whatsupvideo;

import android.content.Intent;

import com.app.stevegates.whatsupvideo.view.home.ViewCommon;
import com.app.stevegates.whatsupvideo.view.home.ViewHome;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void cutTileOpensAlbumsOnPageOne() {
        ViewHome home = Robolectric.setupActivity(ViewHome.class);
        home.findViewById(R.id.layoutCut).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewCommon.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("page"));
    }
}
