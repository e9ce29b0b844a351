/*
 * Tests contacting a health provider. From a provider list, rows are tapped for phone, message and
 * location, and the test checks the intents each starts and the call the server logs. From the
 * partner search, the test goes from a picked place to a partner's card, a call and Share Rx, then
 * to the search history. BackendServer runs around every test and records calls per patient
 * number, so BackendServer.calls can check the logging. The pharmacies helper signs in, opens the
 * first provider type and waits until the Nearby tab has rows. Every test in the class relies on
 * it or on the same sign-in step.
 */
package com.evsaren.patient.providerCardClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.HomeScreens;
import com.evsaren.patient.newrequirments.MapsHomeTest;
import com.evsaren.patient.partnerdetails.PartnerDetailsActivity;
import com.evsaren.patient.partnersearch.SearchPartnerActivity;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAndAddressActivity;
import com.evsaren.patient.providerCardClick.fragments.FragmentNearby;
import com.evsaren.patient.records.Records;
import com.evsaren.patient.sharerx.ShareRxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J12: calling, texting and finding the way to a provider, from the provider list and from the partner search. */
@RunWith(RobolectricTestRunner.class)
public class ContactProviderTest {

    @Before
    public void start() throws Exception {
        // Each test gets its own server, so the call log BackendServer.calls reads starts empty.
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aProviderRowCallsTheNumberTheServerGivesTextsAndShowsTheWay() {
        // Signs in and opens the Pharmacy list, whose first Nearby row is the provider used below.
        RecyclerView rows = pharmacies("9876543210");
        rows.getChildAt(0).findViewById(R.id.rl_phone).performClick();
        // The dial intent is started through the application, not the list's activity, and only
        // once the number has come back, so the wait is on the application's started-activity
        // queue.
        Journey.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100201", dial.getDataString());
        // One call is logged against the patient's number, for the provider id "P1".
        assertEquals(Collections.singletonList("P1"), BackendServer.calls("9876543210"));

        rows.getChildAt(0).findViewById(R.id.rl_message).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The message intent carries only the scheme in its data; the number goes in the "address"
        // extra and a greeting with the provider's name in "sms_body".
        assertEquals("sms:", sms.getDataString());
        assertEquals("5550100201", sms.getStringExtra("address"));
        assertEquals("Hello, Ravi Shah", sms.getStringExtra("sms_body"));

        rows.getChildAt(0).findViewById(R.id.location).performClick();
        Intent way = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The way is shown through a maps URL holding the provider's latitude, longitude and name.
        // The intent is bound to the Google Maps package, so no app chooser appears.
        assertEquals("http://maps.google.com/maps?q=loc:19.1176,72.906 (Ravi Shah)", way.getDataString());
        assertEquals("com.google.android.apps.maps", way.getComponent().getPackageName());
    }

    @Test
    public void aProviderWithThePatientsOwnNumberIsNotCalled() {
        // Signing in with the provider's own number makes the phone tap refuse the call.
        RecyclerView rows = pharmacies("5550100201");   // the patient is Powai Care Pharmacy's own number
        rows.getChildAt(0).findViewById(R.id.rl_phone).performClick();
        // Lets the posted toast show before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("You can't call with same number", ShadowToast.getTextOfLatestToast());
        // No dial intent was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void thePartnerSearchFindsAPartnerInThePickedPlaceKeepsItInHistoryAndLogsTheCall() {
        HomePageActivity home = HomeScreens.signIn("9876543210");
        Journey.click(home, R.id.viewall_health_provider);
        HealthProviderViewAll all = Journey.next(home);
        RecyclerView grid = all.findViewById(R.id.rv_grid_item);
        // The view-all grid shows five provider types, and the first one is opened.
        Journey.waitUntil(() -> grid.getChildCount() == 5);
        grid.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        HealtcareProviderDetailsAct list = Journey.next(all);
        Journey.click(list, R.id.lllocation);
        MapsHomeTest map = Journey.next(list);
        Journey.click(map, R.id.search_partner_button);
        SearchPartnerActivity search = Journey.next(map);
        EditText box = search.findViewById(R.id.patient_address_type);
        // Typing before a place is picked shows a warning dialog instead of searching.
        box.setText("Care");   // no place yet
        assertEquals("Please Select location", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // taps are debounced by a second of uptime
        Journey.click(search, R.id.location);
        // Choosing "Powai" with its coordinates sets the search place, which the location text
        // then shows.
        HomeScreens.pickPlace(search, "Powai", 19.1176, 72.9060);
        assertEquals("Powai", ((TextView) search.findViewById(R.id.txtlocation)).getText().toString());

        box.setText("Care");
        RecyclerView found = search.findViewById(R.id.partnerSearchList);
        Journey.waitUntil(() -> found.getChildCount() > 0);
        // With Powai picked, "Care" matches just one partner.
        assertEquals(Collections.singletonList("Powai Care Pharmacy"), HomeScreens.column(found, R.id.textPartnerName));
        found.getChildAt(0).performClick();
        PartnerDetailsActivity partner = Journey.next(search);
        // The SIM is marked ready before the call button is tapped, so the tap reaches the dial
        // intent checked next.
        shadowOf((TelephonyManager) partner.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        RecyclerView cards = (RecyclerView) ((ViewGroup) partner.findViewById(R.id.add_dynamic)).getChildAt(0);
        Journey.waitUntil(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).findViewById(R.id.call).performClick();
        assertEquals("tel:5550100201", shadowOf(partner).getNextStartedActivity().getDataString());
        // The call is logged by the server after the dial, so the test waits for "P1" to appear in
        // the patient's call list.
        Journey.waitUntil(() -> BackendServer.calls("9876543210").contains("P1"));
        // Share Rx asks for storage first; once it is granted, a stored prescription goes on to this partner.
        BackendServer.sharePrescription("9876543210", "Dr. Asha Rao", "5550100301", new byte[]{1, 2, 3});
        cards.getChildAt(0).findViewById(R.id.shareRx).performClick();
        ShareRxActivity share = Journey.next(partner);
        // The storage permission is requested from the partner screen, the first item of the last
        // request.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(partner).getLastRequestedPermission().requestedPermissions[0]);
        PrescriptionNotesAndAddressActivity notes = Records.nextWithTheStoredOne(share);
        // The first line of the partner name box on the notes screen is the partner picked in the
        // search.
        assertEquals("Powai Care Pharmacy", ((TextView) notes.findViewById(R.id.partnername)).getText().toString().split("\n")[0]);
        notes.finish();
        Phone.back(notes, partner);   // Share Rx closed as the next step opened

        // The partner screen is closed and destroyed, and the search is restarted and resumed by
        // hand, so the search is back in front as after a real back press.
        partner.onBackPressed();
        Journey.controller(partner).pause().stop().destroy();
        Journey.controller(search).restart().resume();
        // Clearing the box shows the search history in place of results, and the partner opened
        // earlier is listed there.
        box.setText("");
        RecyclerView history = search.findViewById(R.id.searchHistory);
        assertEquals(Collections.singletonList("Powai Care Pharmacy"), HomeScreens.column(history, R.id.textPartnerName));
    }

    /** Signs in with the given number and opens the pharmacies near the stored location. */
    private static RecyclerView pharmacies(String phone) {
        HomePageActivity home = HomeScreens.signIn(phone);
        RecyclerView tiles = home.findViewById(R.id.rv_health_providers);
        tiles.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        HealtcareProviderDetailsAct list = Journey.next(home);
        // A one-slot array, because the lambda passed to waitUntil cannot assign a local variable.
        RecyclerView[] rows = new RecyclerView[1];
        Journey.waitUntil(() -> {
            // The Nearby tab's fragment is looked up on each poll, because its view may not exist
            // yet when the list opens.
            for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments())
                if (f instanceof FragmentNearby && f.getView() != null) rows[0] = f.getView().findViewById(R.id.orders_list);
            // Ready once the tab's list has at least one row, so callers can tap row 0.
            return rows[0] != null && rows[0].getChildCount() > 0;
        });
        return rows[0];
    }
}
