// Stand-in for finddreams languagelib (com.finddreams.languagelib.MultiLanguageUtil): stores the chosen
// language type ("save_language": 0 follow system, 1 English, 2 simplified Chinese, 3 traditional
// Chinese), applies its locale to the resources of the context and of the application, and posts
// OnChangeLanguageEvent on the app's RxBus. init, called in Application.onCreate, applies the stored one.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.hwangjr.rxbus.RxBus;

import java.util.Locale;

public class MultiLanguageUtil {
    public static final String SAVE_LANGUAGE = "save_language";
    private static final MultiLanguageUtil instance = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    public static void init(Context context) {
        apply(context.getResources(), localeOf(CommSharedUtil.getInstance(context).getInt(SAVE_LANGUAGE, 0)));
    }

    public void updateLanguage(Context context, int languageType) {
        CommSharedUtil.getInstance(context).putInt(SAVE_LANGUAGE, languageType);
        Locale locale = localeOf(languageType);
        apply(context.getResources(), locale);
        apply(context.getApplicationContext().getResources(), locale);
        RxBus.get().post(new OnChangeLanguageEvent(languageType));
    }

    private static Locale localeOf(int languageType) {
        switch (languageType) {
            case 1: return Locale.ENGLISH;
            case 2: return Locale.SIMPLIFIED_CHINESE;
            case 3: return Locale.TRADITIONAL_CHINESE;
            default: return Resources.getSystem().getConfiguration().locale;
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
