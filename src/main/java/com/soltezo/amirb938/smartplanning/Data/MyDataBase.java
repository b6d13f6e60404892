/*
 * Stores a study planner's data in a local SQLite database through Android's SQLiteOpenHelper:
 * weekly free-time slots, lessons and their categories, daily sentences and day counters, each
 * mapped between a model object and a table row. Most methods open a connection, run one insert,
 * update, delete or full-table read, then close it. Reads copy rows into model objects by fixed
 * column positions, so they depend on the column order in the CREATE statements. Writes to
 * lessons, lesson categories or the week table also reset shared-preference values through
 * updatePreferences, which marks the stored program as needing an update.
 */
package com.soltezo.amirb938.smartplanning.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can serve many calls, because getWritableDatabase and getReadableDatabase reopen
 * the connection when a method has closed it.
 */
public class MyDataBase extends SQLiteOpenHelper {

    /**
     * Connection held only between updateFreeTime, which assigns it, and closeDatabase, which
     * closes it; every other method uses a local variable instead.
     */
    private SQLiteDatabase database;

    /**
     * Kept so initSharedPref can build the SharedPref lazily; the super constructor receives the
     * same context.
     */
    private Context context;
    /**
     * Null until the first updatePreferences call, then reused by every later one.
     */
    private SharedPref sharedPref;

    /**
     * Binds to the file named myDatabase at schema version 4 with the default cursor factory; the
     * file is opened lazily on the first getReadableDatabase or getWritableDatabase call.
     */
    public MyDataBase(Context context) {
        super(context, "myDatabase", null, 4);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet and builds eight tables, each with an
     * AUTOINCREMENT id in column 0.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Read methods fetch week values by index: day_number 1, time_number 2, start and end
        // times 3 and 4, and can_be_study0 through can_be_study6 at 5 to 11, which hold Saturday
        // through Friday.
        db.execSQL("CREATE TABLE IF NOT EXISTS week(id INTEGER PRIMARY KEY autoincrement, day_number INTEGER,time_number INTEGER, start_time TEXT, end_time TEXT, " +
                "can_be_study0 Boolean, can_be_study1 Boolean, can_be_study2 Boolean, can_be_study3 Boolean, can_be_study4 Boolean, can_be_study5 Boolean" +
                ", can_be_study6 Boolean );");
        // Column positions 1 to 6 are the ones getAllLessons reads, from name to
        // time_need_to_read.
        db.execSQL("CREATE TABLE IF NOT EXISTS lesson(id INTEGER PRIMARY KEY autoincrement , name TEXT,page_count INTEGER, page_per_meet INTEGER, page_is_readed INTEGER, " +
                "season_count INTEGER, time_need_to_read INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS smart_program(id INTEGER PRIMARY KEY autoincrement , what_day INTEGER,what_time INTEGER, start_time TEXT, end_time TEXT, can_be_read Boolean" +
                ", lesson_name TEXT, lesson_description TEXT, is_studied Boolean, date TEXT, what_day_of_week TEXT, what_day_of_number_week INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS daily_sentence(id INTEGER PRIMARY KEY autoincrement , sentence TEXT," +
                "is_favorite Boolean, is_showen Boolean);");
        // Categories point at a lesson only through the lesson_name text, not through the lesson
        // id.
        db.execSQL("CREATE TABLE IF NOT EXISTS lesson_gategory_other(id INTEGER PRIMARY KEY autoincrement , lesson_name TEXT," +
                "lesson_description TEXT, lesson_description_number INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS smart_program_data(id INTEGER PRIMARY KEY autoincrement , lesson_name0 TEXT," +
                "lesson_name1 TEXT,lesson_name2 TEXT,lesson_name3 TEXT,lesson_name4 TEXT,lesson_name5 TEXT,lesson_name6 TEXT," +
                "lesson_description0 TEXT,lesson_description1 TEXT,lesson_description2 TEXT,lesson_description3 TEXT,lesson_description4 TEXT," +
                "lesson_description5 TEXT,lesson_description6 TEXT,current_week float);");
        db.execSQL("CREATE TABLE IF NOT EXISTS smart_program_title_data(id INTEGER PRIMARY KEY autoincrement , start_time TEXT," +
                "end_time TEXT);");
        // Because target_date and five calculated columns sit in between, view_state is column 7
        // and show_in_desktop is column 14.
        db.execSQL("CREATE TABLE IF NOT EXISTS counter_day(id INTEGER PRIMARY KEY autoincrement , title TEXT,description TEXT" +
                ",target_day INTEGER,target_month INTEGER,target_year INTEGER,target_date TEXT,view_state INTEGER" +
                ",state1_day_calculated INTEGER,state1_month_calculated INTEGER,state1_year_calculated INTEGER" +
                ",state2_day_calculated INTEGER,state3_day_calculated INTEGER,state3_week_calculated INTEGER" +
                ",show_in_desktop INTEGER);");
    }

    /**
     * Runs when an older file is opened. It only adds tables with IF NOT EXISTS, so no table is
     * dropped or altered, existing rows survive, and every older version ends in the same state.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("CREATE TABLE IF NOT EXISTS counter_day(id INTEGER PRIMARY KEY autoincrement , title TEXT,description TEXT" +
                ",target_day INTEGER,target_month INTEGER,target_year INTEGER,target_date TEXT,view_state INTEGER" +
                ",state1_day_calculated INTEGER,state1_month_calculated INTEGER,state1_year_calculated INTEGER" +
                ",state2_day_calculated INTEGER,state3_day_calculated INTEGER,state3_week_calculated INTEGER" +
                ",show_in_desktop INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_courses_type(id INTEGER , lesson_title1 TEXT," +
                "lesson_title2 TEXT, lesson_description TEXT, image_title_url1 TEXT, image_title_url2 TEXT, lesson_time_need_to_read INTEGER );");
    }


    /**
     * Returns the new row id, or -1 when the insert fails. target_date and the calculated state
     * columns are not written and stay NULL.
     */
    public long addCounterDay(DMCounterDay counterDay) {
        ContentValues cv = new ContentValues();
        cv.put("title", counterDay.getTitle());
        cv.put("description", counterDay.getDescription());
        cv.put("target_day", counterDay.getTargetDay());
        cv.put("target_month", counterDay.getTargetMonth());
        cv.put("target_year", counterDay.getTargetYear());
        cv.put("view_state", counterDay.getViewState());
        cv.put("show_in_desktop", counterDay.getShowInDesktop());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.insert("counter_day", null, cv);
        db.close();
        return l;
    }

    /**
     * Rows are matched by the title from before the edit, so a rename works by passing the old
     * title. Every row with that title is overwritten, and true means at least one row changed.
     */
    public boolean updateCounterDay(DMCounterDay counterDay, String oldTitle) {
        ContentValues cv = new ContentValues();
        cv.put("title", counterDay.getTitle());
        cv.put("description", counterDay.getDescription());
        cv.put("target_day", counterDay.getTargetDay());
        cv.put("target_month", counterDay.getTargetMonth());
        cv.put("target_year", counterDay.getTargetYear());
        cv.put("view_state", counterDay.getViewState());
        cv.put("show_in_desktop", counterDay.getShowInDesktop());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.update("counter_day", cv, "title=?", new String[]{oldTitle});
        db.close();
        return l > 0;
    }

    /**
     * Checks by title only, not by id; String.valueOf turns a null title into the text "null",
     * which is then what the query looks for.
     */
    public boolean counterDayExists(DMCounterDay counterDay) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from counter_day where title=?",
                new String[]{String.valueOf(counterDay.getTitle())});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        db.close();
        return exists;
    }

    /**
     * Only id, title, description, the three target parts, view_state and show_in_desktop are
     * copied; target_date and the calculated columns are left unset on the model.
     */
    public List<DMCounterDay> getAllCounterDays() {
        List<DMCounterDay> counterDayList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from counter_day", null);
        cursor.moveToFirst();
        // On an empty table moveToFirst finds no row and the count check skips the loop, so an
        // empty list is returned.
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                DMCounterDay counterDay = new DMCounterDay();
                counterDay.setId(cursor.getInt(0));
                counterDay.setTitle(cursor.getString(1));
                counterDay.setDescription(cursor.getString(2));
                counterDay.setTargetDay(cursor.getInt(3));
                counterDay.setTargetMonth(cursor.getInt(4));
                counterDay.setTargetYear(cursor.getInt(5));
                counterDay.setViewState(cursor.getInt(7));
                counterDay.setShowInDesktop(cursor.getInt(14));
                counterDayList.add(counterDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return counterDayList;
    }

    /**
     * Deletes by id, so the model must carry the id read back from getAllCounterDays; true means a
     * row was removed.
     */
    public boolean deleteCounterDay(DMCounterDay counterDay) {
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete("counter_day", "id=?", new String[]{
                String.valueOf(counterDay.getId())});
        return i > 0;
    }

    /**
     * Logs and returns the new id, or -1 on failure, and resets the program preferences whether or
     * not the insert succeeded.
     */
    public long addLesson(DMLesson lesson) {
        ContentValues cv = new ContentValues();
        cv.put("name", lesson.getName());
        cv.put("page_count", lesson.getPageCount());
        cv.put("page_per_meet", lesson.getPagesPerMeet());
        cv.put("page_is_readed", lesson.getPagesRead());
        cv.put("season_count", lesson.getSeasonCount());
        cv.put("time_need_to_read", lesson.getTimeNeedToRead());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.insert("lesson", null, cv);
        db.close();
        Log.i("MyDataBase", "addLesson: " + l);
        notifyLessonChanged();
        return l;
    }

    /**
     * Matches by id; putting the id into the values leaves it unchanged, since it equals the key
     * in the where clause. Preferences are reset whatever the result.
     */
    public boolean updateLesson(DMLesson lesson) {
        ContentValues cv = new ContentValues();
        cv.put("id", lesson.getId());
        cv.put("name", lesson.getName());
        cv.put("page_count", lesson.getPageCount());
        cv.put("page_per_meet", lesson.getPagesPerMeet());
        cv.put("page_is_readed", lesson.getPagesRead());
        cv.put("season_count", lesson.getSeasonCount());
        cv.put("time_need_to_read", lesson.getTimeNeedToRead());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.update("lesson", cv, "id=?", new String[]{
                String.valueOf(lesson.getId())});
        db.close();
        notifyLessonChanged();
        return l > 0;
    }

    /**
     * Deletes by name, so every lesson with that name is removed. Categories keyed by the same
     * name in lesson_gategory_other are not touched here.
     */
    public boolean deleteLesson(DMLesson lesson) {
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete("lesson", "name=?", new String[]{lesson.getName()});
        notifyLessonChanged();
        return i > 0;
    }

    public List<DMLesson> getAllLessons() {
        List<DMLesson> dmLessonList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from lesson", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                DMLesson lesson = new DMLesson();
                lesson.setId(cursor.getInt(0));
                lesson.setName(cursor.getString(1));
                lesson.setPageCount(cursor.getInt(2));
                lesson.setPagesPerMeet(cursor.getInt(3));
                lesson.setPagesRead(cursor.getInt(4));
                lesson.setSeasonCount(cursor.getInt(5));
                lesson.setTimeNeedToRead(cursor.getInt(6));
                dmLessonList.add(lesson);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        Log.i("MyDataBase", "getAllLessons: " + dmLessonList.size());
        return dmLessonList;
    }

    /**
     * Replaces the whole week table: clearWeekTable removes all rows, then each slot is inserted
     * in list order. With AUTOINCREMENT the new rows get ids never used before, so ids kept from
     * an earlier getAllFreeTimes no longer match. A failed insert is only logged as -1 and the
     * remaining slots are still written; an empty list leaves the table empty.
     */
    public void setFreeTimeToWeekTable(List<DMFreeTime> freeTimes) {
        clearWeekTable();
        // clearWeekTable left the helper's connection open, so this returns that same instance.
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < freeTimes.size(); i++) {
            DMFreeTime freeTime = freeTimes.get(i);
            ContentValues cv = new ContentValues();
            cv.put("day_number", freeTime.getDayNumber());
            cv.put("time_number", freeTime.getTimeNumber());
            cv.put("start_time", freeTime.getStartTime());
            cv.put("end_time", freeTime.getEndTime());
            // Day flags go into can_be_study0 to can_be_study6 in Saturday-to-Friday order, the
            // order getAllFreeTimes reads them back in.
            cv.put("can_be_study0", freeTime.getSaturday());
            cv.put("can_be_study1", freeTime.getSunday());
            cv.put("can_be_study2", freeTime.getMonday());
            cv.put("can_be_study3", freeTime.getTuesday());
            cv.put("can_be_study4", freeTime.getWednesday());
            cv.put("can_be_study5", freeTime.getThursday());
            cv.put("can_be_study6", freeTime.getFriday());
            long l = db.insert("week", null, cv);
            Log.i("MyDataBase", "setFreeTimeToWeekTable: " + l);
        }
        db.close();
        notifyWeekChanged();
    }

    /**
     * The day flags were stored as integers 1 or 0, so each one is rebuilt with getInt > 0.
     */
    public List<DMFreeTime> getAllFreeTimes() {
        List<DMFreeTime> timeList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from week", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                DMFreeTime freeTime = new DMFreeTime();
                freeTime.setId(cursor.getInt(0));
                freeTime.setDayNumber(cursor.getInt(1));
                freeTime.setTimeNumber(cursor.getInt(2));
                freeTime.setStartTime(cursor.getString(3));
                freeTime.setEndTime(cursor.getString(4));
                freeTime.setSaturday(cursor.getInt(5) > 0);
                freeTime.setSunday(cursor.getInt(6) > 0);
                freeTime.setMonday(cursor.getInt(7) > 0);
                freeTime.setTuesday(cursor.getInt(8) > 0);
                freeTime.setWednesday(cursor.getInt(9) > 0);
                freeTime.setThursday(cursor.getInt(10) > 0);
                freeTime.setFriday(cursor.getInt(11) > 0);
                timeList.add(freeTime);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return timeList;
    }

    /**
     * Overwrites the slot with a matching id and returns the number of rows changed, 0 when none
     * match. The connection stays in the database field for closeDatabase to release, and the
     * preferences are reset in either case.
     */
    public long updateFreeTime(DMFreeTime freeTime) {
        ContentValues cv = new ContentValues();
        cv.put("id", freeTime.getId());
        cv.put("day_number", freeTime.getDayNumber());
        cv.put("time_number", freeTime.getTimeNumber());
        cv.put("start_time", freeTime.getStartTime());
        cv.put("end_time", freeTime.getEndTime());
        cv.put("can_be_study0", freeTime.getSaturday());
        cv.put("can_be_study1", freeTime.getSunday());
        cv.put("can_be_study2", freeTime.getMonday());
        cv.put("can_be_study3", freeTime.getTuesday());
        cv.put("can_be_study4", freeTime.getWednesday());
        cv.put("can_be_study5", freeTime.getThursday());
        cv.put("can_be_study6", freeTime.getFriday());
        database = getWritableDatabase();
        // The id goes into the where clause as a number, so no selection arguments are passed.
        long l = database.update("week", cv, "id=" + freeTime.getId(), null);
        notifyWeekChanged();
        return l;
    }

    /**
     * The database field is set only by updateFreeTime, so this call relies on that method having
     * run before it.
     */
    public void closeDatabase() {
        database.close();
    }

    /**
     * Deletes every week row and leaves the connection open; setFreeTimeToWeekTable reuses it.
     */
    public void clearWeekTable() {
        getWritableDatabase().execSQL("delete  from week");
    }

    /**
     * Counts every true day flag across all slots. Example: one slot open on Saturday and Monday
     * plus one open on all seven days gives 2 + 7 = 9; an empty week table gives 0.
     */
    public int countStudyableSlots() {
        List<DMFreeTime> freeTimes = getAllFreeTimes();
        int count = 0;
        for (int i = 0; i < freeTimes.size(); i++) {
            DMFreeTime freeTime = freeTimes.get(i);
            count = freeTime.getSaturday() ? count + 1 : count;
            count = freeTime.getSunday() ? count + 1 : count;
            count = freeTime.getMonday() ? count + 1 : count;
            count = freeTime.getTuesday() ? count + 1 : count;
            count = freeTime.getWednesday() ? count + 1 : count;
            count = freeTime.getThursday() ? count + 1 : count;
            count = freeTime.getFriday() ? count + 1 : count;
        }
        return count;
    }

    /**
     * Called after lesson and category writes; it performs the same reset as notifyWeekChanged.
     */
    public void notifyLessonChanged() {
        updatePreferences();
    }

    /**
     * Called after writes to the week table.
     */
    public void notifyWeekChanged() {
        updatePreferences();
    }

    // Resets the stored program state after lessons or free times change.
    public void updatePreferences() {
        initSharedPref();
        // Sets the shown program week back to 0, flags that the program needs updating, and sets
        // the allowed-week value to 3.
        sharedPref.setCurrentWeekShowSmartProgram(0.0f);
        sharedPref.setNeedToUpdate(true);
        sharedPref.setAllowShowProgramWeek(3);
    }

    /**
     * Builds SharedPref from the stored context on the first call only.
     */
    private void initSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }


    /**
     * Each sentence is inserted with its own id, so an id that already exists breaks the primary
     * key and insert returns -1. Later sentences are still inserted after a failure.
     */
    public boolean addDailySentences(List<DMDailySentence> dailySentences) {
        SQLiteDatabase db = getWritableDatabase();
        long l = 0;
        for (int i = 0; i < dailySentences.size(); i++) {
            DMDailySentence sentence = dailySentences.get(i);
            ContentValues cv = new ContentValues();
            cv.put("id", sentence.getId());
            cv.put("sentence", sentence.getSentence());
            cv.put("is_favorite", sentence.isFavorite());
            cv.put("is_showen", sentence.isShown());
            long id = db.insert("daily_sentence", null, cv);
            // Example: insert results 5, -1, 7 set l to 5 and then -1, and 7 is skipped, so false
            // is returned.
            if (l >= 0)
                l = id;
        }
        db.close();
        // A failed insert keeps l at -1, so any failure is reported. An empty list returns false.
        return l > 0;
    }

    /**
     * Leaves the id to AUTOINCREMENT. True means insert returned a row id rather than -1.
     */
    public boolean addDailySentence(DMDailySentence dailySentence) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("sentence", dailySentence.getSentence());
        cv.put("is_favorite", dailySentence.isFavorite());
        cv.put("is_showen", dailySentence.isShown());
        long l = db.insert("daily_sentence", null, cv);
        db.close();
        return l > 0;
    }

    /**
     * Columns 2 and 3 hold the stored 1 or 0 flags, turned back into booleans with > 0.
     */
    public List<DMDailySentence> getAllDailySentences() {
        List<DMDailySentence> sentenceList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from daily_sentence", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                DMDailySentence sentence = new DMDailySentence();
                sentence.setId(cursor.getInt(0));
                sentence.setSentence(cursor.getString(1));
                sentence.setFavorite(cursor.getInt(2) > 0);
                sentence.setShown(cursor.getInt(3) > 0);
                sentenceList.add(sentence);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return sentenceList;
    }

    /**
     * Matches by id and rewrites the sentence and both flags; true means a row changed.
     */
    public boolean updateDailySentence(DMDailySentence dailySentence) {
        ContentValues cv = new ContentValues();
        cv.put("id", dailySentence.getId());
        cv.put("sentence", dailySentence.getSentence());
        cv.put("is_favorite", dailySentence.isFavorite());
        cv.put("is_showen", dailySentence.isShown());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.update("daily_sentence", cv, "id=?", new String[]{
                String.valueOf(dailySentence.getId())});
        db.close();
        return l > 0;
    }


    /**
     * Stores one category under a lesson name and resets the program preferences after the insert,
     * whatever its result.
     */
    public long addLessonCategory(DMTitle title) {
        ContentValues cv = new ContentValues();
        cv.put("lesson_name", title.getName());
        cv.put("lesson_description", title.getDescription());
        cv.put("lesson_description_number", title.getCount());
        SQLiteDatabase db = getWritableDatabase();
        long l = db.insert("lesson_gategory_other", null, cv);
        db.close();
        notifyLessonChanged();
        return l;
    }

    /**
     * The result of moveToFirst serves as the empty check, so an empty table returns an empty
     * list.
     */
    public List<DMTitle> getAllLessonCategories() {
        List<DMTitle> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from lesson_gategory_other",
                null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                DMTitle title = new DMTitle();
                title.setId(cursor.getInt(0));
                title.setName(cursor.getString(1));
                title.setDescription(cursor.getString(2));
                title.setCount(cursor.getInt(3));
                list.add(title);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Selects categories whose lesson_name equals the lesson's name; a null name is searched as
     * the text "null".
     */
    public List<DMTitle> getLessonCategoriesForLesson(DMLesson lesson) {
        List<DMTitle> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("Select * from lesson_gategory_other where lesson_name=?",
                new String[]{String.valueOf(lesson.getName())});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                DMTitle title = new DMTitle();
                title.setId(cursor.getInt(0));
                title.setName(cursor.getString(1));
                title.setDescription(cursor.getString(2));
                title.setCount(cursor.getInt(3));
                list.add(title);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Removes every category row for that lesson name at once, then resets the program
     * preferences.
     */
    public boolean deleteLessonCategoryByName(DMTitle lessonGategoryOther) {
        int i = getWritableDatabase().delete("lesson_gategory_other",
                "lesson_name=?", new String[]{lessonGategoryOther.getName()});
        notifyLessonChanged();
        return i > 0;
    }

    /**
     * Matches on description across all lessons, so equal descriptions under different lesson
     * names are all removed.
     */
    public boolean deleteLessonCategoryByDescription(DMTitle lessonGategoryOther) {
        int i = getWritableDatabase().delete("lesson_gategory_other",
                "lesson_description=?", new String[]{lessonGategoryOther.getDescription()});
        notifyLessonChanged();
        return i > 0;
    }

    /**
     * Deletes by sentence text rather than id, so duplicate sentences are removed together.
     */
    public boolean deleteDailySentence(DMDailySentence dailySentence) {
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete("daily_sentence", "sentence=?", new String[]{
                dailySentence.getSentence()});
        return i > 0;
    }

}
