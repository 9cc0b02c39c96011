/*
 * Draws network-roaming markers as textured quads in an EasyAR GL scene, driven by React Native
 * maps. Adding a node of type flag, happen or ap creates a marker quad whose texture is a bitmap
 * drawn from an Android View, plus an ellipse-plane quad with the same id, 0.65 units lower. The
 * constructor builds one shader program and two shared buffers in whichever EGL context is current
 * at the time; dispose checks for that same context before it deletes anything. render draws every
 * node in list order with depth testing and alpha blending, and removal by id or dispose frees
 * each node's texture and any buffer it owns.
 */
package cn.com.prirarix.cloudapp.easyar.view.roaming;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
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

import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class NetRoamingRender {

    private int pos_proj_box;
    private int pos_trans_box;
    private int pos_vPosition_box;//画长方形的用来绑定世界坐标的,每个顶点创建新的坐标
    /**
     * Vertex buffer shared by every marker node; render refills it with the current node's
     * vertices before each draw.
     */
    private int vbo_coord_box;
    private int mProgram;//长方形
    /**
     * Shared by all nodes and refilled with each node's coordinates just before that node is
     * drawn.
     */
    private int vbo_texture_coord;//纹理坐标的buffer
    private int pos_texture_coord;
    /**
     * Captured in the constructor so dispose can tell whether it is running in the context that
     * owns these GL objects.
     */
    private EGLContext current_context;
    /**
     * Draw order is insertion order; each marker's ellipse plane is added before the marker
     * itself, so the plane is drawn first.
     */
    private List<ARRoamingNode> netNodeList = new ArrayList<>();


    public NetRoamingRender() {
        // The GL objects made below belong to this context, so construction has to happen on a
        // thread where it is current.
        current_context = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        mProgram = GLES20.glCreateProgram();
        int vsh = ShaderUtils.compileVertexShader(ResReadUtils.readResource(R.raw.vertext_with_texture));//顶点着色器画矩形
        int fsh = ShaderUtils.compileFragmentShader(ResReadUtils.readResource(R.raw.fragment_with_texture));//片段着色器画矩形
        GLES20.glAttachShader(mProgram, vsh);
        GLES20.glAttachShader(mProgram, fsh);
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);
        pos_vPosition_box = GLES20.glGetAttribLocation(mProgram, "vPosition");
        pos_trans_box = GLES20.glGetUniformLocation(mProgram, "trans");
        pos_proj_box = GLES20.glGetUniformLocation(mProgram, "proj");
        pos_texture_coord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        vbo_coord_box = OpenGlUtils.generateOneBuffer();
        vbo_texture_coord = OpenGlUtils.generateOneBuffer();
        // The shaders stay attached to the linked program, so deleting them here only marks them
        // to be freed along with the program.
        GLES20.glDeleteShader(vsh);
        GLES20.glDeleteShader(fsh);
    }

    /**
     * This removes every node with the id, which takes out both the marker and its ellipse plane,
     * and frees their textures and the plane's own buffer. i-- re-checks the element that shifts
     * into the removed slot. Without an "id" key nothing changes.
     */
    public void removeNetRoamingView(ReadableMap target) {
        if (target.hasKey("id")) {
            String id = target.getString("id");
            for (int i = 0; i < netNodeList.size(); i++) {
                String currentId = netNodeList.get(i).getId();
                if (currentId.equals(id)) {
                    release(netNodeList.remove(i));
                    i--;
                }
            }
        }
    }

    /**
     * 添加网络漫游 ssid打点
     */
    public void addNetRoamingView(ReadableMap target) {
        // The "type" value must be flag, happen or ap; otherwise view stays null, createBitmap
        // throws, and nothing is added.
        ARRoamingNode node = new ARRoamingNode();
        node.setId(target.getString("id"));
        // Markers reuse the shared vertex buffer, which is why release leaves it alone for them.
        node.setPoint_coords_gen(vbo_coord_box);
        node.setPosition(OpenGlUtils.createPointVertVec3F(target.getArray("position")));
        View view = null;
        if (target.getString("type").equals("flag")) {
            view = TextureUtils.createNetRoamingFlagView(target);
            // All three branches build the same origin-centred quad and differ only in the View
            // drawn onto it.
            node.setVert_coords(OpenGlUtils.initObjectPointY(new Vec3F(0, 0, 0)));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));

            node.setText_coords(OpenGlUtils.initObjectTexts());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
            // Adds the plane to the list now, before this marker is appended at the end of the
            // method.
            addNodeEllipsePlane(target);
        } else if (target.getString("type").equals("happen")) {
            view = TextureUtils.createNetRoamingHappenView(target);
            node.setVert_coords(OpenGlUtils.initObjectPointY(new Vec3F(0, 0, 0)));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));

            node.setText_coords(OpenGlUtils.initObjectTexts());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
            addNodeEllipsePlane(target);
        }else if(target.getString("type").equals("ap")){
            view = TextureUtils.createNetRoamingApView(target);
            node.setVert_coords(OpenGlUtils.initObjectPointY(new Vec3F(0, 0, 0)));
            node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));

            node.setIndex_coords(OpenGlUtils.initObjectIndexs());
            node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));

            node.setText_coords(OpenGlUtils.initObjectTexts());
            node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
            addNodeEllipsePlane(target);
        }
        // Sizes are in dp and turned into pixels, so a marker's texture is 400 by 750 dp while its
        // plane's is 400 by 400.
        Bitmap bitmap = createBitmap(view, PixUtils.dp2px(400), PixUtils.dp2px(750));//flag的view必须要固定宽与高，不能用wrap_content
        // Uploading the bitmap makes a GL texture, so this also needs the renderer's GL context to
        // be current.
        node.setTextureId(TextureUtils.loadTexture(AppGlobals.getApplication(), bitmap));
        netNodeList.add(node);

    }

    //节点下面加个椭圆平面
    public void addNodeEllipsePlane(ReadableMap target) {
        ARRoamingNode node = new ARRoamingNode();
        node.setId(target.getString("id"));
        // Unlike markers, each plane gets its own vertex buffer, which release deletes.
        node.setPoint_coords_gen(OpenGlUtils.generateOneBuffer());
        Vec3F position = OpenGlUtils.createPointVertVec3F(target.getArray("position"));
        // Lowers the plane beneath its marker: a position of (1, 2, 3) becomes (1, 1.35, 3).
        position.data[1] = position.data[1] - 0.65f ;
        node.setPosition(position);
        // A flat square with its own square texture coordinates instead of the marker's upright
        // quad; the index list is built the same way.
        node.setVert_coords(OpenGlUtils.initObjectPointSquareZ(new Vec3F(0, 0, 0)));
        node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));
        node.setIndex_coords(OpenGlUtils.initObjectIndexs());
        node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));
        node.setText_coords(OpenGlUtils.initObjectTextsSquare());
        node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));
        View view = TextureUtils.createNetRoamingEllipsePlane();
        Bitmap bitmap = createBitmap(view, PixUtils.dp2px(400), PixUtils.dp2px(400));
        node.setTextureId(TextureUtils.loadTexture(AppGlobals.getApplication(), bitmap));
        netNodeList.add(node);
    }

    public void dispose() {
        // In any other context nothing is deleted, since these names would refer to that context's
        // objects.
        if (((EGL10) EGLContext.getEGL()).eglGetCurrentContext().equals(current_context)) {
            GLES20.glDeleteProgram(mProgram);
            OpenGlUtils.deleteOneBuffer(vbo_coord_box);
            OpenGlUtils.deleteOneBuffer(vbo_texture_coord);
            for (ARRoamingNode roamingNode : netNodeList) {
                release(roamingNode);
            }
        }
    }

    /**
     * Frees the node's texture and, for an ellipse plane, its own buffer (markers share
     * vbo_coord_box).
     */
    private void release(ARRoamingNode node) {
        OpenGlUtils.deleteOneTextures(node.getTextureId());
        // A marker holds vbo_coord_box and keeps it for the remaining markers; a plane holds a
        // buffer of its own, which is deleted here.
        if (node.getPoint_coords_gen() != vbo_coord_box) {
            OpenGlUtils.deleteOneBuffer(node.getPoint_coords_gen());
        }
    }

    public void render(Matrix44F projectionMatrix, Matrix44F cameraView) {
        for (ARRoamingNode node : netNodeList) {
            // The model matrix comes from the camera view and the node's position and is
            // recomputed for every node each frame.
            Matrix44F modelMatrix = OpenGlUtils.getTransformBehaviorsY(true, cameraView, node.getPosition());
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_BLEND);//混合模式
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(mProgram);//矩形--------------------------------------------------------------------------------------
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, node.getPoint_coords_gen());
            // The size is in bytes: a buffer whose limit is 12 floats uploads 48 bytes.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, node.getVert_coords_buffer().limit() * Float.BYTES, node.getVert_coords_buffer(), GLES20.GL_DYNAMIC_DRAW);

            GLES20.glEnableVertexAttribArray(pos_vPosition_box);
            // This pointer binds to the buffer bound at this moment, so it has to be set before
            // the texture buffer is bound below; three tightly packed floats per vertex.
            GLES20.glVertexAttribPointer(pos_vPosition_box, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glUniformMatrix4fv(pos_proj_box, 1, false, OpenGlUtils.getGLMatrix(projectionMatrix), 0);
            GLES20.glUniformMatrix4fv(pos_trans_box, 1, false, OpenGlUtils.getGLMatrix(modelMatrix), 0);
            GLES20.glEnableVertexAttribArray(pos_texture_coord);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo_texture_coord);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, node.getText_coords_buffer().limit() * Float.BYTES, node.getText_coords_buffer(), GLES20.GL_DYNAMIC_DRAW);
            // Set only after the texture buffer is bound, so this attribute reads two floats per
            // vertex from that buffer.
            GLES20.glVertexAttribPointer(pos_texture_coord, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, node.getTextureId());
            // The index buffer is passed directly, and its count is the node's index array length.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, node.getIndex_coords().length, GLES20.GL_UNSIGNED_SHORT, node.getIndex_coords_buffer());
        }

    }


    /**
     * 提供一段view 形成bitmap
     */
    public Bitmap createBitmap(View view, int width, int height) {

        // EXACTLY specs force the View to the given pixel size whatever its layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.EXACTLY));


        // Without layout, getWidth and getHeight below would still be 0, and Bitmap.createBitmap
        // rejects a zero size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }
}
