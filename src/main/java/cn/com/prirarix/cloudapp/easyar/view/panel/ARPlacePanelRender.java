/*
 * Keeps a list of textured AR panel nodes built from React Native maps and draws them with one
 * shader program through OpenGL ES. addNodeView and updateNode parse each map into quad vertices,
 * index and texture-coordinate buffers, and a texture drawn from an Android View; removeNodeView,
 * cleanNodeList and dispose free those textures. render draws every node with a model-view matrix
 * from getTransformBehaviorsYObject, which turns all nodes about the first node's position. The
 * constructor, the node mutators and render all issue GL calls, so they need the GL context that
 * was current when the renderer was built.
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
import cn.easyar.Vec2F;
import cn.easyar.Vec3F;

import com.blankj.utilcode.util.CloneUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class ARPlacePanelRender {
    /**
     * Draw order is list order, and the first entry's position is the pivot that every node turns
     * about in render.
     */
    private List<ARPanelNode> nodeList = new ArrayList<>();
    /**
     * Y angle in degrees, shared by all nodes; it is recomputed from the pose only while
     * rotateYEnable is true and otherwise keeps its last value, starting at 0.
     */
    private float realAngleY = 0f;
    private boolean rotateYEnable = true;
    private int mProgram;
    private int vbo_coord_box;
    private int pos_vPosition_box;
    private int pos_trans_box;
    private int pos_proj_box;
    private int pos_texture_coord;
    private int vbo_texture_coord;
    /**
     * Context captured at construction; dispose frees GL objects only when this same context is
     * current.
     */
    private EGLContext current_context;

    public ARPlacePanelRender(){
        current_context = ((EGL10)EGLContext.getEGL()).eglGetCurrentContext();
        // The shaders are deleted once linked; they stay attached to the program until it is
        // deleted, so drawing still works.
        mProgram = GLES20.glCreateProgram();
        int vertexShaderBox = ShaderUtils.compileVertexShader(ResReadUtils.readResource(R.raw.trans_vertex_lecture));
        int fragmentShaderBox = ShaderUtils.compileFragmentShader(ResReadUtils.readResource(R.raw.trans_fragment_lecture));
        GLES20.glAttachShader(mProgram, vertexShaderBox);
        GLES20.glAttachShader(mProgram, fragmentShaderBox);
        GLES20.glLinkProgram(mProgram);
        GLES20.glUseProgram(mProgram);
        pos_vPosition_box = GLES20.glGetAttribLocation(mProgram,"vPosition");
        pos_trans_box = GLES20.glGetUniformLocation(mProgram, "trans");
        pos_proj_box = GLES20.glGetUniformLocation(mProgram, "proj");
        pos_texture_coord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        // Both buffers are shared by all nodes: render re-uploads each node's data into them just
        // before drawing it.
        vbo_coord_box = OpenGlUtils.generateOneBuffer();
        vbo_texture_coord = OpenGlUtils.generateOneBuffer();
        GLES20.glDeleteShader(vertexShaderBox);
        GLES20.glDeleteShader(fragmentShaderBox);
    }

    public void removeNodeView(ReadableMap params) {
        if(params.hasKey("id")){
            String id = params.getString("id");
            // Removes every node with this id and frees its texture; stepping i back after a removal
            // keeps the next node from being skipped.
            for(int i=0;i<nodeList.size();i++) {
                ARPanelNode node = nodeList.get(i);
                if(node.getId().equals(id)) {
                    nodeList.remove(i);
                    OpenGlUtils.deleteOneTextures(node.getTextureId());
                    i--;
                }
            }
        }
    }

    /**
     * Linear search returning the first node with this id, or null when none matches.
     */
    public ARPanelNode checkIdEnable(String id) {
        for (ARPanelNode node : nodeList) {
            if (node.getId().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Only ids already in the list are changed; others are skipped, and the existing texture is
     * kept as it is.
     */
    public void updateNode(ReadableArray dataArray) {
        for (int index = 0; index < dataArray.size(); index++) {
            ReadableMap params = dataArray.getMap(index);
            String id = params.getString("id");
            ARPanelNode node = checkIdEnable(id);
            if(node!=null) {
                // Vertices are built around the origin; the node's place comes from its position
                // through the transform in render.
                float[] nodePos = {0, 0, 0};
                Vec3F pos = OpenGlUtils.createPointVertVec3F(params.getArray("position"));
                node.setPosition(pos);
                // Without both width and height only the position changes and the vertex buffer is
                // kept.
                if (params.hasKey("width") && params.hasKey("height")) {
                    GLES30.glClearBufferfv(1, 0, node.getVert_coords(), 0);
                    double width = params.getDouble("width");
                    double height = params.getDouble("height");
                    node.setVert_coords(OpenGlUtils.initObjectPanelXY(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
                    if (params.hasKey("direction")) {
                        String direction = params.getString("direction");
                        if (direction.equals("xz")) {
                            node.setVert_coords(OpenGlUtils.initObjectPanelXZ(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
                        } else if (direction.equals("yz")) {
                            node.setVert_coords(OpenGlUtils.initObjectPanelYZ(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
                        }
                    }
                    String type = params.getString("type");
                    if (type.equals("text")) {
                        int length = params.getString("textDesc").length();
                        double textSize = params.getInt("textSize");
                        // Text quads ignore the given size: for 10 characters at textSize 20 the
                        // width is 10 * 0.0004 * 20 = 0.08 and the height 20 * 0.002 = 0.04.
                        width = length * 0.0004 * textSize;
                        height = textSize * 0.002;
                        int rotate = 0;
                        if (params.hasKey("rotate")) {
                            rotate = params.getInt("rotate");
                        }
                        node.setVert_coords(OpenGlUtils.initObjectPanelXYText(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height, rotate));
                    }
                    // Rebuilt from the final vertex array, which is the text quad, a
                    // direction-specific quad or the XY default.
                    node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));
                }
            }
        }
    }

    /**
     * Adding an existing id rebuilds that node in place, keeping its list position, after freeing
     * its old texture.
     */
    public void addNodeView(ReadableMap params) {
        String id = params.getString("id");
        ARPanelNode node = checkIdEnable(id);
        boolean isNew = node == null;

        if (node == null) {
            node = new ARPanelNode();
        } else {
            OpenGlUtils.deleteOneTextures(node.getTextureId());
            GLES30.glClearBufferfv(1, 0, node.getVert_coords(), 0);
        }

        float[] nodePos = {0, 0, 0};
        node.setId(params.getString("id"));
        // Every node points at the same shared vertex buffer rather than one of its own.
        node.setPoint_coords_gen(vbo_coord_box);
        Vec3F pos = OpenGlUtils.createPointVertVec3F(params.getArray("position"));
        node.setPosition(pos);

        String type = params.getString("type");
        if (params.hasKey("clickEnable")) {
            node.setClickEnable(params.getBoolean("clickEnable"));
        }
        double width = params.getDouble("width");
        double height = params.getDouble("height");
        // XY is the default plane; direction "xz" or "yz" replaces it, and any other value keeps
        // XY.
        node.setVert_coords(OpenGlUtils.initObjectPanelXY(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
        if (params.hasKey("direction")) {
            String direction = params.getString("direction");
            if (direction.equals("xz")) {
                node.setVert_coords(OpenGlUtils.initObjectPanelXZ(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
            } else if (direction.equals("yz")) {
                node.setVert_coords(OpenGlUtils.initObjectPanelYZ(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height));
            }
        }
        // For text the size comes from the text length and textSize, as in updateNode, and rotate
        // goes into the vertices instead of the bitmap.
        if(type.equals("text")){
            int length = params.getString("textDesc").length();
            double textSize = params.getInt("textSize");
            width = length*0.0004 * textSize;
            height = textSize * 0.002;
            int rotate = 0;
            if(params.hasKey("rotate")) {
                rotate = params.getInt("rotate");
            }
            node.setVert_coords(OpenGlUtils.initObjectPanelXYText(new Vec3F(nodePos[0], nodePos[1], nodePos[2]), width, height,rotate));
        }
        node.setVert_coords_buffer(OpenGlUtils.initFloatBuffer(node.getVert_coords()));
        // Index and texture coordinates are the same for every node type.
        node.setIndex_coords(OpenGlUtils.initObjectIndexs());
        node.setIndex_coords_buffer(OpenGlUtils.initShortBuffer(node.getIndex_coords()));
        node.setText_coords(OpenGlUtils.initObjectTextsSquare());
        node.setText_coords_buffer(OpenGlUtils.initFloatBuffer(node.getText_coords()));

        View view = null;
        if (type.equals("panel")) {
            view = TextureUtils.createPanel(params);
        } else if (type.equals("line")) {
            view = TextureUtils.createLine(params);
        } else if (type.equals("image")) {
            view = TextureUtils.createPanelImage(params);
        } else if (type.equals("text")) {
            view = TextureUtils.createText(params);
        }  else if (type.equals("icon")) {
            view = TextureUtils.createIcon(params);
        }

        // An unrecognised type yields no view, so nothing is added to the list; a node reused for
        // it has lost its texture above and leaves the list.
        if(view == null){
            if (!isNew) {
                nodeList.remove(node);
            }
            return;
        }

        Bitmap bitmap = null;
        // Each view is rendered into a 100 dp square bitmap, so its look is fixed by layout at
        // that size.
        if (type.equals("text")) {
            bitmap = TextureUtils.createTextBitmap(view, PixUtils.dp2px(100), PixUtils.dp2px(100));
        } else {
            bitmap = createBitmap(view, PixUtils.dp2px(100), PixUtils.dp2px(100));
        }
        // Rotation is applied to the bitmap only for panel, line and icon types.
        if(params.hasKey("rotate")&&!type.equals("image")&&!type.equals("text")){
            bitmap = ImageUtils.rotate(bitmap,params.getInt("rotate"),0,bitmap.getHeight(),true);
        }

        // The bitmap is recycled right after upload, so it must not be used after this point.
        int textureId = TextureUtils.loadTexture(AppGlobals.getApplication(), bitmap);
        bitmap.recycle();
        node.setTextureId(textureId);
        // Reused nodes are already in the list; adding them again would draw them twice.
        if (isNew) {
            nodeList.add(node);
        }
    }

    /**
     * Returns the live list, so callers see and change the renderer's own nodes.
     */
    public List<ARPanelNode> getNodeList() {
        return nodeList;
    }

    /**
     * When disabled, nodes keep the last angle computed while it was enabled.
     */
    public void setRotateY(boolean enable) {
        this.rotateYEnable = enable;
    }

    /**
     * Frees each node's texture and empties the list; the program and shared buffers stay for
     * later nodes.
     */
    public void cleanNodeList() {
        for (ARPanelNode node : nodeList) {
            OpenGlUtils.deleteOneTextures(node.getTextureId());
            GLES30.glClearBufferfv(1, 0, node.getVert_coords(), 0);
        }
        nodeList.clear();
    }

    public void dispose() {
        EGLContext context = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();

        // When another context is current nothing is deleted, and the node list is left as it is
        // either way.
        if (context.equals(current_context)) {
            GLES20.glDeleteProgram(mProgram);
            OpenGlUtils.deleteOneBuffer(vbo_coord_box);
            OpenGlUtils.deleteOneBuffer(vbo_texture_coord);
            for (ARPanelNode node : nodeList) {
                OpenGlUtils.deleteOneTextures(node.getTextureId());
                GLES30.glClearBufferfv(1, 0, node.getVert_coords(), 0);
            }
        }
    }

    /**
     * With an empty list nothing is drawn, and nodeList.get(0) is only reached when at least one
     * node exists.
     */
    public void render(Matrix44F projection,Matrix44F pose) {
        for (ARPanelNode node : nodeList) {
            Vec3F position = nodeList.get(0).getPosition();
            // With rotation enabled the angle depends only on the pose, so every node in one frame
            // gets the same angle.
            Matrix44F modelViewMat = getTransformBehaviorsYObject(rotateYEnable, pose, node.getPosition(), position);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glUseProgram(mProgram);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, node.getPoint_coords_gen());
            // Vertex data is uploaded again for each node on every frame, since all nodes share
            // this buffer.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, node.getVert_coords_buffer().limit() * Float.BYTES, node.getVert_coords_buffer(), GLES30.GL_DYNAMIC_DRAW);
            GLES20.glEnableVertexAttribArray(pos_vPosition_box);
            GLES20.glVertexAttribPointer(pos_vPosition_box, 3, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glUniformMatrix4fv(pos_proj_box, 1, false, OpenGlUtils.getGLMatrix(projection), 0);
            GLES20.glUniformMatrix4fv(pos_trans_box, 1, false, OpenGlUtils.getGLMatrix(modelViewMat), 0);
            GLES20.glEnableVertexAttribArray(pos_texture_coord);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo_texture_coord);
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, node.getText_coords_buffer().limit() * Float.BYTES, node.getText_coords_buffer(), GLES30.GL_DYNAMIC_DRAW);
            GLES20.glVertexAttribPointer(pos_texture_coord, 2, GLES20.GL_FLOAT, false, 0, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, node.getTextureId());
            // The indices are read from the node's client-side buffer, as no element buffer is
            // bound here.
            GLES20.glDrawElements(GLES30.GL_TRIANGLES, node.getIndex_coords().length, GLES20.GL_UNSIGNED_SHORT, node.getIndex_coords_buffer());
        }
    }

    /**
     * EXACTLY specs force the view to w × h before layout, so the bitmap is that size, for example
     * 100 dp square in pixels.
     */
    public Bitmap createBitmap(View v, int w, int h) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        v.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public Matrix44F getTransformBehaviorsYObject(boolean enable, Matrix44F worldObjTrans, Vec3F targetPos, Vec3F ybasePos) {
        // The pose is cloned because its translation entries are changed below and the caller's
        // matrix must stay as it was.
        Matrix44F objTrans = CloneUtils.deepClone(worldObjTrans, Matrix44F.class);
        //y轴旋转 锁定ar字面朝向方向
        if (enable) {
            float asinDegrees = (float) (Math.asin(-objTrans.data[2]) * 180 / Math.PI);
            float targetAngleY = OpenGlUtils.calcForwardAngle(asinDegrees, new Vec2F(-objTrans.data[2], -objTrans.data[10]));
            this.realAngleY = targetAngleY;
        }
        //计算相对基准点在y轴旋转后的偏移量
        float[] yRotateHelper = new float[]{targetPos.data[0] - ybasePos.data[0], targetPos.data[2] - ybasePos.data[2]};
        float angle = (float) (this.realAngleY * Math.PI / 180);
        yRotateHelper = OpenGlUtils.rotateVector(yRotateHelper, angle);
        float realOffsetX = ybasePos.data[0] + yRotateHelper[0];
        float realOffsetZ = ybasePos.data[2] + yRotateHelper[1];

        //构建旋转变换
        Matrix44F rotation = OpenGlUtils.generateRotateMatrix(0, this.realAngleY, 0);
        //构建平移变换
        objTrans.data[3] += -realOffsetX;
        objTrans.data[7] += -targetPos.data[1];
        objTrans.data[11] += -realOffsetZ;

        //矩阵变换
        Matrix44F transformMat = OpenGlUtils.inverseMatrix(objTrans);
        // The inverted, shifted pose is combined with the Y rotation to give the matrix passed to
        // the shader as trans.
        transformMat = OpenGlUtils.transformImageMatrix(transformMat, rotation);
        return transformMat;
    }
}
