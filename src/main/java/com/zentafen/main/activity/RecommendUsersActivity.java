package com.zentafen.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.library.R;
import com.zentafen.library.activity.BaseActivity;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.ObjectUserInfo;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.EmptyRelativeView;

import java.util.List;
import java.util.Locale;

/**
 * The users the server recommends; a row opens the user's card.
 */
public abstract class RecommendUsersActivity extends BaseActivity implements EmptyRelativeView.FailedListener {
    private EmptyRelativeView emptyView;
    private UsersAdapter adapter;

    @Override
    protected boolean onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_users);
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_layout_content_tv)).setText(R.string.visit_recommend_users);
        emptyView = findViewById(R.id.activity_recommend_users_empty_view);
        RecyclerView recyclerView = findViewById(R.id.activity_recommend_users_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UsersAdapter();
        recyclerView.setAdapter(adapter);
        // First load; later loads come from the empty view's retry, whose listener is set in
        // initListener.
        failedClick();
    }

    @Override
    protected void initListener() {
        emptyView.setFailedListener(this);
    }

    @Override
    public void failedClick() {
        emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Loading);
        new RequestManager("recommendUsers", this, result -> {
            // A success flag alone is not enough; the code must also be 200.
            if (result.isSuccess() && result.getCode() == 200) {
                List<ObjectUserInfo> users = new Gson().fromJson(result.getData(),
                        new TypeToken<List<ObjectUserInfo>>() {}.getType());
                adapter.setData(users);
                // An empty list shows the empty state rather than an empty list view.
                emptyView.setLoadingType(users.isEmpty() ? EmptyRelativeView.RefreshEnum.Empty : EmptyRelativeView.RefreshEnum.Complete);
            } else {
                emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Failed);
            }
        }).postAsync(Tools.getCompleteUrl(Constants.RECOMMEND_USERS_URL), "{}");
    }

    /**
     * A row: opens the card of the row's user (its tag).
     */
    @Override
    protected void onDelayClick(View view) {
        // The tag is set in onBindViewHolder, so it is the user currently bound to the tapped row
        // even after the view has been recycled.
        ObjectUserInfo user = (ObjectUserInfo) view.getTag();
        Uri uri = Uri.parse("pluser://" + getApplicationInfo().processName).buildUpon()
                .appendPath("UserDetail")
                .appendPath("params".toLowerCase(Locale.US))
                .appendQueryParameter("nickName", user.getNickName())
                .appendQueryParameter("userId", user.getUserId()).build();
        // The view intent goes to whichever activity handles the pluser scheme with this host and
        // path.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The gender dictionary values used to pick each row's placeholder avatar.
     */
    protected abstract int[] getGenderParams();

    private class UsersAdapter extends GeneralRecyclerAdapter<ObjectUserInfo, RecyclerView.ViewHolder> {

        UsersAdapter() {
            super(RecommendUsersActivity.this);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The listener is attached once per created view, not on each bind; the tag tells
            // which user a tap is for.
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_users_item, parent, false);
            view.setOnClickListener(new ClickListener());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ObjectUserInfo user = getItemObj(position);
            View view = holder.itemView;
            view.setTag(user);
            ((TextView) view.findViewById(R.id.recommend_users_item_name_tv)).setText(user.getNickName());
            // Users with state 1 show the address from Tools.getVestParallelAddress instead of
            // their own country, state and city.
            String place = user.getState() == 1 ? Tools.getVestParallelAddress()
                    : UIHelper.getLocationParallelStr(user.getCountryName(), user.getStateName(), user.getCityName());
            int age = Tools.getAgeByBirth(user.getBirthday());
            ((TextView) view.findViewById(R.id.recommend_users_item_info_tv))
                    .setText(age > 0 ? age + (place.isEmpty() ? "" : " · " + place) : place);
            RequestOptions options = new RequestOptions().circleCrop()
                    .placeholder(Tools.getUserGenderAvatarSvgCircleImg(user.getGender(), getGenderParams()));
            // Loads the 150 crop as a circle, with the gender placeholder shown until it arrives.
            Glide.with(mContext).load(user.getCropUrl(150)).apply(options)
                    .into((ImageView) view.findViewById(R.id.recommend_users_item_avatar_iv));
        }
    }
}
