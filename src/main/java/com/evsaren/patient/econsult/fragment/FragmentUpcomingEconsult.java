/*
 * Loads the signed-in user's upcoming e-consultations from the server into a one-column list, lets
 * the user filter that list through a search box, and cancels a chosen consultation after a
 * confirmation dialog. The token and user id come from PrefManager, and the token is sent as a
 * Bearer header. onViewCreated makes the first fetch, which creates the adapter only when the
 * server returns a non-empty list. Later reloads, after a successful cancel, push new data into
 * that same adapter through refreshData. The first load shows the inline progress layout, while
 * refresh and cancel calls share one progress dialog.
 */
package com.evsaren.patient.econsult.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.econsult.ClickAction.CancelConsultation;
import com.evsaren.patient.econsult.adapter.UpcomingEconsultAdapter;
import com.evsaren.patient.econsult.dto.UpcomingConsultation;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the clear-search icon and as the CancelConsultation callback
 * handed to each adapter it creates.
 */
public class FragmentUpcomingEconsult extends Fragment implements View.OnClickListener, CancelConsultation {

    private RecyclerView recyclerView;
    /**
     * progressBar is an inline layout shown only during the first load; NoDataFound is shown when
     * a load fails or returns an empty list.
     */
    private LinearLayout progressBar,NoDataFound;
    PrefManager prefManager;
    private EditText searchProvider;
    /**
     * Stays null until the first load gets a non-empty list; filtering and refresh both depend on
     * it.
     */
    UpcomingEconsultAdapter adapter;
    /**
     * Set in onAttach; the network callbacks check it before each toast, so a toast only appears
     * when it is set.
     */
    private Context context;
    private ImageView cleartext;
    /**
     * Built in onCreateView, shown by showLoading and dismissed by hideLoading, so each refresh or
     * cancel call pairs one show with one dismiss.
     */
    private SweetAlertDialog progressDialog;

    /**
     * Set only by the two-argument constructor and passed straight to the adapter; with the
     * no-argument constructor both stay null.
     */
    Context BaceActivityContext;
    String callbackFrom;

    /**
     * Used when the framework re-creates the fragment, in which case the activity context and
     * callback tag passed to the adapter are null.
     */
    public FragmentUpcomingEconsult() {
    }

    /**
     * Runs once from onViewCreated; it creates the adapter via setAdapter instead of refreshing an
     * existing one.
     */
    private void getUpcomingCall() {

        progressBar.setVisibility(View.VISIBLE);
        String token = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<UpcomingConsultation>> call = apiInterface.getUpcomingEconsult(token, userId);
        // enqueue runs the request off the main thread; Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<List<UpcomingConsultation>>() {
            @Override
            public void onFailure(Call<List<UpcomingConsultation>> call, Throwable t) {

                if (context != null)
                    Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
                NoDataFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<UpcomingConsultation>> call, Response<List<UpcomingConsultation>> response) {

                // body() is null for a non-2xx response, and the null check below covers that case
                // as well as a missing body.
                List<UpcomingConsultation> upcomingConsultation = response.body();
                progressBar.setVisibility(View.GONE);
                // A non-2xx response only hides the spinner, and leaves both the list and the
                // empty view unchanged.
                if (response.isSuccessful()) {
                    if (upcomingConsultation != null && !upcomingConsultation.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        NoDataFound.setVisibility(View.GONE);
                        setAdapter(upcomingConsultation);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        NoDataFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Same request as getUpcomingCall, but it uses the dialog and feeds an existing adapter, so it
     * needs the adapter created by an earlier non-empty load.
     */
    private void getUpcomingCallOnRefresh() {

        showLoading();
        String token = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();

        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        Call<List<UpcomingConsultation>> call = apiInterface.getUpcomingEconsult(token, userId);
        call.enqueue(new Callback<List<UpcomingConsultation>>() {
            @Override
            public void onFailure(Call<List<UpcomingConsultation>> call, Throwable t) {

                hideLoading();
                if (context != null)
                    Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                NoDataFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<UpcomingConsultation>> call, Response<List<UpcomingConsultation>> response) {

                hideLoading();
                List<UpcomingConsultation> upcomingConsultation = response.body();
                if (response.isSuccessful()) {
                    if (upcomingConsultation != null && !upcomingConsultation.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        NoDataFound.setVisibility(View.GONE);
                        // Reuses the adapter so its filter keeps working on the new list, rather
                        // than installing a fresh adapter.
                        adapter.refreshData(upcomingConsultation);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        NoDataFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void hideLoading() {
        progressDialog.dismissWithAnimation();
    }

    private void setAdapter(List<UpcomingConsultation> upcomingConsultations) {

        // A GridLayoutManager with span count 1 in vertical orientation lays items out as a plain
        // vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayout.VERTICAL, false));
        if (upcomingConsultations != null) {

          // Passes this fragment as the CancelConsultation listener, along with the activity
          // context and callback tag from the constructor.
          adapter = new UpcomingEconsultAdapter(getContext(), upcomingConsultations, this, BaceActivityContext,callbackFrom);
          recyclerView.setAdapter(adapter);
        } else {
            if (context != null)
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
    }

    private void showLoading() {
        progressDialog.setTitleText("Please wait...");
        progressDialog.show();
    }

    @Override
    public void cancelConsultRequest(UpcomingConsultation upcomingConsultation) {

    }


    /**
     * Only HTTP 500 is reported as "time not yet reached". Other successful responses show the
     * success alert, whose confirm button reloads the list; other errors show a server error toast.
     */
    void callcancelApi(UpcomingConsultation consultation) {

        // Shows the shared dialog; each of the three response branches and the failure path calls
        // hideLoading first, so it never stays open.
        showLoading();


        String token = "Bearer " + prefManager.getEvsarenToken();
        APIInterface apiInterface = MetamugClientNew.getClient().create(APIInterface.class);
        // The consultation is identified to the server only by its code.
        Call<CallingResponse> call = apiInterface.cancelUpcomingEconsult(token, consultation.getCode());
        call.enqueue(new Callback<CallingResponse>() {
            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {

                hideLoading();
                if (context != null)
                    Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {

                hideLoading();
                // Checking 500 before isSuccessful gives that status its own message; any other
                // non-2xx code falls to the generic toast.
                if (response.code() == 500) {
                    if (context != null)
                        Toast.makeText(context, "Call cannot be closed with this option, because time is not yet reached", Toast.LENGTH_LONG).show();

                } else if (response.isSuccessful()) {
                    showAlert("Consultation has been successfully cancelled");
                } else {
                    if (context != null)
                        Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    /**
     * Clearing the text fires afterTextChanged with an empty string, which also hides the keyboard
     * and filters the adapter with an empty query.
     */
    public void clearEditText() {
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Only the clear icon is registered with this listener, so this is the single handled id.
        if (v.getId() == R.id.closePin) {
            clearEditText();
            hideKeyboard();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // View lookups happen here, before onViewCreated starts the first load that touches these
        // views.
        View root = inflater.inflate(R.layout.upcoming_econsult, container, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view_upcoming);
        progressBar = (LinearLayout) root.findViewById(R.id.progress_bar);
        NoDataFound = root.findViewById(R.id.no_data_found);
        cleartext = (ImageView) root.findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);
        searchProvider = (EditText) root.findViewById(R.id.search_provider);
        searchProvider.setHint("Search Transactions");
        searchProvider.setTypeface(CustomTypeface.setLaoUI(getContext()));
        // Uses the context captured in onAttach, which the framework delivers before onCreateView.
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        // Runs before the watcher is attached, so this first clear triggers no filtering or
        // keyboard call.
        clearEditText();


        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The text is trimmed, so input made of spaces alone hides the clear icon just as
                // empty input does.
                if (editable.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
                // Before the first non-empty load the adapter is null; the thrown exception is
                // caught and dropped, so typing then filters nothing.
                try {
                    adapter.getFilter().filter(editable);
                } catch (Exception e) {

                }
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets the search field on detach, as onResume and onStop also do, so the list is
        // unfiltered when it next shows.
        clearEditText();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("data", "onResume");
        // Each time the fragment returns to the foreground the search resets, which also resets
        // the adapter's filter.
        clearEditText();
    }

    @Override
    public void onStop() {
        clearEditText();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PrefManager must exist before getUpcomingCall reads the token and user id on the next
        // line.
        prefManager = new PrefManager(getActivity());
        getUpcomingCall();
    }

    /**
     * The confirm button dismisses the alert and reloads the list through
     * getUpcomingCallOnRefresh, which shows the shared progress dialog again.
     */
    public void showAlert(String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("EvsaRen")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        getUpcomingCallOnRefresh();
                    }
                })
                .show();
    }

    /**
     * With no focused view there is no window token to use, so nothing happens.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * No dates are compared; it always shows the fixed refund-policy warning and passes the
     * consultation on to the confirmation dialog.
     */
    public void compareDate(UpcomingConsultation upcomingConsultation) {

        showSweetAlertMessage(upcomingConsultation, "Standard deduction may be made on the cancellation. Please check Refund Policy in HELP section.");

    }

    /**
     * Confirm dismisses the dialog and then starts the cancel request for this consultation;
     * Cancel only closes the dialog.
     */
    public void showSweetAlertMessage(UpcomingConsultation consultation,String message) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(message)
                .setConfirmText("   Ok    ").setCustomImage(R.drawable.ic_main_logo)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                        callcancelApi(consultation);
                    }
                })
                .setCancelText("Cancel")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                }).show();
    }


    /**
     * The activity context and callback tag are kept only to be passed to the adapter in
     * setAdapter.
     */
    public FragmentUpcomingEconsult(Context BaceActivityContext, String callbackFrom) {
        this.BaceActivityContext = BaceActivityContext;
        this.callbackFrom = callbackFrom;
    }
}
