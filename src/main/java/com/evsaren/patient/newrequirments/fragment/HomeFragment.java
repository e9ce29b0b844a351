/*
 * Builds the patient home screen and keeps its carousels, lists and navigation in step.
 * onCreateView binds the views and wires the click and search listeners. It fills the provider
 * strip and the classic banner from JSON cached in SharedPreferences, starts the e-consult doctor
 * count-then-list requests, shows the progress dialog and asks HomePresenter for healthcare
 * records. The presenter answers through the HomeMvpView callbacks, which rebuild the horizontal
 * RecyclerViews. Each onResume re-requests vaccine registration to choose between a recipients
 * card and a vaccine banner pager. Both banner pagers advance through CountDownTimer callbacks
 * that post Runnables to Handlers, and onDestroyView tears those down.
 */
package com.evsaren.patient.newrequirments.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evsaren.patient.APIInterface;
import com.evsaren.patient.CustomTypeface;
import com.evsaren.patient.R;
import com.evsaren.patient.app.Config;
import com.evsaren.patient.baseactivity.BaseFragment;
import com.evsaren.patient.client.MetamugClientNew;
import com.evsaren.patient.detector.ConnectionDetector;
import com.evsaren.patient.econsult.ClickAction.ConsultAction;
import com.evsaren.patient.econsult.activity.CreateConsultActivity;
import com.evsaren.patient.econsult.activity.DoctorDetail;
import com.evsaren.patient.econsult.activity.DoctorListActivity;
import com.evsaren.patient.econsult.adapter.eConsultAdapter;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetail;
import com.evsaren.patient.econsult.dto.EConsultDoctorDetailFilterRequest;
import com.evsaren.patient.helper.PrefManager;
import com.evsaren.patient.newrequirments.AudioAdapter;
import com.evsaren.patient.newrequirments.Clickinterface.AudioAction;
import com.evsaren.patient.newrequirments.Clickinterface.PrescrptionAction;
import com.evsaren.patient.newrequirments.Clickinterface.VacineCardAction;
import com.evsaren.patient.newrequirments.Clickinterface.VideoAction;
import com.evsaren.patient.newrequirments.EducationalVideosAdapter;
import com.evsaren.patient.newrequirments.HealthProviderClickListener;
import com.evsaren.patient.newrequirments.HealthProvidersAdapter;
import com.evsaren.patient.newrequirments.PrescriptionAdapter;
import com.evsaren.patient.newrequirments.ViewPagerAdapter;
import com.evsaren.patient.newrequirments.adapter.VaccinationAdapter;
import com.evsaren.patient.newrequirments.healthcare.HealthcareData;
import com.evsaren.patient.newrequirments.healthcare.PatientHealthcareData;
import com.evsaren.patient.newrequirments.modle.Banner;
import com.evsaren.patient.newrequirments.modle.Partners;
import com.evsaren.patient.newrequirments.pojo.CallingResponse;
import com.evsaren.patient.providerCardClick.AudioDialogFragment;
import com.evsaren.patient.providerCardClick.AudioInstrcutionViewAll;
import com.evsaren.patient.providerCardClick.DisplayPrescription;
import com.evsaren.patient.providerCardClick.DoctorSpecialityViewAll;
import com.evsaren.patient.providerCardClick.HealtcareProviderDetailsAct;
import com.evsaren.patient.providerCardClick.HealthProviderViewAll;
import com.evsaren.patient.providerCardClick.MediaDialogFrgament;
import com.evsaren.patient.providerCardClick.MyPrescrptionViewAll;
import com.evsaren.patient.providerCardClick.VideoEducationViewAll;
import com.evsaren.patient.refer.ReferActivity;
import com.evsaren.patient.util.PermissionUtils;
import com.evsaren.patient.vaccineRegistration.ActivityPatientRegistration;
import com.evsaren.patient.vaccineRegistration.ViewPagerAdapterForVaccine;
import com.evsaren.patient.vaccineRegistration.pojo.RecipientsDTO;
import com.evsaren.patient.vaccineRegistration.pojo.RecipientsDTOLocal;
import com.evsaren.patient.vaccineRegistration.pojo.Registration;
import com.evsaren.patient.webview.WebviewActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapters' click interfaces, so each adapter created here with this as listener
 * reports taps back to this fragment. The presenter reaches the fragment through HomeMvpView once
 * onAttach(this) has run in onCreateView.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeMvpView, HealthProviderClickListener
        , AudioAction, VideoAction, PrescrptionAction, ConsultAction, VacineCardAction {
    /**
     * Adapter for the vaccine banner pager; rebuilt with fresh URLs each time setVaccineModuleData
     * runs.
     */
    ViewPagerAdapterForVaccine viewPagerAdapterForVaccine;
    /**
     * Horizontal strips; each one receives a new single-row GridLayoutManager and adapter whenever
     * its data arrives, rather than reusing the previous adapter.
     */
    public RecyclerView rvhealthProvider, rvPrescrptions, rvConsult, rvAudio, rvtestReports, rvVideo;
    private EditText searchProvider;
    private CardView noEcosultFound;
    ViewPager viewPagerBanner, viewPagerBannervaccine;
    private CircleIndicator titleIndicator;
    CircleIndicator indicatorvaccine;
    LinearLayout ll_banner_vaccine;
    private LinearLayout eConsultLayout;
    /**
     * Created in setBannerData and setVaccineModuleData; the timers' onFinish posts the matching
     * Runnable here, so a timer must not finish before its handler is assigned.
     */
    private Handler handlerForclassicBanner, handlerForVaccineBanner;
    /**
     * Each Runnable shows the page at its counter and advances the counter, wrapping to zero when
     * it reaches the page count.
     */
    private Runnable UpdatceForclassicBanner, UpdatceForVaccineBanner;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Static, so these counters and page counts are shared by every instance of this fragment in
     * the process and survive view recreation. The plain pair serves the classic banner and the
     * pair ending in 2 serves the vaccine banner.
     */
    private static int currentPage = 0, currentPage2 = 0, NUM_PAGES = 0, NUM_PAGES2 = 0;
    /**
     * Parsed from the "banner_list" preference; starts as an empty list, so a missing or
     * unparsable value yields zero pages.
     */
    ArrayList<Banner> bannerList = null;
    private HealthProvidersAdapter provideradapter;
    public PrescriptionAdapter adapterPrescrptions;
    public AudioAdapter adapterAudio;
    public EducationalVideosAdapter adapterVideo;
    public eConsultAdapter consultAdapter;
    public VaccinationAdapter vaccinationnAdapter;
    private ImageView addconsultDoctor;
    RecyclerView rvVacination;
    private TextView vieweConsult, viewhealthProvider, viewPrescrption, viewallAudio, viewallReminder;
    private ImageView addPrescription, addTestReport, addMedia, addReminder, cleartext;
    private PrefManager prefManager;
    /**
     * Three CountDownTimers: vaccine carousel, classic carousel and a five-minute cycle that runs
     * only between onResume and onPause.
     */
    private TimerForVaccine timerForVaccine;
    TimerFoClassicBaneer timerFoClassicBaneer;
    TimerFOrLoadOrderperiodically timer;
    /**
     * Provider categories parsed from the "provider_type" preference and shown in the health
     * provider strip.
     */
    private ArrayList<Partners> partnersData;
    /**
     * Set from the doctor list response and handed to consultAdapter by seteConsultData.
     */
    private List<EConsultDoctorDetail> eConsultDoctorDetailList;
    private Context context;
    private SharedPreferences sharedPreferences;
    private HomePresenter homePresenter;
    /**
     * searchText follows every edit through the TextWatcher and feeds both the search request and
     * the provider intents; userId and the token are read once in onCreateView.
     */
    String searchText, userId, EvsarenAuthToken;
    /**
     * One dialog serves the initial load and the presenter's showLoading and hideLoading calls.
     */
    private SweetAlertDialog progressDialog;
    private String TAG = "HomeFragment";
    private String healthproviDisplayType = "grid";
    /**
     * Delivered by loadPatientHealthcareRecords and passed on to the view-all screens and
     * DisplayPrescription; stays null until the presenter responds.
     */
    PatientHealthcareData patientHealthcareData;
    /**
     * Turns true on the first provider tap; after that, taps navigate without checking the
     * location permission again.
     */
    private boolean isProviderClick = false;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, intents and permission checks made from callbacks.
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, container, false);
        // The presenter is attached before any request it makes, so its responses have a view to
        // call back into.
        homePresenter = new HomePresenter();
        homePresenter.onAttach(this);
        prefManager = new PrefManager(getActivity());
        userId = prefManager.getUserId();
        EvsarenAuthToken = prefManager.getEvsarenToken();
        // Built once here; showProgressDialog and dismissDialog only show and hide this same
        // instance.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        addconsultDoctor = view.findViewById(R.id.add_consult_doctor);
        addPrescription = view.findViewById(R.id.add_prescription);
        addTestReport = view.findViewById(R.id.add_test_reports);
        addMedia = view.findViewById(R.id.add_media);
        cleartext = view.findViewById(R.id.closePin);
        addReminder = view.findViewById(R.id.add_reminders);
        viewhealthProvider = view.findViewById(R.id.viewall_health_provider);
        viewPrescrption = view.findViewById(R.id.prescrption_viewall);
        viewallAudio = view.findViewById(R.id.audio_viewall);
        viewallReminder = view.findViewById(R.id.reminder_viewall);
        searchProvider = view.findViewById(R.id.search_provider);
        viewPagerBanner = view.findViewById(R.id.viewPagerBanner);
        titleIndicator = view.findViewById(R.id.indicator);
        ll_banner_vaccine = view.findViewById(R.id.ll_banner_vaccine);
        viewPagerBannervaccine = view.findViewById(R.id.viewPagerBannervaccine);
        indicatorvaccine = view.findViewById(R.id.indicatorvaccine);
        addconsultDoctor.setOnClickListener(this);
        addPrescription.setOnClickListener(this);
        addTestReport.setOnClickListener(this);
        addMedia.setOnClickListener(this);
        addReminder.setOnClickListener(this);
        viewhealthProvider.setOnClickListener(this);
        viewPrescrption.setOnClickListener(this);
        viewallAudio.setOnClickListener(this);
        viewallReminder.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        rvhealthProvider = view.findViewById(R.id.rv_health_providers);
        // Fixed size lets the RecyclerView skip re-measuring itself when its adapter's items
        // change.
        rvhealthProvider.setHasFixedSize(true);
        rvPrescrptions = view.findViewById(R.id.rv_prescrptions);
        rvPrescrptions.setHasFixedSize(true);
        rvConsult = view.findViewById(R.id.rv_econsult);
        rvConsult.setHasFixedSize(true);
        vieweConsult = view.findViewById(R.id.viewall_e_consult);
        vieweConsult.setOnClickListener(this);
        rvAudio = view.findViewById(R.id.rv_audio);
        rvAudio.setHasFixedSize(true);
        eConsultLayout = view.findViewById(R.id.ll_econsult);
        noEcosultFound = view.findViewById(R.id.card_no_econsult);
        rvVideo = view.findViewById(R.id.rv_reminder);
        rvVideo.setHasFixedSize(true);
        rvVacination = view.findViewById(R.id.rv_vaccination);
        rvVacination.setHasFixedSize(true);
        searchProvider.setTypeface(CustomTypeface.setLaoUI(getContext()));
        // Tapping the field makes the cursor visible again.
        searchProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchProvider.setCursorVisible(true);
            }
        });
        searchProvider.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                searchText = editable.toString();
                if (searchText.trim().length() > 0) {
                    cleartext.setVisibility(View.VISIBLE);
                } else {
                    cleartext.setVisibility(View.GONE);
                }
            }
        });
        searchProvider.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; it runs only with a network
                // connection and otherwise shows a toast. The keyboard is hidden either way.
                // Returning true consumes the action, while other actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (new ConnectionDetector(getContext()).isNetworkConnectionAvailable()) {
                        hideKeyboard();
                        searchData();
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Must be assigned before setAllProviderService and setBannerData, which both read cached
        // JSON from this file.
        sharedPreferences = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        setAllProviderService();
        setBannerData();
        // Starts an asynchronous count request; the e-consult strip is shown or hidden only when
        // its response arrives.
        geteConsultDoctorDetails();
        // Shown before the presenter fetch; hideLoading closes it through dismissDialog.
        showProgressDialog();
        homePresenter.fetchPatientHealthcareRecords(userId, EvsarenAuthToken);
        return view;
    }

    private void showProgressDialog() {
        // Non-cancelable, so the user cannot dismiss it by tapping away; any exception from show
        // is swallowed so loading continues.
        try {
            progressDialog.setCancelable(false);
            progressDialog.setTitleText("Loading...");
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        searchProvider.setText("");
        startTimer();
        getCovidMemberRegList();
    }

    @Override
    public void onPause() {
        // Only the five-minute timer stops here; the banner timers keep cycling until
        // onDestroyView.
        super.onPause();
        dismissTimer();
    }

    @Override
    public void onDestroyView() {
        dismissTimerClassicBaneer();
        dismissTimerforVaccine();
        if (handlerForclassicBanner != null) {
            handlerForclassicBanner.removeCallbacksAndMessages(null);
        }
        if (handlerForVaccineBanner != null) {
            handlerForVaccineBanner.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    public void startTimer() {
        // 300000 ms is five minutes with a tick every 10 s; each call replaces the field with a
        // new timer.
        timer = new TimerFOrLoadOrderperiodically(300000, 10000);
        timer.start();
    }

    public void dismissTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Ticks do nothing; on finish it cancels itself and starts a new timer, so it repeats every
     * five minutes until onPause cancels it.
     */
    public class TimerFOrLoadOrderperiodically extends CountDownTimer {

        public TimerFOrLoadOrderperiodically(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            getActivity();
            dismissTimer();
            startTimer();
        }
    }

    public void startTimerforClassicBanner() {
        // 10000 ms total with 1000 ms ticks, so the classic banner advances one page roughly every
        // ten seconds.
        timerFoClassicBaneer = new TimerFoClassicBaneer(10000, 1000);
        timerFoClassicBaneer.start();
    }

    public void dismissTimerClassicBaneer() {
        if (timerFoClassicBaneer != null) {
            timerFoClassicBaneer.cancel();
        }
    }

    /**
     * A single-shot countdown that re-arms itself, giving a repeating ten-second period without
     * holding a Handler loop.
     */
    public class TimerFoClassicBaneer extends CountDownTimer {

        public TimerFoClassicBaneer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Order matters: cancel the finished timer, post one page change to the handler
            // created in setBannerData, then start a new ten-second timer.
            dismissTimerClassicBaneer();
            handlerForclassicBanner.post(UpdatceForclassicBanner);
            startTimerforClassicBanner();

        }
    }

    @Override
    public void knowmore() {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", "https://www.patient-portal.example/vaccines/faq");
        intent.putExtra("header", "Know More");
        context.startActivity(intent);
    }

    @Override
    public void referfriend() {
        Intent intent = new Intent(context, ReferActivity.class);
        intent.putExtra("FOR_VACCINE", "TWO");
        context.startActivity(intent);
    }

    public void startTimerforvaccine() {
        // Same ten-second period as the classic banner, but driving the vaccine banner pager.
        timerForVaccine = new TimerForVaccine(10000, 1000);
        timerForVaccine.start();
    }

    public void dismissTimerforVaccine() {
        if (timerForVaccine != null) {
            timerForVaccine.cancel();
        }
    }

    public class TimerForVaccine extends CountDownTimer {

        public TimerForVaccine(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismissTimerforVaccine();
            handlerForVaccineBanner.post(UpdatceForVaccineBanner);
            startTimerforvaccine();

        }
    }

    public void setBannerData() {
        // Assigned before parsing, so a JsonSyntaxException leaves an empty list rather than null.
        bannerList = new ArrayList<>();
        try {
            String data = sharedPreferences.getString("banner_list", "");
            if (data != null && !data.equals("")) {
                bannerList = new Gson().fromJson(data, new TypeToken<List<Banner>>() {
                }.getType());
            }
        } catch (com.google.gson.JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        // Each banner's URL is trimmed into a parallel array for the pager adapter; three banners
        // give three URLs and NUM_PAGES 3.
        String url[] = new String[bannerList.size()];
        for (int i = 0; i < bannerList.size(); i++) {
            url[i] = bannerList.get(i).getUrl().trim();
        }
        viewPagerAdapter = new ViewPagerAdapter(getContext(), url);
        viewPagerBanner.setAdapter(viewPagerAdapter);
        titleIndicator.setViewPager(viewPagerBanner);
        NUM_PAGES = bannerList.size();
        handlerForclassicBanner = new Handler();
        UpdatceForclassicBanner = new Runnable() {
            public void run() {
                // With NUM_PAGES 3, a counter of 3 wraps to 0. The post-increment shows page 0 and
                // leaves the counter at 1, ready for the next tick.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                viewPagerBanner.setCurrentItem(currentPage++, true);
            }
        };
        // The timer starts only after the handler and Runnable above exist, because its onFinish
        // posts them.
        startTimerforClassicBanner();
        titleIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages the user selects are written into the shared counter, so automatic paging
                // follows the user's choice.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void geteConsultDoctorDetails() {
        // Builds one filter request and reuses it for both the count call and the list call.
        checkIfEConsultDoctorExists(prepareEConsultDoctorDetailFilterRequest());
    }

    private void checkIfEConsultDoctorExists(EConsultDoctorDetailFilterRequest request) {
        // The stored token is sent with the Bearer scheme, as in the other direct Retrofit calls
        // here.
        String token = "Bearer " + prefManager.getEvsarenToken();
        Call<CallingResponse> call = MetamugClientNew.getClient().create(APIInterface.class).getEConsultDoctorSearchCount("application/json", token, request);
        call.enqueue(new Callback<CallingResponse>() {
            @Override
            public void onResponse(Call<CallingResponse> call, Response<CallingResponse> response) {
                if (response.isSuccessful()) {
                    // The response message carries the matching doctor count as a decimal string.
                    // A count above zero shows the list and fetches its rows; zero shows the "no
                    // e-consult" card instead. Unsuccessful responses and network failures leave
                    // both views as they were.
                    if (Integer.parseInt(response.body().getMessage()) > 0) {
                        // The list request reuses the same filter, so it returns the doctors that
                        // were counted.
                        callAPigettingEconsultDoctorList(request);
                        rvConsult.setVisibility(View.VISIBLE);
                        noEcosultFound.setVisibility(View.GONE);
                    } else {
                        rvConsult.setVisibility(View.GONE);
                        noEcosultFound.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CallingResponse> call, Throwable t) {

            }
        });
    }

    private EConsultDoctorDetailFilterRequest prepareEConsultDoctorDetailFilterRequest() {
        // The search is centred on the coordinates stored in preferences, with the radius bounded
        // by the strings "0" and "4000".
        EConsultDoctorDetailFilterRequest request = new EConsultDoctorDetailFilterRequest();
        request.setLat(prefManager.getLatitue());
        request.setLng(prefManager.getLongitude());
        request.setMinRadius("0");
        request.setMaxRadius("4000");
        // Long.valueOf throws NumberFormatException if the stored user id is not numeric text.
        request.setUserId(Long.valueOf(prefManager.getUserId()));
        request.setCityId(null);
        request.setPartnerSearchQuery("");
        return request;
    }

    private void callAPigettingEconsultDoctorList(EConsultDoctorDetailFilterRequest request) {
        String token = "Bearer " + prefManager.getEvsarenToken();
        Call<List<EConsultDoctorDetail>> call = MetamugClientNew.getClient().create(APIInterface.class).getEConsultDoctorSearchResult("application/json", token, request);
        call.enqueue(new Callback<List<EConsultDoctorDetail>>() {
            @Override
            public void onResponse(Call<List<EConsultDoctorDetail>> call, Response<List<EConsultDoctorDetail>> response) {
                // Only a successful, non-empty body fills the adapter; an empty list leaves the
                // strip without an adapter.
                if (response.isSuccessful()) {
                    eConsultDoctorDetailList = response.body();
                    if (!eConsultDoctorDetailList.isEmpty()) {
                        seteConsultData();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<EConsultDoctorDetail>> call, Throwable t) {

            }
        });
    }

    private void searchData() {
        // Sends the current field text with the stored location and user id; the presenter's
        // answer arrives in searchApiSuccess.
        homePresenter.hitServerForGettinSearchData(prefManager.getEvsarenToken(), searchText, prefManager.getLatitue(), prefManager.getLongitude(), prefManager.getUserId());
    }
    private void callIntentHealthCareProviderActivity() {
        // Opens the provider results in "search" mode across all service types, filtered by the
        // current text.
        Intent i = new Intent(getActivity(), HealtcareProviderDetailsAct.class);
        i.putExtra("ServiceType", "all");
        i.putExtra("partnerSearchQuery", searchText);
        i.putExtra("key", "search");
        startActivity(i);
    }

    private void dismissDialog() {
        try {
            // Dismisses only when showing, so repeated hideLoading calls are harmless; exceptions
            // are swallowed like in showProgressDialog.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ep) {
        }
    }

    private void setAllProviderService() {
        // Same cached-JSON pattern as setBannerData: an empty default or malformed JSON leaves an
        // empty list, and the strip shows no items.
        partnersData = new ArrayList<>();
        try {
            String data = sharedPreferences.getString("provider_type", "");
            Log.e("data", "data is---" + data.toString());
            if (data != null && !data.equals("")) {
                partnersData = new Gson().fromJson(data, new TypeToken<List<Partners>>() {
                }.getType());
            }
        } catch (com.google.gson.JsonSyntaxException ex) {
            ex.printStackTrace();
        }
        populatePartnerServices(partnersData);
    }

    public void populatePartnerServices(ArrayList<Partners> providerTypeList) {
        // A horizontal GridLayoutManager with span count 1 lays the items out as one scrolling
        // row.
        rvhealthProvider.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        provideradapter = new HealthProvidersAdapter(getActivity(), this);
        rvhealthProvider.setAdapter(provideradapter);
        provideradapter.setData(providerTypeList);
    }

    public void setPrescriptionDataPatientHealthRecords(List<HealthcareData> listPrescrption) {
        // Prescription records from the presenter; the adapter reports taps through
        // onPrescrptionCardClick.
        rvPrescrptions.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        adapterPrescrptions = new PrescriptionAdapter(getActivity(), this);
        rvPrescrptions.setAdapter(adapterPrescrptions);
        adapterPrescrptions.setDataAudioHealthRecords(listPrescrption);
    }

    public void setVaccinationBanner(List<RecipientsDTO> recipientsList) {
        // Collapses all recipients into one summary item carrying only the count. For example,
        // three recipients become a single item with list size 3, while null or empty input gives
        // the adapter an empty list.
        List<RecipientsDTOLocal> recipients = new ArrayList<>();
        if(!(recipientsList == null) && !recipientsList.isEmpty()){
            RecipientsDTOLocal recipientsSummary = new RecipientsDTOLocal();
            recipientsSummary.setListSize(recipientsList.size());
            recipients.add(recipientsSummary);
        }
        rvVacination.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        vaccinationnAdapter = new VaccinationAdapter(getActivity(), this);
        rvVacination.setAdapter(vaccinationnAdapter);
        vaccinationnAdapter.setData(recipients);
    }

    public void seteConsultData() {
        // Reads eConsultDoctorDetailList, so it must run after the list response has assigned it.
        rvConsult.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        consultAdapter = new eConsultAdapter(getActivity(), this);
        rvConsult.setAdapter(consultAdapter);
        consultAdapter.setData(eConsultDoctorDetailList);
    }

    public void setAudioDataPatientHealthRecords(List<HealthcareData> listAudio) {
        // Audio records; the adapter reports taps through onAudioCardClick.
        rvAudio.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        adapterAudio = new AudioAdapter(getActivity(), this);
        rvAudio.setAdapter(adapterAudio);
        adapterAudio.setDataAudioHealthRecords(listAudio);
    }

    public void setVideoDataPatientHealthRecords(List<HealthcareData> list) {
        // Educational video records, shown in the view with the reminder id; taps arrive in
        // onVideoCardClick.
        rvVideo.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        adapterVideo = new EducationalVideosAdapter(getActivity(), this);
        rvVideo.setAdapter(adapterVideo);
        adapterVideo.setDataAudioHealthRecords(list);
    }

    @Override
    public void profileClick(EConsultDoctorDetail eConsultDoctorDetail) {
        Intent i = new Intent(getActivity(), DoctorDetail.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", eConsultDoctorDetail);
        bundle.putString("city", eConsultDoctorDetail.getAddress().getCity());
        bundle.putString("lat", eConsultDoctorDetail.getAddress().getLat() + "");
        i.putExtra("doctor_detailsPOJO", bundle);
        getActivity().startActivity(i);
    }

    public void clearEditText() {
        // Clearing fires the watcher, which empties searchText; the icon is hidden here as well.
        searchProvider.getText().clear();
        cleartext.setVisibility(View.GONE);
    }

    @Override
    public void rowClick(EConsultDoctorDetail eConsultDoctorDetail) {
        Intent i = new Intent(getActivity(), DoctorDetail.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctor_details", eConsultDoctorDetail);
        bundle.putString("city", eConsultDoctorDetail.getAddress().getCity());
        bundle.putString("lat", eConsultDoctorDetail.getAddress().getLat() + "");
        i.putExtra("doctor_detailsPOJO", bundle);
        getActivity().startActivity(i);
    }

    @Override
    public void bookeConsultClick(EConsultDoctorDetail eConsultDoctorDetail) {
        Intent i = new Intent(getActivity(), CreateConsultActivity.class);
        Bundle bun = new Bundle();
        bun.putParcelable("doctor_details", eConsultDoctorDetail);
        bun.putString("city", eConsultDoctorDetail.getAddress().getCity());
        bun.putString("lat", eConsultDoctorDetail.getAddress().getLat() + "");
        i.putExtra("doctor_detailsPOJO", bun);
        getActivity().startActivity(i);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewall_e_consult:
                Intent i2 = new Intent(getActivity(), DoctorListActivity.class);
                getActivity().startActivity(i2);
                break;
            case R.id.viewall_health_provider:
                Intent i3 = new Intent(getActivity(), HealthProviderViewAll.class);
                getActivity().startActivity(i3);
                break;
            case R.id.reminder_viewall:
                Intent i4 = new Intent(getActivity(), VideoEducationViewAll.class);
                i4.putExtra("healthCareRecords", patientHealthcareData);
                getActivity().startActivity(i4);
                break;
            case R.id.audio_viewall:
                Intent i5 = new Intent(getActivity(), AudioInstrcutionViewAll.class);
                i5.putExtra("healthCareRecords", patientHealthcareData);
                getActivity().startActivity(i5);
                break;
            case R.id.prescrption_viewall:
                Intent i6 = new Intent(getActivity(), MyPrescrptionViewAll.class);
                i6.putExtra("healthCareRecords", patientHealthcareData);
                getActivity().startActivity(i6);
                break;
            case R.id.closePin:
                clearEditText();
                break;
        }
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void showLoading() {
        super.showLoading();
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        dismissDialog();
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void init() {

    }

    @Override
    public void loadPatientHealthcareRecords(PatientHealthcareData patientHealthcareData) {
        this.patientHealthcareData = patientHealthcareData;
        setPrescriptionDataPatientHealthRecords(patientHealthcareData.getPrescriptionData());
        setAudioDataPatientHealthRecords(patientHealthcareData.getAudioData());
        setVideoDataPatientHealthRecords(patientHealthcareData.getVideoData());

    }

    @Override
    public void searchApiSuccess(CallingResponse callingResponse) {
        // The message is parsed as a match count; any match opens the results screen and zero
        // shows a toast.
        if (Integer.parseInt(callingResponse.getMessage()) > 0) {
            callIntentHealthCareProviderActivity();
        } else {
            Toast.makeText(context, "No data found...", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onProviderClick(String displayName, int partnerTypeId, String typeCode) {
        if (isProviderClick) {
            if(partnerTypeId== Config.econsult_doctor_id){
                startActivity(new Intent(getActivity(), DoctorSpecialityViewAll.class));
            }else {
                Intent i = new Intent(getActivity(), HealtcareProviderDetailsAct.class);
                i.putExtra("partnerTypeId", partnerTypeId);
                i.putExtra("ServiceType", typeCode);
                i.putExtra("partnerSearchQuery", searchText);
                i.putExtra("key", "searchWithId");
                startActivity(i);
            }
            searchProvider.getText().clear();
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                isProviderClick = true;
                PermissionUtils.getLocationPermission(getActivity(), "1");
            } else {
                isProviderClick = true;
                if(partnerTypeId==Config.econsult_doctor_id){
                    startActivity(new Intent(getActivity(), DoctorSpecialityViewAll.class));
                }else {
                    Intent i = new Intent(getActivity(), HealtcareProviderDetailsAct.class);
                    i.putExtra("partnerTypeId", partnerTypeId);
                    i.putExtra("ServiceType", typeCode);
                    i.putExtra("partnerSearchQuery", searchText);
                    i.putExtra("key", "searchWithId");
                    startActivity(i);
                }
                searchProvider.getText().clear();
            }
        }
    }

    @Override
    public void openPrescrption(String testReportUrl) {

    }

    @Override
    public void playAudio(String audioPath) {

    }

    @Override
    public void playVideo(String videoPath) {
    }

    @Override
    public void onPrescrptionCardClick(HealthcareData record) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(getActivity(), "1");
        } else {
            Intent intent = new Intent(getContext(), DisplayPrescription.class);
            intent.putExtra("prescription", record);
            intent.putExtra("patientHealthcare", patientHealthcareData);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onVideoCardClick(String videoPath, String videoId) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(getActivity(), "1");
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            MediaDialogFrgament mediaDialogFrgament = MediaDialogFrgament.newInstance(videoPath, videoId);
            mediaDialogFrgament.show(fm, "fragment_video_name");
        }
    }

    @Override
    public void onAudioCardClick(HealthcareData record) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.getStoragePermission(getActivity(), "1");
        } else {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            AudioDialogFragment audioDialogFragment = AudioDialogFragment.newInstance(record);
            audioDialogFragment.show(fm, "fragment_edit_name");
        }
    }

    @Override
    public void cardclick() {
        Intent intent = new Intent(context, ActivityPatientRegistration.class);
        context.startActivity(intent);

    }

    public Context getActivContext() {
        // Prefers the hosting activity and falls back to getContext when detached.
        if (getActivity() != null) {
            return getActivity();
        } else {
            return getContext();
        }
    }

    private void setVaccineModuleData(List<Banner> list) {
        // Same URL extraction as setBannerData. The caller ensures the list is non-null, but an
        // empty list gives zero pages.
        String url[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            url[i] = list.get(i).getUrl().trim();
        }
        viewPagerAdapterForVaccine = new ViewPagerAdapterForVaccine(getContext(), url);
        // dpToPx reads the activity's resources, so the 8 dp page gap is applied only while
        // attached.
        if (getActivity() != null) {
            viewPagerBannervaccine.setPageMargin(dpToPx(8));
        }
        viewPagerBannervaccine.setAdapter(viewPagerAdapterForVaccine);
        indicatorvaccine.setViewPager(viewPagerBannervaccine);
        NUM_PAGES2 = list.size();
        handlerForVaccineBanner = new Handler();
        UpdatceForVaccineBanner = new Runnable() {
            public void run() {
                // Same wrap and post-increment cycle as the classic Runnable, using the vaccine
                // counters.
                if (currentPage2 == NUM_PAGES2) {
                    currentPage2 = 0;
                }
                viewPagerBannervaccine.setCurrentItem(currentPage2++, true);
            }
        };
        // Each call starts a new vaccine timer after the handler and Runnable for it have been
        // assigned.
        startTimerforvaccine();
        indicatorvaccine.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // User swipes update the vaccine counter, as in the classic banner.
                currentPage2 = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public int dpToPx(int dp) {
        // Scales by horizontal physical dpi over DENSITY_DEFAULT (160) and rounds. For example, at
        // xdpi 320, 8 dp becomes 16 px.
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    private void getCovidMemberRegList() {
        // The user id is read again from preferences here and shadows the field.
        String token = "Bearer " + prefManager.getEvsarenToken();
        String userId = prefManager.getUserId();
        Call<Registration> call = MetamugClientNew.getClient().create(APIInterface.class).getcovidMemberRegistrationList(token, userId, "1");
        call.enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Call<Registration> call, Response<Registration> response) {
                // Non-empty recipients show the summary card and hide the banner pager. A
                // registration with no recipients, or no registration at all, shows the banner
                // pager when the body carries a banner list. Otherwise, and on unsuccessful
                // responses, visibility is unchanged.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().getRegistration() != null) {
                        if (!response.body().getRegistration().getRecipientsList().isEmpty()) {
                            List<RecipientsDTO> recipientsList = response.body().getRegistration().getRecipientsList();
                            rvVacination.setVisibility(View.VISIBLE);
                            viewPagerBannervaccine.setVisibility(View.GONE);
                            setVaccinationBanner(recipientsList);
                        } else if (response.body().getBannerList() != null) {
                            // This branch runs only with a non-null banner list, because
                            // setVaccineModuleData reads its size.
                            setVaccineModuleData(response.body().getBannerList());
                            rvVacination.setVisibility(View.GONE);
                            viewPagerBannervaccine.setVisibility(View.VISIBLE);
                        }
                    } else if (response.body() != null && response.body().getBannerList() != null) {
                        setVaccineModuleData(response.body().getBannerList());
                        rvVacination.setVisibility(View.GONE);
                        viewPagerBannervaccine.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Registration> call, Throwable t) {
                // Network failures are only logged; the vaccine area keeps whatever state it had.
                Log.v(TAG, "Failure  response" + t.toString());
            }
        });
    }
}
