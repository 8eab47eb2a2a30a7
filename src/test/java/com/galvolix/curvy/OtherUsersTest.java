package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvolix.curvy.activity.FlashChatActivity;
import com.galvolix.curvy.activity.LikeEachOtherActivity;
import com.galvolix.curvy.activity.RecommendUsersActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Other users besides the card: flash chat, mutual match, recommended users.
 */
public class OtherUsersTest extends AppTestCase {

    @Test
    public void flashChatShowsAtMostThreeLabelsInterestsFirst() throws Exception {
        signIn(register("Adam", 1));
        // Single quotes are swapped for double ones to make valid JSON. The user has one interest
        // with two values and three person details.
        String user = ("{'userId':'7','nickName':'Cleo','interestList':[{'code':4,'type':2,'value':'2,3'}],'personDetailList':"
                + "[{'code':1,'type':1,'value':'2'},{'code':6,'type':1,'value':'1'},{'code':9,'type':1,'value':'1'}]}").replace('\'', '"');
        ViewGroup labelsView = deepLink(FlashChatActivity.class, "FlashChat", user).findViewById(R.id.activity_flash_chat_label_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < labelsView.getChildCount(); i++) labels.add(((TextView) labelsView.getChildAt(i)).getText().toString());
        // The label at index 2 is one of the three details, and which one is not fixed, so any of
        // them passes. On failure that label is given as the message.
        assertEquals(3, labels.size());
        assertEquals(List.of("Rock", "Jazz"), labels.subList(0, 2));
        assertTrue(labels.get(2), List.of("Occupation - Engineer", "Religion - Christian", "Smoking - never").contains(labels.get(2)));
    }

    @Test
    public void mutualMatchAfterTwoLikesShowsBothUsersAndOpensTheChat() throws Exception {
        JsonObject adam = register("Adam", 1);
        JsonObject beth = register("Beth", 2);
        String adamId = adam.getAsJsonObject("userInfo").get("userId").getAsString();
        String bethId = beth.getAsJsonObject("userInfo").get("userId").getAsString();
        post("card/like", adam.get("token").getAsString(), Map.of("userId", bethId, "likeFlag", true));
        // The second like of the pair returns match true together with the other user's info. That
        // info is passed unchanged as dataJson.
        JsonObject like = post("card/like", beth.get("token").getAsString(), Map.of("userId", adamId, "likeFlag", true))
                .getAsJsonObject("data");
        assertTrue(like.get("match").getAsBoolean());
        signIn(beth);

        Activity match = deepLink(LikeEachOtherActivity.class, "LikeEachOther", like.get("userInfo").toString());
        assertEquals("Beth", VisitingCardTest.text(match, R.id.activity_mutual_match_my_tv));
        assertEquals("Adam", VisitingCardTest.text(match, R.id.activity_mutual_match_other_tv));
        match.findViewById(R.id.activity_mutual_match_chat_bt).performClick();
        // Tapping chat registers Adam with the IM and finishes the match screen.
        assertEquals("Adam", RongIM.getInstance().getUserInfo(adamId).getName());
        assertTrue(match.isFinishing());
    }

    @Test
    public void recommendedUsersAreThoseOfThePreferenceNotYetChosen() throws Exception {
        JsonObject adam = register("Adam", 1);
        String token = adam.get("token").getAsString();
        String bethId = register("Beth", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        register("Carl", 1);
        String danaId = register("Dana", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        // The preference uses "2", the same number Beth and Dana were registered with. Dana is
        // then passed over with likeFlag false, so Beth alone is left.
        post("user/updatePreference", token, Map.of("gender", "2"));
        post("card/like", token, Map.of("userId", danaId, "likeFlag", false));
        signIn(adam);

        RecommendUsersActivity activity = Robolectric.buildActivity(RecommendUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.activity_recommend_users_rv);
        // Waits for a laid-out row, then checks the adapter holds exactly one user.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(VisitingCardTest.find(list.getChildAt(0), "Beth") != null);
        list.getChildAt(0).performClick();
        // The tap starts an intent whose data URI carries the chosen user's id as a userId query
        // parameter.
        assertEquals(bethId, nextStarted().getData().getQueryParameter("userId"));
    }

    private static Activity deepLink(Class<? extends Activity> type, String path, String dataJson) {
        Uri uri = Uri.parse("pluser://" + RuntimeEnvironment.getApplication().getApplicationInfo().processName)
                .buildUpon().appendPath(path).appendPath("params").appendQueryParameter("dataJson", dataJson).build();
        return Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
    }
}
