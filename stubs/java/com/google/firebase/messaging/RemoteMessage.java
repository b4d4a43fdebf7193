// Stand-in for Firebase Messaging's RemoteMessage (not the real SDK): a message with a notification
// text only; a test builds it.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String body) { notification = new Notification(body); }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String body;

        Notification(String body) { this.body = body; }

        public String getBody() { return body; }
    }
}
