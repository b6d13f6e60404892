/*
 * Shows the user's referral ("introduce") code, lets them enter the code of the person who
 * referred them, and lists the users who entered their code. onCreate sets up the toolbar and
 * views. It then calls loadDeviceCode, which derives the user's own code from the device id,
 * asking for the phone-state permission first if needed. That code is stored in SharedPref, and
 * loadIntroducers is called; its result drives both the list and the upgrade button. SharedPref is
 * created lazily by ensureSharedPref and shared by every handler, and the code it holds is what
 * the submit and list requests send.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterIntroducer;
import com.soltezo.amirb938.smartplanning.ApiService;
import com.soltezo.amirb938.smartplanning.DataModel.DMIntroduce;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.List;

public class IntroduceToFriendsActivity extends AppCompatActivity {

    private Toolbar toolbar ;

    private RecyclerView friendsList ;

    private TextView titleYourCode ;
    private TextView yourCode ;
    private TextView friendsTitle ;
    private TextView friendsDescription ;



    private EditText introduceCodeInput ;
    private Button submitButton ;
    private ImageButton copyButton ;
    private ImageButton shareButton ;
    private ImageButton refreshButton ;
    private CardView introduceCard ;

    /**
     * Filled by loadTextSizes from the big-font preference and applied to the titles, the code,
     * the input and the submit button.
     */
    public int textSize;

    /**
     * Filled from the small-font preference; only the friends description uses it.
     */
    public int descriptionTextSize;

    /**
     * Cached by loadTypeface, so the font is loaded once even though setupToolbar and
     * applyTypefaces both ask for it.
     */
    private Typeface typeface;

    private RecyclerViewAdapterIntroducer adapter ;

    private ProgressBar updateProgress ;
    private ProgressBar submitProgress ;

    /**
     * Created on first use by ensureSharedPref. The submit and upgrade listeners read it directly.
     * They rely on the setup calls in onCreate having created it before any click can arrive.
     */
    private SharedPref sharedPref ;

    private Button freeUpgradeButton ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_to_friends);


        // Order matters. Views must be bound before listeners, fonts and sizes touch them. The
        // device code is loaded last because it fills yourCode and starts the request whose result
        // uses adapter and freeUpgradeButton.
        setupToolbar();

        bindViews();

        setupListeners();
        applyTypefaces();
        applyTextSizes();
        setupRecyclerView();
        hideIntroduceCardIfNeeded();

        loadDeviceCode();
        updateUpgradeButton() ;





    }

    /**
     * Only disables and relabels the button when the account is already premium; whether the
     * button is visible is decided separately by displayIntroducers.
     */
    private void updateUpgradeButton () {
        ensureSharedPref();
        if (sharedPref.isPremiumAccount()){
            freeUpgradeButton.setEnabled(false);
            freeUpgradeButton.setText("نسخه طلایی");
        }
    }

    /**
     * All listeners are attached while sharedPref may still be null; the handlers only run later,
     * after onCreate has created it.
     */
    private void setupListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myCode is the code loadDeviceCode saved. Comparing it with the typed text stops
                // a user naming themselves as their own referrer.
                final String myCode = sharedPref.getMyIntroduceCode() ;
                final String introduceCodeInputString = introduceCodeInput.getText().toString();
                if (myCode.equals(introduceCodeInputString)){
                    FancyToast.makeText(IntroduceToFriendsActivity.this, "نمی توانید کد خود را به عنوان کد معرف وارد کنید", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                }else {
                    // Empty input does nothing: no request is made and no message is shown.
                    if (introduceCodeInputString == null || introduceCodeInputString.isEmpty()){

                    }else {
                        // The progress bar is hidden again in the callback or in the catch block,
                        // whichever ends the request.
                        submitProgress.setVisibility(View.VISIBLE);
                        try {
                            ApiService apiSerive = new ApiService(IntroduceToFriendsActivity.this);
                            apiSerive.introduceUser(myCode, introduceCodeInputString, new ApiService.OnIntroduceComplete() {
                                @Override
                                public void onIntroduceResult(int resultCode) {
                                    submitProgress.setVisibility(View.GONE);
                                    ensureSharedPref();
                                    // Result 0 is a failure the user may retry, 1 records the
                                    // referrer and 2 means one was already recorded. Both 1 and 2
                                    // set the introducePerson flag, so hideIntroduceCardIfNeeded
                                    // keeps the card hidden on later visits. Any other code only
                                    // hides the progress bar.
                                    switch (resultCode) {
                                        case 0:

                                            FancyToast.makeText(IntroduceToFriendsActivity.this, "خطا در ثبت اطلاعات، لطفا مجددا تلاش فرمایید", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();

                                            break;
                                        case 1:
                                            FancyToast.makeText(IntroduceToFriendsActivity.this, "معرف شما با موفقیت ثبت شد", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();

                                            sharedPref.setIntroducePerson(true);
                                            introduceCard.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            FancyToast.makeText(IntroduceToFriendsActivity.this, "شما قبلا معرف خود را ثبت نموده اید", FancyToast.LENGTH_LONG, FancyToast.ERROR, false).show();

                                            sharedPref.setIntroducePerson(true);

                                            introduceCard.setVisibility(View.GONE);

                                            break;
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                            submitProgress.setVisibility(View.GONE);
                            FancyToast.makeText(IntroduceToFriendsActivity.this, "خطا در ثبت اطلاعات، لطفا مجددا تلاش فرمایید", FancyToast.LENGTH_LONG, FancyToast.WARNING, false).show();
                        }
                    }
                }


            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIntroducers();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Copies the code as shown on screen, so before a device code is derived this is
                // whatever text the layout holds.
                ClipData clipData = ClipData.newPlainText("introduce_code", yourCode.getText().toString());

                clipboardManager.setPrimaryClip(clipData);

                FancyToast.makeText(IntroduceToFriendsActivity.this, "کد معرف شما با موفقیت کپی شد", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureSharedPref();
                // The message ends with the stored introduce code so the recipient can enter it as
                // their referrer.
                final String content = "\u200f«ویدا | برنامه ریزی درسی هوشمند» را در بازار اندروید ببین:\n" +
                        "http://cafebazaar.ir/app/?id=com.example.smartplanning&ref=share\n" +
                        "کد معرف من  : "+sharedPref.getMyIntroduceCode();
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntent.setType("text/plain");

                // A chooser, titled with the share_using string, lets the user pick which app
                // sends the plain-text message.
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));
            }
        });

        freeUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the premium flag in local preferences. updateUpgradeButton reads the same
                // flag on the next visit and disables the button from the start.
                sharedPref.setPremiumAccount(true);
                FancyToast.makeText(IntroduceToFriendsActivity.this, "با موفقیت به نسخه طلایی ارتقا داده شد", FancyToast.LENGTH_LONG, FancyToast.SUCCESS, false ).show();
                freeUpgradeButton.setEnabled(false);
                freeUpgradeButton.setText("نسخه طلایی فعال گردید");
            }
        });

    }

    /**
     * Fetches the users who entered this device's code. Called after loadDeviceCode stores the
     * code, from the refresh button and from the snackbar's retry action. A false status and a
     * thrown exception both end in the indefinite no-internet snackbar.
     */
    private void loadIntroducers(){
        updateProgress.setVisibility(View.VISIBLE);

        ensureSharedPref();

        ApiService apiService = new ApiService(IntroduceToFriendsActivity.this);
        try {
            apiService.getWhoIntroducedMe(sharedPref.getMyIntroduceCode(), new ApiService.OnWhoIntroducedMe() {
                @Override
                public void onIntroducersReceived(List<DMIntroduce> result, boolean status) {
                    updateProgress.setVisibility(View.GONE);
                    if (status){
                        displayIntroducers(result);
                    }else {
                        showNoInternetSnackbar();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            updateProgress.setVisibility(View.GONE);
            showNoInternetSnackbar();
        }

    }

    /**
     * Reads the flag set when a submit returns result 1 or 2.
     */
    private void hideIntroduceCardIfNeeded () {
        ensureSharedPref();
        if (sharedPref.isIntroducePerson()){
            introduceCard.setVisibility(View.GONE);
        }
    }
    /**
     * adapter starts empty and is filled by displayIntroducers once the list request succeeds.
     */
    private void setupRecyclerView() {
        adapter = new RecyclerViewAdapterIntroducer(this);

        friendsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        friendsList.setAdapter(adapter);


        ApiService service = new ApiService(IntroduceToFriendsActivity.this);
        
    }

    /**
     * The upgrade button appears only at five or more introducers: four entries hide it, five show
     * it. The list is handed to the adapter as received.
     */
    private void displayIntroducers (List<DMIntroduce> introduces){
        if (introduces.size() >= 5){
            freeUpgradeButton.setVisibility(View.VISIBLE);
        }else {
            freeUpgradeButton.setVisibility(View.GONE);
        }
        adapter.setIntroducers(introduces);
    }




    /**
     * setTextSize with a plain number uses scaled-pixel units, so the stored sizes are read as sp.
     */
    private void applyTextSizes() {
        loadTextSizes();
        titleYourCode.setTextSize(textSize);
        yourCode.setTextSize(textSize);
        friendsTitle.setTextSize(textSize);
        friendsDescription.setTextSize(descriptionTextSize);

        introduceCodeInput.setTextSize(textSize);
        submitButton.setTextSize(textSize);
    }

    private void applyTypefaces() {
        loadTypeface();
        titleYourCode.setTypeface(typeface);
        yourCode.setTypeface(typeface);
        friendsTitle.setTypeface(typeface);
        friendsDescription.setTypeface(typeface);

        introduceCodeInput.setTypeface(typeface);
        submitButton.setTypeface(typeface);
    }

    private void bindViews() {
        friendsList  = (RecyclerView) findViewById(R.id.reccler_view_my_friend);
        titleYourCode = (TextView) findViewById(R.id.txt_title_your_code);
        yourCode = (TextView) findViewById(R.id.txt_your_code);
        friendsTitle = (TextView) findViewById(R.id.txt_friends);
        friendsDescription = (TextView) findViewById(R.id.txt_friends_des);
        introduceCodeInput = (EditText) findViewById(R.id.etxt_introduce_code);
        submitButton = (Button) findViewById(R.id.btn_submit_introduce_code);
        copyButton = (ImageButton) findViewById(R.id.imgbtn_copy_to_clip);
        shareButton = (ImageButton) findViewById(R.id.imgbtn_share);
        refreshButton = (ImageButton) findViewById(R.id.imgbtn_refresh);
        introduceCard = (CardView) findViewById(R.id.card_view_introduce_code);
        updateProgress = (ProgressBar) findViewById(R.id.pb_update_introducer);
        submitProgress = (ProgressBar) findViewById(R.id.pb_submit_introduce_code);
        freeUpgradeButton = (Button) findViewById(R.id.btn_free_upgrade_to_premium);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Gives the toolbar's TextView children, such as the title, the chosen font. loadTypeface
        // only loads on the first pass; later passes reuse the cached value.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                loadTypeface();
                ((TextView) toolbar.getChildAt(i)).setTypeface(typeface);
            }
        }


        Tools.styleActivity(this);
    }
    private void loadTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
        }

    }
    /**
     * The stored sizes are cast to int before being kept in the public fields.
     */
    private void loadTextSizes() {
        ensureSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        descriptionTextSize = (int) sharedPref.getSmallFontSize();
    }

    private void ensureSharedPref() {
        if (sharedPref == null){
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Request code 2 is what onRequestPermissionsResult matches in order to run loadDeviceCode
     * again. Below API 23 nothing is requested, because permissions are granted at install there.
     */
    private void requestPhoneStatePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a grant retries. If the user refuses, no code is shown and the introducer
                // list is never loaded.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    loadDeviceCode();
                }

            }
        }

    /**
     * Needs READ_PHONE_STATE. Without it the method requests the permission and returns; it is
     * called again from onRequestPermissionsResult on a grant.
     */
    private void loadDeviceCode(){
        TelephonyManager tManager = (TelephonyManager) getSystemService
                (Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPhoneStatePermission();
            return;
        }
        String uid = tManager == null ? null : tManager.getDeviceId();
        // No telephony, or a platform that hides the id: no code, as when the permission is refused
        if (uid == null) {
            return;
        }

        // The introduce code is the sum of two halves of the device id, read in base 16 where they hold hex digits (an MEID)
        int radix = uid.substring(1).matches("[0-9]+") ? 10 : 16;
        // The first character of the id is skipped: characters 1 to 7 form one number and
        // everything from 8 onward forms the other, so the id must be at least 8 characters long.
        // For example, "012345670000001" is all digits after its first character, so base 10 gives
        // 1234567 + 1 = 1234568.
        int code1 = Integer.parseInt(uid.substring(1, 8), radix);
        int code2 = Integer.parseInt(uid.substring(8, uid.length()), radix);

        String code = String.valueOf(code1 + code2);
        yourCode.setText(code);
        ensureSharedPref();
        // Storing the code lets the submit, share and list requests read it from SharedPref.
        sharedPref.setMyIntroduceCode(code);
        loadIntroducers();
    }

    /**
     * The snackbar stays until its action is used. The retry calls loadIntroducers again, which
     * shows the progress bar and may raise another snackbar.
     */
    private void showNoInternetSnackbar(){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "لطفا از اتصال خود به اینترنت مطمئن شوید", Snackbar.LENGTH_INDEFINITE).setAction("تلاش دوباره", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadIntroducers();
            }
        }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();

    }


}
