package com.bradania.seaframesdual;

import android.app.Activity;

import com.bradania.seaframesdual.gallery.AllPreFrames;

/**
 * PreEditorActivity as the Best tab opens it: grid position 7, in the group D2 that an earlier
 * video unlocked (the other groups locked, as the gallery seeds them).
 */
public class PreEditorTest extends TwoPhotoEditorTest {

    @Override
    Activity open() {
        EditorDriver.unlockOnly("D2");
        return EditorDriver.next(EditorDriver.tapTab(new AllPreFrames(), 7), PreEditorActivity.class);
    }

    @Override int frame() { return R.drawable.pd_8; }
    @Override int stripRows() { return 5; }
    @Override int stripRow() { return 0; }
    @Override int rowFrame() { return R.drawable.pd_6; }
    @Override int galleryMaxSide() { return 500; }
}
