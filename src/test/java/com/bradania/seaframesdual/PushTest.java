/*
 * Delivers a token and then a message to the app's messaging service and checks that the resumed
 * FrameGallery shows both. The service class comes from the manifest's MESSAGING_EVENT filter and
 * is built with Robolectric, so the test follows whichever service the manifest declares. After
 * each call the main looper is idled, so whatever the service posts toward the gallery runs before
 * the assertions.
 */
package com.bradania.seaframesdual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A token and a message delivered to the app's messaging service while the gallery is resumed. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tokenAndMessageReachTheGallery() throws Exception {
        FrameGallery gallery = GalleryTest.openGallery();
        TextView regId = gallery.findViewById(R.id.txt_reg_id);
        assertEquals("Firebase Reg Id is not received yet!", regId.getText().toString());

        // The messaging SDK finds the app's service through the manifest's MESSAGING_EVENT filter.
        ResolveInfo info = gallery.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(gallery.getPackageName()), 0);
        // Class.forName returns Class<?>, and buildService needs a Service subclass, hence the
        // unchecked cast.
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        FirebaseMessagingService service = (FirebaseMessagingService) Robolectric.buildService(type).create().get();

        // The token must show behind the "Firebase Reg Id: " prefix, and the view must become
        // visible.
        service.onNewToken("token-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Firebase Reg Id: token-42", regId.getText().toString());
        assertTrue(regId.isShown());
        boolean subscribed = false;
        // The topic subscription can be seen only as a log line under the FirebaseMessaging tag;
        // any matching entry counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            subscribed |= item.msg.equals("subscribeToTopic global");
        }
        assertTrue(subscribed);

        // A message must fill txt_push_message and raise a toast that repeats the same text after
        // a prefix.
        service.onMessageReceived(new RemoteMessage("Fresh frames today"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = gallery.findViewById(R.id.txt_push_message);
        assertEquals("Fresh frames today", message.getText().toString());
        assertTrue(message.isShown());
        assertEquals("Push notification: Fresh frames today", ShadowToast.getTextOfLatestToast());
    }
}
