/*
 * init sets up both lists, reads the stored pushes from SQLite and marks them read there, then
 * starts the server fetch. The fetch points notificationList at the response, hands that list to
 * the adaptor, collects the unread ids and sends them in one read request. A swipe removes the row
 * on screen before the delete request is sent, and a failed delete fetches the whole list again.
 * Each server call builds a Bearer header from the saved token, and an unauthorized code from the
 * fetch or the delete logs the user out.
 */
package com.evsaren.patient.notification;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CommonMethod;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.NotificationItem;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.baseactivity.BaseActivity;
import com.evsaren.patient.bottomSheet.ShoeMediaNotificationFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.model.NotificationDtoMedia;
import com.evsaren.patient.model.NotificationDtoWithMedia;
import com.evsaren.patient.newrequirments.pojo.ReadNotification;
import com.evsaren.patient.notification.adapter.NotificationCentreAdapter;
import com.evsaren.patient.notification.adapter.NotificationMultipleViewAdaptor;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The notification centre: the user's notifications from the server, newest as the server sends
 * them. Opening it marks the unread ones read; a left swipe deletes one; a tap on one with media
 * shows that media. Above them, the campaign messages that came by push and were stored on the
 * phone, which opening the centre also marks read.
 */
public class NotificationCentreEvsaren extends BaseActivity implements View.OnClickListener, OpneNotification, RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

    private static String TAG = "NotificationCentreEvsaren";
    private PrefManager prefManager;
    private LinearLayout backButton;
    private TextView txtActivityName;
    private CardView cardNoNotification;
    private RecyclerView recyclerView;
    private RecyclerView storedNotificationList;
    /**
     * Read once in init and not reassigned afterwards, so the empty-card check counts the stored
     * pushes as they were when the screen opened.
     */
    private ArrayList<NotificationItem> storedNotifications;
    /**
     * The same list the adaptor shows, so a swiped position indexes both.
     */
    private ArrayList<NotificationDtoWithMedia> notificationList;
    /**
     * Created once in init. Later fetches give it a new list through reInitAdapter rather than
     * creating a new adaptor.
     */
    private NotificationMultipleViewAdaptor notificationAdaptor;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_centre);
        // Uses the application context, so the preference manager holds no reference to this
        // activity.
        prefManager = new PrefManager(getApplicationContext());
        // init must run after setContentView, because it finds every view by id in that layout.
        init();
        CommonMethod.setStatusBarColor(this, getWindow());
    }

    @Override
    public void init() {
        backButton = findViewById(R.id.back_iv);
        txtActivityName = findViewById(R.id.activity_tv);
        cardNoNotification = findViewById(R.id.card_no_notification);
        recyclerView = findViewById(R.id.notification_list);
        storedNotificationList = findViewById(R.id.stored_notification_list);
        backButton.setOnClickListener(this);
        txtActivityName.setText("Notifications");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationList = new ArrayList<>();
        // The adaptor starts on an empty list, so the screen draws before the fetch returns.
        notificationAdaptor = new NotificationMultipleViewAdaptor(this, notificationList, this);
        recyclerView.setAdapter(notificationAdaptor);
        // Drag directions 0 and swipe direction LEFT: rows cannot be moved, and only a left swipe
        // reaches onSwiped below.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, this)).attachToRecyclerView(recyclerView);

        SqliteHelper sqliteHelper = new SqliteHelper(getApplicationContext());
        // The stored pushes are read into memory before updateNotifications runs, so the list
        // shown keeps the state they had when the screen opened.
        storedNotifications = sqliteHelper.getNotifications();
        storedNotificationList.setLayoutManager(new LinearLayoutManager(this));
        storedNotificationList.setAdapter(new NotificationCentreAdapter(this, storedNotifications));
        sqliteHelper.updateNotifications();

        // The fetch starts last, after both lists and the swipe helper exist, because its callback
        // fills the adaptor and checks both lists for the empty card.
        getAllNotificationData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
    }

    private void showNoNotificationCard() {
        // Both lists count. For example, with 0 server notifications and 2 stored pushes, the card
        // stays hidden.
        cardNoNotification.setVisibility(notificationList.isEmpty() && storedNotifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void getAllNotificationData() {
        // When offline, only an error is shown and no request is made. Both lists keep what they
        // held.
        if (!isNetworkConnected()) {
            showError(R.string.no_internet);
            return;
        }
        showLoading();
        // The saved token is sent as a Bearer credential. The header is built the same way for all
        // three requests on this screen.
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        MetamugClientNew.getClient().create(APIInterface.class)
                .getAllNotification("application/json", authToken, prefManager.getUserId())
                .enqueue(new Callback<ArrayList<NotificationDtoWithMedia>>() {
                    @Override
                    public void onResponse(Call<ArrayList<NotificationDtoWithMedia>> call, Response<ArrayList<NotificationDtoWithMedia>> response) {
                        // Loading is hidden before the branches below, so the spinner is gone
                        // whichever branch runs.
                        hideLoading();
                        if (LogActivity.isUnauthorizedUser(response.code())) {
                            performUserLogout();
                        } else if (response.isSuccessful() && response.body() != null) {
                            // The field is replaced, and the adaptor is re-initialised with that
                            // same object. Updating only one of the two would let swipe positions
                            // point at the wrong notification.
                            notificationList = response.body();
                            notificationAdaptor.reInitAdapter(NotificationCentreEvsaren.this, notificationList);
                            showNoNotificationCard();
                            // Example: ids 5, 6 and 7 with only 6 read gives [5, 7], which is sent
                            // in one request.
                            ArrayList<Integer> unreadIds = new ArrayList<>();
                            for (NotificationDtoWithMedia notification : notificationList) {
                                if (!notification.getRead()) {
                                    unreadIds.add(notification.getId());
                                }
                            }
                            // When every notification is already read, no request is sent.
                            if (!unreadIds.isEmpty()) {
                                readNotificationData(unreadIds);
                            }
                        } else {
                            // A reply that is neither unauthorized nor successful, or a success
                            // with no body, leaves the previous list on screen.
                            showError(R.string.general_error2);
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<NotificationDtoWithMedia>> call, Throwable t) {
                        LogActivity.log(TAG, "Failure response " + t.toString());
                        hideLoading();
                        showError(R.string.general_error2);
                    }
                });
    }

    /**
     * Marks the given notification ids read for the stored user. Failures are only logged: the
     * ids stay unread on the server and are sent again the next time the centre opens.
     */
    private void readNotificationData(ArrayList<Integer> notificationIds) {
        String bearerToken = "Bearer " + prefManager.getEvsarenToken();
        ReadNotification readNotification = new ReadNotification();
        readNotification.setUserId(Integer.valueOf(prefManager.getUserId()));
        readNotification.setApplicationId(1);
        readNotification.setNotificationReadIdList(notificationIds);
        MetamugClientNew.getClient().create(APIInterface.class).readNotification("application/json", bearerToken, readNotification).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Every status, including an error, is only logged, and the screen shows nothing
                // either way.
                LogActivity.log(TAG, "Read notifications answered " + response.code());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                LogActivity.log(TAG, "Failure response " + t.toString());
            }
        });
    }

    /**
     * The id is read before the row is removed, since removing shifts every later position.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        int id = notificationList.get(position).getId();
        // The row leaves the screen before the server answers, so the list looks updated at once.
        notificationAdaptor.removeItem(position);
        // Removing the last server row brings the empty card back, unless stored pushes are shown.
        showNoNotificationCard();
        deleteNotificationData(id);
    }

    /**
     * When the server keeps the notification, the list is fetched again so the row comes back.
     */
    private void deleteNotificationData(int notificationId) {
        // Loading covers the delete request even though the row is already gone from the list.
        showLoading();
        String bearerToken = "Bearer " + prefManager.getEvsarenToken();
        // The id is sent as its decimal text; for example, 42 goes as "42".
        MetamugClientNew.getClient().create(APIInterface.class)
                .deleteNotification("application/json", bearerToken, prefManager.getUserId(), "" + notificationId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        hideLoading();
                        // A successful delete needs nothing more, because the row is already gone.
                        if (LogActivity.isUnauthorizedUser(response.code())) {
                            performUserLogout();
                        } else if (!response.isSuccessful()) {
                            showError("Failed to Delete");
                            // Fetching again is what brings the removed row back. It replaces the
                            // whole list, so any other change on the server also appears.
                            getAllNotificationData();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LogActivity.log(TAG, "Failure response " + t.toString());
                        hideLoading();
                        showError("Failed to Delete");
                        // A network failure is handled like a refusal, but if the device is
                        // offline the refetch stops at the no-internet error and the row stays
                        // hidden.
                        getAllNotificationData();
                    }
                });
    }

    /**
     * A notification with media opens in the same sheet a media push opens on the home page; the
     * media's JSON keys are those of NotificationDtoMedia.
     */
    @Override
    public void onNotificationClick(NotificationDtoWithMedia notification) {
        // Both the media object and its data must be present. Tapping a notification without them
        // does nothing.
        if (notification.getMediaNotification() != null && notification.getMediaNotification().getData() != null) {
            Gson gson = new Gson();
            // The data is written to JSON and parsed again as NotificationDtoMedia, so whatever
            // type getData returns becomes that class by matching keys.
            NotificationDtoMedia media = gson.fromJson(gson.toJson(notification.getMediaNotification().getData()), NotificationDtoMedia.class);
            // The sheet gets the notification's own id in place of any id found in the media data.
            media.setId(notification.getId());
            ShoeMediaNotificationFragment mediaFragment = ShoeMediaNotificationFragment.newInstance(this);
            mediaFragment.show(getSupportFragmentManager(), "ShoeMediaNotificationFragment");
            mediaFragment.setMessage(media);
        }
    }
}
