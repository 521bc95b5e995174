/*
 * Lists the device's videos whose file path contains the text passed in the "fdName" extra, shows
 * them in a RecyclerView that can be filtered by search and re-sorted, and opens a tapped video in
 * VCTrim. onCreate starts AsyncTaskRunner: it shows a progress dialog, queries MediaStore off the
 * main thread, then dismisses the dialog and builds the adapter. That last step sets the
 * pojoVideoFolders and adapter fields. The search listener and the sort dialog both work on these
 * fields, so they act on the loaded list only after the task has finished.
 */
package com.app.stevegates.whatsupvideo.view.cut;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.app.stevegates.whatsupvideo.adapter.adptdetailsvideos;
import com.app.stevegates.whatsupvideo.pojo.OnItemClickListener;
import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;
import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MtplProgressDialog;
import com.app.stevegates.whatsupvideo.util.SizeComparator;
import com.vbshvTeam.whatsupvideos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class VCList extends AppCompatActivity {

    /**
     * The adapter is built on this same list instance, so sorting it in place reorders what the
     * RecyclerView shows.
     */
    ArrayList<PojoVideoFolder> pojoVideoFolders;
    /**
     * Created on the first showMtplDialog call and reused after that.
     */
    private MtplProgressDialog mtplDialog;
    adptdetailsvideos adapter;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;
    private AlertDialog sortDialog;
    /**
     * Labels for the sort dialog. The index of the chosen label is stored as text in sortItemPos.
     */
    CharSequence[] values = {"Title", "Duration", "Size"};
    /**
     * Stays empty until an item is picked. showDialogSort does not reset it, so pressing OK
     * without picking re-applies the previous choice.
     */
    private String sortItemPos = "";
    /**
     * Key under which the picked video's path is put on the intent that starts VCTrim.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Choose Album");
        // The subtitle from the launching intent is shown as is, and null leaves no subtitle text.
        toolbar.setSubtitle(getIntent().getStringExtra("subtitle"));
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This text becomes a LIKE pattern on the file path. If the extra is absent, Java string
        // concatenation turns the pattern into "%null%".
        String path = getIntent().getStringExtra("fdName");
        // The MediaStore query runs in the background, and the list is built in onPostExecute.
        new AsyncTaskRunner().execute(path);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (null != searchItem) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (null != searchView) {
            // Links the SearchView to the searchable configuration declared for this activity's
            // component.
            searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(getComponentName()));
            queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    Log.i("onQueryTextChange", newText);
                    // Filters on every keystroke through the adapter's Filter, using the adapter
                    // created when loading finished.
                    adapter.getFilter().filter(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    Log.i("onQueryTextSubmit", query);


                    // Returning true consumes the submit. Filtering has already happened in
                    // onQueryTextChange.
                    return true;
                }
            };
            searchView.setOnQueryTextListener(queryTextListener);
        }
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // The menuVideo item is consumed without doing anything.
            case R.id.menuVideo:

                return true;

            case R.id.menuSort:

                showDialogSort();

                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private ArrayList<PojoVideoFolder> getAllVideoPath(Context context, String searchQuery) {


        // Newest videos first, by DATE_TAKEN.
        final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
        // The read loop below reads by index, so this order fixes the positions: 1 is the path, 2
        // the display name, 3 the size and 4 the duration.
        String[] cols = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_ADDED

        };

        // The % on both sides matches the text anywhere in the path. For example, "Camera" matches
        // ".../DCIM/Camera/a.mp4". A % or _ inside the text also acts as a LIKE wildcard.
        String whereVal[] = {"%" + searchQuery + "%"};
        String where = MediaStore.Video.Media.DATA + " like?";
        // The resolver may return a null cursor, in which case an empty list comes back.
        Cursor c = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, where,
                whereVal, orderBy);
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<PojoVideoFolder> pojoVideoFolders = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {

                PojoVideoFolder pojoVideoFolder = new PojoVideoFolder();

                String id = String.valueOf(c.getInt(0));
                String path = c.getString(1);
                String name = c.getString(2);
                String size = String.valueOf(c.getLong(3));
                long duration = c.getLong(4);
                pojoVideoFolder.setName(name);
                pojoVideoFolder.setSize(size);
                pojoVideoFolder.setPath(path);
                pojoVideoFolder.setLongTime(duration);
                // Keeps the raw milliseconds for sorting by duration and a formatted string for
                // display.
                pojoVideoFolder.setDuration(convert(duration));
                pojoVideoFolders.add(pojoVideoFolder);
            }
            c.close();
        }
        Log.i("TAG", "getAllVideoPath: " + result);
        return pojoVideoFolders;
    }

    /**
     * Splits milliseconds into hours, minutes and two-digit seconds; zero minutes show as "00".
     * For example, 3,725,000 ms gives "1:2:05". The hour part appears only when it is above zero.
     */
    public String convertDuration(long duration) {
        try {
            // Takes whole hours out first, so the minutes and seconds below are counted from what
            // is left.
            long hour = duration / (60 * 60 * 1000);
            duration -= hour * 60 * 60 * 1000;

            long minute = duration / (60 * 1000);
            String m = String.valueOf(minute);
            if (m.equals("0")) {
                m = "00";
            }
            duration -= minute * 60 * 1000;

            // What remains after removing minutes is under one minute, shown as two-digit seconds,
            // for example 5,000 ms gives "05".
            String s = String.format("%02d", duration / 1000);
            if (s.length() < 2) {
                s = "00";
            } else {
                s = s.substring(0, 2);
            }
            String h;
            if (hour > 0) {
                h = hour + ":";
                return h + m + ":" + s;
            } else {
                return m + ":" + s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was caught above.
        return null;
    }

    public String convert(long milliSeconds) {
        // Each part is taken modulo its unit, so hours wrap at 24. For example, 3,725,000 ms gives
        // "01:02:05", and 90,000,000 ms (25 h) gives "01:00:00".
        int hours = (int) TimeUnit.MILLISECONDS.toHours(milliSeconds) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(milliSeconds) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(milliSeconds) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    }

    /**
     * Takes the path pattern as its single parameter and delivers the loaded list to onPostExecute
     * on the UI thread.
     */
    private class AsyncTaskRunner extends AsyncTask<String, ArrayList<PojoVideoFolder>, ArrayList<PojoVideoFolder>> {

        @Override
        protected ArrayList<PojoVideoFolder> doInBackground(String... param) {


            ArrayList<PojoVideoFolder> pojoVideoFolders = new ArrayList<>();
            // Any exception is swallowed, and whatever was added before it is returned, possibly
            // an empty list.
            try {
                // Only the first parameter is used.
                String searchQuery = param[0];
                final String orderBy = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                String[] cols = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED

                };

                String whereVal[] = {"%" + searchQuery + "%"};
                String where = MediaStore.Video.Media.DATA + " like?";
                // Same query, column order and LIKE pattern as getAllVideoPath.
                Cursor c1 = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, where,
                        whereVal, orderBy);
                if (c1 != null) {
                    while (c1.moveToNext()) {

                        PojoVideoFolder pojoVideoFolder = new PojoVideoFolder();

                        String id = String.valueOf(c1.getInt(0));
                        String path = c1.getString(1);
                        String name = c1.getString(2);
                        String size = String.valueOf(c1.getLong(3));
                        long duration = c1.getLong(4);
                        pojoVideoFolder.setName(name);
                        pojoVideoFolder.setSize(size);
                        pojoVideoFolder.setPath(path);
                        pojoVideoFolder.setLongTime(duration);
                        pojoVideoFolder.setDuration(convert(duration));
                        pojoVideoFolders.add(pojoVideoFolder);
                    }
                    // Closed only after every row has been read.
                    c1.close();
                }
                Log.i("TAG", "getAllVideoPath: " + pojoVideoFolders);
            } catch (Exception e) {

            }

            return pojoVideoFolders;
        }

        @Override
        protected void onPostExecute(ArrayList<PojoVideoFolder> result) {
            dismissMtplDialog(VCList.this);
            // Replaces the field with the loaded list. The adapter and the sort handlers share
            // this instance.
            pojoVideoFolders = result;
            adapter = new adptdetailsvideos(VCList.this, pojoVideoFolders);
            RecyclerView recycleImages = findViewById(R.id.recycleview);
            recycleImages.setHasFixedSize(true);
            recycleImages.setLayoutManager(new LinearLayoutManager(VCList.this));
            recycleImages.setAdapter(adapter);
            // A tap passes the row's path and subtitle to onVideoPicked, which subclasses can
            // override because it is protected.
            adapter.SetOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String path, String subtitle) {
                    onVideoPicked(path, subtitle);
                }
            });
        }


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            showMtplDialog(VCList.this);
        }

    }


    /**
     * Opens the picked video in the cut screen. The other tools that work on one folder's videos
     * extend this screen and do their own work here.
     */
    protected void onVideoPicked(String path, String subtitle) {
        // The path is handed to CM.setSp under the key "path" before VCTrim starts.
        CM.setSp(VCList.this, "path", path);

        Intent mIntent = new Intent(VCList.this, VCTrim.class);
        mIntent.putExtra(EXTRA_VIDEO_PATH, path);
        mIntent.putExtra("subtitle", subtitle);
        startActivity(mIntent);
    }


    public void showDialogSort() {
        // Selecting an item only records its index. Sorting happens when OK is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(VCList.this, R.style.MyDialogTheme);

        builder.setTitle("Sorting");

        // A checked item of -1 means nothing is preselected when the dialog opens.
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        sortItemPos = "0";
                        break;
                    case 1:
                        sortItemPos = "1";
                        break;
                    case 2:
                        sortItemPos = "2";
                        break;
                    case 3:
                        sortItemPos = "3";
                        break;
                    case 4:
                        sortItemPos = "4";
                        break;
                }
            }
        });

        // A positive button must be declared here so that getButton can return it once the dialog
        // is shown.
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Cancel closes the dialog and leaves the order unchanged, though a tapped choice stays in
        // sortItemPos.
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // AlertDialog creates its buttons when shown, so show() has to come before getButton.
        sortDialog = builder.create();
        sortDialog.show();

        // Overriding the positive button handler right after show()
        sortDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With this click listener the dialog no longer closes itself, so it is dismissed
                // here explicitly.
                sortDialog.dismiss();
                // "0" sorts by name, ignoring case, "1" by duration and "2" by size
                // (SizeComparator), both largest first. Any other value just closes the dialog.
                if (sortItemPos.equals("0")) {
                    Collections.sort(pojoVideoFolders, new Comparator<PojoVideoFolder>() {
                        public int compare(PojoVideoFolder o1, PojoVideoFolder o2) {
                            // Ascending order that ignores case, for example "apple", "Bird",
                            // "cat".
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                    // The list was reordered in place, so the adapter is told to redraw every row.
                    adapter.notifyDataSetChanged();

                } else if (sortItemPos.equals("1")) {
                    Collections.sort(pojoVideoFolders, new Comparator<PojoVideoFolder>() {
                        public int compare(PojoVideoFolder o1, PojoVideoFolder o2) {
                            // Comparing o2 to o1 reverses the order, for example 90,000 ms comes
                            // before 30,000 ms.
                            return Long.compare(o2.getLongTime(), o1.getLongTime());
                        }
                    });
                    adapter.notifyDataSetChanged();

                } else if (sortItemPos.equals("2")) {
                    Collections.sort(pojoVideoFolders, new SizeComparator());
                    // Prints each item after the size sort to standard output.
                    for (PojoVideoFolder myObject : pojoVideoFolders) {
                        System.out.println(myObject);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    public void showMtplDialog(Activity activity) {
        // A finishing activity cannot show a dialog, so the call returns without doing anything.
        if (activity.isFinishing()) {
            return;
        }
        // The activity passed on the first call is the one the dialog stays attached to.
        if (mtplDialog == null)
            this.mtplDialog = new MtplProgressDialog(activity, "", false);
        if (!mtplDialog.isShowing())
            mtplDialog.show();
    }

    private void dismissMtplDialog(Activity activity) {
        // Does nothing if the dialog was never created or is already hidden.
        if (mtplDialog != null && mtplDialog.isShowing())
            mtplDialog.dismiss();
    }


}
