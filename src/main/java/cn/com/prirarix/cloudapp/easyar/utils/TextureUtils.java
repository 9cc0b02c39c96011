/*
 * Builds the AR scene's overlay views from React Native parameter maps and turns bitmaps and
 * drawable resources into OpenGL ES textures. Each create method inflates a layout with no parent
 * from the application context and fills its text, colors or images from ReadableMap keys. Image
 * entries resolve through getImageBitmap, which loads http URLs synchronously with Glide or looks
 * up drawables by name. A view can be rasterised by createTextBitmap, and a bitmap can be uploaded
 * by loadTexture into a new mipmapped texture. The loadTexture methods need a current GL context
 * on the calling thread.
 */
package cn.com.prirarix.cloudapp.easyar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.com.prirarix.cloudapp.R;
import cn.com.prirarix.cloudapp.utils.AppGlobals;
import cn.com.prirarix.cloudapp.utils.PixUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.concurrent.ExecutionException;

public class TextureUtils {

    /**
     * Decodes a drawable resource and uploads it into a new 2D texture, returning its name, or 0
     * when no name can be generated or the resource does not decode.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        // 0 is never a valid texture name, so it doubles as the failure value callers must check.
        if (textureHandle[0] == 0) {
            Log.e("TextureUtils", "Could not generate a new OpenGL textureId object.");
            return 0;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;   // No pre-scaling

        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        if (bitmap == null) {
            Log.e("TextureUtils", "Resource ID " + resourceId + " could not be decoded.");
            // The name generated above is released so a failed decode leaves no texture allocated.
            GLES20.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }

        // Bind the texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

        // Define texture parameters
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        // The minification filter samples mipmap levels, which is why glGenerateMipmap runs right
        // after the upload.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // Upload the texture bitmap to memory and free the original bitmap
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Without these levels the texture is incomplete under GL_LINEAR_MIPMAP_LINEAR and samples
        // as black.
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // GL holds its own copy after texImage2D, so the decoded bitmap is freed at once.
        bitmap.recycle();
        // Unbinding keeps later texture calls on this thread from changing this texture by
        // accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureHandle[0];
    }

    /**
     * Same upload steps as the resource variant, but for a caller's bitmap, which this method
     * takes over and recycles; a null bitmap yields 0.
     */
    public static int loadTexture(Context context, Bitmap bitmap) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] == 0) {
            Log.e("TextureUtils", "Could not generate a new OpenGL textureId object.");
            return 0;
        }

        // The null check comes after the name is generated, so that name is deleted before
        // returning.
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, textureHandle, 0);
            return 0;
        }

        // Bind the texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);

        // Define texture parameters
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        // Upload the texture bitmap to memory and free the original bitmap
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        // The caller's bitmap is unusable from here on, so it must not be drawn or uploaded again.
        bitmap.recycle();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return textureHandle[0];
    }

    /**
     * The view is inflated with no parent, so the caller sizes it, for example through
     * createTextBitmap. Only the rssi value has a configurable color.
     */
    public static View createNetRoamingFlagView(ReadableMap params) {
        // Inflating from the application context means activity theme attributes do not apply to
        // these views.
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_net_roaming_flag, null);
        TextView title = view.findViewById(R.id.tv_flag_title);
        TextView desc = view.findViewById(R.id.tv_flag_des);
        TextView rssi = view.findViewById(R.id.tv_flag_rssi);
        TextView rtt = view.findViewById(R.id.tv_flag_rtt);
        TextView lose = view.findViewById(R.id.tv_flag_lose);
        TextView speedLink = view.findViewById(R.id.tv_flag_speed_link);
        TextView rssiDesc = view.findViewById(R.id.tv_flag_title_rssi);
        TextView rttDesc = view.findViewById(R.id.tv_flag_title_rtt);
        TextView loseDesc = view.findViewById(R.id.tv_flag_title_lose);
        TextView speedLinkDesc = view.findViewById(R.id.tv_flag_title_speed_link);
        // Every text key is read each time; only styles is optional.
        title.setText(params.getString("title"));
        desc.setText(params.getString("desc"));
        rssi.setText(params.getString("rssi"));
        rtt.setText(params.getString("rtt"));
        lose.setText(params.getString("lose"));
        speedLink.setText(params.getString("speedLink"));
        rssiDesc.setText(params.getString("titleRssi"));
        rttDesc.setText(params.getString("titleRtt"));
        loseDesc.setText(params.getString("titleLose"));
        speedLinkDesc.setText(params.getString("titleSpeedLink"));

        if (params.hasKey("styles")) {
            ReadableMap styleMap = params.getMap("styles");
            // The color string is parsed by ColorUtils.string2Int, so for example "#FF0000" gives
            // opaque red, 0xFFFF0000.
            rssi.setTextColor(ColorUtils.string2Int(styleMap.getString("rssiColor")));
        }

        return view;
    }

    /**
     * Fills the layout with the two access points' names and BSSIDs, three metric values and their
     * captions.
     */
    public static View createNetRoamingHappenView(ReadableMap params) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_net_roaming_happen, null);
        TextView title = view.findViewById(R.id.tv_happen_title);
        TextView ap1Name = view.findViewById(R.id.tv_happen_ap1_name);
        TextView ap2Name = view.findViewById(R.id.tv_happen_ap2_name);
        TextView ap1BSSID = view.findViewById(R.id.tv_happen_ap1_bssid);
        TextView ap2BSSID = view.findViewById(R.id.tv_happen_ap2_bssid);
        TextView rssi = view.findViewById(R.id.tv_happen_rssi);
        TextView timeCalc = view.findViewById(R.id.tv_happen_time_calc);
        TextView lose = view.findViewById(R.id.tv_happen_lose);
        TextView rssiDesc = view.findViewById(R.id.tv_happen_desc1);
        TextView timeCalcDesc = view.findViewById(R.id.tv_happen_desc2);
        TextView loseDesc = view.findViewById(R.id.tv_happen_desc3);

        title.setText(params.getString("title"));
        ap1Name.setText(params.getString("ap1Name"));
        ap2Name.setText(params.getString("ap2Name"));
        ap1BSSID.setText(params.getString("ap1BSSID"));
        ap2BSSID.setText(params.getString("ap2BSSID"));
        rssi.setText(params.getString("rssi"));
        timeCalc.setText(params.getString("timeCalc"));
        lose.setText(params.getString("lose"));
        rssiDesc.setText(params.getString("titleRssi1"));
        timeCalcDesc.setText(params.getString("titleCalc"));
        loseDesc.setText(params.getString("titleLosePackage"));

        // When styles is present, all three of rssiColor, costTimeColor and loseColor are read
        // from it.
        if (params.hasKey("styles")) {
            ReadableMap styleMap = params.getMap("styles");
            rssi.setTextColor(ColorUtils.string2Int(styleMap.getString("rssiColor")));
            timeCalc.setTextColor(ColorUtils.string2Int(styleMap.getString("costTimeColor")));
            lose.setTextColor(ColorUtils.string2Int(styleMap.getString("loseColor")));
        }

        return view;
    }

    /**
     * Access point view with text fields only; unlike the other net roaming views it reads no
     * styles map.
     */
    public static View createNetRoamingApView(ReadableMap params) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_net_roaming_ap, null);
        TextView title = view.findViewById(R.id.tv_ap_title);
        TextView model = view.findViewById(R.id.tv_ap_model);
        TextView mac = view.findViewById(R.id.tv_ap_mac);
        TextView ip = view.findViewById(R.id.tv_ap_ip);
        TextView sn = view.findViewById(R.id.tv_ap_sn);
        TextView channel = view.findViewById(R.id.tv_ap_channel);
        TextView modelNum = view.findViewById(R.id.tv_ap_model_number);
        TextView descChannel = view.findViewById(R.id.tv_desc_channel);
        TextView descDevices = view.findViewById(R.id.tv_desc_devices_number);

        title.setText(params.getString("title"));
        model.setText(params.getString("model"));
        mac.setText(params.getString("mac"));
        ip.setText(params.getString("ip"));
        sn.setText(params.getString("sn"));
        channel.setText(params.getString("channel"));
        modelNum.setText(params.getString("modelNum"));
        descChannel.setText(params.getString("titleChannel"));
        descDevices.setText(params.getString("titleDevices"));

        return view;
    }

    /**
     * Takes no parameters and returns the layout exactly as inflated.
     */
    public static View createNetRoamingEllipsePlane() {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        return inflater.inflate(R.layout.easyar_net_roaming_ellipse, null);
    }

    public static View createPanel(ReadableMap params) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_panel, null);
        // The failure background is used only when panelStatus is present and false; true or a
        // missing key keeps the layout's own background.
        if (params.hasKey("panelStatus") && !params.getBoolean("panelStatus")) {
            FrameLayout flPanel = view.findViewById(R.id.fl_easyar_panel);
            flPanel.setBackgroundResource(R.drawable.panel_fail);
        }

        return view;
    }

    public static View createIcon(ReadableMap params) {
        Dynamic image1Dynamic = params.getDynamic("image1");
        Dynamic image2Dynamic = params.getDynamic("image2");
        // Each image accepts either a map whose uri entry is used, such as {uri: "panel_fail"}, or
        // that same string given directly.
        String image1 = image1Dynamic.getType() == ReadableType.Map ? params.getMap("image1").getString("uri") : image1Dynamic.asString();
        String image2 = image2Dynamic.getType() == ReadableType.Map ? params.getMap("image2").getString("uri") : image2Dynamic.asString();
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_icon, null);
        ImageView image1View = view.findViewById(R.id.image1);
        ImageView image2View = view.findViewById(R.id.image2);
        // getImageBitmap can block on a network download before the view is returned.
        image1View.setImageBitmap(getImageBitmap(image1));
        image2View.setImageBitmap(getImageBitmap(image2));

        return view;
    }

    public static View createLine(ReadableMap params) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_icon_line, null);
        if (params.hasKey("color")) {
            // The color fills the whole inflated view, which serves as the line itself.
            view.setBackgroundColor(ColorUtils.string2Int(params.getString("color")));
        }

        return view;
    }

    public static View createText(ReadableMap params) {
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_text, null);
        TextView text = view.findViewById(R.id.tv_content);
        if (params.hasKey("textColor")) {
            text.setTextColor(ColorUtils.string2Int(params.getString("textColor")));
        }
        if (params.hasKey("textSize")) {
            // Sizes are in sp, so a textSize of 14 follows the user's font scale, unlike
            // imageTextSize in createPanelImage.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.getInt("textSize"));
        }
        if (params.hasKey("textDesc")) {
            text.setText(params.getString("textDesc"));
        }

        return view;
    }

    /**
     * Resolves a string to a bitmap: http URLs load through Glide, other non-empty strings are
     * treated as drawable names, and anything unresolved gives null; param must be non-null.
     */
    public static Bitmap getImageBitmap(String param) {
        Bitmap bitmap = null;
        // A prefix of http also covers https, so both kinds of URL take this branch.
        if (param.startsWith("http") || param.startsWith("https")) {
            // submit starts the load and get blocks the calling thread until the bitmap is decoded
            // or loading fails.
            FutureTarget<Bitmap> futureTarget = Glide.with(AppGlobals.getApplication()).asBitmap().load(param).submit();
            try {
                bitmap = futureTarget.get();
            } catch (ExecutionException e) {
                // loading failed: return null
            } catch (InterruptedException e) {
                // interrupted while waiting: return null
            } finally {
                // Cancelling in finally ends the request on success and on both failure paths
                // alike.
                futureTarget.cancel(true);
            }
        } else if (param.length() > 0) {
            // The string is a resource name, so "panel_fail" resolves to the same id as
            // R.drawable.panel_fail.
            int resId = AppGlobals.getApplication().getResources().getIdentifier(param, "drawable", AppGlobals.getApplication().getPackageName());
            // getIdentifier returns 0 when no such drawable exists
            if (resId > 0) {
                Drawable drawable = ResourcesCompat.getDrawable(AppGlobals.getApplication().getResources(), resId, null);
                // The drawable is rasterised so vector and shape drawables also come out as
                // bitmaps.
                bitmap = ImageUtils.drawable2Bitmap(drawable);
            }
        }

        return bitmap;
    }

    public static View createPanelImage(ReadableMap params) {
        // The image key must hold a map with a uri entry; a plain string is not accepted here as
        // it is in createIcon.
        String uri = params.getMap("image").getString("uri");
        Bitmap imageBitmap = getImageBitmap(uri);
        if (params.hasKey("rotate") && imageBitmap != null) {
            int angle = params.getInt("rotate");
            // Rotation turns about the bitmap's centre, so a 200 by 100 bitmap turns about the
            // point (100, 50).
            imageBitmap = ImageUtils.rotate(imageBitmap, angle, imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);
        }
        Drawable drawable = ImageUtils.bitmap2Drawable(imageBitmap);
        LayoutInflater inflater = LayoutInflater.from(AppGlobals.getApplication());
        View view = inflater.inflate(R.layout.easyar_panel_image, null);
        RelativeLayout rlAll = view.findViewById(R.id.rl_easyar_image);
        TextView imageText = view.findViewById(R.id.tv_image_text);
        // The image is the background of the whole layout and so is drawn to that layout's bounds.
        rlAll.setBackground(drawable);
        if (params.hasKey("imageText")) {
            imageText.setText(params.getString("imageText"));
        }
        if (params.hasKey("imageTextColor")) {
            imageText.setTextColor(ColorUtils.string2Int(params.getString("imageTextColor")));
        }
        if (params.hasKey("imageTextSize")) {
            // The size goes through PixUtils.dp2px and is then applied in raw pixels rather than
            // in sp.
            int textSize = PixUtils.dp2px(params.getInt("imageTextSize"));
            imageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        return view;
    }

    public static Bitmap createTextBitmap(View view, int width, int height) {
        // Unspecified specs let the view take the size its own content asks for.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Layout at the origin sets getWidth and getHeight to the measured size used for the
        // bitmap below.
        view.layout(0, 0, measuredWidth, measuredHeight);
        // A view measuring 0 in either dimension makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing into a canvas backed by the bitmap renders the view off screen, outside any
        // window.
        view.draw(canvas);

        return bitmap;
    }
}
