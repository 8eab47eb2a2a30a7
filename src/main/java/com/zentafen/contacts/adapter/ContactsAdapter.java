/*
 * Binds contact entries to list rows and handles row taps; what a row reveals depends on the tab
 * and on the current user's VIP status. Each bind decides whether the row is locked, then masks
 * the name and shows a lock icon for locked rows, and renders the avatar, details and New badge.
 * The ClickListener opens the profile or a play screen and asks ContactsPresenter to clear the New
 * flag. On a 200 success it clears the flag locally and refreshes the list.
 */
package com.zentafen.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.zentafen.contacts.R;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.contacts.event.RefreshContactsStatisticInfo;
import com.zentafen.contacts.presenter.ContactsPresenter;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.application.App;
import com.zentafen.library.entity.ContactsInfo;
import com.zentafen.library.entity.ObjectUserInfo;
import com.zentafen.library.entity.PlayEventNameIndex;
import com.zentafen.library.entity.Result;
import com.zentafen.library.listener.BaseMvpListener;
import com.zentafen.library.manager.AppUserManager;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.BadgeView;

import java.util.Locale;

public abstract class ContactsAdapter extends GeneralRecyclerAdapter<ContactsInfo, ContactsAdapter.ViewHolder> {

    /**
     * Fixed at construction; it decides locking, badge suppression and which play event a locked
     * row opens.
     */
    private ContactsTabType contactsTabType;

    public ContactsAdapter(Context context, ContactsTabType type) {
       super(context);
       contactsTabType = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View contactsChildItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.contacts_child_item, viewGroup, false);

        return new ViewHolder(contactsChildItem , mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactsAdapter.ViewHolder viewHolder, int i) {

        final ContactsInfo contactsInfo = super.getItemObj(i);
        final ObjectUserInfo userInfo = contactsInfo.getUserInfo();
        final boolean isVipFlag = AppUserManager.Instance().isVipFlag();
        // The cast assumes the adapter was created with a FragmentActivity context.
        final FragmentActivity activity = (FragmentActivity) mContext;
        // A row is locked for non-VIP users on every tab except MyLikes; VIP users never see
        // locked rows.
        final boolean isLook = !isVipFlag && contactsTabType != ContactsTabType.MyLikes;
        final PlayEventNameIndex playEventNameIndex = getPlayEventNameIndex(contactsTabType);

        //我喜欢的，不显示badge
        contactsInfo.setNewFlag(contactsTabType == ContactsTabType.MyLikes ? false : contactsInfo.isNewFlag());


        // The MyLikes reset just above writes into the shared ContactsInfo, so this listener also
        // sees the flag as false there and never asks to clear it. A new listener is made on each
        // bind and carries the current item plus this adapter for refreshing.
        viewHolder.contentView.setOnClickListener(new ClickListener(
                activity , contactsInfo , contactsTabType , isLook , playEventNameIndex , ContactsAdapter.this
        ));

        //头像 渲染
        int gender = userInfo.getGender();
        int defaultImgRes = Tools.getUserGenderAvatarSvgCircleImg(gender , getGenderParams());

        RequestOptions options = new RequestOptions()
                .placeholder(defaultImgRes)
                .transform(new CircleCrop() , new CenterCrop());

        // Glide is tied to the application context rather than the activity, and it loads the URL
        // that getCropUrl returns for 80.
        Glide.with(App.mContext).load(userInfo.getCropUrl(80)).apply(options).into(viewHolder.avatarIv);

        //姓名
        String userName = userInfo.getNickName();
        if(isLook){
           // Only the first character is kept; for example, "Anna" becomes "A******".
           userName = userName.substring(0 , 1) + "******";
        }
        viewHolder.nickNameTv.setText(userName);

        //姓名 vip终端显示
        int vipFlag = userInfo.isVipFlag() ?
                R.mipmap.icon_vip_small : 0;
        // A resource id of 0 means no drawable, so non-VIP users get no end icon.
        viewHolder.nickNameTv.setCompoundDrawablesWithIntrinsicBounds(0 , 0 , vipFlag , 0);

        //年龄，性别，地址
        int age = Tools.getAgeByBirth(userInfo.getBirthday());
        String sex = Tools.getGenderName(gender , getGenderParams());
        String address = UIHelper.getLocationSerialStr(
                userInfo.getCountryName() , userInfo.getStateName() , userInfo.getCityName()
        );

        // A user state of 1 replaces the real location with the string from
        // Tools.getVestSerialAddress.
        if(userInfo.getState() == 1){
            address = Tools.getVestSerialAddress();
        }

        // For example, age 25, a gender name of Female and location Paris give "25, Female ·
        // Paris".
        viewHolder.ageAddressTv.setText(
                age + ", " + sex + " · " + address
        );

        viewHolder.flagBadgeView.setTextValue(contactsInfo.isNewFlag() ? "New" : null);
        viewHolder.timeTv.setText(Tools.transformTime(contactsInfo.getCreatedAt()));
        viewHolder.lookView.setVisibility(isLook ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts as its own IBaseView so ContactsPresenter can report results back to findDataCallBack;
     * mActivity and mPresenter come from BaseMvpListener.
     */
    static class ClickListener extends BaseMvpListener<IBaseView , ContactsPresenter> implements IBaseView{

        private boolean isLook;
        private ContactsInfo contactsInfo;
        private ContactsTabType contactsTabType;
        private PlayEventNameIndex playEventNameIndex;
        private GeneralRecyclerAdapter recyclerAdapter;

        public ClickListener(FragmentActivity activity , ContactsInfo contactsInfo ,
                             ContactsTabType contactsTabType , boolean isLook ,
                             PlayEventNameIndex playEventNameIndex , GeneralRecyclerAdapter recyclerAdapter) {
            super(activity);
            this.isLook = isLook;
            this.contactsInfo = contactsInfo;
            this.contactsTabType = contactsTabType;
            this.recyclerAdapter = recyclerAdapter;
            this.playEventNameIndex = playEventNameIndex;
        }

        @Override
        public ContactsPresenter createPresenter() {
            return new ContactsPresenter();
        }

        @Override
        public void onNoDoubleClick(View view) {
            // Locked rows never open a profile or clear flags.
            if(!isLook){
                final ObjectUserInfo userInfo = contactsInfo.getUserInfo();
                //点击仅显示资料卡已删除用户
                if(Tools.isNotFindUserDetail(userInfo.getState())){
                    return;
                }

                Uri uri = Uri.parse("pluser://" + mActivity.getApplicationInfo().processName).buildUpon()
                        .appendPath("UserDetail")
                        .appendPath("params".toLowerCase(Locale.US))
                        .appendQueryParameter("nickName", userInfo.getNickName())
                        .appendQueryParameter("userId", userInfo.getUserId()).build();
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

                if(contactsInfo.isNewFlag()){
                    // Only new entries are cleared, and the reply arrives in findDataCallBack.
                    mPresenter.updateContactsFlag(contactsInfo.getId() , contactsTabType);
                }
            }else{
                UIHelper.startPlayActivity(playEventNameIndex.getEventName() , playEventNameIndex.getIndex());
            }
        }

        @Override
        public void findDataCallBack(Result result, Object data) {
            // Both the success flag and code 200 are required, or the badge stays. Clearing the
            // flag on the shared item and calling notifyDataSetChanged redraws the row without the
            // badge.
            if(result.isSuccess() && result.getCode() == 200){
                this.contactsInfo.setNewFlag(false);
                this.recyclerAdapter.notifyDataSetChanged();
                EventBusManager.Instance().post(new RefreshContactsStatisticInfo(true));
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView timeTv;
        ImageView avatarIv;
        View avatarView;
        TextView ageAddressTv;
        TextView nickNameTv;
        BadgeView flagBadgeView;
        View lookView;

        public ViewHolder(@NonNull View itemView , Context context) {
            super(itemView);

            timeTv = itemView.findViewById(R.id.contacts_child_item_time_tv);
            lookView = itemView.findViewById(R.id.contacts_child_item_lock_iv);
            nickNameTv = itemView.findViewById(R.id.contacts_child_item_name_tv);
            avatarIv = itemView.findViewById(R.id.contacts_child_item_avatar_iv);
            avatarView = itemView.findViewById(R.id.contacts_child_item_avatar_view);
            contentView = itemView.findViewById(R.id.contacts_child_item_content_view);
            ageAddressTv = itemView.findViewById(R.id.contacts_child_item_age_address_tv);

            // The badge is a separate view attached to the avatar container at its top-left
            // corner, with no count shown.
            flagBadgeView = new BadgeView(context);
            flagBadgeView.setBadgeGravity(Gravity.TOP | Gravity.LEFT);
            flagBadgeView.setTargetView(avatarView);
            flagBadgeView.setShowNum(false);
        }
    }

    /**
     * Passed to Tools for both the placeholder avatar and the gender name.
     */
    protected abstract int[] getGenderParams();

    /**
     * Chooses the play event name and index opened when a locked row is tapped on the given tab.
     */
    protected abstract PlayEventNameIndex getPlayEventNameIndex(ContactsTabType contactsTabType);
}
