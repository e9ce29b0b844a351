/*
 * Builds the navigation drawer list as a RecyclerView. Row 0 is a header with the user's email,
 * name and profile picture, rows 1 through titles.length are menu items taken from the titles
 * array and icons TypedArray, and the last row is a footer showing the app version. Header and
 * footer are filled once, when their ViewHolder is created, while menu rows are bound in
 * onBindViewHolder. Each ViewHolder stores its views into adapter fields, so onAdapterRefresh,
 * onActivityResult and setprofile act on whichever header was created last. Menu taps are routed
 * by adapter position to other screens or a dialog, and the context must be a HomePageActivity for
 * the casts to succeed.
 */
package com.evsaren.patient.newrequirments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.navigationDrawer.MainDrawerAdapter;
import com.evsaren.patient.profile.ProfileActivity;
import com.evsaren.patient.refer.ReferActivity;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    static String ownerName = "";
    private static final String TAG = MainDrawerAdapter.class.getSimpleName();
    /**
     * Written by each menu-row ViewHolder constructor, so only the most recently created row's
     * views remain in these fields.
     */
    private TextView text;
    private ImageView image;
    /**
     * The header views below are captured when the header ViewHolder is built and stay null until
     * then; the refresh and image methods rely on them.
     */
    private TextView headerWelcome;
    private TextView headerShopName;
    private TextView headerOwnerName;
    private TextView footerVersion;
    private ImageView profileDrawerPic;

    private LinearLayout headerMainLayout;
    private LinearLayout drawerMenuItem;

    private String[] titles;
    private TypedArray icons;
    private Context context;
    private PrefManager prefManager;

    public DrawerAdapter(Context context, String[] titles, TypedArray icons) {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
        prefManager = new PrefManager(context);
    }

    @Override
    public int getItemCount() {
        // Adds one row each for the header and the footer. With 5 titles this returns 7: positions
        // 1 to 5 are menu items and position 6 is the footer.
        return titles.length + 2;
    }

    /**
     * Looks for an activity that accepts a JPEG ACTION_SEND and whose lowercased package or class
     * name contains type. It pins the intent to that package, adds a preset email extra and shows
     * a chooser. Only the candidate names are lowercased, so type must be lowercase to match. If
     * no activity handles the intent or none matches, it returns without starting anything.
     */
    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) ||
                        info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@example.com"});
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    // Stops at the first match, so the order the package manager returns decides
                    // which app is chosen.
                    break;
                }
            }
            if (!found) {
                return;
            }
            context.startActivity(Intent.createChooser(share, "Select"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 2 is the footer at titles.length + 1, and 1 is every position in
        // between. onCreateViewHolder picks the layout from these values.
        if (position == 0) {
            return 0;
        } else if (position == (titles.length + 1)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Called after the profile screen returns, to show the updated name in the header. Any
     * exception, including a NullPointerException when no header row exists yet, is logged and
     * swallowed.
     */
    public void onActivityResult() {
        try {
            LogActivity.log(TAG, "onActivityResult on main drawer");
            if (prefManager.getName() != null) {
                headerOwnerName.setText(prefManager.getName());
            }
        } catch (Exception e) {
            LogActivity.log(TAG, e.toString());
        }

    }

    /**
     * Repeats the header setup done in the ViewHolder constructor using current preferences,
     * falling back to "User Name" when the stored name is null or empty. It needs a header row to
     * exist, since headerWelcome and the other header views are null before that.
     */
    public void onAdapterRefresh() {
        headerWelcome.setVisibility(View.VISIBLE);
        headerShopName.setVisibility(View.GONE);
        headerOwnerName.setVisibility(View.VISIBLE);
        headerWelcome.setText(prefManager.getEmail());
        if (prefManager.getName() != null && !prefManager.getName().isEmpty()) {
            headerOwnerName.setText(prefManager.getName());
        } else {
            headerOwnerName.setText("User Name");
        }

        ((HomePageActivity) context).loadImage(prefManager.getProfileImagePath(), profileDrawerPic);
        // Rebinds the rows so menu items are redrawn; the header text was already set directly
        // above.
        notifyDataSetChanged();
    }

    //Setting Image Url to Drawer Image View
    public void setprofile(final String imageurl) {
        // Loads the URL into the header picture, showing a placeholder while it loads and leaving
        // disk caching to Glide's automatic strategy. Any exception thrown while building the
        // request is printed, not rethrown.
        try {
            if (context != null) {
                Glide.with(context)
                        .setDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.evsaren)
                                .fitCenter()
                                .dontAnimate())
                        .load(imageurl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                LogActivity.log(TAG, "Loading Failed " + e.toString() + " First resource " + isFirstResource);
                                // Returning false lets Glide go on with its default failure
                                // handling after the log line.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into the target as
                                // usual.
                                return false;
                            }
                        }).into(profileDrawerPic);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Only menu rows are bound here. Titles and icons are read at index i - 1 because row 0 is
        // the header, and getResourceId gives 0 when an icon entry is not a resource.
        if (i > 0 && i < titles.length + 1) {
            ((TextView) holder.itemView.findViewById(R.id.titles)).setText(titles[i - 1]);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.icons);
            image.setImageResource(icons.getResourceId(i - 1, 0));
            // The grey tint is applied on every bind so that recycled rows all look the same.
            image.setColorFilter(context.getResources().getColor(R.color.grey_696969));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.drawer_header, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.version_layout, parent, false);
        }
        // The view type is passed on so the holder knows which views to look up and wire.
        return new ViewHolder(v, viewType);
    }

    /**
     * Holder for all three row types. Its constructor also fills the adapter's shared view fields
     * and sets click handling on header and menu rows; the footer gets no click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);
            if (ViewType == 1) {
                text = (TextView) itemView.findViewById(R.id.titles);
                image = (ImageView) itemView.findViewById(R.id.icons);
                drawerMenuItem = (LinearLayout) itemView.findViewById(R.id.drawer_menu_main_item);
                // Clicks go to onClick below, which decides by adapter position, not by the
                // holder's view type.
                drawerMenuItem.setOnClickListener(this);
            } else if (ViewType == 0) {
                headerMainLayout = (LinearLayout) itemView.findViewById(R.id.header_main_layout);
                headerWelcome = (TextView) itemView.findViewById(R.id.header_welcome);
                headerShopName = (TextView) itemView.findViewById(R.id.header_shop_name);
                headerOwnerName = (TextView) itemView.findViewById(R.id.header_owner_name);
                headerMainLayout.setOnClickListener(this);

                headerWelcome.setVisibility(View.VISIBLE);
                headerShopName.setVisibility(View.GONE);
                headerOwnerName.setVisibility(View.VISIBLE);
                headerWelcome.setText(prefManager.getEmail());
                if (prefManager.getName() != null && !prefManager.getName().isEmpty()) {
                    headerOwnerName.setText(prefManager.getName());
                } else {
                    headerOwnerName.setText("User Name");
                }

                // The picture is loaded through HomePageActivity, so the context here must be that
                // activity.
                profileDrawerPic = (ImageView) itemView.findViewById(R.id.profile_drawer);
                ((HomePageActivity) context).loadImage(prefManager.getProfileImagePath(), profileDrawerPic);
            } else if (ViewType == 2) {
                footerVersion = (TextView) itemView.findViewById(R.id.app_version);
                try {
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                    String version = info.versionName;

                    String buildConfigApplicationId = info.packageName; //gives BuildConfig.APPLICATION_ID

                    // Shows versionName with a fixed " prod" suffix; for example, versionName 2.1
                    // gives "App Version: 2.1 prod".
                    footerVersion.setText("App Version: " + version + " prod");

                } catch (PackageManager.NameNotFoundException e) {
                    // If the package can't be found, the footer keeps the text from its layout.
                    LogActivity.logException(TAG, e);
                }

            }
        }

        /**
         * Returns everything before the first "patientapi/". For "host/patientapi/v1" that is
         * "host/", and a string without the marker comes back whole.
         */
        public String splitOnBaseURL(String uri) {
            String str = uri.split("patientapi/")[0];
            return str;
        }

        @Override
        public void onClick(View v) {
            // Positions map to titles in array order: position 1 is titles[0], so reordering the
            // titles resource means changing these cases too. Position 0 (the header) and any
            // position above 5 do nothing.
            switch (getAdapterPosition()) {
                case 0:
                    break;
                case 1:
                    ((HomePageActivity) context).closeDrawer();
                    ((Activity) context).startActivityForResult(new Intent(context, ProfileActivity.class), Config.SET_PROFILE_DETAILS);
                    ((HomePageActivity) context).overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    break;
                case 2:
                    ((HomePageActivity) context).closeDrawer();
                    Activity activity = (Activity) context;
                    activity.startActivity(new Intent(context, ProfileTagActivity.class));
                    ((HomePageActivity) context).overridePendingTransition(R.anim.start_activity_slide_in_left, R.anim.start_activity_slide_out_right);
                    break;
                case 3:
                    ((HomePageActivity) context).closeDrawer();
                    Intent intent =new Intent(context, ReferActivity.class);
                    // Unlike the first two cases, no slide transition is applied here.
                    context.startActivity(intent);
                    break;

                case 4: // Rate US
                {
                    // Rate-us opens a dialog, and the drawer is not closed for this case.
                    final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    sweetAlertDialog.setTitleText(" Rate us on Google Playstore  ")
                            .setConfirmText("   Ok    ")
                            .setCustomImage(R.drawable.ic_main_logo)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    final String appPackageName = context.getPackageName();
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.BROWSABLE");
                                    // Opens this app's store listing, built from the running
                                    // package name, as a browsable VIEW intent.
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                    context.startActivity(intent);
                                    // The dialog closes with an animation after the store intent
                                    // starts, while Cancel below closes it at once.
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelText("Cancel")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
                case 5: // FAQ
                    ((HomePageActivity) context).closeDrawer();
                    Intent intent1 = new Intent(context, WebviewActivity.class);
                    // The FAQ page address and the title for the web view screen are passed as
                    // extras.
                    intent1.putExtra("url", "https://company.example/terms/patient_faq");
                    intent1.putExtra("header", "HealthApp - FAQ");
                    context.startActivity(intent1);
                    break;
            }
        }
    }
}
