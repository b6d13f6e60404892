/*
 * Shows a static about screen: it finds its text views and link rows, styles them with the user's
 * saved typeface and font sizes, sets up a back-navigating toolbar, and fills in the version and
 * premium status. The typeface and SharedPref instance are created lazily and cached in fields.
 * Every helper that needs them shares one copy, whatever order they run in. Clicking a link row
 * either opens a fixed web link or opens a store page through an intent bound to the store app's
 * package. When MainActivity reports that app is not installed, a toast is shown instead.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;
import com.shashank.sony.fancytoastlib.FancyToast;

public class AboutActivity extends AppCompatActivity {

    /**
     * Font sizes read from SharedPref by loadTextSizes(); textSize goes to headings and names,
     * smallTextSize to the description lines.
     */
    public int textSize, smallTextSize;
    private TextView txtAppName, txtAppNameDes, txtAppVersion, txtAppVersionDes, txtAppPremiumAccount,
            txtAppDeveloper, txtAppDeveloperName, txtAppDeveloperGroup,
            txtAppCompany, txtAppCompanyName, txtAppCompanyLocation;

    /**
     * Clickable rows wired in setClickListeners(); two of them lead to the same store collection
     * page.
     */
    private LinearLayout lyGoTelegram, lyGoDeveloper, lyGoDeveloperCompany, lyGoMyApp;

    /**
     * Cached after the first loadTypeface() call; null until then.
     */
    private Typeface typeface;
    private Toolbar toolbar;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // findViews() must run first: every later step dereferences the view fields and would
        // throw a NullPointerException on null ones.
        findViews();
        setClickListeners();

        applyTypefaces();
        applyTextSizes();
        setupToolbar();

        setVersionText();

    }

    /**
     * check if it is premium or not and set the status
     */
    private void setVersionText() {
        initSharedPref();
        // Only the premium case changes this view; otherwise it keeps the text and color the
        // layout gives it.
        if (sharedPref.isPremiumAccount())
        {
            txtAppPremiumAccount.setText("نسخه طلایی = فعال");
            txtAppPremiumAccount.setTextColor(getResources().getColor(R.color.gold1));
        }

        // The version label is written here in code, overriding whatever the layout holds.
        txtAppVersionDes.setText("2.8.3");
    }

    /**
     * setup click listeners to open bazaar app and telegram group
     */
    private void setClickListeners() {
        // ACTION_VIEW on an https URI lets the system pick any app that handles web links.
        lyGoTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_group"));
                AboutActivity.this.startActivity(browserIntent);
            }
        });

        lyGoDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBazaarCollection();
            }
        });

        // Same target as lyGoDeveloper.
        lyGoDeveloperCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBazaarCollection();
            }
        });

        lyGoMyApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBazaarAppPage();
            }
        });
    }

    /**
     * setup the typeface for every textviews
     */
    private void applyTypefaces() {
        // Ensures the cached typeface exists before it is applied to the eleven text views below.
        loadTypeface();
        txtAppName.setTypeface(typeface);
        txtAppNameDes.setTypeface(typeface);
        txtAppVersion.setTypeface(typeface);
        txtAppVersionDes.setTypeface(typeface);
        txtAppPremiumAccount.setTypeface(typeface);
        txtAppDeveloper.setTypeface(typeface);
        txtAppDeveloperName.setTypeface(typeface);
        txtAppDeveloperGroup.setTypeface(typeface);
        txtAppCompany.setTypeface(typeface);
        txtAppCompanyName.setTypeface(typeface);
        txtAppCompanyLocation.setTypeface(typeface);
    }

    /**
     * setup text sizes for the views
     */
    private void applyTextSizes() {
        // Refreshes both sizes from SharedPref on each call; setTextSize(float) treats the numbers
        // as scaled pixels (sp).
        loadTextSizes();
        txtAppName.setTextSize(textSize);
        txtAppNameDes.setTextSize(smallTextSize);
        txtAppVersion.setTextSize(textSize);
        txtAppVersionDes.setTextSize(smallTextSize);
        txtAppPremiumAccount.setTextSize(textSize);
        txtAppDeveloper.setTextSize(textSize);
        txtAppDeveloperName.setTextSize(textSize);
        txtAppDeveloperGroup.setTextSize(smallTextSize);
        txtAppCompany.setTextSize(textSize);
        txtAppCompanyName.setTextSize(textSize);
        txtAppCompanyLocation.setTextSize(textSize);
    }

    /**
     * load font sizes from shared preference
     */
    private void loadTextSizes() {
        initSharedPref();
        // The (int) cast drops any fraction of the stored size, e.g. a stored 15.7 becomes 15, so
        // the applied sizes are whole numbers.
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * loads the selected typeface and assigns it to "typeface" object
     */
    private void loadTypeface() {
        // Lazy load: later calls, such as those inside setupToolbar's loop, reuse the same
        // instance.
        if (typeface == null)
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
    }

    /**
     * find the views with their respective ids
     */
    private void findViews() {

        txtAppName = (TextView) findViewById(R.id.txt_app_name);
        txtAppNameDes = (TextView) findViewById(R.id.txt_app_name_des);
        txtAppVersion = (TextView) findViewById(R.id.txt_app_version);
        txtAppVersionDes = (TextView) findViewById(R.id.txt_app_version_des);
        txtAppPremiumAccount = (TextView) findViewById(R.id.txt_app_premium_account);
        txtAppDeveloper = (TextView) findViewById(R.id.txt_app_developer);
        txtAppDeveloperName = (TextView) findViewById(R.id.txt_app_developer_name);
        txtAppDeveloperGroup = (TextView) findViewById(R.id.txt_app_developer_group);
        txtAppCompany = (TextView) findViewById(R.id.txt_app_company);
        txtAppCompanyName = (TextView) findViewById(R.id.txt_app_company_name);
        txtAppCompanyLocation = (TextView) findViewById(R.id.txt_app_company_location);

        lyGoTelegram = (LinearLayout) findViewById(R.id.ly_go_telegram);
        lyGoDeveloper = (LinearLayout) findViewById(R.id.ly_go_developer);
        lyGoDeveloperCompany = (LinearLayout) findViewById(R.id.ly_go_developer_company);
        lyGoMyApp = (LinearLayout) findViewById(R.id.ly_go_my_app);
    }

    /**
     * if not init - init the shared preference
     */
    private void initSharedPref() {
        // Lazy creation shared by setVersionText() and loadTextSizes(), so both read through one
        // SharedPref object.
        if (sharedPref == null)
            sharedPref = new SharedPref(this);
    }

    /**
     * setup the toolbar (back button, title font and ...)
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar(), which returns the
        // toolbar-backed action bar used on the next two lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The navigation (up) arrow just finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.finish();
            }
        });
        // The title is drawn by a TextView child of the toolbar, so the loop walks the children
        // and gives each TextView it finds the saved typeface.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                loadTypeface();
                ((TextView) toolbar.getChildAt(i)).setTypeface(typeface);
            }
        }
        Tools.styleActivity(this);
    }

    /**
     * open bazaar collection page in bazaar app
     * otherwise if bazaar app is not installed on this device, prompt user
     */
    private void openBazaarCollection() {
        // isBazaarInstalled is a static check on MainActivity; when it returns false no intent is
        // sent and a toast is shown instead.
        if (MainActivity.isBazaarInstalled(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=example_author"));
            // Binding the intent to one package sends the custom-scheme URI only to that app, with
            // no chooser.
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
        } else
            FancyToast.makeText(AboutActivity.this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();

    }

    /**
     * tries to open this app at bazaar app page
     * if bazaar is not installed it wil prompt user to install bazaar
     */
    private void openBazaarAppPage() {
        // this will check the bazaar app and will open this app
        // bazaar://details?id=app.package.name

        if (MainActivity.isBazaarInstalled(this)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The URI is built from this app's own package name, so the store shows this app's
            // page.
            intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
        } else
            FancyToast.makeText(AboutActivity.this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();


    }
}
