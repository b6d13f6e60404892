package com.soltezo.amirb938.smartplanning;

import android.content.Context;
import android.os.Environment;

import com.soltezo.amirb938.smartplanning.Data.DataGenerator;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaningV2;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcellExportManagement {

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is mounted read-only */
    public static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static void exportSmartPlanning(Context context,String fileName , List<DMSmartPlaningV2> planingV2List, List<DMFreeTime> freeTimes){
        boolean isExportSucceed = true;
        Sheet s;
        int row;
        int appearance;

        boolean isWritable = false;

        if ( isExternalStorageWritable() &&
        !isExternalStorageReadOnly() )
            isWritable = true;
        Workbook wb = new HSSFWorkbook();

        CellStyle styleNUll = wb.i();
        styleNUll.d((short) 4);
        styleNUll.e((short) 4);
        styleNUll.b((short) 4);
        styleNUll.c( (short) 4);
        styleNUll.a((short) 2);
        styleNUll.a(true);
        styleNUll.f( (short) 6 );

        CellStyle cellLableStyle = wb.i();
        cellLableStyle.h((short) 50);
        cellLableStyle.f((short) 1);
        cellLableStyle.d((short) 3);
        cellLableStyle.e((short) 3);
        cellLableStyle.b((short) 3);
        cellLableStyle.c( (short) 3);
        cellLableStyle.a((short) 2);

        CellStyle cellDataStyle = wb.i();
        cellDataStyle.d((short) 4);
        cellDataStyle.e((short) 4);
        cellDataStyle.b((short) 4);
        cellDataStyle.c( (short) 4);
        cellDataStyle.a((short) 2);
        cellDataStyle.a(true);

        s = wb.c( fileName );



        String filePath = fileName+".xls";
        int length = 8;

        for (int col = 0; col < length; col++){
            s.d(col);
        }


        List<String> tableTitle = new ArrayList<>();
        tableTitle.add("روز/ ساعت");
        tableTitle.addAll(DataGenerator.c(context));


        for ( appearance = 0, row = 0; row < planingV2List.size()+1; row++ ) {
            if (row == 0) { // title row

                for ( int titleNumber = 0 ; titleNumber < tableTitle.size() ; titleNumber++ ) {
                    s.c(titleNumber).e(row).a(tableTitle.get(titleNumber));
                    s.c(titleNumber).d(row).a(cellLableStyle);
                }
            } else {
                int rowTime = row - 1;
                DMSmartPlaningV2 plan  = planingV2List.get(rowTime);
                DMFreeTime freeTime = freeTimes.get(rowTime);
                plan.getName();
                s.c(appearance).e(row).a(freeTime.getTitle() + "\n" + freeTime.getDescription());
                s.c(appearance).d(row).a(cellLableStyle);
                appearance++;
                s.c(appearance).e(row).a(plan.getName() + "\n" + plan.getTeacher());
                appearance++;
                s.c(appearance).e(row).a(plan.getAddress() + "\n" + plan.getRoom());
                appearance++;
                s.c(appearance).e(row).a(plan.getPhone() + "\n" + plan.getStartDate());
                appearance++;
                s.c(appearance).e(row).a(plan.getEmail() + "\n" + plan.getEndDate());
                appearance++;
                s.c(appearance).e(row).a(plan.getWebsite() + "\n" + plan.getStatus());
                appearance++;
                s.c(appearance).e(row).a(plan.getNotes() + "\n" + plan.getColor());
                appearance++;
                s.c(appearance).e(row).a(plan.getSubject() + "\n" + plan.getReminder());
                appearance = 0;

            }
        }


        // replace null values with dashes

        for ( int rr = 0; rr < planingV2List.size()+1; rr++) {
            for (int cc = 0; cc < length; cc++ ){
                String value = s.c(cc).d(rr).f();
                if( value.contains( "null" )  ){
                    value = "-----";
                    s.c(cc).d(rr).a(styleNUll);
                }
                s.c( cc ).d(rr).a( value );
            }
        }

        for ( int col = 1; col <= 7; col++) {
            for (int r = 1; r < planingV2List.size()+1; r++ ) {
                s.c( col ).d(r).a(cellDataStyle);
            }
        }


        for ( int size = 0 ; size < planingV2List.size()+1; size++) {
            s.a(size, 5000);
        }
        File root = new File(Environment.getExternalStorageDirectory(),"SmartProgramExport");
        if (!root.exists()) {
            root.setReadable(true);
            root.setWritable(true);
            root.mkdirs();
        }
        File gpxfile = new File( root, filePath);
        FileOutputStream fileOut = null;

        try {

            fileOut = new FileOutputStream(gpxfile);
            wb.a(fileOut);

        } catch (IOException e) {
            isExportSucceed = false;

        }catch (Exception ex){
            isExportSucceed = false;

        }finally {
            try {
                if (fileOut != null)
                    fileOut.close();
            } catch (Exception ignored) {}
        }

        if( !isWritable )
            FancyToast.a(context, "عدم دسترسی به کارت حافظه", 1, FancyToast.c, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.a(context, "فایل در مسیر زیر ذخیره شد : \n"+gpxfile.toString(), 4, FancyToast.a, false).show();
            else
                FancyToast.a(context, "خطا در ذخیره فایل", 1, FancyToast.c, false).show();
        }

    }


    // Export all weeks

    public static void exportWeeklyPlans( Context context ,float weekNumber ){
        String fileName = "برنامه درسی";
        boolean isExportSucceed = true;
        List<DMSmartPlaningV2> planingV2List = null;
        List<String> daysList = DataGenerator.b(context);
        List<DMFreeTime> freeTimes = new MyDataBase(context).getAllFreeTimes();



        int numbers = new ProductSmartProgram(context).buildSmartProgram().size()/7/ freeTimes.size();
        Sheet s;
        int row;
        int appearance;
        SharedPref prefs = new SharedPref(context);

        boolean isWritable = false;
        if ( isExternalStorageWritable() &&
                !isExternalStorageReadOnly() )
            isWritable = true;
        Workbook wb = new HSSFWorkbook();

        CellStyle styleNUll = wb.i();
        styleNUll.d((short) 4);
        styleNUll.e((short) 4);
        styleNUll.b((short) 4);
        styleNUll.c( (short) 4);
        styleNUll.a((short) 2);
        styleNUll.a(true);
        styleNUll.f( (short) 6 );

        CellStyle cellLableStyle = wb.i();
        cellLableStyle.h((short) 50);
        cellLableStyle.f((short) 1);
        cellLableStyle.d((short) 3);
        cellLableStyle.e((short) 3);
        cellLableStyle.b((short) 3);
        cellLableStyle.c( (short) 3);
        cellLableStyle.a((short) 2);

        CellStyle cellDataStyle = wb.i();
        cellDataStyle.d((short) 4);
        cellDataStyle.e((short) 4);
        cellDataStyle.b((short) 4);
        cellDataStyle.c( (short) 4);
        cellDataStyle.a((short) 2);
        cellDataStyle.a(true);



        for ( int weekCounter = 0; weekCounter < numbers; weekCounter++ ) {

            s = wb.c("هفته " + daysList.get(weekCounter));

            prefs.setCurrentWeekShowSmartProgram((float) weekCounter);
            planingV2List = new ArrayList<>();
            List<DMSmartPlaningV2> planingV2s = new ProductDMSmartProgramV2(context).buildPlanningV2List();
            int length = 8;

            for (int col = 0; col < length; col++) {
                s.d(col);
            }


            List<String> tableTitle = new ArrayList<>();
            tableTitle.add("روز/ ساعت");
            tableTitle.addAll(DataGenerator.c(context));

            for (appearance = 0, row = 0; row < planingV2s.size() + 1; row++) {
                if (row == 0) { // title row

                    for (int titleNumber = 0; titleNumber < tableTitle.size(); titleNumber++) {
                        s.c(titleNumber).e(row).a(tableTitle.get(titleNumber));
                        s.c(titleNumber).d(row).a(cellLableStyle);
                    }
                } else {
                    int rowTime = row - 1;
                    DMSmartPlaningV2 plan = planingV2s.get(rowTime);
                    DMFreeTime freeTime = freeTimes.get(rowTime);
                    plan.getName();
                    s.c(appearance).e(row).a(freeTime.getTitle() + "\n" + freeTime.getDescription());
                    s.c(appearance).d(row).a(cellLableStyle);
                    appearance++;
                    s.c(appearance).e(row).a(plan.getName() + "\n" + plan.getTeacher());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getAddress() + "\n" + plan.getRoom());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getPhone() + "\n" + plan.getStartDate());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getEmail() + "\n" + plan.getEndDate());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getWebsite() + "\n" + plan.getStatus());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getNotes() + "\n" + plan.getColor());
                    appearance++;
                    s.c(appearance).e(row).a(plan.getSubject() + "\n" + plan.getReminder());
                    appearance = 0;

                }
            }


            // replace null values with dashes

            for (int rr = 0; rr < planingV2s.size() + 1; rr++) {
                for (int cc = 0; cc < length; cc++) {
                    String value = s.c(cc).d(rr).f();
                    if (value.contains("null")) {
                        value = "-----";
                        s.c(cc).d(rr).a(styleNUll);
                    }
                    s.c(cc).d(rr).a(value);
                }
            }

            for (int col = 1; col <= 7; col++) {
                for (int r = 1; r < planingV2s.size() + 1; r++) {
                    s.c(col).d(r).a(cellDataStyle);
                }
            }


            for (int size = 0; size < planingV2s.size() + 1; size++) {
                s.a(size, 5000);
            }

        }
        File root = new File(Environment.getExternalStorageDirectory(),"SmartProgramExport");
        if (!root.exists()) {
            root.setReadable(true);
            root.setWritable(true);
            root.mkdirs();
        }
        File gpxfile = new File( root, fileName+".xls");
        FileOutputStream fileOut = null;

        try {

            fileOut = new FileOutputStream(gpxfile);
            wb.a(fileOut);

        } catch (IOException e) {
            isExportSucceed = false;

        }catch (Exception ex){
            isExportSucceed = false;

        }finally {
            try {
                if (fileOut != null)
                    fileOut.close();
            } catch (Exception ignored) {}
        }

        if( !isWritable )
            FancyToast.a(context, "عدم دسترسی به کارت حافظه", 1, FancyToast.c, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.a(context, "فایل در مسیر زیر ذخیره شد : \n"+gpxfile.toString(), 4, FancyToast.a, false).show();
            else
                FancyToast.a(context, "خطا در ذخیره فایل", 1, FancyToast.c, false).show();
        }


    }


}
