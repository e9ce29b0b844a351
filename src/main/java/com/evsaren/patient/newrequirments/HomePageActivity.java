/*
 * Home screen for the patient app: a header with profile image, notification badge and help/alarm
 * button, a left navigation drawer, and a bottom navigation bar that either swaps fragments in one
 * container or starts other activities. onCreate builds the views and fragments, registers two
 * broadcast receivers that onDestroy unregisters, and reads the launch intent to open a
 * cancel-eConsult dialog or a media notification sheet. onResume fires three Retrofit calls whose
 * callbacks update the badge, a static feature list and the emergency-contact flag. The help
 * button follows that flag, which the click, long-click and resume handlers read and
 * getEmergencyContactList writes. Cancellation arrives through CancelConsultationAction and runs
 * compareDate, then callcancelApi, which shows and hides one shared progress dialog.
 */
package com.evsaren.patient.newrequirments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.moe.pushlibrary.MoEHelper;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.BaseHomeLastLocation;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.FirebaseUpdate;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Constants;
import com.evsaren.patient.attachmentUpload.AttachmentSyncClass;
import com.evsaren.patient.bottomSheet.ShoeMediaNotificationFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.activity.TransactionListActivity;
import com.evsaren.patient.econsult.dto.PatientLoginDetails;
import com.evsaren.patient.econsult.fragment.FragmentCancelEconsult;
import com.evsaren.patient.emergency.ReferActivity;
import com.evsaren.patient.emergency.fragment.BottomDialogFragment;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.NotificationDtoMedia;
import com.evsaren.patient.model.NotificationDtoWithMedia;
import com.evsaren.patient.newrequirments.Clickinterface.CancelConsultationAction;
import com.evsaren.patient.newrequirments.fragment.FavoriteFrgament;
import com.evsaren.patient.newrequirments.fragment.FragmentHelper;
import com.evsaren.patient.newrequirments.fragment.HelpFragment;
import com.evsaren.patient.newrequirments.fragment.HistoryFragment;
import com.evsaren.patient.newrequirments.fragment.HomeFragment;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.PartnerFeature;
import com.evsaren.patient.newrequirments.pojo.SelectedContact;
import com.evsaren.patient.notification.NotificationCentreEvsaren;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for the header views and as the CancelConsultationAction
 * passed to FragmentCancelEconsult; init and startStep1 come from BaseHomeLastLocation and run
 * after a grant in the 127 permission branch.
 */
public class HomePageActivity extends BaseHomeLastLocation implements View.OnClickListener, CancelConsultationAction {

    private DrawerLayout mDrawerLayout;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageView profileImage;
    /**
     * Both receivers are assigned in onCreate; onDestroy null-checks them, so a destroy that
     * happens before assignment skips unregistering instead of throwing.
     */
    BroadcastReceiver UpdateNavigationDrawerData;
    BroadcastReceiver BROADCAST_FOR_SYNC;
    private Context context;
    private TextView help;
    private RelativeLayout notify;
    private TextView notificationCount;
    /**
     * Holds the fragment last handed to FragmentHelper; the bottom navigation home case compares
     * it by reference with homeFragment to avoid replacing home with itself.
     */
    public FragmentManager fragmentManager;
    private BottomNavigationView bottomNavigation;
    public Fragment fragment;
    /**
     * The four fragment instances are created once in onCreate, and every later switch passes
     * these same objects to FragmentHelper.
     */
    private HomeFragment homeFragment;
    private HistoryFragment transactionFragment;
    private FavoriteFrgament favoriteFragment;
    private HelpFragment contactusFragment;
    private PrefManager prefManager;
    private MoEHelper helper;
    private NotificationDtoMedia notificationDtoMedia;
    private String TAG = "HomePageActivity";
    /**
     * One progress dialog is shared by showLoading and hideLoading; it is created in onCreate
     * before any network call can reach showLoading.
     */
    private SweetAlertDialog progressDialog;
    /**
     * These fields are overwritten from launch intent extras in getIntentDataFromNotification;
     * getStringExtra returns null for an absent key, so after that they can be null despite the
     * empty-string initial values.
     */
    private String doctorUserId = "";
    private String patientUserId = "";
    private String code = "";
    private String confirmedEconsultTime = "";
    private String doctorname = "";
    /**
     * Rebuilt on each successful notification fetch; its size is the number shown on the badge.
     */
    ArrayList<String> unreadNotificationIds;

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.profile_img:
                // Toggles the drawer: a tap closes it when it is open and opens it otherwise, so
                // the profile image serves both directions.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.notif:
                startActivity(new Intent(this, NotificationCentreEvsaren.class));
                break;
            case R.id.tv_help:
                // With a registered emergency contact the tap opens ReferActivity; without one it
                // opens the bottom emergency dialog through openHelp.
                if (prefManager.isIsContactRegistered()) {
                    startActivity(new Intent(this, ReferActivity.class));
                } else {
                    openHelp();
                }
                break;
            case R.id.search_partner_button:
                Log.e(TAG, "Clicked on TxtLocation");
                Toast.makeText(this, "Click for help", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // The window-level setting keeps the keyboard hidden on entry; hideSoftKeyboard below only
        // acts when a view already holds focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        helper = MoEHelper.getInstance(this);
        prefManager = new PrefManager(this);
        Log.e(TAG, "iprefManager.getLatitue()" + prefManager.getLatitue());
        Log.e(TAG, "prefManager.getLatitue()" + prefManager.getLatitue());

        // Created before any request can call showLoading, which would otherwise dereference null.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        hideSoftKeyboard();

        mDrawerLayout = findViewById(R.id.nav_drawer);
        profileImage = findViewById(R.id.profile_img);
        profileImage.setOnClickListener(this);
        help = findViewById(R.id.tv_help);
        notify = findViewById(R.id.notif);
        notificationCount = findViewById(R.id.notif_count);

        notify.setOnClickListener(this);
        help.setOnClickListener(this);
        // Long press starts disabled; onResume enables it only when the emergency-contact flag is
        // set.
        help.setLongClickable(false);

        // With a registered contact, a long press plays the local alarm sound and posts the
        // emergency-contact request. It returns true on both branches, so the long press is
        // consumed and no click follows it.
        help.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (prefManager.isIsContactRegistered()) {
                    playAlarmSound();
                    callAPiHelpLongPress();
                }
                return true;
            }
        });


        //recyclerview created to provide list of settings on the drawer
        String[] titles = getResources().getStringArray(R.array.new_drawer_titles);
        // DrawerAdapter receives the titles and the icon TypedArray together and builds the drawer
        // list from them.
        TypedArray icons = getResources().obtainTypedArray(R.array.new_drawer_icons);
        RecyclerView mRecyclerView = findViewById(R.id.left_drawer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawerAdapter = new DrawerAdapter(this, titles, icons);
        mRecyclerView.setAdapter(drawerAdapter);
        // The toggle is built with no toolbar, and both overrides only call super; here it is used
        // only for syncState.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, null, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };

        // syncState is posted to the drawer's message queue, so it runs after onCreate returns
        // rather than in the middle of view setup.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // The fragments must exist before showDefaultHomeFragment, which passes homeFragment to
        // FragmentHelper.
        fragmentManager = getSupportFragmentManager();
        homeFragment = HomeFragment.newInstance();
        transactionFragment = HistoryFragment.newInstance();
        favoriteFragment = FavoriteFrgament.newInstance();
        contactusFragment = HelpFragment.newInstance();
        // Home is shown at start without waiting for a bottom navigation selection event.
        showDefaultHomeFragment();
        /********** set up bottom navigation bar ************/
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Home replaces the container only when another fragment is current; prescriptions starts
        // TransactionListActivity and leaves the fragment field unchanged; support shows
        // HelpFragment. Returning true marks the item selected, and false for any other id leaves
        // the selection as it was.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        if (fragment != homeFragment) {
                            showDefaultHomeFragment();
                        }
                        return true;
                    case R.id.navigation_prescrptions:
                        Intent i = new Intent(HomePageActivity.this, TransactionListActivity.class);
                        startActivity(i);
                        return true;
                    case R.id.navigation_support:
                        showContactusFragment();
                        return true;
                }
                return false;
            }
        });
        // The header first shows the path cached in prefs; a later UpdateNavigationDrawer
        // broadcast fetches a fresh one from the server through getUserProfilePicture.
        loadImage(prefManager.getProfileImagePath(), profileImage);

        // Each UpdateNavigationDrawer broadcast re-fetches the profile picture; any exception is
        // printed and swallowed so the receiver never crashes the activity.
        UpdateNavigationDrawerData = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    getUserProfilePicture(profileImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        /*--------------------Firebase Crashlytics setup set user id if loggedinto app----------------*/
        try {
            // The stored mobile number becomes the Crashlytics user id; when it is null the id is
            // left unset.
            String mobileNumber = prefManager.getMobileNumber();
            if (mobileNumber != null) {
                FirebaseCrashlytics.getInstance().setUserId(mobileNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CommonMethod.setStatusBarColor(this, getWindow());


        // Attachment sync runs once at start and again on every BROADCAST_FOR_SYNC broadcast, each
        // time with the application context.
        new AttachmentSyncClass(getApplicationContext()).syncData(getApplicationContext());

        BROADCAST_FOR_SYNC = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    AttachmentSyncClass attachmentSyncClass = new AttachmentSyncClass(getApplicationContext());
                    attachmentSyncClass.syncData(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };


        // Both receivers are registered once here and unregistered in onDestroy.
        registerReceiver(UpdateNavigationDrawerData, new IntentFilter(Constants.UpdateNavigationDrawer));
        // Registration happens only after both receivers are constructed, so neither register call
        // gets a null receiver.
        registerReceiver(BROADCAST_FOR_SYNC, new IntentFilter(Constants.BROADCAST_FOR_SYNC));

        // Both readers run on every onCreate, so one launch intent carrying both the cancellation
        // extras and a media bundle opens two dialogs.
        getIntentDataFromNotification();
        getIntentDataFromNotificationWithMedia();

        try {
            // The FCM id is sent only while the flag is false; updateFirebaseId sets it only after
            // a response with a body, so a failed attempt is retried on the next onCreate. Any
            // exception, including a bad user id, is caught here.
            if (!prefManager.getfireBaseIdReceived()) {
                updateFirebaseId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (UpdateNavigationDrawerData != null) {
            unregisterReceiver(UpdateNavigationDrawerData);
        }
        if (BROADCAST_FOR_SYNC != null) {
            unregisterReceiver(BROADCAST_FOR_SYNC);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays are walked in parallel by index: permissions[i] pairs with grantResults[i].
        switch (requestCode) {
            // A denied entry whose rationale should not be shown gets a settings popup with the
            // location message. Each granted entry calls the base class's init and startStep1.
            case 127:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            CommonMethod.showPermissionPopUp(this, "Denying the Location access Permission will not fetch you correct results & may hamper certain App features. You can change this later also in your Phone settings.");
                        }
                    } else {
                        init();
                        startStep1();
                    }
                }
                break;
            // A denial whose rationale can still be shown asks again through
            // PermissionUtils.getStoragePermission with "0"; a denial without rationale gets the
            // storage popup; granted entries do nothing here.
            case 124:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (!shouldShowRequestPermissionRationale(permission)) {
                            CommonMethod.showPermissionPopUp(this, "Denying Phone Storage permission may disable certain features usage. You can change this later also in your Phone settings. ");
                        } else {
                            PermissionUtils.getStoragePermission(this, "0");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button is resynced with the flag on every resume. When registered it gets the red
        // alarm drawable, and only the long press stays active. Otherwise it gets the plain
        // drawable and a normal click.
        if (prefManager.isIsContactRegistered()) {
            help.setBackground(getResources().getDrawable(R.drawable.ic_alarm_red));
            help.setClickable(false);
            help.setFocusable(false);
            help.setLongClickable(true);
        } else {
            help.setBackground(getResources().getDrawable(R.drawable.ic_alarm));
            help.setClickable(true);
            help.setFocusable(true);
        }
        // These three fetches run on every resume. getEmergencyContactList changes only the
        // drawable and the flag, so clickability follows a changed flag at the next resume.
        getAllNotificationData();
        getProfileTagMasterData();
        getEmergencyContactList();
    }


    @Override
    public void onBackPressed() {
        // Outside the home tab, back checks menu item 0 and shows home instead of leaving; on home
        // it calls finishAffinity, which finishes this activity and the ones below it with the
        // same affinity.
        if (bottomNavigation.getSelectedItemId() != R.id.navigation_home) {
            bottomNavigation.getMenu().getItem(0).setChecked(true);
            showDefaultHomeFragment();
        } else {
            Log.e("data", "else");
            finishAffinity();
        }
    }

    /**
     * Loads through Glide with the application context, automatic disk caching, the profile
     * placeholder, fitCenter and no animation. The listener only logs failures and returns false
     * from both callbacks, so Glide still applies the result or placeholder to the target itself.
     * Exceptions thrown while building the request are logged, not rethrown.
     */
    public void loadImage(String imagePath, ImageView target) {
        try {
            Glide.with(getApplicationContext()).
                    setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.ic_profile_image).fitCenter().dontAnimate())
                    .load(imagePath)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogActivity.log(TAG, "Loading Failed " + e.toString() + " First resource " + isFirstResource);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(target);
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }


    private void showEmegencyDialog() {
        // The bottom dialog is shown under the tag "add_photo_dialog_fragment".
        BottomDialogFragment.newInstance(HomePageActivity.this).show(getSupportFragmentManager(), "add_photo_dialog_fragment");
    }

    /**
     * Each show method sets the fragment field before the replace, because the bottom navigation
     * check reads it. All of them use container_body and pass the get_home string for both name
     * arguments.
     */
    private void showDefaultHomeFragment() {
        fragment = homeFragment;
        FragmentHelper.getInstance().replaceSupportFragment(fragmentManager, R.id.container_body, fragment,
                this.getString(R.string.get_home), this.getString(R.string.get_home));
    }

    private void showTransactionFragment() {
        fragment = transactionFragment;
        FragmentHelper.getInstance().replaceSupportFragment(fragmentManager, R.id.container_body, fragment,
                this.getString(R.string.get_home), this.getString(R.string.get_home));
    }

    private void showFavoriteFragment() {
        fragment = favoriteFragment;
        FragmentHelper.getInstance().replaceSupportFragment(fragmentManager, R.id.container_body, fragment,
                this.getString(R.string.get_home), this.getString(R.string.get_home));
    }

    /**
     * The help path without a registered contact ends in the emergency bottom dialog.
     */
    private void openHelp() {
        showEmegencyDialog();
    }

    private void showContactusFragment() {
        fragment = contactusFragment;
        FragmentHelper.getInstance().replaceSupportFragment(fragmentManager, R.id.container_body, fragment,
                this.getString(R.string.get_home), this.getString(R.string.get_home));
    }

    public void showAlert(String msg) {
        // An error-style dialog with a single OK button that dismisses it; callcancelApi uses it
        // for its success message.
        SweetAlertDialog dialogBoxOneButton = new SweetAlertDialog(HomePageActivity.this, SweetAlertDialog.ERROR_TYPE);
        dialogBoxOneButton = dialogBoxOneButton.setTitleText("CareApp").
                setContentText(msg).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        dialogBoxOneButton.show();
    }


    public void updateFirebaseId() {


        // Every request here builds its Authorization header the same way: "Bearer " plus the
        // token stored in prefs.
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apii = MetamugClientNew.getClient().create(APIInterface.class);
        FirebaseUpdate firebaseUpdate = new FirebaseUpdate();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric user id; the
        // try/catch around the call in onCreate turns that into a skipped update.
        firebaseUpdate.setUserId(Integer.parseInt(userId));
        firebaseUpdate.setAppId(1);
        String fireBaseId = prefManager.getFcmKey();
        firebaseUpdate.setFireBaseId(fireBaseId);
        Call<FirebaseUpdate> call1 = apii.updateFirebaseId("application/json", authToken, firebaseUpdate);
        call1.enqueue(new Callback<FirebaseUpdate>() {
            @Override
            public void onFailure(Call<FirebaseUpdate> call, Throwable t) {
                Log.e("data11", "error in updating firbase data" + t.toString());
            }

            @Override
            public void onResponse(Call<FirebaseUpdate> call, Response<FirebaseUpdate> response) {
                Log.e("data11", " frbase update response" + response.toString());
                // Only a non-null body sets the flag; an error status or an empty body leaves it
                // false, so the update runs again on the next launch.
                if (response.body() != null) {
                    prefManager.setfireBaseIdReceived(true);
                }
            }
        });
    }

    // cancels an upcoming eConsultation
    void callcancelApi(String eConsultationId) {
        // The dialog is shown before the request is queued, and hideLoading runs in onFailure and
        // in both onResponse branches.
        showLoading();
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<CallingResponse> call_data = apiInterface.cancelUpcomingEconsult(authToken, eConsultationId);
        call_data.enqueue(new Callback<CallingResponse>() {

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(HomePageActivity.this, "Some error occurred at server, Please try again later!!!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                int sc = response.code();
                // Any unsuccessful status is reported as a server error. Only a successful code
                // shows the success alert. Loading is hidden on every path, including
                // onFailure.
                if (!response.isSuccessful()) {
                    hideLoading();
                    Toast.makeText(getApplicationContext(), "Some error occurred at server, Please try again later!!!", Toast.LENGTH_LONG).show();
                } else {
                    hideLoading();
                    showAlert("eConsultation has been successfully cancelled");
                }
            }
        });

    }

    /**
     * The first argument is sent as the eConsultation id, and confirmedTime is not read.
     */
    public void compareDate(String eConsultationId, String confirmedTime) {

        //calling api directly at this point
        callcancelApi(eConsultationId);


    }

    /**
     * eConsultationId is forwarded as the id to cancel and confirmedTime as the second argument. The other arguments are
     * not used.
     */
    @Override
    public void cancelConsulttaion(String doctorId, String consultPatientUserId, String eConsultationId, String confirmedTime, String doctorName) {

        // The path runs cancelConsulttaion, then compareDate, then callcancelApi, and only
        // eConsultationId reaches the request.
        compareDate(eConsultationId, confirmedTime);


    }

    /**
     * The title is set again on every show because one dialog instance is reused.
     */
    private void showLoading() {
        progressDialog.setTitleText("Please wait..");
        progressDialog.show();
    }


    private void hideLoading() {
        progressDialog.dismissWithAnimation();
    }

    /**
     * These use START, while onClick uses LEFT; in a left-to-right layout both name the same
     * drawer edge.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to hide against, so the method does
        // nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    private void getIntentDataFromNotification() {


        Intent intent = getIntent();
        if (intent != null) {
            // All five extras are read together, and the cancel dialog opens only when both
            // doctorUserId and patientUserId are non-null and non-empty. show is called before
            // setMessage hands the values and this activity to the dialog.
            doctorUserId = intent.getStringExtra("doctorUserId");
            patientUserId = intent.getStringExtra("patientUserId");
            code = intent.getStringExtra("code");
            doctorname = intent.getStringExtra("doctorname");
            confirmedEconsultTime = intent.getStringExtra("confirmedEconsultTime");
            if (doctorUserId != null && !doctorUserId.isEmpty()) {
                if (patientUserId != null && !patientUserId.isEmpty()) {
                    FragmentCancelEconsult cancelEconsult = FragmentCancelEconsult.newInstance(HomePageActivity.this);
                    cancelEconsult.show(getSupportFragmentManager(), "AttachmentFragment");
                    cancelEconsult.setMessage(doctorUserId, patientUserId, code, confirmedEconsultTime, HomePageActivity.this, doctorname);
                }
            }


        }


    }


    private void getIntentDataFromNotificationWithMedia() {

        try {
            Intent intent = getIntent();
            // The media payload sits in a bundle under "type" and is cast to NotificationDtoMedia.
            // A wrong stored type throws ClassCastException, which the catch below prints and
            // swallows.
            Bundle bundle = intent.getBundleExtra("type");
            if (bundle != null) {
                notificationDtoMedia = (NotificationDtoMedia) bundle.getSerializable("notificationDtoWithMedia");
                if (notificationDtoMedia != null) {
                    // For "video/mp4", compared case-insensitively, without the write-storage
                    // permission the notification centre opens instead of the sheet. With the
                    // permission, the id is set to the current time in milliseconds before the
                    // sheet is shown. Any other or null mimetype shows the sheet directly.
                    if (notificationDtoMedia.getMimetype() != null && notificationDtoMedia.getMimetype().equalsIgnoreCase("video/mp4")) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(this, NotificationCentreEvsaren.class));
                        } else {
                            notificationDtoMedia.setId(System.currentTimeMillis());
                            ShoeMediaNotificationFragment mediaFragment = ShoeMediaNotificationFragment.newInstance(HomePageActivity.this);
                            mediaFragment.show(getSupportFragmentManager(), "ShoeMediaNotificationFragment");
                            mediaFragment.setMessage(notificationDtoMedia);
                        }
                    } else {
                        ShoeMediaNotificationFragment mediaFragment = ShoeMediaNotificationFragment.newInstance(HomePageActivity.this);
                        mediaFragment.show(getSupportFragmentManager(), "ShoeMediaNotificationFragment");
                        mediaFragment.setMessage(notificationDtoMedia);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success, a non-null path that is not the one fixed address compared case-insensitively is
     * saved to prefs, the drawer adapter is refreshed, and the image is reloaded. Any other
     * success body changes nothing.
     */
    public void getUserProfilePicture(ImageView imageView) {

        String token = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<String> call1 = apiInterface.getUserProfilePic("application/json", token, userId);
        call1.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    String profilePath = response.body();
                    if (profilePath != null && !profilePath.equalsIgnoreCase("https://profilepicnotfound.com")) {
                        prefManager.setProfileImagePath(profilePath);
                        // Prefs are written before the adapter refresh, so a refresh that reads
                        // the stored path sees the new value.
                        drawerAdapter.onAdapterRefresh();
                        loadImage(profilePath, imageView);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // This call is triggered by a broadcast, so the failure toast can appear without
                // any user action.
                Toast.makeText(getApplicationContext(), "Some error occurred at server, Please try again later!!!", Toast.LENGTH_LONG).show();

            }
        });
    }

    private void callAPiHelpLongPress() {
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        // On success a toast confirms the send and notifications are fetched again to refresh the
        // badge; a failure is only logged.
        Call<Void> call1 = apiInterface.callEmergencyContact("application/json", authToken, userId);
        call1.enqueue(new Callback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.v(TAG, "Failure  response" + t.toString());
            }

            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "SMS Successfully sent", Toast.LENGTH_LONG).show();
                    getAllNotificationData();

                }

            }
        });
    }


    private void playAlarmSound() {
        try {
            // The sound is a fixed resource URI inside this package, played on the music stream,
            // so media volume applies.
            Uri uri = Uri.parse("android.resource://com.evsaren.patient/2131689534");
            final MediaPlayer mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(getApplicationContext(), uri);
            // The player is released in the completion listener; an exception from setDataSource,
            // prepare or start is caught and only logged.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous and runs on the calling UI thread, before start.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("data", "Exception in playing sounds" + e.toString());
        }
    }


    /**
     * Looks up patient details by stored mobile number and FCM key. A success stores user id, mm
     * id and token, with the ids turned to strings by "" + concatenation, so a null id is stored
     * as "null". A failure or error status marks the user logged out.
     */
    private void loginForOldUser() {
        final String authToken = "Bearer " + prefManager.getEvsarenToken();
        final String fcmKey = prefManager.getFcmKey();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);

        Call<PatientLoginDetails> call = apiInterface.getPatientUserDetails("application/json", authToken, prefManager.getMobileNumber(), fcmKey);
        call.enqueue(new Callback<PatientLoginDetails>() {
            @Override
            public void onFailure(Call<PatientLoginDetails> call, Throwable t) {
                prefManager.setLoggedIn(false);
            }

            @Override
            public void onResponse(Call<PatientLoginDetails> call, retrofit2.Response<PatientLoginDetails> response) {
                if (response.isSuccessful()) {
                    final PatientLoginDetails patientLoginDetails = response.body();
                    prefManager.setUserId("" + patientLoginDetails.getUserId());
                    prefManager.setMMId("" + patientLoginDetails.getMmId());
                    prefManager.setMMToken(patientLoginDetails.getToken());

                } else {
                    prefManager.setLoggedIn(false);
                }
            }
        });
    }

    /**
     * Counts entries whose getRead is false. For example, 5 notifications with 2 unread show a
     * visible badge reading "2"; no unread or an empty list hides the badge. Failures and error
     * statuses leave the badge as it was.
     */
    private void getAllNotificationData() {
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);

        Call<ArrayList<NotificationDtoWithMedia>> call = apiInterface.getAllNotification("application/json", authToken, userId);
        call.enqueue(new Callback<ArrayList<NotificationDtoWithMedia>>() {
            @Override
            public void onFailure(Call<ArrayList<NotificationDtoWithMedia>> call, Throwable t) {
                Log.v(TAG, "Failure  response" + t.toString());
            }

            @Override
            public void onResponse(Call<ArrayList<NotificationDtoWithMedia>> call, Response<ArrayList<NotificationDtoWithMedia>> response) {
                if (response.isSuccessful()) {
                    ArrayList<NotificationDtoWithMedia> data = response.body();
                    // The list is replaced on each success rather than appended to, so the count
                    // never mixes two fetches.
                    unreadNotificationIds = new ArrayList<>();
                    if (data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            if (!data.get(i).getRead()) {
                                unreadNotificationIds.add("" + data.get(i).getId());
                            }
                        }
                        if (unreadNotificationIds.size() > 0) {
                            notificationCount.setVisibility(View.VISIBLE);
                            notificationCount.setText("" + unreadNotificationIds.size());
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }
                    } else {
                        notificationCount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * Reads the token through a new PrefManager instead of the field. A success stores the body in
     * the static Globles.masterFeatureList, and a failure keeps whatever list was there before.
     */
    private void getProfileTagMasterData() {
        String tokens = "Bearer " + new PrefManager(this).getEvsarenToken();

        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<PartnerFeature>> call = apiService.getProfileTagMasterData("application/json", tokens);
        call.enqueue(new Callback<List<PartnerFeature>>() {
            @Override
            public void onResponse(Call<List<PartnerFeature>> call, retrofit2.Response<List<PartnerFeature>> response) {
                if (response.isSuccessful()) {
                    Globles.masterFeatureList = response.body();
                }
                response.code();
            }

            @Override
            public void onFailure(Call<List<PartnerFeature>> call, Throwable t) {
            }
        });
    }

    /**
     * A non-empty list sets the contact flag and the red drawable; an empty list or null body
     * clears the flag and sets the plain drawable. Error statuses and failures change nothing, and
     * clickability is left for the next onResume.
     */
    private void getEmergencyContactList() {

        String token = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<SelectedContact>> call1 = apiInterface.getEmergencyContactList("application/json", token, userId);
        call1.enqueue(new Callback<List<SelectedContact>>() {
            @Override
            public void onFailure(Call<List<SelectedContact>> call, Throwable t) {
                Log.v(TAG, "Failure  response" + t.toString());
            }

            @Override
            public void onResponse(Call<List<SelectedContact>> call, retrofit2.Response<List<SelectedContact>> response) {
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        if (response.body().size() > 0) {
                            prefManager.setIsContactRegistered(true);
                            help.setBackground(getResources().getDrawable(R.drawable.ic_alarm_red));
                        } else {
                            prefManager.setIsContactRegistered(false);
                            help.setBackground(getResources().getDrawable(R.drawable.ic_alarm));
                        }
                    } else {
                        prefManager.setIsContactRegistered(false);
                        help.setBackground(getResources().getDrawable(R.drawable.ic_alarm));
                    }

                }

            }
        });
    }
}
