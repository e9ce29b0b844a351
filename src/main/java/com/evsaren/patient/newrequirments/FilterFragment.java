/*
 * Bottom sheet that fetches a filter list for one partner type over Retrofit and, on OK, hands the
 * ticked entries back as Long values. onViewCreated binds the views, shows the progress layout and
 * starts the request, and its callback either installs a FilterAdapter or shows a toast. The
 * ticked values live in the static FilterAdapter.dataList, which onCreate clears for a fresh sheet
 * and the OK handler clears after reporting. The receiver comes from setMessage or, failing that,
 * from onAttach when the host implements FilterDataSelected.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.Filter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterFragment extends BottomSheetDialogFragment {

    public static Context context;
    private Button Ok;
    private RelativeLayout llpb;
    private LinearLayout lldata;
    public RecyclerView rvlist;
    LinearLayoutManager filterLayoutManager;
    /**
     * Receiver of the selection. setMessage sets it, and onAttach sets it only while it is still
     * null, so a receiver given through setMessage is not replaced.
     */
    FilterDataSelected filterDataSelected;
    public FilterAdapter adapterAudio;
    public String TAG = "FilterFragment";
    /**
     * Set only by setMessage. The value "doctor", in any letter case, switches the request to the
     * fixed doctor partner type.
     */
    private String key;
    private PrefManager prefManager;

    public static FilterFragment newInstance(Context context) {
        FilterFragment fragment = new FilterFragment();
        return fragment;
    }

    /**
     * Runs after onViewCreated, so Ok is already bound when the listener is attached.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not stop the rest of the handler, because the field and
                // the static list are still read below.
                dismiss();
                ArrayList<Long> arrayList = new ArrayList<>();
                List<String> dataList = FilterAdapter.dataList;
                if(dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // Each ticked value must be a decimal number: "12" becomes 12L, while a
                        // non-numeric entry throws NumberFormatException here and the receiver is
                        // not called.
                        arrayList.add(Long.parseLong(dataList.get(i)));
                    }
                }
                if (filterDataSelected != null)
                    filterDataSelected.getSelectedData(arrayList);
                // The receiver got its own new list, so clearing the shared selection does not
                // empty what it holds.
                FilterAdapter.dataList.clear();


            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (filterDataSelected == null && context instanceof FilterDataSelected)
            filterDataSelected = (FilterDataSelected) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
        // A new sheet starts with nothing ticked, even if an earlier one was dismissed without OK.
        if (savedInstanceState == null && FilterAdapter.dataList != null)
            FilterAdapter.dataList.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefManager=new PrefManager(getContext());
        Ok = view.findViewById(R.id.ok);
        rvlist = view.findViewById(R.id.rvlist);
        llpb = view.findViewById(R.id.llpb);
        lldata = view.findViewById(R.id.lldata);
        // The progress layout stays up until a successful response. On an error or a failure it
        // stays visible and only a toast is added.
        llpb.setVisibility(View.VISIBLE);
        lldata.setVisibility(View.GONE);

        rvlist.setHasFixedSize(true);
        filterLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvlist.setLayoutManager(filterLayoutManager);
        rvlist.setItemAnimator(new DefaultItemAnimator());

        // The token from preferences is sent with a "Bearer " prefix.
        String authtoken="Bearer "+prefManager.getEvsarenToken();
        String partnerTypeId;
        // key is read here, so setMessage must be called before the view is created for the doctor
        // case to apply. Otherwise the saved partner type is used.
        if(key!=null && key.equalsIgnoreCase("doctor")){
            partnerTypeId=Config.econsult_doctor_id+"";
        }else{
            partnerTypeId=prefManager.getPartnerTypeId();
        }
        MetamugClientNew.getClient().create(APIInterface.class).getFilerList("application/json",authtoken,partnerTypeId)
                .enqueue(new Callback<ArrayList<Filter>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Filter>> call, Response<ArrayList<Filter>> response) {
                        if (response.isSuccessful()) {
                            llpb.setVisibility(View.GONE);
                            lldata.setVisibility(View.VISIBLE);
                            // A new adapter is built for each successful response, using the
                            // response body as its list of filters.
                            adapterAudio = new FilterAdapter(getActivity(), response.body());
                            rvlist.setAdapter(adapterAudio);
                        } else {
                            // getActivity() is null once the fragment is detached, so the toast is
                            // skipped then.
                            if (getActivity() != null)
                                Toast.makeText(getActivity(), "Something went wrong..", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Filter>> call, Throwable t) {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Something went " +
                                    "wrong..Please check N/W Connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void setMessage(Context context, String key) {
        // The cast throws ClassCastException if context does not implement FilterDataSelected.
        filterDataSelected=(FilterDataSelected) context;
        this.key=key;
    }
}
