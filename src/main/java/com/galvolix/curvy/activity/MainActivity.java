/*
 * Routed home screen that fills the parent's tab host with five fragments and their icons, checks
 * the Firebase push token and handles back presses. The Firebase callback forwards a changed token
 * through the parent's onEventMainThread. On the search tab, a back press first goes to that
 * fragment's closeFilter. Otherwise two presses within two seconds post an ActivityFinish event
 * instead of finishing directly.
 */
package com.galvolix.curvy.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvolix.curvy.R;
import com.galvolix.curvy.entity.FlashUserInfo;
import com.galvolix.curvy.fragment.CardFragment;
import com.galvolix.curvy.fragment.ContactsFragment;
import com.galvolix.curvy.fragment.MeFragment;
import com.galvolix.curvy.fragment.MessageFragment;
import com.galvolix.curvy.fragment.SearchFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentafen.interact.manager.AgoraEngineManager;
import com.zentafen.library.entity.ActivityFinish;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.utils.StringUtils;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.main.event.FcmTokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends com.zentafen.main.activity.MainActivity {

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void checkFireBaseToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult();
                    String userToken = AppUserManager.Instance().getPushToken();
                    // Only a non-empty token that differs from the stored push token counts as an
                    // update. A new token equal to the stored one sends nothing, and a failed task
                    // is ignored.
                    boolean isUpdate = !StringUtils.isEmpty(token) && !token.equals(userToken);
                    if (isUpdate) onEventMainThread(new FcmTokenInfo(token));
                }
            }
        });
    }

    @Override
    protected int[] getTabIconResIds() {
        // Five icons, index-aligned with the five fragments returned by getTabFragments.
        return new int[]{ R.drawable.tab1_style, R.drawable.tab2_style, R.drawable.tab3_style,
                R.drawable.tab4_style, R.drawable.tab5_style };
    }

    @Override
    protected List<Fragment> getTabFragments(int childTab) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CardFragment());
        fragments.add(new SearchFragment());
        // Only the contacts fragment gets the childTab argument, under the key "childTab".
        ContactsFragment contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("childTab", childTab);
        contactsFragment.setArguments(bundle);
        fragments.add(contactsFragment);
        fragments.add(new MessageFragment());
        fragments.add(new MeFragment());
        return fragments;
    }

    @Override
    protected boolean isVideoCall() {
        return AgoraEngineManager.Instance().isCalling();
    }

    @Override
    protected Class getObjectUserClass() {
        return FlashUserInfo.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the ACTION_DOWN of the back key is handled here; other keys and actions fall
            // through to the parent.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int currentItem = tabView.getSelectedTabPosition();
                // Position 1 is the SearchFragment, added second in getTabFragments. When
                // closeFilter returns false, the press is consumed without counting toward exit.
                if (currentItem == 1) {
                    SearchFragment fragment = (SearchFragment) pagerAdapter.getItem(currentItem);
                    if (fragment != null && !fragment.closeFilter()) return true;
                }
                // Example: presses at 0 ms and 1500 ms post ActivityFinish on the second. A second
                // press at 2500 ms instead resets exitTime and shows the toast again.
                if (System.currentTimeMillis() - exitTime > 2 * 1000L) {
                    exitTime = System.currentTimeMillis();
                    UIHelper.showToast(R.string.restart_exit_title);
                } else EventBusManager.Instance().post(new ActivityFinish(true));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
