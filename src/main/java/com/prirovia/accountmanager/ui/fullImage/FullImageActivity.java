/*
 * Shows one image full screen. The URL comes from the "IMAGE" intent extra, and Picasso loads it
 * into an anonymous Target whose success callback puts the bitmap into the zoomable view. The
 * failure and placeholder callbacks do nothing, so the view stays empty until a bitmap arrives.
 */
package com.prirovia.accountmanager.ui.fullImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.prirovia.accountmanager.R;
import com.prirovia.accountmanager.customView.ZoomableImageView;

public class FullImageActivity extends AppCompatActivity {
    private ZoomableImageView imageView;
    // Picasso holds a Target only weakly, so the screen keeps it until the bitmap arrives.
    private Target target;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.image);
        String url = getIntent().getStringExtra("IMAGE");
        // The Target is stored in the field inside the into call, so it is referenced from the
        // moment Picasso receives it.
        Picasso.with(getApplicationContext())
                .load(url)
                .into(target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // imageView is assigned before the load starts, so it is set by the time
                        // this callback runs.
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }
}
