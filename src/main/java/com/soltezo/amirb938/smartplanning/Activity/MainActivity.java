/*
 * Runs the app's home screen. onCreate seeds the default daily sentences on first launch, binds
 * the views, wires the click handlers and applies the stored font and text sizes. onStart and
 * onResume then refresh the welcome line, the counter-day card, the fonts and the premium badge.
 * Premium status comes either from the stored preference or, when the Cafe Bazaar app is present
 * and the device is online, from IabHelper setup and an inventory query; purchase results come
 * back through onActivityResult. SharedPref and MyDataBase are created lazily by ensurePref and
 * ensureDataBase, and one contact dialog held in fields carries both the feedback form and the
 * star rating.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterCounterDayMainMenu;
import com.soltezo.amirb938.smartplanning.ApiService;
import com.soltezo.amirb938.smartplanning.Data.DataGenerator;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.CheckInstallPatcher;
import com.soltezo.amirb938.smartplanning.MyUtils.CheckInternetConnection;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.MyUtils.ViewAnimation;
import com.soltezo.amirb938.smartplanning.R;
import com.soltezo.amirb938.smartplanning.util.IabHelper;
import com.soltezo.amirb938.smartplanning.util.IabResult;
import com.soltezo.amirb938.smartplanning.util.Inventory;
import com.soltezo.amirb938.smartplanning.util.Purchase;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * <p>
 * Main screen of the application.
 * This activity acts as the central navigation hub, providing access to all major app features.
 * It handles:
 * - Applying the user's font and text sizes.
 * - Displaying daily sentences and counter-day widgets.
 * - In-app billing for a premium version using `IabHelper`.
 * - First-time user tutorial guidance.
 * - Sending contact-us feedback to the server.
 * </p>
 *
 * @see NavigationView.OnNavigationItemSelectedListener For handling navigation drawer selections.
 * @see View.OnClickListener For handling clicks on various views.
 * @see IabHelper.OnIabSetupFinishedListener ,  IabHelper.QueryInventoryFinishedListener For billing callbacks.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener {

    /**
     * Static slot written by loadTypeface and read by every apply method, so loadTypeface must run
     * before those methods set fonts. Because the field is static, it is shared by all instances
     * of this class and is overwritten by the most recent load.
     */
    public static Typeface typeface;
    private TextView lessonStudyTypeDesText;
    private TextView titleSentenceText;
    private TextView dailySentenceText;
    private TextView widgetDayText;
    private TextView widgetDayDesText;
    private ImageButton showAllButton;
    private ImageButton nextSentenceButton;
    private ImageButton previousSentenceButton;
    private ImageButton favSentenceButton;
    private ImageButton toggleTextButton;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayout contactUsLayout;
    private LinearLayout counterDayLayout;
    private LinearLayout settingLayout;
    private LinearLayout notificationLayout;
    private LinearLayout aboutLayout;
    private LinearLayout commentLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout helpLayout;
    private LinearLayout studyTypeLayout;
    private LinearLayout introduceFriendLayout;
    private TextView contactUsText;
    private TextView mainAboutText;
    private TextView mainSettingText;
    private TextView mainSettingDesText;
    private TextView mainNotifText;
    private TextView mainNotifDesText;
    private TextView submitCommentText;
    private TextView submitCommentDesText;
    private TextView bottomMeText;
    private TextView upgradeText;
    private TextView helpText;
    private TextView upgradeDesText;
    private TextView introduceFriendText;
    private TextView introduceFriendDesText;
    /**
     * Assigned only by setupBilling and set back to null in onDestroy, so it stays null on any run
     * where billing setup was not reached.
     */
    private IabHelper billingHelper;
    private CoordinatorLayout coordinatorLayout;
    private ImageButton upgradeButton;
    private DrawerLayout drawerLayout;
    private TextView messageTitleText;
    private Button sendMessageButton;
    private Button cancelMessageButton;
    private EditText messageEditText;
    private TextView welcomeText;
    private RecyclerView counterDayRecyclerView;
    private CardView counterDayCardView;
    private ProgressDialog progressDialog;
    /**
     * Sizes passed to TextView.setTextSize with a plain number, which Android treats as scaled
     * pixels (sp). They are filled by loadTextSizes and also drive the tutorial title and
     * description sizes.
     */
    public int textSize;
    public int smallTextSize;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Rebuilt on every setRating call from star1 to star5, which always point at the views of the
     * most recently created contact dialog.
     */
    private List<ImageView> starImages;
    /**
     * Replaced on every showContactDialog call; the send, cancel and rating handlers all dismiss
     * whichever dialog this field holds at that moment.
     */
    private Dialog contactDialog;
    private SharedPref pref;
    /**
     * Position in the shuffled sentence list. It is a float only because showSentence takes a
     * float step, and it is cast back to int for indexing.
     */
    private float sentenceIndex = 0;
    /**
     * True for two seconds after the first back press; while it is true, the next press leaves the
     * screen.
     */
    private boolean backPressedOnce = false;
    private MyDataBase dataBase;
    private View expandTextLayout;
    private NestedScrollView scrollView;
    private LinearLayout myPlanButton;
    private LinearLayout timesButton;
    private LinearLayout lessonButton;
    private ImageButton myPlanImageButton;
    private ImageButton timesImageButton;
    private ImageButton lessonImageButton;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    private TextView headerText;
    private TextView lessonStudyTypeText;
    /**
     * Mirrors the badge state last drawn by showPremiumVersion or showFreeVersion; the persisted
     * copy lives in SharedPref.
     */
    private boolean premium = false;
    private boolean hasUserName = false;

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     *     previously being shut down then this Bundle contains the data it most
     *     recently supplied in {@link #onSaveInstanceState}. <b>Note: Otherwise it is null.</b>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Preferences are needed first. The stepper is only started here, because startActivity
        // returns at once, so onCreate still builds this screen underneath it.
        ensurePref();
        if (pref.isFristStartForStepper()) {
            openStepper();
        }
        // Seeding has to come before setupDailySentences, so that the very first launch already
        // has sentences to shuffle and show.
        initData();
        // Views must be bound before the listener, text, font and size calls below, since all of
        // them use these fields.
        bindViews();
        setClickListeners();
        setupDailySentences();
        applyTypeface();
        applyTextSizes();
        setupToolbar();
        setVersionText();
        showTutorialIfNeeded();

        // Billing is only consulted when the Cafe Bazaar app is installed; without it, the stored
        // premium flag checked a few lines below is the only source.
        if (isBazaarInstalled(this)){
            checkPurchaseStatus();
        }

        if (!pref.getEmail().isEmpty()) {
            hasUserName = true;
        }

        // The keys arrive later through callbacks and are only written to preferences. An
        // exception thrown while starting the requests is printed, and startup goes on.
        if (CheckInternetConnection.isInternetConnected(this)){
            try {
                fetchApiKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ensurePref();
        // Re-reads the stored flag so the gold badge shows at once, even when billing is skipped
        // or its answer is still pending.
        if (pref.isPremiumAccount()){
            showPremiumVersion();
        }

        // The section starts expanded, because bindViews makes it visible and the arrow starts at
        // rotation 0. A single toggle therefore collapses it when the user last chose to hide it.
        if (!pref.isDailySentenceShow()){
            toggleExpand(toggleTextButton);
        }
        // Zero means no code is stored yet. nextInt(1000000000) yields 0 to 999999999, so the code
        // falls between 1000000000 and 1999999999: always ten digits and below Integer.MAX_VALUE
        // (2147483647). Once stored it is never generated again, and it is sent with every contact
        // message.
        if (pref.getPersonalCode() == 0){
            int code  = 1000000000 + new Random().nextInt(1000000000) ;
            pref.setPersonalCode(code);
        }

    }


    /**
     * Rebuilds the counter-day card from the database: it reads every counter day, keeps those
     * whose getShowInDesktop() is 1, and hides the whole card when none qualify. It runs from
     * onStart, onResume and after a deletion, so the card reflects the database at each of those
     * moments.
     */
    private void setupCounterDayList() {
        RecyclerViewAdapterCounterDayMainMenu adapter = new RecyclerViewAdapterCounterDayMainMenu(this, new RecyclerViewAdapterCounterDayMainMenu.OnCounterDayAction() {

            @Override
            public void onDeleted() {
                // A deletion inside the adapter triggers a full rebuild, which also hides the card
                // when the last visible item was removed.
                setupCounterDayList();
            }

            @Override
            public void onEdit(DMCounterDay item) {
                // Editing opens the general counter-day screen; the tapped item is not passed
                // along.
                openActivity(CounterDayActivity.class);
            }
        });

        counterDayRecyclerView.setAdapter(adapter);

        ensureDataBase();
        List<DMCounterDay> counterDayList = dataBase.getAllCounterDays();


        List<DMCounterDay> currentItemList = new ArrayList<>();
        // Example: stored items flagged 1, 0, 1 give a two-row list; if every item is flagged 0
        // the list is empty and the card below goes GONE.
        for (int i = 0; i < counterDayList.size(); i++) {
            if (counterDayList.get(i).getShowInDesktop() == 1) {
                currentItemList.add(counterDayList.get(i));
            }
        }

        adapter.setItems(currentItemList);

        counterDayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        counterDayRecyclerView.setAdapter(adapter);
        if (currentItemList.size() <= 0) {
            counterDayCardView.setVisibility(View.GONE);
        } else {
            counterDayCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests two keys from the server with argument 1. Each key is stored only when it arrives
     * non-null and non-empty, so a failed or blank reply keeps the key saved earlier.
     */
    private void fetchApiKeys() {
        ensurePref();
        ApiService apiService = new ApiService(MainActivity.this);
        apiService.getTapsellKey(1, new ApiService.OnTapsellKeyRecived() {
            @Override
            public void onKeyReceived(String key) {
                if (key != null && !key.isEmpty()) {
                    pref.setTapsellKey(key);
                }
            }
        });

        apiService.getCafebazaarKey(1, new ApiService.OnCafebazaarKeyRecived() {
            @Override
            public void onKeyReceived(String key) {
                if (key != null && !key.isEmpty()) {
                    pref.setCafeBazarKey(key);
                }
            }
        });
    }

    /**
     * Sets the version name of the application in the UI.
     */
    private void setVersionText() {
        // The label text, version number included, is a fixed literal rather than being read from
        // the package info.
        mainAboutText.setText("\u062f\u0631\u0628\u0627\u0631\u0647\u0654 \u0648\u06cc\u062f\u0627 2.8.3");
    }

    /**
     * Unless a patcher app is installed, checks the premium status: through the billing
     * service when online, otherwise from the stored preference.
     */
    private void checkPurchaseStatus() {
        // If CheckInstallPatcher finds any listed package, nothing happens here at all: neither
        // billing nor the stored flag is consulted. Offline, the stored flag picks one of the two
        // badge states. Online, the answer comes later through onIabSetupFinished and
        // onQueryInventoryFinished.
        try {
            if (!CheckInstallPatcher.isAnyPackageInstalled(this)) {
                if (CheckInternetConnection.isInternetConnected(this)) {
                    setupBilling();
                } else {
                    ensurePref();
                    if (pref.isPremiumAccount()) {
                        showPremiumVersion();
                    } else {
                        showFreeVersion();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the tutorial hints if it's the first time the user has opened this activity.
     */
    private void showTutorialIfNeeded() {
        ensurePref();
        // The flag is cleared only when the user taps the third step's target. Leaving the screen
        // earlier keeps it set, so the tutorial starts again on the next creation.
        if (pref.isFristOpenHelpMainActivity()) {
            showStepOne();
        }
    }

    /**
     * Applies the text sizes from user preferences to all relevant TextViews.
     */
    private void applyTextSizes() {
        // Sizes are reloaded from preferences each time, so a change made in the settings screen
        // applies when this screen comes back.
        loadTextSizes();
        step1Text.setTextSize(textSize);
        step2Text.setTextSize(textSize);
        step3Text.setTextSize(textSize);
        headerText.setTextSize(textSize);
        titleSentenceText.setTextSize(textSize);
        lessonStudyTypeText.setTextSize(textSize);
        lessonStudyTypeDesText.setTextSize(smallTextSize);
        dailySentenceText.setTextSize(textSize);
        widgetDayText.setTextSize(textSize);
        widgetDayDesText.setTextSize(smallTextSize);
        mainAboutText.setTextSize(textSize);
        contactUsText.setTextSize(textSize);
        mainSettingText.setTextSize(textSize);
        mainSettingDesText.setTextSize(smallTextSize);
        mainNotifText.setTextSize(textSize);
        mainNotifDesText.setTextSize(textSize);
        submitCommentText.setTextSize(textSize);
        submitCommentDesText.setTextSize(smallTextSize);
        bottomMeText.setTextSize(smallTextSize);
        helpText.setTextSize(textSize);
        upgradeText.setTextSize(textSize);
        upgradeDesText.setTextSize(smallTextSize);
        introduceFriendText.setTextSize(textSize);
        introduceFriendDesText.setTextSize(smallTextSize);

    }

    /**
     * Loads the two text sizes from shared preferences.
     */
    private void loadTextSizes() {
        ensurePref();
        // The (int) casts drop any fraction of the stored value; for example, 15.7 would become
        // 15.
        textSize = (int) pref.getBigFontSize();
        smallTextSize = (int) pref.getSmallFontSize();
    }

    /**
     * Refreshes fonts, text sizes, premium state and the counter-day list when the activity resumes.
     */
    @Override
    protected void onResume() {
        // Coming back from settings or purchase screens re-applies fonts and sizes and re-runs the
        // purchase check.
        super.onResume();
        applyTypeface();
        applyTextSizes();
        if (isBazaarInstalled(this)){
            checkPurchaseStatus();
        }
        ensurePref();

        // The stored flag is checked again, so the gold badge appears even when billing was
        // skipped or failed.
        if (pref.isPremiumAccount()){
            showPremiumVersion();
        }

        // Counter days may have been added, edited or hidden in other screens, so the card is
        // rebuilt.
        setupCounterDayList();
    }


    /**
     * Applies the selected typeface from user preferences to all relevant TextViews.
     */
    private void applyTypeface() {
        // loadTypeface has to run first, because every view below reads the static field it sets.
        loadTypeface();
        step1Text.setTypeface(typeface);
        step2Text.setTypeface(typeface);
        step3Text.setTypeface(typeface);
        headerText.setTypeface(typeface);
        titleSentenceText.setTypeface(typeface);
        lessonStudyTypeText.setTypeface(typeface);
        lessonStudyTypeDesText.setTypeface(typeface);
        dailySentenceText.setTypeface(typeface);
        widgetDayText.setTypeface(typeface);
        widgetDayDesText.setTypeface(typeface);
        contactUsText.setTypeface(typeface);
        mainAboutText.setTypeface(typeface);
        mainSettingText.setTypeface(typeface);
        mainSettingDesText.setTypeface(typeface);
        mainNotifText.setTypeface(typeface);
        mainNotifDesText.setTypeface(typeface);
        submitCommentText.setTypeface(typeface);
        submitCommentDesText.setTypeface(typeface);
        bottomMeText.setTypeface(typeface);
        upgradeText.setTypeface(typeface);
        helpText.setTypeface(typeface);
        upgradeDesText.setTypeface(typeface);
        introduceFriendText.setTypeface(typeface);
        introduceFriendDesText.setTypeface(typeface);
    }


    /**
     * Sets click listeners for the main navigation buttons and menu items.
     * Each button/item is associated with a specific action, such as opening another activity
     * or showing a dialog, to guide the user through the app's features.
     */
    private void setClickListeners() {
        // The bottom text opens the app's store page with a view intent; the comment entry further
        // down opens the rating intent instead.
        bottomMeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBazaarPage();
            }
        });

        // The text layouts and image buttons open the same three screens. The image buttons are
        // the tutorial targets, so tapping a target in normal use behaves like tapping the larger
        // layout.
        lessonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(DefineLessonsActivity.class);
            }
        });

        timesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GetFreeTimePlainActivity.class);
            }
        });

        myPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SmartPlanningActivity.class);
            }
        });

        lessonImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(DefineLessonsActivity.class);
            }
        });

        timesImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(GetFreeTimePlainActivity.class);
            }
        });

        myPlanImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SmartPlanningActivity.class);
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingActivity.class);
            }
        });

        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(AboutActivity.class);
            }
        });

        counterDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CounterDayActivity.class);
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBazaarRating();
            }
        });

        // A purchase is offered only when the store app is present. startPurchase then depends on
        // billingHelper having been created by setupBilling during checkPurchaseStatus.
        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBazaarInstalled(MainActivity.this)) {
                    startPurchase();
                } else {
                    FancyToast.makeText(MainActivity.this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the top before replaying the tutorial; the drawer's help item
                // runs the same two steps.
                scrollView.scrollTo(0, 0);
                showStepOne();
            }
        });

        studyTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(StudyCoursesTypeActivity.class);
            }
        });

        introduceFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(IntroduceToFriendsActivity.class);
            }
        });

        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContactDialog();
            }
        });
    }

    /**
     * A plain explicit launch with no extras. Most navigation in this class goes through it; the
     * sentence list button and the stepper build their intents directly.
     */
    private void openActivity(Class<?> className) {
        startActivity(new Intent(MainActivity.this, className));
    }


    /**
     * Loads all daily sentences from the database and sets up the UI to navigate through them.
     * It includes functionality for browsing sentences, marking them as favorites,
     * opening the full list and toggling the sentence section.
     */
    private void setupDailySentences() {
        ensureDataBase();
        final List<DMDailySentence> sentences = dataBase.getAllDailySentences();
        // The list is shuffled in place once per onCreate, so the order differs between launches.
        // All the handlers below share this list instance and the sentenceIndex field.
        Collections.shuffle(sentences);
        // A step of 0 shows the sentence at the current index, which is 0 on a freshly created
        // activity.
        showSentence(sentences, 0);

        nextSentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step of +1 moves forward and wraps to the first sentence after the last; -1 in
                // the previous handler wraps the other way.
                showSentence(sentences, 1);
            }
        });

        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DailySentenceActivity.class);
                startActivity(intent);
            }
        });

        previousSentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSentence(sentences, -1);
            }
        });

        toggleTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section state and the stored preference are flipped together, so the next
                // onCreate collapses the section if the user hid it.
                toggleExpand(toggleTextButton);
                ensurePref();
                pref.setDailySentenceShow(!pref.isDailySentenceShow());

            }
        });

    }


    /**
     * Binds program's variables to their corresponding views in the UI.
     */
    private void bindViews() {
        counterDayCardView = (CardView) findViewById(R.id.card_view_counter_day_recycler_view);
        counterDayRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_counter_day_main_menu);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        myPlanButton = (LinearLayout) findViewById(R.id.btn_ac_my_plan);
        timesButton = (LinearLayout) findViewById(R.id.btn_ac_times);
        lessonButton = (LinearLayout) findViewById(R.id.btn_ac_lesson);
        myPlanImageButton = (ImageButton) findViewById(R.id.imgbtn_ac_my_plan);
        timesImageButton = (ImageButton) findViewById(R.id.imgbtn_ac_times);
        lessonImageButton = (ImageButton) findViewById(R.id.imgbtn_ac_lesson);
        expandTextLayout = findViewById(R.id.lyt_expand_text);
        // Forcing the section visible sets the expanded starting state that toggleExpand and the
        // check in onCreate rely on.
        expandTextLayout.setVisibility(View.VISIBLE);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        dailySentenceText = (TextView) findViewById(R.id.txt_daily_sentence);
        titleSentenceText = (TextView) findViewById(R.id.txt_title_sentence);
        lessonStudyTypeText = (TextView) findViewById(R.id.txt_lesson_study_type);
        lessonStudyTypeDesText = (TextView) findViewById(R.id.txt_lesson_study_type_des);
        widgetDayText = (TextView) findViewById(R.id.txt_widjet_day);
        widgetDayDesText = (TextView) findViewById(R.id.txt_widjet_day_des);
        step1Text = (TextView) findViewById(R.id.txt_step1);
        step2Text = (TextView) findViewById(R.id.txt_step2);
        step3Text = (TextView) findViewById(R.id.txt_step3);
        headerText = (TextView) findViewById(R.id.txt_header);
        welcomeText = (TextView) findViewById(R.id.txt_welcome);
        nextSentenceButton = (ImageButton) findViewById(R.id.img_next_sentence);
        showAllButton = (ImageButton) findViewById(R.id.img_show_all);
        previousSentenceButton = (ImageButton) findViewById(R.id.img_previous_sentence);
        favSentenceButton = (ImageButton) findViewById(R.id.img_fav_sentence);
        toggleTextButton = (ImageButton) findViewById(R.id.bt_toggle_text);
        settingLayout = (LinearLayout) findViewById(R.id.ly_go_setting);
        contactUsLayout = (LinearLayout) findViewById(R.id.ly_contact_us);
        counterDayLayout = (LinearLayout) findViewById(R.id.ly_go_counter_day);
        notificationLayout = (LinearLayout) findViewById(R.id.ly_go_notification);
        aboutLayout = (LinearLayout) findViewById(R.id.ly_go_about);
        commentLayout = (LinearLayout) findViewById(R.id.ly_go_comment);
        upgradeLayout = (LinearLayout) findViewById(R.id.ly_go_upgrade);
        helpLayout = (LinearLayout) findViewById(R.id.ly_go_help);
        studyTypeLayout = (LinearLayout) findViewById(R.id.ly_go_lesson_study_type);
        introduceFriendLayout = (LinearLayout) findViewById(R.id.ly_go_introduce_friend);
        contactUsText = (TextView) findViewById(R.id.txt_contact_us);
        mainAboutText = (TextView) findViewById(R.id.txt_main_about);
        mainSettingText = (TextView) findViewById(R.id.txt_main_setting);
        mainSettingDesText = (TextView) findViewById(R.id.txt_main_setting_des);
        mainNotifText = (TextView) findViewById(R.id.txt_main_notif);
        mainNotifDesText = (TextView) findViewById(R.id.txt_main_notif_des);
        submitCommentText = (TextView) findViewById(R.id.txt_main_submit_comment);
        submitCommentDesText = (TextView) findViewById(R.id.txt_main_submit_comment_des);
        bottomMeText = (TextView) findViewById(R.id.txt_bottom_me);
        upgradeText = (TextView) findViewById(R.id.txt_main_upgrade);
        upgradeDesText = (TextView) findViewById(R.id.txt_main_upgrade_des);
        helpText = (TextView) findViewById(R.id.txt_main_help);
        upgradeButton = (ImageButton) findViewById(R.id.imgbtn_upgrade);
        introduceFriendText = (TextView) findViewById(R.id.txt_introduce_friend);
        introduceFriendDesText = (TextView) findViewById(R.id.txt_introduce_friend_des);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
    }


    /**
     * Opens the introductory stepper activity for new users.
     */
    private void openStepper() {
        // Started from onCreate on first start; the first-start flag is not changed here.
        Intent intent = new Intent(this, MyStepperActivity.class);
        startActivity(intent);
    }

    /**
     * Ensures the SharedPref instance is initialized.
     */
    private void ensurePref() {
        // Lazy creation: every method that touches preferences calls this first, so the order of
        // calls inside onCreate does not matter for pref.
        if (pref == null) {
            pref = new SharedPref(this);
        }
    }

    /**
     * Displays a specific sentence from the list and updates the UI accordingly.
     * @param sentences The full list of daily sentences.
     * @param step A value to control the index of the sentence to show (e.g., +1 for next, -1 for previous).
     */
    private void showSentence(final List<DMDailySentence> sentences, float step) {
        // empty once the user has deleted every sentence in the sentence list: nothing to show
        if (sentences.isEmpty()) {
            return;
        }
        // Wraps in both directions. With 5 sentences, index 4 plus 1 gives 5, which is at least 5,
        // so it resets to 0; index 0 minus 1 gives -1, so it jumps to 4.
        sentenceIndex += step;
        if (sentenceIndex < 0) {
            sentenceIndex = sentences.size() - 1;
        }

        if (sentenceIndex >= sentences.size()) {
            sentenceIndex = 0;
        }

        // The cast is exact, because the index only ever holds whole numbers.
        final DMDailySentence sentence = sentences.get((int) sentenceIndex);
        dailySentenceText.setText(sentence.getSentence());
        // The heart tint reflects the stored favorite flag of the sentence now on screen.
        if (sentence.isFavorite()) {
            favSentenceButton.setColorFilter(ContextCompat.getColor(this, R.color.red_A700), PorterDuff.Mode.MULTIPLY);
        } else {
            favSentenceButton.setColorFilter(ContextCompat.getColor(this, R.color.grey_500), PorterDuff.Mode.MULTIPLY);
        }

        // The listener is replaced on every call, so it always captures the sentence now on
        // screen. The toggle is written straight to the database. Because the same object stays in
        // the shared list, browsing back to it shows the updated tint.
        favSentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sentence.isFavorite()) {
                    favSentenceButton.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey_500), PorterDuff.Mode.MULTIPLY);
                    sentence.setFavorite(false);
                } else {
                    favSentenceButton.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.red_A700), PorterDuff.Mode.MULTIPLY);
                    sentence.setFavorite(true);
                }

                ensureDataBase();
                dataBase.updateDailySentence(sentence);
            }
        });
    }

    /**
     * Ensures the database helper is initialized.
     */
    private void ensureDataBase() {
        // Lazy creation, like ensurePref; the helper is kept for the life of the activity.
        if (dataBase == null) {
            dataBase = new MyDataBase(this);
        }
    }

    /**
     * Loads the user's selected typeface.
     */
    private void loadTypeface() {
        // Reads the user's current choice on every call rather than caching it, so the latest
        // setting always wins.
        typeface = CTypefaceProvider.loadSelectedTypeface(this);
    }


    @Override
    public void onClick(View view) {
        // Only the stars in the contact dialog send clicks here, because bindContactDialogViews
        // registers this activity as their listener. An id not matched below leaves the rating at
        // 0, which clears every star.
        int rating = 0;
        switch (view.getId()) {
            case R.id.img_star_1:
                rating = 1;
                break;
            case R.id.img_star_2:
                rating = 2;
                break;
            case R.id.img_star_3:
                rating = 3;
                break;
            case R.id.img_star_4:
                rating = 4;
                break;
            case R.id.img_star_5:
                rating = 5;
                break;
        }
        setRating(rating);
    }

    /**
     * Sets the star rating visually in the dialog and decides whether to direct the user to the bazaar page.
     * @param rating The selected rating (0-5).
     */
    private void setRating(int rating) {
        // Clearing all five tints first matters: going from 4 stars to 2 would otherwise leave
        // stars 3 and 4 tinted. Example: a rating of 3 clears all five, then tints indexes 0 to 2,
        // which are stars 1 to 3.
        starImages = new ArrayList<>();
        starImages.add(star1);
        starImages.add(star2);
        starImages.add(star3);
        starImages.add(star4);
        starImages.add(star5);

        for (int i = 0; i < starImages.size(); i++) {
            starImages.get(i).setColorFilter(null);
        }

        for (int i = 0; i < rating; i++) {
            starImages.get(i).setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        }

        // Every rating closes the dialog shortly afterwards; a rating of 4 or 5 also opens the
        // store's rating page, while 1 to 3 only close the dialog.
        dismissDialogLater();
        if (rating >= 4) {
            openBazaarRating();
        }
    }

    private void dismissDialogLater() {
        // Posts the dismissal to the current thread's looper with a 2 ms delay, so the star
        // tinting and the click handler finish first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contactDialog.dismiss();
            }
        }, 2);
    }

    /**
     * Fills the database with the default daily sentences on first launch.
     */
    private void initData() {
        ensurePref();
        // The flag is cleared before the insert, so seeding runs at most once per install, no
        // matter how many times onCreate runs.
        if (pref.isFristOpenFreeTimeActivity()) {
            pref.setFristOpenFreeTimeActivity(false);
            ensureDataBase();
            List<DMDailySentence> dailySentenceList = DataGenerator.generateDailySentences(this);
            dataBase.addDailySentences(dailySentenceList);
        }
    }


    /**
     * Shows the first tutorial step on the lesson button; tapping it continues with step two.
     */
    public void showStepOne() {
        // Reloads the font and both sizes because the help entries can start the tutorial at any
        // time. Steps two and three reload only the font and reuse the sizes loaded here.
        loadTypeface();
        loadTextSizes();
        // cancelable(false) keeps the overlay up until the highlighted image button is tapped, and
        // that tap leads on to the next step.
        TapTargetView.showFor(
                this, // this Activity
                TapTarget.forView(findViewById(R.id.imgbtn_ac_lesson), "گام اول", "دروس مورد نظر جهت مطالعه را وارد نمایید")
                        .outerCircleColor(R.color.colorAccent)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.overlay_light_90)
                        .titleTextSize(textSize)
                        .titleTextColor(R.color.overlay_light_90)
                        .descriptionTextSize(smallTextSize)
                        .descriptionTextColor(R.color.red_500)
                        .textColor(R.color.blue_500)
                        .textTypeface(typeface)
                        .dimColor(R.color.overlay_dark_90)
                        .drawShadow(true)
                        .cancelable(false)
                        .tintTarget(false)
                        .targetRadius(60),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // Chaining from the target tap makes the three steps strictly sequential.
                        showStepTwo();
                    }
                });
    }


    /**
     * Shows the second tutorial step on the free times button; tapping it continues with step three.
     */
    public void showStepTwo() {
        loadTypeface();
        TapTargetView.showFor(
                this, // this Activity
                TapTarget.forView(findViewById(R.id.imgbtn_ac_times), "گام دوم", "زمان های خالی مطالعه را مشخص کنید")
                        .outerCircleColor(R.color.colorPrimary)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.overlay_light_90)
                        .titleTextSize(textSize)
                        .titleTextColor(R.color.overlay_light_90)
                        .descriptionTextSize(smallTextSize)
                        .descriptionTextColor(R.color.red_500)
                        .textColor(R.color.overlay_dark_90)
                        .textTypeface(typeface)
                        .dimColor(R.color.overlay_dark_90)
                        .drawShadow(true)
                        .cancelable(false)
                        .tintTarget(false)
                        .targetRadius(60),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // The third step starts only after the second target is tapped.
                        showStepThree();
                    }
                });
    }


    /**
     * Shows the last tutorial step on the smart planning button; tapping it marks the tutorial as seen.
     */
    public void showStepThree() {
        loadTypeface();
        TapTargetView.showFor(
                this, // this Activity
                TapTarget.forView(findViewById(R.id.imgbtn_ac_my_plan), "گام سوم", "از جدول برنامه ریزی هوشمند استفاده نمایید")
                        .outerCircleColor(R.color.colorAccentLight)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.overlay_light_90)
                        .titleTextSize(textSize)
                        .titleTextColor(R.color.overlay_light_90)
                        .descriptionTextSize(smallTextSize)
                        .descriptionTextColor(R.color.red_500)
                        .textColor(R.color.blue_500)
                        .textTypeface(typeface)
                        .dimColor(R.color.overlay_dark_90)
                        .drawShadow(true)
                        .cancelable(false)
                        .tintTarget(false)
                        .targetRadius(60),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        ensurePref();
                        // Only reaching the end of step three clears the first-open flag.
                        pref.setFristOpenHelpMainActivity(false);
                    }
                });
    }

    /**
     * Toggles the expandable daily sentence section and rotates its button.
     * @param view The button that triggers the toggle.
     */
    private void toggleExpand(View view) {
        // rotateArrow returns true when the arrow turns to 180, which means collapse. A return to
        // 0 expands the section and then scrolls the nested view to it once the animation ends.
        boolean show = rotateArrow(view);
        if (!show) {
            ViewAnimation.expandWithCallback(expandTextLayout, new ViewAnimation.AnimListener() {
                @Override
                public void onAnimationEnd() {
                    Tools.nestedScrollTo(scrollView, expandTextLayout);
                }
            });
        } else {
            ViewAnimation.collapse(expandTextLayout);
        }
    }

    /**
     * Rotates an arrow 180 degrees for UI expansion/collapsion feedback.
     * @param view The view to be rotated.
     * @return true if rotated to 180 degrees, false if rotated back to 0.
     */
    public boolean rotateArrow(View view) {
        // getRotation reads the current value, which may be partway through the 200 ms animation;
        // any value other than exactly 0 counts as rotated.
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }

    }

    /**
     * Handles the back press logic.
     * If pressed twice within 2 seconds, it exits the app.
     */
    @Override
    public void onBackPressed() {
        // Example: a press at t=0 shows the toast and sets the flag; a second press before t=2000
        // ms falls through to the default back behaviour, and a press after that starts over.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.backPressedOnce = true;
        FancyToast.makeText(this, "برای خروج از برنامه دوباره کلیک کنید", Toast.LENGTH_SHORT, FancyToast.CONFUSING, false).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Requests runtime permissions for storage access on Android 6.0 and above.
     */
    private void requestStoragePermissions() {
        // Asks for both storage permissions with request code 1, which onRequestPermissionsResult
        // matches. Runtime requests exist only from API 23 (M), so older versions skip the call.
        String[] permessions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permessions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array or a denied first permission triggers the request again.
                // Only the first entry is checked.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                }
        }
    }

    /**
     * Initializes the Cafe Bazaar IabHelper used for in-app billing and starts its setup.
     */
    private void setupBilling() {

        try {
            String key = "YOUR_BAZAAR_RSA_PUBLIC_KEY";

            // startSetup reports back to this activity's onIabSetupFinished, which continues the
            // chain.
            billingHelper = new IabHelper(this, key);
            billingHelper.startSetup(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for when the Cafe Bazaar service is set up.
     * Queries the inventory for the premium item once setup succeeds.
     * @param result The result of the setup process.
     */
    @Override
    public void onIabSetupFinished(IabResult result) {
        try {
            if (result.isSuccess()) {
                // Only the single SKU "premium_account" is queried; the answer arrives in
                // onQueryInventoryFinished on this activity.
                List<String> additionalSkuList = new ArrayList<>();
                additionalSkuList.add("premium_account");
                billingHelper.queryInventoryAsync(true, additionalSkuList, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        try {
            if (result.isSuccess()) {
                // Only an owned "premium_account" purchase upgrades the badge. A successful query
                // without it leaves the current badge and stored flag unchanged, so a stored
                // premium flag is never cleared on this path.
                if (inv.getPurchase("premium_account") != null) {
                    showPremiumVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the purchase flow for the premium version.
     * It first checks for piracy patchers before initiating the purchase.
     */
    private void startPurchase() {
        try {
            if (CheckInstallPatcher.isAnyPackageInstalled(MainActivity.this)) {
                FancyToast.makeText(MainActivity.this, "قبل از انجام عملیات خرید ، لطفا Lucky Patcher را حذف نمایید", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
            } else {
                // Request code 101 must match the check in onActivityResult, which hands the
                // result to billingHelper so that this listener runs. Only a successful result
                // with a non-null purchase shows the gold version.
                billingHelper.launchPurchaseFlow(MainActivity.this, "premium_account", 101, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase info) {
                        if (result.isSuccess()) {
                            if (info != null) {
                                showPremiumVersion();
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the offline branch of checkPurchaseStatus. Besides redrawing the badge in
     * grey, it writes false to the stored flag.
     */
    private void showFreeVersion() {
        premium = false;
        upgradeText.setText("ارتقا به نسخه طلایی");
        upgradeText.setTextColor(getResources().getColor(R.color.grey_800));
        upgradeDesText.setTextColor(getResources().getColor(R.color.grey_400));
        upgradeButton.setColorFilter(getResources().getColor(R.color.grey_500));
        ensurePref();
        pref.setPremiumAccount(false);
    }

    /**
     * Callback from the billing service after a purchase attempt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the purchase request code goes to the billing helper; any other result takes the
        // default path. Exceptions from the helper are printed and ignored.
        if (requestCode == 101) {
            try {
                billingHelper.handleActivityResult(requestCode, resultCode, data);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Updates the UI to reflect that the user has purchased the premium version.
     */
    private void showPremiumVersion() {
        // Persisting true lets later offline launches and onResume show the gold state without
        // asking billing again.
        premium = true;
        upgradeText.setText("نسخه طلایی");
        upgradeText.setTextColor(getResources().getColor(R.color.gold1));
        upgradeDesText.setTextColor(getResources().getColor(R.color.gold1));
        upgradeButton.setColorFilter(getResources().getColor(R.color.gold2));
        ensurePref();
        pref.setPremiumAccount(true);
    }

    /**
     * Opens the rating page for the app in the Cafe Bazaar app.
     */
    private void openBazaarRating() {
        if (isBazaarInstalled(this)) {
            // The explicit package means only the store app can receive this intent. The URI is
            // built from this app's own package name, and openBazaarPage uses the same URI with
            // ACTION_VIEW instead of ACTION_EDIT.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);

        } else {
            FancyToast.makeText(this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
        }
    }

    /**
     * Cleans up billing resources when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose is skipped when setup never created a helper; the field is then set to null so
        // nothing reuses it after destruction.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }

    /**
     * Checks if the Cafe Bazaar app is installed on the device.
     * @param context The context.
     * @return True if Cafe Bazaar is installed, false otherwise.
     */
    public static boolean isBazaarInstalled(Context context) {
        // Static, so callers without an activity instance can use it; the lookup is delegated to
        // CheckInstallPatcher.isPackageInstalled.
        String targetPackageName = "com.farsitel.bazaar";
        return CheckInstallPatcher.isPackageInstalled(context, targetPackageName);
    }

    /**
     * Initializes the main toolbar.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Styling is applied after the support action bar is installed.
        Tools.styleActivity(MainActivity.this);
    }

    /**
     * Handles item selection from the navigation drawer menu.
     * @param item The selected menu item.
     * @return Always true to consume the item selection.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every selection shows a toast with the item's title and closes the drawer before
        // navigating. Ids not listed below still return true, so the selection counts as handled.
        Toast.makeText(getApplicationContext(), item.getTitle() + " Selected", Toast.LENGTH_SHORT).show();
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.nav_my_plan:
                openActivity(SmartPlanningActivity.class);
                break;
            case R.id.nav_daily_sentence:
                openActivity(DailySentenceActivity.class);
                break;
            case R.id.nav_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.nav_settings:
                openActivity(SettingActivity.class);
                break;
            case R.id.nav_add_friends:
                openActivity(IntroduceToFriendsActivity.class);
                break;
            case R.id.nav_help:
                scrollView.scrollTo(0, 0);
                showStepOne();
                break;
            case R.id.nav_contact_us:
                showContactDialog();
                break;

        }
        return true;
    }


    /**
     * Shows a dialog for sending feedback/contact us messages.
     * This method creates and configures the dialog, then sets its listeners and displays it.
     */
    private void showContactDialog() {
        // Builds a fresh dialog on each call. Its views are bound into the shared fields, styled
        // and given listeners, and only then is the dialog shown.
        contactDialog = new Dialog(this);
        contactDialog.setContentView(R.layout.dialog_contact_us);
        contactDialog.setCancelable(true);

        bindContactDialogViews();
        applyContactDialogTypeface();
        applyContactDialogTextSizes();
        setupContactDialogButtons();


        loadTypeface();
        contactDialog.show();
    }

    /**
     * Sets click listeners for the contact dialog's send and cancel buttons.
     */
    private void setupContactDialogButtons() {
        cancelMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates the progress dialog on first use and shows it until the server replies.
                showSendingProgress();
                progressDialog.show();
                String message = messageEditText.getText().toString();
                ensurePref();
                // The message is sent with the ten-digit personal code made in onCreate.
                int personalCode = pref.getPersonalCode();
                ApiService apiService = new ApiService(MainActivity.this);
                try {
                    apiService.sendContactUsQuestion(personalCode, message, new ApiService.OnSendContactUsQuestion() {
                        @Override
                        public void onSent(boolean response) {
                            // Both dialogs close on either outcome; the response flag only picks
                            // the success toast or the error toast.
                            progressDialog.dismiss();
                            contactDialog.dismiss();
                            if (response) {
                                FancyToast.makeText(MainActivity.this, "بازخورد شما با موفقیت ارسال شد", Toast.LENGTH_LONG, FancyToast.SUCCESS, false).show();
                            } else {
                                FancyToast.makeText(MainActivity.this, "خطا در ارسال ، لطفا از اتصال خود به اینترنت مطمئن شوید", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void applyContactDialogTextSizes() {
        // Sizes come from the textSize last loaded by loadTextSizes in the earlier apply or
        // tutorial calls.
        loadTypeface();
        messageTitleText.setTextSize(textSize);
        sendMessageButton.setTextSize(textSize);
        cancelMessageButton.setTextSize(textSize);
        messageEditText.setTextSize(textSize);
    }

    private void applyContactDialogTypeface() {
        loadTypeface();
        messageTitleText.setTypeface(typeface);
        sendMessageButton.setTypeface(typeface);
        cancelMessageButton.setTypeface(typeface);
        messageEditText.setTypeface(typeface);
    }

    private void bindContactDialogViews() {
        // Must run after setContentView on the dialog, so that these lookups find its views. The
        // stars get this activity as their click listener, which leads into onClick and setRating.
        messageTitleText = (TextView) contactDialog.findViewById(R.id.txt_message_title);
        sendMessageButton = (Button) contactDialog.findViewById(R.id.btn_send_message);
        cancelMessageButton = (Button) contactDialog.findViewById(R.id.btn_cancel_message);
        messageEditText = (EditText) contactDialog.findViewById(R.id.etxt_message);
        star1 = (ImageView) contactDialog.findViewById(R.id.img_star_1);
        star2 = (ImageView) contactDialog.findViewById(R.id.img_star_2);
        star3 = (ImageView) contactDialog.findViewById(R.id.img_star_3);
        star4 = (ImageView) contactDialog.findViewById(R.id.img_star_4);
        star5 = (ImageView) contactDialog.findViewById(R.id.img_star_5);
        for (ImageView star : new ImageView[]{star1, star2, star3, star4, star5}) {
            star.setOnClickListener(this);
        }
    }

    /**
     * Called when the activity is about to become visible. Shows the welcome text and refreshes the counter-day list.
     */
    @Override
    protected void onStart() {
        ensurePref();
        // A stored email turns the greeting on and appends that email to the welcome text; without
        // an email, the greeting keeps its layout visibility.
        if (!pref.getEmail().isEmpty()) {
            hasUserName = true;
            welcomeText.setText("خوش آمدید " + pref.getEmail());
            welcomeText.setVisibility(View.VISIBLE);
        }
        // The counter-day card is rebuilt here as well as in onResume, so it reflects the database
        // whenever the screen becomes visible.
        setupCounterDayList();

        super.onStart();
        setupCounterDayList();
    }

    /**
     * Creates the progress dialog for sending feedback, if it does not exist yet.
     */
    private void showSendingProgress() {
        // Only creates and configures the dialog, once; the caller is what shows it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("در حال ارسال بازخورد ...");
            progressDialog.setMessage("لطفا منتظر بمانید...");
        }
    }

    /**
     * Opens the application's page in the Cafe Bazaar app.
     */
    private void openBazaarPage() {
        // The same store check and toast as openBazaarRating, but with ACTION_VIEW on the app's
        // details URI.
        if (isBazaarInstalled(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);

        } else {
            FancyToast.makeText(this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
        }
    }
}
