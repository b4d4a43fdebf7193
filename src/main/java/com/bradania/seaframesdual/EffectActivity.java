package com.bradania.seaframesdual;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Photo filters for the editors' effects tasks. The editors only create it with new to call the
 * filters, so it is a plain class. Every filter returns a new ARGB_8888 bitmap made from the one
 * given and leaves that one untouched; an empty slot (null) stays null. When the bitmap cannot be
 * made (out of memory), the filter sets int_effect_chk to 2 and returns null; the caller then shows
 * the unchanged photo.
 */
public class EffectActivity {

    // The caller sets 1 before filtering; 2 means a filter failed.
    public int int_effect_chk;

    private Random random = new Random();

    /** Gets one pixel's alpha, red, green and blue, returns the new colour. */
    private interface PixelOp {
        int apply(int a, int r, int g, int b);
    }

    public Bitmap doGreyscale(Bitmap src) {
        return map(src, (a, r, g, b) -> {
            int grey = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            return argb(a, grey, grey, grey);
        });
    }

    public Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        final int[] tr = gammaTable(red), tg = gammaTable(green), tb = gammaTable(blue);
        return map(src, (a, r, g, b) -> argb(a, tr[r], tg[g], tb[b]));
    }

    public Bitmap doColorFilter(Bitmap src, double red, double green, double blue) {
        return map(src, (a, r, g, b) -> argb(a, (int) (r * red), (int) (g * green), (int) (b * blue)));
    }

    public Bitmap createSepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
        return map(src, (a, r, g, b) -> {
            int grey = (int) (0.299 * r + 0.587 * g + 0.114 * b);
            return argb(a, grey + (int) (depth * red * 64), grey + (int) (depth * green * 64),
                    grey + (int) (depth * blue * 64));
        });
    }

    public Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        return map(src, (a, r, g, b) -> argb(a, step(r, bitOffset), step(g, bitOffset), step(b, bitOffset)));
    }

    public Bitmap doBrightness(Bitmap src, int value) {
        return map(src, (a, r, g, b) -> argb(a, r + value, g + value, b + value));
    }

    public Bitmap applyGaussianBlur(Bitmap src) {
        return convolve(src, new double[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
    }

    public Bitmap sharpen(Bitmap src, double weight) {
        return convolve(src, new double[] { 0, -2, 0, -2, weight, -2, 0, -2, 0 }, weight - 8, 0);
    }

    public Bitmap applyMeanRemoval(Bitmap src) {
        return convolve(src, new double[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
    }

    public Bitmap smooth(Bitmap src, double value) {
        return convolve(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
    }

    public Bitmap emboss(Bitmap src) {
        return convolve(src, new double[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
    }

    public Bitmap engrave(Bitmap src) {
        return convolve(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
    }

    /** type 1, 2 or 3 raises red, green or blue by percent. */
    public Bitmap boost(Bitmap src, int type, float percent) {
        final double f = 1 + percent / 100.0;
        return map(src, (a, r, g, b) -> argb(a, type == 1 ? (int) (r * f) : r,
                type == 2 ? (int) (g * f) : g, type == 3 ? (int) (b * f) : b));
    }

    /** Turns every hue by degree (hue rotation matrix, brightness kept). */
    public Bitmap tintImage(Bitmap src, int degree) {
        final double c = Math.cos(Math.toRadians(degree)), s = Math.sin(Math.toRadians(degree));
        return map(src, (a, r, g, b) -> argb(a,
                (int) (r * (0.213 + c * 0.787 - s * 0.213) + g * (0.715 - c * 0.715 - s * 0.715) + b * (0.072 - c * 0.072 + s * 0.928)),
                (int) (r * (0.213 - c * 0.213 + s * 0.143) + g * (0.715 + c * 0.285 + s * 0.140) + b * (0.072 - c * 0.072 - s * 0.283)),
                (int) (r * (0.213 - c * 0.213 - s * 0.787) + g * (0.715 - c * 0.715 + s * 0.715) + b * (0.072 + c * 0.928 + s * 0.072))));
    }

    /** Adds random grain: each pixel gets the same random offset on all three channels. */
    public Bitmap applyFleaEffect(Bitmap src) {
        return map(src, (a, r, g, b) -> {
            int n = random.nextInt(129) - 64;
            return argb(a, r + n, g + n, b + n);
        });
    }

    /** Turns about one pixel in 50, picked at random, white. */
    public Bitmap applySnowEffect(Bitmap src) {
        return map(src, (a, r, g, b) -> random.nextInt(50) == 0 ? argb(a, 255, 255, 255) : argb(a, r, g, b));
    }

    /**
     * The picture with its lower half mirrored below it, fading out to transparent, so the result
     * is half as tall again.
     */
    public Bitmap applyReflection(Bitmap src) {
        if (src == null) return null;
        try {
            int w = src.getWidth(), h = src.getHeight(), rh = h / 2;
            int[] px = new int[w * (h + rh)];
            src.getPixels(px, 0, w, 0, 0, w, h);
            for (int y = 0; y < rh; y++) {
                int alpha = 128 * (rh - y) / rh;
                for (int x = 0; x < w; x++) {
                    int c = px[(h - 1 - y) * w + x];
                    px[(h + y) * w + x] = ((c >>> 24) * alpha / 255) << 24 | (c & 0xffffff);
                }
            }
            return make(px, w, h + rh);
        } catch (Exception | OutOfMemoryError e) {
            int_effect_chk = 2;
            return null;
        }
    }

    private Bitmap map(Bitmap src, PixelOp op) {
        if (src == null) return null;
        try {
            int w = src.getWidth(), h = src.getHeight();
            int[] px = new int[w * h];
            src.getPixels(px, 0, w, 0, 0, w, h);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = op.apply(c >>> 24, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff);
            }
            return make(px, w, h);
        } catch (Exception | OutOfMemoryError e) {
            int_effect_chk = 2;
            return null;
        }
    }

    /** 3x3 convolution: each channel is sum(kernel * neighbours) / div + offset; edges repeat. */
    private Bitmap convolve(Bitmap src, double[] k, double div, int offset) {
        if (src == null) return null;
        try {
            int w = src.getWidth(), h = src.getHeight();
            int[] in = new int[w * h], out = new int[w * h];
            src.getPixels(in, 0, w, 0, 0, w, h);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double r = 0, g = 0, b = 0;
                    for (int j = 0; j < 9; j++) {
                        int yy = Math.min(h - 1, Math.max(0, y + j / 3 - 1));
                        int xx = Math.min(w - 1, Math.max(0, x + j % 3 - 1));
                        int c = in[yy * w + xx];
                        r += ((c >> 16) & 0xff) * k[j];
                        g += ((c >> 8) & 0xff) * k[j];
                        b += (c & 0xff) * k[j];
                    }
                    out[y * w + x] = argb(in[y * w + x] >>> 24, (int) (r / div) + offset,
                            (int) (g / div) + offset, (int) (b / div) + offset);
                }
            }
            return make(out, w, h);
        } catch (Exception | OutOfMemoryError e) {
            int_effect_chk = 2;
            return null;
        }
    }

    private Bitmap make(int[] px, int w, int h) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Lookup table for value' = 255 * (value / 255) ^ (1 / gamma). */
    private int[] gammaTable(double gamma) {
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) {
            t[i] = clamp((int) (255 * Math.pow(i / 255.0, 1 / gamma) + 0.5));
        }
        return t;
    }

    /** Rounds value to the nearest multiple of offset. */
    private int step(int value, int offset) {
        return (value + offset / 2) / offset * offset;
    }

    private int argb(int a, int r, int g, int b) {
        return a << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }
}
