/*
 * Lists introducer codes, one row each, showing a fixed label followed by the code and a 1-based
 * row number. setIntroducers replaces the rows. Each bind applies a cached typeface and text sizes
 * re-read from SharedPref to both text views.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.DataModel.DMIntroduce;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterIntroducer extends RecyclerView.Adapter<RecyclerViewAdapterIntroducer.IntroducerViewHolder> {
    private List<DMIntroduce> introducers = new ArrayList<>();
    private Context context;
    public int textSize;
    public int smallTextSize;
    private Typeface typeface;
    private SharedPref sharedPref;

    public RecyclerViewAdapterIntroducer(Context context) {
        this.context = context;
    }

    /**
     * Clears, then copies, then redraws, so each call fully replaces the rows. An empty list shows
     * nothing.
     */
    public void setIntroducers(List<DMIntroduce> introducers) {
        this.introducers.clear();
        this.introducers.addAll(introducers);
        notifyDataSetChanged();
    }

    @Override
    public IntroducerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_view_introducer_item, parent, false);
        IntroducerViewHolder viewHolder = new IntroducerViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IntroducerViewHolder holder, int position) {
        DMIntroduce item = introducers.get(position);
        // The code from getIntroducer is appended to a fixed label.
        holder.nameText.setText("کد معرف دوست شما : " + item.getIntroducer());
        // Numbers come from the adapter position, not from the data: position 0 shows "1-" and
        // position 4 shows "5-".
        holder.numberText.setText((position + 1) + "-");
        // The typeface is loaded once and cached, while sizes are read from SharedPref on every
        // bind, so font size changes show up on the next scroll or refresh.
        loadTypeface();
        loadTextSizes();
        holder.nameText.setTypeface(typeface);
        holder.numberText.setTypeface(typeface);
        holder.nameText.setTextSize(textSize);
        holder.numberText.setTextSize(textSize);

    }

    @Override
    public int getItemCount() {
        return introducers.size();
    }


    public class IntroducerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView numberText;


        public IntroducerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_introducer_name);
            numberText = (TextView) itemView.findViewById(R.id.txt_introducer_number);
        }
    }


    /**
     * The (int) cast drops any fractional part of the stored size.
     */
    private void loadTextSizes() {
        initSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    private void initSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }

    /**
     * Unlike the other loaders, this one does not create SharedPref, because CTypefaceProvider is
     * given the context directly.
     */
    private void loadTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }
}
