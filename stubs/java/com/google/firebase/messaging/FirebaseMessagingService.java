// Stand-in for Firebase Messaging's FirebaseMessagingService (not the real SDK): a plain Service;
// nothing delivers tokens or messages here, only a test calls these methods.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) { return null; }

    public void onNewToken(String token) { }

    public void onMessageReceived(RemoteMessage remoteMessage) { }
}
