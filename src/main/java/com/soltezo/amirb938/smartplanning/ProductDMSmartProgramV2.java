/*
 * Shows one week of the generated smart program as a grid, with one row per free-time row and
 * seven day columns. The constructor builds the whole multi-week program through
 * ProductSmartProgram, loads the free-time rows, and reads from SharedPref which week to show.
 * buildPlanningV2List cuts that week's 7 × n entries out of the program and regroups them so each
 * result holds one row's title and content for every day.
 */
package com.soltezo.amirb938.smartplanning;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaning;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaningV2;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class ProductDMSmartProgramV2 {
    /**
     * The zero-based week to display, read once in the constructor and cast to int.
     */
    private int weekOffset ;

    private List<DMFreeTime> freeTimes = new ArrayList<>();
    private Context context;
    /**
     * After buildPlanningV2List, planings holds only the selected week, because the slice replaces
     * the full program.
     */
    private List<DMSmartPlaning> selectedPlanings, planings ;
    private SharedPref sharedPref;

    public ProductDMSmartProgramV2(Context context) {
        this.context = context;
        planings = new ProductSmartProgram(context).buildSmartProgram();
        freeTimes = new MyDataBase(context).getAllFreeTimes();
        initSharedPref();
        weekOffset = (int) sharedPref.getCurrentWeekShowSmartProgram() ;
    }

    private void initSharedPref() {
        if (sharedPref == null)
            sharedPref = new SharedPref(context);
    }

    public List<DMSmartPlaningV2> buildPlanningV2List() {
        selectedPlanings = new ArrayList<>();
        // keep only the planings of the currently shown week
        int weekSize =  7 * freeTimes.size() ;
        // With 3 rows, weekSize is 21 and week 2 covers indexes 42 to 62. The program must reach
        // that week, or get throws; ProductSmartProgram pads it to whole weeks.
        int index = weekOffset * weekSize;
        while (index < weekSize * (weekOffset + 1)) {
            selectedPlanings.add(planings.get(index));
            index++;
        }
        // Replacing the list lets the lookups below start the week at index 0.
        planings.clear();
        planings.addAll(selectedPlanings);
        List<DMSmartPlaningV2> planingV2List = new ArrayList<>();
        int n = freeTimes.size();
        // planings is day-major, so i + n*d is row i on day d, with 0 being Saturday. The seven
        // titles go to lessonName0 through lessonName6 and the seven contents to lessonDescription0
        // through lessonDescription6, in day order.
        for (int i =0 ; i < n; i++) {
            // With n = 3, row 1 reads indexes 1, 4, 7, 10, 13, 16 and 19, which is Saturday to
            // Friday.
            DMSmartPlaningV2 planingV2 = new DMSmartPlaningV2();
            planingV2.setLessonName0(planings.get(i + n * 0).getTitle());
            planingV2.setLessonName1(planings.get(i + n * 1).getTitle());
            planingV2.setLessonName2(planings.get(i + n * 2).getTitle());
            planingV2.setLessonName3(planings.get(i + n * 3).getTitle());
            planingV2.setLessonName4(planings.get(i + n * 4).getTitle());
            planingV2.setLessonName5(planings.get(i + n * 5).getTitle());
            planingV2.setLessonName6(planings.get(i + n * 6).getTitle());
            planingV2.setLessonDescription0(planings.get(i + n * 0).getContent());
            planingV2.setLessonDescription1(planings.get(i + n * 1).getContent());
            planingV2.setLessonDescription2(planings.get(i + n * 2).getContent());
            planingV2.setLessonDescription3(planings.get(i + n * 3).getContent());
            planingV2.setLessonDescription4(planings.get(i + n * 4).getContent());
            planingV2.setLessonDescription5(planings.get(i + n * 5).getContent());
            planingV2.setLessonDescription6(planings.get(i + n * 6).getContent());
            planingV2List.add(planingV2);
        }
        return planingV2List;
    }
}
