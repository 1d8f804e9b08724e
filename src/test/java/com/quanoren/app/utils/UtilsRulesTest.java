/*
 * Plain JUnit tests with no Robolectric that pin exact input and output pairs. They cover the
 * StringUtils checks and text formats, BigDecimalUtils string arithmetic and the TimeUtil time
 * texts. Null, empty and boundary inputs are included alongside the normal ones.
 */
package com.quanoren.app.utils;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules inside StringUtils' checks and formats, BigDecimalUtils and TimeUtil. */
public class UtilsRulesTest {

    @Test
    public void isEmptyTreatsOnlyNullAndNothingAsEmpty() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // A blank string of whitespace is not empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertFalse(StringUtils.isEmpty("a"));
    }

    @Test
    public void isMobileWantsElevenDigitsFrom13To19() {
        assertTrue(StringUtils.isMobile("13812345678"));
        assertTrue(StringUtils.isMobile("19912345678"));
        // The number is refused for a second digit of 2, for ten digits, or for a letter.
        assertFalse(StringUtils.isMobile("12812345678"));
        assertFalse(StringUtils.isMobile("1381234567"));
        assertFalse(StringUtils.isMobile("1381234567a"));
        assertFalse(StringUtils.isMobile(null));
    }

    @Test
    public void isTelWantsAreaCodeAndNumber() {
        // An area code starting with 0 is required, with an optional hyphen, for example 010 plus
        // eight digits. A six-digit local part is too short.
        assertTrue(StringUtils.isTel("0991-1234567"));
        assertTrue(StringUtils.isTel("01012345678"));
        assertFalse(StringUtils.isTel("991-1234567"));
        assertFalse(StringUtils.isTel("0991-123456"));
        assertFalse(StringUtils.isTel(null));
    }

    @Test
    public void isEmailAndIsPostcode() {
        assertTrue(StringUtils.isEmail("a.b+c@mail.example.cn"));
        // A domain without a dot fails, and so does an address without @.
        assertFalse(StringUtils.isEmail("a@b"));
        assertFalse(StringUtils.isEmail("ab.example.cn"));
        assertFalse(StringUtils.isEmail(null));
        assertTrue(StringUtils.isPostcode("830000"));
        assertFalse(StringUtils.isPostcode("83000"));
        assertFalse(StringUtils.isPostcode("83000a"));
        assertFalse(StringUtils.isPostcode(null));
    }

    @Test
    public void isIDNumberChecksTheCheckCharacter() {
        // An 18-character number passes with an X check character in either case. A change to only
        // the last digit (…14 to …15) fails, so the check character is verified. A 15-digit form
        // passes, 13 digits fail, and an X anywhere else fails.
        assertTrue(StringUtils.isIDNumber("11010519491231002X"));
        assertTrue(StringUtils.isIDNumber("11010519491231002x"));
        assertTrue(StringUtils.isIDNumber("440524188001010014"));
        assertFalse(StringUtils.isIDNumber("440524188001010015"));
        assertTrue(StringUtils.isIDNumber("110105491231002"));
        assertFalse(StringUtils.isIDNumber("1101054912310"));
        assertFalse(StringUtils.isIDNumber("4405241880010100X4"));
        assertFalse(StringUtils.isIDNumber(null));
    }

    @Test
    public void getPriceCapsAtTwoDecimals() {
        assertEquals("88.5", StringUtils.getPrice("88.5"));
        assertEquals("99.00", StringUtils.getPrice("99.00"));
        // More than two decimals are rounded half up (3.145 to 3.15), and 0.1 + 0.2 becomes 0.30.
        // Shorter inputs such as 88.5 pass through unchanged. Null and empty give 0, and the text
        // "null" is kept as it is.
        assertEquals("3.15", StringUtils.getPrice("3.145"));
        assertEquals("0.30", StringUtils.getPrice(String.valueOf(0.1 + 0.2)));
        assertEquals("0", StringUtils.getPrice(""));
        assertEquals("0", StringUtils.getPrice(null));
        assertEquals("null", StringUtils.getPrice("null"));
    }

    @Test
    public void masksKeepHeadAndTail() {
        // The phone mask keeps 3 leading and 4 trailing characters. The ID mask keeps 4 and 4,
        // giving 10 stars for 18 characters. Shorter inputs come back unchanged, and a null phone
        // gives an empty string.
        assertEquals("138****5678", StringUtils.PhoneSq("13812345678"));
        assertEquals("1381234", StringUtils.PhoneSq("1381234"));
        assertEquals("", StringUtils.PhoneSq(null));
        assertEquals("1101**********002X", StringUtils.idFormat("11010519491231002X"));
        assertEquals("12345678", StringUtils.idFormat("12345678"));
    }

    @Test
    public void getUrlParamsReadsTheQuery() {
        // Values are percent-decoded and the #top fragment is dropped. flag has no = and maps to
        // an empty value, making three entries.
        Map<String, String> params = StringUtils.getUrlParams("http://route.example/?type=price_ins&web_title=%E4%BF%9D%E9%99%A9&flag#top");
        assertEquals(3, params.size());
        assertEquals("price_ins", params.get("type"));
        assertEquals("保险", params.get("web_title"));
        assertEquals("", params.get("flag"));
        assertTrue(StringUtils.getUrlParams("http://route.example/page").isEmpty());
        assertTrue(StringUtils.getUrlParams(null).isEmpty());
        // A malformed escape such as %zz is kept as raw text instead of throwing.
        assertEquals("%zz", StringUtils.getUrlParams("x?a=%zz").get("a"));
    }

    @Test
    public void bigDecimalArithmetic() {
        // add keeps the larger scale of its operands (1200 + 100.0 = 1300.0). mul and div round
        // half up to two decimals: 123.5 × 0.05 = 6.175 gives 6.18, and 2 / 3 gives 0.67.
        assertEquals("1300.0", BigDecimalUtils.add("1200", "100.0"));
        assertEquals("0.3", BigDecimalUtils.add("0.1", "0.2"));
        assertEquals("-0.5", BigDecimalUtils.sub("1.5", "2"));
        assertEquals("600.00", BigDecimalUtils.mul("20", "30"));
        assertEquals("6.17", BigDecimalUtils.mul("123.45", "0.05"));
        assertEquals("6.18", BigDecimalUtils.mul("123.5", "0.05"));
        assertEquals("12.50", BigDecimalUtils.div("12500", "1000"));
        assertEquals("0.33", BigDecimalUtils.div("1", "3"));
        assertEquals("0.67", BigDecimalUtils.div("2", "3"));
    }

    /**
     * Division by zero is not caught and surfaces as ArithmeticException.
     */
    @Test(expected = ArithmeticException.class)
    public void divByZeroThrows() {
        BigDecimalUtils.div("1", "0");
    }

    @Test
    public void timeFormatSwitchesToHoursFromAnHourOn() {
        // Under 3600 seconds the text is mm:ss. From 3600 it is hh:mm:ss with hours unbounded
        // (90000 s gives 25:00:00), and negative values give 00:00.
        assertEquals("00:00", TimeUtil.getTimeFormat(0));
        assertEquals("01:05", TimeUtil.getTimeFormat(65));
        assertEquals("59:59", TimeUtil.getTimeFormat(3599));
        assertEquals("01:00:00", TimeUtil.getTimeFormat(3600));
        assertEquals("25:00:00", TimeUtil.getTimeFormat(90000));
        assertEquals("00:00", TimeUtil.getTimeFormat(-5));
    }

    @Test
    public void currentTimeTexts() {
        // getCurTime gives a yyyy-MM-dd HH:mm:ss shape, and timeMillis returns epoch milliseconds
        // as text, read between the two clock samples.
        assertTrue(TimeUtil.getCurTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        long before = System.currentTimeMillis();
        long stamp = Long.parseLong(TimeUtil.timeMillis());
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }
}
