/*
 * Shows essays in a RecyclerView, one item_essay row per entry, filled with the title, a
 * plain-text body and a shortened time from the Essay at the bound position.
 */
package com.qualatro.moequest.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.model.Essay.Essay;

import java.util.ArrayList;
import java.util.List;

public class EssayAdapter extends AbsRecyclerViewAdapter {
    private List<Essay> essayList = new ArrayList<>();

    public EssayAdapter(RecyclerView recyclerView, List<Essay> essayList) {
        super(recyclerView);
        // The caller's list is kept by reference, so changes to it appear once the adapter is
        // notified.
        this.essayList = essayList;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_essay, parent, false));
    }

    @Override
    public void onBindViewHolder(final ClickableViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.mTitle.setText(essayList.get(position).essayTitle);
            // An empty body hides the content view; otherwise the view is made visible again,
            // since a recycled holder may still be GONE from an earlier row.
            if (essayList.get(position).essayContent.equals("")) {
                itemViewHolder.mContent.setVisibility(View.GONE);
            } else {
                itemViewHolder.mContent.setVisibility(View.VISIBLE);
                // Html.fromHtml drops the markup, and toString then trim give plain text without
                // leading or trailing whitespace.
                itemViewHolder.mContent.setText(Html.fromHtml(essayList.get(position).essayContent).toString().trim());
            }
            // Keeps characters 0 to 10, so a 19-character timestamp shows its first 11; a string
            // shorter than 11 throws StringIndexOutOfBoundsException.
            itemViewHolder.mTime.setText(essayList.get(position).essayTime.substring(0, 11));
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return essayList.size();
    }

    public class ItemViewHolder extends ClickableViewHolder {
        public TextView mTitle;
        public TextView mContent;
        public TextView mTime;
        public View item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            mTitle = $(R.id.item_essay_title);
            mContent = $(R.id.item_essay_content);
            mTime = $(R.id.item_essay_time);
        }
    }
}
