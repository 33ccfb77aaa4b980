/*
 * Maps the default locale's country code to a region code by scanning fixed lists of country codes
 * in order, and falls back to AS. One lazily created instance is shared.
 */
package app.core.common.util;

import java.util.Locale;

/**
 * The device's region (from its locale's country), as one of SA, NA, AF, EU, AS, OC, ME.
 */
public class CountryHelper {

    /**
     * Order matters, because the first list holding the country wins. Countries are compared with
     * list contents, never with the region names: country "SA" sits in the ME list and yields
     * "ME", while country "ME" sits in the EU list and yields "EU".
     */
    private static final String[][] REGIONS = {
            {"NA", "US CA MX GT BZ SV HN NI CR PA CU JM HT DO BS BB TT PR GL BM AG DM GD KN LC VC"},
            {"SA", "BR AR CL CO PE VE EC BO PY UY GY SR GF"},
            {"EU", "GB IE FR DE NL BE LU CH AT IT ES PT DK NO SE FI IS PL CZ SK HU SI HR BA RS ME MK"
                    + " AL GR BG RO MD UA BY LT LV EE RU MT CY AD MC SM VA LI XK"},
            {"AF", "EG DZ MA TN LY SD SS ET KE TZ UG RW BI SO DJ ER NG GH CI SN ML BF NE TD CM CF GA"
                    + " CG CD AO ZM ZW MW MZ MG NA BW ZA LS SZ MR GM GN GW SL LR TG BJ CV ST GQ KM MU SC"},
            {"ME", "SA AE QA KW BH OM YE IQ IR SY JO LB IL PS TR"},
            {"OC", "AU NZ PG FJ SB VU NC PF WS TO KI FM MH PW NR TV"},
    };

    private static CountryHelper instance;

    public static synchronized CountryHelper getInstance() {
        if (instance == null) instance = new CountryHelper();
        return instance;
    }

    /**
     * Countries not listed above are taken as Asia.
     */
    public String getRegionCode() {
        // The locale is read on every call, so a locale change shows at the next call. Locale.US
        // keeps the uppercasing independent of the default locale's case rules.
        String country = Locale.getDefault().getCountry().toUpperCase(Locale.US);
        for (String[] region : REGIONS) {
            // Padding both sides with spaces forces a whole-code match. An empty or non-two-letter
            // country, such as a three-digit area code, skips every list and returns AS.
            if (country.length() == 2 && (" " + region[1] + " ").contains(" " + country + " ")) {
                return region[0];
            }
        }
        return "AS";
    }
}
