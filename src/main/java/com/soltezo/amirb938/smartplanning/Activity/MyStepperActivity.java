/*
 * Runs a four-page introduction pager, building each page from the same index of the titles,
 * descriptions and images arrays. A dot row and the bottom button follow the selected page through
 * pageChangeListener. The button advances one page at a time. On the last page it does what the
 * close button does: it stores false for the first-start stepper flag in SharedPref and finishes
 * the activity.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;

public class MyStepperActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Button bt_got_it;
    /**
     * titles, descriptions and images are read by the same position, so they must keep equal
     * length; getCount uses titles.length.
     */
    private String[] titles = {"برنامه ریزی حرفه ای","گام اول :","گام دوم :","گام سوم :"};
    private String[] descriptions = {"با انجام 3 گام ساده یک برنامه ریزی درسی حرفه ای داشته باش","منابع مورد نظرت واسه مطالعه رو\n مشخص کن", "واسه مطالعه چه ساعاتی از هفته\n وقتت خالیه ؟", "از برنامه ریزی هوشمند لذت ببر"};
    private int[] images = {R.drawable.ic_wiz1, R.drawable.ic_wiz2, R.drawable.ic_wiz3, R.drawable.ic_wiz4};

    private RelativeLayout colorLayout ;
    private LinearLayout colorLinearLayout ;

    private SharedPref sharedPref ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_steppetr);

        setupViews();

        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);

        initTypeface();
    }

    private void initTypeface() {
        CTypefaceProvider.loadSelectedTypeface(this);
    }

    private void setupViews() {

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        colorLayout = (RelativeLayout) findViewById(R.id.ly_for_color);
        colorLinearLayout = (LinearLayout) findViewById(R.id.lin_for_color);

        bt_got_it = (Button) findViewById(R.id.btn_next);
        Typeface typeface = CTypefaceProvider.loadSelectedTypeface(this);
        bt_got_it.setTypeface(typeface);

        showDots(0);
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        bt_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From page 0 the next index is 1 and the pager moves. On the last page (index 3)
                // it becomes 4, which stores the flag and finishes. The bound 4 matches the four
                // pages.
                int current = MyStepperActivity.this.viewPager.getCurrentItem() + 1;
                if  (current < 4) {
                    MyStepperActivity.this.viewPager.setCurrentItem(current);
                } else {
                    ensureSharedPref();
                    sharedPref.setFristStartForStepper(false);
                    finish();
                }
            }
        });

        // Closing early stores the same false flag as finishing the last page.
        ImageButton btnClose = (ImageButton) findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureSharedPref();
                sharedPref.setFristStartForStepper(false);
                finish();
            }
        });

    }

    private void ensureSharedPref() {
        if (sharedPref == null){
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Rebuilds all four dots on every call, removing the old ones first so they don't pile up.
     * Every dot is painted grey_20, then the one at position is painted orange_400; for position 2
     * the third dot is orange. The count of four must match the page count, or position can fall
     * outside the array.
     */
    private void showDots(int position) {
        LinearLayout layoutDots = (LinearLayout) findViewById(R.id.layoutDots);
        ImageView[] dots = new ImageView[4];
        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {

            dots[i] = new ImageView(this);
            // Sizes and margins here are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle);
            dots[i].setColorFilter(getResources().getColor(R.color.grey_20), PorterDuff.Mode.SRC_IN);

            layoutDots.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[position].setImageResource(R.drawable.shape_circle);
            dots[position].setColorFilter(getResources().getColor(R.color.orange_400), PorterDuff.Mode.SRC_IN);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // The last page (index titles.length - 1) switches the button to the GOT_IT label with
        // white text on orange. Any other page restores the NEXT label and grey colours, so paging
        // back undoes the change.
        public void onPageSelected(int position) {
            showDots(position);
            if (position == titles.length -1) {
                bt_got_it.setText(getString(R.string.GOT_IT));
                bt_got_it.setBackgroundColor(getResources().getColor(R.color.orange_400));
                bt_got_it.setTextColor(Color.WHITE);
            } else {
                bt_got_it.setText(getString(R.string.NEXT));
                bt_got_it.setBackgroundColor(getResources().getColor(R.color.grey_10));
                bt_got_it.setTextColor(getResources().getColor(R.color.grey_90));
            }
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    public class MyViewPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public MyViewPagerAdapter() {
        }

        /**
         * The view is inflated without attaching, added to container by hand and returned as the
         * page's key. isViewFromObject then matches that key by identity, and destroyItem removes
         * it.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_stepper_wizard, container, false);
            ((TextView) view.findViewById(R.id.title)).setText(titles[position]);
            Typeface typeface = CTypefaceProvider.loadSelectedTypeface(MyStepperActivity.this);
            ((TextView) view.findViewById(R.id.title)).setTypeface(typeface);
            ((TextView) view.findViewById(R.id.description)).setTypeface(typeface);
            ((TextView) view.findViewById(R.id.description)).setText(descriptions[position]);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(images[position]);
            container.addView(view);
            return view;
        }


        public int getCount() {
            return titles.length;
        }


        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }


        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }

}
