/*
 * Builds a timetable grid in which each row pairs one free-time slot with a plan that holds a
 * lesson name and a description for each of seven day columns, indexed 0 to 6. setData swaps in
 * both caller lists, and the row count comes from the free-time list alone, so each position reads
 * the same index from both lists. Binding writes the slot's start and end times into the first
 * cell and then the seven names and seven descriptions. It then styles every cell with a typeface
 * loaded once and with sizes read from SharedPref on each bind.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaningV2;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterSmartPLanV2 extends RecyclerView.Adapter {

    private List<DMFreeTime> freeTimes = new ArrayList<>();
    private List<DMSmartPlaningV2> smartPlans = new ArrayList<>();
    private Context context;


    public RecyclerViewAdapterSmartPLanV2(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list objects rather than copies, so the two lists must stay matched by
     * index, and smartPlans needs at least as many entries as freeTimes because binding reads
     * smartPlans.get(position) for every counted row.
     */
    public void setData(List<DMSmartPlaningV2> smartPlans, List<DMFreeTime> freeTimes) {
        this.freeTimes = freeTimes;
        this.smartPlans = smartPlans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSmartPlanViewHolder((SmartPlanViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSmartPlanViewHolder(parent, viewType);
    }

    public SmartPlanViewHolder createSmartPlanViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_free_item4, parent, false);
        return new SmartPlanViewHolder(view);
    }

    public void bindSmartPlanViewHolder(SmartPlanViewHolder holder, int position) {
        // Position n reads entry n of both lists; with 5 free times and 5 plans, row 3 shows slot
        // 3 beside plan 3.
        DMFreeTime dmFreeTime = freeTimes.get(position);
        DMSmartPlaningV2 dmSmartPlaningV2 = smartPlans.get(position);

        // The start time goes on the first line and the end time on the second, inside a single
        // cell.
        holder.dayTimeText.setText(dmFreeTime.getStartTime() + "\n" + dmFreeTime.getEndTime());

        // Column k takes getLessonName k, and the matching description cell takes
        // getLessonDescription k, so each day's two cells always come from the same plan entry.
        holder.day0Text.setText(dmSmartPlaningV2.getLessonName0());
        holder.day1Text.setText(dmSmartPlaningV2.getLessonName1());
        holder.day2Text.setText(dmSmartPlaningV2.getLessonName2());
        holder.day3Text.setText(dmSmartPlaningV2.getLessonName3());
        holder.day4Text.setText(dmSmartPlaningV2.getLessonName4());
        holder.day5Text.setText(dmSmartPlaningV2.getLessonName5());
        holder.day6Text.setText(dmSmartPlaningV2.getLessonName6());

        holder.description0Text.setText(dmSmartPlaningV2.getLessonDescription0());
        holder.description1Text.setText(dmSmartPlaningV2.getLessonDescription1());
        holder.description2Text.setText(dmSmartPlaningV2.getLessonDescription2());
        holder.description3Text.setText(dmSmartPlaningV2.getLessonDescription3());
        holder.description4Text.setText(dmSmartPlaningV2.getLessonDescription4());
        holder.description5Text.setText(dmSmartPlaningV2.getLessonDescription5());
        holder.description6Text.setText(dmSmartPlaningV2.getLessonDescription6());




        // The typeface is resolved once per adapter, but sizes come from preferences on each bind,
        // so a changed setting shows on the next bind.
        ensureTypeface();
        loadTextSizes();
        holder.dayTimeText.setTypeface(typeface);
        holder.day0Text.setTypeface(typeface);
        holder.day1Text.setTypeface(typeface);
        holder.day2Text.setTypeface(typeface);
        holder.day3Text.setTypeface(typeface);
        holder.day4Text.setTypeface(typeface);
        holder.day5Text.setTypeface(typeface);
        holder.day6Text.setTypeface(typeface);

        holder.description0Text.setTypeface(typeface);
        holder.description1Text.setTypeface(typeface);
        holder.description2Text.setTypeface(typeface);
        holder.description3Text.setTypeface(typeface);
        holder.description4Text.setTypeface(typeface);
        holder.description5Text.setTypeface(typeface);
        holder.description6Text.setTypeface(typeface);


        // The time cell and the lesson-name cells use the big size, while the description cells
        // below use the small size.
        holder.dayTimeText.setTextSize(textSize);
        holder.day0Text.setTextSize(textSize);
        holder.day1Text.setTextSize(textSize);
        holder.day2Text.setTextSize(textSize);
        holder.day3Text.setTextSize(textSize);
        holder.day4Text.setTextSize(textSize);
        holder.day5Text.setTextSize(textSize);
        holder.day6Text.setTextSize(textSize);

        holder.description0Text.setTextSize(smallTextSize);
        holder.description1Text.setTextSize(smallTextSize);
        holder.description2Text.setTextSize(smallTextSize);
        holder.description3Text.setTextSize(smallTextSize);
        holder.description4Text.setTextSize(smallTextSize);
        holder.description5Text.setTextSize(smallTextSize);
        holder.description6Text.setTextSize(smallTextSize);

        // Only the time cell gets the accent color, and it is set on every bind, so recycled
        // holders always carry it.
        holder.dayTimeText.setTextColor(context.getResources().getColor(R.color.colorAccentDark));

    }

    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    @Override
    public int getItemCount() {
        // An empty freeTimes list yields no rows, whatever smartPlans holds.
        return freeTimes.size();
    }

    /**
     * Holds the time cell plus seven name cells and seven description cells, each looked up once
     * when the view is inflated so that binding does no repeated searches.
     */
    public class SmartPlanViewHolder extends RecyclerView.ViewHolder {

        private TextView dayTimeText,
                day0Text,
                day1Text,
                day2Text,
                day3Text,
                day4Text,
                day5Text,
                day6Text,
                description0Text,
                description1Text,
                description2Text,
                description3Text,
                description4Text,
                description5Text,
                description6Text;

        public SmartPlanViewHolder(View view) {
            super(view);

            dayTimeText = (TextView) view.findViewById(R.id.txt_day_time);

            day0Text = (TextView) view.findViewById(R.id.txt_day0);
            day1Text = (TextView) view.findViewById(R.id.txt_day1);
            day2Text = (TextView) view.findViewById(R.id.txt_day2);
            day3Text = (TextView) view.findViewById(R.id.txt_day3);
            day4Text = (TextView) view.findViewById(R.id.txt_day4);
            day5Text = (TextView) view.findViewById(R.id.txt_day5);
            day6Text = (TextView) view.findViewById(R.id.txt_day6);

            description0Text = (TextView) view.findViewById(R.id.txt_day_description0);
            description1Text = (TextView) view.findViewById(R.id.txt_day_description1);
            description2Text = (TextView) view.findViewById(R.id.txt_day_description2);
            description3Text = (TextView) view.findViewById(R.id.txt_day_description3);
            description4Text = (TextView) view.findViewById(R.id.txt_day_description4);
            description5Text = (TextView) view.findViewById(R.id.txt_day_description5);
            description6Text = (TextView) view.findViewById(R.id.txt_day_description6);

        }
    }


    /**
     * Both are overwritten by loadTextSizes on every bind; the int cast drops any fraction of the
     * stored size, so 12.5 becomes 12.
     */
    public int smallTextSize, textSize;
    private Typeface typeface;
    private SharedPref sharedPref;

    private void loadTextSizes() {
        ensureSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * Created from the context on the first size lookup and reused afterwards.
     */
    private void ensureSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }

}
