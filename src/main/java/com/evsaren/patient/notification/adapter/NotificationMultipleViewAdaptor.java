/*
 * Shows notification DTOs in a RecyclerView with two row layouts: one for items whose media
 * notification carries data, one for all others. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder and
 * passes the item to that holder's setter. Both holders fill in the title, the HTML body and the
 * formatted creation date. Both pass row taps to the OpneNotification callback given to the
 * constructor. The adapter keeps the caller's list itself, so reInitAdapter and removeItem change
 * what is shown in place.
 */
package com.evsaren.patient.notification.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evsaren.patient.DateUtils.DateTimeFormat;
import com.evsaren.patient.R;
import com.evsaren.patient.model.NotificationDtoWithMedia;
import com.evsaren.patient.notification.OpneNotification;

import java.util.ArrayList;
import java.util.List;

public class NotificationMultipleViewAdaptor   extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {
    private Context context;
    private ArrayList<NotificationDtoWithMedia> notificationList;
    /**
     * The view-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct.
     */
    private final int WITHMEDIA=0;
    private final int WITHOUDT_MEDIA=1;
    private String TAG="NotificationMultipleViewAdaptor";
    private OpneNotification notificationclick;
    private List<NotificationDtoWithMedia> notiFilter;



    /**
     * The list is stored by reference, so removeItem also removes from the caller's list.
     */
    public NotificationMultipleViewAdaptor(Context context, ArrayList<NotificationDtoWithMedia> notificationList, OpneNotification notificationclick) {
        this.context=context;
        this.notiFilter = new ArrayList<>(notificationList);

        this.notificationList = notificationList;
        this.notificationclick=notificationclick;



    }



    /**
     * Used only by the media holder. It applies automatic disk caching, optional fit-centre
     * scaling and no animation as default options on the Glide request manager for the context.
     */
    private void loadImage(String url ,ImageView ivFlag)
    {
        // Any exception thrown while building the request is swallowed, leaving the ImageView as
        // it was.
        try {
            Glide.with(context).setDefaultRequestOptions(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .optionalFitCenter()
                    .dontAnimate()).load(url).listener(new RequestListener<Drawable>() {
                // Returning false from both callbacks tells Glide the event is not handled, so
                // Glide itself puts the loaded image or the error result into the view.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }



                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

            }).into(ivFlag);

        }
        catch (Exception e)
        {
        }

    }


    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Both the media notification and its data must be non-null. For example, a media
        // notification whose data is null gets the plain layout.
        if(notificationList.get(position).getMediaNotification()!=null&& notificationList.get(position).getMediaNotification().getData()!=null) {
            return WITHMEDIA;
        }else
        {
            return WITHOUDT_MEDIA;
        }



    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the holder's own type, which is the type it was created with, so the casts below
        // match the inflated layout.
        int viewType=viewHolder.getItemViewType();
        switch (viewType)
        {

            case WITHMEDIA:
                WithMediaViewHolder withMediaViewHolder= (WithMediaViewHolder) viewHolder;
                withMediaViewHolder.setMediaDetails(notificationList.get(position));
                break;
            case WITHOUDT_MEDIA:
                WithoutMediaViewHolder withoutMediaViewHolder=(WithoutMediaViewHolder)viewHolder;
                withoutMediaViewHolder.setWithoutMediaDetails(notificationList.get(position));
                break;
            default:

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        LayoutInflater   inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType)
        {
            case WITHMEDIA:


                View mediaview = inflater.inflate(R.layout.notification_adapter_with_media, viewGroup, false);
                viewHolder = new WithMediaViewHolder(mediaview);

                break;
            case WITHOUDT_MEDIA:
                View withoutmedia=inflater.inflate(R.layout.notification_adapter, viewGroup, false);
                viewHolder=new WithoutMediaViewHolder(withoutmedia);
                break;
            default :
        }

        return viewHolder;
    }


    /**
     * Replaces both the context and the list, then redraws every row.
     */
    public void reInitAdapter(Activity context, ArrayList<NotificationDtoWithMedia> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
        notifyDataSetChanged();
    }


    /**
     * An index outside the list throws IndexOutOfBoundsException. notifyItemRemoved, rather than a
     * full refresh, lets RecyclerView animate the removal and shift the later positions.
     */
    public void removeItem(int position) {
        notificationList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        notifyItemRemoved(position);
    }


    public class WithoutMediaViewHolder extends RecyclerView.ViewHolder {
        public TextView  name, descriptions ,date;
        public ImageView mediaimage;
        public RelativeLayout viewBackground, viewForeground, rltop;


          public WithoutMediaViewHolder(View itemView) {
            super(itemView);

            name = (TextView)itemView.findViewById(R.id.name);
            descriptions=(TextView)itemView.findViewById(R.id.descrptions);
            mediaimage = (ImageView)itemView.findViewById(R.id.img_media);;
            date=(TextView)itemView.findViewById(R.id.date);
            viewBackground = (RelativeLayout) itemView.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
            rltop = (RelativeLayout) itemView.findViewById(R.id.rl_top);


        }


            /**
             * The listener is rebound on every call so a recycled row reports its current item,
             * not an earlier one.
             */
            public void setWithoutMediaDetails(final NotificationDtoWithMedia notification) {
      name.setText(notification.getTitle());

           // The body is parsed as HTML, so markup tags are rendered as styled text rather than
           // shown literally.
           descriptions.setText(Html.fromHtml(notification.getBody()));

           try {
               // If formatting the creation date fails, the date view is cleared.
               date.setText(DateTimeFormat.formatinDDMMYYFormat(notification.getCreatedOn()));
           }catch (Exception e)
           {
               date.setText("");
           }
          rltop.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  notificationclick.onNotificationClick(notification);
              }
          });
        }

    }




    public class WithMediaViewHolder extends RecyclerView.ViewHolder {
        public TextView  name, descriptions ,date;
        public ImageView mediaimage;
        public RelativeLayout viewBackground, viewForeground, rltop;


        public WithMediaViewHolder(View itemView) {
            super(itemView);

            name = (TextView)itemView.findViewById(R.id.name);
            descriptions=(TextView)itemView.findViewById(R.id.descrptions);
            mediaimage = (ImageView)itemView.findViewById(R.id.img_media);;
            date=(TextView)itemView.findViewById(R.id.date);
            viewBackground = (RelativeLayout) itemView.findViewById(R.id.view_background);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
            rltop = (RelativeLayout) itemView.findViewById(R.id.rl_top);


        }


        /**
         * For this holder getItemViewType has already ensured the media data is non-null, so the
         * static path decides whether the image shows. Visibility is set in every branch because
         * rows are recycled.
         */
        public void setMediaDetails(final NotificationDtoWithMedia notification) {
            name.setText(notification.getTitle());

            descriptions.setText(Html.fromHtml(notification.getBody()));
            if(notification.getMediaNotification()!=null) {
                if (notification.getMediaNotification().getData().getStaticPath() != null) {
                    mediaimage.setVisibility(View.VISIBLE);
                        loadImage(notification.getMediaNotification().getData().getStaticPath(),mediaimage);
                } else {
                    mediaimage.setVisibility(View.GONE);
                }
            }else
            {
                mediaimage.setVisibility(View.GONE);
            }

            // If the creation date cannot be formatted, the date view is cleared, the same as in
            // the plain holder.
            try {
                date.setText(DateTimeFormat.formatinDDMMYYFormat(notification.getCreatedOn()));
            }catch (Exception e)
            {
                date.setText("");
            }

            rltop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound notification object to the callback supplied to the
                    // adapter's constructor.
                    notificationclick.onNotificationClick(notification);
                }
            });
        }
    }




}
