/*
 * Shows prescription attachments as tiles with a name and a thumbnail. A URL containing ".pdf"
 * gets a fixed PDF icon and, when tapped, goes to openPage on the OpenRxPage that constructed the
 * adapter. Any other URL is loaded as an image through Glide and, when tapped, opens DisplayRx
 * with the URL in the "imgUrl" extra. The list comes from loadRx, which stores it without
 * notifying.
 */
package com.evsaren.patient.econsult.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.R;
import com.evsaren.patient.econsult.ClickAction.OpenRxPage;
import com.evsaren.patient.econsult.DisplayRx;
import com.evsaren.patient.econsult.dto.MMAttachment;

import java.util.List;

public class DoctorRxAdapter
        extends RecyclerView.Adapter<DoctorRxAdapter.MyViewHolder> {

    public OpenRxPage mlistner;
    List<MMAttachment> listMmAttachment;
    public Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutDelete;
        ImageView rximg;
        TextView tvname;
        FrameLayout topLayout;

        public MyViewHolder(View view) {
            super(view);

            layoutDelete = view.findViewById(R.id.ll_delete);
            rximg = view.findViewById(R.id.rx_img);
            tvname = view.findViewById(R.id.tv_name);
            topLayout = view.findViewById(R.id.toplayout);

        }
    }


    public DoctorRxAdapter(Context con) {
        // The Context must implement OpenRxPage, or this cast throws ClassCastException.
        mlistner = (OpenRxPage) con;
        context = con;
    }

    @Override
    public int getItemCount() {

        return listMmAttachment.size();

    }

    public void loadRx(List<MMAttachment> listMmAttachment) {

        this.listMmAttachment = listMmAttachment;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final MMAttachment attachment = listMmAttachment.get(position);

        Log.e("data", "----" + attachment.toString());

        // The delete control in this row layout is hidden on every bind, so tiles can only be
        // viewed.
        holder.layoutDelete.setVisibility(View.GONE);

        // A missing attachment info gives an empty name, but the URL read below must be non-null.
        if (attachment.getAttachmentInfo() != null)

            holder.tvname.setText(attachment.getAttachmentInfo().getDisplayName());
        else
            holder.tvname.setText("");


        // PDFs open in the page viewer, images in DisplayRx
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // trim does not change whether ".pdf" occurs, so this test and the thumbnail test
                // below always agree. A URL with ".pdf" anywhere in it, not only at the end,
                // counts as a PDF.
                if (attachment.getUrl().trim().contains(".pdf"))

                    mlistner.openPage(position, attachment.getUrl());
                else {

                    // Starts DisplayRx from the adapter's Context, with the image URL under the
                    // "imgUrl" key.
                    Intent i = new Intent(context, DisplayRx.class);
                    i.putExtra("imgUrl", attachment.getUrl());
                    context.startActivity(i);


                }

            }
        });


        // The thumbnail choice mirrors the click test: PDFs get a static icon instead of a Glide
        // load.
        if (attachment.getUrl().contains(".pdf"))
            holder.rximg.setImageResource(R.drawable.pdf);
        else
            loadImage(attachment.getUrl(), holder.rximg);


    }


    private void loadImage(String image, final ImageView rxImageView) {
        try {
            // Uses AUTOMATIC disk caching, the rx_big_img placeholder while loading, fitCenter
            // scaling and no crossfade. These options become the defaults of the RequestManager
            // for this context.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.rx_big_img).fitCenter().dontAnimate();
            Glide.with(context).setDefaultRequestOptions(options).load(image)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // Returning false in both callbacks lets Glide go on with its own
                            // handling, setting the loaded image or the failure result on the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }


                    })
                    .into(rxImageView);
        } catch (Exception e) {
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rx_adapter_closing, parent, false);

        return new MyViewHolder(itemView);
    }


}
