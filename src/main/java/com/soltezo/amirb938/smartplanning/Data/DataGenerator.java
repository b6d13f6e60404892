/*
 * Supplies fixed Persian texts: the weekday names, the seed rows of daily sentences, and week
 * titles built on demand as ordinal number words. toWords splits a number into groups of three
 * digits, and toWordsBelowThousand spells each group from the lookup arrays. join links the pieces
 * with the conjunction, and toOrdinal adds the ordinal ending to the result.
 */
package com.soltezo.amirb938.smartplanning.Data;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed texts: the day names, the week titles and the first daily sentences.
 */
public class DataGenerator {

    /**
     * Words for 1 to 19, indexed by the value itself; index 0 is empty and never read, since
     * toWordsBelowThousand looks it up only for values above 0.
     */
    private static final String[] ONES = { "", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه",
            "ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده", "هفده", "هجده", "نوزده" };
    /**
     * Indexed by the tens digit; entries 0 and 1 are empty because anything below 20 is spelled
     * from ONES instead.
     */
    private static final String[] TENS = { "", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود" };
    private static final String[] HUNDREDS = { "", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد",
            "هشتصد", "نهصد" };
    /**
     * Scale word per three-digit group, indexed by group number; Integer.MAX_VALUE has four
     * groups, so index 3 is the highest ever read.
     */
    private static final String[] GROUPS = { "", "هزار", "میلیون", "میلیارد" };

    public DataGenerator() {
    }

    /**
     * The seven day names, Saturday first.
     */
    public static List<String> getDayNames(Context context) {
        // A new ArrayList on each call, so every caller gets its own list and may change or extend
        // it.
        return new ArrayList<>(Arrays.asList("شنبه", "یک شنبه", "دو شنبه", "سه شنبه", "چهار شنبه", "پنج شنبه", "جمعه"));
    }

    /**
     * Ordinal week names indexed by week number: 0 gives "اول", 1 "دوم", 20 "بیست و یکم". The
     * names are made on demand, so any week number has one; the list is not meant to be iterated.
     */
    public static List<String> getWeekTitles(Context context) {
        return new AbstractList<String>() {
            @Override
            public String get(int index) {
                if (index < 0 || index >= size())
                    throw new IndexOutOfBoundsException("Index: " + index);
                return toOrdinal(index + 1);
            }

            @Override
            public int size() {
                // With size Integer.MAX_VALUE the largest valid index is MAX_VALUE - 1, so index +
                // 1 in get never overflows.
                return Integer.MAX_VALUE;
            }
        };
    }

    /**
     * The sentences that fill the daily_sentence table on first start. Ids are distinct, starting
     * at 1, and none is favourite or shown.
     */
    public static List<DMDailySentence> generateDailySentences(Context context) {
        String[] sentences = {
                "هر روز کمی مطالعه، از یک شب بیداری پیش از امتحان بهتر است.",
                "برنامه ریزی، نیمی از راه رسیدن به هدف است.",
                "امروز را برای درس خواندن به فردا نسپار.",
                "استراحت کوتاه میان مطالعه، ذهن را برای ادامه آماده می کند.",
                "هدفت را بنویس و هر روز یک قدم به آن نزدیک تر شو.",
                "پیوستگی در مطالعه از زیاد خواندن در یک روز مهم تر است.",
                "آنچه امروز یاد می گیری، فردا به کارت می آید.",
                "با تمرکز بخوان، نه با عجله."
        };
        List<DMDailySentence> dailySentences = new ArrayList<>();
        for (int i = 0; i < sentences.length; i++) {
            DMDailySentence dailySentence = new DMDailySentence();
            // Ids follow array order, so moving or inserting a sentence changes which id each text
            // receives.
            dailySentence.setId(i + 1);
            dailySentence.setSentence(sentences[i]);
            dailySentence.setFavorite(false);
            dailySentence.setShown(false);
            dailySentences.add(dailySentence);
        }
        return dailySentences;
    }

    /**
     * The Persian ordinal of a positive number, e.g. 3 gives "سوم" and 30 gives "سی ام".
     */
    private static String toOrdinal(int number) {
        // 1 returns directly and never reaches the suffix rules. For other numbers the endsWith
        // checks test the last spelled word, so 23 is treated like 3.
        if (number == 1)
            return "اول";
        String words = toWords(number);
        if (words.endsWith("سه"))
            return words.substring(0, words.length() - 2) + "سوم";
        if (words.endsWith("ی"))
            return words + " ام";
        return words + "م";
    }

    private static String toWords(int number) {
        List<String> parts = new ArrayList<>();
        // Takes three digits per pass from the low end and inserts each group's words at the
        // front, so for 2001 the thousands group comes before the units. Zero groups are skipped.
        // For 1000, the group value 1 at group 1 drops its number word, leaving the scale word
        // alone.
        for (int group = 0; number > 0; group++, number /= 1000) {
            int value = number % 1000;
            if (value == 0)
                continue;
            String groupWords = (value == 1 && group == 1) ? "" : toWordsBelowThousand(value);
            if (group > 0)
                groupWords = groupWords.isEmpty() ? GROUPS[group] : groupWords + " " + GROUPS[group];
            parts.add(0, groupWords);
        }
        return join(parts);
    }

    private static String toWordsBelowThousand(int number) {
        List<String> parts = new ArrayList<>();
        if (number >= 100) {
            parts.add(HUNDREDS[number / 100]);
            number %= 100;
        }
        if (number >= 20) {
            parts.add(TENS[number / 10]);
            number %= 10;
        }
        if (number > 0)
            parts.add(ONES[number]);
        return join(parts);
    }

    private static String join(List<String> parts) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0)
                builder.append(" و ");
            builder.append(parts.get(i));
        }
        return builder.toString();
    }
}
