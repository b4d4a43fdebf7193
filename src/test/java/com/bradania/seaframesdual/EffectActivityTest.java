/*
 * Checks the image filters of EffectActivity pixel by pixel, calling them directly on small solid
 * or two-tone bitmaps with the arguments the editors pass. Native graphics mode makes the bitmaps
 * hold and compute real pixels, so exact colours can be asserted. One test covers per-pixel colour
 * filters, random noise and reflection, one covers convolution filters across a vertical edge, and
 * one covers how the int_effect_chk flag reacts to null and recycled input.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The filters as the editors' effects tasks call them, with the editors' arguments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with its own
     * EffectActivity and its own int_effect_chk.
     */
    private final EffectActivity effect = new EffectActivity();

    private static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    /**
     * Inputs are solid colours, so pixel (1, 1) stands for the whole result.
     */
    private static int r(Bitmap b) { return Color.red(b.getPixel(1, 1)); }
    private static int g(Bitmap b) { return Color.green(b.getPixel(1, 1)); }
    private static int b(Bitmap b) { return Color.blue(b.getPixel(1, 1)); }

    @Test
    public void colourFiltersChangeThePixelsAsTheyShould() {
        Bitmap src = solid(4, 4, Color.rgb(200, 100, 50));

        Bitmap grey = effect.doGreyscale(src);
        assertEquals(r(grey), g(grey));
        assertEquals(g(grey), b(grey));
        // A grey made by weighting the channels lies between the smallest channel (50) and the
        // largest (200).
        assertTrue(r(grey) > 50 && r(grey) < 200);

        assertTrue(r(effect.doGamma(src, 0.6, 0.6, 0.6)) < 200);
        assertTrue(r(effect.doGamma(src, 1.8, 1.8, 1.8)) > 200);

        Bitmap half = effect.doColorFilter(src, 0.5, 0.5, 0.5);
        // Each channel is scaled by its factor: 200, 100 and 50 halve to 100, 50 and 25.
        assertEquals(Color.rgb(100, 50, 25), half.getPixel(1, 1));

        Bitmap sepia = effect.createSepiaToningEffect(src, 1, 0.5, 0.5, 0);
        assertEquals(r(sepia), g(sepia));
        assertTrue(b(sepia) < g(sepia));

        Bitmap depth = effect.decreaseColorDepth(src, 32);
        assertEquals(0, r(depth) % 32);
        assertEquals(0, g(depth) % 32);
        assertEquals(0, b(depth) % 32);

        // Brightness adds the amount to each channel: 200+20, 100+20, 50+20.
        assertEquals(Color.rgb(220, 120, 70), effect.doBrightness(src, 20).getPixel(1, 1));

        // The three expectations fit a percentage increase of the chosen channel (1 red, 2 green,
        // 3 blue), with the others unchanged: red 200*(1+1.45)=490 clamps to 255, green
        // 100*1.4=140, blue 50*1.3=65.
        assertEquals(Color.rgb(255, 100, 50), effect.boost(src, 1, 145).getPixel(1, 1));
        assertEquals(Color.rgb(200, 140, 50), effect.boost(src, 2, 40).getPixel(1, 1));
        assertEquals(Color.rgb(200, 100, 65), effect.boost(src, 3, 30).getPixel(1, 1));

        assertNotEquals(src.getPixel(1, 1), effect.tintImage(src, 90).getPixel(1, 1));
        Bitmap greySrc = solid(4, 4, Color.rgb(120, 120, 120));
        Bitmap greyTint = effect.tintImage(greySrc, 90);  // a grey has no hue to turn
        assertEquals(120, r(greyTint), 1);
        assertEquals(120, g(greyTint), 1);
        assertEquals(120, b(greyTint), 1);

        // Noise and snow: random pixels change, the rest stay; alpha is kept.
        Bitmap big = solid(50, 50, Color.rgb(100, 100, 100));
        // Of the 2500 pixels, flea must change more than 1000 and keep each one opaque. Snow may
        // only turn pixels white, and fewer than 500 of them.
        int changed = 0, white = 0, other = 0;
        Bitmap flea = effect.applyFleaEffect(big), snow = effect.applySnowEffect(big);
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 50; x++) {
                if (flea.getPixel(x, y) != big.getPixel(x, y)) changed++;
                assertEquals(255, Color.alpha(flea.getPixel(x, y)));
                if (snow.getPixel(x, y) == Color.WHITE) white++;
                else if (snow.getPixel(x, y) != big.getPixel(x, y)) other++;
            }
        }
        assertTrue(changed > 1000);
        assertTrue(white > 0 && white < 500);
        assertEquals(0, other);

        // The picture with its mirror image below: taller, the top unchanged.
        Bitmap stripes = solid(4, 8, Color.RED);
        // Only the bottom row of column 1 is blue, so where that pixel lands shows how the picture
        // is flipped.
        stripes.setPixel(1, 7, Color.BLUE);
        Bitmap reflected = effect.applyReflection(stripes);
        assertEquals(4, reflected.getWidth());
        assertTrue(reflected.getHeight() > 8);
        assertEquals(Color.BLUE, reflected.getPixel(1, 7));
        // Row 8, the first row below the original, mirrors row 7: the same colour, but partly
        // transparent.
        assertEquals(Color.BLUE & 0xffffff, reflected.getPixel(1, 8) & 0xffffff);
        assertTrue(Color.alpha(reflected.getPixel(1, 8)) < 255);

        // Each filter made a new bitmap: the editors' input stays as loaded.
        assertEquals(Color.rgb(200, 100, 50), src.getPixel(1, 1));
        // (0, 7) was left red, so it tells whether applyReflection wrote into its input.
        assertEquals(Color.RED, stripes.getPixel(0, 7));
    }

    /** An edge between grey 100 (x < 4) and grey 150 (x >= 4). */
    @Test
    public void convolutionFiltersWorkOnAnEdge() {
        Bitmap edge = solid(8, 8, Color.rgb(100, 100, 100));
        for (int y = 0; y < 8; y++) for (int x = 4; x < 8; x++) edge.setPixel(x, y, Color.rgb(150, 150, 150));

        // Columns 3 and 4 border the edge and blend toward each other, while columns 0 and 7 lie
        // too far from it to change.
        Bitmap blur = effect.applyGaussianBlur(edge);
        assertTrue(r(blur, 3) > 100 && r(blur, 4) < 150);
        assertEquals(100, r(blur, 0));
        assertEquals(150, r(blur, 7));

        Bitmap smooth = effect.smooth(edge, 30.0);
        assertTrue(r(smooth, 3) > 100 && r(smooth, 4) < 150);
        assertEquals(100, r(smooth, 0));

        // Both sharpeners overshoot at the edge, making the dark side darker than 100 and the
        // light side lighter than 150.
        for (Bitmap sharp : new Bitmap[] { effect.sharpen(edge, 11), effect.applyMeanRemoval(edge) }) {
            assertTrue(r(sharp, 3) < 100);
            assertTrue(r(sharp, 4) > 150);
            assertEquals(100, r(sharp, 0));
            assertEquals(150, r(sharp, 7));
        }

        Bitmap emboss = effect.emboss(edge), engrave = effect.engrave(edge);
        assertEquals(r(emboss, 0), r(emboss, 7));  // flat areas become one grey
        assertNotEquals(r(emboss, 0), r(emboss, 4));
        assertEquals(r(engrave, 0), r(engrave, 7));
        assertNotEquals(r(engrave, 0), r(engrave, 4));
    }

    /**
     * Reads red at column x of row 4, a middle row, so only horizontal position matters.
     */
    private static int r(Bitmap b, int x) { return Color.red(b.getPixel(x, 4)); }

    /**
     * The tasks set int_effect_chk to 1 and show the photo unchanged when it comes back as 2; an
     * empty slot of the Dual editors stays empty without failing the effect of the other slot.
     */
    @Test
    public void anEffectThatCannotBeMadeSetsTheCheckToTwo() {
        effect.int_effect_chk = 1;
        effect.doGreyscale(solid(4, 4, Color.RED));
        assertNull(effect.applyGaussianBlur(null));
        assertNull(effect.applyReflection(null));
        // With valid input the flag stays 1, and null input just gives null back without setting
        // it.
        assertEquals(1, effect.int_effect_chk);

        for (int i = 0; i < 3; i++) {
            // Each round uses a new activity, so a 2 left behind by one filter cannot pass
            // another's assertion.
            EffectActivity failing = new EffectActivity();
            failing.int_effect_chk = 1;
            Bitmap gone = solid(4, 4, Color.RED);
            gone.recycle();
            Bitmap none = i == 0 ? failing.doGreyscale(gone) : i == 1 ? failing.applyGaussianBlur(gone) : failing.applyReflection(gone);
            assertNull(none);
            assertEquals(2, failing.int_effect_chk);
        }
    }
}
