package io.rong.imkit;

import android.app.Activity;

/**
 * Part of the stand-in for the RongCloud IM kit: the chat with one user ("targetId", "title"),
 * its messages drawn by the registered providers.
 */
public class ConversationActivity extends Activity {
}
