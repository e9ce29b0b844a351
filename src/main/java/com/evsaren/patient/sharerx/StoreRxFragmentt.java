/*
 * Shows the user's stored prescriptions in a two-column grid inside ShareRxActivity and lets the
 * user pick entries to forward. onResume and pull-to-refresh fetch the first page of 50 and build
 * a fresh adapter over storedRxItems. Scrolling down past the last item appends further pages to
 * that same list and notifies the adapter. Selection counts go back to the host activity through
 * the card listener and the Next button. A main-thread EventBus message naming "stored" then
 * checks other selections and a ten-image cap, and opens PrescriptionNotesAndAddressActivity with
 * the chosen IDs.
 */
package com.evsaren.patient.sharerx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.MessageBaseParameters;
import com.evsaren.patient.Parameters.PrescriptionImagesParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsBaseParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.RefreshActivity;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.client.MetamugClient;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAndAddressActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreRxFragmentt extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = StoredRxFragment.class.getSimpleName();
    private PrefManager prefManager;
    private TextView fileNotFound;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;


    private Button btnNext;
    private LinearLayout layoutNotFound;

    private SweetAlertDialog progressDialog;
    /**
     * Filled and cleared alongside storedRxItems, but read only for its size, to decide whether
     * the not-found layout should appear.
     */
    private List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList;
    /**
     * Assigned only in loadFirstTimeData's successful, status-true path, and replaced with a new
     * instance on every such load; every selection query reads getCheckedItems from it.
     */
    public StoreRxAdapterTest storedRxAdapter;
    /**
     * Holds the result of the last getCheckedItems call, refreshed by getSelectedItemsSize and
     * showSelectButton, so it can lag behind the adapter between those calls.
     */
    private ArrayList<StoredPrescriptionsDetailsParameters> selectedItems;
    /**
     * The three partner values come from the fragment arguments in onCreate and go to the next
     * screen unchanged as intent extras; orderType is fixed in onCreateView.
     */
    private String orderType, partneridpassed, partnerCompanynamepassed, partnerServiceType;

    // orderType to pass the order type to next screen
    private ShareRxActivity shareRxActivity;

    // Pull to refresh
    private SwipeRefreshLayout swipeRefreshLayout;
    // pagination


    private boolean isLoading = false;
    /**
     * Snapshot of the grid's child count, item count and first visible position, taken on each
     * downward scroll and used only by the load-more test.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItemPosition;
    /**
     * Offset of the next page, taken from storedRxItems.size(); with 50 items loaded the next
     * request asks for offset 50, and pull-to-refresh resets it to 0.
     */
    private int OFFSET_VALUE = 0;
    /**
     * Sent as the request limit and also used as the minimum list size before paging starts, since
     * a shorter list means the server had no more rows.
     */
    private final int PAGE_LIMIT = 50;

    /**
     * The two-column manager queried by the scroll listener for counts and positions.
     */
    GridLayoutManager gridLayoutManager;

    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    @Override
    public void init() {

    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads partner data from the arguments before any view exists and keeps a casted reference to
     * the host, so the host must be a ShareRxActivity or the cast throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, "Stored Rx Fragment started");
        prefManager = new PrefManager(getActivity());
        shareRxActivity = (ShareRxActivity) getActivity();
        try {
            Bundle bundle = this.getArguments();
            // All three strings must be present or none are stored; then the partner fields stay
            // null and are sent as null extras later.
            if (bundle.getString("partnerid") != null && bundle.getString("partnercompanyname") != null && bundle.getString("partnerServiceType") != null) {
                partneridpassed = bundle.getString("partnerid");
                partnerCompanynamepassed = bundle.getString("partnercompanyname");
                partnerServiceType = bundle.getString("partnerServiceType");
                LogActivity.log(TAG, "Partner id " + partneridpassed);
            }
        } catch (Exception e) {
            // getArguments returns null when no bundle was set, and the resulting
            // NullPointerException lands here and is only logged.
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void showError(String message) {

    }
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    // Reports the current selection count to the activity when a card is toggled
    StoredRxAdapter.StoredRxAdapterCardClickListener cardClickListener = new StoredRxAdapter.StoredRxAdapterCardClickListener() {
        @Override
        public void onCardSelected(String fragmentName, int count) {
            // The count argument is ignored: the size is recomputed from the adapter's checked
            // items, which also refreshes selectedItems before reporting to the activity.
            shareRxActivity.getSelectedImageCountStoredRxFragment(fragmentName, getSelectedItemsSize());
        }
    };

    /**
     * Entry point used by the scroll listener: prefixes the stored access token with "Bearer " and
     * delegates to the three-argument overload, which checks connectivity again.
     */
    public void getAllPrescriptions(int offsetValue, int limitValue) {
        if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
            getAllPrescriptions("Bearer " + prefManager.getAccessToken(), offsetValue, limitValue);
        } else {
            // Cleared here because no request is sent, so the next downward scroll can try again
            // once the network is back.
            isLoading = false;
            Intent intent = new Intent(getActivity(), RefreshActivity.class);
            // The same extra and request code 212 are used by every offline branch in this class.
            intent.putExtra("APICallID", (byte) 97);
            startActivityForResult(intent, 212);
        }
    }

    /**
     * Inflates the layout, wires the Next button and swipe refresh, installs the grid and adds the
     * paging scroll listener. No data is fetched here; the first load happens in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stored_rx_fragment, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        btnNext = (Button) view.findViewById(R.id.btnNext);
        LogActivity.setButtonTypeFace(getActivity(), btnNext);
        layoutNotFound = (LinearLayout) view.findViewById(R.id.layout_not_found);
        fileNotFound = (TextView) view.findViewById(R.id.fileNotFound);
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        LogActivity.setTextViewTypeFace(getActivity(), fileNotFound);
        btnNext.setOnClickListener(this);
        LogActivity.log(TAG, "Init views ");
        storedPrescriptionsDetailsParametersList = new ArrayList<>();
        // Sent as the "orderType" extra so the next screen can tell this source from the other
        // selection screens.
        orderType = "Stored Prescriptions";
        selectedItems = new ArrayList<>();
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        //Hide the button select
        btnNext.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.orange, R.color.colorBlue);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Two columns, vertical, not reversed; this manager is installed last, so it is the one
        // the RecyclerView uses.
        gridLayoutManager = new GridLayoutManager(getContext(), 2,LinearLayoutManager.VERTICAL,false);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger a page load; upward scrolls and
                // layout passes with dy 0 are ignored.
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    Log.e("data", "visibleItemCount---" + visibleItemCount);
                    Log.e("data", "totalItemCount----" + totalItemCount);
                    firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    Log.e("data", "firstVisibleItemPosition----" + firstVisibleItemPosition);
                    if (!isLoading) {
                        // Bottom reached when the visible count plus the first visible position
                        // covers the list: 6 visible from position 44 of 50 gives 50 >= 50.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                            // A list shorter than one page (say 37 items) never pages, because
                            // that first response already returned fewer rows than the limit.
                            if (totalItemCount >= PAGE_LIMIT) {

                                // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION
                                // (-1) when nothing is laid out, so this skips that case.
                                if (firstVisibleItemPosition >= 0) {
                                    // Set before the call so further scroll events during the
                                    // request do not send duplicate page requests; the callbacks
                                    // clear it again.
                                    isLoading = true;
                                    OFFSET_VALUE = storedRxItems.size();
                                    getAllPrescriptions(OFFSET_VALUE, PAGE_LIMIT);
                                }
                            }
                        }
                    }
                }
            }
        });


        return view;
    }

    /**
     * The list handed to the adapter's constructor. Page loads append to it and first loads clear
     * and refill it before a new adapter is built.
     */
    List<StoredPrescriptionsDetailsParameters> storedRxItems = new ArrayList<>();

    /**
     * Appends one page: it shows the blocking dialog, requests limit and offset, then on a
     * status-true response adds each row to both lists and notifies the adapter.
     */
    public void getAllPrescriptions(String authToken, final int offsetValue, final int limitValue) {
        Log.e("data", "getAllPrescriptions offset " + offsetValue);

        try {
            LogActivity.log(TAG, "Access token " + authToken);
            if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
                // setCancelable(false) keeps the user from dismissing the dialog, so it stays up
                // until a callback or hideLoading dismisses it.
                progressDialog.setTitleText("Loading");
                progressDialog.setCancelable(false);
                progressDialog.show();
                APIInterface apiService = MetamugClient.getClient().create(APIInterface.class);
                // The API takes the limit before the offset, both as strings, e.g. "50" and "100"
                // for the third page.
                Call<StoredPrescriptionsBaseParameters> call = apiService.getAllStoredPrescriptions(authToken, Integer.toString(limitValue), Integer.toString(offsetValue));
                call.enqueue(new Callback<StoredPrescriptionsBaseParameters>() {
                    @Override
                    public void onResponse(Call<StoredPrescriptionsBaseParameters> call, Response<StoredPrescriptionsBaseParameters> response) {
                        {
                            progressDialog.dismiss();
                            // Reset on every response, whatever its code, so paging can resume
                            // after an error.
                            isLoading = false;
                            // An unauthorized status code logs the user out before the body is
                            // read.
                            if (LogActivity.isUnauthorizedUser(response.code())) {
                                performUserLogout();
                            } else if (response.isSuccessful()) {
                                LogActivity.log(TAG, "Getting prescriptions is successful " + response.raw().request().url());

                                StoredPrescriptionsBaseParameters storedPrescriptionsBaseParameters = response.body();
                                // The HTTP call can succeed while the body's status flag is false;
                                // only a true flag adds rows and reveals the Next button.
                                if (storedPrescriptionsBaseParameters.isStatus()) {

                                    if (layoutNotFound.getVisibility() == View.VISIBLE) {
                                        layoutNotFound.setVisibility(View.GONE);
                                    }
                                    btnNext.setVisibility(View.VISIBLE);

                                    // Rows are appended after the existing ones, so the grid keeps
                                    // earlier pages and grows by up to PAGE_LIMIT items.
                                    for (int i = 0; i < storedPrescriptionsBaseParameters.getData().size(); i++) {
                                        LogActivity.log(TAG, "Size " + storedPrescriptionsBaseParameters.getData().size());
                                        StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = storedPrescriptionsBaseParameters.getData().get(i);
                                        storedPrescriptionsDetailsParametersList.add(storedPrescriptionsBaseParameters.getData().get(i));
                                        storedRxItems.add(storedPrescriptionsBaseParameters.getData().get(i));
                                        Log.e("data", "in load more" + storedPrescriptionsBaseParameters.getData().get(i).getId()+"--"+storedPrescriptionsBaseParameters.getData().get(i).getSharedOn());
                                    }
                                } else {
                                    // A false status on a later page leaves the grid as it is; the
                                    // not-found layout shows only when nothing was ever loaded.
                                    if (storedPrescriptionsDetailsParametersList.size() == 0) {
                                        LogActivity.log(TAG, "Disable view");
                                        layoutNotFound.setVisibility(View.VISIBLE);

                                    }
                                }
                                // Runs for every successful HTTP response, including a false
                                // status, and assumes the adapter was already built by
                                // loadFirstTimeData.
                                storedRxAdapter.notifyDataSetChanged();

                            } else {
                                LogActivity.log(TAG, "Error occured while getting prescriptions");
                                // The dialog was already dismissed at the top of onResponse; this
                                // second guarded dismiss has no further effect.
                                hideLoading();
                            }
                        }
                    }

                    // A network failure only closes the dialog and clears the loading flag;
                    // nothing is retried until the next qualifying scroll.
                    @Override
                    public void onFailure(Call<StoredPrescriptionsBaseParameters> call, Throwable t) {
                        // Log error here since request failed
                        LogActivity.log(TAG, "On failed of getting cities");
                        progressDialog.dismiss();
                        isLoading = false;
                        try {
                            LogActivity.log(TAG, "Exception " + t.toString());
                        } catch (Exception e) {
                            LogActivity.log(TAG, " Ex " + e.toString());
                        }
                    }
                });

            } else {
                // Reached only when connectivity drops between the check in the two-argument
                // overload and this one.
                Intent intent = new Intent(getActivity(), RefreshActivity.class);
                intent.putExtra("APICallID", (byte) 97);
                startActivityForResult(intent, 212);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are logged and dropped; the
            // dialog may remain shown until onStop calls hideLoading.
            LogActivity.logException(TAG, e);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnNext is registered with this listener, so other ids fall through with no action.
        switch (v.getId()) {
            case R.id.btnNext:
                startNextScreen();
                break;
        }
    }

    /**
     * Refreshes selectedItems from the adapter and returns its size; used both for the zero check
     * and for reporting to the host activity.
     */
    public int getSelectedItemsSize() {
        selectedItems = storedRxAdapter.getCheckedItems();
        return selectedItems.size();
    }

    /**
     * Returns the cached size without asking the adapter, so it reflects the last refresh rather
     * than the current checkboxes.
     */
    public int getStoredRxSelectedItemsCount() {
        return selectedItems.size();
    }

    /**
     * Delivered on the main thread, so the dialogs and intents below can touch the UI directly; it
     * is received only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventFromService(MessageBaseParameters messageBaseParameters) {
        LogActivity.log(TAG, "Test " + messageBaseParameters.getStoredPrescriptionFragment() + " Stored Count " + messageBaseParameters.getStoredPrescriptionImagesCount()
                + " Gallery Count " + messageBaseParameters.getGalleryImagesCount() + " Take a pic Count " + messageBaseParameters.getTakeAPicImagesCount() + " Fragment name " + messageBaseParameters.getCurrentFragment());
        // Only a message whose current fragment is "stored" starts the hand-off; any other name is
        // just logged.
        if (messageBaseParameters.getCurrentFragment().equals("stored")) {
            // The gallery count is tested first, so when both gallery and camera selections exist
            // only the gallery warning appears; confirming either warning proceeds the same way.
            if (messageBaseParameters.getGalleryImagesCount() > 0)
                showAlert(" Your 'Gallery' Images Selection for " + messageBaseParameters.getGalleryImagesCount() + " images will be lost. Do you want to continue ?");
            else if (messageBaseParameters.getTakeAPicImagesCount() > 0)
                showAlert(" Your 'Take a picture' selection for " + messageBaseParameters.getTakeAPicImagesCount() + " images will be lost. Do you want to continue ?");
            else {
                LogActivity.log(TAG, "Show select button");
                showSelectButton();
            }
        } else {
            LogActivity.log(TAG, "Equals stored fragment");
        }
    }

    /**
     * Two-button confirmation: OK dismisses and runs showSelectButton, No only dismisses, so the
     * user stays on this screen with the selection unchanged.
     */
    public void showAlert(String text) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("MediShare")
                .setContentText(text)
                .setConfirmText("OK")
                .setCancelText("No ")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        showSelectButton();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        LogActivity.log(TAG, "Clicked on no");
                    }
                })
                .show();
    }

    /**
     * Single OK button that only dismisses; used for the image-cap warning, so the user must
     * deselect entries and press Next again.
     */
    public void showAlertWithOneButton(String text) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("MediShare")
                .setContentText(text)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Same single-button dialog, shown by startNextScreen when no card is checked.
     */
    public void showNoImagesSelectedAlert(String text) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("MediShare")
                .setContentText(text)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Finishes the hand-off: it totals the images across the checked entries, refuses more than
     * ten, then opens the notes-and-address screen with the IDs and partner data, and finishes the
     * host activity.
     */
    public void showSelectButton() {
        selectedItems = storedRxAdapter.getCheckedItems();
        LogActivity.log(TAG, "Size " + selectedItems.size());
        if (selectedItems.size() > 0) {
            LogActivity.log(TAG, "Selected items " + selectedItems.size());

            StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters;
            PrescriptionImagesParameters prescriptionImagesParameters;
            // Counts images, not entries: two checked entries holding 4 and 7 images across their
            // prescriptions give 11.
            int numberOfImagesSelected = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                storedPrescriptionsDetailsParameters = selectedItems.get(i);
                LogActivity.log(TAG, "Selected Details Prescription size " + storedPrescriptionsDetailsParameters.getPrescription().size());
                for (int j = 0; j < storedPrescriptionsDetailsParameters.getPrescription().size(); j++) {
                    prescriptionImagesParameters = storedPrescriptionsDetailsParameters.getPrescription().get(j);
                    LogActivity.log(TAG, "Selected Images size " + prescriptionImagesParameters.getImages().size());
                    numberOfImagesSelected += prescriptionImagesParameters.getImages().size();
                }
            }
            LogActivity.log(TAG, "Total Images selected in order " + numberOfImagesSelected);

            // The cap is strict, so exactly 10 images passes and 11 shows the warning and returns
            // without navigating.
            if (numberOfImagesSelected > 10) {
                showAlertWithOneButton(getActivity().getResources().getString(R.string.image_exceed_warning_stored_rx));
                return;
            }

            // IDs are joined with ", " and no trailing separator; entries 12, 15 and 20 give "12,
            // 15, 20", sent as the "orderid" extra.
            StringBuilder IDS = new StringBuilder();
            for (int i = 0; i < selectedItems.size(); i++) {
                LogActivity.log(TAG, "Selected path " + selectedItems.size());
                IDS.append(selectedItems.get(i).getId());
                if (i != selectedItems.size() - 1) {
                    IDS.append(", ");
                }
            }
            LogActivity.log(TAG, "Before sending " + IDS);
            Intent intent = new Intent(getActivity(), PrescriptionNotesAndAddressActivity.class);
            intent.putExtra("partnerid", partneridpassed);
            intent.putExtra("partnercompanyname", partnerCompanynamepassed);
            intent.putExtra("orderid", IDS.toString());
            intent.putExtra("orderType", orderType);
            intent.putExtra("partnerServiceType", partnerServiceType);
            startActivity(intent);
            // Finishing the host after starting the next screen removes the share flow from the
            // back stack, so Back does not return to it.
            getActivity().finish();
        } else {
            // With nothing checked, the hand-off silently stops and only logs.
            LogActivity.log(TAG, "Size if not greater than 0");
        }
    }

    /**
     * Next button handler: with at least one checked card it reports the count under "stored" and
     * asks the host to publish; it never navigates by itself.
     */
    public void startNextScreen() {
        if (getSelectedItemsSize() == 0) {
            showNoImagesSelectedAlert("Please select at least one image to continue");
        } else {
            // getSelectedItemsSize runs a second time here, re-reading the adapter after the zero
            // check.
            shareRxActivity.getSelectedImageCountStoredRxFragment("stored", getSelectedItemsSize());
            shareRxActivity.publishCount();
        }
    }

    /**
     * The isShowing guard makes this harmless to call when no load is in progress, as onStop does.
     */
    @Override
    public void hideLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Registration is paired with the unregister in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogActivity.log(TAG, "Registering event bus");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("data", "OnResume called");
        // Reloads the first page on every resume, including a return from another screen, which
        // rebuilds the adapter from scratch.
        loadFirstTimeData("Bearer " + prefManager.getAccessToken(), 0);

    }

    /**
     * Unregistering stops bus messages while the fragment is not visible, and closing the dialog
     * keeps it from outliving the stopped screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        LogActivity.log(TAG, "Unregister event bus");
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    @Override
    public void onRefresh() {
        LogActivity.log(TAG, "Inside On refresh");
        // The swipe spinner is stopped at once; the progress dialog shown by loadFirstTimeData
        // indicates the reload instead.
        swipeRefreshLayout.setRefreshing(false);
        OFFSET_VALUE = 0;
        loadFirstTimeData("Bearer " + prefManager.getAccessToken(), OFFSET_VALUE);
    }

    /**
     * First-page load: always asks for PAGE_LIMIT rows at the given offset, replaces both lists on
     * a status-true response, and builds and installs a new adapter. The offset parameter is 0
     * from both callers.
     */
    public void loadFirstTimeData(String authToken, int offsetValue) {
        Log.e("data", "first time");

        if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
            progressDialog.setTitleText("Loading");
            progressDialog.setCancelable(false);
            // This load does not touch isLoading, so a page request started by the scroll listener
            // can still be in flight alongside it.
            progressDialog.show();
            APIInterface apiService = MetamugClient.getClient().create(APIInterface.class);
            Call<StoredPrescriptionsBaseParameters> call = apiService.getAllStoredPrescriptions(authToken,
                    Integer.toString(PAGE_LIMIT),
                    Integer.toString(offsetValue));
            call.enqueue(new Callback<StoredPrescriptionsBaseParameters>() {
                @Override
                public void onResponse(Call<StoredPrescriptionsBaseParameters> call, final Response<StoredPrescriptionsBaseParameters> response) {
                    {
                        progressDialog.dismiss();
                        // An unauthorized status code logs the user out, as in the paging call.
                        if (LogActivity.isUnauthorizedUser(response.code())) {
                            performUserLogout();
                        } else if (response.isSuccessful()) {
                            LogActivity.log(TAG, "Getting prescriptions is successful " + response.raw().request().url());

                            StoredPrescriptionsBaseParameters storedPrescriptionsBaseParameters = response.body();
                            if (storedPrescriptionsBaseParameters.isStatus()) {

                                if (layoutNotFound.getVisibility() == View.VISIBLE) {
                                    layoutNotFound.setVisibility(View.GONE);
                                }
                                btnNext.setVisibility(View.VISIBLE);
                                // Both lists are cleared only when the new page is valid, so a
                                // false status keeps whatever was shown before.
                                storedPrescriptionsDetailsParametersList.clear();
                                storedRxItems.clear();
                                for (int i = 0; i < storedPrescriptionsBaseParameters.getData().size(); i++) {
                                    LogActivity.log(TAG, "Size " + storedPrescriptionsBaseParameters.getData().size());
                                    StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = storedPrescriptionsBaseParameters.getData().get(i);
                                    storedPrescriptionsDetailsParametersList.add(storedPrescriptionsBaseParameters.getData().get(i));
                                    Log.e("data", "in load more 1" + storedPrescriptionsBaseParameters.getData().get(i).getId()+"--"+storedPrescriptionsBaseParameters.getData().get(i).getSharedOn());
                                     storedRxItems.add(storedPrescriptionsBaseParameters.getData().get(i));
                                }
                                // A new adapter over storedRxItems replaces the previous one, so
                                // later getCheckedItems calls query this instance.
                                storedRxAdapter = new StoreRxAdapterTest(getActivity(), storedRxItems, cardClickListener);
                                recyclerView.setAdapter(storedRxAdapter);
                            } else {
                                // The not-found layout shows only if no rows were ever loaded;
                                // earlier rows stay visible otherwise.
                                if (storedPrescriptionsDetailsParametersList.size() == 0) {
                                    LogActivity.log(TAG, "Disable view");
                                    layoutNotFound.setVisibility(View.VISIBLE);

                                }
                            }


                        } else {
                            LogActivity.log(TAG, "Error occured while getting prescriptions");
                            hideLoading();
                        }
                    }
                }

                // Failure closes the dialog and logs; the grid keeps its previous contents until
                // the next resume or refresh.
                @Override
                public void onFailure(Call<StoredPrescriptionsBaseParameters> call, Throwable t) {
                    // Log error here since request failed
                    LogActivity.log(TAG, "On failed of getting cities");
                    progressDialog.dismiss();

                    try {
                        LogActivity.log(TAG, "Exception " + t.toString());
                    } catch (Exception e) {
                        LogActivity.log(TAG, " Ex " + e.toString());
                    }
                }
            });

        } else {
            Intent intent = new Intent(getActivity(), RefreshActivity.class);
            intent.putExtra("APICallID", (byte) 97);
            startActivityForResult(intent, 212);
        }
    }
}
