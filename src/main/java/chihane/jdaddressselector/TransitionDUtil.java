/*
 * Converts between strings of capital letters and digits and long values by mapping each letter A
 * to Z onto a five-digit code: A is 22269, and each following letter is one lower, down to Z at
 * 22244. stringTranstitonLong swaps letters for codes and parses the digits;
 * letterTransitionString scans the digits for codes and swaps them back. Both look codes up in two
 * parallel lists, built lazily on first use, whose entries at the same index belong together.
 */
package chihane.jdaddressselector;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransitionDUtil {
    /**
     * The code a constant stands for is decided by its position in setSTRINGLIST, not by its name.
     */
    private static final String NUMERIC_CODE_A = "22269";
    private static final String NUMERIC_CODE_B = "22268";
    private static final String NUMERIC_CODE_C = "22267";
    private static final String NUMERIC_CODE_D = "22266";
    private static final String NUMERIC_CODE_E = "22265";
    private static final String NUMERIC_CODE_F = "22264";
    private static final String NUMERIC_CODE_G = "22263";
    private static final String NUMERIC_CODE_H = "22262";
    private static final String NUMERIC_CODE_I = "22261";
    private static final String NUMERIC_CODE_J = "22260";
    private static final String NUMERIC_CODE_K = "22259";
    private static final String NUMERIC_CODE_L = "22258";
    private static final String NUMERIC_CODE_M = "22257";
    private static final String NUMERIC_CODE_N = "22256";
    private static final String NUMERIC_CODE_O = "22255";
    private static final String NUMERIC_CODE_P = "22254";
    private static final String NUMERIC_CODE_Q = "22253";
    private static final String R = "22252";
    private static final String NUMERIC_CODE_S = "22251";
    private static final String NUMERIC_CODE_T = "22250";
    private static final String NUMERIC_CODE_U = "22249";
    private static final String NUMERIC_CODE_V = "22248";
    private static final String NUMERIC_CODE_W = "22247";
    private static final String NUMERIC_CODE_X = "22246";
    private static final String NUMERIC_CODE_Y = "22245";
    private static final String NUMERIC_CODE_Z = "22244";
    private static final String LETTER_A = "A";
    private static final String LETTER_B = "B";
    private static final String LETTER_C = "C";
    private static final String LETTER_D = "D";
    private static final String LETTER_E = "E";
    private static final String LETTER_F = "F";
    private static final String LETTER_G = "G";
    private static final String LETTER_H = "H";
    private static final String LETTER_I = "I";
    private static final String LETTER_J = "J";
    private static final String LETTER_K = "K";
    private static final String LETTER_L = "L";
    private static final String LETTER_M = "M";
    private static final String LETTER_N = "N";
    private static final String LETTER_O = "O";
    private static final String LETTER_P = "P";
    private static final String LETTER_Q = "Q";
    private static final String LETTER_R = "R";
    private static final String LETTER_S = "S";
    private static final String LETTER_T = "T";
    private static final String LETTER_U = "U";
    private static final String LETTER_V = "V";
    private static final String LETTER_W = "W";
    private static final String LETTER_X = "X";
    private static final String LETTER_Y = "Y";
    private static final String LETTER_Z = "Z";

    /**
     * Parallel lists, null until first built; entry j of one matches entry j of the other.
     */
    private List<String> STRINGLIST;
    private List<String> LETTERLIST;


    /**
     * Each call returns a fresh instance, so the lists are rebuilt for every caller rather than
     * shared.
     */
    public static TransitionDUtil getInstance(){
        return new TransitionDUtil();
    }

    /**
     * Replaces each letter A-Z with its five-digit code and parses the result as a number.
     */
    public long stringTranstitonLong(String string) {
        // Example: "A7" becomes "22269" then "7", giving "222697" and the value 222697. Other
        // characters, such as lowercase letters or spaces, are copied as they are, so Long.valueOf
        // then throws NumberFormatException, as it does for an empty input. Four letters already
        // make 20 digits, more than a long can hold, so those throw too.
        StringBuilder STRING = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            String charStr = string.substring(i, i + 1);
            boolean isContains = false;
            // isContains ends true only when no letter matched, because a match resets it to false
            // and breaks; after the first build, the list call returns the cached list.
            for (int j = 0; j < setLETTERLIST().size(); j++) {
                if (charStr.equals(setLETTERLIST().get(j))) {
                    String stringTemp = charStr.replace(setLETTERLIST().get(j), setSTRINGLIST().get(j));
                    STRING.append(stringTemp);
                    isContains = false;
                    break;
                } else {
                    isContains = true;
                }
            }
            if (isContains) {
                STRING.append(charStr);
            }
        }
        return Long.valueOf(STRING.toString());
    }

    /**
     * Replaces the known five-digit codes found in the number with their letters.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public String letterTransitionString(long str) {
        String string = String.valueOf(str);
        String LETTER="";
        // Numbers shorter than five characters, counting a minus sign, cannot hold a code and are
        // returned as plain digits.
        if (string.length() < 5) {
            return string;
        } else {
            Map<Integer, String> mapTemp = new HashMap<>();
            // Every five-character window is checked, starting at each index up to length minus
            // five. For example, 222697 gives the windows "22269" and "22697", and the first
            // matches A. The map is keyed by letter index, so a code seen several times is stored
            // once.
            for (int i = 0; i < string.length() - 4; i++) {
                String sub = string.substring(i, i + 5);
                for (int j = 0; j < setSTRINGLIST().size(); j++) {
                    if (sub.equals(setSTRINGLIST().get(j))) {
                        mapTemp.put(j, setSTRINGLIST().get(j));
                        break;
                    }
                }
            }
            // Each stored code is replaced everywhere by its letter, so 222697 becomes "A7"; plain
            // digits equal to a code are turned into a letter too, so 22269 alone returns "A".
            Iterator<Map.Entry<Integer, String>> iterator = mapTemp.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Integer, String> entry = iterator.next();
                string = string.replace(entry.getValue(), setLETTERLIST().get(entry.getKey()));
            }
            LETTER=string;
        }
        return LETTER;
    }


    /**
     * Returns the cached code list, building it on the first call; its order must stay aligned
     * with setLETTERLIST because lookups rely on shared indexes.
     */
    private List<String> setSTRINGLIST() {
        if (STRINGLIST != null) {
            return STRINGLIST;
        } else {
            STRINGLIST = new ArrayList<>();
            STRINGLIST.add(NUMERIC_CODE_A);
            STRINGLIST.add(NUMERIC_CODE_B);
            STRINGLIST.add(NUMERIC_CODE_C);
            STRINGLIST.add(NUMERIC_CODE_D);
            STRINGLIST.add(NUMERIC_CODE_E);
            STRINGLIST.add(NUMERIC_CODE_F);
            STRINGLIST.add(NUMERIC_CODE_G);
            STRINGLIST.add(NUMERIC_CODE_H);
            STRINGLIST.add(NUMERIC_CODE_I);
            STRINGLIST.add(NUMERIC_CODE_J);
            STRINGLIST.add(NUMERIC_CODE_K);
            STRINGLIST.add(NUMERIC_CODE_L);
            STRINGLIST.add(NUMERIC_CODE_M);
            STRINGLIST.add(NUMERIC_CODE_N);
            STRINGLIST.add(NUMERIC_CODE_O);
            STRINGLIST.add(NUMERIC_CODE_P);
            STRINGLIST.add(NUMERIC_CODE_Q);
            // The constant named R holds the code at index 17, the letter R.
            STRINGLIST.add(R);
            STRINGLIST.add(NUMERIC_CODE_S);
            STRINGLIST.add(NUMERIC_CODE_T);
            STRINGLIST.add(NUMERIC_CODE_U);
            STRINGLIST.add(NUMERIC_CODE_V);
            STRINGLIST.add(NUMERIC_CODE_W);
            STRINGLIST.add(NUMERIC_CODE_X);
            STRINGLIST.add(NUMERIC_CODE_Y);
            STRINGLIST.add(NUMERIC_CODE_Z);
            return STRINGLIST;
        }
    }

    /**
     * Builds the letter list lazily in the same way; reordering either list changes which letter
     * each code turns into.
     */
    private List<String> setLETTERLIST() {
        if (LETTERLIST != null) {
            return LETTERLIST;
        } else {
            LETTERLIST = new ArrayList<>();
            LETTERLIST.add(LETTER_A);
            LETTERLIST.add(LETTER_B);
            LETTERLIST.add(LETTER_C);
            LETTERLIST.add(LETTER_D);
            LETTERLIST.add(LETTER_E);
            LETTERLIST.add(LETTER_F);
            LETTERLIST.add(LETTER_G);
            LETTERLIST.add(LETTER_H);
            LETTERLIST.add(LETTER_I);
            LETTERLIST.add(LETTER_J);
            LETTERLIST.add(LETTER_K);
            LETTERLIST.add(LETTER_L);
            LETTERLIST.add(LETTER_M);
            LETTERLIST.add(LETTER_N);
            LETTERLIST.add(LETTER_O);
            LETTERLIST.add(LETTER_P);
            LETTERLIST.add(LETTER_Q);
            LETTERLIST.add(LETTER_R);
            LETTERLIST.add(LETTER_S);
            LETTERLIST.add(LETTER_T);
            LETTERLIST.add(LETTER_U);
            LETTERLIST.add(LETTER_V);
            LETTERLIST.add(LETTER_W);
            LETTERLIST.add(LETTER_X);
            LETTERLIST.add(LETTER_Y);
            LETTERLIST.add(LETTER_Z);
            return LETTERLIST;
        }

    }

}
