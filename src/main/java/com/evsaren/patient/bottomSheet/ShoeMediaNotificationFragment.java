/*
 * Shows a notification as a bottom sheet with a title, a body and, depending on the payload's MIME
 * type, a still image, an animated GIF, a YouTube preview or a hand-off to a separate video
 * dialog. A caller stores the payload with setMessage before the sheet is shown, because
 * onViewCreated reads it only once, when it fills the views. onViewCreated binds the views into
 * static fields and chooses a branch by comparing the MIME type, ignoring case, against four
 * string fields. It then wires the image tap, which opens YouTube links outside the app, and the
 * cancel button. Images are loaded through Glide into the shared image view.
 */
package com.evsaren.patient.bottomSheet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evsaren.patient.R;
import com.evsaren.patient.model.NotificationDtoMedia;
import com.evsaren.patient.providerCardClick.MediaDialogFrgament;
import com.evsaren.patient.util.PermissionUtils;

public class ShoeMediaNotificationFragment extends BottomSheetDialogFragment {

    /**
     * These static view fields are reassigned in every onViewCreated, so they point at the views
     * of the most recently created sheet, and are cleared when that sheet's view is destroyed.
     */
    public static TextView title;
    public static TextView message;

    public static ImageView imageview;
    public static ImageView cancel;
    public static View viewimagedivider;
    public static String type;
    private SweetAlertDialog progressdialog;
    /**
     * Set only through setMessage. While it is null, onViewCreated leaves the inflated texts and
     * image as they are but still attaches both click listeners.
     */
    private NotificationDtoMedia notificationDtoMedia;
    /**
     * Captured in onAttach. The storage permission check and the YouTube intent both use it.
     */
    Context context;
    public String TAG = "BottomSheetDialogFragment";
    /**
     * These are compared with equalsIgnoreCase, so a payload type such as "IMAGE/PNG" still takes
     * the PNG branch. The YouTube case matches the literal word rather than a type/subtype pair.
     */
    public String MIME_TYPE_PNG = "image/png";
    public String MIME_TYPE_GIF = "image/gif";
    public String MIME_TYPE_VIDEO = "video/mp4";
    public String MIME_TYPE_YOUTUBE = "youtube";
    public static Button okbutton;

    /**
     * Returns a fresh fragment with no payload. setMessage has to be called on it before it is
     * shown, or the sheet keeps the layout's default content.
     */
    public static ShoeMediaNotificationFragment newInstance(Context context) {
        ShoeMediaNotificationFragment fragment = new ShoeMediaNotificationFragment();

        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is called in onCreate
        // rather than later in the lifecycle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog adds the returned view itself.
        return inflater.inflate(R.layout.dialog_notification, container, false);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The statics are cleared only if they still point at this sheet's views. A newer sheet
        // may already have overwritten them, and comparing against this root's image view keeps
        // that newer sheet's references intact.
        if (root != null && imageview == root.findViewById(R.id.loadimageview)) {
            title = null;
            message = null;
            imageview = null;
            cancel = null;
            viewimagedivider = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.tv_title);
        message = (TextView) view.findViewById(R.id.tv_message);
        imageview = (ImageView) view.findViewById(R.id.loadimageview);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        viewimagedivider = view.findViewById(R.id.view_image);
        // Both the payload and its MIME type must be non-null. Otherwise no branch runs and only
        // the listeners below are set.
        if (notificationDtoMedia != null && notificationDtoMedia.getMimetype() != null) {
            // Concatenating with an empty string turns a null title or body into the text "null"
            // instead of throwing.
            title.setText("" + notificationDtoMedia.getTitle());
            message.setText("" + notificationDtoMedia.getBody());

            // Without a static path the sheet becomes text only: the image and its divider are
            // hidden. The GIF and video branches load getPath, but they are reached only when
            // getStaticPath is also non-null.
            if (notificationDtoMedia.getStaticPath() != null && notificationDtoMedia.getMimetype() != null) {


                // PNG and YouTube both show the static-path image. For YouTube this image is the
                // preview that a tap opens.
                if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_PNG)) {
                    showStaticImage(notificationDtoMedia.getStaticPath());

                } else if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_GIF)) {
                    Log.e("data", "---" + notificationDtoMedia.getPath());
                    showGif(notificationDtoMedia.getPath());


                } else if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_YOUTUBE)) {

                    showStaticImage(notificationDtoMedia.getStaticPath());


                } else if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_VIDEO)) {

                    // If write-storage permission is missing, the sheet asks for it through
                    // PermissionUtils. If it is granted, the sheet shows MediaDialogFrgament with
                    // the video path and the id turned into text. In both cases this sheet
                    // dismisses itself while still inside onViewCreated.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.getStoragePermission(getActivity(), "1");
                        dismiss();
                    } else {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        MediaDialogFrgament fragment = MediaDialogFrgament.newInstance(notificationDtoMedia.getPath(), notificationDtoMedia.getId() + "");
                        fragment.show(fm, "fragment_video_name");
                        dismiss();
                    }
                }

            } else {
                imageview.setVisibility(View.GONE);
                viewimagedivider.setVisibility(View.GONE);
                message.setVisibility(View.VISIBLE);
            }
        }
        // A tap acts only when the type is YouTube, because PNG and GIF are filtered out first. It
        // opens getPath, not the preview's static path.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (notificationDtoMedia != null && notificationDtoMedia.getMimetype() != null && !notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_PNG) && !notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_GIF)) {

                    if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_YOUTUBE)) {
                        NavigateToYoutube(notificationDtoMedia.getPath());
                    } else if (notificationDtoMedia.getMimetype().equalsIgnoreCase(MIME_TYPE_VIDEO)) {

                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    /**
     * Only stores the payload. The views change the next time onViewCreated runs, so calling this
     * while the sheet is already showing does not refresh it.
     */
    public void setMessage(NotificationDtoMedia messageData) {
        notificationDtoMedia = messageData;


    }

    private void showStaticImage(String url) {
        // Glide.with(this) ties the request to this fragment's lifecycle. Disk caching is off, so
        // every showing fetches the image again, and the logo placeholder is visible meanwhile.
        // Both listener callbacks return false, so Glide itself still puts the loaded image or the
        // error state on the view.
        Glide
                .with(this)
                .setDefaultRequestOptions(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.logo_1)
                        .fitCenter()
                        .dontAnimate())
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageview);
    }

    /**
     * Opens the URI with ACTION_VIEW, so whichever installed app handles it takes over. The sheet
     * closes only if startActivity returns normally. Any exception, such as no handler being
     * found, leaves the sheet open.
     */
    private void NavigateToYoutube(String uri) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            dismiss();
        } catch (Exception ex) {
        }
    }

    /**
     * Builds a non-cancelable progress dialog with a fixed bar colour and the given title, shows
     * it, and keeps it in progressdialog.
     */
    public void getprogressDialog(String msg) {
        progressdialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
        progressdialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressdialog.setTitleText(msg);
        progressdialog.setCancelable(false);
        progressdialog.show();
    }

    /**
     * Uses asGif so Glide decodes an animated image. Unlike showStaticImage, it keeps the default
     * caching and sets no placeholder.
     */
    public void showGif(String url) {
        Log.e("data", "11---" + url);

        Glide.with(this)
                .asGif()
                .load(url)
                .into(imageview);
    }
}
