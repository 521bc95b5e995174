package com.app.stevegates.whatsupvideo.util;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Edit;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.WrappingTrack;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.util.Matrix;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The MP4 work of the cut, merge, mute, audio, rotate and speed tools. Each reads the source's
 * tracks and writes a new file without re-encoding.
 */
public class Mp4Edit {

    public static final String VIDEO = "vide";
    public static final String AUDIO = "soun";

    /**
     * Refuses a file that doesn't start with an MP4 file type box, which the parser would read
     * without end.
     */
    static String mp4(String path) throws IOException {
        byte[] head = new byte[8];
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            in.readFully(head);
        } finally {
            in.close();
        }
        if (!new String(head, 4, 4, "US-ASCII").equals("ftyp")) {
            throw new IOException(new File(path).getName() + " is not an MP4 file");
        }
        return path;
    }

    /**
     * The file's length in seconds.
     */
    public static double duration(String path) throws IOException {
        IsoFile file = new IsoFile(mp4(path));
        try {
            MovieHeaderBox header = file.getMovieBox().getMovieHeaderBox();
            return (double) header.getDuration() / header.getTimescale();
        } finally {
            file.close();
        }
    }

    /**
     * The tracks of the given kind in the file.
     */
    static List<Track> tracks(String path, String handler) throws IOException {
        List<Track> tracks = new ArrayList<>();
        for (Track track : MovieCreator.build(mp4(path)).getTracks()) {
            if (track.getHandler().equals(handler)) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    static File write(List<Track> tracks, File out) throws IOException {
        if (tracks.isEmpty()) {
            throw new IOException("the file has no such track");
        }
        Movie movie = new Movie();
        movie.setTracks(tracks);
        FileOutputStream stream = new FileOutputStream(out);
        try {
            new DefaultMp4Builder().build(movie).writeContainer(stream.getChannel());
        } finally {
            stream.close();
        }
        return out;
    }

    /**
     * Keeps only the tracks of one kind: VIDEO drops the sound, AUDIO keeps it alone.
     */
    public static File keep(String path, String handler, File out) throws IOException {
        return write(tracks(path, handler), out);
    }

    /**
     * Keeps the part from start to end seconds. A video track starts at the key frame at or
     * before start, since the frames before the next one can't be shown without it.
     */
    public static File cut(String path, double start, double end, File out) throws IOException {
        List<Track> tracks = new ArrayList<>();
        for (Track track : MovieCreator.build(mp4(path)).getTracks()) {
            long[] durations = track.getSampleDurations();
            double time = 0;
            int from = durations.length, to = durations.length;
            for (int i = 0; i < durations.length; i++) {
                if (from == durations.length && time >= start) {
                    from = i;
                }
                if (time >= end) {
                    to = i;
                    break;
                }
                time += (double) durations[i] / track.getTrackMetaData().getTimescale();
            }
            if (track.getSyncSamples() != null) {
                int key = 0;
                for (long sync : track.getSyncSamples()) {
                    if (sync - 1 <= from) {
                        key = (int) sync - 1;
                    }
                }
                from = key;
            }
            if (from < to) {
                tracks.add(new CroppedTrack(track, from, to));
            }
        }
        return write(tracks, out);
    }

    /**
     * Joins the files in the given order, video after video and sound after sound. The sound is
     * kept only when every file has it.
     */
    public static File merge(List<String> paths, File out) throws IOException {
        List<Track> tracks = new ArrayList<>();
        for (String handler : new String[]{VIDEO, AUDIO}) {
            List<Track> parts = new ArrayList<>();
            for (String path : paths) {
                parts.addAll(tracks(path, handler));
            }
            if (parts.size() == paths.size()) {
                tracks.add(new AppendTrack(parts.toArray(new Track[0])));
            }
        }
        return write(tracks, out);
    }

    /**
     * Turns the video by 90, 180 or 270 degrees through its track matrix; the sound stays.
     */
    public static File rotate(String path, int degrees, File out) throws IOException {
        Matrix matrix = degrees == 90 ? Matrix.ROTATE_90 : degrees == 180 ? Matrix.ROTATE_180 : Matrix.ROTATE_270;
        List<Track> tracks = MovieCreator.build(mp4(path)).getTracks();
        for (Track track : tracks) {
            if (track.getHandler().equals(VIDEO)) {
                track.getTrackMetaData().setMatrix(matrix);
            }
        }
        return write(tracks, out);
    }

    /**
     * Plays the video track at the given speed by scaling its timescale; the sound is left out,
     * since it can't be played faster or slower without re-encoding it.
     */
    public static File speed(String path, double speed, File out) throws IOException {
        List<Track> tracks = new ArrayList<>();
        for (Track track : tracks(path, VIDEO)) {
            final TrackMetaData meta = (TrackMetaData) track.getTrackMetaData().clone();
            meta.setTimescale(Math.round(meta.getTimescale() * speed));
            tracks.add(new WrappingTrack(track) {
                @Override
                public TrackMetaData getTrackMetaData() {
                    return meta;
                }

                @Override
                public List<Edit> getEdits() {
                    return Collections.emptyList();
                }
            });
        }
        return write(tracks, out);
    }
}
