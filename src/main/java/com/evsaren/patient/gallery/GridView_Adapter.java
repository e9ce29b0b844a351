/*
 * Binds a grid of local image files, loading each one by path through Universal Image Loader and
 * opening GalleryImageDisplayActivity with that path when a cell image is tapped. When the adapter
 * is built for the custom gallery, each cell also has a checkbox. Its state is kept in two places
 * that must stay in step: mSparseBooleanArray, keyed by adapter position, and
 * selectedImagesFromGalleryParametersList, which holds one entry per checked image with selectedId
 * set to position + 1. getCheckedItems maps each listed id back to its position to collect paths,
 * while checkIfIdPresent and removeElementAtPosition match entries by that id.
 */
package com.evsaren.patient.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.SelectedImagesFromGalleryParameters;
import com.evsaren.patient.Parameters.StoredPrescriptionsDetailsParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.sharerx.GalleryImageDisplayActivity;

import java.util.ArrayList;
import java.util.List;

public class GridView_Adapter extends BaseAdapter {

    private Context context;
    private List<SelectedImagesFromGalleryParameters> imageUrls;
    /**
     * Checked state per adapter position; a position that was never set reads as false.
     */
    private SparseBooleanArray mSparseBooleanArray;
    /**
     * This field, mCheckBox and imageView point at the cell most recently bound in getView and are
     * overwritten on every bind, so none of them tracks any one cell.
     */
    private FrameLayout selectedLayout;
    /**
     * Holds an entry for each checked image, appended on check and removed by id on uncheck, so
     * its order is the order in which images were checked.
     */
    private List<SelectedImagesFromGalleryParameters> selectedImagesFromGalleryParametersList;
    private DisplayImageOptions options;
    private CheckBox mCheckBox;
    private ImageView imageView;
    private boolean isCustomGalleryActivity;
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            LogActivity.log(getLogTag(), "Position " + compoundButton.getTag());
            mSparseBooleanArray.put((Integer) compoundButton.getTag(), b);
            imageView.setEnabled(false);
            selectedLayout.setVisibility(View.VISIBLE);

            if (!b && selectedLayout.getVisibility() == View.VISIBLE) {
                selectedLayout.setVisibility(View.GONE);
            }
        }
    };

    private static String TAG = "GridView_Adapter";

    public GridView_Adapter(Context c, List<SelectedImagesFromGalleryParameters> imageUrls, boolean isCustomGalleryActivity) {
        context = c;
        this.imageUrls = imageUrls;
        this.isCustomGalleryActivity = isCustomGalleryActivity;
        mSparseBooleanArray = new SparseBooleanArray();
        selectedImagesFromGalleryParametersList = new ArrayList<>();
        // resetViewBeforeLoading clears a recycled cell's old picture while the new one loads, and
        // RGB_565 uses two bytes per pixel instead of four, halving the memory of each decoded
        // bitmap.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    static String getLogTag() {
        return TAG;
    }

    public boolean checkIfIdPresent(StoredPrescriptionsDetailsParameters selected) {
        LogActivity.log(TAG, "Check passed " + selected.getSelectedId());

        // Linear scan that compares only selectedId and stops at the first match, so n checked
        // images cost at most n comparisons.
        for (int i = 0; i < selectedImagesFromGalleryParametersList.size(); i++) {
            if (selected.getSelectedId() == selectedImagesFromGalleryParametersList.get(i).getSelectedId()) {
                LogActivity.log(TAG, "Returing true " + selectedImagesFromGalleryParametersList.get(i).getSelectedId());
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getCheckedItems() {
        ArrayList<String> checkedItems = new ArrayList<String>();

        for (int i = 0; i < selectedImagesFromGalleryParametersList.size(); i++) {
            // selectedId is position + 1, so subtracting 1 gives the key into mSparseBooleanArray;
            // for example, an entry with id 5 reads position 4, and its path is added only if that
            // position is still true.
            if (mSparseBooleanArray.get(selectedImagesFromGalleryParametersList.get(i).getSelectedId() - 1)) {
                checkedItems.add(selectedImagesFromGalleryParametersList.get(i).getImagePath());
            }
        }

        return checkedItems;
    }


    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes if imageUrls is reordered.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses a recycled cell when one is given; the lookups below still run on every bind
        // because the view fields are shared.
        if (convertView == null) {
            convertView = li.inflate(R.layout.customgridview_item, parent, false);
        }
        mCheckBox = (CheckBox) convertView.findViewById(R.id.selectCheckBox);
        imageView = (ImageView) convertView.findViewById(R.id.galleryImageView);
        selectedLayout = (FrameLayout) convertView.findViewById(R.id.selectedLayout);

        // Captured so the click listener opens the image bound at this position.
        final SelectedImagesFromGalleryParameters selectedImage = imageUrls.get(position);


        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogActivity.log(TAG, "Path " + imageUrls.get(position));
                Intent mIntent = new Intent(context, GalleryImageDisplayActivity.class);
                mIntent.putExtra("selected_image_path", selectedImage.getImagePath());
                context.startActivity(mIntent);
            }
        });

        // The flag is the same for every cell, so without the custom gallery no cell offers a
        // checkbox.
        if (!isCustomGalleryActivity) {
            mCheckBox.setVisibility(View.GONE);
        }
        // displayImage needs the shared loader to be initialized; it is initialized here with
        // default settings on each bind, before first use.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

        ImageLoader.getInstance().displayImage("file://" + imageUrls.get(position).getImagePath(), imageView, options);

        // The tag records which position the recycled checkbox currently stands for.
        mCheckBox.setTag(position);
        // setChecked runs before the new listener is attached. The old listener is cleared first so
        // a recycled view's previous position is not changed.
        mCheckBox.setOnCheckedChangeListener(null);
        // Because no listener is attached, restoring the box here neither adds a duplicate list
        // entry nor removes one.
        mCheckBox.setChecked(mSparseBooleanArray.get(position));

        // Copied into locals because the shared fields will point at another cell by the time this
        // box is toggled.
        final ImageView cellImageView = imageView;
        final FrameLayout cellSelectedLayout = selectedLayout;

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The array is updated first in both branches, so getCheckedItems filters against
                // the new state.
                mSparseBooleanArray.put(position, b);
                if (b) {
                    cellImageView.setEnabled(false);
                    LogActivity.log(TAG, "Checked " + position);

                    SelectedImagesFromGalleryParameters selectedImagesFromGalleryParameters = new SelectedImagesFromGalleryParameters();
                    selectedImagesFromGalleryParameters.setImagePath(imageUrls.get(position).getImagePath());
                    // Stored as position + 1, so position 0 becomes id 1; getCheckedItems and the
                    // removal below both depend on this offset.
                    selectedImagesFromGalleryParameters.setSelectedId(position + 1);
                    selectedImagesFromGalleryParameters.setSelected(true);

                    selectedImagesFromGalleryParametersList.add(selectedImagesFromGalleryParameters);
                } else {

                    if (cellSelectedLayout.getVisibility() == View.VISIBLE) {
                        cellSelectedLayout.setVisibility(View.GONE);
                    }

                    cellImageView.setEnabled(true);

                    LogActivity.log(TAG, "Uncheck");

                    // Only the id of this temporary object is read by removeElementAtPosition to
                    // find the entry to drop.
                    SelectedImagesFromGalleryParameters selectedImagesFromGalleryParameters = new SelectedImagesFromGalleryParameters();
                    selectedImagesFromGalleryParameters.setImagePath(imageUrls.get(position).getImagePath());
                    selectedImagesFromGalleryParameters.setSelectedId(position + 1);
                    selectedImagesFromGalleryParameters.setSelected(false);

                    removeElementAtPosition(selectedImagesFromGalleryParameters);
                }
            }
        });

        return convertView;
    }

    /**
     * Scans the list and removes entries whose selectedId equals the argument's; image path and
     * selected flag are not compared.
     */
    public void removeElementAtPosition(SelectedImagesFromGalleryParameters selectedImagesFromGalleryParameters) {

        LogActivity.log(TAG, "Id passed " + selectedImagesFromGalleryParameters.getSelectedId());

        for (int i = 0; i < selectedImagesFromGalleryParametersList.size(); i++) {
            if (selectedImagesFromGalleryParameters.getSelectedId() == selectedImagesFromGalleryParametersList.get(i).getSelectedId()) {
                LogActivity.log(TAG, "Removing element at " + i);
                selectedImagesFromGalleryParametersList.remove(i);
            } else {
                LogActivity.log(TAG, "Current Id " + selectedImagesFromGalleryParametersList.get(i).getSelectedId());
            }
        }
    }
}
