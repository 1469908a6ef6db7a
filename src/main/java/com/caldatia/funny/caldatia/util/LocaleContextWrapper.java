/*
 * Builds a context whose resources use a chosen language. LocaleHelper reads the current locale
 * from a Configuration, from the locale list on Android N and later or from the single locale
 * field before, and writes one back the same way. wrapContext compares the requested language with
 * the stored AppConfig language and the current one, applies it only when either differs, and
 * wraps the resulting context in a LocaleContextWrapper.
 */
package com.caldatia.funny.caldatia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.caldatia.funny.caldatia.account.AppConfig;

import java.lang.ref.SoftReference;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 上下文封装
 */
public final class LocaleContextWrapper extends ContextWrapper {

    /**
     * Shared entry point; the marker constructor only delegates to the private one.
     */
    public static final LocaleHelper helper = new LocaleHelper(null);

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static final class LocaleHelper {
        private LocaleHelper() {
        }

        public LocaleHelper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: with locales [fr, en] on N or later the result is fr, the first entry.
         */
        public final Locale getLocale(Configuration config) {
            Intrinsics.checkParameterIsNotNull(config, "config");
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getLocaleFromList(config);
            } else {
                locale = getLocaleLegacy(config);
            }
            if (locale == null) {
                Intrinsics.throwNpe();
            }
            return locale;
        }

        private final Locale getLocaleLegacy(Configuration config) {
            Locale locale = config.locale;
            Intrinsics.checkExpressionValueIsNotNull(locale, "config.locale");
            return locale;
        }

        @TargetApi(Build.VERSION_CODES.N)
        private final void setLocaleApi24(Configuration config, Locale locale) {
            config.setLocale(locale);
        }

        @TargetApi(Build.VERSION_CODES.N)
        private final Locale getLocaleFromList(Configuration config) {
            Locale locale = config.getLocales().get(0);
            Intrinsics.checkExpressionValueIsNotNull(locale, "config.locales[0]");
            return locale;
        }

        public final void setLocaleLegacy(Configuration config, Locale locale) {
            Intrinsics.checkParameterIsNotNull(config, "config");
            Intrinsics.checkParameterIsNotNull(locale, "locale");
            config.locale = locale;
        }

        /**
         * context must be non-null, because the soft reference is read at once and a null referent
         * throws; language must be non-null too.
         */
        public final ContextWrapper wrapContext(Context context, String language) {
            Intrinsics.checkParameterIsNotNull(language, "language");
            SoftReference softReference = new SoftReference(context);
            Object referent = softReference.get();
            if (referent == null) {
                Intrinsics.throwNpe();
            }
            Context baseContext = (Context) referent;
            Resources resources = baseContext.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "softReference.get()!!.resources");
            Configuration config = resources.getConfiguration();
            Locale sysLocale = getLocale(config);

            // An empty language skips every change and wraps the context as given.
            if (!language.equals("")) {
                // The locale is rewritten unless both already match: language en with AppConfig en
                // and system zh still updates, while en for both skips.
                if (!AppConfig.INSTANCE.getLanguage().equals(language) ||
                        !sysLocale.getLanguage().equals(language)) {
                    // Only the language is set, with no country; Locale.setDefault changes the
                    // process-wide default, which TimeFormatter's Locale.getDefault calls then
                    // see.
                    Locale locale = new Locale(language);
                    Locale.setDefault(locale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        setLocaleApi24(config, locale);
                    } else {
                        setLocaleLegacy(config, locale);
                    }
                    // From JELLY_BEAN_MR1 a new context built from config replaces context;
                    // earlier, the passed context's own resources are updated in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (context == null) {
                            Intrinsics.throwNpe();
                        }
                        context = context.createConfigurationContext(config);
                    } else {
                        if (context == null) {
                            Intrinsics.throwNpe();
                        }
                        Resources contextResources = context.getResources();
                        Resources displayResources = context.getResources();
                        Intrinsics.checkExpressionValueIsNotNull(displayResources, "context.resources");
                        DisplayMetrics displayMetrics = displayResources.getDisplayMetrics();
                        contextResources.updateConfiguration(config, displayMetrics);
                    }

                }
            }
            // Wraps whichever context resulted: the new configuration context, or the original one
            // when nothing changed or its resources were updated in place.
            return new LocaleContextWrapper(context);
        }



    }
}
