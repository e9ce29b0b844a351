package com.evsaren.patient.newrequirments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.helper.PrefManager;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Test support of the home and provider jobs: the signed-in home at the stored location, and what a list shows. */
public final class HomeScreens {

    /** The position RegisterActivity and DefaultIntro store when the fused location provider has no fix. */
    public static final String LATITUDE = "19.104520", LONGITUDE = "72.921860";

    private HomeScreens() {
    }

    public static HomePageActivity signIn(String phone) {
        return signIn(phone, "Ravi Kumar", "ravi.kumar@example.com");
    }

    /**
     * Signs in through Journey from the program's start, the device's location stored as the sign-in
     * screens store it: Play services are absent under Robolectric, so the fused provider's answer never
     * comes, and the stored position is the code's default.
     */
    public static HomePageActivity signIn(String phone, String name, String email) {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        prefs.setLatitude(LATITUDE);
        prefs.setLongitude(LONGITUDE);
        return Journey.signIn(phone, name, email);
    }

    /**
     * Picks a place on the Places autocomplete screen the caller has just started: the typed name is
     * found by the device's Geocoder (here answering the given position in India), and the place goes
     * back to the caller as its result.
     */
    public static void pickPlace(Activity caller, String typed, double latitude, double longitude) {
        AutocompleteActivity places = Journey.next(caller);
        Address found = new Address(Locale.US);
        found.setCountryCode("IN");
        found.setLatitude(latitude);
        found.setLongitude(longitude);
        found.setAddressLine(0, typed);
        shadowOf((Geocoder) ReflectionHelpers.getField(places, "geocoder")).setFromLocation(Collections.singletonList(found));
        LinearLayout form = (LinearLayout) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(typed);
        form.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Journey.returnFrom(places, caller);
    }

    /** The texts each row on screen shows, a row's texts joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(String.join(" | ", Journey.textsIn(list.getChildAt(i))));
        return rows;
    }

    /** The text of the given view in every row of a list's adapter, on screen or not. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static List<String> column(RecyclerView list, int textId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = textId == View.NO_ID ? (TextView) holder.itemView : holder.itemView.findViewById(textId);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
