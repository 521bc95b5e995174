/*
 * Main menu screen with twelve tiles. Nine of them open ViewCommon with a "page" extra from "1" to
 * "9", which tells it which tool screen a chosen folder goes to. Of the other three, one opens
 * ViewOutput, one opens ViewGrid, and one starts no activity. The activity itself is the click
 * listener for every tile, so onClick tells them apart by view id. Tiles are wired before the
 * storage permission request; that request does not block, so the tiles respond while it is
 * pending.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.app.stevegates.whatsupvideo.util.CM;
import com.vbshvTeam.whatsupvideos.R;

public class ViewHome extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each of these must exist in activity_view_home, or setting its click listener in initView
     * throws.
     */
    private LinearLayout layoutCut, layoutmerge, layoutmute, layoutextract, layoutrotate, layoutspeed, layoutgif, layoutframe, layoutcomp, layouteffect, layoutout, layoutsetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_home);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Video Cutter");
        setSupportActionBar(toolbar);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        initView();

        // Every list reads the media store, so the storage permissions are asked once here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write storage are asked for together in one request with code 1, and the
            // request runs only when the write grant is missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    private void initView() {

        layoutCut = findViewById(R.id.layoutCut);

        layoutmerge = findViewById(R.id.layoutmerge);

        layoutmute = findViewById(R.id.layoutmute);

        layoutextract = findViewById(R.id.layoutextract);

        layoutrotate = findViewById(R.id.layoutrotate);

        layoutspeed = findViewById(R.id.layoutspeed);

        layoutgif = findViewById(R.id.layoutgif);

        layoutframe = findViewById(R.id.layoutframe);

        layoutcomp = findViewById(R.id.layoutcomp);

        layouteffect = findViewById(R.id.layouteffect);

        layoutout = findViewById(R.id.layoutout);

        layoutsetting = findViewById(R.id.layoutsetting);

        // Every tile shares this activity as its listener, so a new tile needs both a line here
        // and a case in onClick.
        layoutmerge.setOnClickListener(this);
        layoutCut.setOnClickListener(this);
        layoutmute.setOnClickListener(this);
        layoutextract.setOnClickListener(this);
        layoutrotate.setOnClickListener(this);
        layoutspeed.setOnClickListener(this);
        layoutgif.setOnClickListener(this);
        layoutframe.setOnClickListener(this);
        layoutcomp.setOnClickListener(this);
        layouteffect.setOnClickListener(this);
        layoutout.setOnClickListener(this);
        layoutsetting.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One intent is built before the switch and shared by the nine tool tiles, each adding its
        // own "page" value. ViewCommon maps that value to a screen: "4", for example, leads to
        // ViewMp3.
        final Intent intent = new Intent(ViewHome.this, ViewCommon.class);

        switch (view.getId()) {
            case R.id.layoutCut:
                intent.putExtra("page", "1");
                startActivity(intent);
                break;
            case R.id.layoutmerge:
                intent.putExtra("page", "2");
                startActivity(intent);

                break;
            case R.id.layoutmute:

                intent.putExtra("page", "3");
                startActivity(intent);

                break;

            case R.id.layoutextract:

                intent.putExtra("page", "4");
                startActivity(intent);

                break;
            case R.id.layoutrotate:

                intent.putExtra("page", "5");
                startActivity(intent);

                break;
            case R.id.layoutspeed:

                intent.putExtra("page", "6");
                startActivity(intent);

                break;
            case R.id.layoutgif:

                intent.putExtra("page", "7");
                startActivity(intent);

                break;
            case R.id.layoutframe:

                intent.putExtra("page", "8");
                startActivity(intent);

                break;
            case R.id.layoutcomp:

                intent.putExtra("page", "9");
                startActivity(intent);


                break;
            case R.id.layouteffect:

                // This tile starts no activity and sets no "page" extra.
                CM.ShowDialogue(ViewHome.this, "Not Implemented Yet,Under Construction");
                break;
            case R.id.layoutout:
                startActivity(new Intent(ViewHome.this, ViewOutput.class));
                break;

            case R.id.layoutsetting:
                startActivity(new Intent(ViewHome.this, ViewGrid.class));
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.homemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (item.getItemId()) {

            // Menu items and tiles are dispatched separately: this menu id opens ViewSettinges,
            // while the tile with the same id opens ViewGrid in onClick.
            case R.id.layoutsetting:

                Intent i = new Intent(ViewHome.this, ViewSettinges.class);
                startActivity(i);

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
