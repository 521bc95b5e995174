package com.app.stevegates.whatsupvideo.view.gif;

import com.app.stevegates.whatsupvideo.view.cut.VCList;

public class VGList extends VCList {
}
