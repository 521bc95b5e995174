/*
 * Lists video files from the media store whose path contains "Videos", newest first, and offers
 * play, share and delete for each. A fresh AsyncTask runs the query in the background between
 * showing and dismissing a progress dialog, then pushes the result into the adapter. Tapping a row
 * stores its path in CM preferences and opens a chooser. Play hands the path to Video_Output
 * through EXTRA_VIDEO_PATH. Delete removes the file, requests a media scan and reloads the list a
 * second later with a new task. Share sends a FileProvider content URI.
 */
package com.app.stevegates.whatsupvideo.view.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.stevegates.whatsupvideo.adapter.adptoutputvideo;
import com.app.stevegates.whatsupvideo.pojo.OnItemClickListener;
import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;
import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MtplProgressDialog;
import com.app.stevegates.whatsupvideo.view.home.Video_Output;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends Fragment {

    adptoutputvideo adapter;
    /**
     * Extra key carrying the file path to Video_Output. The receiving activity must read the same
     * key.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    ArrayList<PojoVideoFolder> pojoVideoFolders;
    private MtplProgressDialog mtplDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initView(view);
        // Starts the first load. The delete action starts later loads with the same argument.
        new AsyncTaskRunner().execute("Videos");
        return view;
    }

    private void initView(View view) {
        pojoVideoFolders = new ArrayList<>();
        adapter = new adptoutputvideo(getActivity(), pojoVideoFolders);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * A new instance is created for every load because an AsyncTask can execute only once; calling
     * execute twice throws IllegalStateException.
     */
    private class AsyncTaskRunner extends AsyncTask<String, ArrayList<PojoVideoFolder>, ArrayList<PojoVideoFolder>> {

        @Override
        protected ArrayList<PojoVideoFolder> doInBackground(String... params) {
            Uri uri;
            ArrayList<PojoVideoFolder> videos = new ArrayList<>();
            PojoVideoFolder video;
            try {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                // For example, "Videos" becomes "%Videos%", matching any path that contains that
                // text.
                String pathPattern = "%" + params[0] + "%";

                final String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
                String selection = MediaStore.Images.Media.DATA + " like?";

                // Rows are ordered by DATE_TAKEN descending, so the newest capture is first in the
                // list.
                Cursor cursor = getActivity().getContentResolver().query(
                        uri, columns, selection, new String[]{pathPattern},
                        MediaStore.Video.Media.DATE_TAKEN + " DESC");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        video = new PojoVideoFolder();
                        int video_id = cursor.getInt(0);
                        String videoPath = cursor.getString(1);
                        String videoName = cursor.getString(2);
                        // SIZE is a byte count, stored here as its decimal string.
                        String videoSize = String.valueOf(cursor.getLong(3));
                        long longTime = cursor.getLong(4);

                        video.setName(videoName);
                        video.setSize(videoSize);
                        video.setPath(videoPath);
                        video.setLongTime(longTime);
                        video.setDuration(convert(longTime));
                        videos.add(video);
                    }
                    cursor.close();
                }
                Log.i("TAG", "getAllVideoPath: " + videos);
            } catch (Exception e) {
                // On failure, return whatever was collected so far
            }
            return videos;
        }

        @Override
        protected void onPostExecute(final ArrayList<PojoVideoFolder> result) {
            Log.i("TAG", "" + result.size());
            // On a reload after a delete, this closes the dialog that onPreExecute reopened.
            dismissMtplDialog(getActivity());
            pojoVideoFolders = result;
            // The adapter receives the new result list itself, which replaces the one kept in
            // pojoVideoFolders.
            adapter.update(pojoVideoFolders);
            adapter.notifyDataSetChanged();
            adapter.SetOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String path, String name) {
                    CM.setSp(getActivity(), "path", path);
                    showDialog(path);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            showMtplDialog(getActivity());
        }

    }

    public void showMtplDialog(Activity mActivity) {
        // Skips showing when the activity is finishing. Otherwise the single lazily created dialog
        // is reused across reloads.
        if (mActivity.isFinishing()) {
            return;
        }

        if (mtplDialog == null) {
            mtplDialog = new MtplProgressDialog(mActivity, "", false);
        }

        if (!mtplDialog.isShowing()) {
            mtplDialog.show();
        }
    }

    private void dismissMtplDialog(Activity mActivity) {
        // Does nothing if the dialog was never created or is already hidden.
        if (mtplDialog != null && mtplDialog.isShowing()) {
            mtplDialog.dismiss();
        }
    }

    /**
     * For example, 59,999 ms gives 0 h, 0 min, 59 s, so "00:00:59" because each field is
     * truncated. Hours wrap at 24.
     */
    public String convert(long duration) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Builds a cancelable chooser from the dialogchoser layout for the file at url, a filesystem
     * path.
     */
    public void showDialog(final String url) {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialogchoser, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(com.daasuu.mp4compose.R.string.app_name));
        alertDialog.setIcon(R.drawable.web_hi_res_512);
        alertDialog.setCancelable(true);



        LinearLayout layoutPlay = alertLayout.findViewById(R.id.layoutPlay);
        LinearLayout layoutShare = alertLayout.findViewById(R.id.layoutShare);
        LinearLayout layoutDelete = alertLayout.findViewById(R.id.layoutDelete);

        layoutPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Play opens Video_Output inside the app rather than an external player, passing
                // the path as an extra.
                Intent intent = new Intent(getActivity(), Video_Output.class);
                intent.putExtra(EXTRA_VIDEO_PATH, url);
                startActivity(intent);
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file, then broadcasts a scan request for its URI so the media store
                // can drop the entry before the delayed reload queries it.
                File file = new File(url);
                file.delete();
                getActivity().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                (Uri.fromFile(file))));
                // The list is re-queried one second later, so the scan request for the deleted
                // file has time to run first. Running a fresh task again shows the progress
                // dialog. If the screen was left in the meantime, there is no list to reload.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            new AsyncTaskRunner().execute("Videos");
                        }
                        alertDialog.dismiss();
                    }
                }, 1000);

                alertDialog.dismiss();
            }
        });

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                File shareVideoFile = new File(url);
                // The content URI is built from the path under the given authority. getUriForFile
                // throws IllegalArgumentException if the file lies outside the provider's
                // configured paths.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getActivity(), "com.vbshvTeam.whatsupvideos.provider", shareVideoFile));
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share Video!"));
            }
        });

        alertDialog.setView(alertLayout);
        alertDialog.show();
    }
}
