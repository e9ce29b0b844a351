/*
 * Feeds partner cards to a ViewPager. Callers append PartnerDetailsParameters with addCardItem.
 * The pager then asks instantiateItem to inflate a card for a position, fill in the company name
 * and address through bind, and wire four tap areas to the listener given at construction. The
 * inflated view is itself the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view. The page count comes from the data list, while mViews is a parallel list
 * of slots kept at the same length.
 */
package com.evsaren.patient.homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.evsaren.patient.LogActivity;
import com.evsaren.patient.Parameters.PartnerDataElements;
import com.evsaren.patient.Parameters.PartnerDetailsParameters;
import com.evsaren.patient.R;

import java.util.ArrayList;
import java.util.List;

// Pager adapter for the partner detail cards
public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private static String TAG = "CardPagerAdapter";
    /**
     * One slot per added item. addCardItem fills it with null and destroyItem resets it to null;
     * getCardViewAt reads these slots.
     */
    private List<CardView> mViews;
    private float mBaseElevation;
    private Context context;
    /**
     * Data behind the pages: its size is the page count, and pager position i shows element i.
     */
    public List<PartnerDetailsParameters> partnerDetailsParametersList;
    /**
     * Receives every tap from the cards. The click handlers call it without a null check, so it
     * must be non-null by the time a card is tapped.
     */
    public CardPagerAdapterClickListener cardPagerAdapterClickListener;

    public CardPagerAdapter(Context context,CardPagerAdapterClickListener cardAdapterCallBack) {
        LogActivity.log(TAG, "Constructor started again");
        mViews = new ArrayList<>();
        this.context = context;
        partnerDetailsParametersList = new ArrayList<>();
        this.cardPagerAdapterClickListener = cardAdapterCallBack;
    }

    /**
     * Used by the click listeners below to tag their log lines.
     */
    static String getLogTag() {
        return TAG;
    }

    /**
     * Puts the company name in the title and locality plus pincode in the content line. If either
     * is null, the line reads "Address not found"; otherwise locality "Baner" and pincode "411045"
     * give "Baner, 411045". Any exception, such as a null PartnerDataElements, is logged, and text
     * already set stays as it is.
     */
    private void bind(PartnerDetailsParameters partnerDetailsParameters, View view) {
        try
        {
            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView containedTextView = view.findViewById(R.id.contentTextView);
            LogActivity.setTextViewTypeFaceBold(context,titleTextView);
            LogActivity.setTextViewTypeFace(context,containedTextView);
            titleTextView.setText(partnerDetailsParameters.getCompanyName());
            PartnerDataElements partnerDataElements = partnerDetailsParameters.getPartnerDataElements();
            if(partnerDataElements.getLocality()==null || partnerDataElements.getPincode()==null)
            {
                LogActivity.log(TAG,"Locality and pincode not found");
                containedTextView.setText("Address not found");
            }
            else
                containedTextView.setText(partnerDataElements.getLocality() + ", " + partnerDataElements.getPincode());

        }catch (Exception ex)
        {
            LogActivity.logException(TAG,ex);
        }
    }

    public void addCardItem(PartnerDetailsParameters item) {
        // The null placeholder keeps mViews as long as the data list, so destroyItem can call set
        // at any valid position without an index error.
        mViews.add(null);
        partnerDetailsParametersList.add(item);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it takes that page out
        // of the container.
        container.removeView((View) object);
        mViews.set(position, null);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        // Page count follows the data list, not mViews.
        return partnerDetailsParametersList.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Inflated with attachToRoot false and added on the next line, so the returned view is the
        // page itself rather than the container.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.partner_details_card_adapter, container, false);
        // The view joins the container before any binding. If the try block below fails, the page
        // still shows, with only the listeners and text set before the failure.
        container.addView(view);


        LinearLayout firstHalfLayout = view.findViewById(R.id.first_half);
        LinearLayout callLayout = view.findViewById(R.id.call);
        LinearLayout directionsLayout = view.findViewById(R.id.directions);
        LinearLayout shareRxLayout = view.findViewById(R.id.shareRx);
        TextView tvCallView = (TextView) view.findViewById(R.id.tvCall);
        TextView tvDirectionsView = (TextView) view.findViewById(R.id.tvDirections);
        TextView tvShareRxView = (TextView) view.findViewById(R.id.tvShareRx);
        // The three action labels get the regular typeface; bind later makes the title bold and
        // the content regular.
        LogActivity.setTextViewTypeFace(context, tvCallView);
        LogActivity.setTextViewTypeFace(context, tvDirectionsView);
        LogActivity.setTextViewTypeFace(context, tvShareRxView);

        try {
            // Captured as final so the call and directions handlers report the item this page was
            // built for.
            final PartnerDetailsParameters partnerDetailsParameters = partnerDetailsParametersList.get(position);

            firstHalfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogActivity.log(getLogTag(),"Tapped on first card");
                    cardPagerAdapterClickListener.onFirstCardClick();
                }
            });

            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogActivity.log(getLogTag(),"Call button tapped");
                    cardPagerAdapterClickListener.onPartnerCallEvent(partnerDetailsParameters);
                }
            });

            directionsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardPagerAdapterClickListener.onPartnerDirectionsEvent(partnerDetailsParameters);

                }
            });
            // Enabled each time a page is built, whatever the layout declares.
            shareRxLayout.setEnabled(true);
            shareRxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the call and directions handlers, this one reads the list again by
                    // position at tap time, so it reports whatever item sits at that index when
                    // tapped.
                    cardPagerAdapterClickListener.onShareRxEvent(partnerDetailsParametersList.get(position));
                }
            });

            bind(partnerDetailsParametersList.get(position), view);
        }catch (Exception ex)
        {
            LogActivity.logException(TAG,ex);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, matching the object instantiateItem returns.
        return view == o;
    }


    // Interface implemented to handle onClick events
    public interface CardPagerAdapterClickListener
    {
        /**
         * One callback per tap area: the card's first half, call, directions and share Rx. All but
         * the first receive the partner shown on that card.
         */
        void onFirstCardClick();
        void onPartnerCallEvent(PartnerDetailsParameters partnerDetailsParameters);
        void onPartnerDirectionsEvent(PartnerDetailsParameters partnerDetailsParameters);
        void onShareRxEvent(PartnerDetailsParameters partnerDetailsParameters);
    }
}
