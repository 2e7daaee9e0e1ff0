/*
 * Shows in-memory bitmaps in a RecyclerView, one image per cell, each sized to half the screen
 * width. Bitmaps are appended with addBitmap, which notifies the view of the insert, and
 * getBitmaps returns the adapter's own list, not a copy.
 */
package com.prirovia.accountmanager.ui.project.transaction;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirovia.accountmanager.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept in display order; positions in the RecyclerView are indexes into this list.
     */
    private List<Bitmap> bitmaps;

    public ImageAdapter(Context context){
        this.context = context;
        bitmaps = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {

        View rootView = inflater.inflate(R.layout.single_image, viewGroup, false);
        return new ImageHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder imageHolder, int position) {

        Bitmap bitmap = bitmaps.get(position);
        imageHolder.imageView.setImageBitmap(bitmap);

    }

    public void addBitmap(Bitmap bitmap){
        bitmaps.add(bitmap);
        // Only the added row is reported, so existing cells are not rebound.
        notifyItemInserted(bitmaps.indexOf(bitmap));
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * Reads the display's width in pixels from the window service each time a holder is made.
     */
    private int screenWidth(){
        Display display = ((WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    class ImageHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        RelativeLayout.LayoutParams layoutParams;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // Half the screen width fits two cells per row in a two-column grid, and the height
            // follows the image. For example, a 1080-pixel screen gives 540-pixel images.
            layoutParams = new RelativeLayout.LayoutParams(screenWidth()/2, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView = itemView.findViewById(R.id.image);
            imageView.setLayoutParams(layoutParams);

        }
    }
}
