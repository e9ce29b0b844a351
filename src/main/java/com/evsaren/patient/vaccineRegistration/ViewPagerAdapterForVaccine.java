/*
 * Supplies banner pages to a ViewPager, one page per image URL. Each page is inflated from the
 * same layout, and Glide loads its image. Every page carries the same actions: the banner body and
 * the register text open ActivityPatientRegistration, the refer text opens ReferActivity, and the
 * know-more text opens WebviewActivity on a fixed FAQ page. The view returned by instantiateItem
 * serves as the page key, so isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.evsaren.patient.vaccineRegistration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.evsaren.patient.refer.ReferActivity;
import com.evsaren.patient.webview.WebviewActivity;

public class ViewPagerAdapterForVaccine extends PagerAdapter
{
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Each entry is one page's image URL, so its length is the page count.
     */
    private String[] images;

    public ViewPagerAdapterForVaccine(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Undoes instantiateItem by removing the page view, which is also the key object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public int getCount() {
        return this.images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the view is added to the pager at index 0 just before it is
        // returned.
        View view = layoutInflater.inflate(R.layout.vaccine_pager_banner,null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView tV_register = (TextView) view.findViewById(R.id.tv_register);
        TextView tV_refer_us = (TextView) view.findViewById(R.id.tv_refer_us);
        TextView tV_know_more = (TextView) view.findViewById(R.id.tv_know_more);
        RelativeLayout rtltoplayout = (RelativeLayout) view.findViewById(R.id.rtltoplayout);

        // position indexes images directly, so it must be below getCount.
        loadImage(this.images[position], imageView, context);
        tV_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intentRegister = new Intent(context, ActivityPatientRegistration.class);
                context.startActivity(intentRegister);
            }
        });

        tV_refer_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent referIntent = new Intent(context, ReferActivity.class);
                // Passes the FOR_VACCINE extra as the string "TWO" for ReferActivity to read.
                referIntent.putExtra("FOR_VACCINE", "TWO");
                context.startActivity(referIntent);
            }
        });

        tV_know_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent faqIntent = new Intent(context, WebviewActivity.class);
                // Passes the FAQ address under url and the title text under header.
                faqIntent.putExtra("url", "https://www.patientapp.example/vaccines/faq");
                faqIntent.putExtra("header", "Know More");
                context.startActivity(faqIntent);
            }
        });
        // A tap anywhere on the banner's top layout also opens registration, the same as the
        // register text.
        rtltoplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intentRegister = new Intent(context, ActivityPatientRegistration.class);
                context.startActivity(intentRegister);
            }
        });

        ((ViewPager)container).addView(view, 0);
        return view;
    }

    /**
     * Loads the URL into the given view with automatic disk caching, fit-center scaling and no
     * transition animation.
     */
    public void loadImage(String url, ImageView placeHolderImage, Context context) {
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .fitCenter()
                        .dontAnimate()
                ).load(url).listener(new RequestListener<Drawable>() {
            // Both callbacks return false, so Glide carries on with its normal handling and the
            // listener changes nothing.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(placeHolderImage);


    }

}
