/*
 * Starts the app: initViews copies the saved login from SPUtil into RetrofitHelper's static
 * fields, makes the app folder on external storage and wires the three tab buttons. Tab buttons
 * and fragments are parallel arrays. showTab keeps one fragment visible, adding each on first use
 * and then only hiding or showing it, and marks the matching button selected. current records
 * which index is shown.
 */
package com.qualatro.moequest.module.commonality;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.module.feed.FeedFragment;
import com.qualatro.moequest.module.user.UserFragment;
import com.qualatro.moequest.module.video.VideoFragment;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;
import com.zennotor.zqyl.R;

import java.io.File;

/**
 * The launcher: restores the saved login, then shows one of the three tabs (videos, feed, me).
 */
public class MainActivity extends RxBaseActivity implements View.OnClickListener {
    /**
     * Index i here selects index i of fragments, so both arrays must keep the same order and
     * length.
     */
    private final int[] tabIds = {R.id.tab_video, R.id.tab_feed, R.id.tab_me};

    /**
     * Created with the activity, one per tab, and reused on every switch so each tab keeps its
     * state while hidden.
     */
    private final Fragment[] fragments = {VideoFragment.newInstance(), FeedFragment.newInstance(), UserFragment.newInstance()};

    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // An empty saved id leaves the app logged out, since RetrofitHelper treats an empty userid
        // that way.
        RetrofitHelper.userid = SPUtil.get(this, "sp_user_id", "");
        RetrofitHelper.username = SPUtil.get(this, "sp_user_name", "");
        RetrofitHelper.headimage = SPUtil.get(this, "sp_head_image", "");
        RetrofitHelper.persionalSign = SPUtil.get(this, "sp_user_persional_sign", "");
        // The app's folder on the device: the gallery's filePath, and where shares save snapshots.
        new File(Environment.getExternalStorageDirectory(), "WanAn").mkdirs();
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view back to its tab index; ids not in tabIds do nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing, which also stops a second add of the same
        // fragment.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            findViewById(tabIds[current]).setSelected(false);
        }
        // The first visit adds the fragment into main_content, and later visits only show it.
        // Example: tapping videos, feed, videos adds 0, then adds 1 and hides 0, then hides 1 and
        // shows 0.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        findViewById(tabIds[index]).setSelected(true);
        current = index;
    }
}
