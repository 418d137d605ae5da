package com.oblatix.message;

/**
 * The alarm messages as a screen of their own, opened from a push notification (extras
 * NOTIFICATION_MESSAGE, NOTIFICATION_EXT) by LoadingActivity, the sign-in flow and the push
 * receiver. Same list as the message tab.
 */
public class MessageActivity extends MessageTabActivity {
}
