/*
 * RecyclerView adapter for a navigation drawer. It shows a header at position 0 with the user's
 * email and name from PrefManager, one row per title with the icon at the same index, and a
 * version footer last. Each ViewHolder constructor finds its views and stores them in fields on
 * the adapter itself, so every new holder overwrites those fields. Header and menu rows share one
 * onClick, which dispatches on adapter position. Most branches cast the context to MapsHome to
 * close the drawer, so they need that activity as host. onActivityResult rewrites the name on the
 * header view that was last created.
 */
package com.evsaren.patient.navigationDrawer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.homescreen.MapsHome;
import com.evsaren.patient.profile.ProfileActivity;
import com.evsaren.patient.refer.ReferActivity;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.List;

public class MainDrawerAdapter extends RecyclerView.Adapter<MainDrawerAdapter.ViewHolder> {

    private static final String TAG = "MainDrawerAdapter";
    /**
     * titles and icons are index-aligned: icons needs at least titles.length entries, or icon
     * lookups past its end fail.
     */
    private String[] titles;
    private TypedArray icons;
    /**
     * These view fields belong to the adapter, not the holder, so each one points at the view of
     * that kind that was created last.
     */
    private TextView text;
    private ImageView image;
    private LinearLayout headerMainLayout, drawerMenuItem;
    private TextView headerWelcome, headerShopName, headerOwnerName;
    private TextView footerVersion;
    private Context context;
    private PrefManager prefManager;

    public MainDrawerAdapter(Context context, String[] titles, TypedArray icons) {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
        prefManager = new PrefManager(context);
    }

    /**
     * Looks for the first activity able to receive a JPEG ACTION_SEND whose lowercased package or
     * class name contains type. It pins the intent to that package and shows a chooser. If no
     * activity resolves or none matches, nothing is shown. type must be lowercase to match, for
     * example "gmail".
     */
    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        // gets the list of activities that can handle the intent.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    // Adds a fixed recipient address only once a matching app has been found.
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;
            context.startActivity(Intent.createChooser(share, "Select"));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row each for the header and the footer: with 7 titles there are 9 rows, and
        // the footer sits at position 8.
        return titles.length + 2;
    }

    // 0 = header, 1 = menu item, 2 = version footer
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        // The last position, titles.length + 1, is always the footer.
        if (position == titles.length + 1)
            return 2;

        return 1;
    }

    /**
     * Relies on a header holder having been created already; otherwise the resulting exception is
     * caught and logged.
     */
    public void onActivityResult() {
        try {
            LogActivity.log(getTag(), "onActivityResult on main drawer");
            if (prefManager.getName() != null)
                headerOwnerName.setText(prefManager.getName());
        } catch (Exception e) {
            LogActivity.log(getTag(), e.toString());
        }
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only menu rows are rebound; position 1 shows titles[0] and its icon. Header and footer
        // text is set once, in the ViewHolder constructor, so rebinding does not refresh them. An
        // icon entry that is not a resource gives id 0.
        if (position > 0 && position < titles.length + 1) {
            ((TextView) holder.itemView.findViewById(R.id.titles)).setText(titles[position - 1]);
            ((ImageView) holder.itemView.findViewById(R.id.icons)).setImageResource(icons.getResourceId(position - 1, 0));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any view type other than 0 or 1 inflates the footer layout.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.drawer_item, parent, false);
        } else if (viewType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.drawer_header, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.version_layout, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The header and footer are filled here, not in onBindViewHolder; only menu and header
         * views get the click listener.
         */
        public ViewHolder(View itemView, final int ViewType) {
            super(itemView);
            if (ViewType == 1) {
                text = (TextView) itemView.findViewById(R.id.titles);
                image = (ImageView) itemView.findViewById(R.id.icons);
                drawerMenuItem = (LinearLayout) itemView.findViewById(R.id.drawer_menu_main_item);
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
                // Shows a placeholder when the stored name is null or empty.
                if (prefManager.getName() != null && !prefManager.getName().isEmpty())
                    headerOwnerName.setText(prefManager.getName());
                else
                    headerOwnerName.setText("User Name");
            } else if (ViewType == 2) {
                footerVersion = (TextView) itemView.findViewById(R.id.app_version);
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    String version = packageInfo.versionName;
                    String appName = packageInfo.packageName;

                    // The label and version are joined with no space, so version "2.0" renders as
                    // "App Version2.0 prod".
                    footerVersion.setText("App Version" + version + " prod");
                } catch (PackageManager.NameNotFoundException e) {
                    LogActivity.logException(getTag(), e);
                }
            }
        }

        // Position 0 is the header; menu entries start at 1.
        @Override
        public void onClick(View v) {
            // Position 1 opens the profile for a result, 2 only closes the drawer, 4 opens the FAQ
            // page, 5 opens referral, 6 shows the rating dialog and 7 starts a Gmail share. The
            // header (position 0), position 3 and any other position do nothing.
            switch (getAdapterPosition()) {
                case 2:
                    ((MapsHome) context).closeDrawer();
                    break;
                case 1:
                    ((MapsHome) context).closeDrawer();
                    ((Activity) context).startActivityForResult(new Intent(context, ProfileActivity.class), Config.SET_PROFILE_DETAILS);
                    break;
                case 5:
                    ((MapsHome) context).closeDrawer();
                    Intent intent = new Intent(context, ReferActivity.class);
                    context.startActivity(intent);
                    break;
                case 4:
                    ((MapsHome) context).closeDrawer();
                    Intent faqIntent = new Intent(context, WebviewActivity.class);
                    faqIntent.putExtra("url", "https://patient-portal.example/terms/patient_faq");
                    faqIntent.putExtra("header", "HealthApp - FAQ");
                    context.startActivity(faqIntent);
                    break;
                case 6:
                    // The rating branch leaves the drawer open while its dialog is shown.
                    SweetAlertDialog alert = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    alert.setTitleText(" Rate us on Google Playstore  ")
                            .setConfirmText("   Ok    ")
                            .setCustomImage(R.drawable.ic_main_logo)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    String appPackageName = context.getPackageName();
                                    Intent i = new Intent();
                                    i.setAction(Intent.ACTION_VIEW);
                                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                                    // The store listing address is built from this app's own
                                    // package name.
                                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id="
                                            + appPackageName));
                                    context.startActivity(i);
                                    alert.dismissWithAnimation();
                                }
                            })
                            .setCancelText("Cancel")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case 7:
                    try {
                        ((MapsHome) context).closeDrawer();
                        PackageManager packageManager = context.getPackageManager();
                        // If Gmail is not installed this throws, and the catch below logs it; if
                        // it is installed but disabled, nothing happens.
                        ApplicationInfo info = packageManager.getApplicationInfo("com.google.android.gm", 0);
                        if (info.enabled) {
                            initShareIntent("gmail");
                        }
                    } catch (Exception e) {
                        LogActivity.logException(getTag(), e);
                    }
            }
        }

        /**
         * Returns the text before the first "patientapi/", or the whole string if it has none; for
         * example "a/patientapi/b" gives "a/".
         */
        public String splitOnBaseURL(String imageUrl) {
            return imageUrl.split("patientapi/")[0];
        }
    }
}
