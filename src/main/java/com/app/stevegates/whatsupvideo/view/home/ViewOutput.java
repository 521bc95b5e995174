/*
 * Shows saved results on two swipeable pages, a VideoFragment and an AudioFragment. A TabLayout is
 * bound to the ViewPager, so each tab's label comes from the adapter's page titles.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.view.home.fragment.AudioFragment;
import com.app.stevegates.whatsupvideo.view.home.fragment.VideoFragment;
import com.vbshvTeam.whatsupvideos.R;

/**
 * The saved results: a Video tab and an Audio tab.
 */
public class ViewOutput extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_output);

        CM.setToolbar(this, "Output");

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the Video page and every other position is Audio.
                // FragmentPagerAdapter calls this only when it holds no fragment for the position
                // yet.
                return position == 0 ? new VideoFragment() : new AudioFragment();
            }

            @Override
            public int getCount() {
                // This count must stay in step with the two branches of getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Video" : "Audio";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
