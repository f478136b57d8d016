/*
 * Picks a service name for the user's configured locales on API 28 and later. It matches the
 * configuration's locale list against the service's named-content locales, then looks up the name
 * for the chosen locale. It returns null at each step where nothing fits.
 */
package localenames;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.Locale;

/**
 * Utils for getting service names in current locale.
 */
public final class LocaleNames {

    private LocaleNames() {
    }

    /**
     * Get service name in current locale.
     *
     * @param context     Context.
     * @param serviceInfo Service info to get names.
     * @return Name in current locale or null if there is no name
     */
    @SuppressLint("BanTargetApiAnnotation")
    @TargetApi(28)
    @Nullable
    public static CharSequence getNameForCurrentLocale(@NonNull final Context context, @NonNull final ServiceInfo serviceInfo) {
        // Below API 28 no lookup is tried at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        final LocaleList localeList = context.getResources().getConfiguration().getLocales();

        final int size = serviceInfo.getNamedContentLocales().size();
        if (size == 0) {
            return null;
        }
        // Tags are filled in iteration order, so the array and the later loop see the locales in
        // the same order.
        final String[] localeTags = new String[size];
        final Iterator<Locale> iterator = serviceInfo.getNamedContentLocales().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            localeTags[i] = iterator.next().toLanguageTag();
            i++;
        }

        final Locale matchingLocale = localeList.getFirstMatch(localeTags);
        if (matchingLocale == null) {
            return null;
        }
        Locale supportedLocale = null;
        // An exact match wins and ends the search; otherwise the first candidate with the same
        // language is kept. For en-GB against [en-US, en-GB], en-US is stored first and then
        // replaced by en-GB.
        for (final Locale candidate : serviceInfo.getNamedContentLocales()) {
            if (candidate.equals(matchingLocale)) {
                supportedLocale = candidate;
                break;
            }
            if (supportedLocale == null && candidate.getLanguage().equals(matchingLocale.getLanguage())) {
                supportedLocale = candidate;
            }
        }
        if (supportedLocale == null) {
            return null;
        }
        return serviceInfo.getNameForLocale(supportedLocale);
    }

}
