/*
 * Shows course types fetched through ApiService in a three-column grid, and opens a detail card
 * when one is tapped. A progress dialog covers loading, and an empty result shows a no-connection
 * panel that reloads when tapped. A network broadcast receiver also retries while the static
 * courses list is empty. The static lessonSelected flag is 1 while the card is open and 0
 * otherwise; the toolbar's back arrow checks it to close the card before finishing.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterStudyCoursesType;
import com.soltezo.amirb938.smartplanning.ApiService;
import com.soltezo.amirb938.smartplanning.DataModel.DMStudyCoursesType;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the adapter's click callback and receives the tapped course in onLessonClick.
 */
public class StudyCoursesTypeActivity extends AppCompatActivity
        implements RecyclerViewAdapterStudyCoursesType.OnClickLesson {
    /**
     * Static, so the last loaded list outlives this activity instance. Each result replaces it,
     * and the network receiver retries only while it is empty.
     */
    public static List<DMStudyCoursesType> courses = new ArrayList<>();
    /**
     * 0 when no detail card is shown and 1 while one is; static, hence the reset in onCreate.
     */
    private static int lessonSelected;
    public int textSize, smallTextSize;
    private Toolbar toolbar;
    private SharedPref sharedPref;
    private Typeface typeface;
    private RecyclerView recyclerView;
    private CardView subCard;
    private TextView lessonNameText, timeNeedText, descriptionText, noConnectionText, tryAgainText;
    private ImageButton closeButton;
    private ScrollView scrollView;
    private ImageView imageView;
    /**
     * Created lazily by ensureProgressDialog and reused for every load.
     */
    private ProgressDialog progressDialog;
    private LinearLayout noConnectionLayout;
    /**
     * Kept so that onDestroy can unregister the same receiver object.
     */
    private BroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_courses_type);
        // Created and shown before loading, so the callback in loadCourses can dismiss it without
        // a null check.
        ensureProgressDialog();
        progressDialog.show();
        findViews();
        // Needs recyclerView from findViews; its callback also touches noConnectionLayout and
        // progressDialog.
        loadCourses();
        setListeners();
        applyTypefaces();
        applyTextSizes();
        setupToolbar();
        subCard.setVisibility(View.GONE);
        // Reset because the field is static and may still hold 1 from an earlier instance.
        lessonSelected = 0;
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        // One receiver serves both connectivity and Wi-Fi state changes, and acts only while
        // courses is empty.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (courses.size() == 0) {
                    ensureProgressDialog();
                    progressDialog.show();
                    // Each pass posts a reload delayed 1000 ms from the moment of posting. Up to
                    // ten reloads therefore fire close together about a second later, each only if
                    // courses is still empty by then.
                    for (int i = 0; i < 10; i++) {
                        // new Handler() binds to the calling thread's looper; onReceive runs on
                        // the main thread here, so the reloads run there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (courses.size() == 0) {
                                    loadCourses();
                                }
                            }
                        }, 1000);
                        if (courses.size() > 0) {
                            progressDialog.dismiss();
                            break;
                        }
                    }
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(networkReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    protected void onDestroy() {
        // One call is enough: both filters were registered for the same receiver object, and
        // unregisterReceiver removes all of them.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the card resets lessonSelected, so the next back press finishes the
                // activity.
                subCard.setVisibility(View.GONE);
                lessonSelected = 0;
            }
        });
        noConnectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel and retries. The dialog shows again until the callback either
                // dismisses it or brings the panel back.
                noConnectionLayout.setVisibility(View.GONE);
                loadCourses();
                ensureProgressDialog();
                progressDialog.show();
            }
        });
    }

    /**
     * Headings get the big size; the try-again hint, time estimate and description get the small
     * size.
     */
    private void applyTextSizes() {
        loadFontSizes();
        noConnectionText.setTextSize(textSize);
        tryAgainText.setTextSize(smallTextSize);
        lessonNameText.setTextSize(textSize);
        timeNeedText.setTextSize(smallTextSize);
        descriptionText.setTextSize(smallTextSize);
    }

    private void applyTypefaces() {
        ensureTypeface();
        noConnectionText.setTypeface(typeface);
        tryAgainText.setTypeface(typeface);
        lessonNameText.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        timeNeedText.setTypeface(typeface);
    }

    public void loadCourses() {
        // Each call installs a fresh adapter and grid, so the grid stays empty until this
        // request's callback fills it.
        final RecyclerViewAdapterStudyCoursesType adapter = new RecyclerViewAdapterStudyCoursesType(this, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        try {
            ApiService apiService = new ApiService(this);
            apiService.getStudyCoursesTypes(new ApiService.OnStudyCousesTypeRecived() {
                @Override
                public void onTypesReceived(List<DMStudyCoursesType> courseTypes) {
                    // Sorts in place, so courses and the adapter both receive the sorted list.
                    Collections.sort(courseTypes, new DMStudyCoursesTypeComparator());
                    courses = courseTypes;
                    adapter.setCourseTypes(courseTypes);
                    // Hidden first so that a successful retry clears an earlier panel; an empty
                    // result is treated as no connection and brings it back.
                    noConnectionLayout.setVisibility(View.GONE);
                    if (courseTypes.size() == 0) {
                        showNoConnection();
                        noConnectionLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Uses the dialog created in onCreate; on an empty result showNoConnection
                        // dismisses it instead.
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while creating the service or starting the request is only printed: the
            // dialog stays up and no panel appears.
            e.printStackTrace();
        }
    }

    /**
     * Swaps the loading dialog for the panel that offers a retry.
     */
    private void showNoConnection() {
        noConnectionLayout.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
    }

    /**
     * Must run before loadCourses and setListeners, which use these fields.
     */
    private void findViews() {
        noConnectionText = (TextView) findViewById(R.id.txt_no_connection);
        tryAgainText = (TextView) findViewById(R.id.txt_try_again);
        noConnectionLayout = (LinearLayout) findViewById(R.id.lyt_no_connection);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_study_courses_type);
        subCard = (CardView) findViewById(R.id.card_sub);
        lessonNameText = (TextView) findViewById(R.id.txt_lesson_name_sub);
        timeNeedText = (TextView) findViewById(R.id.txt_time_need_sub);
        descriptionText = (TextView) findViewById(R.id.txt_lesson_description);
        closeButton = (ImageButton) findViewById(R.id.img_btn_close);
        imageView = (ImageView) findViewById(R.id.img_image_title_url2);
        scrollView = (ScrollView) findViewById(R.id.scroll_view_study_course_type);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open detail card is closed first; only when none is open does the back arrow
                // finish the activity.
                if (lessonSelected == 0) {
                    StudyCoursesTypeActivity.this.finish();
                } else {
                    subCard.setVisibility(View.GONE);
                    lessonSelected = 0;
                }
            }
        });
        // Gives the cached typeface to each direct child of the toolbar that is a TextView.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView) {
                ensureTypeface();
                ((TextView) (toolbar.getChildAt(i))).setTypeface(typeface);
            }
        Tools.styleActivity(this);
    }

    /**
     * Loads the selected typeface once; applyTypefaces and setupToolbar share it.
     */
    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
        }
    }

    private void ensureSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Reads the same two stored sizes that the settings screen's seek bars write.
     */
    private void loadFontSizes() {
        ensureSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    @Override
    public void onLessonClick(DMStudyCoursesType course) {
        lessonSelected = 1;
        subCard.setVisibility(View.VISIBLE);
        // Glide shows place_holder until the image from getImageTitleUrl2 loads into imageView.
        Glide.with(this).load(course.getImageTitleUrl2()).placeholder(R.drawable.place_holder).into(imageView);
        lessonNameText.setText(course.getLessonTitle2());
        descriptionText.setText(course.getLessonDescription());
        // Estimated minutes are the description text length divided by 1000, rounded. For example,
        // 2600 characters gives 3 and 400 characters gives 0.
        int timeNeed = Math.round((float) course.getLessonDescription().length() / 1000);
        // A fixed label, then the rounded number, then a fixed unit label.
        timeNeedText.setText("\u0632\u0645\u0627\u0646 \u062a\u0642\u0631\u06cc\u0628\u06cc \u0645\u0637\u0627\u0644\u0639\u0647 : " + timeNeed + " \u062f\u0642\u06cc\u0642\u0647");
        scrollView.scrollTo(0, 0);
    }

    /**
     * Raw Comparator, so each argument is cast to DMStudyCoursesType; any other element type
     * throws ClassCastException.
     */
    public class DMStudyCoursesTypeComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareByImageTitleUrl1((DMStudyCoursesType) a, (DMStudyCoursesType) b);
        }

        public int compareByImageTitleUrl1(DMStudyCoursesType a, DMStudyCoursesType b) {
            // Orders by getImageTitleUrl1 using its compareTo; a null value on the left side
            // throws NullPointerException.
            return a.getImageTitleUrl1().compareTo(b.getImageTitleUrl1());
        }
    }

    /**
     * Builds the dialog once with a fixed title and message; later calls reuse it, so show and
     * dismiss always act on the same dialog.
     */
    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0627\u0632 \u0633\u0631\u0648\u0631");
            progressDialog.setMessage("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...");
        }
    }
}
