package com.evsaren.patient.records;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evsaren.patient.Journey;
import com.evsaren.patient.R;
import com.evsaren.patient.displaystoredprescriptions.DisplayStoredPrescriptionsActivity;
import com.evsaren.patient.newrequirments.HomePageActivity;
import com.evsaren.patient.patientaddress.AddressActivity;
import com.evsaren.patient.prescriptionnotesandaddress.PrescriptionNotesAndAddressActivity;
import com.evsaren.patient.providerCardClick.HealtcareProviderDetailsAct;
import com.evsaren.patient.sharerx.ShareRxActivity;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Support of the records tests: the signed-in patient, small real files, and the device's own parts
 * (camera app, media decoder) answering as the system would.
 */
public final class Records {

    static final String PHONE = "9820012345";

    private Records() {
    }

    /**
     * A patient signed in through the real screens, who has granted the accounts permission before
     * (Journey's answer to the registration screen's request can miss it) and storage, camera and
     * microphone afterwards.
     */
    static HomePageActivity signIn() {
        forgetStartedScreens();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        HomePageActivity home = Journey.signIn(PHONE, "Asha Patil", "asha.patil@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return home;
    }

    /** The app opened again from its launcher by a signed-in patient: the home screen. */
    static HomePageActivity reopen() {
        forgetStartedScreens();
        return Journey.next(Journey.start());
    }

    /** Drops the screens an earlier run asked for and nothing followed (a permission request left over). */
    private static void forgetStartedScreens() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The device decodes every sound file as a clip of this length. */
    static void soundsLast(int ms) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** A small picture of one plain colour. */
    static byte[] png(int color) {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Whether the picture is of that plain colour (within what JPEG compression changes). */
    static boolean looksLike(int color, Bitmap picture) {
        int p = picture.getPixel(2, 2);
        return Math.abs(Color.red(p) - Color.red(color)) < 24 && Math.abs(Color.green(p) - Color.green(color)) < 24
                && Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }

    static boolean looksLike(int color, byte[] encoded) {
        return encoded != null && looksLike(color, BitmapFactory.decodeByteArray(encoded, 0, encoded.length));
    }

    /** A photo full of detail (random pixels, the seed picks them), as large as the image compressor keeps. */
    static byte[] noise(int seed) {
        Random random = new Random(seed);
        Bitmap b = Bitmap.createBitmap(612, 816, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[612 * 816];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        b.setPixels(pixels, 0, 612, 0, 0, 612, 816);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** One second of 8 kHz mono silence as a WAV file. */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    /** A one-page PDF. */
    static byte[] pdf(String text) {
        String body = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n% " + text + "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return body.getBytes(StandardCharsets.US_ASCII);
    }

    /** A file on the device's external storage (its folder made). */
    static File external(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        return file;
    }

    /** From the home screen's first provider type (pharmacies) to sending a prescription to the nearest one. */
    static ShareRxActivity shareWithNearestPharmacy(HomePageActivity home) {
        list(home, R.id.rv_health_providers).getChildAt(0).findViewById(R.id.ll_provider).performClick();
        HealtcareProviderDetailsAct providers = Journey.next(home);
        list(providers, R.id.orders_list).getChildAt(0).findViewById(R.id.rl_share).performClick();
        return Journey.next(providers);
    }

    /**
     * Opens the pictures of the first stored order on Share Rx once its thumbnail has come (the page reads
     * the file the thumbnail downloads), waits for its page to show the colour, and goes back.
     */
    static void viewFirstStoredOrder(ShareRxActivity share, RecyclerView orders, int color) {
        ImageView thumbnail = orders.getChildAt(0).findViewById(R.id.thumbnail);
        Journey.waitUntil(() -> shows(thumbnail, color));
        thumbnail.performClick();
        DisplayStoredPrescriptionsActivity images = Journey.next(share);
        ViewPager pages = images.findViewById(R.id.viewPager);
        Journey.waitUntil(() -> pages.getChildCount() == 1);
        ImageView page = pages.getChildAt(0).findViewById(R.id.imageView);
        Journey.waitUntil(() -> shows(page, color));
        back(images, share);
    }

    /** Whether the view shows a decoded picture of mostly that colour. */
    static boolean shows(ImageView view, int color) {
        return view.getDrawable() instanceof BitmapDrawable && looksLike(color, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** On Share Rx, ticks the stored prescription (the only one) and goes on to the notes and address step. */
    public static PrescriptionNotesAndAddressActivity nextWithTheStoredOne(ShareRxActivity share) {
        View stored = share.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView orders = stored.findViewById(R.id.recyclerView);
        Journey.waitUntil(() -> orders.getChildCount() == 1);
        ((CheckBox) orders.getChildAt(0).findViewById(R.id.selectCheckBox)).setChecked(true);
        stored.findViewById(R.id.btnNext).performClick();
        return Journey.next(share);
    }

    /** Sends the stored prescription (the only one) to the nearest pharmacy, adding a delivery address on the way. */
    static void sendStoredToNearestPharmacy(HomePageActivity home) {
        PrescriptionNotesAndAddressActivity notes = nextWithTheStoredOne(shareWithNearestPharmacy(home));
        addAddress(notes);
        Journey.click(notes, R.id.btnSubmitOrder);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Successfully Placed your order!"));
        Journey.clickDialogConfirm();
    }

    /** On the order's last step with no saved address: adds one, which comes back chosen. */
    static void addAddress(PrescriptionNotesAndAddressActivity notes) {
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Please Add address to continue!"));
        Journey.clickDialogConfirm();
        Journey.click(notes, R.id.add_more_address);
        AddressActivity address = Journey.next(notes);
        fillAddress(address, "12 Hiranandani Gardens", "Hiranandani Gardens, Powai, Mumbai 400076", 19.1176, 72.9060, "400076", "Mumbai");
        Journey.click(address, R.id.submit_address);
        Journey.waitUntil(() -> Journey.latestDialogText().contains("Address saved Successfull"));
        Journey.clickDialogConfirm();
        Journey.returnFrom(address, notes);
        list(notes, R.id.recyclerView);
    }

    /** Waits for the address form's loader to go and its city list to come (the cities may answer after the loader is gone). */
    static void ready(AddressActivity form) {
        Journey.waitUntil(() -> !Journey.texts(form).contains("Loading...") && ReflectionHelpers.getField(form, "mAdapter") != null);
    }

    /**
     * Fills the address form: line 1 and pincode typed, line 2 chosen in the place search (the device's
     * geocoder placing it there), the city picked from the list the server gave.
     */
    static void fillAddress(AddressActivity form, String line1, String place, double lat, double lng, String pincode, String city) {
        ready(form);
        Journey.type(form, R.id.patient_address_line1, line1);
        Journey.type(form, R.id.patient_pincode, pincode);
        EditText line2 = form.findViewById(R.id.patient_address_line2);
        line2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AutocompleteActivity search = Journey.next(form);
        Address found = new Address(Locale.US);
        found.setAddressLine(0, place);
        found.setLatitude(lat);
        found.setLongitude(lng);
        found.setCountryCode("IN");
        shadowOf((Geocoder) ReflectionHelpers.getField(search, "geocoder")).setFromLocation(Collections.singletonList(found));
        ViewGroup box = (ViewGroup) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(place);
        box.getChildAt(1).performClick();
        Journey.waitUntil(search::isFinishing);
        Journey.returnFrom(search, form);
        Journey.click(form, R.id.edit_tv_city);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = cities.getContentView().findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.item_name);
            if (name.getText().toString().startsWith(city + ", ")) rows.getChildAt(i).findViewById(R.id.reltemp).performClick();
        }
        Journey.waitUntil(() -> !cities.isShowing());
    }

    /** The image URLs of an order as the server keeps it. */
    @SuppressWarnings("unchecked")
    static List<String> imageUrls(Map<String, Object> order) {
        List<String> urls = new ArrayList<>();
        for (Map<String, Object> rx : (List<Map<String, Object>>) order.get("prescription"))
            for (Map<String, Object> image : (List<Map<String, Object>>) rx.get("images")) urls.add((String) image.get("url"));
        return urls;
    }

    /**
     * Photos saved to the device's gallery, as a camera app saves them: entered in the media store,
     * the picture written to the file the store keeps it in. Answers those files.
     */
    static List<File> galleryHas(byte[]... photos) throws Exception {
        ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < photos.length; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_000" + i + ".png");
            row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri entry = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor c = store.query(entry, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), photos[i]);
                files.add(file);
            }
        }
        return files;
    }

    /** The gallery app answering the screen's pick: the user chose a photo saved in the gallery. */
    static void pickFromGallery(Activity host, byte[] photo) throws Exception {
        Intent pick = startedForResult(host, Intent.ACTION_PICK);
        File saved = galleryHas(photo).get(0);
        Uri chosen;
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{saved.getPath()}, null)) {
            c.moveToFirst();
            chosen = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
        // The store's own file opening closes a ParcelFileDescriptor, which the JVM's module rules stop
        // under Robolectric; the same file is handed over as a stream.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(chosen, () -> {
            try {
                return new FileInputStream(saved);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Journey.waitUntil(() -> true);
    }

    /** The camera app closed without a picture. */
    static void cameraCancelled(Activity host) {
        shadowOf(host).receiveResult(startedForResult(host, MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_CANCELED, null);
        Journey.waitUntil(() -> true);
    }

    /** Waits for the screen to start an activity of that action (for a result), and answers that request. */
    static Intent startedForResult(Activity host, String action) {
        Intent[] found = new Intent[1];
        Journey.waitUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A camera app on the device that takes picture requests. */
    static void cameraInstalled() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * The camera app answering the request the screen made: it writes the picture into the file the
     * request's output URI names (the app's FileProvider maps "external_files" to external storage) and
     * answers OK.
     */
    static void takePicture(Activity host, byte[] picture) throws Exception {
        Intent request = startedForResult(host, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(external(out.getPath().substring("/external_files/".length())).toPath(), picture);
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        Journey.waitUntil(() -> true);
    }

    /** Opens a link as Android routes it: to the app's screen the manifest's intent filters name for it. */
    static Activity openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        if (target == null) throw new AssertionError("no screen takes " + url);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        try {
            Activity opened = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), view).setup().get();
            Journey.waitUntil(() -> true);
            return opened;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The root view of the bottom sheet shown under that tag, once shown. */
    static View sheet(FragmentManager fragments, String tag) {
        Journey.waitUntil(() -> fragments.findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) fragments.findFragmentByTag(tag);
        Journey.waitUntil(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** The microphone: what the recorder the screen started captures is written into the file it was given. */
    static void microphoneRecords(Object screen, byte[] sound) throws Exception {
        MediaRecorder recorder = ReflectionHelpers.getField(screen, "recorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), sound);
    }

    /** Back from a screen to the one under it, as the back key would. */
    static void back(Activity shown, Activity under) {
        shown.onBackPressed();
        Journey.controller(shown).pause().stop().destroy();
        Journey.controller(under).restart().resume();
        Journey.waitUntil(() -> true);
    }

    /** Taps a button that ignores taps within a second of its last one, a second later. */
    static void tapAfterASecond(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        Journey.click(activity, id);
    }

    /** The row views a list shows now, laid out as on the screen. */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        Journey.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }
}
