/*
 * Shows the patient's transaction history as a searchable list and lets the user reorder from a
 * card. onCreateView creates and attaches a HistoryPresenter, builds the PrefManager, views and a
 * single progress dialog, and shows that dialog. initViews then asks the presenter for the data
 * using the stored user id and token, so it depends on onCreateView having run. The presenter's
 * answer arrives in loadBannerServices: a non-empty JsonArray is parsed by Gson into Transaction
 * objects and handed to a new HistoryAdapter, while an empty one shows the no-data text. A reorder
 * posts a Reorder over Retrofit, and confirming its success alert triggers the same fetch again.
 */
package com.evsaren.patient.newrequirments.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.Clickinterface.HistoryCardListner;
import com.evsaren.patient.newrequirments.modle.Transaction;
import com.evsaren.patient.newrequirments.pojo.HistoryAdapter;
import com.evsaren.patient.newrequirments.pojo.Reorder;
import com.evsaren.patient.newrequirments.transactionhistory.HistoryMvpView;
import com.evsaren.patient.newrequirments.transactionhistory.HistoryPresenter;
import com.evsaren.patient.providerCardClick.LoadPrescrptionActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragment extends BaseFragment implements HistoryMvpView, HistoryCardListner, View.OnClickListener{


    /**
     * Source of the user id and bearer token for every request made here.
     */
    private PrefManager prefManager;

    /**
     * Cached in onCreateView; onReorderlick parses it with Long.valueOf, which requires a decimal
     * string.
     */
    private String userId;
    private String TAG = "HistoryFragment";
    private HistoryPresenter historyPresenter;

    public RecyclerView rvtransaction;
    Transaction data;
    TextView noDataFound;

    private HistoryAdapter historyadapter;
    /**
     * Stays null until the first non-empty response is parsed.
     */
    private List<Transaction> tList = null;

    private EditText searchProvider;
    private ImageView cleartext;
    /**
     * One dialog reused for every loading message; it is created in onCreateView, so any show or
     * hide must come after that.
     */
    private SweetAlertDialog progressDialog;

    /**
     * Besides dismissing the dialog, this makes the list visible again, which undoes the GONE set
     * on an empty result.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        hideProgressbar();
        rvtransaction.setVisibility(View.VISIBLE);
    }

    public void hideProgressbar() {
        // Dismissing only while showing lets this be called repeatedly, such as from both the
        // empty-result path and onDestroyView.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews(View mainLayout) {
        // historyPresenter and prefManager come from onCreateView, so that method must run first.
        historyPresenter.hitServerForGettinBannerDetail(prefManager.getUserId(), prefManager.getEvsarenToken());

    }

    public HistoryFragment() {
        // Required empty public constructor
    }


    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);

        historyPresenter = new HistoryPresenter();
        // Attaching before any request is made gives the presenter this view to report results to.
        historyPresenter.onAttach(this);

        prefManager = new PrefManager(getActivity());
        userId = prefManager.getUserId();


        rvtransaction = (RecyclerView) view.findViewById(R.id.rv_transaction);
        rvtransaction.setHasFixedSize(true);

        searchProvider = (EditText) view.findViewById(R.id.search_provider);
        searchProvider.setHint("Search Transactions");
        searchProvider.setTypeface(CustomTypeface.setLaoUI(getContext()));

        cleartext = view.findViewById(R.id.closePin);
        cleartext.setOnClickListener(this);

        // Created before showProgressbar below, which would otherwise dereference a null dialog.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);

        noDataFound = (TextView) view.findViewById(R.id.no_data_found);

        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // historyadapter is null until data arrives, so typing before then throws and
                    // the catch swallows it.
                    historyadapter.getFilter().filter(editable);
                } catch (Exception e) {
                }
                // Trimming means whitespace-only text such as "   " counts as empty, hiding the
                // clear button and the keyboard.
                if (editable.toString().trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });


        // Stays up until hideLoading or the empty-result branch of loadBannerServices dismisses
        // it.
        showProgressbar("Loading...");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and any open dialog dismissed before the base class tears the
        // view down.
        historyPresenter.onDetach();
        hideProgressbar();
        super.onDestroyView();
    }

    @Override
    public void loadBannerServices(JsonArray transactions) {

        // Only the empty branch dismisses the dialog here; the non-empty branch leaves that to
        // hideLoading.
        if (transactions.size()>0){
            setPrescrptionData(transactions);
        }
        else {
            noDataFound.setVisibility(View.VISIBLE);
            hideProgressbar();
            rvtransaction.setVisibility(View.GONE);

        }
    }




    @Override
    public void showLoading() {
        super.showLoading();
        showProgressbar("Loading...");

    }

    /**
     * A new adapter is built on every call, so a re-fetch after a reorder replaces the list and
     * drops the old adapter's filter state.
     */
    public void setPrescrptionData(JsonArray data) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Transaction> element type at runtime,
        // which erasure would otherwise lose for Gson.
        Type listType = new TypeToken<List<Transaction>>() {
        }.getType();

        tList = gson.fromJson(data, listType);
        // A GridLayoutManager with a span count of 1 in vertical orientation lays items out as a
        // single-column list.
        rvtransaction.setLayoutManager(new GridLayoutManager(getActivity(), 1, LinearLayoutManager.VERTICAL, false));
        historyadapter = new HistoryAdapter(getActivity(), this);
        rvtransaction.setAdapter(historyadapter);
        historyadapter.setData(tList);
    }


    @Override
    public void onCardClick(String status) {

    }

    @Override
    public void openRxImage(Transaction data) {
        // Only opens the viewer when the transaction has at least one image; the search text is
        // cleared either way.
        if (data.getRxImageUrlList().size()>0){
            Intent intent = new Intent(getActivity(), LoadPrescrptionActivity.class);
            intent.putExtra("prescriptionRecords", data);
            getActivity().startActivity(intent);
        }
        clearEditText();
    }

    @Override
    public void onReorderlick(int leadId, String leadStatus, String partnerId) {

        Reorder reorder=new Reorder();

        // The int lead id is widened to long; the order type is always "PICKUP" and the notes are
        // always null.
        reorder.setLeadId((long)leadId);
        reorder.setOrderType("PICKUP");
        reorder.setPatientUserId(Long.valueOf(userId));
        // partnerId is sent as the partner id.
        reorder.setPartnerId(partnerId);
        reorder.setNotes(null);

        // Shares the one progress dialog with loading, so its title changes to this message.
        showProgressbar("Please wait...");

        Log.e("data", "model json"+reorder.toString());


        APIInterface apiService = MetamugClientNew.getClient().create(APIInterface.class);
        String authToken = "Bearer " + prefManager.getEvsarenToken();
        Call<Void> call=apiService.reOrder(authToken,reorder);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void>call, Response<Void> response) {
                // Called in both callbacks so the dialog closes whatever the outcome; an
                // unsuccessful response shows no alert.
                hideLoading();

                if (response.isSuccessful()){
                    showSweetAlert(getActivity(), "ReOrdered Successfully", SweetAlertDialog.SUCCESS_TYPE);
                }
            }

            @Override
            public void onFailure(Call<Void>call, Throwable t) {
                hideLoading();
                showSweetAlert(getActivity(), "Failed to Reorder ", SweetAlertDialog.ERROR_TYPE);
            }
        });


    }


    /**
     * Returns without showing anything when context is null or its activity is finishing; context
     * must be an Activity because of the cast, and any exception is printed. The OK handler
     * re-fetches only when message equals the success text used in onReorderlick, ignoring case,
     * so that text has to stay identical in both places.
     */
    public void showSweetAlert(final Context context, final String message, final int type) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {

                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, type);
                sweetAlertDialog.setTitleText(message)
                    .setConfirmText("Ok")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            if (message.equalsIgnoreCase("ReOrdered Successfully")) {
                                historyPresenter.hitServerForGettinBannerDetail(prefManager.getUserId(), prefManager.getEvsarenToken());

                                showProgressbar("Loading...");

                            }

                        }
                    })
                    .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressbar(String msg) {

        // Non-cancelable, so back presses cannot dismiss it while a request is running.
        progressDialog.setCancelable(false);
        progressDialog.setTitleText(msg);
        progressDialog.show();


    }

    @Override
    public void hideKeyboard() {
        // With no focused view there is no window token to use, so nothing is done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    public void clearEditText(){
        // Clearing the text fires afterTextChanged with empty text, which resets the adapter
        // filter and hides the clear button and the keyboard.
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.closePin){
            clearEditText();
            hideKeyboard();
        }
    }
}
