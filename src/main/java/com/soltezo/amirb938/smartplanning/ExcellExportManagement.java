package com.soltezo.amirb938.smartplanning;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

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

        CellStyle styleNUll = wb.createCellStyle();
        styleNUll.setBorderTop((short) 4);
        styleNUll.setBorderBottom((short) 4);
        styleNUll.setBorderLeft((short) 4);
        styleNUll.setBorderRight( (short) 4);
        styleNUll.setAlignment((short) 2);
        styleNUll.setWrapText(true);
        styleNUll.setFillPattern( (short) 6 );

        CellStyle cellLableStyle = wb.createCellStyle();
        cellLableStyle.setFillForegroundColor((short) 50);
        cellLableStyle.setFillPattern((short) 1);
        cellLableStyle.setBorderTop((short) 3);
        cellLableStyle.setBorderBottom((short) 3);
        cellLableStyle.setBorderLeft((short) 3);
        cellLableStyle.setBorderRight( (short) 3);
        cellLableStyle.setAlignment((short) 2);

        CellStyle cellDataStyle = wb.createCellStyle();
        cellDataStyle.setBorderTop((short) 4);
        cellDataStyle.setBorderBottom((short) 4);
        cellDataStyle.setBorderLeft((short) 4);
        cellDataStyle.setBorderRight( (short) 4);
        cellDataStyle.setAlignment((short) 2);
        cellDataStyle.setWrapText(true);

        s = wb.createSheet( fileName );



        String filePath = fileName+".xls";
        int length = 8;

        for (int col = 0; col < length; col++){
            s.createRow(col);
        }


        List<String> tableTitle = new ArrayList<>();
        tableTitle.add("روز/ ساعت");
        tableTitle.addAll(DataGenerator.getDayNames(context));


        for ( appearance = 0, row = 0; row < planingV2List.size()+1; row++ ) {
            if (row == 0) { // title row

                for ( int titleNumber = 0 ; titleNumber < tableTitle.size() ; titleNumber++ ) {
                    s.getRow(titleNumber).createCell(row).setCellValue(tableTitle.get(titleNumber));
                    s.getRow(titleNumber).getCell(row).setCellStyle(cellLableStyle);
                }
            } else {
                int rowTime = row - 1;
                DMSmartPlaningV2 plan  = planingV2List.get(rowTime);
                DMFreeTime freeTime = freeTimes.get(rowTime);
                s.getRow(appearance).createCell(row).setCellValue(freeTime.getStartTime() + "\n" + freeTime.getEndTime());
                s.getRow(appearance).getCell(row).setCellStyle(cellLableStyle);
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName0() + "\n" + plan.getLessonDescription0());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName1() + "\n" + plan.getLessonDescription1());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName2() + "\n" + plan.getLessonDescription2());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName3() + "\n" + plan.getLessonDescription3());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName4() + "\n" + plan.getLessonDescription4());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName5() + "\n" + plan.getLessonDescription5());
                appearance++;
                s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName6() + "\n" + plan.getLessonDescription6());
                appearance = 0;

            }
        }


        // replace null values with dashes

        for ( int rr = 0; rr < planingV2List.size()+1; rr++) {
            for (int cc = 0; cc < length; cc++ ){
                String value = s.getRow(cc).getCell(rr).getStringCellValue();
                if( value.contains( "null" )  ){
                    value = "-----";
                    s.getRow(cc).getCell(rr).setCellStyle(styleNUll);
                }
                s.getRow(cc).getCell(rr).setCellValue( value );
            }
        }

        for ( int col = 1; col <= 7; col++) {
            for (int r = 1; r < planingV2List.size()+1; r++ ) {
                s.getRow(col).getCell(r).setCellStyle(cellDataStyle);
            }
        }


        for ( int size = 0 ; size < planingV2List.size()+1; size++) {
            s.setColumnWidth(size, 5000);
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
            wb.write(fileOut);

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
            FancyToast.makeText(context, "عدم دسترسی به کارت حافظه", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.makeText(context, "فایل در مسیر زیر ذخیره شد : \n"+gpxfile.toString(), 4, FancyToast.SUCCESS, false).show();
            else
                FancyToast.makeText(context, "خطا در ذخیره فایل", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }

    }


    // Export all weeks

    public static void exportWeeklyPlans( Context context ,float weekNumber ){
        String fileName = "برنامه درسی";
        boolean isExportSucceed = true;
        List<String> daysList = DataGenerator.getWeekTitles(context);
        List<DMFreeTime> freeTimes = new MyDataBase(context).getAllFreeTimes();



        int numbers = freeTimes.isEmpty() ? 0 : new ProductSmartProgram(context).buildSmartProgram().size()/7/ freeTimes.size();
        Sheet s;
        int row;
        int appearance;
        SharedPref prefs = new SharedPref(context);

        boolean isWritable = false;
        if ( isExternalStorageWritable() &&
                !isExternalStorageReadOnly() )
            isWritable = true;
        Workbook wb = new HSSFWorkbook();

        CellStyle styleNUll = wb.createCellStyle();
        styleNUll.setBorderTop((short) 4);
        styleNUll.setBorderBottom((short) 4);
        styleNUll.setBorderLeft((short) 4);
        styleNUll.setBorderRight( (short) 4);
        styleNUll.setAlignment((short) 2);
        styleNUll.setWrapText(true);
        styleNUll.setFillPattern( (short) 6 );

        CellStyle cellLableStyle = wb.createCellStyle();
        cellLableStyle.setFillForegroundColor((short) 50);
        cellLableStyle.setFillPattern((short) 1);
        cellLableStyle.setBorderTop((short) 3);
        cellLableStyle.setBorderBottom((short) 3);
        cellLableStyle.setBorderLeft((short) 3);
        cellLableStyle.setBorderRight( (short) 3);
        cellLableStyle.setAlignment((short) 2);

        CellStyle cellDataStyle = wb.createCellStyle();
        cellDataStyle.setBorderTop((short) 4);
        cellDataStyle.setBorderBottom((short) 4);
        cellDataStyle.setBorderLeft((short) 4);
        cellDataStyle.setBorderRight( (short) 4);
        cellDataStyle.setAlignment((short) 2);
        cellDataStyle.setWrapText(true);



        for ( int weekCounter = 0; weekCounter < numbers; weekCounter++ ) {

            s = wb.createSheet("هفته " + daysList.get(weekCounter));

            prefs.setCurrentWeekShowSmartProgram(weekCounter);
            List<DMSmartPlaningV2> planingV2s = new ProductDMSmartProgramV2(context).buildPlanningV2List();
            int length = 8;

            for (int col = 0; col < length; col++) {
                s.createRow(col);
            }


            List<String> tableTitle = new ArrayList<>();
            tableTitle.add("روز/ ساعت");
            tableTitle.addAll(DataGenerator.getDayNames(context));

            for (appearance = 0, row = 0; row < planingV2s.size() + 1; row++) {
                if (row == 0) { // title row

                    for (int titleNumber = 0; titleNumber < tableTitle.size(); titleNumber++) {
                        s.getRow(titleNumber).createCell(row).setCellValue(tableTitle.get(titleNumber));
                        s.getRow(titleNumber).getCell(row).setCellStyle(cellLableStyle);
                    }
                } else {
                    int rowTime = row - 1;
                    DMSmartPlaningV2 plan = planingV2s.get(rowTime);
                    DMFreeTime freeTime = freeTimes.get(rowTime);
                    s.getRow(appearance).createCell(row).setCellValue(freeTime.getStartTime() + "\n" + freeTime.getEndTime());
                    s.getRow(appearance).getCell(row).setCellStyle(cellLableStyle);
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName0() + "\n" + plan.getLessonDescription0());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName1() + "\n" + plan.getLessonDescription1());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName2() + "\n" + plan.getLessonDescription2());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName3() + "\n" + plan.getLessonDescription3());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName4() + "\n" + plan.getLessonDescription4());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName5() + "\n" + plan.getLessonDescription5());
                    appearance++;
                    s.getRow(appearance).createCell(row).setCellValue(plan.getLessonName6() + "\n" + plan.getLessonDescription6());
                    appearance = 0;

                }
            }


            // replace null values with dashes

            for (int rr = 0; rr < planingV2s.size() + 1; rr++) {
                for (int cc = 0; cc < length; cc++) {
                    String value = s.getRow(cc).getCell(rr).getStringCellValue();
                    if (value.contains("null")) {
                        value = "-----";
                        s.getRow(cc).getCell(rr).setCellStyle(styleNUll);
                    }
                    s.getRow(cc).getCell(rr).setCellValue(value);
                }
            }

            for (int col = 1; col <= 7; col++) {
                for (int r = 1; r < planingV2s.size() + 1; r++) {
                    s.getRow(col).getCell(r).setCellStyle(cellDataStyle);
                }
            }


            for (int size = 0; size < planingV2s.size() + 1; size++) {
                s.setColumnWidth(size, 5000);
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
            wb.write(fileOut);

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
            FancyToast.makeText(context, "عدم دسترسی به کارت حافظه", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.makeText(context, "فایل در مسیر زیر ذخیره شد : \n"+gpxfile.toString(), 4, FancyToast.SUCCESS, false).show();
            else
                FancyToast.makeText(context, "خطا در ذخیره فایل", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }


    }


}
