package com.bradania.seaframesdual;

import android.app.Activity;
import android.content.SharedPreferences;

import com.bradania.seaframesdual.gallery.AllPreFrames;

import org.robolectric.RuntimeEnvironment;

/**
 * PreEditorActivity as the Best tab opens it: grid position 7, in the group D2 that an earlier
 * video unlocked (the other groups locked, as the gallery seeds them).
 */
public class PreEditorTest extends TwoPhotoEditorTest {

    @Override
    Activity open() {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Snowfall", 0).edit();
        for (String group : new String[]{"D1", "D2", "D3", "S1", "S2", "S3", "3D1", "3D2", "3D3"}) prefs.putString(group, "L");
        prefs.putString("D2", "U").commit();
        return EditorDriver.next(EditorDriver.tapTab(new AllPreFrames(), 7), PreEditorActivity.class);
    }

    @Override int frame() { return R.drawable.pd_8; }
    @Override int stripRows() { return 5; }
    @Override int stripRow() { return 0; }
    @Override int rowFrame() { return R.drawable.pd_6; }
    @Override int galleryMaxSide() { return 500; }
}
