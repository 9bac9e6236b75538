/*
 * Robolectric tests for the data helpers: preference wrappers for single values, objects, ordered
 * maps and ordered sets; JSON readers; URL query and encoding helpers; input validators; time
 * arithmetic counted from midnight; and small toggle, random and array utilities. The preference
 * checks all go through the application context, so the stored files live in Robolectric's
 * simulated storage. Each check pins the helper's behaviour on one concrete input, including
 * empty, missing and duplicate cases.
 */
package com.valsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.CheckBox;

import com.valsanex.common.ArrayUtils;
import com.valsanex.content.DefaultPreferences;
import com.valsanex.content.MapPreferences;
import com.valsanex.content.ObjectPreferences;
import com.valsanex.content.PreferencesUtil;
import com.valsanex.content.SetPreferences;
import com.valsanex.util.JsonUtils;
import com.valsanex.util.RandomUtils;
import com.valsanex.util.TimeUtils;
import com.valsanex.util.TimerUtils;
import com.valsanex.util.ToggleHelper;
import com.valsanex.util.UrlUtils;
import com.valsanex.util.ValidatorUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataHelpersTest {

    /**
     * A plain type with no accessors. The object, map and JSON helpers are checked by reading
     * title and pages back from it.
     */
    public static class Book {
        String title;
        int pages;

        Book(String title, int pages) {
            this.title = title;
            this.pages = pages;
        }
    }

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesStoreValuesObjectsMapsAndSets() {
        PreferencesUtil.putString(mContext, "name", "북로그");
        PreferencesUtil.putInt(mContext, "count", 3);
        PreferencesUtil.putBoolean(mContext, "on", true);
        assertEquals("북로그", PreferencesUtil.getString(mContext, "name"));
        assertEquals(3, PreferencesUtil.getInt(mContext, "count", 0));
        assertTrue(PreferencesUtil.getBoolean(mContext, "on", false));
        PreferencesUtil.remove(mContext, "name");
        // After remove, the default argument is returned.
        assertEquals("없음", PreferencesUtil.getString(mContext, "name", "없음"));

        // A named file is kept apart from the default one: 42 is found in other, while the default
        // instance reads 0.
        DefaultPreferences defaults = DefaultPreferences.getInstance(mContext, "other");
        defaults.putLong("time", 42L);
        assertEquals(42L, defaults.getLong("time"));
        assertEquals(0L, DefaultPreferences.getInstance(mContext).getLong("time"));

        ObjectPreferences<Book> books = new ObjectPreferences<Book>(mContext, "books", Book.class);
        // Reading a key before anything is stored gives null.
        assertNull(books.get("last"));
        books.put("last", new Book("소설", 320));
        assertEquals(320, books.get("last").pages);

        // Putting an existing key replaces its value but keeps its first position, so the keys
        // read b, a. The order is insertion order, not sorted.
        MapPreferences<Book> shelf = MapPreferences.getInstance(mContext, "shelf", Book.class);
        shelf.put("b", new Book("B", 1));
        shelf.put("a", new Book("A", 2));
        shelf.put("b", new Book("B2", 3));
        assertEquals(Arrays.asList("b", "a"), shelf.getKeyList());
        assertEquals("B2", shelf.get("b").title);
        shelf.remove("b");
        // After b is removed, one entry is left.
        assertEquals(1, shelf.getList().size());
        assertFalse(shelf.containsKey("b"));
        shelf.removeAll();
        assertTrue(shelf.getMap().isEmpty());

        // A repeated put is ignored and the order of first insertion is kept, so the list reads 웹툰
        // then 소설.
        SetPreferences tags = SetPreferences.getInstance(mContext, "file", "tags");
        tags.put("웹툰");
        tags.put("소설");
        tags.put("웹툰");
        assertEquals(Arrays.asList("웹툰", "소설"), tags.getList());
        tags.remove("웹툰");
        assertFalse(tags.contains("웹툰"));
    }

    @Test
    public void jsonHelpersReadValuesAndFailLoudOnMissingKeys() throws Exception {
        // One object holds each kind of value the readers handle: a string, a number, a boolean,
        // an empty string, a nested object and an array of objects.
        JSONObject json = new JSONObject("{\"name\":\"A\",\"count\":2,\"on\":true,\"empty\":\"\","
                + "\"item\":{\"k\":\"v\"},\"list\":[{\"title\":\"T\",\"pages\":9}]}");
        assertEquals("A", JsonUtils.getString(json, "name"));
        assertEquals(2, JsonUtils.getInt(json, "count"));
        assertTrue(JsonUtils.getBoolean(json, "on"));
        assertEquals("v", JsonUtils.getItem(json, "item").get("k"));
        // getList turns each array element into a map of strings, so the number 9 reads as "9".
        assertEquals("9", JsonUtils.getList(json, "list").get(0).get("pages"));
        // toList instead fills Book fields by name, so pages comes back as the int 9.
        assertEquals(9, JsonUtils.toList(json, "list", Book.class).get(0).pages);
        assertTrue(JsonUtils.isEmpty(json, "empty"));
        // An absent key counts as empty, just like "".
        assertTrue(JsonUtils.isEmpty(json, "missing"));
        assertFalse(JsonUtils.isEmpty(json, "name"));
        // Asking for an object where a string is stored gives null rather than throwing.
        assertNull(JsonUtils.getJSONObject(json, "name"));
        assertNull(JsonUtils.toJSONObject("not json"));
        // A missing key passed to getString and a non-number passed to getInt both surface as a
        // NullPointerException whose message is the key followed by " JSONException".
        for (String key : new String[] {"missing", "name"}) {
            try {
                if (key.equals("missing")) JsonUtils.getString(json, key);
                else JsonUtils.getInt(json, key);
                fail(key);
            } catch (NullPointerException expected) {
                assertEquals(key + " JSONException", expected.getMessage());
            }
        }
    }

    @Test
    public void urlQueriesSplitAndDecode() {
        // Values are percent-decoded, and a key with nothing after = maps to "" rather than null.
        Map<String, String> query = UrlUtils.getQueryMap("http://x.example/list?titleId=20853&q=%EC%9B%B9%ED%88%B0&empty=");
        assertEquals("20853", query.get("titleId"));
        assertEquals("웹툰", query.get("q"));
        assertEquals("", query.get("empty"));
        // Unparsable input gives null, and a URL with no query gives an empty map.
        assertNull(UrlUtils.getQueryMap("not a url"));
        assertTrue(UrlUtils.getQueryMap("http://x.example/list").isEmpty());
        // splitQuery splits pairs on ; and splits key from value on :. The space after ; is
        // dropped, since c is found as a key.
        assertEquals("b", UrlUtils.splitQuery("a:b; c:d", ";", ":").get("a"));
        assertEquals("d", UrlUtils.splitQuery("a:b; c:d", ";", ":").get("c"));
        // Only the path is encoded: the space becomes %20 and each non-ASCII character becomes its
        // UTF-8 bytes, while the scheme and host stay as they are. A URL without a path comes back
        // unchanged.
        assertEquals("http://x.example/files/%EC%B1%85%201.pdf", UrlUtils.encodeFullUrl("http://x.example/files/책 1.pdf"));
        assertEquals("http://x.example", UrlUtils.encodeFullUrl("http://x.example"));
    }

    @Test
    public void validatorsCheckInput() {
        assertTrue(ValidatorUtils.isEmail("reader@books.example"));
        assertFalse(ValidatorUtils.isEmail("reader@"));
        assertFalse(ValidatorUtils.isEmail(null));
        // Length is measured after trimming: "  abc  " counts 3, which lies inside 1 to 3, while
        // abcd counts 4.
        assertTrue(ValidatorUtils.isInLength("  abc  ", 1, 3));
        assertFalse(ValidatorUtils.isInLength("abcd", 1, 3));
        assertTrue(ValidatorUtils.isInt("-12"));
        assertFalse(ValidatorUtils.isInt("1.5"));
        assertTrue(ValidatorUtils.isFloat("1.5"));
        assertTrue(ValidatorUtils.isEmpty(""));
        CheckBox a = new CheckBox(mContext);
        CheckBox b = new CheckBox(mContext);
        b.setChecked(true);
        assertEquals(1, ValidatorUtils.countCheckedCheckBox(new CheckBox[] {a, b}));
    }

    @Test
    public void timeMathsFromMidnight() {
        Calendar noon = Calendar.getInstance();
        // The time is set to 12:34:56 on the last day of a month, so adding a day has to roll over
        // into the next month.
        noon.set(2026, Calendar.MARCH, 31, 12, 34, 56);
        // getTimeZeroOclock keeps the day and sets hours and minutes to zero.
        long midnight = TimeUtils.getTimeZeroOclock(noon.getTimeInMillis());
        Calendar zero = Calendar.getInstance();
        zero.setTimeInMillis(midnight);
        assertEquals(31, zero.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, zero.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, zero.get(Calendar.MINUTE));

        Calendar next = Calendar.getInstance();
        // An offset of 1 gives the next day's midnight, which here is the 1st of the following
        // month.
        next.setTimeInMillis(TimeUtils.getTimeZeroOclock(noon.getTimeInMillis(), 1));
        assertEquals(Calendar.APRIL, next.get(Calendar.MONTH));
        assertEquals(1, next.get(Calendar.DAY_OF_MONTH));

        Calendar hour = Calendar.getInstance();
        // ZERO_MINUTE keeps the hour and drops the minutes, so 12:34 becomes 12:00.
        hour.setTimeInMillis(TimeUtils.getTime(noon.getTimeInMillis(), 0, TimeUtils.Type.ZERO_MINUTE));
        assertEquals(12, hour.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, hour.get(Calendar.MINUTE));

        // getDDay counts whole days from the second argument: 2 days and 1 hour give 2, and 23
        // hours give 0.
        assertEquals(2, TimeUtils.getDDay(midnight + 2 * TimeUtils.DAY + TimeUtils.HOUR, midnight));
        assertEquals(0, TimeUtils.getDDay(midnight + 23 * TimeUtils.HOUR, midnight));

        // A 60000 ms timer is stopped at once. The difference is the part of the 60000 left after
        // the elapsed time.
        TimerUtils timer = new TimerUtils(60000).stop();
        assertEquals(60000 - timer.getElapsedMilliSeconds(), timer.getDifferenceMilliSeconds());
    }

    @Test
    public void togglesRandomPicksAndArrays() {
        ToggleHelper.IntToggle toggle = new ToggleHelper.IntToggle(10, 20, 30);
        // init sets the current value. Each getToggleValue moves to the next value and wraps from
        // 30 back to 10.
        toggle.init(20);
        assertEquals(30, toggle.getToggleValue());
        assertEquals(10, toggle.getToggleValue());
        // After init with a value that is not in the list, the next read starts at the first
        // value, 10.
        toggle.init(99);
        assertEquals(10, toggle.getToggleValue());

        ArrayList<String> pool = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        // Asking for 5 items from a pool of 3 returns all 3. The picks are taken out of the
        // caller's list, which leaves it empty.
        ArrayList<String> picked = RandomUtils.randomList(pool, 5);
        assertEquals(3, picked.size());
        assertTrue(picked.containsAll(Arrays.asList("a", "b", "c")));
        assertTrue(pool.isEmpty());

        assertTrue(ArrayUtils.contains(new int[] {1, 2}, 2));
        assertFalse(ArrayUtils.contains(new int[] {1, 2}, 3));
    }
}
