/*
 * Compares the size texts parsed as long, with o2 against o1, so larger files sort first.
 */
package com.app.stevegates.whatsupvideo.util;

import com.app.stevegates.whatsupvideo.pojo.PojoVideoFolder;

import java.util.Comparator;

/**
 * Orders videos by file size, largest first.
 */
public class SizeComparator implements Comparator<PojoVideoFolder> {
    @Override
    public int compare(PojoVideoFolder o1, PojoVideoFolder o2) {
        return Long.compare(Long.parseLong(o2.getSize()), Long.parseLong(o1.getSize()));
    }
}
