/*
 * Row view holder for an account list. The constructor finds the name, type and image views once.
 * bindAccount fills them from an Account, turning its numeric type into a text label and an icon
 * tint. getView returns the row root to whoever binds the holder.
 */
package com.prirovia.accountmanager.holder;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.model.Account;

public class AccountHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    TextView tvType;
    ImageView ivImage;

    public AccountHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.name);
        tvType = itemView.findViewById(R.id.type);
        ivImage = itemView.findViewById(R.id.image);
    }

    public void bindAccount(Account account) {

        tvName.setText(account.getAccount_name());

        // The type number indexes the account_type string array directly, so it must be from 0 to
        // the array length minus one; for example, type 2 shows the array's third entry and also
        // picks the spring green tint below.
        tvType.setText(itemView.getContext().getResources()
                .getStringArray(R.array.account_type)[account.getAccount_type()]);

        // Type 1 tints red and type 2 tints spring green, both with MULTIPLY. Any other type
        // clears the filter, so a reused row drops an earlier account's tint.
        switch (account.getAccount_type()) {
            case 1:
                ivImage.setColorFilter(ContextCompat.getColor(ivImage.getContext(), R.color.red), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                ivImage.setColorFilter(ContextCompat.getColor(ivImage.getContext(), R.color.spring_green), PorterDuff.Mode.MULTIPLY);
                break;
            default:
                ivImage.clearColorFilter();
                break;
        }
    }

    public View getView() {
        return itemView;
    }
}
