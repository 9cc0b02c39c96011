/*
 * Checks three widgets under Robolectric. MediumBoldTextView draws its text with a stroke whose
 * width comes from an XML attribute, a default or setBoldWidth; LastInputEditText moves a lone
 * caret to the end but keeps a range; MyWebView registers its JavaScript bridge under the name
 * android. The draw helper measures, lays out and draws a view into a bitmap, and each stroke
 * assertion follows a draw.
 */
package com.dalvetix.lib_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvetix.lib_widget.openweb.MyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.prirarix.cloudapp.R;
import webjs.JsCallback;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Measures up to 400 by 200 pixels, and layout uses the measured size, so draw runs on a view
     * with real bounds.
     */
    private static void draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void boldTextIsDrawnWithTheStrokeFromItsAttributeOrSetter() {
        Context context = RuntimeEnvironment.getApplication();
        View layout = LayoutInflater.from(context).inflate(R.layout.lib_example_activity, null);
        MediumBoldTextView fromXml = layout.findViewById(R.id.lib_example_title);
        draw(fromXml);
        // The title in lib_example_activity gives a stroke width of 3 and a fill-and-stroke style.
        assertEquals(3f, fromXml.getPaint().getStrokeWidth(), 0f);
        assertEquals(Paint.Style.FILL_AND_STROKE, fromXml.getPaint().getStyle());

        MediumBoldTextView plain = new MediumBoldTextView(context,
                Robolectric.buildAttributeSet().build());
        plain.setText("1.5");
        draw(plain);
        // With an empty attribute set, the stroke width is 1.5 after drawing.
        assertEquals(1.5f, plain.getPaint().getStrokeWidth(), 0f);

        plain.setBoldWidth(4);
        draw(plain);
        assertEquals(4f, plain.getPaint().getStrokeWidth(), 0f);
    }

    @Test
    public void aCaretGoesToTheEndButARangeIsKept() {
        LastInputEditText input = new LastInputEditText(RuntimeEnvironment.getApplication());
        input.setText("12345");
        // A single-position selection of 1 ends up at 5, the length of the text.
        input.setSelection(1);
        assertEquals(5, input.getSelectionStart());
        assertEquals(5, input.getSelectionEnd());

        // A two-ended selection keeps both ends as given.
        input.setSelection(1, 3);
        assertEquals(1, input.getSelectionStart());
        assertEquals(3, input.getSelectionEnd());
    }

    @Test
    public void theBridgeIsRegisteredAsAndroidWithAnEmptyCallbackForNull() {
        MyWebView webView = new MyWebView(RuntimeEnvironment.getApplication());
        // With null, the view still registers a non-null JsCallback under android; the calls below
        // pass as long as none of them throws.
        webView.setAndroidObject(null);
        Object empty = shadowOf(webView).getJavascriptInterface("android");
        assertNotNull(empty);
        JsCallback callback = (JsCallback) empty;
        callback.a("page error");
        callback.a("code", "memo");
        callback.b(1L);

        JsCallback mine = new JsCallback() {
            @Override
            public void a(String a) {
            }

            @Override
            public void a(Long time) {
            }

            @Override
            public void a(Double ratio) {
            }

            @Override
            public void a(String code, String memo) {
            }

            @Override
            public void b(String s) {
            }

            @Override
            public void b(Long i) {
            }
        };
        webView.setAndroidObject(mine);
        // A given callback replaces the empty one under the same name and is also what
        // getAndroidObject returns.
        assertSame(mine, shadowOf(webView).getJavascriptInterface("android"));
        assertSame(mine, webView.getAndroidObject());
    }
}
