/*
 * Shows course types as tappable rows with a title and an image, and hands the tapped item back
 * through OnClickLesson. setCourseTypes keeps the caller's list and redraws. Binding sets the
 * title and asks Glide for the image with a placeholder. It then styles the title with a typeface
 * loaded once and the small size from SharedPref, and attaches a click listener tied to that row's
 * item.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltezo.amirb938.smartplanning.DataModel.DMStudyCoursesType;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterStudyCoursesType extends RecyclerView.Adapter {

    OnClickLesson lessonListener;
    private List<DMStudyCoursesType> courseTypes = new ArrayList<>();
    private Context context;

    /**
     * Implemented by whoever builds the adapter; it receives the tapped course type object itself,
     * not its position.
     */
    public interface OnClickLesson {
        void onLessonClick(DMStudyCoursesType courseType);
    }

    public RecyclerViewAdapterStudyCoursesType(Context context, OnClickLesson listener) {
        this.context = context;
        this.lessonListener = listener;
    }

    /**
     * Stores the reference, not a copy, so changes the caller makes later appear only after
     * another notify.
     */
    public void setCourseTypes(List<DMStudyCoursesType> courseTypes) {
        this.courseTypes = courseTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStudyCoursesTypeViewHolder((StudyCoursesTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStudyCoursesTypeViewHolder(parent, viewType);
    }

    public StudyCoursesTypeViewHolder createStudyCoursesTypeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_study_course_type, parent, false);
        return new StudyCoursesTypeViewHolder(view);
    }

    public void bindStudyCoursesTypeViewHolder(StudyCoursesTypeViewHolder holder, int position) {
        final DMStudyCoursesType courseType = courseTypes.get(position);
        holder.titleText.setText(courseType.getLessonTitle1());
        // The value of getImageTitleUrl1() is passed to Glide as the image source. The placeholder shows
        // until that image loads.
        Glide.with(context).load(courseType.getImageTitleUrl1()).placeholder(R.drawable.place_holder).into(holder.imageView);

        ensureTypeface();
        loadTextSizes();
        holder.titleText.setTypeface(typeface);
        // Titles use the small preference size, re-read on each bind; the int cast drops any
        // fraction of the stored value.
        holder.titleText.setTextSize(smallTextSize);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener passed to the constructor with the item captured at bind
                // time, so that listener must not be null when a row is tapped.
                lessonListener.onLessonClick(courseType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseTypes.size();
    }

    public class StudyCoursesTypeViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleText;

        /**
         * Looks up the title and image views once per inflated row, so binding only sets their
         * content.
         */
        public StudyCoursesTypeViewHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.txt_lesson_title1);
            imageView = (ImageView) view.findViewById(R.id.img_image_title_url1);
        }
    }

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

    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

}
