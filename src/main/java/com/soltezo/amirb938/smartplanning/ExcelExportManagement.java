/*
 * Exports the smart study program to an .xls workbook built with Apache POI, saves it in a
 * SmartProgramExport folder on external storage, and reports the outcome with a FancyToast. Every
 * sheet is an eight-row grid: row 0 holds slot times and rows 1 to 7 the days, while column 0
 * holds labels and each later column one free-time slot. Program rows and free times are paired by
 * index. exportSmartPlanning fills one sheet from lists it is given. exportWeeklyPlans counts the
 * weeks, sets each as the current week in SharedPref, rebuilds that week's rows and adds a sheet
 * for it.
 */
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
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Only static methods and no fields, so the two exports share nothing in memory; they meet only in
 * the SmartProgramExport folder.
 */
public class ExcelExportManagement {

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED is the read-write state; a read-only mount reports MEDIA_MOUNTED_READ_ONLY
        // instead, which the next method checks.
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

    /**
     * planingV2List and freeTimes are read by the same index, so freeTimes needs at least as many
     * entries as planingV2List or get throws IndexOutOfBoundsException. fileName names both the
     * sheet and the file, with .xls appended.
     */
    public static void exportSmartPlanning(Context context,String fileName , List<DMSmartPlaningV2> planingV2List, List<DMFreeTime> freeTimes){
        boolean isExportSucceed = true;
        Sheet sheet;
        int column;
        int row;

        boolean isWritable = false;

        // Checked before building, but only used at the end to choose the toast; the file write is
        // attempted either way.
        if ( isExternalStorageWritable() &&
        !isExternalStorageReadOnly() )
            isWritable = true;
        // HSSFWorkbook writes the binary .xls format, matching the extension added to the file
        // name.
        Workbook wb = new HSSFWorkbook();

        // Style for placeholder cells from the dash pass: dotted borders, centred and wrapped
        // text, and a banded fill pattern.
        CellStyle styleNUll = wb.createCellStyle();
        styleNUll.setBorderTop(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderBottom(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderLeft(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderRight( CellStyle.BORDER_DOTTED);
        styleNUll.setAlignment(CellStyle.ALIGN_CENTER);
        styleNUll.setWrapText(true);
        styleNUll.setFillPattern( CellStyle.THICK_VERT_BANDS );

        // Label style for column 0 and for each slot's time cell in row 0: solid lime fill and
        // dashed borders.
        CellStyle cellLableStyle = wb.createCellStyle();
        cellLableStyle.setFillForegroundColor(IndexedColors.LIME.getIndex());
        cellLableStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellLableStyle.setBorderTop(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderBottom(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderLeft(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderRight( CellStyle.BORDER_DASHED);
        cellLableStyle.setAlignment(CellStyle.ALIGN_CENTER);

        // Style for the day cells. It is applied after the dash pass, so it replaces the
        // placeholder style there, and that style only survives in row 0 and column 0.
        CellStyle cellDataStyle = wb.createCellStyle();
        cellDataStyle.setBorderTop(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderBottom(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderLeft(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderRight( CellStyle.BORDER_DOTTED);
        cellDataStyle.setAlignment(CellStyle.ALIGN_CENTER);
        cellDataStyle.setWrapText(true);

        sheet = wb.createSheet( fileName );



        String filePath = fileName+".xls";
        // One header row for times plus seven day rows, matching the eight labels of tableTitle.
        int rowCount = 8;

        // All rows exist before any cell is written, so the getRow calls below never return null.
        for (int rowNumber = 0; rowNumber < rowCount; rowNumber++){
            sheet.createRow(rowNumber);
        }


        List<String> tableTitle = new ArrayList<>();
        tableTitle.add("روز/ ساعت");
        tableTitle.addAll(DataGenerator.getDayNames(context));


        // Column 0 gets the eight labels. Each later column c holds slot c - 1, written top to
        // bottom as row steps from 0 to 7, then resets to 0 for the next column; two slots give
        // columns 0, 1 and 2.
        for ( row = 0, column = 0; column < planingV2List.size()+1; column++ ) {
            if (column == 0) { // title column

                for ( int titleNumber = 0 ; titleNumber < tableTitle.size() ; titleNumber++ ) {
                    sheet.getRow(titleNumber).createCell(column).setCellValue(tableTitle.get(titleNumber));
                    sheet.getRow(titleNumber).getCell(column).setCellStyle(cellLableStyle);
                }
            } else {
                int slotIndex = column - 1;
                DMSmartPlaningV2 plan  = planingV2List.get(slotIndex);
                DMFreeTime freeTime = freeTimes.get(slotIndex);
                // Row 0 of a slot column: start and end time on two lines, in the same label style
                // as the day names.
                sheet.getRow(row).createCell(column).setCellValue(freeTime.getStartTime() + "\n" + freeTime.getEndTime());
                sheet.getRow(row).getCell(column).setCellStyle(cellLableStyle);
                row++;
                // Day d goes to row d + 1 as title over content; a null field turns into the text
                // "null" through string concatenation instead of throwing.
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName0() + "\n" + plan.getLessonDescription0());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName1() + "\n" + plan.getLessonDescription1());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName2() + "\n" + plan.getLessonDescription2());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName3() + "\n" + plan.getLessonDescription3());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName4() + "\n" + plan.getLessonDescription4());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName5() + "\n" + plan.getLessonDescription5());
                row++;
                sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName6() + "\n" + plan.getLessonDescription6());
                row = 0;

            }
        }


        // replace null values with dashes

        for ( int columnNumber = 0; columnNumber < planingV2List.size()+1; columnNumber++) {
            // Every cell of the 8 by (slots + 1) grid exists here, so getCell is never null. The
            // match is by substring, so any text containing "null" anywhere becomes five dashes.
            for (int rowNumber = 0; rowNumber < rowCount; rowNumber++ ){
                String value = sheet.getRow(rowNumber).getCell(columnNumber).getStringCellValue();
                if( value.contains( "null" )  ){
                    value = "-----";
                    sheet.getRow(rowNumber).getCell(columnNumber).setCellStyle(styleNUll);
                }
                // Writes every value back; unmatched cells get their own text again and keep their
                // style.
                sheet.getRow(rowNumber).getCell(columnNumber).setCellValue( value );
            }
        }

        // Rows 1 to 7 in columns from 1 on are exactly the day cells, so this pass leaves labels
        // and time cells untouched.
        for ( int rowNumber = 1; rowNumber <= 7; rowNumber++) {
            for (int columnNumber = 1; columnNumber < planingV2List.size()+1; columnNumber++ ) {
                sheet.getRow(rowNumber).getCell(columnNumber).setCellStyle(cellDataStyle);
            }
        }


        for ( int columnNumber = 0 ; columnNumber < planingV2List.size()+1; columnNumber++) {
            // POI column widths are in units of 1/256 of a character, so 5000 is about 19
            // characters.
            sheet.setColumnWidth(columnNumber, 5000);
        }
        // A folder at the shared external storage root, made with mkdirs on first use and reused
        // after that.
        File root = new File(Environment.getExternalStorageDirectory(),"SmartProgramExport");
        if (!root.exists()) {
            root.setReadable(true);
            root.setWritable(true);
            root.mkdirs();
        }
        // The path depends only on fileName, so exporting again with the same name overwrites the
        // old file, since FileOutputStream truncates an existing one.
        File exportFile = new File( root, filePath);
        FileOutputStream fileOut = null;

        // Any exception from opening or writing only clears isExportSucceed; nothing is rethrown
        // to the caller.
        try {

            fileOut = new FileOutputStream(exportFile);
            wb.write(fileOut);

        } catch (IOException e) {
            isExportSucceed = false;

        }catch (Exception ex){
            isExportSucceed = false;

        }finally {
            // Runs after success or failure; an error while closing is swallowed and leaves
            // isExportSucceed unchanged.
            try {
                if (fileOut != null)
                    fileOut.close();
            } catch (Exception ignored) {}
        }

        // The storage check outranks the write result: when the check failed, the error toast
        // shows even if the file was written.
        if( !isWritable )
            FancyToast.makeText(context, "عدم دسترسی به کارت حافظه", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.makeText(context, "فایل در مسیر زیر ذخیره شد : \n"+exportFile.toString(), 4, FancyToast.SUCCESS, false).show();
            else
                FancyToast.makeText(context, "خطا در ذخیره فایل", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }

    }


    // Export all weeks

    public static void exportWeeklyPlans( Context context ,float weekNumber ){
        // Fixed file name, so each run replaces the previous all-weeks file in the same folder.
        String fileName = "برنامه درسی";
        boolean isExportSucceed = true;
        // A lazy ordinal list: get(weekCounter) spells each title on demand, so any week count has
        // a title.
        List<String> weekTitles = DataGenerator.getWeekTitles(context);
        // Read once and shared by every week, so all sheets get the same time header row, and its
        // order decides the slot columns.
        List<DMFreeTime> freeTimes = new MyDataBase(context).getAllFreeTimes();



        // Weeks = program entries / 7 days / slots, in integer division: 42 entries and 2 slots
        // give 42 / 7 = 6, then 6 / 2 = 3 sheets, and 45 entries still give 3. An empty freeTimes
        // gives 0 without dividing, and then no sheet is made.
        int weekCount = freeTimes.isEmpty() ? 0 : new ProductSmartProgram(context).buildSmartProgram().size()/7/ freeTimes.size();
        Sheet sheet;
        int column;
        int row;
        SharedPref prefs = new SharedPref(context);

        boolean isWritable = false;
        if ( isExternalStorageWritable() &&
                !isExternalStorageReadOnly() )
            isWritable = true;
        Workbook wb = new HSSFWorkbook();

        CellStyle styleNUll = wb.createCellStyle();
        styleNUll.setBorderTop(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderBottom(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderLeft(CellStyle.BORDER_DOTTED);
        styleNUll.setBorderRight( CellStyle.BORDER_DOTTED);
        styleNUll.setAlignment(CellStyle.ALIGN_CENTER);
        styleNUll.setWrapText(true);
        styleNUll.setFillPattern( CellStyle.THICK_VERT_BANDS );

        CellStyle cellLableStyle = wb.createCellStyle();
        cellLableStyle.setFillForegroundColor(IndexedColors.LIME.getIndex());
        cellLableStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellLableStyle.setBorderTop(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderBottom(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderLeft(CellStyle.BORDER_DASHED);
        cellLableStyle.setBorderRight( CellStyle.BORDER_DASHED);
        cellLableStyle.setAlignment(CellStyle.ALIGN_CENTER);

        CellStyle cellDataStyle = wb.createCellStyle();
        cellDataStyle.setBorderTop(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderBottom(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderLeft(CellStyle.BORDER_DOTTED);
        cellDataStyle.setBorderRight( CellStyle.BORDER_DOTTED);
        cellDataStyle.setAlignment(CellStyle.ALIGN_CENTER);
        cellDataStyle.setWrapText(true);



        for ( int weekCounter = 0; weekCounter < weekCount; weekCounter++ ) {

            // The sheet name is a fixed prefix plus the ordinal title of weekCounter, so sheet
            // order follows week order.
            sheet = wb.createSheet("هفته " + weekTitles.get(weekCounter));

            // This preference write is the only per-week input to buildPlanningV2List, so it must
            // stay before that call. After the loop the preference holds the last exported week,
            // weekCount - 1.
            prefs.setCurrentWeekShowSmartProgram(weekCounter);
            List<DMSmartPlaningV2> planingV2s = new ProductDMSmartProgramV2(context).buildPlanningV2List();
            int rowCount = 8;

            for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
                sheet.createRow(rowNumber);
            }


            List<String> tableTitle = new ArrayList<>();
            tableTitle.add("روز/ ساعت");
            tableTitle.addAll(DataGenerator.getDayNames(context));

            // Same layout as exportSmartPlanning: labels in column 0, then one column per row of
            // planingV2s, read by the same index as freeTimes.
            for (row = 0, column = 0; column < planingV2s.size() + 1; column++) {
                if (column == 0) { // title column

                    for (int titleNumber = 0; titleNumber < tableTitle.size(); titleNumber++) {
                        sheet.getRow(titleNumber).createCell(column).setCellValue(tableTitle.get(titleNumber));
                        sheet.getRow(titleNumber).getCell(column).setCellStyle(cellLableStyle);
                    }
                } else {
                    int slotIndex = column - 1;
                    DMSmartPlaningV2 plan = planingV2s.get(slotIndex);
                    // Requires freeTimes to have at least as many entries as this week's
                    // planingV2s.
                    DMFreeTime freeTime = freeTimes.get(slotIndex);
                    sheet.getRow(row).createCell(column).setCellValue(freeTime.getStartTime() + "\n" + freeTime.getEndTime());
                    sheet.getRow(row).getCell(column).setCellStyle(cellLableStyle);
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName0() + "\n" + plan.getLessonDescription0());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName1() + "\n" + plan.getLessonDescription1());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName2() + "\n" + plan.getLessonDescription2());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName3() + "\n" + plan.getLessonDescription3());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName4() + "\n" + plan.getLessonDescription4());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName5() + "\n" + plan.getLessonDescription5());
                    row++;
                    sheet.getRow(row).createCell(column).setCellValue(plan.getLessonName6() + "\n" + plan.getLessonDescription6());
                    row = 0;

                }
            }


            // replace null values with dashes

            for (int columnNumber = 0; columnNumber < planingV2s.size() + 1; columnNumber++) {
                for (int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
                    String value = sheet.getRow(rowNumber).getCell(columnNumber).getStringCellValue();
                    if (value.contains("null")) {
                        value = "-----";
                        sheet.getRow(rowNumber).getCell(columnNumber).setCellStyle(styleNUll);
                    }
                    sheet.getRow(rowNumber).getCell(columnNumber).setCellValue(value);
                }
            }

            // As in the single export, this runs after the dash pass so that day cells end with
            // the data style.
            for (int rowNumber = 1; rowNumber <= 7; rowNumber++) {
                for (int columnNumber = 1; columnNumber < planingV2s.size() + 1; columnNumber++) {
                    sheet.getRow(rowNumber).getCell(columnNumber).setCellStyle(cellDataStyle);
                }
            }


            for (int columnNumber = 0; columnNumber < planingV2s.size() + 1; columnNumber++) {
                sheet.setColumnWidth(columnNumber, 5000);
            }

        }
        // All week sheets sit in one workbook, which is written once after the loop.
        File root = new File(Environment.getExternalStorageDirectory(),"SmartProgramExport");
        if (!root.exists()) {
            root.setReadable(true);
            root.setWritable(true);
            root.mkdirs();
        }
        File exportFile = new File( root, fileName+".xls");
        FileOutputStream fileOut = null;

        try {

            fileOut = new FileOutputStream(exportFile);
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

        // Same toast choice as the single export, with the storage check taking precedence.
        if( !isWritable )
            FancyToast.makeText(context, "عدم دسترسی به کارت حافظه", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        else{
            if ( isExportSucceed )
                FancyToast.makeText(context, "فایل در مسیر زیر ذخیره شد : \n"+exportFile.toString(), 4, FancyToast.SUCCESS, false).show();
            else
                FancyToast.makeText(context, "خطا در ذخیره فایل", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
        }


    }


}
