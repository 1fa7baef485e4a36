/*
 * Answers the script call "isCurrent": whether the device's default locale matches a name such as
 * "en_US" or just "en". Other calls go to ServiceBase.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.MAssistantService;

import java.util.Locale;

public class LocaleService extends ServiceBase {

    private static final String TAG = LocaleService.class.getSimpleName();

    public LocaleService(MAssistantService service) {
        super(service);

    }

    @Override
    public String getModuleName() {
        return "locale";
    }

    @Override
    public Object invoke(String method, Object params) {
        if ("isCurrent".equals(method)) {
            if (params instanceof String) {
                // desired locale
                String desired = (String) params;
                // current locale
                Locale locale = Locale.getDefault();
                String lang = locale.getLanguage();
                String country = locale.getCountry();

                // "en_US" splits into ["en","US"] and both parts are compared, while "en" checks
                // the language alone. Comparisons are exact, and Locale reports lowercase language
                // and uppercase country, so "en_us" does not match.
                String[] locStrParts = desired.split("_");
                if (locStrParts.length == 2) {
                    boolean same = lang.equals(locStrParts[0]) && country.equals(locStrParts[1]);
                    return same;
                } else if (locStrParts.length == 1) {
                    // check only language
                    boolean same = lang.equals(locStrParts[0]);
                    return same;
                } else {
                    // malformed locale name is treated as matching
                    return Boolean.TRUE;
                }
            } else {
                // Non-String params, null included, give FALSE.
                return Boolean.FALSE;
            }
        } else {
            return super.invoke(method, params);
        }
    }
}
