/*
 * Stand-in for the GalleryPick picker library's screen: lists the picture files in the device's
 * Pictures and DCIM folders; a tap hands that one path to the callback, then closes.
 */
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryPickActivity extends Activity {
    private static final int THUMB = 120;

    private GalleryConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryPick.getInstance().getGalleryConfig();
        final List<String> paths = new ArrayList<>();
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
        findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                row.addView(thumb, new LinearLayout.LayoutParams(THUMB, THUMB));
                TextView name = new TextView(getContext());
                name.setText(new File(paths.get(position)).getName());
                row.addView(name);
                config.getImageLoader().displayImage(GalleryPickActivity.this, getContext(), paths.get(position), thumb, THUMB, THUMB);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Always exactly one path, whatever multiSelect, crop, isShowCamera or pathList
                // say, since this stub never reads them; the real picker applies those settings.
                config.getIHandlerCallBack().onSuccess(Collections.singletonList(paths.get(position)));
                config.getIHandlerCallBack().onFinish();
                finish();
            }
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        config.getIHandlerCallBack().onCancel();
        config.getIHandlerCallBack().onFinish();
        super.onBackPressed();
    }

    private static void findPictures(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPictures(file, paths);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
