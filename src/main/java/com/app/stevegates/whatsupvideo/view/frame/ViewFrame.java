package com.app.stevegates.whatsupvideo.view.frame;

import com.app.stevegates.whatsupvideo.view.cut.VCList;

public class ViewFrame extends VCList {
}
