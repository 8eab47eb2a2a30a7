/*
 * Builds a dialog with a horizontal gift list, a page-indicator radio group and a send button. The
 * refresh view drives paging through onRefresh and onLoadMore, and both post page and limit to the
 * gift-list URL. Send posts targetId and the selected gift's id to the send URL. Both requests
 * share one callback, which separates them by comparing the result tag with the list URL. A
 * successful send refreshes coins from the reply and closes the dialog; subclasses supply the
 * adapter.
 */
package com.zentafen.interact.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zentafen.interact.activity.CallActivity;
import com.zentafen.interact.adapter.GiftsAdapter;
import com.zentafen.interact.entity.GiftInfo;
import com.zentafen.library.R;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.Result;
import com.zentafen.library.listener.NoDoubleClickListener;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;
import com.zentafen.library.utils.UIHelper;
import com.zentafen.library.view.GeneralRefreshView;

/**
 * Sends a gift to targetId: lists the server's gifts ("gift/list") and sends the chosen one
 * ("gift/send"); the server charges the coins, or refuses when they are too few.
 */
public abstract class GiftsDialog extends DialogFragment implements RequestManager.ResultCallback, GeneralRefreshView.LoadingListener {
    protected GeneralRefreshView refreshView;
    protected String targetId;
    private GiftsAdapter giftsAdapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if no arguments were set; targetId is later read by the send
        // button.
        targetId = requireArguments().getString("targetId");
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.interact_gifts_dialog, null);
        refreshView = view.findViewById(R.id.interact_gifts_refresh_view);
        refreshView.getAppRecyclerView().setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // The subclass builds the adapter around this dialog's radio group, so the indicator
        // follows the list.
        giftsAdapter = getGiftsAdapter(requireContext(), view.findViewById(R.id.interact_gifts_pages_rg));
        refreshView.setBaseAdapter(giftsAdapter);
        refreshView.setLoadingListener(this);
        refreshView.initAppRecyclerView();
        // Starts the first page load at once; the list fills in when findDataCallBack gets the
        // reply.
        refreshView.loadData();
        view.findViewById(R.id.interact_gifts_send_bt).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                GiftInfo gift = giftsAdapter.getSelected();
                // With no gift chosen, nothing is posted and the user is asked to pick one.
                if (gift == null) {
                    UIHelper.showToast(R.string.interact_choose_gift);
                    return;
                }
                JsonObject body = new JsonObject();
                body.addProperty("targetId", targetId);
                body.addProperty("giftId", gift.getGiftId());
                post(Constants.SEND_GIFT_URL, body);
            }
        });
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.interact_gifts_title).setView(view).create();
    }

    @Override
    public void onRefresh(int page, int limit) {
        JsonObject body = new JsonObject();
        body.addProperty("page", page);
        body.addProperty("limit", limit);
        post(Constants.GIFT_LIST_URL, body);
    }

    @Override
    public void onLoadMore(int page, int limit) {
        // Loading more is the same request; the refresh view supplies the next page and the limit.
        onRefresh(page, limit);
    }

    private void post(String url, JsonObject body) {
        // The bare URL is the request's first argument, and Tools.getCompleteUrl expands it for
        // the actual post.
        new RequestManager(url, getActivity(), this).postAsync(Tools.getCompleteUrl(url), body.toString());
    }

    @Override
    public void findDataCallBack(Result result) {
        // Success needs both the result's success flag and code 200.
        boolean ok = result.isSuccess() && result.getCode() == 200;
        if (Constants.GIFT_LIST_URL.equals(result.getTag())) {
            // refreshComplete runs on failure too, so loading always ends; rows are set only when
            // ok.
            refreshView.refreshComplete(result);
            if (ok) refreshView.setRecyclerData(new Gson().<PageDates<GiftInfo>>fromJson(result.getData(),
                    new TypeToken<PageDates<GiftInfo>>() {}.getType()), true);
        } else if (ok) {
            // Any reply not tagged as the list counts as a send. Its data must be a JSON object
            // holding "coinsMinutes", which CallActivity uses to update the coins.
            CallActivity.refreshCoins(JsonParser.parseString(result.getData()).getAsJsonObject().get("coinsMinutes"));
            UIHelper.showToast(R.string.interact_gift_sent);
            dismissAllowingStateLoss();
        } else {
            // A failed send shows a toast and keeps the dialog open, so the user can try again.
            UIHelper.showToast(result, R.string.interact_gift_failed);
        }
    }

    public abstract GiftsAdapter getGiftsAdapter(Context mContext, RadioGroup radioGroup);
}
