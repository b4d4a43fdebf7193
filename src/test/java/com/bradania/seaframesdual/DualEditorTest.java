package com.bradania.seaframesdual;

import android.app.Activity;

import com.bradania.seaframesdual.gallery.DualFrames;

/** DualEditorActivity as the Dual tab opens it: fifth frame of the grid. */
public class DualEditorTest extends TwoPhotoEditorTest {

    @Override
    Activity open() {
        return EditorDriver.next(EditorDriver.tapTab(new DualFrames(), 4), DualEditorActivity.class);
    }

    @Override int frame() { return R.drawable.f_5; }
    @Override int stripRows() { return 39; }
    @Override int stripRow() { return 9; }
    @Override int rowFrame() { return R.drawable.f_10; }
    @Override int galleryMaxSide() { return 400; }
}
