/*
 * Its single test seeds storage only when the videos property is set, then creates and idles
 * ViewHome so the lists load before its window is drawn to a PNG.
 */
package com.app.stevegates.whatsupvideo;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.app.stevegates.whatsupvideo.view.home.ViewHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The start: does the launcher's part under Robolectric. It copies the folder named by -Dvideos
 * into external storage for the media store stand-in, opens ViewHome and saves a screenshot to
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        String videos = System.getProperty("videos");
        if (videos != null) {
            Path from = Paths.get(videos);
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Each walked path keeps its place relative to the given folder. The folder
                    // itself maps onto external storage and is skipped, since that already exists
                    // as a directory.
                    Path to = Environment.getExternalStorageDirectory().toPath().resolve(from.relativize(file).toString());
                    if (!Files.isDirectory(to)) {
                        // Files.walk lists a directory before its contents, so copying a directory
                        // first creates it empty. An already existing file makes the copy throw.
                        Files.copy(file, to);
                    }
                }
            }
        }
        ViewHome home = Robolectric.setupActivity(ViewHome.class);
        idle();
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to target/home.png");
    }
}
