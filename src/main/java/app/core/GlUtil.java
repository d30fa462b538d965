/*
 * Helpers for OpenGL ES 2.0 setup: native float buffers, an external OES texture, and shader
 * programs. createProgram joins shader lines and passes them to linkProgram, which compiles each
 * stage through attachShader. Compile and link failures are logged through logMessage rather than
 * thrown, and checkGlError drains the GL error queue after each step. Every GL call here needs a
 * GL context current on the calling thread.
 */
package app.core;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.text.TextUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class GlUtil {
    /**
     * GL can hold several error flags, and each glGetError call returns and clears one of them.
     * The loop therefore logs each flag until GL_NO_ERROR comes back.
     */
    public static void checkGlError() {
        while (true) {
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                PlayerLog.error("GlUtil", "glError " + GLU.gluErrorString(error));
            } else {
                return;
            }
        }
    }

    public static int createTexture() {
        // Creates one texture name and binds it as GL_TEXTURE_EXTERNAL_OES. The texture is left
        // bound on return, with linear filtering and edge clamping.
        int[] array = new int[1];
        GLES20.glGenTextures(array.length, IntBuffer.wrap(array));
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, array[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError();
        return array[0];
    }

    public static int createProgram(String[] vertexShaderLines, String[] fragmentShaderLines) {
        // Each array element becomes one source line; e.g. {"a", "b"} becomes "a\nb".
        return linkProgram(TextUtils.join("\n", vertexShaderLines), TextUtils.join("\n", fragmentShaderLines));
    }

    public static FloatBuffer toFloatBuffer(float[] array) {
        // flip sets the position to 0 and the limit to the array length, so the buffer is ready to
        // be read from its start.
        return (FloatBuffer) ((Buffer) createFloatBuffer(array.length).put(array)).flip();
    }

    public static int linkProgram(String vertexShaderSource, String fragmentShaderSource) {
        int program = GLES20.glCreateProgram();
        checkGlError();
        attachShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource, program);
        attachShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource, program);
        GLES20.glLinkProgram(program);
        int[] array = new int[]{0};
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, array, 0);
        // A link failure is only logged; the program handle is returned either way.
        if (array[0] != GLES20.GL_TRUE) {
            logMessage("Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(program));
        }
        checkGlError();
        return program;
    }

    public static FloatBuffer createFloatBuffer(int n) {
        // Four bytes per float, direct and in native byte order so GL can read it; e.g. n = 8
        // gives a 32-byte buffer.
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public static void attachShader(int type, String shaderCode, int program) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        int[] compileResult = new int[]{0};
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileResult, 0);
        if (compileResult[0] != GLES20.GL_TRUE) {
            // A compile failure is logged together with the source, and the shader is still
            // attached.
            logMessage(GLES20.glGetShaderInfoLog(shader) + ", source: " + shaderCode);
        }
        GLES20.glAttachShader(program, shader);
        // Deleting after attaching only flags the shader; GL frees it once it is detached or the
        // program is deleted.
        GLES20.glDeleteShader(shader);
        checkGlError();
    }

    public static void logMessage(String msg) {
        PlayerLog.error("GlUtil", msg);
    }
}
