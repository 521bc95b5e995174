/*
 * Checks the frame tools and compress against Robolectric's media shadows. The retriever is fed
 * coloured frames so the GIF and frame images can be checked by size and colour. The extractor and
 * codecs are fed fixed tracks so the compressed file's length can be worked out. Native graphics
 * mode makes bitmaps hold real pixels, and each failing case checks the message the tool shows.
 */
package com.app.stevegates.whatsupvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.app.stevegates.whatsupvideo.util.FrameEdit;
import com.app.stevegates.whatsupvideo.view.compress.ViewCompress;
import com.app.stevegates.whatsupvideo.view.frame.ViewFrame;
import com.app.stevegates.whatsupvideo.view.gif.VGList;
import com.app.stevegates.whatsupvideo.view.home.ViewOutput;
import com.vbshvTeam.whatsupvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest extends AppTest {

    /**
     * Holds one colour per frame; FrameEdit.FRAMES must not exceed these ten entries, or framed
     * indexes past the end.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
            Color.MAGENTA, Color.BLACK, Color.WHITE, Color.GRAY, Color.DKGRAY};

    /**
     * Gives the host's retriever a three-second video at the path with one colour a frame step.
     */
    private static String framed(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        for (int i = 0; i < FrameEdit.FRAMES; i++) {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLORS[i]);
            // Frames sit 300000 microseconds apart, so frame i is at 0.3 s times i, inside the
            // 3000 ms duration given above for each i up to 9.
            ShadowMediaMetadataRetriever.addFrame(path, 300000L * i, frame);
        }
        return path;
    }

    @Test
    public void gifHoldsTheFramesScaledDown() throws Exception {
        framed(video("DCIM/Camera", "a.mp4"));
        pick(VGList.class);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(saved("VC_gif"))) {
            reader.setInput(in);
            assertEquals(FrameEdit.FRAMES, reader.getNumImages(true));
            // The 640 by 480 frames come out at half size.
            assertEquals(320, reader.getWidth(0));
            assertEquals(240, reader.getHeight(0));
            // Image 2 is the third frame, COLORS[2], which is blue; the mask drops the alpha byte.
            assertEquals(COLORS[2] & 0xFFFFFF, reader.read(2).getRGB(5, 5) & 0xFFFFFF);
        }
    }

    @Test
    public void frameSavesEachFrameAsAnImage() throws Exception {
        framed(video("DCIM/Camera", "a.mp4"));
        pick(ViewFrame.class);
        File folder = saved("VC_frame");
        assertEquals(FrameEdit.FRAMES, folder.listFiles().length);
        // frame_3.jpg holds the third frame, so the file numbers start at 1.
        BufferedImage third = ImageIO.read(new File(folder, "frame_3.jpg"));
        assertEquals(640, third.getWidth());
        // JPEG can shift low bits, so only the top three bits of each channel are compared: blue
        // set, red and green clear.
        assertEquals(0x0000E0, third.getRGB(5, 5) & 0xE0E0E0);
    }

    @Test
    public void aVideoWithoutFramesIsReported() throws Exception {
        video("DCIM/Camera", "a.mp4");
        pick(VGList.class);
        // The sample has no frames registered with the retriever, so the tool fails and reports
        // it.
        assertEquals("Failed: a.mp4 has no video frames", message());
    }

    @Test
    public void compressReencodesTheVideoAndCopiesTheSound() throws Exception {
        DataSource source = DataSource.toDataSource(video("DCIM/Camera", "a.mp4"));
        byte[] picture = new byte[4000], sound = new byte[300];
        Arrays.fill(picture, (byte) 7);
        Arrays.fill(sound, (byte) 9);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 48), picture);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1), sound);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1000, 1000,
                (in, out) -> out.put(in)));
        // The decoder passes its input through and the encoder writes a quarter of its input's
        // length, so 4000 video bytes become 1000. With the 300 sound bytes copied as they are,
        // the file holds 1300.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1000, 1000,
                (in, out) -> out.put(Arrays.copyOf(new byte[]{1}, in.remaining() / 4))));
        pick(ViewCompress.class);
        byte[] written = Files.readAllBytes(saved("Videos").toPath());
        assertEquals(1000 + 300, written.length);

        ViewOutput output = Robolectric.setupActivity(ViewOutput.class);
        idle();
        // The Video tab of the output screen lists the new file, whose name starts from the
        // source's name.
        assertTrue(name(output.findViewById(R.id.pager), 0).startsWith("a_"));
    }

    @Test
    public void aFileWithoutVideoTrackIsNotCompressed() throws Exception {
        DataSource source = DataSource.toDataSource(video("DCIM/Camera", "a.mp4"));
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 22050, 1), new byte[10]);
        pick(ViewCompress.class);
        // With only an audio track, compress fails with this message.
        assertEquals("Failed: a.mp4 has no video track", message());
    }
}
