package com.app.stevegates.whatsupvideo;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.stevegates.whatsupvideo.util.MediaTask;
import com.app.stevegates.whatsupvideo.view.cut.VCList;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the screen tests: storage granted, the media store stand-in over external
 * storage, and background work run at once so that a test only idles the main looper.
 */
public abstract class AppTest {

    protected Application app;

    @Before
    public void setUpDevice() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreStub.register();
    }

    /**
     * Copies the sample video to external storage as folder/name and returns its path.
     */
    protected static String video(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (InputStream in = AppTest.class.getResourceAsStream("/sample.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    /**
     * The row at the position of the list under root, laid out as on a screen.
     */
    protected static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recycleview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The name shown in that row.
     */
    protected static String name(View root, int position) {
        return ((TextView) row(root, position).findViewById(R.id.txt_name)).getText().toString();
    }

    /**
     * The line under the name in that row.
     */
    protected static String info(View root, int position) {
        return ((TextView) row(root, position).findViewById(R.id.txt_info)).getText().toString();
    }

    /**
     * Opens the tool on the Camera folder and taps its first video.
     */
    protected <T extends VCList> T pick(Class<T> tool) {
        Intent intent = new Intent(app, tool).putExtra("fdName", "Camera").putExtra("subtitle", "Camera");
        T screen = Robolectric.buildActivity(tool, intent).setup().get();
        idle();
        row(screen.findViewById(android.R.id.content), 0).performClick();
        idle();
        return screen;
    }

    /**
     * The message of the dialog shown last.
     */
    protected static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The one file saved in the app's folder, as the tool told the user.
     */
    protected static File saved(String folder) {
        File[] files = MediaTask.folder(folder).listFiles();
        assertEquals(1, files.length);
        assertEquals("Saved to " + files[0].getPath(), message());
        return files[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
