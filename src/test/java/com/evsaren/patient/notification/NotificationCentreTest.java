/*
 * Tests the notification centre behind the home's bell, against a local BackendServer whose root
 * URL is kept from start. Server notifications are created through the backend, then checked on
 * screen, in the badge and on the server after they are read and one is swiped away. Campaign
 * messages are built as MoEngage push data and delivered straight to the messaging service. They
 * are then checked in MoEngage's push handler, in the SQLite pending count, in the stored list and
 * through the full-screen picture activity. The last test binds one holder to two messages in
 * turn, to check that the share button follows whichever message the holder currently shows.
 */
package com.evsaren.patient.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.patient.Journey;
import com.evsaren.patient.Parameters.PassNotificationParameters;
import com.evsaren.patient.R;
import com.evsaren.patient.SqliteHelper;
import com.evsaren.patient.backend.BackendServer;
import com.evsaren.patient.emergency.Phone;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification centre the bell opens (J31): the server's notifications, read on opening and
 * deleted by a swipe, and the campaign messages that came by push, whose picture opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationCentreTest {

    /**
     * The backend's base URL, used to build picture URLs the local server can serve.
     */
    private String root;

    @Before
    public void start() throws Exception {
        root = BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void bellListsTheNotificationsReadsThemAndASwipeDeletesOne() {
        HomePageActivity home = Journey.signIn("9876543210");
        // Sharing a prescription adds a second notification next to the welcome note.
        BackendServer.sharePrescription("9876543210", "Dr. Asha Rao", "5550100301", new byte[]{1, 2, 3});
        // Pausing and resuming the home refreshes the badge, which is then awaited at "2".
        Journey.controller(home).pause().resume();
        TextView badge = home.findViewById(R.id.notif_count);
        Journey.waitUntil(() -> "2".contentEquals(badge.getText()));
        Journey.assertOnScreen(badge);
        Journey.assertOnScreen(home.findViewById(R.id.notif));

        Journey.click(home, R.id.notif);
        NotificationCentreEvsaren centre = Journey.next(home);
        RecyclerView list = centre.findViewById(R.id.notification_list);
        Journey.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The newer prescription note is listed above the welcome note.
        assertEquals(Arrays.asList("New prescription", "Welcome to EvsaRen"), Phone.rowTexts(list, R.id.name));

        // Swiping row 0 away removes "New prescription", leaving only the welcome note.
        Phone.swipeLeft(list, 0);
        Journey.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // the reading and the deleting have reached the server
        Journey.waitUntil(() -> BackendServer.notifications("9876543210").size() == 1 && Boolean.TRUE.equals(BackendServer.notifications("9876543210").get(0).get("read")));
        // Closing the centre and going back lets the home refresh its badge, which then hides
        // because nothing is left unread.
        centre.finish();
        Phone.back(centre, home);
        // Both were read on opening, and one is gone on the server.
        Journey.waitUntil(() -> badge.getVisibility() == View.GONE);
        Journey.click(home, R.id.notif);
        NotificationCentreEvsaren again = Journey.next(home);
        RecyclerView rows = again.findViewById(R.id.notification_list);
        Journey.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Reopening the centre lists only the notification the server kept.
        assertEquals(Arrays.asList("Welcome to EvsaRen"), Phone.rowTexts(rows, R.id.name));
    }

    @Test
    public void aStoredCampaignOfTheHomeTypeOpensTheHomePageWhenTapped() {
        HomePageActivity home = Journey.signIn("9876543210");
        Map<String, String> campaign = campaign("Book a check-up", "Slots are open this week");
        // The type value set here is what the test name calls the home type; tapping the card must
        // open the home page and finish the centre.
        campaign.put("gcm_notificationType", "1");
        push(campaign);

        Journey.click(home, R.id.notif);
        NotificationCentreEvsaren centre = Journey.next(home);
        View card = Phone.row(centre.findViewById(R.id.stored_notification_list), 0);
        assertEquals("Book a check-up", ((TextView) card.findViewById(R.id.notification_title)).getText().toString());
        card.findViewById(R.id.main_card).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertNotNull("the tap opened nothing", next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void campaignPushIsKeptOnThePhoneAndItsPictureOpensFullScreen() {
        HomePageActivity home = Journey.signIn("9876543210");
        // A picture path on the local backend, so the full-screen view can actually load it.
        String picture = root + "s3/evsaren-rx/banners/econsult.png";
        Map<String, String> campaign = campaign("Monsoon offer", "Flat 20% off lab tests");
        campaign.put("gcm_image_url", picture);
        campaign.put("gcm_coupon_code", "RAIN20");
        push(campaign);

        // The same payload also reaches MoEngage's push handler; its latest entry equals the map
        // that was sent.
        List<Map<String, String>> campaigns = PushManager.getInstance().getPushHandler().getPayloads();
        assertEquals(campaign, campaigns.get(campaigns.size() - 1));
        // One pending campaign is stored in SQLite before the centre is opened.
        assertEquals(1, new SqliteHelper(home).getPendingNotificationsCount());

        Journey.click(home, R.id.notif);
        NotificationCentreEvsaren centre = Journey.next(home);
        RecyclerView stored = centre.findViewById(R.id.stored_notification_list);
        View card = Phone.row(stored, 0);
        assertEquals("Monsoon offer", ((TextView) card.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Flat 20% off lab tests", ((TextView) card.findViewById(R.id.notification_msg)).getText().toString());
        assertEquals("RAIN20", ((TextView) card.findViewById(R.id.coupon_code)).getText().toString());
        // Opening the centre clears the pending count.
        assertEquals(0, new SqliteHelper(home).getPendingNotificationsCount());

        card.findViewById(R.id.notification_image).performClick();
        // peek, rather than get, leaves the intent queued for Journey.next below.
        Intent full = shadowOf(centre).peekNextStartedActivity();
        PassNotificationParameters shown = full.getParcelableExtra("notification_parameters");
        assertEquals(picture, shown.getImageURL());
        DisplayNotificationInFullScreenActivity screen = Journey.next(centre);
        ImageView image = screen.findViewById(R.id.notificationImage);
        // Waits for the picture to be fetched from the backend and shown.
        Journey.waitUntil(() -> image.getDrawable() != null);
        assertTrue(Journey.texts(screen).contains("Notification"));
    }

    @Test
    public void aCampaignPictureCanBeSharedFromARowThatShowedOneWithout() {
        HomePageActivity home = Journey.signIn("9876543210");
        // The first campaign has no picture, unlike the offer pushed after it.
        push(campaign("Health tip", "Drink more water"));
        Map<String, String> offer = campaign("Monsoon offer", "Flat 20% off lab tests");
        offer.put("gcm_image_url", root + "s3/evsaren-rx/banners/econsult.png");
        push(offer);

        Journey.click(home, R.id.notif);
        NotificationCentreEvsaren centre = Journey.next(home);
        RecyclerView stored = centre.findViewById(R.id.stored_notification_list);
        List<String> titles = Phone.rowTexts(stored, R.id.notification_title);
        // A row scrolled away and back is bound again, now to another message.
        @SuppressWarnings("unchecked") RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) stored.getAdapter();
        RecyclerView.ViewHolder row = a.createViewHolder(stored, a.getItemViewType(0));
        // Binding by the index of each title keeps the check independent of the list's order.
        a.bindViewHolder(row, titles.indexOf("Health tip"));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.share_notification).getVisibility());
        a.bindViewHolder(row, titles.indexOf("Monsoon offer"));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.notification_image_layout).getVisibility());
        // Rebinding the same holder to the offer must show the picture area and the share button
        // again.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.share_notification).getVisibility());
    }

    /** A campaign message's data as MoEngage sends it by push: its title and text. */
    private static Map<String, String> campaign(String title, String text) {
        Map<String, String> data = new HashMap<>();
        // push_from marks the data as a MoEngage message.
        data.put("push_from", "moengage");
        data.put("gcm_title", title);
        data.put("gcm_alert", text);
        return data;
    }

    /** Delivers a data message to the app's messaging service, as FCM does. */
    private static void push(Map<String, String> data) {
        // A fresh service instance handles each push, and onMessageReceived is called directly.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("evsaren@fcm.googleapis.com").setData(data).build());
    }
}
