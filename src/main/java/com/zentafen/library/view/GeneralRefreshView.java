package com.zentafen.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentafen.library.adapter.GeneralRecyclerAdapter;
import com.zentafen.library.entity.PageDates;
import com.zentafen.library.entity.Result;

/**
 * A paged list: loadData asks the LoadingListener for page 1, scrolling to the end asks for the
 * next page while the last answer said there are more; setRecyclerData puts a page in the
 * adapter. An EmptyRelativeView shows loading, empty and failed states over the list.
 */
public class GeneralRefreshView extends FrameLayout implements EmptyRelativeView.FailedListener {
    public static final int PAGE_SIZE = 20;

    private final AppRecyclerView appRecyclerView;
    private final EmptyRelativeView emptyView;
    @SuppressWarnings("rawtypes")
    private GeneralRecyclerAdapter baseAdapter;
    private LoadingListener loadingListener;
    private int pageIndex;
    private boolean loading;
    private boolean hasMore;

    public interface LoadingListener {
        void onRefresh(int page, int limit);

        void onLoadMore(int page, int limit);
    }

    public GeneralRefreshView(Context context) {
        this(context, null);
    }

    public GeneralRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appRecyclerView = new AppRecyclerView(context);
        emptyView = new EmptyRelativeView(context);
        emptyView.setFailedListener(this);
        addView(appRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("rawtypes")
    public void setBaseAdapter(GeneralRecyclerAdapter adapter) {
        baseAdapter = adapter;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public AppRecyclerView getAppRecyclerView() {
        return appRecyclerView;
    }

    public EmptyRelativeView getEmptyView() {
        return emptyView;
    }

    public void initAppRecyclerView() {
        appRecyclerView.setAdapter(baseAdapter);
        appRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) loadMore();
            }
        });
    }

    /**
     * Loads the first page again.
     */
    public void loadData() {
        loading = true;
        if (baseAdapter.getItemCount() == 0 && appRecyclerView.getHeadersCount() == 0) {
            emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Loading);
        }
        loadingListener.onRefresh(1, PAGE_SIZE);
    }

    public void loadMore() {
        if (loading || !hasMore) return;
        loading = true;
        loadingListener.onLoadMore(pageIndex + 1, PAGE_SIZE);
    }

    public void scrollToPositionRefresh() {
        appRecyclerView.scrollToPosition(0);
        loadData();
    }

    /**
     * Ends a load; a failed one shows the failed state when nothing is shown yet.
     */
    public void refreshComplete(Result result) {
        loading = false;
        boolean failed = !result.isSuccess() || result.getCode() != 200;
        boolean nothingShown = baseAdapter.getItemCount() == 0 && appRecyclerView.getHeadersCount() == 0;
        if (failed && nothingShown) emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Failed);
        else if (!failed) emptyView.setLoadingType(EmptyRelativeView.RefreshEnum.Complete);
    }

    /**
     * Puts a page in the adapter: page 1 replaces the rows, a later page adds to them. With
     * showEmpty an empty list shows the empty state.
     */
    @SuppressWarnings("unchecked")
    public void setRecyclerData(PageDates<?> pageDates, boolean showEmpty) {
        pageIndex = pageDates.getCurrentPage();
        hasMore = pageDates.getCurrentPage() < pageDates.getTotalPage();
        if (pageIndex <= 1) baseAdapter.setData(pageDates.getList());
        else baseAdapter.addData(pageDates.getList());
        boolean empty = baseAdapter.getItemCount() == 0 && appRecyclerView.getHeadersCount() == 0;
        emptyView.setLoadingType(empty && showEmpty ? EmptyRelativeView.RefreshEnum.Empty : EmptyRelativeView.RefreshEnum.Complete);
    }

    @Override
    public void failedClick() {
        loadData();
    }
}
