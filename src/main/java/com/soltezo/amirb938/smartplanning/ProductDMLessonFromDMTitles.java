package com.soltezo.amirb938.smartplanning;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives one lesson per distinct title name from the lesson categories.
 */
public class ProductDMLessonFromDMTitles {
    private MyDataBase database ;
    private Context context;
    public ProductDMLessonFromDMTitles(Context context) {
        this.context = context;
    }

    public List<DMLesson> buildLessons() {
        initDatabase();
        List<DMTitle> titles = database.getAllLessonCategories();
        List<DMLesson> lessons = new ArrayList<>();
        // lessonIndex points at the lesson of the current title's name.
        int lessonIndex = -1;
        int whichPage = 1;
        for (int i = 0; i < titles.size(); i++) {
            String name = titles.get(i).getName();
            boolean isDuplicated = false;
            for (int j = 0; j < lessons.size(); j++) {
                if (name.equals(lessons.get(j).getName())) {
                    isDuplicated = true;
                    lessonIndex = j;
                }
            }
            if (!isDuplicated) {
                DMLesson lesson = new DMLesson();
                lesson.setName(name);
                lessons.add(lesson);
                lessonIndex = lessons.size() - 1;
            }
            // whichPage counts the titles of the name so far, so titles A, B, A give A a page
            // count of 2 and B a page count of 1.
            if (isDuplicated)
                whichPage = lessons.get(lessonIndex).getPageCount() + 1;
            else
                whichPage = 1;
            lessons.get(lessonIndex).setPageCount(whichPage);
            lessons.get(lessonIndex).setPagesPerMeet(1);
            // ProductDMTitles reads category 1 as the signal to use database titles instead of
            // page ranges.
            lessons.get(lessonIndex).setCategory(1);
        }
        return lessons;
    }

    private void initDatabase() {
        if (database == null)
            database = new MyDataBase(context);
    }
}
