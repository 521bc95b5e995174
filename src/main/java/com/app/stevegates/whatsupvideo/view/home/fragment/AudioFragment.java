/*
 * Lists audio files from the media store whose path contains a given substring and lets the user
 * play, share or delete each one. An AsyncTask runs the query off the UI thread and builds one
 * PojoVideoFolder per row. It shows a progress dialog before the query, then hands the list to the
 * adapter on the UI thread. Tapping a row saves its path in CM preferences and opens a chooser
 * dialog. Play opens a player dialog whose MediaPlayer and SeekBar are shared through fields with
 * the play button and a Handler runnable. That runnable moves the seek bar every 50 ms, so
 * showDialogForAudio must assign those fields before the runnable is posted.
 */
package com.app.stevegates.whatsupvideo.view.home.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.app.stevegates.whatsupvideo.adapter.adptmp3;
import com.app.stevegates.whatsupvideo.pojo.OnItemClickListener;
import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;
import com.app.stevegates.whatsupvideo.util.CM;
import com.app.stevegates.whatsupvideo.util.MtplProgressDialog;
import com.vbshvTeam.whatsupvideos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioFragment extends Fragment {

    /**
     * Starts as the empty list given to the adapter in initView. onPostExecute then replaces it
     * with each query result.
     */
    ArrayList<PojoVideoFolder> pojoVideoFolders;
    adptmp3 adapter;
    /**
     * Created on the first showMtplDialog call and reused for every later show and dismiss.
     */
    private MtplProgressDialog mtplDialog;
    /**
     * Reassigned each time showDialogForAudio inflates a player layout. mUpdateSeekbar and the
     * play button handler read these fields rather than locals.
     */
    SeekBar seekBar;
    ImageButton playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        // initView must run before the task starts, because onPostExecute calls adapter.update.
        // execute returns at once, so the view first appears with an empty list.
        initView(view);
        new AsyncTaskRunner().execute("VC_mp3");
        return view;
    }

    private void initView(View view) {
        pojoVideoFolders = new ArrayList<>();
        // The adapter is attached to an empty list so the RecyclerView has an adapter before any
        // data arrives.
        adapter = new adptmp3(getActivity(), pojoVideoFolders);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The String parameter is the path substring to match. The middle Progress type is never
     * published. The result is the full list of rows read.
     */
    private class AsyncTaskRunner extends AsyncTask<String, ArrayList<PojoVideoFolder>, ArrayList<PojoVideoFolder>> {

        @Override
        protected ArrayList<PojoVideoFolder> doInBackground(String... params) {
            Uri uri;
            PojoVideoFolder audio;
            ArrayList<PojoVideoFolder> audios = new ArrayList<PojoVideoFolder>();
            try {
                // For example, "VC_mp3" becomes "%VC_mp3%", so the LIKE selection matches any DATA
                // path containing that text anywhere.
                String pathPattern = "%" + params[0] + "%";

                // Values are read below by position (0 = _ID, 1 = DATA, 2 = DISPLAY_NAME, 3 =
                // SIZE, 4 = DURATION), so reordering this array changes what each getX call
                // reads.
                final String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED};

                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.Audio.Media.DATA + " like ? ";
                // No sort order is passed, so rows come in the provider's default order. query can
                // return null, which the check below handles by returning an empty list.
                Cursor cursor = getActivity().getContentResolver().query(uri, columns, selection, new String[]{pathPattern}, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        audio = new PojoVideoFolder();
                        int audioId = cursor.getInt(0);
                        String audioPath = cursor.getString(1);
                        String audioName = cursor.getString(2);
                        // The SIZE column holds a byte count, which is stored as a decimal string.
                        String audioSize = String.valueOf(cursor.getLong(3));
                        long longTime = cursor.getLong(4);

                        audio.setName(audioName);
                        audio.setSize(audioSize);
                        audio.setPath(audioPath);
                        audio.setLongTime(longTime);
                        // The duration is kept twice: as raw milliseconds and as the hh:mm:ss text
                        // from convert.
                        audio.setDuration(convert(longTime));
                        audios.add(audio);
                    }
                    cursor.close();
                }
                Log.i("TAG", "getAllVideoPath: " + audios);
            } catch (Exception e) {
                // On failure, return whatever was collected so far
            }
            return audios;
        }

        @Override
        protected void onPostExecute(final ArrayList<PojoVideoFolder> result) {
            Log.i("TAG", "" + result.size());
            // The progress dialog is closed before the list is swapped in, whether the result is
            // empty or not.
            dismissMtplDialog(getActivity());
            pojoVideoFolders = result;
            adapter.update(pojoVideoFolders);
            adapter.notifyDataSetChanged();
            // The click listener is set only after data has loaded, so taps on rows are handled
            // from the first completed load onward.
            adapter.SetOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(String path, String name) {
                    // The chosen path is stored under the key "path" before the chooser dialog
                    // opens.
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

    private MediaPlayer mediaPlayer;
    /**
     * A Handler built with no Looper argument posts to the looper of the thread that constructs
     * this fragment.
     */
    private Handler mSeekbarUpdateHandler = new Handler();

    /**
     * Reposts itself every 50 ms until removeCallbacks is called, copying the player position in
     * milliseconds into the seek bar. It dereferences mediaPlayer and seekBar, so it is posted
     * only from showDialogForAudio and the resume branch of the play button.
     */
    private Runnable mUpdateSeekbar = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            mSeekbarUpdateHandler.postDelayed(this, 50);
        }
    };

    public void showMtplDialog(Activity mActivity) {
        // Nothing is shown for an activity that is already finishing.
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
        // Does nothing when the dialog was never created or is already hidden.
        if (mtplDialog != null && mtplDialog.isShowing()) {
            mtplDialog.dismiss();
        }
    }

    /**
     * Breaks milliseconds into wrapped fields. For example, 3,725,000 ms gives toHours 1,
     * toMinutes 62 % 60 = 2, toSeconds 3725 % 60 = 5, so "01:02:05". Hours wrap at 24, so
     * 90,000,000 ms (25 h) gives "01:00:00".
     */
    public String convert(long duration) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * True while audio is playing. showDialogForAudio sets it true each time it begins playback as
     * soon as the file is prepared.
     */
    boolean isPlay = true;

    /**
     * Builds a cancelable chooser from the dialogchoser layout for the file at url, a filesystem
     * path. Play and share dismiss the chooser first, then act.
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
                showDialogForAudio(url);
            }
        });

        layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(url);
                file.delete();
                // After the file is removed, a scan request for its URI is broadcast so the media
                // store can update its entry for that path.
                getActivity().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                (Uri.fromFile(file))));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                // FileProvider turns the path into a content URI under the given authority.
                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for that provider.
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(getActivity(), "com.vbshvTeam.whatsupvideos.provider", shareVideoFile));
                getActivity().startActivity(Intent.createChooser(shareIntent, "Share Video!"));
            }
        });

        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

    /**
     * Opens a player dialog that cannot be cancelled, so only its Cancel button closes it. That
     * button stops and releases the player and stops the seek bar updates.
     */
    public void showDialogForAudio(String url) {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.dialogaudio, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setIcon(R.drawable.web_hi_res_512);
        alertDialog.setCancelable(false);
        seekBar = alertLayout.findViewById(R.id.seekbar);
        playButton = alertLayout.findViewById(R.id.play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isPlay field chooses the branch. Pausing removes the polling runnable, and
                // resuming reposts it with no delay so the bar moves again at once.
                if (isPlay) {
                    mediaPlayer.pause();
                    playButton.setBackgroundResource(R.mipmap.baseline_play_arrow_black_24);
                    mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                    isPlay = false;
                } else {
                    mediaPlayer.start();
                    playButton.setBackgroundResource(R.mipmap.baseline_pause_black_24);
                    isPlay = true;
                    mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
                }

            }
        });
        // A fresh player is created for each dialog and overwrites the field that the runnable and
        // button handlers read.
        mediaPlayer = new MediaPlayer();

        // prepare is synchronous, so start runs only once the file is ready. If any step throws,
        // the trace is printed and the dialog still opens.
        try {
            // Tell the MediaPlayer the MP3's URI
            mediaPlayer.setDataSource(url);

            // Get the MediaPlayer ready to play
            mediaPlayer.prepare();

            // Start playing!
            mediaPlayer.start();
            isPlay = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // seekbar
        seekBar.setMax(mediaPlayer.getDuration());
        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The runnable's own setProgress calls also arrive here with fromUser false.
                // Seeking only on user drags keeps the poller from seeking the player to where it
                // already is.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Cancel dismisses the dialog, then stops and releases the player, and removes the polling
        // runnable.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                mediaPlayer.stop();
                mediaPlayer.release();
                mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);


            }
        });

        alertDialog.setView(alertLayout);
        alertDialog.show();
    }

}
