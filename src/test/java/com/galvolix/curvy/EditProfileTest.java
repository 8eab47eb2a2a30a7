/*
 * Tests the Me tab's edit screens for a freshly registered user whose header is opened before each
 * test. Each test opens a screen from a header view with MeTest's helpers, edits its content views
 * by child index, and saves. It then reads the renewed header or the server's user detail. Saving
 * is detected by the header's package button getting a new click listener object while the screen
 * finishes; a refused input must instead raise a toast and keep the screen open.
 */
package com.galvolix.curvy;

import static com.galvolix.curvy.MeTest.click;
import static com.galvolix.curvy.MeTest.open;
import static com.galvolix.curvy.MeTest.text;
import static com.galvolix.curvy.MeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.activity.EditInterestsNewActivity;
import com.google.gson.JsonObject;
import com.zentafen.library.entity.ProfileContactInfo;
import com.zentafen.library.manager.AppUserManager;
import com.galvolix.curvy.activity.PlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's edit screens: each change reaches the server and comes back in the header; a
 * screen that checks its input refuses it with a message.
 */
public class EditProfileTest extends AppTestCase {
    /**
     * Emma's session token, used for direct server posts.
     */
    private String token;
    /**
     * The Me header view, which is rebound with fresh data after each save.
     */
    private View header;

    @Before
    public void openMeOfANewUser() throws Exception {
        JsonObject session = register("Emma", 2);
        token = session.get("token").getAsString();
        signIn(session);
        header = MeTest.openMe();
        waitFor(() -> text(header, R.id.me_header_item_nick_name_tv).equals("Emma"));
    }

    private View inHeader(int id) {
        return header.findViewById(id);
    }

    private static ViewGroup content(Activity screen) {
        return screen.findViewById(R.id.activity_edit_preferences_content_layout);
    }

    private String detail() {
        try {
            // Wraps the checked exception so that detail can be called inside waitFor lambdas.
            return post("user/detail", token, new JsonObject()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks the action (by default Save); waits for the screen to close and the header to renew.
     */
    private void saved(Activity screen, View... action) {
        // The listener object from before the save; rebinding the header puts in a new one, and
        // that change is taken as the sign of renewal.
        Object listener = shadowOf(inHeader(R.id.me_header_item_package_ib)).getOnClickListener();
        click(action.length > 0 ? action[0] : screen.findViewById(R.id.header_layout_right_operate_view));
        waitFor(() -> screen.isFinishing() && shadowOf(inHeader(R.id.me_header_item_package_ib)).getOnClickListener() != listener);
    }

    private static void refused(Activity screen, String message) {
        click(screen.findViewById(R.id.header_layout_right_operate_view));
        // A refused input shows its message as a toast, and the screen must not start finishing.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aboutAnswerIsSavedAndRemovedButNeverTooShort() throws Exception {
        Activity about = open(inHeader(R.id.me_header_item_about_one_view));
        ((EditText) content(about).getChildAt(1)).setText("Bad puns");
        // The answer is 8 characters, under the 10 needed; the next one has 16.
        refused(about, "Please write an answer of 10 to 200 characters.");
        ((EditText) content(about).getChildAt(1)).setText("Bad puns, always");
        saved(about);
        assertTrue(texts(inHeader(R.id.me_header_item_about_one_view)).startsWith("What always makes you laugh?\nBad puns, always\n"));
        about = open(inHeader(R.id.me_header_item_about_one_operate_bt));
        // Saving through content child 3 of the reopened screen removes the answer, and the header
        // goes back to its prompt.
        saved(about, content(about).getChildAt(3));
        assertEquals("Pick a question and answer it", text(header, R.id.me_header_item_about_one_title_tv));
    }

    @Test
    public void basicInfoIsSavedButNeverWithoutNickname() throws Exception {
        Activity basic = open(inHeader(R.id.me_header_item_basic_edit_view));
        ((EditText) content(basic).getChildAt(0)).setText(" ");
        // A nickname of only a space is refused like an empty one.
        refused(basic, "Please enter a nickname.");
        ((EditText) content(basic).getChildAt(0)).setText("Bella");
        ((RadioGroup) content(basic).getChildAt(2)).check(1);
        saved(basic);
        assertEquals("Bella", text(header, R.id.me_header_item_nick_name_tv));
        // Radio id 1 is shown as Man in the header's age and address line.
        assertTrue(text(header, R.id.me_header_item_age_address_tv).contains(", Man · "));
    }

    @Test
    public void avatarAndPhotosAreUploadedAndSaved() throws Exception {
        Activity albums = open(inHeader(R.id.me_header_item_edit_avatar_ib));
        Activity avatar = open(content(albums).getChildAt(0));
        saved(avatar, content(avatar).getChildAt(1));
        String url = AppUserManager.Instance().getBaseUserInfo().getAvatar();
        assertTrue(url.endsWith(".png") && detail().contains(url));
        ViewGroup photos = (ViewGroup) ((ViewGroup) content(albums).getChildAt(2)).getChildAt(0);
        // Each click on content child 1 adds one photo. The test waits for one and then for two,
        // and the second child of the first photo then removes it, leaving one.
        click(content(albums).getChildAt(1));
        waitFor(() -> photos.getChildCount() == 1);
        click(content(albums).getChildAt(1));
        waitFor(() -> photos.getChildCount() == 2);
        click(((ViewGroup) photos.getChildAt(0)).getChildAt(1));
        saved(albums);
        assertEquals("Public photos (1)", text(header, R.id.me_header_item_photos_count_tv));
    }

    @Test
    public void contactsAreSavedAndHandedOnByTheHeader() throws Exception {
        Activity contacts = open(inHeader(R.id.me_header_item_contact_edit_view));
        ((EditText) content(contacts).getChildAt(3)).setText("+1 555 0100");
        saved(contacts);
        click(inHeader(R.id.me_header_item_contact_whatsapp_iv));
        // The WhatsApp number is kept under key 2 of the contact array that the header hands on.
        ProfileContactInfo whatsapp = (ProfileContactInfo) nextStarted().getExtras().getSparseParcelableArray("sparseContactInfos").get(2);
        assertEquals("+1 555 0100", whatsapp.getValue());
    }

    @Test
    public void detailsAndInterestsAreSaved() throws Exception {
        Activity details = open(inHeader(R.id.me_header_item_details_edit_view));
        ((RadioGroup) details.findViewById(R.id.activity_edit_details_content_rg)).getChildAt(1).performClick();
        // A detail choice reaches the server without Save; picking the second option stores value
        // "2" for code 1.
        waitFor(() -> detail().contains("{\"code\":1,\"type\":1,\"value\":\"2\"}"));
        // The back button closes this screen, and the header still renews.
        saved(details, details.findViewById(R.id.header_layout_back_ib));
        assertTrue(text(header, R.id.me_header_item_extra_type3_tv).startsWith("Engineer"));
        Activity interests = open(inHeader(R.id.me_header_item_interests_edit_view));
        click(((ViewGroup) interests.findViewById(R.id.register_interests_item_label_view)).getChildAt(0));
        saved(interests);
        assertEquals("Cooking\n", texts(inHeader(R.id.me_header_item_interests_labels_view)));
        // Launched directly with interests 1 and 3 preset. The refusal below shows that after
        // clicks on labels 0 and 2 none is chosen, and adding label 3 stores value "4" under code
        // 13.
        Activity chosen = launch(new Intent(RuntimeEnvironment.getApplication(), EditInterestsNewActivity.class)
                .putExtra("isPerfect", true).putExtra("interestValue", "1,3"));
        ViewGroup labels = chosen.findViewById(R.id.activity_edit_interests_label_view);
        click(labels.getChildAt(0));
        click(labels.getChildAt(2));
        refused(chosen, "Please choose at least one.");
        click(labels.getChildAt(3));
        saved(chosen);
        assertTrue(detail().contains("{\"code\":13,\"type\":1,\"value\":\"4\"}"));
    }

    @Test
    public void preferencesAreSavedButTheContactRowNeedsVip() throws Exception {
        FragmentActivity preferences = open(inHeader(R.id.me_header_item_preference_edit_view));
        ViewGroup rows = content(preferences);
        // Without VIP, the fifth row's edit view opens the purchase screen instead of an editor.
        click(rows.getChildAt(4).findViewById(R.id.edit_user_item_edit_view));
        assertEquals(PlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(rows.getChildAt(0).findViewById(R.id.edit_user_item_edit_view));
        // The second item of the data dialog is confirmed, then the section dialog is confirmed
        // with its default range, giving the header "18 - 23, Show me: Woman".
        shadowOf(dialog(preferences, "dataSelectDialog")).clickOnItem(1);
        click(dialog(preferences, "dataSelectDialog").getButton(AlertDialog.BUTTON_POSITIVE));
        click(rows.getChildAt(2).findViewById(R.id.edit_user_item_edit_view));
        click(dialog(preferences, "sectionSelectDialog").getButton(AlertDialog.BUTTON_POSITIVE));
        saved(preferences);
        assertTrue(text(header, R.id.me_header_item_preference_tv).startsWith("18 - 23, Show me: Woman"));
    }

    private static AlertDialog dialog(FragmentActivity screen, String tag) {
        // Finds the dialog through the DialogFragment registered under the tag.
        return (AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
