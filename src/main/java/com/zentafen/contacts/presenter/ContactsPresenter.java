package com.zentafen.contacts.presenter;

import com.google.gson.Gson;
import com.zentafen.contacts.entity.ContactsTabType;
import com.zentafen.library.mvp.presenter.BasePresenter;
import com.zentafen.library.mvp.view.IBaseView;
import com.zentafen.library.network.RequestManager;
import com.zentafen.library.utils.Constants;
import com.zentafen.library.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * The contacts tabs' requests. Each answer reaches the view with the request's tag; the data
 * handed back is the tab type of the request.
 */
public class ContactsPresenter extends BasePresenter<IBaseView> {
    public static final String TAG_LIST = "contactsList";
    public static final String TAG_FLAG = "updateContactsFlag";
    public static final String TAG_STATISTIC = "contactsStatistic";

    /**
     * One page of a tab's rows, newest first.
     */
    public void contactsList(ContactsTabType contactsTabType, int page, int size) {
        Map<String, Object> body = new HashMap<>();
        body.put("tabType", contactsTabType);
        body.put("page", page);
        body.put("size", size);
        post(TAG_LIST, Constants.CONTACTS_LIST_URL, body, contactsTabType);
    }

    /**
     * Clears the new flag of one row on the server.
     */
    public void updateContactsFlag(String id, ContactsTabType contactsTabType) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("tabType", contactsTabType);
        post(TAG_FLAG, Constants.UPDATE_CONTACTS_FLAG_URL, body, contactsTabType);
    }

    /**
     * The count of new rows of each tab, by the tab type's name.
     */
    public void contactsStatistic() {
        post(TAG_STATISTIC, Constants.CONTACTS_STATISTIC_URL, new HashMap<>(), null);
    }

    private void post(String tag, String path, Map<String, Object> body, final Object data) {
        IBaseView view = viewRef.get();
        RequestManager requestManager = new RequestManager(tag, view == null ? null : view.getMyActivity(),
                result -> findDataCallBack(result, data));
        requestManager.postAsync(Tools.getCompleteUrl(path), new Gson().toJson(body));
    }
}
