package com.app.stevegates.whatsupvideo.pojo;

/**
 * A video folder (name and count) or a media file (name, size in bytes, path, duration in
 * milliseconds as longTime and as text).
 */
public class PojoVideoFolder {
    private String name;
    private String count;
    private String size;
    private String path;
    private long longTime;
    private String duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
