/*
 * Fills the messages tab from two sources. loadData asks the presenter for matches, and that
 * answer comes back through findDataCallBack to fill the sideways matches row. The conversation
 * list is read straight from the IM on each load, on resume once the adapter exists, on every
 * received message and on a tab refresh event. Each conversation row names its peer through
 * chatUser, which falls back to the loaded matches, so a match that arrives later changes a name
 * only at that row's next bind. Subclasses supply the matches adapter and the user class that
 * answers parse into.
 */
package com.zentafen.message.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentafen.contacts.R;
import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.BaseUserInfo;
import com.zentafen.library.entity.MainTabType;
import com.zentafen.library.entity.Result;
import com.zentafen.library.fragment.BaseMvpFragment;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.manager.EventBusManager;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.message.presenter.MessagePresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.TextMessage;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages tab: a bar of the users near the user, the row of matches (the users of a mutual
 * like) and the IM's conversations, the latest first; a tap on one opens the chat.
 */
public abstract class MessageFragment extends BaseMvpFragment<IBaseView, MessagePresenter> implements IBaseView {
    /**
     * Shows the count of near-by users and up to three of their names, and is hidden when there
     * are none.
     */
    private TextView nearByTv;
    /**
     * Shown and hidden together with the matches row, by whether any match came back.
     */
    private View matchesTitleView;
    private RecyclerView matchesView;
    /**
     * Visible only while the conversation list has no rows.
     */
    private TextView emptyTv;
    /**
     * Made by the subclass; chatUser casts its items to BaseUserInfo, so its data must hold that
     * type.
     */
    private GeneralRecyclerAdapter matchesAdapter;
    private ConversationAdapter conversationAdapter;

    @Override
    public MessagePresenter createPresenter() {
        return new MessagePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so both event methods below receive
        // events from activity creation until the fragment is destroyed.
        EventBusManager.Instance().register(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBusManager.Instance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews(View rootView) {
        nearByTv = rootView.findViewById(R.id.message_near_by_tv);
        matchesTitleView = rootView.findViewById(R.id.message_matches_title_tv);
        matchesView = rootView.findViewById(R.id.message_matches_rv);
        emptyTv = rootView.findViewById(R.id.message_empty_tv);
        // Matches scroll sideways in one row, and conversations below run top to bottom.
        matchesView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        matchesAdapter = getMatchesAdapter(getActivity());
        matchesView.setAdapter(matchesAdapter);
        RecyclerView conversationsView = rootView.findViewById(R.id.message_conversations_rv);
        conversationsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConversationAdapter(getActivity());
        conversationsView.setAdapter(conversationAdapter);
        initListener();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDelayClick(View v) {
    }

    @Override
    protected void loadData() {
        // The matches arrive later through findDataCallBack, while the conversations are read at
        // once from the IM with no request.
        mPresenter.matches();
        showConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the read while initViews has not yet made the adapter.
        if (conversationAdapter != null) showConversations();
    }

    private void showConversations() {
        conversationAdapter.setData(RongIM.getInstance().getConversationList());
        // The empty text is set from the adapter's count only after the new list is in.
        emptyTv.setVisibility(conversationAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A refresh of all tabs or of this one (a user blocked) loads the tab again.
     */
    public void onEventMainThread(MainTabType... mainTabTypes) {
        // One event may carry several tab types; the first All or Message reloads and the loop
        // stops, so an event naming both reloads once.
        for (MainTabType mainTabType : mainTabTypes) {
            if (mainTabType == MainTabType.All || mainTabType == MainTabType.Message) {
                loadData();
                return;
            }
        }
    }

    /**
     * A message received: its conversation shows it at once.
     */
    public void onEventMainThread(Message message) {
        // Only the conversations are read again, not the matches; without a view there is nothing
        // to fill.
        if (getView() != null) showConversations();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void findDataCallBack(Result result, Object data) {
        // Answers that arrive after the view is gone, failed, carry a code other than 200 or have
        // no data change nothing on screen.
        if (getView() == null || !result.isSuccess() || result.getCode() != 200 || result.getData() == null) return;
        // Both tags parse the same way: a JSON array into a list of the subclass's user class,
        // each item then read as BaseUserInfo.
        List<BaseUserInfo> users = new Gson().fromJson(result.getData(),
                TypeToken.getParameterized(List.class, getObjectUserClass()).getType());
        // The request's tag picks which part of the screen the list fills; any other tag is
        // ignored.
        if (MessagePresenter.TAG_MATCHES.equals(result.getTag())) {
            matchesAdapter.setData(users);
            matchesTitleView.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
            matchesView.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        } else if (MessagePresenter.TAG_NEAR_BY.equals(result.getTag())) {
            List<String> names = new ArrayList<>();
            // Takes at most the first three names: with five users A to E, the bar gets the count
            // 5 and the names A, B, C; with two users, both names.
            for (BaseUserInfo user : users.subList(0, Math.min(3, users.size()))) names.add(user.getNickName());
            nearByTv.setText(getString(R.string.message_near_by, users.size(), String.join(", ", names)));
            nearByTv.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The IM user of a conversation: from the IM's cache, else a matched user, else the bare id.
     */
    private UserInfo chatUser(String targetId) {
        // The IM's own cache comes first; the matches are searched only when it has no entry.
        UserInfo userInfo = RongIM.getInstance().getUserInfo(targetId);
        if (userInfo != null) return userInfo;
        // A linear search of the loaded matches by user id; before any match has come, it finds
        // nothing.
        for (Object item : matchesAdapter.getData()) {
            if (targetId.equals(((BaseUserInfo) item).getUserId())) return Tools.getCacheRongUser((BaseUserInfo) item);
        }
        // As a last resort the id stands as the name, and no portrait is given.
        return new UserInfo(targetId, targetId, null);
    }

    /**
     * Binds each conversation to a row from message_conversation_item; the holder is a plain
     * anonymous ViewHolder, so every bind looks up its views by id.
     */
    private class ConversationAdapter extends GeneralRecyclerAdapter<Conversation, RecyclerView.ViewHolder> {

        ConversationAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_conversation_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // Only the latest message shows: its text when it is a TextMessage, else the generic
            // other-message label, and its sent time formatted by Tools.
            Message latest = getItemObj(position).getLatestMessage();
            // Resolved again on every bind, so a row shows the peer as known at that moment.
            final UserInfo userInfo = chatUser(getItemObj(position).getTargetId());
            ((TextView) view.findViewById(R.id.message_conversation_name_tv)).setText(userInfo.getName());
            ((TextView) view.findViewById(R.id.message_conversation_content_tv)).setText(latest.getContent() instanceof TextMessage
                    ? ((TextMessage) latest.getContent()).getContent() : getString(R.string.message_other));
            ((TextView) view.findViewById(R.id.message_conversation_time_tv)).setText(Tools.transformTime(latest.getSentTime()));
            // The portrait loads through Glide, cropped to a circle, with the circle avatar shown
            // as the placeholder.
            Glide.with(mContext).load(userInfo.getPortraitUri()).apply(new RequestOptions()
                    .placeholder(R.mipmap.avatar_circle).transform(new CircleCrop()))
                    .into((ImageView) view.findViewById(R.id.message_conversation_avatar_iv));
            // A tap opens the chat with the UserInfo resolved in this same bind.
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    UIHelper.startChatActivity(userInfo);
                }
            });
        }
    }

    /**
     * Gives the matches row its adapter; chatUser also searches this adapter's data.
     */
    protected abstract GeneralRecyclerAdapter getMatchesAdapter(Context context);

    /**
     * The class of the users the server answers, the app's own kind of ObjectUserInfo.
     */
    protected abstract Class getObjectUserClass();
}
