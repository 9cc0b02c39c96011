/*
 * Turns React Native map descriptions of panels, icons, lines, images and text into textured
 * geometry and draws it with one shader program under the given projection and model matrices. The
 * constructor must run on a thread with a current GL context: it links the program, looks up the
 * attribute and uniform locations, obtains two buffer ids and remembers that context. addPanelView
 * draws an Android View into a bitmap, turns it into a texture id and stores the geometry in an
 * ARPanelNode. render then refills the shared buffers from each node and draws it, and dispose
 * frees GL objects only when it is called on the same context.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.view.View;

import cn.com.prirarix.cloudapp.R;
import cn.com.prirarix.cloudapp.easyar.utils.OpenGlUtils;
import cn.com.prirarix.cloudapp.easyar.utils.ResReadUtils;
import cn.com.prirarix.cloudapp.easyar.utils.ShaderUtils;
import cn.com.prirarix.cloudapp.easyar.utils.TextureUtils;
import cn.com.prirarix.cloudapp.utils.AppGlobals;
import cn.com.prirarix.cloudapp.utils.PixUtils;
import cn.easyar.Matrix44F;
import cn.easyar.Vec3F;

import com.blankj.utilcode.util.ImageUtils;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class ARPanelRender {


    /**
     * Filled only by addPanelView; render draws the nodes in insertion order.
     */
    private List<ARPanelNode> nodeList = new ArrayList<>();//对象结构

    /**
     * Captured at construction so dispose can tell whether its GL calls would reach the context
     * that owns these ids.
     */
    private EGLContext current_context;

    private int mProgram;//着色器程序


    private int pos_vPosition_box;  // 顶点位置

    private int pos_proj_box; // 投影矩阵

    private int pos_trans_box;  // 模型矩阵

    private int pos_texture_coord; //纹理坐标

    private int vbo_coord_box;//点坐标

    private int vbo_texture_coord;//纹理坐标

    /**
     * Every call here creates or queries GL objects, so a GL context must be current on the
     * calling thread.
     */
    public ARPanelRender(){
        this.current_context = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();

        mProgram = GLES20.glCreateProgram();
        int vert = ShaderUtils.compileVertexShader(ResReadUtils.readResource(R.raw.vertex_mesh_panel));
        int frag = ShaderUtils.compileFragmentShader(ResReadUtils.readResource(R.raw.fragment_mesh_panel));

        GLES20.glAttachShader (mProgram, vert);
        GLES20.glAttachShader (mProgram, frag);
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);

        pos_vPosition_box = GLES20.glGetAttribLocation(mProgram, "vPosition");

        pos_trans_box = GLES20.glGetUniformLocation (mProgram, "trans");

        pos_proj_box = GLES20.glGetUniformLocation (mProgram, "proj");

        pos_texture_coord = GLES20.glGetAttribLocation (mProgram, "aTextureCoord");


        // Both buffers are shared by all nodes and refilled per node in render.
        vbo_coord_box = OpenGlUtils.generateOneBuffer();

        vbo_texture_coord = OpenGlUtils.generateOneBuffer();

        // Shaders may be deleted once they are linked; the program keeps using them until the
        // program itself is deleted.
        GLES20.glDeleteShader(vert);
        GLES20.glDeleteShader(frag);

    }


    public List<ARPanelNode> getNodeList() {
        return nodeList;
    }

    public void addPanelView(ReadableMap nodeObject){
        ARPanelNode node = new ARPanelNode();
        node.setId(nodeObject.getString("id"));
        // All nodes share the renderer's one vertex buffer id, and render refills it before each
        // draw.
        node.setPoint_coords_gen(vbo_coord_box);
        //根据传递参数位置初始化position
        Vec3F position = OpenGlUtils.createPointVertVec3F(nodeObject.getArray("position"));
        node.setPosition(position);
        if(nodeObject.hasKey("clickEnable")){
            node.setClickEnable(nodeObject.getBoolean("clickEnable"));
        }
        String type = nodeObject.getString("type");
        View view  = null;
        if(type.equals("panel")){
             view = TextureUtils.createPanel(nodeObject);

            // Panel, icon, line and image build the same geometry from width and height; only the
            // View that becomes the texture differs.
            node.setVert_coords(OpenGlUtils.initObjectPanelXY(position,nodeObject.getDouble("width"),nodeObject.getDouble("height")));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));

            node.setText_coords(OpenGlUtils.initObjectTextsSquare());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));

        }else if(type.equals("icon")){
             view = TextureUtils.createIcon(nodeObject);

            node.setVert_coords(OpenGlUtils.initObjectPanelXY(position,nodeObject.getDouble("width"),nodeObject.getDouble("height")));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));
            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));

            node.setText_coords(OpenGlUtils.initObjectTextsSquare());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));


        }else if(type.equals("line")){
             view = TextureUtils.createLine(nodeObject);

            node.setVert_coords(OpenGlUtils.initObjectPanelXY(position,nodeObject.getDouble("width"),nodeObject.getDouble("height")));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));


            node.setText_coords(OpenGlUtils.initObjectTextsSquare());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
        }else if(type.equals("image")){
             view = TextureUtils.createPanelImage(nodeObject);

            node.setVert_coords(OpenGlUtils.initObjectPanelXY(position,nodeObject.getDouble("width"),nodeObject.getDouble("height")));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));


            node.setText_coords(OpenGlUtils.initObjectTextsSquare());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));

        }else if(type.equals("text")) {
            view = TextureUtils.createText(nodeObject);

            // Text size scales with character count and font size: textDesc "Hello" at textSize 20
            // gives width 5 × 0.0004 × 20 = 0.04 and height 0.002 × 20 = 0.04. Rotation goes into
            // the geometry here and defaults to 0 when there is no rotate key.
            int length = nodeObject.getString("textDesc").length();
            int textSize = nodeObject.getInt("textSize");


            node.setVert_coords(OpenGlUtils.initObjectPanelXYText(position, length * 0.0004 * textSize, 0.002 * textSize,nodeObject.hasKey("rotate") ?  nodeObject.getInt("rotate") : 0));

            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));


            node.setText_coords(OpenGlUtils.initObjectTextsSquare());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
        }

        Bitmap bitmap = null;
        // An unrecognised type leaves view null, so the node built above is dropped and never
        // reaches nodeList.
        if(view != null){
            // Both branches render the View into a 100 dp square.
            if(type.equals("text")){
                bitmap = TextureUtils.createTextBitmap(view, PixUtils.dp2px(100), PixUtils.dp2px(100));
            }else{
                bitmap = createBitmap(view, PixUtils.dp2px(100), PixUtils.dp2px(100));
            }

            // The other types are rotated in the bitmap instead, about its bottom-left corner (0,
            // height), while image gets no rotation. The true flag recycles the unrotated bitmap.
            if(nodeObject.hasKey("rotate") && !type.equals("image") && !type.equals("text")) {
                bitmap = ImageUtils.rotate(bitmap, nodeObject.getInt("rotate"), 0, bitmap.getHeight(), true);
            }

            int textureId = TextureUtils.loadTexture(AppGlobals.getApplication(), bitmap);
            //释放
            bitmap.recycle();
            node.setTextureId(textureId);
            nodeList.add(node);
        }
    }


    /**
     * GL object ids are valid only in the context that created them, so dispose does nothing when
     * any other context, or none, is current.
     */
    public void dispose(){

        EGL10 egl = (EGL10)EGLContext.getEGL();
        if (!egl.eglGetCurrentContext().equals(current_context))
            return;

        GLES20.glDeleteProgram(mProgram);
        //清除vbo
        OpenGlUtils.deleteOneBuffer(vbo_coord_box);

        //清除纹理坐标vbo
        OpenGlUtils.deleteOneBuffer(vbo_texture_coord);
        nodeList.forEach(node -> {
            // Each node's texture is deleted here, while the shared buffers above are freed once
            // rather than per node.
            OpenGlUtils.deleteOneTextures(node.getTextureId());

            GLES30.glClearBufferfv(1, 0, node.getVert_coords(), 0);
        });

    }


    /**
     * 绘制 panel
     *
     * @param projMatrix  投影矩阵
     * @param transMatrix 模型矩阵
     */
    public void render(Matrix44F projMatrix, Matrix44F transMatrix){

        nodeList.forEach(node -> {
            // 深度
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            // 透明
            GLES20.glEnable(GLES20.GL_BLEND);
            // Alpha blending: output = src × srcAlpha + dst × (1 − srcAlpha), so a texel with
            // alpha 0.25 keeps 75% of what lies behind it.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // 使用着色器
            GLES20.glUseProgram(mProgram);


            //绑定vbo
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, node.getPoint_coords_gen());
            // The size is in bytes: a limit of 12 floats uploads 12 × 4 = 48 bytes. DYNAMIC_DRAW
            // fits because the buffer content is replaced for every node on every frame.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, node.getVert_coords_buffer().limit() * Float.BYTES, node.getVert_coords_buffer(),GLES20.GL_DYNAMIC_DRAW);


            GLES20.glEnableVertexAttribArray(pos_vPosition_box);
            // Offset 0 refers to the buffer bound just above, so the bind must come before this
            // call; each vertex is 3 tightly packed floats (stride 0).
            GLES20.glVertexAttribPointer(pos_vPosition_box, 3, GLES20.GL_FLOAT, false, 0, 0);

            // 投影矩阵
            GLES20.glUniformMatrix4fv(pos_proj_box, 1, false, OpenGlUtils.getGLMatrix(projMatrix), 0);

            // 模型矩阵
            GLES20.glUniformMatrix4fv(pos_trans_box, 1, false, OpenGlUtils.getGLMatrix(transMatrix), 0);

            // 纹理
            GLES20.glEnableVertexAttribArray(pos_texture_coord);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo_texture_coord);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,node.getText_coords_buffer().limit() * Float.BYTES, node.getText_coords_buffer(),GLES20.GL_DYNAMIC_DRAW);
            // The texture buffer is bound and filled before its pointer call for the same reason,
            // and each vertex takes 2 floats.
            GLES20.glVertexAttribPointer(pos_texture_coord, 2, GLES20.GL_FLOAT, false, 0,0);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            // No sampler uniform is set here, so drawing relies on texture unit 0 being the unit
            // the shader samples.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, node.getTextureId());

            //绘制
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, node.getIndex_coords().length, GLES20.GL_UNSIGNED_SHORT, node.getIndex_coords_buffer());
        });

    }

    /**
     * Lays the detached View out at exactly width × height pixels, then draws it into a new
     * ARGB_8888 bitmap of that size. At 4 bytes per pixel, 300 × 300 px takes 360,000 bytes. The
     * caller owns the result and must recycle it.
     */
    public Bitmap createBitmap(View v, int width, int height) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        v.measure(widthMeasureSpec, heightMeasureSpec);
        // Layout is required: without it getWidth and getHeight stay 0, and Bitmap.createBitmap
        // throws for a zero size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);

        return bitmap;
    }



}
