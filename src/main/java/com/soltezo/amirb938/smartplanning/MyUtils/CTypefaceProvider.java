/*
 * Maps the font setting stored in SharedPref to a Typeface created from the app's assets. Each
 * loaded font is cached in a static map keyed by asset path, so later calls reuse the same object.
 * loadSelectedTypeface picks one of the per-font getters, and each getter passes a fixed asset
 * path to loadTypeface, the only place fonts are created.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app fonts from assets/fonts. Each font is loaded once and then reused.
 */
public class CTypefaceProvider {

    /**
     * Keyed by asset path and never cleared, so a cached font lives as long as the process.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public CTypefaceProvider() {
    }

    /**
     * The font chosen in the settings: 0 IranSans, 3 Morvarid, 4 Nazanin, 6 Zar, 7 Nastaliq;
     * any other value gives IranSans.
     */
    public static Typeface loadSelectedTypeface(Context context) {
        // The setting is read on every call, so a changed choice applies the next time a typeface
        // is requested; values 1, 2 and 5 fall through to the default font.
        switch (new SharedPref(context).getFontType()) {
            case 3:
                return getMorvaridTypeface(context);
            case 4:
                return getNazaninTypeface(context);
            case 6:
                return getZarTypeface(context);
            case 7:
                return getNastaliqTypeface(context);
            default:
                return getIranianSansTypeface(context);
        }
    }

    public static Typeface getIranianSansTypeface(Context context) {
        return loadTypeface(context, "fonts/IranSans.ttf");
    }

    public static Typeface getMorvaridTypeface(Context context) {
        return loadTypeface(context, "fonts/Morvarid.ttf");
    }

    public static Typeface getNazaninTypeface(Context context) {
        return loadTypeface(context, "fonts/Nazanin.ttf");
    }

    public static Typeface getZarTypeface(Context context) {
        return loadTypeface(context, "fonts/Zar.ttf");
    }

    public static Typeface getNastaliqTypeface(Context context) {
        return loadTypeface(context, "fonts/Nastaliq.ttf");
    }

    private static Typeface loadTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }
}
