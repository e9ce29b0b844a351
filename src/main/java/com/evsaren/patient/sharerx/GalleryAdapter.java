/*
 * Binds a shared list of gallery image entries to grid cards in a RecyclerView and loads each
 * image from its file path with Universal Image Loader. Ticking or unticking a card's checkbox
 * flips that entry's selected flag, moves a running counter up or down, and reports the counter
 * under the name "gallery" to the listener given to the constructor. getCheckedItems reads the
 * selection back from the shared list's flags. chosenImagesList records entries on their first
 * tick and is what checkIfIdPresent and removeElementAtPosition scan. Tapping an enabled image
 * opens GalleryImageDisplayActivity with that image's path.
 */
package com.evsaren.patient.sharerx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.SelectedImagesFromGalleryParameters;
import com.evsaren.patient.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private List<SelectedImagesFromGalleryParameters> selectedImagesFromGalleryParametersList; //List containing the parameters required.
    private DisplayImageOptions options; //An instance of the display image options.
    private SparseBooleanArray mSparseBooleanArray; //It checks and unchecks certain values.
    private Context context; // An instance of context.

    /**
     * Entries are appended here on a tick when their flag was not yet set; nothing in this class
     * removes them, so unticking leaves them in place.
     */
    private List<SelectedImagesFromGalleryParameters> chosenImagesList;

    private static String TAG = "GalleryAdapter";
    private GalleryAdapterCardClickListener galleryAdapterCardClickListener;

    /**
     * Counts ticks minus unticks from checkbox events across all cards, rather than being
     * recomputed from the flags; e.g. tick two cards and untick one, and the listener last
     * receives ("gallery", 1).
     */
    private int counter = 0;

    /**
     * Called after every tick or untick with the fragment name and the current value of counter.
     */
    public interface GalleryAdapterCardClickListener{
        void onCardSelected(String fragmentName, int selectedCount);
    }

    /**
     * Linear scan that compares ids with ==, returning true at the first match and false when the
     * list is empty or nothing matches.
     */
    public boolean checkIfIdPresent(SelectedImagesFromGalleryParameters s1)
    {
        for(int i = 0;i < chosenImagesList.size();i++)
        {
            if(s1.getSelectedId() == chosenImagesList.get(i).getSelectedId())
            {
                LogActivity.log(TAG,"Returing true " + chosenImagesList.get(i).getSelectedId());
                return true;
            }
        }
        return false;
    }

    /**
     * This is the constructor for the class GalleryAdapter.
     * @param context - An instance of the context
     * @param selectedImagesFromGalleryParametersList - list containing the parameters
     */
    public GalleryAdapter(Context context,List<SelectedImagesFromGalleryParameters> selectedImagesFromGalleryParametersList,
                   GalleryAdapterCardClickListener galleryAdapterCardClickListener) {
        LogActivity.log(TAG,"Gallery adapter constructor " + selectedImagesFromGalleryParametersList.size());
        this.context = context;
        this.selectedImagesFromGalleryParametersList = selectedImagesFromGalleryParametersList;
        this.galleryAdapterCardClickListener = galleryAdapterCardClickListener;
        this.mSparseBooleanArray = new SparseBooleanArray();
        this.chosenImagesList = new ArrayList<>();

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at
        // the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // enables caching of the image in memory.
                .resetViewBeforeLoading(true) // resets the view before the image is loaded
                .cacheOnDisc(true) //enables caching of the images onto the SD-card
                .considerExifParams(true) // considers the orientation of the image. (Some phones may not have this attribute)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    // Returns a list of selected items
    public ArrayList<SelectedImagesFromGalleryParameters> getCheckedItems()
    {
        // Walks the full adapter list rather than chosenImagesList, so the result holds exactly
        // the entries whose flag is set now, in list order. It is a new list on each call and
        // empty if nothing is ticked.
        ArrayList<SelectedImagesFromGalleryParameters> list = new ArrayList<>();
        for(int i = 0;i < selectedImagesFromGalleryParametersList.size();i++)
        {
            if(selectedImagesFromGalleryParametersList.get(i).isSelected())
            {
                list.add(selectedImagesFromGalleryParametersList.get(i));
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return selectedImagesFromGalleryParametersList.size();
    }

    /**
     * Scans chosenImagesList for entries whose id equals the given one and only logs what it
     * finds; the list is left unchanged.
     */
    public void removeElementAtPosition(SelectedImagesFromGalleryParameters image)
    {
        LogActivity.log(TAG,"Id passed " + image.getSelectedId());

        for(int i = 0;i < chosenImagesList.size();i++)
        {
            if(image.getSelectedId() == chosenImagesList.get(i).getSelectedId())
            {
                LogActivity.log(TAG,"Removing element at " + i);
            }
            else
            {
                LogActivity.log(TAG,"Current Id " + chosenImagesList.get(i).getSelectedId());
            }
        }
    }

    // Defines the class to hold card components
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private CheckBox mCheckBox;
        private FrameLayout selectedLayout;
        MyViewHolder(View view) {
            super(view);
            mCheckBox = view.findViewById(R.id.selectCheckBox);
            imageView = view.findViewById(R.id.galleryImageView);
            selectedLayout = view.findViewById(R.id.selectedLayout);
        }
    }

    static String getLogTag() {
        return TAG;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Keeping the holder out of recycling stops it being rebound to another position, so
            // the listeners below, which capture position and currentParameter, stay tied to this
            // entry.
            holder.setIsRecyclable(false);
            final SelectedImagesFromGalleryParameters currentParameter = selectedImagesFromGalleryParametersList.get(position);
            // The loader is initialised with a default configuration before displayImage, which
            // needs an initialised ImageLoader, and this happens on every bind.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
            ImageLoader.getInstance().displayImage("file://" + selectedImagesFromGalleryParametersList.get(position).getImagePath(), holder.imageView, options);
            holder.mCheckBox.setTag(position);
            // The box is ticked if either the sparse array or the entry's own flag says so, and
            // this runs before the new listener is attached.
            holder.mCheckBox.setChecked(mSparseBooleanArray.get(position) || currentParameter.isSelected());
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    // A tick shows the overlay and disables the image, which blocks the open-image
                    // click while the card is selected.
                    if (b) {
                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        holder.imageView.setEnabled(false);
                        counter++;
                        LogActivity.log(getLogTag(),"Position checked " + position + " Bool " + selectedImagesFromGalleryParametersList.get(position).isSelected() + " Counter " + counter );
                        // The entry is added to chosenImagesList only if its flag is not already
                        // set, but counter has already been raised above either way.
                        if(!selectedImagesFromGalleryParametersList.get(position).isSelected())
                        {
                            LogActivity.log(getLogTag(),"Adding to list "+ position);
                            chosenImagesList.add(selectedImagesFromGalleryParametersList.get(position));
                            selectedImagesFromGalleryParametersList.get(position).setSelected(true);
                        }
                        //Brings count to the main activity
                        galleryAdapterCardClickListener.onCardSelected("gallery",counter);
                    } else{
                        // The overlay is hidden and the image re-enabled only if the overlay is
                        // currently visible.
                        if(holder.selectedLayout.getVisibility() ==View.VISIBLE)
                        {
                            holder.selectedLayout.setVisibility(View.GONE);
                            holder.imageView.setEnabled(true);
                        }
                        counter--;
                        LogActivity.log(getLogTag(),"Position unchecked "+ position);
                        SelectedImagesFromGalleryParameters selectedImagesFromGalleryParameters = new SelectedImagesFromGalleryParameters();
                        SelectedImagesFromGalleryParameters mcurrentParameter = selectedImagesFromGalleryParametersList.get(position);
                        // Clearing the flag drops the entry from getCheckedItems results, while
                        // its record stays in chosenImagesList.
                        selectedImagesFromGalleryParametersList.get(position).setSelected(false);
                        //Brings count to the main activity
                        galleryAdapterCardClickListener.onCardSelected("gallery",counter);

                    }
                }
            });
            // Opens the full-size view of this card's image, passing its path under the
            // "selected_image_path" extra.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent intent = new Intent(context, GalleryImageDisplayActivity.class);
                     intent.putExtra("selected_image_path",currentParameter.getImagePath());
                     context.startActivity(intent);
                }
            });
            // The checkbox state was already restored before the listener was attached, so
            // setChecked(true) changes nothing here and does not fire the listener.
            if (selectedImagesFromGalleryParametersList.get(position).isSelected()) {
                holder.mCheckBox.setChecked(true);
                LogActivity.log(TAG,"Just checked " + position);
                // The overlay and disabled image are set directly here so that entries already
                // flagged look the same as ones ticked through the listener.
                holder.selectedLayout.setVisibility(View.VISIBLE);
                holder.imageView.setEnabled(false);
            }
        } catch (Exception e) {
            // Any failure during binding is only logged, so the card can be left partly bound, for
            // example with an image but no listeners.
            LogActivity.log(TAG, "Exception occurred " + e.toString());
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customgridview_item, parent, false);
        return new MyViewHolder(view);
    }
}
