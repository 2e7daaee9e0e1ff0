/*
 * Callback through which the image adapter reports a tapped image URL.
 */
package com.prirovia.accountmanager.ui.transactionDetail;

public interface ImageClickListener {
    void onImageClick(String imageUrl);
}
