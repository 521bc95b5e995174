package com.app.stevegates.whatsupvideo.view.compress;

import com.app.stevegates.whatsupvideo.view.cut.VCList;

public class ViewCompress extends VCList {
}
