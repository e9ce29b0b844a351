/*
 * Builds the help screen: onCreateView inflates the layout, makes this fragment the click listener
 * of the three policy entries, the phone row and the email row, and loads a FAQ page into the
 * embedded WebView with JavaScript on. onClick dispatches on the clicked view's id. Each policy
 * entry opens WebviewActivity with "url" and "header" extras. The phone row opens the dialer when
 * the SIM is ready. The email row first checks that the package named in the lookup is installed
 * and enabled, then builds a send intent pinned to a matching app. The context field is set in
 * onAttach and is the origin of the WebviewActivity intents, so those clicks rely on onAttach
 * having run.
 */
package com.evsaren.patient.newrequirments.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsaren.patient.R;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.List;

public class HelpFragment extends BaseFragment implements View.OnClickListener {

    private TextView termAndCondition, privacyPolicy,refundPolicy;
    private LinearLayout llphonecall,llemaillayout;
    /**
     * Assigned in onAttach and used only to build the WebviewActivity intents in onClick.
     */
    private Context context;

    WebView webView;
    /**
     * Passed to the dialer as the scheme-specific part of a "tel" URI in callOnCareNumer.
     */
    String careNo="5550100123";

    public HelpFragment() {
        // Required empty public constructor
    }


    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        return fragment;
    }

    /**
     * webView must already be assigned from the layout, which is why onCreateView calls this only
     * after the findViewById for it.
     */
    public void loadWebView(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://info.healthapp.example/terms/patient_faq");
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews(View mainLayout) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        termAndCondition = (TextView) view.findViewById(R.id.terms_and_conditions);
        privacyPolicy = (TextView) view.findViewById(R.id.privacy_policy);
        refundPolicy= (TextView) view.findViewById(R.id.refund_policy);

        llphonecall= (LinearLayout) view.findViewById(R.id.phonecall);
        llphonecall.setOnClickListener(this);

        llemaillayout= (LinearLayout) view.findViewById(R.id.gmail_main_layout);
        llemaillayout.setOnClickListener(this);



        termAndCondition.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        refundPolicy.setOnClickListener(this);

        webView=(WebView)view.findViewById(R.id.webview);
        loadWebView();
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.gmail_main_layout:
                ApplicationInfo gmail = null;
                // getApplicationInfo throws NameNotFoundException when the package is absent; the
                // catch leaves gmail null, so the click then does nothing.
                try {
                    gmail = getActivity().getPackageManager().getApplicationInfo("com.google.android.gm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    gmail = null;
                }
                // gmail may not be installed on the device
                if (gmail != null) {
                    // An installed but disabled app is skipped silently as well.
                    if (gmail.enabled) {
                        // The string "gmail" is matched, in lower case, against both the package
                        // name and the activity class name of each candidate.
                        initShareIntent("gmail");
                    }
                }

                break;

            case R.id.terms_and_conditions:
                // Each policy entry uses the same pattern: WebviewActivity reads the page address
                // from the "url" extra and its title from the "header" extra.
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", "https://info.healthapp.example/terms/patient_app_tnc");
                intent.putExtra("header", "HealthApp - Terms and Conditions");
                startActivity(intent);
                break;

            case R.id.privacy_policy:
                Intent in = new Intent(context, WebviewActivity.class);
                in.putExtra("url", "https://www.healthapp.example/privacypolicy");
                in.putExtra("header", "HealthApp - Privacy Policy");
                startActivity(in);
                break;

            case R.id.refund_policy:
                Intent i = new Intent(context, WebviewActivity.class);
                i.putExtra("url", "https://www.healthapp.example/Refundpolicy_Patientapp");
                i.putExtra("header", "HealthApp - Refund Policy");
                startActivity(i);
                break;

            case R.id.phonecall:
                callOnCareNumer();

                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void callOnCareNumer() {
        if(careNo != null) {
            if(isTelephonyEnabled()){
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", careNo,null));
                // REORDER_TO_FRONT brings an existing dialer activity forward instead of stacking
                // a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }else
                showAlert(getActivity(),"Your Device does not support calling feature");
        }
    }


    /**
     * Returns true only when the telephony service exists and the SIM reports READY, so a device
     * with no SIM or a locked SIM gets the alert instead.
     */
    private boolean isTelephonyEnabled(){
        TelephonyManager telMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return telMgr != null && telMgr.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Queries every activity that accepts ACTION_SEND with an image/jpeg type and takes the first
     * whose package or class name contains type. On a match it sets the support recipient and pins
     * the intent to that package. If the query is empty or nothing matches, it returns without
     * starting anything.
     */
    private void initShareIntent(String type) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("image/jpeg");

        // gets the list of activities that can handle the intent.
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) || info.activityInfo.name.toLowerCase().contains(type)) {
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@healthapp.example"});
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    break;
                }
            }
            if (!found)
                return;

            // The chooser wraps an intent already pinned to one package, so it offers only that
            // app's send targets.
            startActivity(Intent.createChooser(share, "Select"));


        }
    }




}
