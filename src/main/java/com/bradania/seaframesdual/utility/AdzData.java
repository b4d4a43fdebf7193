package com.bradania.seaframesdual.utility;

import android.graphics.Bitmap;

/**
 * One house ad: the advertised app's package, its store link and its picture.
 */
public class AdzData {

    private String adz_package;
    private String adz_link;
    private Bitmap adz_bitmap;

    public AdzData() {
    }

    public AdzData(String adz_package, String adz_link, Bitmap adz_bitmap) {
        this.adz_package = adz_package;
        this.adz_link = adz_link;
        this.adz_bitmap = adz_bitmap;
    }

    public String getAdz_package() {
        return adz_package;
    }

    public String getAdz_link() {
        return adz_link;
    }

    public Bitmap getAdz_bitmap() {
        return adz_bitmap;
    }
}
