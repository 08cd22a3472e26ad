/*
 * Shows a list of user messages in a RecyclerView. Each row is inflated from item_mymessage, and
 * its holder keeps the avatar view and three text views. Binding fills these from the User at the
 * same position and loads the avatar with Glide. The row count comes from the list passed to the
 * constructor.
 */
package com.qualatro.moequest.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.adapter.base.AbsRecyclerViewAdapter;
import com.qualatro.moequest.model.user.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 我的消息适配器
 * <p/>
 **/

public class MyMessageAdapter extends AbsRecyclerViewAdapter
{
    private List<User> userList = new ArrayList<>();

    public MyMessageAdapter(RecyclerView recyclerView, List<User> userList)
    {
        super(recyclerView);
        // The caller's list reference replaces the initial empty list, so later changes to that
        // list show up once the adapter is notified.
        this.userList = userList;
    }

    @Override
    public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent's context is bound first because getContext() is read on the next line to get
        // the inflater.
        bindContext(parent.getContext());
        return new MyMessageAdapter.ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mymessage, parent, false));
    }

    @Override
    public void onBindViewHolder(ClickableViewHolder holder, int position)
    {
        // Only this adapter's own holder type gets its name, time, message and avatar filled.
        if (holder instanceof MyMessageAdapter.ItemViewHolder)
        {
            ((MyMessageAdapter.ItemViewHolder) holder).mNameTv.setText(userList.get(position).getUsername());
            ((MyMessageAdapter.ItemViewHolder) holder).mTimeTv.setText(userList.get(position).getTime());
            ((MyMessageAdapter.ItemViewHolder) holder).mMessageTv.setText(userList.get(position).getMessage());

            // Glide loads the head image URL or path into the circular avatar view.
            Glide.with(getContext()).load(userList.get(position).getHeadimage()).into(((ItemViewHolder) holder).mCircleImageView);
        }
        // Base class binding runs after the row's fields are filled, for any holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount()
    {
        return userList.size();
    }

    public class ItemViewHolder extends ClickableViewHolder
    {
        public View item;
        public CircleImageView mCircleImageView;
        public TextView mNameTv;
        public TextView mMessageTv;
        public TextView mTimeTv;

        /**
         * Looks up the avatar, name, message and time views once per holder, so binding can reuse
         * them for each row.
         */
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            item = itemView;
            mCircleImageView = $(R.id.headimg_iv);
            mNameTv = $(R.id.name_tv);
            mMessageTv = $(R.id.message_tv);
            mTimeTv = $(R.id.time_tv);
        }
    }
}
