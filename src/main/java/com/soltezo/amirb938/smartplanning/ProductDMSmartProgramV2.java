package com.soltezo.amirb938.smartplanning;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaning;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaningV2;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Rearranges one week of the smart program into one object per free-time row.
 */
public class ProductDMSmartProgramV2 {
    private int weekOffset ;

    private List<DMFreeTime> freeTimes = new ArrayList<>();
    private Context context;
    private List<DMSmartPlaning> selectedPlanings, planings ;
    private SharedPref sharedPref;

    /**
     * weekOffset is read only here, so showing another stored week needs a new instance.
     */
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
        int arr =  7 * freeTimes.size() ;
        // Week w covers indexes w*7n through (w+1)*7n - 1. With n = 4 rows and weekOffset 2, that
        // is 56 through 83. planings must hold at least that many entries.
        int index = weekOffset * arr;
        while (index < arr * (weekOffset + 1)) {
            DMSmartPlaning tempPlaning = new DMSmartPlaning();
            tempPlaning = planings.get(index);
            selectedPlanings.add(tempPlaning);
            index++;
        }
        // planings is replaced by this week alone, so a later call indexes into the trimmed list,
        // not the full program.
        planings.clear();
        planings.addAll(selectedPlanings);
        List<DMSmartPlaningV2> freeTimesV2 = new ArrayList<>();
        int n = freeTimes.size();
        // planings is day-major, so i + n*d is row i on day d, with 0 being Saturday. The seven
        // titles go to name through subject and the seven contents go to teacher through reminder,
        // in day order.
        for (int i =0 ; i < n; i++) {
            DMSmartPlaningV2 tempFreeTimeV2 = new DMSmartPlaningV2();
            tempFreeTimeV2.setName(planings.get(i + n * 0).getTitle());
            tempFreeTimeV2.setAddress(planings.get(i + n * 1).getTitle());
            tempFreeTimeV2.setPhone(planings.get(i + n * 2).getTitle());
            tempFreeTimeV2.setEmail(planings.get(i + n * 3).getTitle());
            tempFreeTimeV2.setWebsite(planings.get(i + n * 4).getTitle());
            tempFreeTimeV2.setNotes(planings.get(i + n * 5).getTitle());
            tempFreeTimeV2.setSubject(planings.get(i + n * 6).getTitle());
            tempFreeTimeV2.setTeacher(planings.get(i + n * 0).getContent());
            tempFreeTimeV2.setRoom(planings.get(i + n * 1).getContent());
            tempFreeTimeV2.setStartDate(planings.get(i + n * 2).getContent());
            tempFreeTimeV2.setEndDate(planings.get(i + n * 3).getContent());
            tempFreeTimeV2.setStatus(planings.get(i + n * 4).getContent());
            tempFreeTimeV2.setColor(planings.get(i + n * 5).getContent());
            tempFreeTimeV2.setReminder(planings.get(i + n * 6).getContent());
            freeTimesV2.add(tempFreeTimeV2);
        }
        return freeTimesV2;
    }
}
