/*
 * Fixes the start-up order for every screen: the layout goes in first, ButterKnife binds fields to
 * its views, then initViews and initToolBar run in that order.
 */
package com.qualatro.moequest.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base screen: sets the layout from getLayoutId, binds the @Bind fields, then lets the screen set
 * up its views and its title bar.
 */
public abstract class RxBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is set, so initViews can use bound fields.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initToolBar();
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initToolBar();
}
