/*
 * Drives the app's UserPresenter and SystemPresenter against the local StubServer, checking both
 * the Result each call returns and what the server's store recorded. Before each test a bare
 * FragmentActivity serves as the presenters' activity, Bella is registered as the other user, and
 * Adam is registered and signed in as the app's user. answer clears the View's last Result, runs
 * one request and waits for the callback to set a new Result, so each assertion sees the answer to
 * its own request.
 */
package com.galvolix.curvy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galvolix.curvy.entity.AppUserInfo;
import com.galvolix.curvy.entity.DetailOrInterestInfo;
import com.galvolix.curvy.entity.PreferenceInfo;
import com.galvolix.curvy.entity.UserDetailInfo;
import com.galvolix.curvy.presenter.SystemPresenter;
import com.galvolix.curvy.presenter.UserPresenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zentafen.library.entity.Result;
import com.zentafen.library.mvp.view.IBaseView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The backend stand-in through the app's presenters and models, as the screens use them.
 */
public class BackendTest extends AppTestCase {
    /**
     * One View is shared by every presenter in a test, so only one request may be in flight at a
     * time.
     */
    private final View view = new View();
    private AppUserInfo me;
    /**
     * Bella's user id; she is registered but never signed in.
     */
    private String otherId;

    /**
     * The screen side of a presenter: keeps the last answer.
     */
    private static class View implements IBaseView {
        FragmentActivity activity;
        Result result;

        @Override
        public FragmentActivity getMyActivity() {
            return activity;
        }

        @Override
        public void findDataCallBack(Result result, Object data) {
            // The data argument is ignored; tests read the payload from result.getData().
            this.result = result;
        }
    }

    @Before
    public void signInTwoUsers() throws Exception {
        view.activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        otherId = register("Bella", 2).getAsJsonObject("userInfo").get("userId").getAsString();
        // Signing Adam in last makes his token the one the presenters send.
        me = signIn(register("Adam", 1));
    }

    private Result answer(Runnable request) {
        // Without this reset, the previous request's Result would satisfy waitFor at once.
        view.result = null;
        request.run();
        waitFor(() -> view.result != null);
        return view.result;
    }

    @Test
    public void whatAnUpdateStoresTheDetailReturns() {
        UserPresenter presenter = new UserPresenter();
        presenter.attach(view);
        assertEquals(200, answer(() -> presenter.updateDetailsInfo(new DetailOrInterestInfo(3, 1, "5"), false)).getCode());
        PreferenceInfo preference = new PreferenceInfo();
        preference.setAgeRange("3,12");
        assertEquals(200, answer(() -> presenter.updatePreference(preference, false)).getCode());

        // Adam reads back his own detail: the first detail entry must carry code 3 and value "5",
        // and the preference the age range "3,12" as sent.
        Result detail = answer(() -> presenter.findUserDetail(me.getUserId(), false));
        UserDetailInfo info = new Gson().fromJson(detail.getData(), UserDetailInfo.class);
        assertEquals("5", info.getPersonDetailList().get(0).getValue());
        assertEquals(3, info.getPersonDetailList().get(0).getCode());
        assertEquals("3,12", info.getBaseInfo().getPreference().getAgeRange());
        // Viewing one's own detail is not recorded as a visit, unlike viewing Bella in the next
        // test.
        assertFalse(server.store().hasVisited(me.getUserId(), me.getUserId()));
    }

    @Test
    public void reportAndBlockAreRecordedAndTheBlockedUserIsGone() {
        UserPresenter presenter = new UserPresenter();
        presenter.attach(view);
        assertEquals(200, answer(() -> presenter.findUserDetail(otherId, false)).getCode());
        assertTrue(server.store().hasVisited(me.getUserId(), otherId));

        assertEquals(200, answer(() -> presenter.reportUser(otherId, "Spam or scam", false)).getCode());
        // Each report is an array whose index 2 holds the reason text.
        assertEquals("Spam or scam", server.store().reports().get(0)[2]);
        assertEquals(200, answer(() -> presenter.blockUser(otherId, false)).getCode());
        assertTrue(server.store().hasBlocked(me.getUserId(), otherId));

        // After the block, Bella's detail no longer answers 200, and a second report is answered
        // with code 4004.
        Result gone = answer(() -> presenter.findUserDetail(otherId, false));
        assertNotEquals(200, gone.getCode());
        assertEquals(4004, answer(() -> presenter.reportUser(otherId, "Spam or scam", false)).getCode());
    }

    @Test
    public void aWrongPasswordDoesNotDisableAndOrdersAreUnpaid() throws Exception {
        SystemPresenter presenter = new SystemPresenter();
        presenter.attach(view);
        // A wrong password gets code 4003 and this message. The login that follows still answers
        // 200, which shows the account was not disabled.
        Result refused = answer(() -> presenter.disableAccount("not-" + PASSWORD));
        assertEquals(4003, refused.getCode());
        assertEquals("The password is wrong.", refused.getMessage());
        JsonObject login = new JsonObject();
        login.addProperty("email", "adam@example.com");
        login.addProperty("password", io.rong.imlib.MD5.encrypt(PASSWORD));
        assertEquals(200, post("user/login", null, login).get("code").getAsInt());

        // As the test name has it, checking an order that was never paid is answered with code
        // 7001.
        assertEquals(7001, answer(() -> presenter.orderCheck("{\"productId\":\"vip_month\"}", false)).getCode());
    }
}
