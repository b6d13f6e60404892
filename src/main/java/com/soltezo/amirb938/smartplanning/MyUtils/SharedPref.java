/*
 * Stores app settings and one-time flags in a private SharedPreferences file named MAIN_PREF, with
 * one typed getter and setter per key. Every key starts with "_.", and each getter passes its own
 * default, so on a fresh install every read returns that default. Setters use apply(), which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a set already sees the new value. A getter and its setter must use the same key string and the
 * same type; reading a key with the wrong typed getter throws ClassCastException.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * Used only in the constructor to open the preferences file.
     */
    private Context context;
    private SharedPreferences preferences;

    public SharedPref(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file to this app. Every SharedPref built with the same file name
        // reads and writes the same stored values, so a value set through one instance is visible
        // through another.
        preferences = this.context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    /**
     * Defaults are day 5, month 1 and year 1391. The three date parts are separate keys, so a
     * caller needs all three getters to rebuild a date, and nothing here keeps them consistent.
     */
    public int getDateDay() {
        return preferences.getInt("_.date_day", 5);
    }

    public int getDateMonth() {
        return preferences.getInt("_.date_month", 1);
    }

    public int getDateYear() {
        return preferences.getInt("_.date_year", 1391);
    }

    /**
     * Each date setter applies its own editor, so setting a full date takes three independent
     * writes, not one combined edit.
     */
    public void setDateDay(int frist_date_day) {
        preferences.edit().putInt("_.date_day", frist_date_day).apply();
    }

    public void setDateMonth(int frist_date_month) {
        preferences.edit().putInt("_.date_month", frist_date_month).apply();
    }

    public void setDateYear(int frist_date_year) {
        preferences.edit().putInt("_.date_year", frist_date_year).apply();
    }


    /**
     * The "_.need_to_update" key is distinct from "_.need_update_time", which the time getter and
     * setter below use.
     */
    public void setNeedToUpdate(boolean need_to_update) {
        preferences.edit().putBoolean("_.need_to_update", need_to_update).apply();
    }

    /**
     * Returns true while the key is absent, so the first-open state holds until false is stored.
     */
    public boolean isFirstOpenSmartProgram() {
        return preferences.getBoolean("_.is_frist_open_smart_program", true);
    }

    public void setFirstOpenSmartProgram(boolean first_open) {
        preferences.edit().putBoolean("_.is_frist_open_smart_program", first_open).apply();
    }

    public void setFontType(int front_type_number) {
        preferences.edit().putInt("_.font_type", front_type_number).apply();
    }

    /**
     * Defaults to 0 when no font type was stored.
     */
    public int getFontType(){
        return preferences.getInt("_.font_type",0);
    }

    /**
     * The int literal 7 widens to 7.0f. With the defaults, end minus start is 23 - 7 = 16, and
     * study plus rest is 1.75 + 0.25 = 2.0.
     */
    public float getStartTime() {
        return preferences.getFloat("_.start_time", 7);
    }

    public float getEndTime() {
        return preferences.getFloat("_.end_time", 23);
    }

    public float getStudyTime() {
        return preferences.getFloat("_.study_time", 1.75f);
    }

    public float getRestTime() {
        return preferences.getFloat("_.rest_time", 0.25f);
    }

    /**
     * Defaults to true, so an unset key reports that the times need updating.
     */
    public boolean getNeedUpdateTime() {
        return preferences.getBoolean("_.need_update_time", true);
    }

    public void setStartTime(float start_time) {
        preferences.edit().putFloat("_.start_time", start_time).apply();
    }

    public void setEndTime(float end_time) {
        preferences.edit().putFloat("_.end_time", end_time).apply();
    }

    public void setStudyTime(float study_time) {
        preferences.edit().putFloat("_.study_time", study_time).apply();
    }

    public void setRestTime(float rest_time) {
        preferences.edit().putFloat("_.rest_time", rest_time).apply();
    }

    public void setNeedUpdateTime(boolean need_update) {
        preferences.edit().putBoolean("_.need_update_time", need_update).apply();
    }


    /**
     * Like the other frist flags below, this defaults to true and stays true until its setter
     * stores false.
     */
    public boolean isFristStartForStepper() {
        return preferences.getBoolean("_.frist_start_for_stepper", true);
    }


    public void setFristStartForStepper(boolean frist_start_for_stepper) {
        preferences.edit().putBoolean("_.frist_start_for_stepper", frist_start_for_stepper).apply();
    }

    public boolean isFristOpenFreeTimeActivity() {
        return preferences.getBoolean("_.frist_open_free_time_activity", true);
    }

    public void setFristOpenFreeTimeActivity(boolean frist_open_free_time_activity) {
        preferences.edit().putBoolean("_.frist_open_free_time_activity", frist_open_free_time_activity).apply();
    }

    public boolean isFristForSentence() {
        return preferences.getBoolean("_.frist_for_sentence", true);
    }

    public void setFristForSentence(boolean frist_for_sentence) {
        preferences.edit().putBoolean("_.frist_for_sentence", frist_for_sentence).apply();
    }

    /**
     * Stored as a float with default 0. The key must always be written with putFloat, since
     * reading a value stored with another type throws ClassCastException.
     */
    public float getCurrentWeekShowSmartProgram() {
        return preferences.getFloat("_.current_week_show_smart_program", 0);
    }

    public void setCurrentWeekShowSmartProgram(float current_week_show_smart_program) {
        preferences.edit().putFloat("_.current_week_show_smart_program", current_week_show_smart_program).apply();
    }

    /**
     * Defaults to 15 for the big size; the small size below defaults to 12.
     */
    public float getBigFontSize() {
        return preferences.getFloat("_.big_font_size", 15f);
    }

    public void setBigFontSize(float big_font_size) {
        preferences.edit().putFloat("_.big_font_size", big_font_size).apply();
    }

    public float getSmallFontSize() {
        return preferences.getFloat("_.small_font_size", 12f);
    }

    public void setSmallFontSize(float small_font_size) {
        preferences.edit().putFloat("_.small_font_size", small_font_size).apply();
    }

    /**
     * Defaults to false.
     */
    public boolean isSelectAllState() {
        return preferences.getBoolean("_.select_all_state", false);
    }

    public void setSelectAllState(boolean selectAll) {
        preferences.edit().putBoolean("_.select_all_state", selectAll).apply();
    }

    public void setAllowShowProgramWeek(int allow_show_program_week){
        preferences.edit().putInt("_.allow_show_program_week",allow_show_program_week).apply();
    }

    /**
     * Defaults to 3 when the key has never been written.
     */
    public int getAllowShowProgramWeek(){
        return preferences.getInt("_.allow_show_program_week",3);
    }

    /**
     * Both alarm time flags default to off, while vibrate and sound below default to on.
     */
    public boolean isAlarmStartTime() {
        return preferences.getBoolean("_.alarm_start_time",false);
    }

    public void setAlarmStartTime(boolean alarm_start_time) {
        preferences.edit().putBoolean("_.alarm_start_time",alarm_start_time).apply();
    }

    public boolean isAlarmEndTime() {
        return preferences.getBoolean("_.alarm_end_time",false);
    }

    public void setAlarmEndTime(boolean alarm_end_time) {
        preferences.edit().putBoolean("_.alarm_end_time",alarm_end_time).apply();
    }

    public boolean isAlarmVibrate() {
        return preferences.getBoolean("_.alarm_vibrate",true);
    }

    public void setAlarmVibrate(boolean alarm_vibrate) {
        preferences.edit().putBoolean("_.alarm_vibrate",alarm_vibrate).apply();
    }

    public boolean isAlarmSound() {
        return preferences.getBoolean("_.alarm_sound",true);
    }

    public void setAlarmSound(boolean alarm_sound) {
        preferences.edit().putBoolean("_.alarm_sound",alarm_sound).apply();
    }

    public boolean isFristOpenHelpMainActivity() {
        return preferences.getBoolean("_.frist_open_help_main_activity",true);
    }

    public void setFristOpenHelpMainActivity(boolean frist_open_help_main_activity) {
        preferences.edit().putBoolean("_.frist_open_help_main_activity",frist_open_help_main_activity).apply();
    }

    public boolean isFristOpenHelpDefineLessonActivity() {
        return preferences.getBoolean("_.frist_open_help_define_lesson_activity",true);
    }

    public void setFristOpenHelpDefineLessonActivity(boolean frist_open_help_define_lesson_activity) {
        preferences.edit().putBoolean("_.frist_open_help_define_lesson_activity", frist_open_help_define_lesson_activity).apply();
    }

    /**
     * Defaults to false until true is stored.
     */
    public boolean isPremiumAccount() {
        return preferences.getBoolean("_.premium_account", false);
    }

    public void setPremiumAccount(boolean premium_account) {
        preferences.edit().putBoolean("_.premium_account", premium_account).apply();
    }

    public void setPermisionNumberToUpdateSmartProgram(int permision_number_to_update_smart_program){
        preferences.edit().putInt("_.permision_number_to_update_smart_program", permision_number_to_update_smart_program).apply();
    }

    /**
     * Defaults to 0.
     */
    public int getPermisionNumberToUpdateSmartProgram(){
        return preferences.getInt("_.permision_number_to_update_smart_program",0);
    }

    public void setEmail(String email){
        preferences.edit().putString("_.email", email).apply();
    }

    /**
     * Returns an empty string, not null, when no email was stored.
     */
    public String getEmail(){
        return preferences.getString("_.email", "");
    }

    public void setStartDayForSmartProgram(int start_day_for_smart_program) {
        preferences.edit().putInt("_.start_day_for_smart_program", start_day_for_smart_program).apply();
    }

    /**
     * Defaults to 0.
     */
    public int getStartDayForSmartProgram(){
       return preferences.getInt("_.start_day_for_smart_program",0);
    }

    /**
     * Defaults to false.
     */
    public boolean isIntroducePerson(){
        return preferences.getBoolean("_.is_introduce_person",false);
    }

    public void setIntroducePerson(boolean is_introduce_person){
        preferences.edit().putBoolean("_.is_introduce_person", is_introduce_person).apply();
    }

    public void setTapsellKey(String tapsell_key){
        preferences.edit().putString("_.tapsell_key", tapsell_key).apply();
    }

    public void setCafeBazarKey(String cafe_bazar_key){
        preferences.edit().putString("_.cafe_bazar_key", cafe_bazar_key).apply();
    }

    public void setMyIntroduceCode(String my_introduce_code){
        preferences.edit().putString("_.my_introduce_code", my_introduce_code).apply();
    }

    /**
     * Returns an empty string when no code was stored.
     */
    public String getMyIntroduceCode(){
        return preferences.getString("_.my_introduce_code","");
    }


    /**
     * Defaults to true, so the daily sentence shows until it is turned off.
     */
    public boolean isDailySentenceShow(){
        return preferences.getBoolean("_.daily_sentence_show",true);
    }

    public void setDailySentenceShow(boolean show){
        preferences.edit().putBoolean("_.daily_sentence_show",show).apply();
    }

    public void setPersonalCode(int personal_code){
        preferences.edit().putInt("_.personal_code",personal_code).apply();
    }

    /**
     * Defaults to 0.
     */
    public int getPersonalCode(){
        return preferences.getInt("_.personal_code",0);
    }
}
