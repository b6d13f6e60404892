/*
 * Turns lessons into an ordered list of session titles that ProductSmartProgram places into free
 * slots. Lessons come from the database plus those generated from title categories, and are sorted
 * so that those with the most sessions come first. One empty title is made per session across all
 * lessons. Each lesson then spreads its sessions evenly over these titles, filling each with
 * either a page range or the next database title of its name. The constructor's call order is
 * needed, because filling reads the total and the empty titles made before it.
 */
package com.soltezo.amirb938.smartplanning;

import android.content.Context;
import android.util.Log;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;

import java.util.ArrayList;
import java.util.List;

public class ProductDMTitles {
    List<DMLesson> lessons = new ArrayList<>();
    List<DMLesson> generatedLessons = new ArrayList<>();
    List<DMTitle> titles = new ArrayList<>();
    List<DMTitle> dbTitles = new ArrayList<>();
    /**
     * Loop flag for the empty-slot search in fillTitles.
     */
    private boolean finished ;
    /**
     * A float, so the spacing division in fillTitles keeps its fraction.
     */
    private float totalLessonCount = 0 ;
    public ProductDMTitles(Context context) {
        lessons = new MyDataBase(context).getAllLessons();
        generatedLessons = new ProductDMLessonFromDMTitles(context).buildLessons();
        lessons.addAll(generatedLessons);
        dbTitles = new MyDataBase(context).getAllLessonCategories();
        // Sorting first lets lessons with many sessions claim their evenly spaced slots, while
        // later lessons probe into the gaps left over.
        sortLessonsByCountDesc();
        computeTotalCount();
        resetTitles();
        fillTitles();
    }

    public List<DMTitle> getTitles() {
        return titles;
    }

    private void fillTitles() {
        for (int i = 0; i < lessons.size(); i++) {
            int dbTitleIndex = 0;
            for (int j = 0; j < lessons.get(i).calculateCount(); j++) {
                // The ideal slot is spacing × j, moved back by one when above 0. With a total of
                // 10 and 4 sessions the spacing is 2.5, so j = 0..3 gives 0, 3, 5 and 8, then 0,
                // 2, 4 and 7.
                int slot = Math.round((totalLessonCount / lessons.get(i).calculateCount()) * j);
                if (slot > 0)
                    slot--;
                finished = false;
                // Probes forward from the ideal slot to the first one whose name is still empty,
                // wrapping to 0 at the end.
                while (!finished) {
                    if (titles.get(slot).getName().equals("")) {
                        finished = true;
                        int pagesRead = lessons.get(i).getPagesRead();
                        int sessions = lessons.get(i).calculateCount();
                        int pages = lessons.get(i).getPageCount() - pagesRead;
                        // Pages left are shared equally between the sessions. With 30 pages, none
                        // read and 4 sessions, the ranges are 1–8, 8–15, 15–23 and 23–30; start 0
                        // becomes 1.
                        float pagesPerSession = ((float) pages / sessions);
                        int start = pagesRead + (Math.round(pagesPerSession * j));
                        int end = pagesRead + Math.round(pagesPerSession * (j + 1));
                        if (start == 0)
                            start = 1;
                        if (end > pages + pagesRead)
                            end = pages;
                        // Lessons with category 1, as every lesson built by
                        // ProductDMLessonFromDMTitles has, take the next database title of their
                        // name in order.
                        if (lessons.get(i).getCategory() == 1) {
                            // dbTitleIndex starts at 0 for each lesson and moves past each title
                            // used, so session j takes the j-th database title with the lesson's
                            // name. If sessions outnumber those titles, the scan runs past the end
                            // and get throws.
                            while (!dbTitles.get(dbTitleIndex).getName().equals(lessons.get(i).getName()))
                                dbTitleIndex++;
                            titles.get(slot).setName(dbTitles.get(dbTitleIndex).getName());
                            titles.get(slot).setDescription(dbTitles.get(dbTitleIndex).getDescription());
                            dbTitleIndex++;
                        } else {
                            titles.get(slot).setName(lessons.get(i).getName());
                            // The description is built from the session's start and end pages.
                            titles.get(slot).setDescription("صفحات " + start + " تا " + end);
                        }
                    } else {
                        finished = false;
                        slot++;
                        // The slot count equals totalLessonCount, so this wraps the probe back to
                        // the first slot.
                        if (slot >= totalLessonCount) {
                            slot = 0;
                            Log.i("ProductDMTitles", "setChidemanDMTitleList: " + "Errrrrrrrror");
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty name marks a slot as free for fillTitles. This must run after computeTotalCount,
     * since the slot count comes from it.
     */
    private void resetTitles() {
        titles.clear();
        for (int i = 0; i < totalLessonCount; i++) {
            DMTitle temp = new DMTitle();
            temp.setName("");
            titles.add(temp);
        }
    }

    private void computeTotalCount() {
        for (int i = 0; i < lessons.size(); i++) {
            // Adds to the field rather than resetting it, so it relies on running only once.
            totalLessonCount = totalLessonCount + lessons.get(i).calculateCount();
        }
    }

    private void sortLessonsByCountDesc() {
        DMLesson temp;
        for (int i = 0; i < lessons.size(); i++) {
            for (int j = i; j < lessons.size(); j++) {
                // Swaps on a strict less-than, giving descending session counts.
                if (lessons.get(i).calculateCount() < lessons.get(j).calculateCount()) {
                    temp = lessons.get(i);
                    lessons.set(i, lessons.get(j));
                    lessons.set(j, temp);
                }
            }
        }
    }

}
