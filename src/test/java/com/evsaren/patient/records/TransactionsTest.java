/*
 * Drives the transaction history journey under Robolectric against a local backend. A signed-in
 * patient gets a shared prescription and sends it to the nearest pharmacy, reopens the app and
 * finds the order in the history list. The patient then opens its prescription image and reorders
 * it. The backend is started before and stopped after each test, and the final checks read the
 * server's stored orders for this phone.
 */
package com.evsaren.patient.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.providerCardClick.LoadPrescrptionActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * The transaction history and reordering from it (J20).
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void patientSeesTheOrderInTheHistoryViewsItsPrescriptionAndReordersIt() {
        HomePageActivity home = Records.signIn();
        // The shared prescription is a plain red image, so the viewer can later be checked by
        // colour alone.
        BackendServer.sharePrescription(Records.PHONE, "Dr. Asha Rao", "5550100301", Records.png(Color.RED));
        Records.sendStoredToNearestPharmacy(home);
        // Later steps use this reopened home screen, not the one that sent the order.
        home = Records.reopen();

        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_prescrptions);
        FragmentActivity transactions = Journey.next(home);
        RecyclerView rows = Records.list(transactions, R.id.rv_transaction);
        List<String> row = Journey.textsIn(rows.getChildAt(0));
        // The first row must show the pharmacy's name, its address, the NEW status and the
        // provider kind. The row's texts are the failure message.
        assertTrue(row.toString(), row.containsAll(List.of("Powai Care Pharmacy", "12 Hiranandani Gardens", "NEW", "Pharmacy")));

        rows.getChildAt(0).findViewById(R.id.txt_rximage).performClick();
        LoadPrescrptionActivity rx = Journey.next(transactions);
        ImageView page = Records.list(rx, R.id.rv_prescriptions_list).getChildAt(0).findViewById(R.id.pre_img);
        // The page image loads asynchronously, so the test polls until it shows red rather than
        // checking once.
        Journey.waitUntil(() -> Records.shows(page, Color.RED));
        Records.back(rx, transactions);

        rows.getChildAt(0).findViewById(R.id.reorder).performClick();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Do you want to Re-Order"));
        Journey.clickDialogConfirm();
        Journey.waitUntil(() -> Journey.latestDialogText().contains("ReOrdered Successfully"));
        Journey.clickDialogConfirm();
        // The reorder takes two dialog confirmations. After the second, the history grows from one
        // row to two.
        Journey.waitUntil(() -> rows.getAdapter().getItemCount() == 2);

        List<Map<String, Object>> orders = BackendServer.orders(Records.PHONE);
        assertEquals("P1", orders.get(0).get("partner_id"));
        assertEquals("PICKUP", orders.get(0).get("order_type"));
        // Both orders must point at the same prescription images, compared through
        // Records.imageUrls.
        assertEquals(Records.imageUrls(orders.get(1)), Records.imageUrls(orders.get(0)));
    }
}
