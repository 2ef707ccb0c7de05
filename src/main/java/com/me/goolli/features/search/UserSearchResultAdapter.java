/*
 * Holds the current user list for the search RecyclerView and creates one holder per row, each
 * given the same click listener. changeDataSet and clearDataSet swap the whole list and redraw
 * every row.
 */
package com.me.goolli.features.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.me.goolli.R;
import com.me.goolli.models.user.User;

import java.util.Collections;
import java.util.List;

public class UserSearchResultAdapter extends RecyclerView.Adapter<UserSearchResultHolder> {
    /**
     * Starts empty, so the list shows zero rows before the first result.
     */
    private List<User>                              mUsers = Collections.emptyList();
    private final UserSearchResultHolder.UserSearchItemClickListener mClickListener;

    public UserSearchResultAdapter(UserSearchResultHolder.UserSearchItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void changeDataSet(List<User> newUsers) {
        // Keeps the caller's list object itself, not a copy.
        mUsers = newUsers;
        notifyDataSetChanged();
    }

    public void clearDataSet() {
        mUsers = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    @Override
    public void onBindViewHolder(UserSearchResultHolder holder, int position) {
        holder.bindView(mUsers.get(position));
    }

    @Override
    public UserSearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View retView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_user_search_result,
                parent,
                false);
        // Every holder gets the same listener; the user is attached later in bindView.
        return new UserSearchResultHolder(retView, mClickListener);
    }
}
