/*
 * Shows the latest camera frame as an OpenGL ES 2 textured quad. The constructor links a
 * two-shader program and creates a clamped, linearly filtered texture; upload replaces that
 * texture's pixels with one frame, and render draws it with the given image projection until the
 * next upload. Every method issues GL calls, so all need the same current context, and render
 * draws nothing until one upload has succeeded.
 */
package cn.com.prirarix.cloudapp.easyar.view;

import android.opengl.GLES20;

import cn.com.prirarix.cloudapp.easyar.utils.OpenGlUtils;
import cn.com.prirarix.cloudapp.easyar.utils.ShaderUtils;
import cn.easyar.Matrix44F;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws the camera image behind the AR content: a quad over the whole viewport, placed by the
 * camera's image projection. Create, use and dispose it on the GL thread.
 */
public class CameraVideoRenderer {

    /**
     * EasyAR pixel formats: gray, the YUV family (NV21, NV12, I420, YV12), RGB888, BGR888,
     * RGBA8888 and BGRA8888. YUV images are shown by their Y plane, in gray.
     */
    private static final int FORMAT_GRAY = 1;
    /**
     * Formats FORMAT_GRAY through this value load as one-byte luminance; for YUV frames the first
     * pixelWidth × pixelHeight bytes are the Y plane, which is why they show in gray.
     */
    private static final int FORMAT_YUV_LAST = 5;
    private static final int FORMAT_RGB888 = 6;
    private static final int FORMAT_BGR888 = 7;
    private static final int FORMAT_RGBA8888 = 8;
    private static final int FORMAT_BGRA8888 = 9;

    private static final String VERTEX_SHADER = "attribute vec4 coord;\n"
            + "attribute vec2 texCoord;\n"
            + "uniform mat4 projection;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = projection * coord;\n"
            + "    vTexCoord = texCoord;\n"
            + "}\n";
    /**
     * GLSL ES fragment shaders have no default float precision, so mediump must be declared.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "uniform sampler2D texture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(texture, vTexCoord);\n"
            + "}\n";

    private final int program;
    private final int texture;
    private final int posCoord;
    private final int posTexCoord;
    private final int posProjection;
    /**
     * Corners run top-left, bottom-left, bottom-right, top-right in clip space; texCoords pairs
     * texture row 0, the buffer's first row, with the top edge.
     */
    private final FloatBuffer coords = OpenGlUtils.initFloatBuffer(new float[]{-1, 1, 0, -1, -1, 0, 1, -1, 0, 1, 1, 0});
    private final FloatBuffer texCoords = OpenGlUtils.initFloatBuffer(new float[]{0, 0, 0, 1, 1, 1, 1, 0});
    private boolean uploaded = false;

    public CameraVideoRenderer() {
        program = GLES20.glCreateProgram();
        int vertex = ShaderUtils.compileVertexShader(VERTEX_SHADER);
        int fragment = ShaderUtils.compileFragmentShader(FRAGMENT_SHADER);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Once linked, the shaders are only flagged for deletion; the program keeps them until it
        // is deleted in dispose.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        posCoord = GLES20.glGetAttribLocation(program, "coord");
        posTexCoord = GLES20.glGetAttribLocation(program, "texCoord");
        posProjection = GLES20.glGetUniformLocation(program, "projection");

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Non-mipmap LINEAR filtering and CLAMP_TO_EDGE are what ES 2.0 needs for a
        // non-power-of-two texture such as a 640 × 480 frame; otherwise it samples as incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Loads a camera image into the texture. Formats other than those listed above are skipped.
     */
    public void upload(int format, int width, int height, int pixelWidth, int pixelHeight, ByteBuffer buffer) {
        int glFormat;
        if (format >= FORMAT_GRAY && format <= FORMAT_YUV_LAST) {
            glFormat = GLES20.GL_LUMINANCE;
        } else if (format == FORMAT_RGB888 || format == FORMAT_BGR888) {
            glFormat = GLES20.GL_RGB;
        } else if (format == FORMAT_RGBA8888 || format == FORMAT_BGRA8888) {
            glFormat = GLES20.GL_RGBA;
        } else {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Rows are not padded: a 641-pixel RGB row is 1923 bytes, which is not a multiple of the
        // default 4-byte alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // glTexImage2D reads from the buffer's current position, so the buffer is rewound in case
        // the caller advanced it.
        buffer.position(0);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, glFormat, pixelWidth, pixelHeight, 0, glFormat, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // This is set only after a supported format has loaded, so render stays a no-op while
        // every frame is skipped.
        uploaded = true;
    }

    /**
     * Draws the last uploaded image; nothing before the first upload.
     */
    public void render(Matrix44F imageProjection) {
        if (!uploaded) {
            return;
        }
        // The frame is drawn opaque and in front, whatever state other renderers left.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(program);
        // With no buffer bound, the pointers below read the client-side FloatBuffers rather than
        // offsets into a buffer object.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glEnableVertexAttribArray(posCoord);
        GLES20.glVertexAttribPointer(posCoord, 3, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(posTexCoord);
        GLES20.glVertexAttribPointer(posTexCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // ES 2.0 requires transpose false, so getGLMatrix reorders the row-major matrix instead.
        GLES20.glUniformMatrix4fv(posProjection, 1, false, OpenGlUtils.getGLMatrix(imageProjection), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // The fan over the four corners forms two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(posCoord);
        GLES20.glDisableVertexAttribArray(posTexCoord);
    }

    public void dispose() {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        GLES20.glDeleteProgram(program);
    }
}
