/*
 * Fixes the set-up order for every tab: the layout is inflated without attaching it, then, once
 * the view exists, the fields are bound and initViews runs.
 */
package com.qualatro.moequest.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base tab: inflates getLayoutId, binds the @Bind fields to the inflated views, then lets the tab
 * set them up.
 */
public abstract class RxBaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so getView() is non-null by the time initViews
        // runs.
        ButterKnife.bind(this, view);
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
