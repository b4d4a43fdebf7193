package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bradania.seaframesdual.gallery.DualAdapter;
import com.bradania.seaframesdual.gallery.ThreeDAdapter;
import com.bradania.seaframesdual.utility.AdzData;
import com.bradania.seaframesdual.utility.ConnectionDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap solid(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    private int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The editors shrink each loaded photo to 400 or 500 px on its longer side, keeping its shape. */
    @Test
    public void resizedBitmapHasTheAskedSize() {
        Bitmap wide = Utility.getResizedBitmap(solid(800, 600, Color.RED), 400);
        assertEquals(400, wide.getWidth());
        assertEquals(300, wide.getHeight());
        Bitmap tall = Utility.getResizedBitmap(solid(300, 600, Color.RED), 500);
        assertEquals(250, tall.getWidth());
        assertEquals(500, tall.getHeight());
    }

    /** As PIPEditor's Pip1: the photo shows where mask_1 is, under frame_1's border. */
    @Test
    public void maskImagePutsThePhotoCutToTheMaskUnderTheFrame() {
        int photoColour = 0xff2040c0;
        ImageView view = new ImageView(context);
        Utility.makeMaskImage(context, view, solid(400, 300, photoColour), R.drawable.mask_1, R.drawable.frame_1, 200, 200);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(200, shown.getHeight());
        Bitmap frame = ((BitmapDrawable) context.getDrawable(R.drawable.frame_1)).getBitmap();
        assertEquals(0, Color.alpha(frame.getPixel(100, 100)));  // the frame's window
        assertEquals(photoColour, shown.getPixel(100, 100));      // in the window, inside the mask
        assertEquals(0, Color.alpha(shown.getPixel(25, 25)));      // in the window, outside the mask
        assertEquals(frame.getPixel(5, 5), shown.getPixel(5, 5));  // on the frame's border
    }

    /** FrameGallery's fetch, off the main thread: the served list, pictures decoded; a failed fetch keeps the list. */
    @Test
    public void adListIsFilledFromTheServedList() throws Exception {
        startServer();
        Utility.adzList = new ArrayList<AdzData>();
        fetch("https://www.adserver.example/APPDeveloper/Nature/adzlist38.php");
        List<AdzData> ads = Utility.adzList;
        assertEquals(2, ads.size());
        AdzData ad = ads.get(0);
        assertEquals("com.example.seashells", ad.getAdz_package());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.seashells", ad.getAdz_link());
        assertEquals(120, ad.getAdz_bitmap().getWidth());
        assertEquals(200, ad.getAdz_bitmap().getHeight());
        assertEquals(0xff1565c0, ad.getAdz_bitmap().getPixel(10, 10));
        assertEquals("com.bradania.seaframesdual", ads.get(1).getAdz_package());

        fetch("https://www.adserver.example/APPDeveloper/Nature/missing.php");
        assertSame(ads, Utility.adzList);
    }

    /**
     * Starts the stand-in servers from inside a test, never in @BeforeClass: there Robolectric has
     * not yet put Conscrypt first among the providers, and the JDK TLS engine the server would get
     * then resets every handshake once it is. Each sandbox has its own copy of the server's class,
     * so the tests that reach it share one (native graphics) to share its counters.
     */
    static void startServer() throws Exception {
        standin.StandInServer.start("stubs/server");
    }

    private void fetch(final String url) throws InterruptedException {
        Thread t = new Thread(new Runnable() {
            public void run() {
                Utility.GetAdzList(context, url);
            }
        });
        t.start();
        t.join(20000);
    }

    @Test
    public void connectionDetectorFollowsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionDetector cd = new ConnectionDetector(context);
        assertTrue(cd.isConnectingToInternet());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(cd.isConnectingToInternet());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(cd.isConnectingToInternet());
    }

    /**
     * DualFrames opens f_(p+1) for position p and DualEditorActivity's strip shows t_1..t_39;
     * TREDEditorActivity's strip runs td_1..td_count for fd_1..fd_30.
     */
    @Test
    public void adaptersMatchTheFramesTheirCallersOpen() {
        DualAdapter dual = new DualAdapter(context);
        assertEquals(39, dual.getCount());
        for (int p = 0; p < dual.getCount(); p++) {
            assertEquals(drawable("t_" + (p + 1)), dual.getItem(p));
            assertNotEquals(0, drawable("f_" + (p + 1)));
        }
        ThreeDAdapter threeD = new ThreeDAdapter(context);
        assertEquals(30, threeD.getCount());
        for (int p = 0; p < threeD.getCount(); p++) {
            assertEquals(drawable("td_" + (p + 1)), threeD.getItem(p));
            assertNotEquals(0, drawable("fd_" + (p + 1)));
        }
    }
}
