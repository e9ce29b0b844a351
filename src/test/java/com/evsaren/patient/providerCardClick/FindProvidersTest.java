/*
 * Tests finding health providers from the home screen. A provider type's list is split into Nearby
 * and Away tabs, then narrowed by the feature sheet, a typed query, the type sheet and a place
 * picked on the map. It also covers the lists after the screen is recreated, with no server, and
 * under location permission changes. Each test starts BackendServer and signs in before it runs,
 * and the signed-in home screen is kept in a field. The helpers at the end open lists, find sheets
 * by their fragment tag and tick features. providers is the one that waits for a tab's answer and
 * then reads its names.
 */
package com.evsaren.patient.providerCardClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.newrequirments.HomeScreens;
import com.evsaren.patient.newrequirments.MapsHomeTest;
import com.evsaren.patient.providerCardClick.fragments.FragmentAway;
import com.evsaren.patient.providerCardClick.fragments.FragmentNearby;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J11: finding health providers near the stored location, by type, query, features and place. */
@RunWith(RobolectricTestRunner.class)
public class FindProvidersTest {

    /**
     * Home screen signed in before each test; all list and search journeys start from it.
     */
    private HomePageActivity home;

    @Before
    public void signIn() throws Exception {
        // The server must be up before sign-in, which goes through it.
        BackendServer.start();
        home = HomeScreens.signIn("9876543210");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void aProviderTypeListsItsProvidersNearbyAndAwayAndTheFeatureFilterNarrowsThem() {
        HealtcareProviderDetailsAct list = pharmacies();
        // The Pharmacy list puts two providers in Nearby and one in Away, in this order.
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(list, FragmentNearby.class));
        assertEquals(Collections.singletonList("Thane Night Chemist"), providers(list, FragmentAway.class));

        list.findViewById(R.id.img_filter).performClick();
        // The sheet tagged "add_photo_dialog_fragment" is the feature filter; ticking "Open 24
        // hours" and pressing OK drops Ghatkopar Medicals from Nearby.
        tick(sheet(list, "add_photo_dialog_fragment"), "Open 24 hours");
        assertEquals(Collections.singletonList("Powai Care Pharmacy"), providers(list, FragmentNearby.class));
        assertEquals(Collections.singletonList("Thane Night Chemist"), providers(list, FragmentAway.class));
        // The filter holds when the place changes: Deccan Pharmacy, near the new place, is not open all day.
        movePlace(list, "Shivajinagar, Pune", 18.5210, 73.8560);
        // After the move to Pune, Nearby is empty, because the feature ticked before still
        // applies.
        assertEquals(Collections.emptyList(), providers(list, FragmentNearby.class));
    }

    @Test
    public void aFeatureTickedOnASheetClosedWithoutOkDoesNotFilterTheNextSheet() {
        HealtcareProviderDetailsAct list = pharmacies();
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(list, FragmentNearby.class));

        list.findViewById(R.id.img_filter).performClick();
        DialogFragment first = sheet(list, "add_photo_dialog_fragment");
        mark(first, "Open 24 hours");
        first.getDialog().cancel();   // closed with back, not OK
        ShadowLooper.idleMainLooper();
        // Waits until the cancelled sheet's fragment is gone, so the next lookup by the same tag
        // finds the new sheet and not the old one.
        Journey.waitUntil(() -> list.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment") == null);

        list.findViewById(R.id.img_filter).performClick();
        // With nothing ticked on the new sheet, OK brings back both names, so the mark on the
        // cancelled sheet did not carry over.
        tick(sheet(list, "add_photo_dialog_fragment"));   // nothing ticked on this sheet
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(list, FragmentNearby.class));
    }

    @Test
    public void theFilterSheetStillTakesOkAfterTheScreenIsTurned() {
        HealtcareProviderDetailsAct list = pharmacies();
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(list, FragmentNearby.class));

        list.findViewById(R.id.img_filter).performClick();
        sheet(list, "add_photo_dialog_fragment");
        // Recreates the list activity, as a rotation would, while the filter sheet is open.
        HealtcareProviderDetailsAct turned = Journey.controller(list).recreate().get();
        ShadowLooper.idleMainLooper();
        // OK is pressed on the sheet held by the recreated activity's fragment manager.
        sheet(turned, "add_photo_dialog_fragment").getDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
        // The recreated list still shows both Nearby pharmacies after OK.
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(turned, FragmentNearby.class));
    }

    @Test
    public void aSearchTypedInTheListHoldsWhenTheFeatureFilterIsApplied() {
        HealtcareProviderDetailsAct list = pharmacies();
        // The typed query "Thane" leaves only the Away match.
        Journey.type(list, R.id.search_provider, "Thane");
        assertEquals(Collections.singletonList("Thane Night Chemist"), providers(list, FragmentAway.class));

        list.findViewById(R.id.img_filter).performClick();
        tick(sheet(list, "add_photo_dialog_fragment"), "Open 24 hours");
        assertEquals("Thane", ((EditText) list.findViewById(R.id.search_provider)).getText().toString());
        // The query stays in the box after the filter is applied, and Nearby stays empty, so the
        // query and the feature filter both apply.
        assertEquals(Collections.emptyList(), providers(list, FragmentNearby.class));
        assertEquals(Collections.singletonList("Thane Night Chemist"), providers(list, FragmentAway.class));
    }

    @Test
    public void theListSaysNothingWasFoundWhenTheServerCannotBeReached() {
        // The server is stopped before the list opens, so each tab shows its no-data state and
        // providers returns empty lists.
        BackendServer.stop();
        HealtcareProviderDetailsAct list = pharmacies();
        assertEquals(Collections.emptyList(), providers(list, FragmentNearby.class));
        assertEquals(Collections.emptyList(), providers(list, FragmentAway.class));
    }

    @Test
    public void aFirstTileTapWithoutLocationAccessOnlyAsksForItAndTheNextTapOpensTheList() {
        // Fine location is denied before the first tile tap.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        RecyclerView tiles = home.findViewById(R.id.rv_health_providers);
        tiles.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        // The first tap only requests the permission, which shows as a started activity with the
        // permission request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // Nothing else was started by that tap.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The second tap opens the provider list even though the permission is still denied.
        tiles.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        assertEquals(HealtcareProviderDetailsAct.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeSearchFindsProvidersByQueryAndTheTypeSheetNarrowsThem() {
        // A query with no matches shows a toast and opens no list.
        search(home, "zzz");
        assertEquals("No data found...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        search(home, "Powai");
        HealtcareProviderDetailsAct list = Journey.next(home);
        // The "Powai" search lists providers of several types in Nearby.
        assertEquals(Arrays.asList("Precise Path Lab", "Dr. Asha Rao", "Powai Care Pharmacy"), providers(list, FragmentNearby.class));

        list.findViewById(R.id.img_filter).performClick();
        // With a home search, the filter button opens the type sheet, tagged
        // "add_selected_healthcare_provider", instead of the feature sheet.
        DialogFragment types = sheet(list, "add_selected_healthcare_provider");
        labsWithHomeCollection(list, types);
    }

    @Test
    public void theTypeSheetStillListsAndNarrowsAfterTheScreenTurns() {
        search(home, "Powai");
        HealtcareProviderDetailsAct list = Journey.next(home);
        // Called only to wait until the Nearby answer has come before the filter is opened.
        providers(list, FragmentNearby.class);
        list.findViewById(R.id.img_filter).performClick();
        sheet(list, "add_selected_healthcare_provider");

        HealtcareProviderDetailsAct turned = Journey.controller(list).recreate().get();
        // The type sheet is looked up again on the recreated activity and the looper is run, so
        // that its list is built before it is read.
        DialogFragment types = sheet(turned, "add_selected_healthcare_provider");
        ShadowLooper.idleMainLooper();
        labsWithHomeCollection(turned, types);
    }

    @Test
    public void viewAllLeadsThroughTheDoctorSpecialitiesToTheirDoctors() {
        home.findViewById(R.id.viewall_health_provider).performClick();
        HealthProviderViewAll all = Journey.next(home);
        RecyclerView grid = all.findViewById(R.id.rv_grid_item);
        // Five provider types in the view-all grid; the doctors entry opens its specialities.
        Journey.waitUntil(() -> grid.getChildCount() == 5);
        clickRow(grid, "Doctor");
        DoctorSpecialityViewAll specialities = Journey.next(all);
        RecyclerView grid2 = specialities.findViewById(R.id.rv_grid_item);
        // Three specialities are listed once their answer has come.
        Journey.waitUntil(() -> grid2.getChildCount() == 3);
        clickRow(grid2, "Paediatrician");
        HealtcareProviderDetailsAct list = Journey.next(specialities);
        // The list's header names the speciality that was picked.
        assertEquals("Paediatrician", ((TextView) list.findViewById(R.id.speciality_text)).getText().toString());
        assertEquals(Collections.emptyList(), providers(list, FragmentNearby.class));
        // The only Paediatrician is in Away, so Nearby is empty.
        assertEquals(Collections.singletonList("Dr. Vikram Nair"), providers(list, FragmentAway.class));
    }

    @Test
    public void aPlacePickedOnTheMapBecomesTheSearchPosition() {
        HealtcareProviderDetailsAct list = pharmacies();
        assertEquals(Arrays.asList("Powai Care Pharmacy", "Ghatkopar Medicals"), providers(list, FragmentNearby.class));

        movePlace(list, "Shivajinagar, Pune", 18.5210, 73.8560);
        assertEquals(Collections.singletonList("Deccan Pharmacy"), providers(list, FragmentNearby.class));
        // The picked latitude is stored as a string; 18.5210 stored as a double prints as
        // "18.521".
        assertEquals("18.521", new PrefManager(home).getLatitue());
    }

    @Test
    public void anApproximateOnlyGrantOnTheMapIsNotAskedAgainOnceThePhoneStopsOffering() {
        HealtcareProviderDetailsAct list = pharmacies();
        Journey.click(list, R.id.lllocation);
        MapsHomeTest map = Journey.next(list);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        while (shadowOf(map).getNextStartedActivity() != null) ;
        // The user keeps approximate and declines precise; the phone offers no rationale any more.
        map.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // After approximate-only access, the map starts nothing, neither a new request nor another
        // screen.
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    /**
     * On the type sheet of the "Powai" search: its types are listed, Pathology Lab is picked and the
     * filter sheet's home sample collection ticked, which leaves Precise Path Lab nearby.
     */
    private static void labsWithHomeCollection(HealtcareProviderDetailsAct list, DialogFragment types) {
        RadioGroup group = types.getDialog().findViewById(R.id.radio_group);
        List<String> names = new ArrayList<>();
        // Reads the radio labels in the order the sheet lists them.
        for (int i = 0; i < group.getChildCount(); i++) names.add(((RadioButton) group.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("Pathology Lab", "Doctor", "Pharmacy"), names);
        // The first radio is Pathology Lab; Submit then opens the feature sheet for that type.
        group.getChildAt(0).performClick();
        types.getDialog().findViewById(R.id.submit).performClick();
        tick(sheet(list, "add_photo_dialog_fragment"), "Home sample collection");
        // Of the three Powai providers, only the lab with home sample collection is left in
        // Nearby.
        assertEquals(Collections.singletonList("Precise Path Lab"), providers(list, FragmentNearby.class));
    }

    /** Opens the list of the home screen's first provider type, Pharmacy. */
    private HealtcareProviderDetailsAct pharmacies() {
        // Tile 0 of the home screen's provider grid is Pharmacy.
        RecyclerView tiles = home.findViewById(R.id.rv_health_providers);
        tiles.getChildAt(0).findViewById(R.id.ll_provider).performClick();
        return Journey.next(home);
    }

    /** Picks a place on the map screen the list's location opens, and comes back to the list. */
    private static void movePlace(HealtcareProviderDetailsAct list, String place, double latitude, double longitude) {
        // The list's location opens the map screen on which the place is picked.
        Journey.click(list, R.id.lllocation);
        MapsHomeTest map = Journey.next(list);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the map taps are debounced by a second of uptime
        Journey.click(map, R.id.txtlocation);
        HomeScreens.pickPlace(map, place, latitude, longitude);
        // Backing out of the map and moving both activities through their lifecycles brings the
        // list back to the front, where it reloads for the new place.
        map.onBackPressed();
        Journey.controller(map).pause().stop().destroy();
        Journey.controller(list).restart().resume();
    }

    private static void search(HomePageActivity home, String query) {
        // Clears earlier toasts, so the wait below ends only on this query's outcome.
        ShadowToast.reset();
        EditText box = home.findViewById(R.id.search_provider);
        box.setText(query);
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Ends on whichever comes first: a toast saying nothing was found, or the list screen
        // starting.
        Journey.waitUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(home).peekNextStartedActivity() != null);
    }

    /** The providers a tab lists, by name, once its answer has come. */
    private static List<String> providers(HealtcareProviderDetailsAct act, Class<? extends Fragment> tab) {
        // A tab counts as answered once its no-data view is visible or its adapter holds at least
        // one row.
        Journey.waitUntil(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                if (!tab.isInstance(f) || f.getView() == null) continue;
                RecyclerView.Adapter<?> rows = ((RecyclerView) f.getView().findViewById(R.id.orders_list)).getAdapter();
                // Since && binds tighter than ||, one visible no-data view is enough, even if
                // there is no adapter.
                if (f.getView().findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE || rows != null && rows.getItemCount() > 0) return true;
            }
            return false;
        });
        List<String> names = new ArrayList<>();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f) || f.getView() == null) continue;
            RecyclerView rows = f.getView().findViewById(R.id.orders_list);
            // A tab showing no data adds no names, so an empty tab gives an empty list.
            if (f.getView().findViewById(R.id.no_data_found).getVisibility() != View.VISIBLE)
                names.addAll(HomeScreens.column(rows, R.id.txt_customer_name));
        }
        return names;
    }

    private static DialogFragment sheet(HealtcareProviderDetailsAct act, String tag) {
        // Sheets are shown as fragments, so the lookup waits until the tag is registered with the
        // manager.
        Journey.waitUntil(() -> act.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Ticks the named features in the filter sheet once its list has come, and confirms. */
    private static void tick(DialogFragment filter, String... features) {
        mark(filter, features);
        // Runs the looper after OK, so the filtered lists are reloaded before the next read.
        filter.getDialog().findViewById(R.id.ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Ticks the named features in the filter sheet once its list has come, without confirming. */
    private static void mark(DialogFragment filter, String... features) {
        RecyclerView rows = filter.getDialog().findViewById(R.id.rvlist);
        // The sheet's feature rows come after it opens, so it waits until at least one row is laid
        // out.
        Journey.waitUntil(() -> rows.getChildCount() > 0);
        // Only laid-out rows are checked; a feature whose row is not laid out is silently left
        // unticked.
        for (int i = 0; i < rows.getChildCount(); i++)
            if (Arrays.asList(features).contains(((TextView) rows.getChildAt(i).findViewById(R.id.tv_filter)).getText().toString()))
                ((CheckBox) rows.getChildAt(i).findViewById(R.id.chkboxselect)).setChecked(true);
    }

    private static void clickRow(RecyclerView grid, String text) {
        // Matches by the text HomeScreens.rows gives for each row and taps the first row that
        // contains it.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (HomeScreens.rows(grid).get(i).contains(text)) {
                View row = grid.getChildAt(i);
                // Taps the row's provider area when it has one, or else the whole row.
                View target = row.findViewById(R.id.ll_provider);
                (target != null ? target : row).performClick();
                return;
            }
        // Fails with the rows' texts when no row matches, so the message shows what was listed.
        throw new AssertionError(text + " not in " + HomeScreens.rows(grid));
    }
}
