/*
 * Wraps a frame whose layout is inflated from R.layout.frame_layout and holds an image that is
 * hidden until showEmptyView(true) is called. Each of the four constructors runs initView after
 * the superclass setup.
 */
package com.reactnativecommunity.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WebViewFrameView extends FrameLayout {

    private View emptyView;
    private ImageView emptyImage;

    public WebViewFrameView(Context context) {
        super(context);
        initView(context);
    }

    public WebViewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebViewFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WebViewFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        // With attachToRoot set to true, inflate adds the layout's views to this frame and returns
        // the frame itself, so emptyView is this view and the lookup below searches the inflated
        // children.
        emptyView = LayoutInflater.from(context).inflate(R.layout.frame_layout, this, true);
        emptyImage = emptyView.findViewById(R.id.web_view_empty);
        emptyImage.setVisibility(View.GONE);
    }

    public void showEmptyView(boolean isShow) {
        if (isShow) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }
}
