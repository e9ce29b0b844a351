/*
 * Shows a bottom sheet with one radio button per partner type from a JSON array and reports the
 * chosen type id to a FilterDataSelected callback. Callers pass the array and callback through
 * setMessage; onCreate falls back to saved state for the array and to the host context for the
 * callback. onCreateView inflates the layout and hands off to init, which builds the buttons,
 * records the checked button's tag in checkedPartnerTypeId, and has the submit button forward that
 * id and dismiss.
 */
package com.evsaren.patient.newrequirments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BottomDialogForProviderSelection  extends BottomSheetDialogFragment  {
    /**
     * Receives the chosen id; set by setMessage or taken from the host context in onCreate.
     */
    FilterDataSelected filterDataSelected;
    View view;
    JSONArray providerTypesJson;
    /**
     * Tag of the most recently checked radio button, as a String; stays null until a button is
     * checked, which keeps submit from doing anything.
     */
    String checkedPartnerTypeId;


    /**
     * Runs from onCreateView, so setMessage must be called before the view is created; providerTypesJson
     * is read here without a null check.
     */
    private void init(){
        ArrayList<HealthProviderDetails> healthProviderList = new ArrayList<HealthProviderDetails>();
        // Each element must have string fields partnerType and partnerTypeId; an element missing
        // either throws JSONException, is logged, and gets no button, while the rest still load.
        for(int i=0; i<providerTypesJson.length(); i++){
            try {
                HealthProviderDetails healthProviderDetails = new HealthProviderDetails();
                healthProviderDetails.setPartnerType(providerTypesJson.getJSONObject(i).getString("partnerType"));
                healthProviderDetails.setPartnerId(providerTypesJson.getJSONObject(i).getString("partnerTypeId"));
                healthProviderList.add(healthProviderDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.radio_group); //the RadioGroup
        Button submit = (Button)view.findViewById(R.id.submit);

        //add RadioButtons
        for(int j = 0; j < healthProviderList.size(); j++){
            RadioButton rb = new RadioButton(getContext()); // dynamically creating RadioButton and adding to RadioGroup.
            rb.setText(healthProviderList.get(j).getPartnerType());
            // The tag carries the id so the change listener can read it from the button alone; the
            // text shows partnerType.
            rb.setTag(healthProviderList.get(j).getPartnerId());
            rg.addView(rb);
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the view id RadioGroup generated for the dynamically added button,
                // so looking it up within the group returns that button.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (rb.isChecked()) {
                    checkedPartnerTypeId = rb.getTag()+"";
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen the id is null or empty, and the sheet stays open.
                if(checkedPartnerTypeId!=null && checkedPartnerTypeId.length()>0) {
                    filterDataSelected.SelectedHealthcareData(checkedPartnerTypeId);
                    dismiss();
                }

            }
        });
    }

    public static BottomDialogForProviderSelection newInstance() {
        return new BottomDialogForProviderSelection();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.BottomSheetDialogTheme);
        // Restores the array only when setMessage did not supply one, for example after the system
        // recreates the fragment from saved state and the field starts null.
        if (savedInstanceState != null && providerTypesJson == null) {
            String savedArray = savedInstanceState.getString("tempArray");
            if (savedArray != null) {
                try {
                    providerTypesJson = new JSONArray(savedArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Once attached, getContext() gives the host context, so if that host implements
        // FilterDataSelected it becomes the callback.
        if (filterDataSelected == null && getContext() instanceof FilterDataSelected) {
            filterDataSelected = (FilterDataSelected) getContext();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (providerTypesJson != null) {
            // Saved as the array's JSON text under tempArray, the key onCreate reads back.
            outState.putString("tempArray", providerTypesJson.toString());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate( R.layout.dialog_layout, container, false ) ;
        init();
        return view;
    }
    public void setMessage(Context context, JSONArray providerTypesJson){
        this.filterDataSelected = (FilterDataSelected) context;
        this.providerTypesJson = providerTypesJson;
    }
}
