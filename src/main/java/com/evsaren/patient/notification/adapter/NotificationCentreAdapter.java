/*
 * Shows notification items as cards in a RecyclerView, each with an optional coupon code, image,
 * title and message. From a card the user can copy the coupon, open the image full screen, share
 * it, or go to the home page. The constructor loads a font and configures the process-wide
 * Universal Image Loader singleton, which onBindViewHolder then uses with the same display
 * options. ViewHolder handles clicks by reading the item at its current adapter position; sharing
 * hands off to DownloadImage, which fetches the bitmap off the main thread, saves it to the media
 * store and opens a share chooser. The mProgressDialog field links that task's onPreExecute and
 * onPostExecute.
 */
package com.evsaren.patient.notification.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.Parameters.PassNotificationParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.notification.DisplayNotificationInFullScreenActivity;
import com.evsaren.patient.notification.NotificationCentreEvsaren;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotificationCentreAdapter extends RecyclerView.Adapter<NotificationCentreAdapter.ViewHolder> {

    /**
     * Loaded once per adapter and applied to every bound title and message.
     */
    private final Typeface Metropolis;
    private Context context;
    private ArrayList<NotificationItem> itemArrayList;
    /**
     * Set in DownloadImage.onPreExecute and dismissed in its onPostExecute, so it holds whichever
     * dialog the most recent share started.
     */
    private ProgressDialog mProgressDialog;
    private DisplayImageOptions displayImageOptions;
    private ImageLoaderConfiguration configuration;

    /**
     * The context starts activities, reaches the clipboard and the content resolver, and is cast
     * to NotificationCentreEvsaren when a type 1 card is tapped. The list is kept by reference,
     * not copied.
     */
    public NotificationCentreAdapter(Context context, ArrayList<NotificationItem> itemArrayList) {
        this.context = context;
        this.itemArrayList = itemArrayList;
        // The font file is read from the app's assets folder.
        Metropolis = Typeface.createFromAsset(context.getAssets(), "Metropolis-Regular.otf");
        // Null or empty URIs and failed loads show logo_1. Images are cached on disk and in memory
        // and scaled exactly to the view. The view is reset before loading so a recycled row does
        // not briefly show the previous item's image, and each image fades in over 100 ms.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.logo_1)
                .showImageOnFail(R.drawable.logo_1)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        // The disk cache is 100 * 1024 * 1024 = 104,857,600 bytes. The weak memory cache lets the
        // garbage collector reclaim cached bitmaps under memory pressure.
        configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayImageOptions)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024)
                .build();
        // displayImage in onBindViewHolder needs the singleton to be initialized first, so this
        // runs before any row is bound.
        ImageLoader.getInstance().init(configuration);

    }

    @Override
    public int getItemCount() {
        return itemArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each section below sets its visibility in both branches because holders are recycled;
        // without the else branches a reused row would keep the previous item's sections visible.
        NotificationItem currentItem = itemArrayList.get(position);
        // A coupon counts as present only if it is non-null, non-empty and not the text "null" in
        // any case, so "NULL" also hides the coupon row.
        if (currentItem.getCouponCode() != null && !currentItem.getCouponCode().equalsIgnoreCase("") && !currentItem.getCouponCode().equalsIgnoreCase("null")) {
            holder.couponCode.setText(currentItem.getCouponCode());
            holder.couponCodeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.couponCodeLayout.setVisibility(View.GONE);
        }
        if (currentItem.getImageURL() != null && !currentItem.getImageURL().equalsIgnoreCase("") && !currentItem.getImageURL().equalsIgnoreCase("null")) {
            ImageLoader.getInstance().displayImage(itemArrayList.get(position).getImageURL(), holder.notificationImage, displayImageOptions);
            holder.notifImgLayout.setVisibility(View.VISIBLE);
            // The share icon follows the image, since sharing downloads this same URL.
            holder.shareNotification.setVisibility(View.VISIBLE);
        } else {
            holder.notifImgLayout.setVisibility(View.GONE);
            holder.shareNotification.setVisibility(View.GONE);
        }

        if (currentItem.getTitle() != null && !currentItem.getTitle().equalsIgnoreCase("") && !currentItem.getTitle().equalsIgnoreCase("null")) {
            holder.title.setText(currentItem.getTitle());
            holder.title.setTypeface(Metropolis);
            holder.titleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // Only null and empty hide the message; unlike the checks above, the text "null" is
        // displayed as is.
        if (currentItem.getMessage() != null && !currentItem.getMessage().equalsIgnoreCase("")) {
            holder.message.setText(currentItem.getMessage());
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setTypeface(Metropolis);
        } else {
            holder.message.setVisibility(View.GONE);
        }
        // The listener is set again on every bind. The click opens the full-screen activity with
        // the item's image URL, message and title packed into a PassNotificationParameters extra.
        holder.notificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DisplayNotificationInFullScreenActivity.class);
                intent.putExtra("notification_parameters", new PassNotificationParameters(itemArrayList.get(position).getImageURL(), itemArrayList.get(position).getMessage(), itemArrayList.get(position).getTitle()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * One listener serves three views: the card, the copy icon and the share icon. onClick tells
     * them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView couponCode, title, message;
        private ImageView notificationImage, copyCouponCode, shareNotification;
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
        }

        @Override
        public void onClick(View view) {
            // The item is looked up by getAdapterPosition at click time rather than at bind time.
            switch (view.getId()) {
                case R.id.main_card:
                    // Only notification type 1 opens the home page. The context must be a
                    // NotificationCentreEvsaren for the finish() cast to succeed.
                    if(itemArrayList.get(getAdapterPosition()).getNotificationType()==1) {
                        Intent in = new Intent(context, HomePageActivity.class);
                        context.startActivity(in);
                        ((NotificationCentreEvsaren)context).finish();
                    }
                    break;
                case R.id.share_notification:
                    try {
                        // Any exception thrown while building or starting the task is printed, and
                        // the click does nothing further.
                        DownloadImage downloadTask = new DownloadImage(itemArrayList.get(getAdapterPosition()).getImageURL(), itemArrayList.get(getAdapterPosition()).getMessage(), itemArrayList.get(getAdapterPosition()).getTitle());
                        downloadTask.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.copy_coupon:
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the raw coupon string of the clicked item under the clip label
                    // "Coupon Code".
                    ClipData clip = ClipData.newPlainText("Coupon Code", itemArrayList.get(getAdapterPosition()).getCouponCode());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    // Downloads the notification image and shares it together with its title and message.
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Captured from the clicked item when the task is created, so the task does not read the
         * list again.
         */
        String imageUrl, message, title;


        public DownloadImage(String imageUrl, String message, String title) {
            this.imageUrl = imageUrl;
            this.message = message;
            this.title = title;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap bitmap = null;
            try {

                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle("Sharing..");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                result.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


                // The pattern gives an 18-character stamp down to milliseconds, for example eight
                // date digits, an underscore, six time digits and three millisecond digits.
                // Locale.US keeps the digits ASCII.
                String pattern = "yyyyMMdd_HHmmssSSS";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
                String date = simpleDateFormat.format(new Date());
                // insertImage stores the bitmap in the shared media store and returns its content
                // URI as a string. The title is "Evsaren", the stamp and the context's string
                // form.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), result, "Evsaren" + date + String.valueOf(context), null);
                Uri uri = Uri.parse(path);

                // The text extra is the title and message separated by a newline, and the chooser
                // lets the user pick the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, title + "\n" + message);
                context.startActivity(Intent.createChooser(share, "Share with"));
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    // ActivityNotFoundException, raised when no app accepts the share, gets its
                    // own message; every other failure gets the generic one. The toast has its own
                    // try so a failure there is only printed.
                    Toast.makeText(context, e instanceof ActivityNotFoundException ? "No Sharing App Found. " : "Unable to share image. ", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
            // Placed after the try/catch so the dialog closes on both the success and the failure
            // path.
            mProgressDialog.dismiss();
        }
    }
}
