/*
 * PagerAdapter that shows one page per entry of a string array, with Glide loading each entry into
 * an inflated viewpager_item image. instantiateItem creates a page, adds it to the ViewPager and
 * returns the page view as its own key. destroyItem later removes that same view.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Sources handed to Glide, one per page. It must be non-null, because getCount reads its
     * length.
     */
    private String[] images;
    private LayoutInflater layoutInflater;


    public ViewPagerAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // page to its view.
        return view == o;
    }


    /**
     * Inflates a fresh page each time, with no parent, then starts the image load and adds the
     * page to the container at index 0. The container must be a ViewPager, given the cast. The
     * inflater is fetched again on every call.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.viewpager_item, null);


        ImageView iv = view.findViewById(R.id.imageView);
        loadImage(images[position], iv, context);
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);

        return view;
    }

    /**
     * Removes the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }


    /**
     * Loads url into the image view with automatic disk caching, fit-center scaling and no fade
     * animation. Both listener methods return false, so Glide still handles the outcome itself: it
     * sets the drawable on success and runs its normal failure handling on error.
     */
    public void loadImage(String url, final ImageView loadingImage, Context context) {
        Glide.with(context)
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .fitCenter()
                                .dontAnimate()
                )
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(loadingImage);

    }

}
