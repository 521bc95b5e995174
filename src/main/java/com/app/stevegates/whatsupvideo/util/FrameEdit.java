/*
 * Turns a video file into still frames, a GIF or a smaller MP4. frames samples FRAMES bitmaps with
 * MediaMetadataRetriever and feeds both images and gif. compress loops samples through an
 * extractor, a decoder and an encoder into a muxer, then copies the audio with a second extractor
 * once the video is finished. Media objects are released in finally blocks.
 */
package com.app.stevegates.whatsupvideo.util;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The work of the GIF, frame and compress tools, which decode the video with the host's media
 * classes.
 */
public class FrameEdit {

    /**
     * How many frames the GIF and frame tools take, at an even step across the video.
     */
    public static final int FRAMES = 10;
    /**
     * Each dequeue call in compress waits up to 10 ms, so the loop keeps turning when a codec has
     * no buffer ready.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * The frames at an even step across the video.
     */
    static List<Bitmap> frames(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            List<Bitmap> frames = new ArrayList<>();
            // A missing duration skips the loop, which leaves the list empty and leads to the
            // IOException below.
            for (int i = 0; duration != null && i < FRAMES; i++) {
                // The duration is in milliseconds, and times 1000 gives microseconds. For a 5000
                // ms video, i = 3 asks for 5000*1000*3/10 = 1,500,000 µs, which is 1.5 s. The last
                // frame is at 90 percent of the length.
                Bitmap frame = retriever.getFrameAtTime(Long.parseLong(duration) * 1000 * i / FRAMES);
                // A frame the retriever can't produce is dropped, so the list may hold fewer than
                // FRAMES.
                if (frame != null) {
                    frames.add(frame);
                }
            }
            if (frames.isEmpty()) {
                throw new IOException(new File(path).getName() + " has no video frames");
            }
            return frames;
        } finally {
            retriever.release();
        }
    }

    /**
     * Saves the frames as JPEG images in the folder.
     */
    public static File images(String path, File folder) throws IOException {
        List<Bitmap> frames = frames(path);
        folder.mkdirs();
        for (int i = 0; i < frames.size(); i++) {
            // Files are numbered from 1, up to frame_10.jpg, and replace earlier files of the same
            // name.
            OutputStream out = new FileOutputStream(new File(folder, "frame_" + (i + 1) + ".jpg"));
            try {
                frames.get(i).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        }
        return folder;
    }

    /**
     * Saves the frames as an endless animated GIF, a fifth of a second each, at most 320 pixels
     * wide.
     */
    public static File gif(String path, File out) throws IOException {
        List<Bitmap> frames = frames(path);
        // The size comes from the first frame. A 1280x720 frame gives width 320 and height
        // 720*320/1280 = 180; integer division rounds the height down.
        int width = Math.min(320, frames.get(0).getWidth());
        int height = frames.get(0).getHeight() * width / frames.get(0).getWidth();
        OutputStream stream = new FileOutputStream(out);
        try {
            GifEncoder encoder = new GifEncoder(stream, width, height, 0);
            // One pixel array is reused for every frame. Each frame is first scaled to exactly
            // width by height, so getPixels fills the array whole, even for frames of another
            // size.
            int[] pixels = new int[width * height];
            for (Bitmap frame : frames) {
                Bitmap.createScaledBitmap(frame, width, height, true).getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, new ImageOptions().setDelay(200, TimeUnit.MILLISECONDS));
            }
            encoder.finishEncoding();
        } finally {
            stream.close();
        }
        return out;
    }

    /**
     * Re-encodes the video track as H.264 at a lower bitrate: half the source's where it is
     * known, else two bits a pixel a second. The first audio track is copied as it is.
     */
    public static File compress(String path, File out) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        // Only the first video track and the first audio track are used.
        int video = -1, audio = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (video < 0 && mime.startsWith("video/")) {
                video = i;
            } else if (audio < 0 && mime.startsWith("audio/")) {
                audio = i;
            }
        }
        // The extractor is released here because the try block that releases it later has not
        // begun.
        if (video < 0) {
            extractor.release();
            throw new IOException(new File(path).getName() + " has no video track");
        }
        MediaFormat source = extractor.getTrackFormat(video);
        int width = source.getInteger(MediaFormat.KEY_WIDTH), height = source.getInteger(MediaFormat.KEY_HEIGHT);
        MediaFormat target = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // A 4,000,000 bps source gets 2,000,000. With no bitrate given, 1280x720 gets 1280*720*2 =
        // 1,843,200 bps.
        target.setInteger(MediaFormat.KEY_BIT_RATE, source.containsKey(MediaFormat.KEY_BIT_RATE)
                ? source.getInteger(MediaFormat.KEY_BIT_RATE) / 2 : width * height * 2);
        target.setInteger(MediaFormat.KEY_FRAME_RATE, source.containsKey(MediaFormat.KEY_FRAME_RATE)
                ? source.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
        target.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // The encoder takes raw YUV 4:2:0 frames, and decoded frames are copied into it byte for
        // byte below.
        target.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

        MediaCodec decoder = MediaCodec.createDecoderByType(source.getString(MediaFormat.KEY_MIME));
        MediaCodec encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            decoder.configure(source, null, null, 0);
            encoder.configure(target, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();
            // Only the video track is selected here; copy reads the audio later through its own
            // extractor.
            extractor.selectTrack(video);
            MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo(), encoded = new MediaCodec.BufferInfo();
            boolean inputDone = false, decodeDone = false, encodeDone = false;
            // pending holds a decoder output index that is waiting for an encoder input buffer,
            // with -1 meaning none. This keeps a decoded frame from being lost while the encoder
            // has no free buffer.
            int pending = -1, videoOut = -1, audioOut = -1;
            while (!encodeDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // At the end of the track readSampleData returns -1. An empty buffer
                        // flagged end of stream is then queued, with its size clamped to 0.
                        inputDone = size < 0;
                        decoder.queueInputBuffer(index, 0, Math.max(size, 0), extractor.getSampleTime(),
                                inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                if (!decodeDone && pending < 0) {
                    // Negative info codes such as try-again or format-changed are folded to -1, so
                    // only real buffer indexes are handed on.
                    pending = Math.max(decoder.dequeueOutputBuffer(decoded, TIMEOUT_US), -1);
                }
                if (pending >= 0) {
                    int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer frame = decoder.getOutputBuffer(pending), input = encoder.getInputBuffer(index);
                        // Copies at most what fits in the encoder's input buffer; bytes beyond its
                        // remaining space are left out.
                        frame.position(decoded.offset).limit(decoded.offset + Math.min(decoded.size, input.remaining()));
                        int size = frame.remaining();
                        input.put(frame);
                        decodeDone = (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        encoder.queueInputBuffer(index, 0, size, decoded.presentationTimeUs,
                                decodeDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        decoder.releaseOutputBuffer(pending, false);
                        pending = -1;
                    }
                }
                int index = encoder.dequeueOutputBuffer(encoded, TIMEOUT_US);
                // The encoder's output format is first known here, so both muxer tracks are added
                // and the muxer is started at this point. Samples can only be written after this.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    videoOut = muxer.addTrack(encoder.getOutputFormat());
                    if (audio >= 0) {
                        audioOut = muxer.addTrack(extractor.getTrackFormat(audio));
                    }
                    muxer.start();
                } else if (index >= 0) {
                    // Codec config buffers are skipped because the muxer gets that data from the
                    // track format. Empty buffers, and any that arrive before the muxer has a
                    // track, are skipped too.
                    if (videoOut >= 0 && encoded.size > 0 && (encoded.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(videoOut, encoder.getOutputBuffer(index), encoded);
                    }
                    encodeDone = (encoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(index, false);
                }
            }
            if (videoOut < 0) {
                throw new IOException(new File(path).getName() + " has no video frames");
            }
            if (audioOut >= 0) {
                // Audio is written only after all the video, read from the start by a second
                // extractor.
                copy(path, audio, muxer, audioOut);
            }
            muxer.stop();
        } finally {
            decoder.release();
            encoder.release();
            muxer.release();
            extractor.release();
        }
        return out;
    }

    /**
     * Copies the samples of one track of the file into the muxer's track.
     */
    private static void copy(String path, int track, MediaMuxer muxer, int muxerTrack) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            extractor.selectTrack(track);
            // Each sample is read into one 1 MiB buffer that is reused every time.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(muxerTrack, buffer, info);
                extractor.advance();
            }
        } finally {
            extractor.release();
        }
    }
}
