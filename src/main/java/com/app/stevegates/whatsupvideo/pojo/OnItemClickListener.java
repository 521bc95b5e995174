package com.app.stevegates.whatsupvideo.pojo;

/**
 * Row tap callback of the list adapters. The meaning of the two texts is set by each adapter:
 * a folder name and its subtitle, or a file path and its name.
 */
public interface OnItemClickListener {
    void onItemClick(String value, String subtitle);
}
