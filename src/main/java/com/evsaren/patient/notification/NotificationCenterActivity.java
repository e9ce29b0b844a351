/*
 * Shows a swipe-to-delete list of notifications and keeps the server in step with what the user
 * removes. init wires the views, the back button and an ItemTouchHelper whose left swipes call
 * back into onSwiped. onSwiped reads the swiped notification's id, removes the row through the
 * adapter, then calls deleteNotificationData. That call sends an authenticated request while a
 * non-cancelable progress dialog blocks the screen, and any failure is reported with a SweetAlert
 * dialog. readNotificationData posts a list of ids to a separate read endpoint and ignores the
 * result.
 */
package com.evsaren.patient.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.Parameters.NotificationParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.EvsarenPatient;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.Notification;
import com.evsaren.patient.newrequirments.pojo.ReadNotification;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationCenterActivity extends BaseActivity implements View.OnClickListener, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    private String searchText;
    private PrefManager prefManager;
    private SqliteHelper sqliteHelper;
    private static String TAG = "NotificationCenterActivity";
    private TextView tvNoNotificationFound, tvActivityName, txtActivityName;
    private CardView cardNotrnsaction;
    private RecyclerView recyclerView;
    private NotificationAdapter notificationdapter;
    private CoordinatorLayout coordinatorLayout;
    private ArrayList<NotificationItem> notificationItems;
    private LinearLayout backButton;
    ArrayList<Notification> notifications;
    private List<NotificationParameters> notificationParametersList;

    /**
     * Created once in init and reused by showLoading and hideLoading, so init must run before
     * either is called.
     */
    private SweetAlertDialog progressDialog;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before init, because init looks up every view with
        // findViewById.
        setContentView(R.layout.activity_notification);
        LogActivity.log(TAG, "On Create started");
        final EvsarenPatient application = (EvsarenPatient) getApplication();
        // prefManager supplies the token and user id that both network methods read.
        prefManager = new PrefManager(getApplicationContext());
        sqliteHelper  = new SqliteHelper(this);
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        txtActivityName = findViewById(R.id.activity_tv);
        cardNotrnsaction = findViewById(R.id.card_no_trnsaction);
        recyclerView = findViewById(R.id.notification_list);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        progressDialog = new SweetAlertDialog(NotificationCenterActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        notificationItems = new ArrayList<>();


        backButton.setOnClickListener(this);
        txtActivityName.setText("Notifications");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Only ItemTouchHelper.LEFT is passed, with this activity as the listener, so a left swipe
        // on a row ends in onSwiped below.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, NotificationCenterActivity.this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        // Without attaching to the RecyclerView no swipe gesture is detected at all.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        initNotificationList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initNotificationList() {
    }

    @Override
    public void onClick(View view) {
        // back_iv is the only view registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    /**
     * Every lookup reads getAdapterPosition before removeItem runs, because removal shifts later
     * rows up and the same position would then name the next notification.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // title of the removed item
        String name = notifications.get(viewHolder.getAdapterPosition()).getTitle();

        // The server id, not the row index, is what gets deleted; for example, swiping row 2 whose
        // notification has id 57 sends 57.
        int id = notifications.get(viewHolder.getAdapterPosition()).getId();
        Log.e("data","userId id index "+id);

        final Notification deletedItem = notifications.get(viewHolder.getAdapterPosition());
        final int deletedIndex = viewHolder.getAdapterPosition();

        // remove the item from recycler view
        notificationdapter.removeItem(viewHolder.getAdapterPosition());
        // The row is already gone locally when the request starts, and neither callback puts it
        // back.
        deleteNotificationData(id);
    }


    /**
     * The notificationId argument carries the notification id from onSwiped, not a list index. It is
     * sent to the server as a decimal string.
     */
    private void deleteNotificationData(final int notificationId) {
        // Shown before enqueue so the user cannot act while the delete is in flight; each callback
        // path below calls hideLoading.
        showLoading();

        // Authorization header value in the form "Bearer " followed by the stored token.
        String bearerToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        // Concatenating with an empty string turns the int into its decimal form, so 57 becomes
        // "57".
        String notifId = notificationId+"";

        // enqueue is asynchronous, and Retrofit on Android delivers onResponse and onFailure on
        // the main thread, so the dialogs can be touched directly.
        MetamugClientNew.getClient().create(APIInterface.class).deleteNotification("application/json", bearerToken, userId,notifId ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                // isSuccessful means a 2xx status; the body is Void, so nothing else is read.
                if (response.isSuccessful()) {

                  hideLoading();

                } else {
                    hideLoading();
                    // A non-2xx status, for example 404 or 500, reaches this branch and shows the
                    // same alert as a network failure.
                    showSweetAlert(NotificationCenterActivity.this,"Failed to Delete",SweetAlertDialog.ERROR_TYPE);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // onFailure covers transport errors such as no connection or a timeout, where no
                // HTTP status exists.
                Log.v(TAG, "Failure  response" + t.toString());
                hideLoading();
                showSweetAlert(NotificationCenterActivity.this,"Failed to Delete",SweetAlertDialog.ERROR_TYPE);
            }
        });
    }

    @Override
    public void showLoading() {
        // Not cancelable, so back or an outside touch cannot dismiss it while the request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.setTitleText("Loading...");

        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The isShowing guard lets hideLoading be called when the dialog is already closed without
        // side effects.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The context is cast to Activity to check isFinishing, so an alert is not shown on an
     * activity being torn down; a non-Activity context throws in the cast and is only printed by
     * the catch.
     */
    public void showSweetAlert(Context cntx, String title, int alertType) {
        try {
            if (cntx != null && !((Activity) cntx).isFinishing()) {
                final SweetAlertDialog sd = new SweetAlertDialog(cntx, alertType);
                sd.setTitleText(title)
                        .setConfirmText("Ok")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The confirm button only closes the dialog; it triggers no retry.
                                sd.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a ReadNotification body holding the user id, a fixed application id and the given
     * ids, then posts it; success is ignored and failure is only logged.
     */
    private void readNotificationData(final ArrayList<Integer> notificationIds) {

        String bearerToken = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        ReadNotification notif = new ReadNotification();
        // Integer.valueOf throws NumberFormatException if the stored user id is null or not
        // numeric, before any request is made.
        notif.setUserId(Integer.valueOf(userId));
        notif.setApplicationId(1);
        notif.setNotificationReadIdList(notificationIds);


        MetamugClientNew.getClient().create(APIInterface.class).readNotification("application/json", bearerToken, notif).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.v(TAG, "Failure  response" + t.toString());

            }
        });
    }

}
