/*
 * Builds one padded CheckBox per ModelCheckbox and binds its text and tick from the model. setData
 * swaps in a whole new list and redraws every row. A tick change is written back into the model
 * and then recorded in the shared Globles lists, so the state survives scrolling and reaches the
 * activity without a callback.
 */
package com.evsaren.patient.newrequirments;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.newrequirments.pojo.ModelCheckbox;

import java.util.ArrayList;
import java.util.List;

/**
 * The health features as a list of check boxes, ticked where the patient has the feature. Each
 * change goes into Globles.selectedFeatureList or deSelectedFeatureList, which
 * ProfileTagActivity sends on OK.
 */
public class ProfileTagAdapter extends RecyclerView.Adapter<ProfileTagAdapter.TagViewHolder> {

    private ProfileTagActivity profileTagActivity;
    /**
     * Starts empty, so getItemCount is 0 until setData is called. setData keeps the caller's list
     * object itself, not a copy.
     */
    private List<ModelCheckbox> tagList = new ArrayList<>();

    public ProfileTagAdapter(ProfileTagActivity profileTagActivity) {
        this.profileTagActivity = profileTagActivity;
    }

    public void setData(List<ModelCheckbox> tagList) {
        this.tagList = tagList;
        notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        TagViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(profileTagActivity);
        // Converts 8 dp to pixels for this screen: at a density of 2.0 that is 16 px on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, profileTagActivity.getResources().getDisplayMetrics());
        checkBox.setPadding(padding, padding, padding, padding);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        final ModelCheckbox modelCheckbox = tagList.get(position);
        // The listener is cleared first because a recycled box still holds the listener of the row
        // it showed before. Without this, setChecked below would fire that listener and write the
        // old item's state and id.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(modelCheckbox.getName());
        holder.checkBox.setChecked(modelCheckbox.isIschecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                modelCheckbox.setIschecked(isChecked);
                // The string id becomes a Long object, so the remove calls below remove by value,
                // not by index.
                Long id = Long.valueOf(modelCheckbox.getId());
                // Removing the id from both lists before adding it to one keeps repeated toggles
                // from adding copies: tick, untick, tick leaves the id once, in
                // selectedFeatureList.
                Globles.selectedFeatureList.remove(id);
                Globles.deSelectedFeatureList.remove(id);
                if (isChecked) {
                    Globles.selectedFeatureList.add(id);
                } else {
                    Globles.deSelectedFeatureList.add(id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }
}
