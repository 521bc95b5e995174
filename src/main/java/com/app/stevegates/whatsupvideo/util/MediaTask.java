package com.app.stevegates.whatsupvideo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Runs a tool's work off the main thread behind the progress dialog, hands what it saved to the
 * media scanner and tells the user where it went, or why it failed.
 */
public abstract class MediaTask extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private MtplProgressDialog mtplDialog;

    public MediaTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does the work and returns the file it saved, or the folder of the files it saved.
     */
    protected abstract File work() throws Exception;

    /**
     * The app's folder for one kind of result: the Output screen lists videos whose path holds
     * "Videos" and audio whose path holds "VC_mp3".
     */
    public static File folder(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoCutter/" + name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file in that folder, named after the source file and the time.
     */
    public static File output(String folderName, String source, String extension) {
        String name = new File(source).getName().replaceFirst("\\.[^.]*$", "");
        return new File(folder(folderName), name + "_" + System.currentTimeMillis() + extension);
    }

    @Override
    protected void onPreExecute() {
        mtplDialog = new MtplProgressDialog(activity, "", false);
        mtplDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            File saved = work();
            File[] files = saved.isDirectory() ? saved.listFiles() : new File[]{saved};
            for (File file : files) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            return "Saved to " + saved.getPath();
        } catch (Exception e) {
            return "Failed: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String message) {
        mtplDialog.dismiss();
        CM.ShowDialogue(activity, message);
    }
}
