/*
 * Feeds a RecyclerView one ImageView per image URL and loads each image with Picasso. URLs are
 * appended through addImage, which notifies only the new last position. A tap on an image is
 * passed back, as that item's URL, to the ImageClickListener given at construction.
 */
package com.prirovia.accountmanager.ui.transactionDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.prirovia.accountmanager.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionImageAdapter extends RecyclerView.Adapter<TransactionImageAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Backing list in insertion order; an adapter position equals the list index.
     */
    private List<String> imageUrls;
    private LayoutInflater inflater;
    private ImageClickListener listener;

    public TransactionImageAdapter(Context context, ImageClickListener listener) {
        this.context = context;
        imageUrls = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.single_tr_image, parent, false);

        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        String imageUrl = imageUrls.get(position);
        // A null or empty URL loads nothing into the image view.
        if (imageUrl != null && !imageUrl.equals("")) {
            Picasso.with(context).load(imageUrl).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    public void addImage(String url) {
        imageUrls.add(url);
        // Index of the element just appended, e.g. the third URL notifies position 2.
        notifyItemInserted(imageUrls.size() - 1);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            // Only the ImageView listens, so taps elsewhere in the row do nothing.
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                if (view instanceof ImageView) {
                    // getAdapterPosition gives the item's current index, which maps the tap back
                    // to its URL.
                    listener.onImageClick(imageUrls.get(getAdapterPosition()));
                }
            }
        }
    }
}
