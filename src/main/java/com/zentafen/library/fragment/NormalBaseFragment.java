/*
 * Gives tabs a fixed setup order: the host is kept on attach, initViews runs once the view exists,
 * and loadData runs after the activity is created. loadData can therefore rely on the views being
 * ready.
 */
package com.zentafen.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentafen.library.listener.NoDoubleClickListener;

/**
 * The tabs' base: initViews once the view exists, loadData once the activity is there.
 */
public abstract class NormalBaseFragment extends Fragment {
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Receives the inflated root view each time the fragment's view is created.
     */
    protected abstract void initViews(View rootView);

    protected abstract void initListener();

    protected abstract void onDelayClick(View v);

    protected abstract void loadData();

    /**
     * Passes each click that NoDoubleClickListener lets through on to the fragment's onDelayClick.
     */
    public class ClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            onDelayClick(v);
        }
    }
}
