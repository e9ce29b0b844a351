/*
 * Lists prescription attachments, each shown as a PDF icon or as an image fetched with Glide, with
 * its display name and a tappable frame. A tap on a PDF path goes back to the host through
 * OpenRxPage.openPage. Any other path opens the DisplayRx activity with the path as its "imgUrl"
 * extra. The host Context is both the listener and the Context used for Glide and for launching
 * activities, and loadRx must supply a list before the RecyclerView asks for the item count.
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
import com.evsaren.patient.econsult.dto.TransactionAttachment;

import java.util.List;

public class PatientRxAdapter extends RecyclerView.Adapter<PatientRxAdapter.MyViewHolder> {

    List<TransactionAttachment> attachments;
    public Context context;
    public OpenRxPage mlistner;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutDelete;
        ImageView rximg;
        TextView tvname;
        FrameLayout topLayout;

        public MyViewHolder(View view) {
            super(view);
            layoutDelete = (RelativeLayout) view.findViewById(R.id.ll_delete);
            rximg = (ImageView) view.findViewById(R.id.rx_img);
            tvname = (TextView) view.findViewById(R.id.tv_name);
            topLayout = (FrameLayout) view.findViewById(R.id.toplayout);
        }
    }


    /**
     * The Context must implement OpenRxPage, because it is cast and kept as the listener for PDF
     * taps.
     */
    public PatientRxAdapter(Context c) {
        mlistner = (OpenRxPage) c;
        context = c;
    }

    /**
     * Placeholder, fit-center scaling, no animation and automatic disk caching are set as default
     * options on the request manager for this Context, and then the URL is loaded into the view.
     * Any exception thrown while building the request is caught here, so a bad load leaves the
     * current drawable in place.
     */
    private void loadImage(String url, ImageView imageView) {
        try {
            Glide.with(this.context)
                    .setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.rx_big_img)
                            .fitCenter()
                            .dontAnimate()).load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                            // Returning false from both callbacks lets Glide go on to set the
                            // placeholder, error or loaded drawable on the target as it normally
                            // would.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    }).into(imageView);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so loadRx must have been called with a non-null list before the
        // list is laid out.
        return attachments.size();
    }


    public void loadRx(List<TransactionAttachment> dataLists) {
        attachments = dataLists;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final TransactionAttachment attachment = attachments.get(position);
        Log.e("data", "----" + attachment.toString());
        // The delete control is hidden on every row, so this list is read-only.
        holder.layoutDelete.setVisibility(View.GONE);
        // The name is only set when one exists, so a recycled holder keeps the previous row's text
        // when the name is null.
        if (attachment.getDisplayName() != null) {
            holder.tvname.setText("" + attachment.getDisplayName());
        }
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test is a substring match, so a path such as "rx/scan.pdf?token=1" counts as
                // a PDF and goes to openPage with its position, while "rx/scan.jpg" starts
                // DisplayRx.
                if (attachment.getPath().trim().contains(".pdf")) {
                    mlistner.openPage(position, attachment.getPath());
                } else {
                    Intent intent = new Intent(context, DisplayRx.class);
                    intent.putExtra("imgUrl", attachment.getPath());
                    context.startActivity(intent);
                }
            }
        });

        // This check must agree with the click test above, so that a row showing the PDF icon also
        // opens through openPage instead of the image viewer.
        if (attachment.getPath().contains(".pdf")) {
            holder.rximg.setImageResource(R.drawable.pdf);
        } else {
            loadImage(attachment.getPath(), holder.rximg);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rx_adapter_closing, parent, false);

        return new MyViewHolder(itemView);
    }
}
