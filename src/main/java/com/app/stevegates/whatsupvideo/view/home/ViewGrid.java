/*
 * Shows a grid of four fixed app entries, each with a title, a package id and an icon, and opens
 * the store page of an entry when its cell is tapped. getArrayPojo builds the list and
 * CustomAdapter renders it. The click handler takes the package id from the tapped cell's
 * txt_package view and passes it to rateApp. rateApp tries the store's market: scheme first and
 * falls back to the https details page when no activity handles that scheme.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.adapter.CustomAdapter;
import com.app.stevegates.whatsupvideo.pojo.Pojo;
import com.vbshvTeam.whatsupvideos.R;

import java.util.ArrayList;

public class ViewGrid extends AppCompatActivity {
    ArrayList<Pojo> pojos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_grid);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Apps");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();

    }

    private void initView() {
        GridView gridView = findViewById(R.id.girdView);

        pojos = getArrayPojo();

        gridView.setAdapter(new CustomAdapter(getApplicationContext(), pojos));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.i("TAG", "onItemClick: " + pojos.get(position).getUrl());
                Log.i("TAG", "onItemClick: " + pojos.get(position).getTitle());
                // The id sent to rateApp is whatever the tapped cell shows in txt_package. The
                // list item at that position is only logged.
                TextView textView = view.findViewById(R.id.txt_package);
                Log.i("TAG", "onItemClick:" + textView.getText());

                rateApp(textView.getText().toString());
            }
        });


    }

    /**
     * Each entry's url field holds a package id, not a web address; rateApp turns that id into a
     * store URI. The order of the adds is the order of the cells in the grid.
     */
    public ArrayList<Pojo> getArrayPojo() {
        ArrayList<Pojo> pojos = new ArrayList<>();


        // first app
        final Pojo pojo = new Pojo();
        pojo.setTitle("Cartoon Tv");
        pojo.setUrl("com.cartoonTv");
        pojo.setDrawable(getResources().getDrawable(R.drawable.cartoon_tv));

        pojos.add(pojo);

        // second app

        final Pojo pojo2 = new Pojo();
        pojo2.setTitle("Groups For Whatsapp");
        pojo2.setUrl("com.vbshv.whatsappgroup");
        pojo2.setDrawable(getResources().getDrawable(R.drawable.groups_for_whatsapp));

        pojos.add(pojo2);

        // third app

        final Pojo pojo3 = new Pojo();
        pojo3.setTitle("App Backup & Restore Tool");
        pojo3.setUrl("com.app.cartoon.backuprestore");
        pojo3.setDrawable(getResources().getDrawable(R.drawable.app_backup_restore_tool));

        pojos.add(pojo3);


        // four app

        final Pojo pojo4 = new Pojo();
        pojo4.setTitle("Video Cutter and Merger");
        pojo4.setUrl("com.app.vbshvs.whatsupvideos");
        pojo4.setDrawable(getResources().getDrawable(R.drawable.video_cutter_and_merger));


        pojos.add(pojo4);
        return pojos;
    }

    /**
     * For package p, first tries the market: details URI for p. If no installed activity handles
     * it, startActivity throws ActivityNotFoundException and the same id is opened through the
     * https details page instead. A failure on that second start is not caught here.
     */
    public void rateApp(String pkg) {
        try {
            Intent rateIntent = rateIntentForUrl("market://details", pkg);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details", pkg);
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url, String pkg) {
        // Appends the package as the id query parameter, so base U and package p give U?id=p.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, pkg)));
        // NO_HISTORY drops the store activity from the history stack once the user leaves it.
        // NEW_DOCUMENT opens it as its own document task, and MULTIPLE_TASK makes that a new task
        // each time instead of reusing an earlier one.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }
}
