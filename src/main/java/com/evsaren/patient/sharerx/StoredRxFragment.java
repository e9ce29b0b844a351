/*
 * Shows the user's stored prescriptions in a two-column grid, fetched ten at a time by offset, and
 * lets the user pick some to send on as an order. initViews builds the grid and starts the first
 * fetch. CustomScrollListener calls nextCall near the end of the list, which moves the offset and
 * calls getAllPrescriptions. The Retrofit callback passes each page to loadPrescriptionDetails,
 * which appends it to the adapter. The loading, offsetPending and lastPageReached flags decide
 * whether another fetch may start. Pressing Next reports the selection to ShareRxActivity; events
 * then reaching messageEventFromService may warn about other tabs' selections before
 * showSelectButton checks the image total and opens PrescriptionNotesAndAddressActivity.
 */
package com.evsaren.patient.sharerx;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.evsaren.patient.util.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoredRxFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag for this fragment; getLogTag exposes it so the anonymous callbacks log under the
     * same tag.
     */
    private static String TAG = "StoredRxFragment";
    
    /**
     * Gap between grid cells in dp; initViews converts it to pixels with dpToPx before passing it
     * to SpacesItemDecoration.
     */
    protected int spacing = 5;
    protected int pageSizeExtra = 9;
    /**
     * A successful page with fewer items than this marks the last page. The request asks for "10",
     * so a reply of 10 means more may follow.
     */
    protected int pageSize = 10;
    protected boolean enabled = true;
    /**
     * True from the moment a request is enqueued until its response is handled or fails. The
     * scroll listener fetches only while it is false, so at most one page request runs at a time.
     */
    private boolean loading = false;
    /**
     * Set when a fetch starts and cleared only by a successful page. While set, nextCall keeps the
     * current offset, so a page that failed is requested again rather than skipped.
     */
    private boolean offsetPending = false;
    /**
     * Set once a short page or a false status arrives; it stops further scroll-driven fetches
     * until a refresh clears it.
     */
    private boolean lastPageReached = false;
    /**
     * Number of pages handed to the adapter; incremented in addElementsToAdapter.
     */
    private int page = 0;
    /*For Pagination*/
    private String offset = "0";
    private boolean paginationAddded = false;
    /**
     * Set by resetAndGetAllPrescriptions and passed to the adapter with the next page only, after
     * which addElementsToAdapter clears it.
     */
    private boolean isRefreshCall = false;
    /*For Pagination*/
    private StoredRxAdapter storedRxAdapter;
    private RecyclerView recyclerView;
    private LinearLayout layoutNotFound;
    private TextView btnNext, fileNotFound;
    /**
     * Every item received across all pages; loadPrescriptionDetails checks its size to decide
     * whether to show the empty-state layout.
     */
    private List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersList;
    private SweetAlertDialog progressDialog;
    /**
     * Checked items as last read from the adapter; getSelectedItemsSize and showSelectButton
     * refresh it.
     */
    private ArrayList<StoredPrescriptionsDetailsParameters> selectedItems;
    /**
     * Partner values read from the fragment arguments in onCreate and forwarded unchanged as
     * extras to PrescriptionNotesAndAddressActivity.
     */
    private String orderType, partneridpassed, partnerCompanynamepassed, partnerServiceType;
    private String orderidpassed;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PrefManager prefManager;
    /**
     * Column count given to SpacesItemDecoration. The layout manager in initViews uses a literal
     * 2, so the two must stay equal for the spacing to match the grid.
     */
    private static final int GRID_SPAN = 2;
    private ShareRxActivity shareRxActivity;
    /**
     * Running total of items handed to the adapter across pages.
     */
    int loadedCount = 0;

    static String getLogTag() {
        return TAG;
    }

    /**
     * Converts dp to whole pixels using the screen density, rounding to the nearest pixel. For
     * example, 5 dp at density 2.0 gives 10 px, and at density 1.5 gives 7.5, rounded to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Only the newly received page goes to the adapter. isRefreshCall is passed along and then
     * cleared, so only the first page after a refresh carries the flag.
     */
    public void addElementsToAdapter(List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersListTemp) {
        LogActivity.log(TAG, "Sending items to storedRx adapter " + storedPrescriptionsDetailsParametersList.size() + " temp list size " + storedPrescriptionsDetailsParametersListTemp.size());
        loadedCount += storedPrescriptionsDetailsParametersListTemp.size();
        page++;
        storedRxAdapter.add(storedPrescriptionsDetailsParametersListTemp, isRefreshCall);
        isRefreshCall = false;
    }

    /**
     * Marks the fetch as pending before the network check. If the device is offline, the offset is
     * not advanced and the same page is fetched on the next attempt.
     */
    public void getAllPrescriptions() {
        offsetPending = true;
        if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
            // The stored access token is sent as a Bearer authorization header value.
            String auth = "Bearer " + prefManager.getAccessToken();
            getAllPrescriptions(auth, offset);
        } else {
            // When offline, RefreshActivity is opened for a result with an API call id and a
            // request code instead of calling the server.
            Intent refreshIntent = new Intent(getActivity(), RefreshActivity.class);
            // pass extra
            refreshIntent.putExtra("APICallID", (byte) 97);
            startActivityForResult(refreshIntent, 212);
        }
    }

    /**
     * Re-reads the checked items from the adapter, so later calls to getStoredRxSelectedItemsCount
     * return this count.
     */
    public int getSelectedItemsSize() {
        selectedItems = storedRxAdapter.getCheckedItems();
        int size = selectedItems.size();
        return size;
    }

    /**
     * Returns the size of the list cached by the last getSelectedItemsSize or showSelectButton
     * call, without asking the adapter again.
     */
    public int getStoredRxSelectedItemsCount() {
        int size = 0;
        size = selectedItems.size();
        return size;
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog only if it is showing. This lets onStop and every response path
        // call hideLoading without checking first.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void init() {
    }

    /**
     * The adapter and dialog must exist before the closing getAllPrescriptions call, because its
     * response handler uses both. The Next button stays hidden until a successful page arrives.
     */
    @Override
    public void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        btnNext = (TextView) rootView.findViewById(R.id.btnNext);
        layoutNotFound = (LinearLayout) rootView.findViewById(R.id.layout_not_found);
        fileNotFound = (TextView) rootView.findViewById(R.id.fileNotFound);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        btnNext.setOnClickListener(StoredRxFragment.this);
        storedPrescriptionsDetailsParametersList = new ArrayList<>();
        orderType = "Stored Prescriptions";
        selectedItems = new ArrayList<>();
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        btnNext.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);

        // GridLayoutManager is a subclass of LinearLayoutManager, which is the type
        // CustomScrollListener casts to.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(dpToPx(spacing), GRID_SPAN));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        storedRxAdapter = new StoredRxAdapter(getActivity(), storedPrescriptionsDetailsParametersList, cardClickListener);
        recyclerView.setAdapter(storedRxAdapter);
        // The scroll listener drives paging; it asks for the next page when the user scrolls near
        // the end.
        recyclerView.addOnScrollListener(new CustomScrollListener());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(6);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Starts the first fetch at offset "0".
        getAllPrescriptions();
    }

    /**
     * Clears loading first, so an exception below does not block later fetches. A true status
     * clears offsetPending, hides the empty state, shows Next, appends the items to the full list
     * and passes them to the adapter as one page.
     */
    public void loadPrescriptionDetails(StoredPrescriptionsBaseParameters response) {
        hideLoading();
        loading = false;
        try {
            if (response.isStatus()) {
                offsetPending = false;
                if (layoutNotFound.getVisibility() == View.VISIBLE) {
                    layoutNotFound.setVisibility(View.GONE);
                }
                List<StoredPrescriptionsDetailsParameters> storedPrescriptionsDetailsParametersListTemp = new ArrayList<>();
                // Next appears after any successful response, even one with no items.
                btnNext.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.getData().size(); i++) {
                    LogActivity.log(TAG, "Size " + response.getData().size());
                    StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = response.getData().get(i);
                    storedPrescriptionsDetailsParametersList.add(response.getData().get(i));
                    storedPrescriptionsDetailsParametersListTemp.add(response.getData().get(i));

                }
                // For example, a reply of 10 items allows another fetch, while 7 items or 0 items
                // marks the end. A reply of 0 still passes an empty page to the adapter and
                // increments page.
                lastPageReached = response.getData().size() < pageSize;
                addElementsToAdapter(storedPrescriptionsDetailsParametersListTemp);
            } else {
                // A false status also ends paging. The empty-state layout appears only if nothing
                // has been loaded before, so a false status on a later page keeps the items
                // already shown.
                lastPageReached = true;
                if (storedPrescriptionsDetailsParametersList.size() == 0) {
                    LogActivity.log(TAG, "Disable view");
                    layoutNotFound.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception in handling the response is logged and swallowed. Flags already
            // changed above stay as they were.
            LogActivity.logException(TAG, e);
        }
    }

    /*used when event bus has sent count from takeapicturefragment and galleryfragment*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventFromService(MessageBaseParameters messageBaseParameters) {
        LogActivity.log(TAG, "Test " + messageBaseParameters.getStoredPrescriptionFragment() + " Stored Count "
                + messageBaseParameters.getStoredPrescriptionImagesCount() + " Gallery Count " + messageBaseParameters.getGalleryImagesCount() + " Take a pic Count " + messageBaseParameters.getTakeAPicImagesCount()
                + " Fragment name " + messageBaseParameters.getCurrentFragment());
        if (messageBaseParameters.getCurrentFragment().equals("stored")) {
            // The Gallery count is checked before the Take a picture count, so at most one warning
            // shows. Confirming either warning continues to showSelectButton.
            if (messageBaseParameters.getGalleryImagesCount() > 0) {
                showAlert(" Your 'Gallery' Images Selection for " + messageBaseParameters.getGalleryImagesCount() + " images will be lost. Do you want to continue ?");
            } else if (messageBaseParameters.getTakeAPicImagesCount() > 0) {
                showAlert(" Your 'Take a picture' selection for " + messageBaseParameters.getTakeAPicImagesCount() + " images will be lost. Do you want to continue ?");
            } else {
                LogActivity.log(TAG, "Show select button");
                // With no other tab's selection at risk, the flow moves straight to checking this
                // fragment's selection.
                showSelectButton();
            }
        } else {
            LogActivity.log(TAG, "Equals stored fragment");
        }

    }

    /**
     * Advances the offset by the page size before fetching, so it goes "0" to "10" to "20", but
     * only once the page at the current offset has loaded; otherwise that page is fetched again.
     * The step must match the "10" limit sent in the request.
     */
    public void nextCall() {
        LogActivity.log(TAG, "Before adding offset " + offset);
        int value1 = Integer.parseInt(offset);
        int value2 = Integer.parseInt("10");
        int sum = value1 + value2;
        if (!offsetPending) {
            offset = Integer.toString(sum);
        }
        LogActivity.log(TAG, "Inside onLoadMore " + sum + " is loading " + loading + " current offset " + offset);
        getAllPrescriptions();
    }

    @Override
    public void onClick(View v) {
        // Only the Next button is handled; other view ids are ignored.
        switch (v.getId()) {
            case R.id.btnNext:
                startNextScreen();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogActivity.log(TAG, "Stored Rx Fragment started");
        prefManager = new PrefManager(getActivity());
        // The host must be a ShareRxActivity, or this cast throws a ClassCastException.
        shareRxActivity = (ShareRxActivity) getActivity();
        try {
            Bundle bundle = getArguments();
            if (bundle.getString("partnerid") != null && bundle.getString("partnercompanyname") != null && bundle.getString("partnerServiceType") != null) {
                partneridpassed = bundle.getString("partnerid");
                partnerCompanynamepassed = bundle.getString("partnercompanyname");
                partnerServiceType = bundle.getString("partnerServiceType");
                LogActivity.log(TAG, "Partner id " + partneridpassed);
            }
        } catch (Exception e) {
            // Missing arguments make getArguments return null, so the exception lands here and is
            // logged, leaving the partner fields null.
            LogActivity.logException(TAG, e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.stored_rx_fragment, container, false);
    }

    @Override
    public void onRefresh() {
        LogActivity.log(TAG, "Inside On refresh");
        // The swipe spinner is stopped at once, because the progress dialog shown by the fetch
        // covers the loading state.
        swipeRefreshLayout.setRefreshing(false);
        resetAndGetAllPrescriptions();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogActivity.log(TAG, "Registering event bus");
        // Registering here and unregistering in onStop means events are delivered only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogActivity.log(TAG, "Unregister event bus");
        EventBus.getDefault().unregister(this);
        // Dismisses any progress dialog so it is not left showing while the fragment is stopped.
        hideLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resets paging to the first page and clears lastPageReached so scrolling can fetch again. It
     * then empties the adapter and refetches; isRefreshCall marks the coming page as the first
     * after the reset.
     */
    public void resetAndGetAllPrescriptions() {
        offset = "0";
        isRefreshCall = true;
        paginationAddded = false;
        lastPageReached = false;
        storedPrescriptionsDetailsParametersList = new ArrayList<>();
        storedRxAdapter.refreshAdapter();
        getAllPrescriptions();
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Two-button warning: OK continues to showSelectButton with the current selection, while "No "
     * only dismisses and leaves the selection unchanged.
     */
    public void showAlert(final String alertMessage) {
        
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(alertMessage)
                .setConfirmText("OK")
                .setCancelText("No ")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        showSelectButton();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        LogActivity.log(getLogTag(), "Clicked on no");
                    }
                })
                .show();
    }

    /**
     * Used when too many images are selected. Confirming reloads the list from the first page
     * through resetAndGetAllPrescriptions.
     */
    public void showAlertWithOneButton(final String alertMessage) {
        
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(alertMessage)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        resetAndGetAllPrescriptions();
                    }
                })
                .show();
    }

    /**
     * Informational dialog whose only button dismisses it.
     */
    public void showNoImagesSelectedAlert(final String alertMessage) {
        
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(alertMessage)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                    }
                })
                .show();
    }

    /**
     * Sums the image counts of every page of every selected prescription. For example, selections
     * with 4 and 7 images give 11, which shows the limit warning; 4 and 6 give 10, which proceeds.
     */
    public void showSelectButton() {
        selectedItems = storedRxAdapter.getCheckedItems();
        LogActivity.log(TAG, "Size " + selectedItems.size());
        if (selectedItems.size() > 0) {
            LogActivity.log(TAG, "Selected items " + selectedItems.size());
            int totalOrderImages = 0;
            for (int prescriptionCount = 0; prescriptionCount < selectedItems.size(); prescriptionCount++) {
                StoredPrescriptionsDetailsParameters storedPrescriptionsDetailsParameters = selectedItems.get(prescriptionCount);
                LogActivity.log(TAG, "Selected Details Prescription size " + storedPrescriptionsDetailsParameters.getPrescription().size());
                for (int imageCount = 0; imageCount < storedPrescriptionsDetailsParameters.getPrescription().size(); imageCount++) {
                    PrescriptionImagesParameters prescriptionImagesParameters = storedPrescriptionsDetailsParameters.getPrescription().get(imageCount);
                    LogActivity.log(TAG, "Selected Images size " + prescriptionImagesParameters.getImages().size());
                    totalOrderImages += prescriptionImagesParameters.getImages().size();
                }
            }
            LogActivity.log(TAG, "Total Images selected in order " + totalOrderImages);
            // The limit is inclusive, so exactly 10 images are allowed.
            if (totalOrderImages > 10) {
                showAlertWithOneButton(getActivity().getResources().getString(R.string.image_exceed_warning_stored_rx));
            } else {
                // Joins the selected ids with ", ", so ids 12 and 15 become "12, 15". The result
                // is sent as the "orderid" extra.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    LogActivity.log(TAG, "Selected path " + selectedItems.size());
                    builder.append(selectedItems.get(i).getId());
                    if (i != (selectedItems.size() - 1)) {
                        builder.append(", ");
                    }
                }
                LogActivity.log(TAG, "Before sending " + builder);
                Intent intent = new Intent(getActivity(), PrescriptionNotesAndAddressActivity.class);
                intent.putExtra("partnerid", partneridpassed);
                intent.putExtra("partnercompanyname", partnerCompanynamepassed);
                intent.putExtra("orderid", builder.toString());
                intent.putExtra("orderType", orderType);
                intent.putExtra("partnerServiceType", partnerServiceType);
                startActivity(intent);
                // Finishes the host activity after starting the next screen, so Back does not
                // return to the selection.
                getActivity().finish();
            }
        } else {
            // With nothing checked, only a log entry is written and no screen opens.
            LogActivity.log(TAG, "Size if not greater than 0");
        }
    }

    public void startNextScreen() {
        // With no checked items, an alert is shown. Otherwise the "stored" count is reported to
        // ShareRxActivity, and publishCount is called.
        if (getSelectedItemsSize() == 0) {
            showNoImagesSelectedAlert("Please select at least one image to continue");
        } else {
            shareRxActivity.getSelectedImageCountStoredRxFragment("stored", getSelectedItemsSize());
            shareRxActivity.publishCount();
        }
    }

    /*Hit server for getting all prescriptions*/

    public void getAllPrescriptions(String auth_token, String offset) {
        try {
            LogActivity.log(TAG, "Getting all prescriptions");
            if (new ConnectionDetector(getActivity()).isNetworkConnectionAvailable()) {
                progressDialog.setTitleText("Loading");
                progressDialog.setCancelable(false);
                progressDialog.show();
                APIInterface apiInterface = MetamugClient.getClient().create(APIInterface.class);
                // The limit "10" must stay in step with pageSize and with the step added in
                // nextCall.
                Call<StoredPrescriptionsBaseParameters> responseCall = apiInterface.getAllStoredPrescriptions(auth_token, "10", offset);
                loading = true;
                responseCall.enqueue(new Callback<StoredPrescriptionsBaseParameters>() {
                    @Override
                    public void onFailure(Call<StoredPrescriptionsBaseParameters> call, Throwable t) {
                        LogActivity.log(getLogTag(), "On failed of getting cities");
                        try {
                            LogActivity.log(getLogTag(), "Exception " + t.toString());
                        } catch (Exception ex) {
                            LogActivity.log(getLogTag(), " Ex " + ex.toString());
                        }
                        // On failure, only loading and the dialog are reset. offsetPending stays
                        // true, so the next scroll retries the same offset.
                        loading = false;
                        hideLoading();
                    }

                    @Override
                    public void onResponse(Call<StoredPrescriptionsBaseParameters> call, Response<StoredPrescriptionsBaseParameters> response) {
                        // An unauthorized status code is checked before success and logs the user
                        // out. The body is not read in that case.
                        if (LogActivity.isUnauthorizedUser(response.code())) {
                            performUserLogout();
                        } else if (response.isSuccessful()) {
                            LogActivity.log(getLogTag(), "Getting prescriptions is successful " + response.raw().request().url());
                            StoredPrescriptionsBaseParameters responseBody = response.body();
                            loadPrescriptionDetails(responseBody);
                        } else {
                            LogActivity.log(getLogTag(), "Error occured while getting prescriptions");
                            // A non-success status is treated like a failure: loading is cleared,
                            // the dialog is hidden and the offset stays pending.
                            loading = false;
                            hideLoading();
                        }
                    }
                });
            } else {
                Intent refreshIntent = new Intent(getActivity(), RefreshActivity.class);
                // pass extra
                refreshIntent.putExtra("APICallID", (byte) 97);
                startActivityForResult(refreshIntent, 212);
            }
        } catch (Exception e) {
            LogActivity.logException(TAG, e);
        }
    }

    /**
     * Asks for the next page when the user scrolls near the end of the list.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // This cast works because initViews installs a GridLayoutManager, which extends
            // LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int totalItemCount = layoutManager.getItemCount();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            // Positions are zero-based. With 10 items loaded, a last visible position of 5 gives
            // 10 >= 10 and triggers a fetch, while position 4 gives 9 and does not.
            boolean endHasBeenReached = lastVisibleItem + 5 >= totalItemCount;

            // Fetches only when no request is running, more pages may exist, the list is not empty
            // and the end is within 5 items. The empty-list check leaves the first load to
            // initViews.
            if (!loading && !lastPageReached && totalItemCount > 0 && endHasBeenReached) {
                //you have reached to the bottom of your recycler view
                LogActivity.log(getLogTag(), "Last part of screen has been reached");
                nextCall();
            }
        }
    }


    /*Adapter interface methods here*/
    StoredRxAdapter.StoredRxAdapterCardClickListener cardClickListener = new StoredRxAdapter.StoredRxAdapterCardClickListener() {
        @Override
        public void onCardSelected(String fragmentName, int mSelectedCount) {
            shareRxActivity.getSelectedImageCountStoredRxFragment(fragmentName, getSelectedItemsSize());
        }
    };

}
