/*
 * Draws one bitmap as a full-surface textured quad with OpenGL ES 1.x on its own thread. run first
 * builds an EGL display, a 5-6-5 colour config with a 16-bit depth buffer, a window surface on the
 * SurfaceHolder and a context, and makes them current. Any setup failure releases EGL and ends the
 * thread. Then it uploads the bitmap through GlTexture and redraws and swaps on every loop pass.
 * After the loop it deletes the texture, recycles the padded bitmap copy and tears EGL down with
 * releaseEgl.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import com.videogo.util.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class GlRenderThread extends Thread {

    /**
     * The draw loop in run repeats while this is false; another thread sets it to true to end the
     * loop. volatile makes that write visible to the render thread.
     */
    public volatile boolean running = false;

    /**
     * GlTexture copies this image onto a padded bitmap; this class recycles only that copy, not
     * this bitmap.
     */
    public Bitmap       bitmap;

    private SurfaceHolder surfaceHolder;

    /**
     * EGL state created and used only on this thread inside run, and destroyed by releaseEgl.
     */
    private EGLDisplay  eglDisplay;
    private GL10        gl;
    private EGL10       egl;
    private EGLSurface  eglSurface;
    private EGLContext  eglContext;

    public GlRenderThread(SurfaceHolder surfaceHolder, Bitmap bitmap) {
        this.surfaceHolder = surfaceHolder;
        this.bitmap = bitmap;
    }

    /**
     * Unbinds the context from the thread before destroying the surface and context, then
     * terminates the display. Callers ignore any exception from it, which covers setup that
     * stopped before every handle existed.
     */
    private void releaseEgl() {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);
    }

    @Override
    public final void run() {
        LogUtil.infoLog("AdThread", "run");

        // 创建OpenGL&EGL环境
        try {
            int redSize = 5;
            int greenSize = 6;
            int blueSize = 5;
            int depthSize = 16;
            egl = (EGL10) EGLContext.getEGL();
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // 初始化egl
            int version[] = new int[2];
            egl.eglInitialize(eglDisplay, version);

            int attrib_list[] = new int[]{EGL10.EGL_RED_SIZE, redSize,
                    EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize,
                    EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_NONE};
            // 获取配置
            int numConfig[] = new int[1];
            // The first call passes a null array only to learn how many configs match. The second
            // fills an array of that size, and the first match is used.
            egl.eglChooseConfig(eglDisplay, attrib_list, null, 0, numConfig);
            int configSize = numConfig[0];
            EGLConfig eglConfig;
            if (configSize != 0) {
                EGLConfig eglConfigs[] = new EGLConfig[configSize];
                egl.eglChooseConfig(eglDisplay, attrib_list, eglConfigs, configSize, numConfig);
                eglConfig = eglConfigs[0];
            } else {
                eglConfig = null;
            }
            // 创建surface
            eglSurface =
                    egl.eglCreateWindowSurface(eglDisplay, eglConfig,
                            surfaceHolder, null);
            // Failures here and below are logged. Setup stops before the context is used.
            if (eglSurface == EGL10.EGL_NO_SURFACE) {
                LogUtil.debugLog("ERROR:", "EGL_NO_SURFACE");
                // eglGetError reports the error of the latest EGL call on this thread, here the
                // window-surface creation.
                int eglError = egl.eglGetError();
                if (eglError == EGL10.EGL_BAD_DISPLAY) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_DISPLAY");
                }
                if (eglError == EGL10.EGL_BAD_DISPLAY) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_DISPLAY");
                }
                if (eglError == EGL10.EGL_NOT_INITIALIZED) {
                    LogUtil.debugLog("ERROR:", "EGL_NOT_INITIALIZED");
                }
                if (eglError == EGL10.EGL_BAD_CONFIG) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_CONFIG");
                }
                if (eglError == EGL10.EGL_BAD_ATTRIBUTE) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_ATTRIBUTE");
                }
                if (eglError == EGL10.EGL_BAD_ALLOC) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_ALLOC");
                }
                if (eglError == EGL10.EGL_BAD_MATCH) {
                    LogUtil.debugLog("ERROR:", "EGL_BAD_MATCH");
                }
            }
            // 创建Context
            eglContext =
                    egl.eglCreateContext(eglDisplay, eglConfig,
                            EGL10.EGL_NO_CONTEXT, null);
            if (eglContext == EGL10.EGL_NO_CONTEXT) {
                LogUtil.debugLog("ERROR:", "no CONTEXT");
            }
            // 绑定到当前线程
            if (eglSurface == EGL10.EGL_NO_SURFACE || eglContext == EGL10.EGL_NO_CONTEXT
                    || !egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
                    eglContext)) {
                LogUtil.debugLog("ERROR:", "bind failed ECODE:" + egl.eglGetError());
                throw new IllegalStateException("EGL setup failed");
            }

            // The GL interface is taken from the context only after it is current on this thread.
            gl = (GL10) eglContext.getGL();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                releaseEgl();
            } catch (Exception e1) {
            }
            return;
        }

        GL10 gl = this.gl;

        // The texture is built once, before the loop, so the bitmap is uploaded once per run.
        GlTexture quad = new GlTexture(gl, bitmap);

        while (!running) {
            // The frame is read again on every pass, so viewport and projection follow changes in
            // surface size.
            Rect frame = surfaceHolder.getSurfaceFrame();
            gl.glViewport(0, 0, frame.width(), frame.height());
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();

            // The quad and the orthographic projection use the same bounds, so the quad fills the
            // viewport. For a 1080x1920 frame both span -1080..1080 by -1920..1920.
            int left = -frame.width();
            int bottom = -frame.height();
            int right = frame.width();
            int top = frame.height();

            float leftF = left;
            float bottomF = bottom;
            float rightF = right;
            float topF = top;

            float[] vertices =
                    {
                            leftF, bottomF, // Bottom Left 0
                            rightF, bottomF, // Bottom Right 1
                            leftF, topF, // Top Left 2
                            rightF, topF // Top Right 3
                    };

            // only the part of the padded texture that holds the bitmap is sampled
            float cx = 0;
            float cy = 0;
            // For a 300x200 bitmap on a 512x256 texture, cw is 300/512 ≈ 0.586 and ch is 200/256 =
            // 0.78125.
            float cw = 1 * quad.scaleX;
            float ch = 1 * quad.scaleY;

            // The top vertices use t = 0, the first row uploaded by texImage2D, which is the
            // bitmap's top row, so the image appears upright.
            float[] texCoords =
                    {
                            cx, ch, // Bottom Left 0
                            cw, ch, // Bottom Right 1
                            cx, cy, // Top Left 2
                            cw, cy // Top Right 3
                    };

            // 2 * 8 * 2 = 32 bytes holds 8 floats, the four coordinate pairs. Native byte order
            // lets GL read the floats as written. New direct buffers are made on every pass and
            // replace the quad's previous ones.
            ByteBuffer tbb = ByteBuffer.allocateDirect(2 * 8 * 2);
            tbb.order(ByteOrder.nativeOrder());
            quad.texCoordBuffer = tbb.asFloatBuffer();
            quad.texCoordBuffer.put(texCoords);
            quad.texCoordBuffer.position(0);

            ByteBuffer vbb = ByteBuffer.allocateDirect(2 * 8 * 2);
            vbb.order(ByteOrder.nativeOrder());
            quad.vertexBuffer = vbb.asFloatBuffer();
            quad.vertexBuffer.put(vertices);
            quad.vertexBuffer.position(0);

            // The projection matrix was reset by glLoadIdentity above, so the projection does not
            // build up across frames.
            gl.glOrthof(leftF, rightF, bottomF, topF, -1.0f, 1.0f);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quad.vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quad.texCoordBuffer);

            // Uses the index buffer built by GlTexture. The vertex and texture-coordinate arrays
            // must be enabled and pointed before this call, as done above.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, quad.indexBuffer);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            // The loop has no sleep, so frames are drawn back to back until running changes.
            egl.eglSwapBuffers(eglDisplay, eglSurface);
        }
        gl.glDisable(GL10.GL_TEXTURE_2D);
        // Cleanup runs on this thread while the context is still current, which the GL delete call
        // needs.
        if (quad.textureId != 0) {
            gl.glDeleteTextures(1, new int[]{quad.textureId}, 0);
            quad.textureId = 0;
        }

        // quad.bitmap is the padded copy made by GlTexture, not this thread's bitmap field.
        if (quad.bitmap != null) {
            if (!quad.bitmap.isRecycled()) {
                quad.bitmap.recycle();
            }
            quad.bitmap = null;
        }

        try {
            releaseEgl();
        } catch (Exception e) {
        }
        LogUtil.infoLog("AdThread", "exit_gl");
    }
}
