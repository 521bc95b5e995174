/*
 * Lists the folders that hold videos in the device's external media store, with a video count for
 * each folder. A tapped folder is forwarded to one of nine tool screens. onCreate builds the
 * folder list once with getAllVideoPath and gives that same list object to the adapter, so the
 * sort dialog can reorder pojoVideoFolders in place and then only call notifyDataSetChanged. The
 * "page" extra set by the launching screen decides which tool screen a folder tap opens. In the
 * sort dialog, the item listener stores the pick in sortItemPos and the OK button reads it back,
 * so a pick must be made before OK for a sort to happen.
 */
package com.app.stevegates.whatsupvideo.view.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.app.stevegates.whatsupvideo.adapter.adptvideos;
import com.app.stevegates.whatsupvideo.pojo.OnItemClickListener;
import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;
import com.app.stevegates.whatsupvideo.view.compress.ViewCompress;
import com.app.stevegates.whatsupvideo.view.cut.VCList;
import com.app.stevegates.whatsupvideo.view.frame.ViewFrame;
import com.app.stevegates.whatsupvideo.view.gif.VGList;
import com.app.stevegates.whatsupvideo.view.merge.ViewMerge;
import com.app.stevegates.whatsupvideo.view.mp3.ViewMp3;
import com.app.stevegates.whatsupvideo.view.mute.ViewMute;
import com.app.stevegates.whatsupvideo.view.rotate.ViewRotate;
import com.app.stevegates.whatsupvideo.view.speed.ViewSpeed;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ViewCommon extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * The sort dialog's last pick, held as a string index: "0" sorts by title and "1" sorts by
     * count. It starts empty, so pressing OK with no pick leaves the order unchanged. It is never
     * reset, so it keeps its value between openings of the dialog.
     */
    private String sortItemPos = "";
    /**
     * Labels for the sort dialog's choices. Position 0 and position 1 are the indexes the dialog's
     * item listener receives for them.
     */
    CharSequence[] values = {"Title", "Video Count"};
    private AlertDialog sortDialog;
    private adptvideos adapter;
    /**
     * The adapter holds this same list, so sorting it in place changes what the RecyclerView shows
     * once the adapter is notified.
     */
    private ArrayList<PojoVideoFolder> pojoVideoFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cut);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Album");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });

        // The folder scan runs on the main thread, once per activity creation. Nothing else in
        // this class repeats it, so returning here from a tool screen shows the list as it was.
        pojoVideoFolders = getAllVideoPath(this);
        adapter = new adptvideos(this, pojoVideoFolders);

        RecyclerView recycler = findViewById(R.id.recycleview);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip a
        // full relayout when notified.
        recycler.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        // Each tap reads the "page" extra from the intent that started this activity. For example,
        // page "3" opens ViewMute, passing the folder name as "fdName" and the adapter's subtitle
        // as "subtitle". A page value outside "1" to "9" matches no case, so the tap does nothing.
        adapter.SetOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(String folderName, String subTitle) {

                switch (getIntent().getStringExtra("page")) {
                    case "1":

                        Intent j = new Intent(ViewCommon.this, VCList.class);
                        j.putExtra("fdName", folderName);
                        j.putExtra("subtitle", subTitle);
                        startActivity(j);
                        break;

                    case "2":
                        Intent intent = new Intent(ViewCommon.this, ViewMerge.class);
                        intent.putExtra("fdName", folderName);
                        intent.putExtra("subtitle", subTitle);
                        startActivity(intent);

                        break;

                    case "3":
                        Intent i = new Intent(ViewCommon.this, ViewMute.class);
                        i.putExtra("fdName", folderName);
                        i.putExtra("subtitle", subTitle);
                        startActivity(i);
                        break;

                    case "4":
                        Intent k = new Intent(ViewCommon.this, ViewMp3.class);
                        k.putExtra("fdName", folderName);
                        k.putExtra("subtitle", subTitle);
                        startActivity(k);
                        break;

                    case "5":
                        Intent l = new Intent(ViewCommon.this, ViewRotate.class);
                        l.putExtra("fdName", folderName);
                        l.putExtra("subtitle", subTitle);
                        startActivity(l);

                        break;

                    case "6":
                        Intent m = new Intent(ViewCommon.this, ViewSpeed.class);
                        m.putExtra("fdName", folderName);
                        m.putExtra("subtitle", subTitle);
                        startActivity(m);
                        break;

                    case "7":
                        Intent n = new Intent(ViewCommon.this, VGList.class);
                        n.putExtra("fdName", folderName);
                        n.putExtra("subtitle", subTitle);
                        startActivity(n);

                        break;

                    case "8":
                        Intent o = new Intent(ViewCommon.this, ViewFrame.class);
                        o.putExtra("fdName", folderName);
                        o.putExtra("subtitle", subTitle);
                        startActivity(o);
                        break;

                    case "9":
                        Intent p = new Intent(ViewCommon.this, ViewCompress.class);
                        p.putExtra("fdName", folderName);
                        p.putExtra("subtitle", subTitle);
                        startActivity(p);
                        break;
                }
            }
        });

    }


    /**
     * Reads the DATA column (the file path) of every external video and takes the name of each
     * file's parent folder. It then counts how often each name occurs. Folders are keyed only by
     * their last path segment, so /a/Movies/x.mp4, /a/Movies/y.mp4 and /b/Clips/z.mp4 give Movies
     * with count "2" and Clips with "1", and two separate directories with the same name share one
     * entry. The result order follows HashMap iteration, so it has no set order until the user
     * sorts.
     */
    private ArrayList<PojoVideoFolder> getAllVideoPath(Context context) {
        final String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        ArrayList<String> folderNames = new ArrayList<>();
        ArrayList<PojoVideoFolder> pojoVideoFolderArrayList = new ArrayList<>();

        Map<String, Integer> folderCounts = new HashMap<>();

        // A null cursor skips the scan and yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                File file = new File(cursor.getString(0));
                String folderName = file.getParentFile().getName();
                Log.i("TAG", "getAllVideoPath: " + folderName);
                folderNames.add(folderName);
            }
            // Only the collected names are needed after the loop, so the cursor is released before
            // counting.
            cursor.close();
        }

        if (folderNames != null) {
            for (String s : folderNames) {

                // The first sighting of a name puts 1, and each later sighting adds one, so three
                // videos in "Camera" end at 3.
                if (folderCounts.containsKey(s)) {
                    int count = folderCounts.get(s) + 1;
                    folderCounts.put(s, count);
                } else {
                    folderCounts.put(s, 1);
                }

            }

        }


        // Each count is stored in the item as a string. The count sort later parses it back with
        // Integer.parseInt.
        for (Map.Entry entry : folderCounts.entrySet()) {
            System.out.print(entry.getKey() + " : " + entry.getValue());

            PojoVideoFolder pojoVideoFolder = new PojoVideoFolder();
            pojoVideoFolder.setName(String.valueOf(entry.getKey()));
            pojoVideoFolder.setCount(String.valueOf(entry.getValue()));

            pojoVideoFolderArrayList.add(pojoVideoFolder);
        }


        return pojoVideoFolderArrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.viewmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (item.getItemId()) {

            // Only opens the dialog. The list is reordered later, when OK is pressed there.
            case R.id.menuSort:
                showDialogSort();
                break;


            // Consumed with no action: it reaches the return true below, so the framework does not
            // handle it further.
            case R.id.menuVideo:

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Builds a single-choice dialog with nothing preselected (-1). The OK listener is attached
     * after show() because getButton returns the dialog's buttons only once it has been shown.
     * That listener replaces the builder's empty positive handler, so it must dismiss the dialog
     * itself. Cancel keeps its default close behavior, but any item tapped before Cancel stays in
     * sortItemPos.
     */
    public void showDialogSort() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setTitle("Sorting");
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        sortItemPos = "" + 0;
                        break;
                    case 1:
                        sortItemPos = "" + 1;
                        break;

                    case 2:
                        sortItemPos = "" + 2;
                        break;

                    case 3:
                        sortItemPos = "" + 3;
                        break;

                    case 4:
                        sortItemPos = "" + 4;
                        break;
                }
            }
        });

        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        sortDialog = builder.create();
        sortDialog.show();
        sortDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sortDialog.dismiss();

                if (sortItemPos.equals("" + 0)) {
                    // Ascending title order that ignores case, so "camera" sorts before
                    // "Downloads".
                    Collections.sort(pojoVideoFolders, new Comparator<PojoVideoFolder>() {
                        @Override
                        public int compare(PojoVideoFolder o1, PojoVideoFolder o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                    adapter.notifyDataSetChanged();
                } else if (sortItemPos.equals("" + 1)) {
                    // Descending count order: comparing o2 to o1 puts a folder with count "12"
                    // ahead of one with "3". Parsing to int matters here, because as text "12"
                    // sorts before "3".
                    Collections.sort(pojoVideoFolders, new Comparator<PojoVideoFolder>() {
                        // Integer.compare needs API 19 on Android, and this annotation records
                        // that requirement for lint.
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public int compare(PojoVideoFolder o1, PojoVideoFolder o2) {
                            return Integer.compare(Integer.parseInt(o2.getCount()), Integer.parseInt(o1.getCount()));
                        }
                    });

                    adapter.notifyDataSetChanged();
                }


            }
        });
    }

    /**
     * Shows the reward's type and amount. The other rewarded-video callbacks below only show their
     * own event name.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, "onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(this, "onRewardedVideoAdLoaded", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Toast.makeText(this, "onRewardedVideoAdOpened", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(this, "onRewardedVideoStarted", Toast.LENGTH_SHORT).show();
    }


    private void loadRewardedVideoAd() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public void setVideoAdd() {

    }
}
