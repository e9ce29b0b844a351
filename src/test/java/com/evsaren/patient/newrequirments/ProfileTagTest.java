/*
 * Walks the health tag screen, opened from the drawer, through one long scenario against a local
 * BackendServer. Every change ends with the saved helper, which waits for the success alert,
 * confirms it and waits for it to close, because the list is rebuilt after each save. The tags
 * helper binds every adapter position and reports the ticked tags, sorted, before the unticked
 * ones. It fails outright if a ticked tag sits below an unticked one. The steps build on each
 * other, so each expected string holds the tags the step before left behind.
 */
package com.evsaren.patient.newrequirments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J9: the patient's health tags: ticked from the list, found by search, added new, and removed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTagTest {

    @Before
    public void start() throws Exception {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void tagsAreTickedFoundAddedAndRemoved() {
        Globles.masterFeatureList = new ArrayList<>();   // as in a fresh process
        HomePageActivity home = HomeScreens.signIn("9876543210");
        // Waiting for the shared list to fill again shows that this sign-in loaded the master
        // tags.
        Journey.waitUntil(() -> !Globles.masterFeatureList.isEmpty());
        Journey.click(home, R.id.profile_img);
        RecyclerView drawer = home.findViewById(R.id.left_drawer);
        Journey.waitUntil(() -> drawer.getChildCount() == 7);
        drawer.getChildAt(2).findViewById(R.id.drawer_menu_main_item).performClick();   // Health Tags
        ProfileTagActivity tags = Journey.next(home);
        // Nothing is ticked at first, and the four master tags are listed in order.
        assertEquals("[] then [Asthma, Diabetes, Hypertension, Pregnancy]", tags(tags));

        box(tags, "Asthma").setChecked(true);
        // txt_ok saves the boxes as they are now ticked.
        tags.findViewById(R.id.txt_ok).performClick();
        saved();
        assertEquals("[Asthma] then [Diabetes, Hypertension, Pregnancy]", tags(tags));

        AppCompatAutoCompleteTextView search = tags.findViewById(R.id.edit_tag);
        search.setText("Dia");
        // The suggestions adapter is set after typing, so the drop-down is only shown once it has
        // at least one entry.
        Journey.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        search.showDropDown();
        ShadowLooper.idleMainLooper();
        // The first suggestion for "Dia" fills the field with the full tag name.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        assertEquals("Diabetes", search.getText().toString());
        // add_new_tag saves the typed text as a ticked tag.
        tags.findViewById(R.id.add_new_tag).performClick();
        saved();
        assertEquals("[Asthma, Diabetes] then [Hypertension, Pregnancy]", tags(tags));

        // A name that is not among the master tags is added as a new tag and ticked.
        search.setText("Migraine");
        tags.findViewById(R.id.add_new_tag).performClick();
        saved();
        box(tags, "Asthma").setChecked(false);
        tags.findViewById(R.id.txt_ok).performClick();
        saved();
        // Unticking Asthma puts it back among the unticked tags, where the others stay in
        // alphabetical order.
        assertEquals("[Diabetes, Migraine] then [Asthma, Hypertension, Pregnancy]", tags(tags));

        box(tags, "Migraine").setChecked(false);
        tags.findViewById(R.id.txt_ok).performClick();
        saved();
        // A tag added by hand stays on the list once unticked, placed in order among the master
        // tags.
        assertEquals("[Diabetes] then [Asthma, Hypertension, Migraine, Pregnancy]", tags(tags));
    }

    /** Waits for the success alert, confirms it, and waits for the list to come again. */
    private static void saved() {
        // isShowing is checked too, because an alert dismissed earlier would still be the latest
        // dialog.
        Journey.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "Tag Added Successfully".equals(String.valueOf(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText())));
        Journey.clickDialogConfirm();
        // Waiting for the dismissal stops the next save from matching this same alert.
        Journey.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tags the screen lists: the ticked ones (which come first, here sorted), then the others in their order. */
    private static String tags(ProfileTagActivity act) {
        RecyclerView list = act.findViewById(R.id.rv_profile_tag);
        Journey.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> ticked = new ArrayList<>(), others = new ArrayList<>();
        // Each position is bound into a fresh holder, so rows scrolled off screen are counted;
        // each row's view is itself a CheckBox.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            CheckBox box = (CheckBox) h.itemView;
            // For example, the order Diabetes (ticked), Asthma (unticked), Migraine (ticked) fails
            // at Migraine.
            if (box.isChecked() && !others.isEmpty()) throw new AssertionError(box.getText() + " is ticked but below unticked tags");
            (box.isChecked() ? ticked : others).add(box.getText().toString());
        }
        // Only the ticked part is sorted; the unticked part keeps the adapter's order, so the
        // assertions check that order as well.
        Collections.sort(ticked);
        return ticked + " then " + others;
    }

    /** The box of that tag, once the list (which comes again after each save) is laid out and shows it. */
    private static CheckBox box(ProfileTagActivity act, String name) {
        RecyclerView list = act.findViewById(R.id.rv_profile_tag);
        CheckBox[] box = {null};
        Journey.waitUntil(() -> {
            // Skipped while a layout or adapter update is pending, since the children may still
            // show the list from before the save.
            if (list.isLayoutRequested() || list.hasPendingAdapterUpdates()) return false;
            // Only laid-out children are searched, so the tag must be on screen to be found.
            for (int i = 0; i < list.getChildCount(); i++)
                if (((CheckBox) list.getChildAt(i)).getText().toString().equals(name)) box[0] = (CheckBox) list.getChildAt(i);
            return box[0] != null;
        });
        return box[0];
    }
}
