/*
 * Row view holder for a chat list that shows a sender name, a message that can contain emoji, a
 * relative time and an avatar. bindChat turns the stored millisecond timestamp into a coarse age
 * label and loads the avatar URL with Picasso.
 */
package com.prirovia.accountmanager.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Chat;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.Date;

public class ChatHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    EmojiconTextView tvMessage;
    TextView tvTime;
    CircleImageView ivImage;

    public ChatHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvMessage = itemView.findViewById(R.id.tv_message);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivImage = itemView.findViewById(R.id.iv_image);
    }

    public void bindChat(Chat chat) {
        tvName.setText(chat.getName());
        tvMessage.setText(chat.getMessage());
        // A time of 0 counts as unset and leaves tvTime untouched.
        if(chat.getTime() != 0){
            Date date = new Date();
            // elapsed seconds since the message was sent
            long time = (date.getTime() - chat.getTime()) / 1000;
            Log.d("JJJJJ", time + "");
            String result = "";
            // A negative difference, for a time ahead of the device clock, also shows "Now".
            if(time < 60){ result = "Now"; }
            else if(time >= 60 && time < 3600){ result = ((int)(time / 60)) + " min ago."; }
            else if(time >= 3600 && time < 86400){ result = ((int)(time / 3600)) + " hours ago."; }
            else{ result = ((int)(time / 86400)) + " days ago."; }
            tvTime.setText(result);
        }

        // Only a non-null, non-empty URL is loaded; in every other case ivImage keeps its current
        // drawable.
        if(chat.getImage() != null && !chat.getImage().equals("")){
            Picasso.with(itemView.getContext()).load(chat.getImage()).into(ivImage);
        }
    }

}
