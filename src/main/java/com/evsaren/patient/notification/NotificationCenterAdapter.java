/*
 * Binds a list of notification items to cards, each showing an optional coupon, image, title and
 * message, and hides any section whose value is absent. The constructor configures the
 * process-wide Universal Image Loader singleton, which onBindViewHolder then uses to fill each
 * card's image. Taps are handled per view: the coupon icon copies the code to the clipboard, the
 * card opens MapsHome for one notification type, the image opens a full-screen activity, and the
 * share icon starts DownloadImage. DownloadImage fetches the image off the UI thread, saves it to
 * the device gallery and offers a share chooser with the title and message, using the adapter's
 * shared progress dialog while it works.
 */
package com.evsaren.patient.notification;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.Parameters.PassNotificationParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.homescreen.MapsHome;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationCenterAdapter extends RecyclerView.Adapter<NotificationCenterAdapter.ViewHolder> {
    private static String TAG = "NotificationCenterAdapter";
    /**
     * Used for inflating, image loading, starting activities and dialogs; the card click also
     * casts it to NotificationCenterActivity, so the adapter must be created with that activity as
     * its context.
     */
    private Context context;
    /**
     * Held by reference and indexed directly by adapter position in every bind and click handler.
     */
    private ArrayList<NotificationItem> itemArrayList;
    private DisplayImageOptions displayImageOptions;
    private ImageLoaderConfiguration configuration;
    /**
     * One field shared by every share task; each onPreExecute replaces it with a new dialog, and
     * onPostExecute dismisses whatever it then holds.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Static accessor so the anonymous Glide listener can reach the tag.
     */
    static String getTag() {
        return TAG;
    }

    public NotificationCenterAdapter(Context context, ArrayList<NotificationItem> itemArrayList) {
        this.context = context;
        this.itemArrayList = itemArrayList;
        // Empty URIs and failed loads both fall back to the logo, and resetViewBeforeLoading
        // clears a recycled image view so a reused row does not briefly show the previous row's
        // picture before the 100 ms fade-in.
        this.displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo)
                .cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();

        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes; WeakMemoryCache holds
        // bitmaps through weak references, so the garbage collector can reclaim them under memory
        // pressure.
        this.configuration = new ImageLoaderConfiguration.Builder(context).
                defaultDisplayImageOptions(this.displayImageOptions)
                .diskCacheSize(100 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .build();
        // The configuration is applied to the singleton that onBindViewHolder calls through
        // ImageLoader.getInstance().
        ImageLoader.getInstance().init(configuration);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing parent still
        // lets the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Loads through Glide with a placeholder, fitCenter scaling and no animation, logging failures
     * through LogActivity.
     */
    private void loadImage(String imageURL, ImageView imageView) {
        LogActivity.log(TAG, "Loading image with uRL " + imageURL);
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.evsaren)
                    .fitCenter()
                    .dontAnimate();

            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(imageURL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogActivity.log(getTag(), "Loading Failed " + e.toString() + " First resource " + isFirstResource);
                            // Returning false in both callbacks leaves Glide's normal handling of
                            // the target in place; the listener only observes.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }
                    ).into(imageView);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            NotificationItem item = itemArrayList.get(position);


            LogActivity.log(TAG, "Notification position " + position + " Image url " + item.getImageURL());

            // A coupon counts as present only when it is non-null, non-empty and not the literal
            // text "null" in any case, so a value of "NULL" hides the coupon row.
            if (item.getCouponCode() != null && !item.getCouponCode().equalsIgnoreCase("")
                    && !item.getCouponCode().equalsIgnoreCase("null")) {
                holder.couponCode.setText(item.getCouponCode());
                holder.couponCodeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponCodeLayout.setVisibility(View.GONE);
            }

            // The share icon's visibility follows the image, since sharing needs an image URL to
            // download.
            if (item.getImageURL() != null && !item.getImageURL().equalsIgnoreCase("")
                    && !item.getImageURL().equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(itemArrayList.get(position).getImageURL(), holder.notificationImage, displayImageOptions);
                holder.notifImgLayout.setVisibility(View.VISIBLE);
                holder.shareNotification.setVisibility(View.VISIBLE);
            } else {
                holder.notifImgLayout.setVisibility(View.GONE);
                holder.shareNotification.setVisibility(View.GONE);
            }
            // Titles use the same null, empty and "null" test as the coupon.
            if (item.getTitle() != null && !item.getTitle().equalsIgnoreCase("") && !item.getTitle().equalsIgnoreCase("null")) {
                holder.title.setText(item.getTitle());
                holder.titleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            // Messages are only checked for null and empty, so a message that is literally "null"
            // is still shown.
            if (item.getMessage() != null && !item.getMessage().equalsIgnoreCase("")) {
                holder.message.setText(item.getMessage());
                holder.message.setVisibility(View.VISIBLE);
            } else {
                holder.message.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position, unlike the ViewHolder clicks, which
            // read getAdapterPosition at click time.
            holder.notificationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,DisplayNotificationInFullScreenActivity.class);
                    // The extra carries image URL, message and title in that order, read again
                    // from the list at click time.
                    intent.putExtra("notification_parameters",new PassNotificationParameters(itemArrayList.get(position).getImageURL(),itemArrayList.get(position).getMessage(),itemArrayList.get(position).getTitle()));
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // An exception anywhere in binding is logged and the row keeps whatever was set before
            // the failure.
            LogActivity.logException(TAG, e);
        }
    }


    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    /**
     * Listeners are registered once per holder in the constructor; onClick resolves the item by
     * its current adapter position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView notificationImage, copyCouponCode;
        private ImageView shareNotification;
        private TextView couponCode, title, message;
        private CardView mainCard;
        private LinearLayout couponCodeLayout, titleLayout, notifImgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mainCard = itemView.findViewById(R.id.main_card);
            copyCouponCode = itemView.findViewById(R.id.copy_coupon);
            notificationImage = itemView.findViewById(R.id.notification_image);
            couponCode = itemView.findViewById(R.id.coupon_code);
            title = itemView.findViewById(R.id.notification_title);
            message = itemView.findViewById(R.id.notification_msg);
            couponCodeLayout = itemView.findViewById(R.id.coupon_layout);
            titleLayout = itemView.findViewById(R.id.title_layout);
            notifImgLayout = itemView.findViewById(R.id.notification_image_layout);


            shareNotification = itemView.findViewById(R.id.share_notification);
            mainCard.setOnClickListener(this);
            copyCouponCode.setOnClickListener(this);
            shareNotification.setOnClickListener(this);
            // Applies LogActivity's typeface to the three text views once per holder rather than
            // on every bind.
            LogActivity.setTextViewTypeFace(context, couponCode);
            LogActivity.setTextViewTypeFace(context, title);
            LogActivity.setTextViewTypeFace(context, message);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.copy_coupon:
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is "Coupon Code" and the text is the raw coupon value of the
                    // tapped row.
                    ClipData clip = ClipData.newPlainText("Coupon Code", itemArrayList.get(getAdapterPosition()).getCouponCode());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.main_card:
                    // Only notification type 1 reacts to a card tap; it opens MapsHome and
                    // finishes the hosting activity, and every other type does nothing.
                    if (itemArrayList.get(getAdapterPosition()).getNotificationType() == 1) {
                        Intent mapsHomeIntent = new Intent(context, MapsHome.class);
                        context.startActivity(mapsHomeIntent);
                        ((NotificationCenterActivity) context).finish();
                    }
                    break;
                case R.id.share_notification:

                   try {
                       // A new task is created for each tap, taking a snapshot of the row's URL,
                       // message and title; execute is called without arguments because the task
                       // reads its own fields.
                       new DownloadImage(itemArrayList.get(getAdapterPosition()).getImageURL(), itemArrayList.get(getAdapterPosition()).getMessage(), itemArrayList.get(getAdapterPosition()).getTitle()).execute();
                   }catch (Exception e){
                       e.printStackTrace();
                   }

                    break;
            }
        }
    }


    /**
     * Produces a Bitmap from the URL given to the constructor; onPostExecute treats a null result
     * as a failed download.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        String imageUrl, message, title;

        public DownloadImage(String imageUrl, String message, String title) {
            this.imageUrl = imageUrl;
            this.message = message;
            this.title = title;
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            String imageURL = imageUrl;

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                try (InputStream input = new java.net.URL(imageURL).openStream()) {
                    // Decode Bitmap
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                // A malformed or null URL or an IO error lands here and the method returns null,
                // so onPostExecute takes its failure branch.
                LogActivity.logException(TAG, e);
            }
            return bitmap;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Create a progressdialog
            mProgressDialog = new ProgressDialog(context);
            // Set progressdialog title
            mProgressDialog.setTitle("Sharing..");

            // Set progressdialog indeterminate false
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }


        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download shows a toast, closes the dialog and returns before anything is
            // written to MediaStore.
            if (result == null) {
                try {
                    LogActivity.logToast(context, "Image could not be downloaded. ");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                mProgressDialog.dismiss();
                return;
            }
            try {

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Locale.US keeps the timestamp digits ASCII on every device locale; the pattern
                // yields 8 date digits, an underscore and 9 time digits.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());

                // insertImage returns null if the save fails, and Uri.parse(null) then throws.
                // That failure and a missing share target end in the same toast.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "Evsaren" + timeStamp + context, null);
                Uri screenShotUri = Uri.parse(path);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, screenShotUri);
                // Title and message are joined with a newline; string concatenation turns a null
                // title or message into the text "null".
                share.putExtra(Intent.EXTRA_TEXT,title+"\n"+message);
                // createChooser shows the system share picker, and a failure to start it falls
                // into the catch below.
                context.startActivity(Intent.createChooser(share, "Share with"));
            } catch (Exception e) {
                try {

                    LogActivity.logToast(context, "No Sharing App Found. " );
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Close progressdialog
            mProgressDialog.dismiss();
        }
    }

}
