/*
 * Shows nearby health providers as rows with a name, specialty, city and address, plus four
 * actions: share a prescription, call, message and open a map. Before opening ShareRxActivity,
 * sharing checks the service type, the partner id and the storage and camera permissions. Calling
 * sends a server request that returns the number to dial, then opens the dialer. The PrefManager
 * and progress dialog used by the handlers are created in onCreateViewHolder, so they exist once
 * the first row has been created.
 */
package com.evsaren.patient.providerCardClick.adapter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evsaren.patient.APIInterface;
import com.evsaren.patient.R;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.pojo.Calling;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.newrequirments.pojo.HealthProviderDetails;
import com.evsaren.patient.providerCardClick.NearByAction;
import com.evsaren.patient.sharerx.ShareRxActivity;
import com.evsaren.patient.util.PermissionUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class nearbyProviderAdapter extends RecyclerView.Adapter<nearbyProviderAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<HealthProviderDetails> nearByproviderlist;
    /**
     * Replaced on each onCreateViewHolder call; the handlers of every row use whichever instance
     * was made last.
     */
    private PrefManager prefManager;
    private SweetAlertDialog progressDialog;
    public NearByAction nearByActionListner;

    public nearbyProviderAdapter(Activity context, ArrayList<HealthProviderDetails> list, String searchText) {
        this.context = context;
        this.nearByproviderlist = list;
    }

    @Override
    public int getItemCount() {
        return nearByproviderlist.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final HealthProviderDetails healthProviderDetails = nearByproviderlist.get(position);

        // getService must be non-null. Partner rows show the company name and partner type. Any
        // other service shows the doctor name and the service itself, and the string concatenation
        // turns a null doctor name into the text null.
        if (healthProviderDetails.getService().equalsIgnoreCase("Partner")) {
            holder.partnerName.setText(healthProviderDetails.getCompanyName());
            holder.speciality.setText(healthProviderDetails.getPartnerType());
        } else {
            holder.partnerName.setText("" + healthProviderDetails.getDoctorName());
            holder.speciality.setText(healthProviderDetails.getService());
        }

        // Both branches set area and address, so a recycled row never keeps an earlier provider's
        // text. The area view gets the city, and the address line gets the area field.
        if (healthProviderDetails.getAddress() != null) {
            holder.area.setText(healthProviderDetails.getAddress().getCity());
            holder.address.setText("Address : " + healthProviderDetails.getAddress().getArea());
        } else {
            holder.area.setText("Area not found");
            holder.address.setText("Address : " + "Address not found ");
        }

        // Share is shown only for rows with a partner id, and the click handler checks the id
        // again.
        if (healthProviderDetails.getPartnerId() != null) {
            holder.rlShare.setVisibility(View.VISIBLE);
        } else {
            holder.rlShare.setVisibility(View.GONE);
        }
        holder.rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthProviderDetails != null) {
                    // Doctor services are refused before any permission check, even when they have
                    // a partner id.
                    if (healthProviderDetails.getService().equalsIgnoreCase("Doctor")) {
                        Toast.makeText(context, "You can't share Rx with Doctor", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (healthProviderDetails.getPartnerId() != null) {


                    // Storage permission is asked for first, then camera. A single click asks for
                    // at most one missing permission and opens ShareRxActivity only when both are
                    // already granted.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.getStoragePermission(context, "1");
                    } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.getCameraPermission(context, "1");
                    } else {
                        startShareRx(healthProviderDetails);
                    }
                } else {
                    Toast.makeText(context, "You can't share Rx with " + healthProviderDetails.getCompanyName(), Toast.LENGTH_LONG).show();

                }


            }
        });

        holder.rlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (healthProviderDetails != null && healthProviderDetails.getPhoneNumber() != null) {
                    // Compared, ignoring case, with the user's own number from preferences; a
                    // matching number is refused.
                    if (healthProviderDetails.getPhoneNumber().equalsIgnoreCase(prefManager.getMobileNumber())) {
                        Toast.makeText(context, "You can't call with same number", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // Reached when the phone number is null; the message names the company rather
                    // than the doctor.
                    Toast.makeText(context, "Mobile number not available for " + healthProviderDetails.getCompanyName(), Toast.LENGTH_LONG).show();

                    return;
                }

                CallingNumberAPi(healthProviderDetails);
            }
        });

        holder.rlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The SMS greeting uses the partner name, even on rows that display a doctor or
                // company name.
                sendSMS(healthProviderDetails.getPhoneNumber(), healthProviderDetails.getPartnerName());


            }
        });

        holder.rlMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both coordinates must be present. A missing address and a missing latitude or
                // longitude show the same toast.
                if (healthProviderDetails != null && healthProviderDetails.getAddress() != null) {

                    if (healthProviderDetails.getAddress().getLat() != null && healthProviderDetails.getAddress().getLng() != null) {

                        openMapDirection(healthProviderDetails.getAddress().getLat(), healthProviderDetails.getAddress().getLng(), healthProviderDetails.getPartnerName());
                    } else {
                        Toast.makeText(context, "Location not available for " + healthProviderDetails.getCompanyName(), Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(context, "Location not available for " + healthProviderDetails.getCompanyName(), Toast.LENGTH_LONG).show();

                }


            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_adpater_row, parent, false);

        ViewHolder viewHolder = new ViewHolder(v);
        // Creating these here means they are ready before any row is bound, since every bound row
        // comes from a created holder.
        prefManager = new PrefManager(context);

        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView partnerName;
        private TextView speciality;
        private TextView area;
        private TextView address;
        RelativeLayout rlCall;
        RelativeLayout rlMap;
        RelativeLayout rlWhatsapp;
        RelativeLayout rlMsg;
        RelativeLayout rlShare;

        public ViewHolder(View convertView) {
            super(convertView);
            partnerName = convertView.findViewById(R.id.txt_customer_name);
            area = convertView.findViewById(R.id.txt_area);
            speciality = convertView.findViewById(R.id.speciality);

            rlCall = convertView.findViewById(R.id.rl_phone);
            rlMap = convertView.findViewById(R.id.location);
            rlWhatsapp = convertView.findViewById(R.id.rl_what_app);
            rlMsg = convertView.findViewById(R.id.rl_message);

            rlShare = convertView.findViewById(R.id.rl_share);
            address = convertView.findViewById(R.id.txt_address);

        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
        }

    }

    private void openMapDirection(float latitude, float longitude, String label) {
        // Builds a loc: query from the latitude, a comma, the longitude and the label in
        // parentheses, for example 12.5,77.25 (Clinic). setClassName sends it straight to the
        // Google Maps activity, and startActivity throws ActivityNotFoundException when that
        // activity is not installed.
        String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + label + ")";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        context.startActivity(intent);
    }


    private void sendSMS(String mobileNumber, String partnerName) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        // The sms: URI carries no recipient. The number travels in the address extra, and the body
        // greets the partner by name.
        sendIntent.setData(Uri.parse("sms:"));
        sendIntent.putExtra("address", mobileNumber);
        sendIntent.putExtra("sms_body", "Hello, " + partnerName);
        context.startActivity(sendIntent);
    }


    /**
     * Asks the server to set up a call from the signed-in user to the provider. The request
     * carries the user id and number from preferences, an empty target id, the provider's number
     * and request type 1, and is sent with a bearer token. Retrofit runs it in the background and
     * delivers the callback on the main thread, where every branch dismisses the progress dialog.
     */
    public void CallingNumberAPi(HealthProviderDetails healthProviderDetails) {

        showLoading();

        String bearerToken = "Bearer " + prefManager.getEvsarenToken();

        APIInterface service = MetamugClientNew.getClient().create(APIInterface.class);

        String userId = prefManager.getUserId();

        Calling calling = new Calling();
        calling.setCallFromId(userId);
        calling.setCallFromNumber(prefManager.getMobileNumber());
        calling.setCallToId("");
        calling.setCallToNumber(healthProviderDetails.getPhoneNumber());
        calling.setCallRequestTypeId(Integer.valueOf("1"));

        service.getCallingMobileNumber("application/json", bearerToken, calling).enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {

                // The body is read before the success check. It is null for an error response, but
                // it is used only inside the success branch.
                CallingResponse callingResponse = response.body();

                if (response.isSuccessful()) {

                    // When the status equals success, ignoring case, the response message is
                    // passed to the dialer as the number; any other status tells the user the
                    // number is unreachable.
                    if (callingResponse.getStatus().equalsIgnoreCase("success")) {
                        // The dialog is dismissed before the dialer starts, and a failure to
                        // launch the dialer shows a toast instead of crashing.
                        try {

                            hideLoading();
                            callIntent(callingResponse.getMessage());

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Unable to open dialer", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        hideLoading();
                        Toast.makeText(context, "Number is not reachable now, Try after sometime", Toast.LENGTH_LONG).show();
                    }
                } else {
                    hideLoading();
                    Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {
                hideLoading();
                Toast.makeText(context, "Server Error", Toast.LENGTH_LONG).show();
            }
        });
    }


    private void callIntent(String mobileNumber) {

        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. REORDER_TO_FRONT brings an existing dialer activity in the task forward instead
        // of stacking another one.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileNumber, null));
        callIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(callIntent);
    }


    private void startShareRx(HealthProviderDetails healthProviderDetails) {

        Intent intent = new Intent(context, ShareRxActivity.class);
        // ShareRxActivity receives the partner id, company name and service under these three
        // keys.
        intent.putExtra("partnerid", healthProviderDetails.getPartnerId());
        intent.putExtra("partnercompanyname", healthProviderDetails.getCompanyName());
        intent.putExtra("partnerServiceType", healthProviderDetails.getService());
        context.startActivity(intent);

    }

    private void showLoading() {
        // Shown before the call request is sent and dismissed by hideLoading in every callback
        // branch.
        progressDialog.setTitleText("Saving Profile...");
        progressDialog.show();
    }

    private void hideLoading() {
        progressDialog.dismiss();
    }


}
