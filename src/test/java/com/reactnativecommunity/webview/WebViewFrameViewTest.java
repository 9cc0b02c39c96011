/*
 * Checks that WebViewFrameView builds its empty-state ImageView as a direct child with a drawable
 * and keeps it GONE at first, and that showEmptyView(true) and showEmptyView(false) switch it
 * between VISIBLE and GONE.
 */
package com.reactnativecommunity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewFrameViewTest {

    @Test
    public void theEmptyImageShowsOnlyWhenAsked() {
        WebViewFrameView frame = new WebViewFrameView(RuntimeEnvironment.getApplication());
        ImageView empty = frame.findViewById(R.id.web_view_empty);
        // The image is the frame's own child, not nested deeper.
        assertEquals(frame, empty.getParent());
        assertNotNull(empty.getDrawable());
        assertEquals(View.GONE, empty.getVisibility());

        frame.showEmptyView(true);
        assertEquals(View.VISIBLE, empty.getVisibility());
        frame.showEmptyView(false);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
