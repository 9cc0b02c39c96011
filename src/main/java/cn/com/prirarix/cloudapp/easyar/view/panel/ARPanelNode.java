/*
 * Holds the per-panel data that ARPanelRender builds in addPanelView and reads on every frame in
 * render. It keeps an id and a world position, the vertex, texture and index arrays with their
 * matching NIO buffers, a GL texture id, and the id of the vertex buffer to upload into. Setters
 * store the given references without copying, so the arrays and buffers stay shared with the
 * caller.
 */
package cn.com.prirarix.cloudapp.easyar.view.panel;

import cn.easyar.Vec3F;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ARPanelNode {

    private String id;

    private Vec3F position;//对象位置

    /**
     * Three floats per vertex, because render reads these coordinates through a size-3 attribute
     * pointer.
     */
    private float[] vert_coords;//顶点坐标

    /**
     * Two floats per vertex, matching the size-2 texture attribute pointer in render.
     */
    private float[] text_coords;//纹理坐标

    private int textureId; //贴图

    /**
     * Every node that ARPanelRender builds gets the renderer's single shared vertex buffer id
     * here, so this id is not unique per node.
     */
    private int point_coords_gen;//绑定vbo点坐标的idx值


    /**
     * Its length is the index count passed to glDrawElements, so it must stay in step with
     * index_coords_buffer.
     */
    private short[] index_coords;//点坐标索引

    private ShortBuffer index_coords_buffer;//点坐标索引缓存buffer

    private int index_coords_gen;

    /**
     * Defaults to false; addPanelView changes it only when the input map has a clickEnable key.
     */
    private boolean clickEnable = false;

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    public float[] getText_coords() {
        return text_coords;
    }

    public void setText_coords(float[] text_coords) {
        this.text_coords = text_coords;
    }

    public FloatBuffer getText_coords_buffer() {
        return text_coords_buffer;
    }

    public void setText_coords_buffer(FloatBuffer text_coords_buffer) {
        this.text_coords_buffer = text_coords_buffer;
    }

    /**
     * Upload source for the texture-coordinate buffer; its limit sets how many bytes render sends.
     */
    private FloatBuffer text_coords_buffer;

    public Vec3F getPosition() {
        return position;
    }

    public void setPosition(Vec3F position) {
        this.position = position;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public float[] getVert_coords() {
        return vert_coords;
    }

    public void setVert_coords(float[] vert_coords) {
        this.vert_coords = vert_coords;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public int getTextureId() {
        return textureId;
    }


    public FloatBuffer getVert_coords_buffer() {
        return vert_coords_buffer;
    }

    public void setVert_coords_buffer(FloatBuffer vert_coords_buffer) {
        this.vert_coords_buffer = vert_coords_buffer;
    }

    private FloatBuffer vert_coords_buffer;//点坐标缓存Buffer


    public int getPoint_coords_gen() {
        return point_coords_gen;
    }

    public void setPoint_coords_gen(int point_coords_gen) {
        this.point_coords_gen = point_coords_gen;
    }

    public short[] getIndex_coords() {
        return index_coords;
    }

    public void setIndex_coords(short[] index_coords) {
        this.index_coords = index_coords;
    }

    public ShortBuffer getIndex_coords_buffer() {
        return index_coords_buffer;
    }

    public void setIndex_coords_buffer(ShortBuffer index_coords_buffer) {
        this.index_coords_buffer = index_coords_buffer;
    }

    public int getIndex_coords_gen() {
        return index_coords_gen;
    }

    public void setIndex_coords_gen(int index_coords_gen) {
        this.index_coords_gen = index_coords_gen;
    }
}
