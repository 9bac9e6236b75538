/*
 * Exercises the app's custom widgets, view helpers and web-view utilities under Robolectric by
 * building views by hand on an activity and checking measured sizes, text, dialog results and
 * settings. Dialogs opened by a click are reached through ShadowDialog.getLatestDialog, and the
 * main looper is idled after actions whose effects are checked next, so posted work has run before
 * each assertion.
 */
package com.valsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obroto.booklog.R;
import com.valsanex.query.PQuery;
import com.valsanex.util.MediaUtils;
import com.valsanex.view.H;
import com.valsanex.view.PViewHolder;
import com.valsanex.webkit.PWebViewSettings;
import com.valsanex.webkit.PWebViewUtils;
import com.valsanex.widget.AwesomeView;
import com.valsanex.widget.CheckedTextView;
import com.valsanex.widget.DatePickerEditText;
import com.valsanex.widget.ExpendedGridView;
import com.valsanex.widget.FixScrollingFooterBehavior;
import com.valsanex.widget.FixedAspectRatioRelativeLayout;
import com.valsanex.widget.ListDialogTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity,
     * already driven through setup() by Robolectric.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a one-attribute set so a widget's constructor reads the value as it would from an
     * inflated layout.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    @Test
    public void widgetsReadTheirAttributes() {
        ExpendedGridView grid = new ExpendedGridView(mActivity, attrs(R.attr.expended, "true"));
        assertTrue(grid.isExpanded());
        grid.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1,
                Arrays.asList("1", "2", "3", "4", "5", "6")));
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
        // An exact 10-pixel height would hold a plain grid to 10, and six rows of
        // simple_list_item_1 cannot fit in it, so a taller result shows the expanded flag
        // overriding the spec.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        // expanded: as tall as all six rows, whatever the parent offers
        assertTrue(grid.getMeasuredHeight() > 10);

        AttributeSet ratio = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioWidth, "16").addAttribute(R.attr.aspectRatioHeight, "9").build();
        FixedAspectRatioRelativeLayout frame = new FixedAspectRatioRelativeLayout(mActivity, ratio);
        // With an exact width of 320 and an unspecified height, only the 16:9 ratio decides the
        // height: 320 * 9 / 16 = 180.
        frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(180, frame.getMeasuredHeight());

        AwesomeView icon = new AwesomeView(mActivity, Robolectric.buildAttributeSet().build());
        assertNotNull(icon.getTypeface());
        // Checks that the icon view loads its own typeface in the constructor rather than keeping
        // the default.
        assertFalse(Typeface.DEFAULT.equals(icon.getTypeface()));
        // The icon starts unchecked, so one toggle makes it checked.
        icon.toggle();
        assertTrue(icon.isChecked());
        CheckedTextView check = new CheckedTextView(mActivity);
        check.setChecked(true);
        // Toggle flips a checked view back to unchecked.
        check.toggle();
        assertFalse(check.isChecked());
    }

    @Test
    public void datePickerAndListDialogFillTheirText() {
        DatePickerEditText date = new DatePickerEditText(mActivity, attrs(R.attr.pattern, "yyyy.MM.dd"));
        date.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // The month argument is zero-based, so 0 is January; the yyyy.MM.dd attribute gives the
        // displayed 2026.01.05, while getDate returns the dash-separated form.
        date.onDateSet(null, 2026, 0, 5);
        assertEquals("2026.01.05", date.getText().toString());
        assertEquals("2026-01-05", date.getDate());

        ListDialogTextView choice = new ListDialogTextView(mActivity, Robolectric.buildAttributeSet().build());
        // Two keys but only one value: index 0 has a value and index 1 does not.
        choice.setKeyList(new ArrayList<String>(Arrays.asList("웹툰", "웹소설")));
        choice.setValueList(new ArrayList<String>(Collections.singletonList("webtoon")));
        choice.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        // The item click is handled through the main looper, so idling lets the text and value
        // update before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("웹툰", choice.getText().toString());
        assertEquals("webtoon", choice.getValue());
        choice.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("웹소설", choice.getValue());
    }

    @Test
    public void footerKeepsClearOfTheScrollingAppBar() {
        CoordinatorLayout parent = new CoordinatorLayout(mActivity);
        AppBarLayout appBar = new AppBarLayout(mActivity);
        View bar = new View(mActivity);
        AppBarLayout.LayoutParams barParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        // SCROLL_FLAG_SCROLL makes the bar's 100 pixels count toward the app bar's total scroll
        // range.
        barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(bar, barParams);
        parent.addView(appBar, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = new View(mActivity);
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentParams.setBehavior(new FixScrollingFooterBehavior());
        parent.addView(content, contentParams);
        mActivity.setContentView(parent);
        // Idling runs the layout pass in which the coordinator lays out its children and applies
        // the content's behavior.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, appBar.getTotalScrollRange());
        // The footer behavior pads the content's bottom by exactly the app bar's scroll range, 100
        // here.
        assertEquals(100, content.getPaddingBottom());
    }

    @Test
    public void queriesAndHoldersFindAndDriveViews() throws Exception {
        LinearLayout root = new LinearLayout(mActivity);
        TextView title = new TextView(mActivity);
        title.setId(R.id.txt_title);
        Button button = new Button(mActivity);
        button.setId(R.id.btn_viewer);
        ScrollView scroll = new ScrollView(mActivity);
        scroll.setId(R.id.contents);
        View tall = new View(mActivity);
        tall.setMinimumHeight(1000);
        scroll.addView(tall, new ViewGroup.LayoutParams(100, 1000));
        root.addView(title);
        root.addView(button);
        // A 300-pixel viewport over a 1000-pixel child leaves a maximum scroll of 1000 - 300 =
        // 700.
        root.addView(scroll, new LinearLayout.LayoutParams(100, 300));
        mActivity.setContentView(root);
        // Measuring and laying out by hand gives the scroll view a real size before paging, since
        // paging depends on its height.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        PQuery pq = new PQuery(mActivity);
        // textColor takes a color resource id, so the check compares against the resolved color
        // rather than the id.
        pq.text(R.id.txt_title).text("제목").textColor(android.R.color.black);
        assertEquals("제목", title.getText().toString());
        assertEquals(mActivity.getResources().getColor(android.R.color.black), title.getCurrentTextColor());
        // The title starts visible, so toggle hides it and isVisible reports false.
        pq.id(R.id.txt_title).toggle();
        assertFalse(pq.id(R.id.txt_title).isVisible());
        pq.id(R.id.txt_title).show();
        assertEquals(View.VISIBLE, title.getVisibility());
        // The button's text comes from a string resource and is compared with that resource's
        // text.
        pq.button(R.id.btn_viewer).setText(R.string.viewer_off);
        assertTrue(pq.button(R.id.btn_viewer).getText().equals("뷰어 OFF"));
        pq.scroll(R.id.contents).pageDown();
        assertEquals(300, scroll.getScrollY());
        // Pages move one viewport height each: 300, then 600, then clamped at the 700 maximum for
        // the remaining two.
        pq.scroll(R.id.contents).pageDown();
        pq.scroll(R.id.contents).pageDown();
        pq.scroll(R.id.contents).pageDown();
        assertEquals(700, scroll.getScrollY());
        // Paging up from 700 subtracts one viewport, giving 400.
        pq.scroll(R.id.contents).pageUp();
        assertEquals(400, scroll.getScrollY());

        // H keeps a data map on the view itself, and getItem returns it from that same view.
        H.setItem(root, Collections.singletonMap("id", "3"));
        assertEquals("3", H.getItem(root).get("id"));
        // PViewHolder finds the title by id under the given root and drives it like the query
        // does.
        PViewHolder.text(root, R.id.txt_title).text("다른 제목");
        assertEquals("다른 제목", title.getText().toString());

        // The returned Uri's path must point at a file that was really written with content.
        Uri shot = MediaUtils.takeScreenshot(mActivity, false);
        assertTrue(new File(shot.getPath()).length() > 0);
        // a screenshot that can't be written gives no Uri
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A plain empty file put where the pictures folder belongs leaves no folder to create the
        // screenshot file in.
        pictures.delete();
        Files.write(pictures.toPath(), new byte[0]);
        assertNull(MediaUtils.takeScreenshot(mActivity, true));
    }

    @Test
    public void webViewSettingsAndHelpers() {
        WebView web = new WebView(mActivity);
        // One call turns on JavaScript and DOM storage on the view's settings, as the next two
        // checks confirm.
        PWebViewSettings.updateWebViewSettings(mActivity, web);
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());

        // The script is handed to the view unchanged, which the shadow records as the last
        // evaluated script.
        PWebViewUtils.evaluateJavascriptCompat(web, "javascript:next();");
        assertEquals("javascript:next();", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals("OFF", PWebViewUtils.getDefaultPluginState());
        // Only the host with the m. prefix is excluded; the same host without it is not, and null
        // gives false instead of throwing.
        assertTrue(PWebViewUtils.isExcludedUrlWhenOnCreateWindow("http://m.map.daum.net/?q=1"));
        assertFalse(PWebViewUtils.isExcludedUrlWhenOnCreateWindow("http://map.daum.net/"));
        assertFalse(PWebViewUtils.isExcludedUrlWhenOnCreateWindow(null));
        // A new view that has loaded nothing counts as empty, while a null view gives false.
        assertTrue(PWebViewUtils.isEmptyContent(web));
        assertFalse(PWebViewUtils.isEmptyContent(null));
        // neither hidden setting exists on this WebView
        assertFalse(PWebViewUtils.setPageCache(settings));
    }
}
