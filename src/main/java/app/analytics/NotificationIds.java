package app.analytics;

/**
 * Notification ids: the call notification and the call service's foreground one. They are not
 * final, so any code can reassign them.
 */
public class NotificationIds {

    public static int callNotificationId = 2525;
    public static int serviceNotificationId = 3535;

}
