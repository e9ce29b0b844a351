/*
 * The fragment hands in its list of image paths and a listener. The adapter binds each path to a
 * cell and records only the paths the user has unchecked. Each check box change updates that
 * record, toggles the cell's highlight and then calls the listener, which can read the current
 * selection through getCheckedItems.
 */
package com.evsaren.patient.sharerx;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsaren.patient.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Grid of the pictures taken for an order, each with a check box. A picture starts checked, since
 * it was just taken to be sent; unchecking leaves it out of the order.
 */
public class TakeAPicAdapter extends RecyclerView.Adapter<TakeAPicAdapter.MyViewHolder> {

    public interface TakeAPicAdapterCardClickListener {
        void onCardSelected(String imagePath, int position);
    }

    private FragmentActivity activity;
    /**
     * Held by reference, not copied, so paths its owner adds to this list show up checked once the
     * adapter is notified.
     */
    private ArrayList<String> imagesList;
    private TakeAPicAdapterCardClickListener cardClickListener;
    /**
     * Records unchecked paths rather than checked ones, so a new path is checked with no extra
     * step. Because it is keyed by path, duplicate paths share a single state.
     */
    private Set<String> uncheckedImages = new HashSet<>();

    public TakeAPicAdapter(FragmentActivity activity, ArrayList<String> imagesList, TakeAPicAdapterCardClickListener cardClickListener) {
        this.activity = activity;
        this.imagesList = imagesList;
        this.cardClickListener = cardClickListener;
    }

    /**
     * Keeps the order of imagesList: with [a, b, c] and b unchecked the result is [a, c]. An empty
     * list gives an empty result, and a checked path listed twice appears twice.
     */
    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checkedItems = new ArrayList<>();
        for (String imagePath : imagesList) {
            if (!uncheckedImages.contains(imagePath)) {
                checkedItems.add(imagePath);
            }
        }
        return checkedItems;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox checkBox;
        private FrameLayout selectedLayout;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.galleryImageView);
            checkBox = view.findViewById(R.id.selectCheckBox);
            selectedLayout = view.findViewById(R.id.selectedLayout);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customgridview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final String imagePath = imagesList.get(position);
        Glide.with(activity).load(new File(imagePath)).into(holder.imageView);
        boolean checked = !uncheckedImages.contains(imagePath);
        // Cleared before setChecked because a recycled holder still carries the listener of its
        // previous path. That listener would otherwise record the wrong path and notify the card
        // listener of a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked);
        holder.selectedLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckedImages.remove(imagePath);
                } else {
                    uncheckedImages.add(imagePath);
                }
                holder.selectedLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Runs after the set and the highlight are updated, so the listener sees the new
                // state.
                cardClickListener.onCardSelected(imagePath, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }
}
