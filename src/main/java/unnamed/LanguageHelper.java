package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The language the app shows, for pages that exist per language.
 */
public final class LanguageHelper {

    private final Context context;

    public LanguageHelper(Context context) {
        this.context = context;
    }

    /** The language code of the app's current locale, e.g. "en", "it", "zh". */
    @SuppressWarnings("deprecation")
    public String getLanguage() {
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }
}
