package com.quanoren.app.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's string checks and formats; isEmpty and isMobile come from the library's StringUtils.
 */
public class StringUtils extends com.quanoren.library.utils.StringUtils {
    private static final Pattern TEL = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern POSTCODE = Pattern.compile("^\\d{6}$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /**
     * Caps a number at two decimals (half up) without padding: "88.5" stays "88.5", "3.14159"
     * gives "3.14". Empty gives "0"; text that is no number comes back unchanged.
     */
    public static String getPrice(String price) {
        if (isEmpty(price)) {
            return "0";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim());
            return (value.scale() > 2 ? value.setScale(2, RoundingMode.HALF_UP) : value).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * A landline: area code starting with 0 (3 or 4 digits), optional dash, 7 or 8 digits.
     */
    public static boolean isTel(String str) {
        return str != null && TEL.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isPostcode(String str) {
        return str != null && POSTCODE.matcher(str).matches();
    }

    /**
     * A resident ID: 15 digits (old form), or 17 digits and a check character that must match the
     * ISO 7064 MOD 11-2 sum.
     */
    public static boolean isIDNumber(String str) {
        if (str == null) {
            return false;
        }
        if (ID_15.matcher(str).matches()) {
            return true;
        }
        if (!ID_18.matcher(str).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (str.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(str.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /**
     * Masks an ID number but its first and last four characters; shorter values come back as they
     * are, null as "".
     */
    public static String idFormat(String id) {
        return mask(id, 4, 4);
    }

    /**
     * Masks a phone number but its first three and last four digits: 138****5678.
     */
    public static String PhoneSq(String phone) {
        return mask(phone, 3, 4);
    }

    private static String mask(String str, int head, int tail) {
        if (str == null) {
            return "";
        }
        if (str.length() <= head + tail) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, head));
        for (int i = head; i < str.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(str.substring(str.length() - tail)).toString();
    }

    /**
     * The query parameters of a URL as a map, values URL-decoded (a key without "=" maps to "");
     * empty when there is no query.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        int start = url == null ? -1 : url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        for (String pair : (hash < 0 ? query : query.substring(0, hash)).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
