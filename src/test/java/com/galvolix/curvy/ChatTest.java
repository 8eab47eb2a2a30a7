/*
 * Tests the RongIM conversation screen with a local RongIM instance. A message is either delivered
 * straight into that instance or typed and sent on the screen. The activity's view tree is then
 * walked to read its texts or to find the input and send views.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentafen.library.R;
import com.zentafen.library.rong.CustomizeMessage;
import com.zentafen.library.utils.UIHelper;

import org.junit.Test;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.TextMessage;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatTest extends AppTestCase {

    /** The views of the tree in order. */
    private static List<View> views(View view, List<View> into) {
        // Pre-order walk: each parent is added before its children, so lists follow on-screen
        // nesting order.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private ConversationActivity openChat(String targetId, String title) throws Exception {
        // The helper starts the chat by intent; nextStarted takes that intent and launch builds
        // the activity from it.
        UIHelper.startChatActivity(new UserInfo(targetId, title, null));
        return launch(nextStarted());
    }

    @Test
    public void aGiftMessageShowsWithTheSendersGenderAvatar() throws Exception {
        String me = signIn(register("Adam", 1)).getUserId();
        JsonObject bella = register("Bella", 2).getAsJsonObject("userInfo");
        String bellaId = bella.get("userId").getAsString();
        // The gift content embeds Bella's userInfo object exactly as the server returned it, next
        // to a gift name.
        String content = "{\"user\":" + bella + ",\"gift\":{\"name\":\"Rose\"}}";
        RongIM.getInstance().deliver(new Message(bellaId, me, new CustomizeMessage(2, content), 1L));

        ConversationActivity chat = openChat(bellaId, "Bella");
        List<String> shown = new ArrayList<>();
        for (View view : views(chat.getWindow().getDecorView(), new ArrayList<>())) {
            if (view instanceof TextView) shown.add(((TextView) view).getText().toString());
        }
        // In walk order, the expected texts are the title, the sender's name, the gift line, the
        // empty input and the send button.
        assertEquals("[Bella, Bella, Sent a gift: Rose, , Send]", shown.toString());
        ImageView avatar = chat.findViewById(R.id.chat_customize_avatar_iv);
        waitFor(() -> avatar.getDrawable() != null);
        // The avatar is checked by the mipmap resource its drawable was created from, not by
        // pixels.
        assertEquals(R.mipmap.avatar_woman_circle, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSentTextLandsInTheOtherUsersConversation() throws Exception {
        String adam = signIn(register("Adam", 1)).getUserId();
        String bella = register("Bella", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        ConversationActivity chat = openChat(bella, "Bella");
        for (View view : views(chat.getWindow().getDecorView(), new ArrayList<>())) {
            // One pass sets every EditText and clicks every Button. Pre-order reaches the input
            // before the send button, so the text is in place when it is sent.
            if (view instanceof EditText) ((EditText) view).setText("Hello Bella");
            else if (view instanceof Button) view.performClick();
        }

        // Connecting as Bella switches the local instance to her side. Her first conversation's
        // latest message must then be Adam's text.
        RongIM.getInstance().connect(bella);
        Message message = RongIM.getInstance().getConversationList().get(0).getLatestMessage();
        assertEquals(adam, message.getSenderUserId());
        assertEquals("Hello Bella", ((TextMessage) message.getContent()).getContent());
    }
}
