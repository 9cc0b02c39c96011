/*
 * Holds everything needed to draw one textured quad: vertex positions, texture coordinates and
 * triangle indices, each kept as an array and as an NIO buffer, plus a GL texture name, a GL array
 * buffer name and a world position. NetRoamingRender fills a node once when it adds it and then
 * reads it every frame, so the array and its buffer are expected to be set together and to hold
 * the same data.
 */
package cn.com.prirarix.cloudapp.easyar.view.roaming;

import cn.easyar.Vec3F;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ARRoamingNode {
    private String id;
    /**
     * Positions are three floats per vertex; render uploads the buffer form, sizing it by the
     * buffer's limit rather than by this array's length.
     */
    private float[] vert_coords;
    private float[] text_coords;
    private FloatBuffer text_coords_buffer;
    private FloatBuffer vert_coords_buffer;
    private int textureId;
    /**
     * Name of the GL array buffer that takes the vertex positions; markers share the renderer's
     * buffer while ellipse planes own one, and the release step deletes it only in the second
     * case.
     */
    private int point_coords_gen;
    /**
     * The length of this array is the index count passed to glDrawElements, so it must match the
     * buffer set beside it.
     */
    private short[] index_coords;
    private ShortBuffer index_coords_buffer;
    private int index_coords_gen;
    /**
     * World position; the vertices are built around the origin and this value places the quad
     * through the model matrix.
     */
    private Vec3F position;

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
