/*
 * Holder for one chat participant's round profile picture: the constructor finds the image view,
 * and bind passes the given URL to Picasso, which loads it into that view.
 */
package com.prirovia.accountmanager.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.prirovia.accountmanager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatUserHolder extends RecyclerView.ViewHolder {

    CircleImageView imageView;

    public ChatUserHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_profile);
    }

    public void bind(String imageUrl) {
        Picasso.with(itemView.getContext()).load(imageUrl).into(imageView);
    }
}
