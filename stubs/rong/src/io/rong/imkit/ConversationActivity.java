/*
 * Builds its screen in code: a title from the intent, or else the cached user's name, a scrolled
 * message list, and an input bar. The list is rebuilt from the conversation on every resume and
 * after each send, and messages whose content class has no registered provider are skipped.
 */
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.widget.MessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.TextMessage;
import io.rong.imlib.model.UserInfo;

/**
 * Part of the stand-in for the RongCloud IM kit: the chat with one user ("targetId", "title"),
 * its messages drawn by the registered providers (the signed-in user's own at the end side), and
 * a text field whose send button sends a TextMessage.
 */
public class ConversationActivity extends Activity {
    private String targetId;
    private LinearLayout messageList;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        UserInfo user = RongIM.getInstance().getUserInfo(targetId);
        if (title == null && user != null) title = user.getName();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        root.addView(titleView);

        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("Message");
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessages();
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        RongIM.getInstance().sendMessage(targetId, new TextMessage(text));
        input.setText("");
        showMessages();
    }

    @SuppressWarnings("unchecked")
    private void showMessages() {
        messageList.removeAllViews();
        String me = RongIM.getInstance().getCurrentUserId();
        for (Message message : RongIM.getInstance().getConversation(targetId).getMessages()) {
            MessageItemProvider<MessageContent> provider =
                    (MessageItemProvider<MessageContent>) RongIM.getProvider(message.getContent().getClass());
            if (provider == null) continue;
            View item = provider.newView(this, messageList);
            provider.bindView(item, message.getContent(), message);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = message.getSenderUserId() != null && message.getSenderUserId().equals(me)
                    ? Gravity.END : Gravity.START;
            messageList.addView(item, params);
        }
    }
}
