/*
 * Uploads a bitmap as an OpenGL ES texture padded to power-of-two sides and holds the buffers used
 * to draw it as a quad. The constructor rounds each side up, copies the bitmap into the top-left
 * of a new bitmap of that size, and uploads it with linear filtering. It also fills a six-entry
 * index buffer, and it must run on a thread with a current GL context. The drawing code supplies
 * the vertex and texture-coordinate buffers and reads scaleX and scaleY to sample only the
 * bitmap's area.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GlTexture {
    int             textureId;
    int             width;
    int             height;

    Bitmap          bitmap;

    int             textureWidth;
    int             textureHeight;

    float           scaleX = 1.0f;
    float           scaleY = 1.0f;

    ShortBuffer     indexBuffer;
    FloatBuffer     vertexBuffer;
    FloatBuffer     texCoordBuffer;

    public GlTexture(GL10 gl, Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        textureHeight = nextPowerOfTwo(height);
        textureWidth = nextPowerOfTwo(width);

        scaleX = (float) width / (float) textureWidth;
        scaleY = (float) height / (float) textureHeight;

        // OpenGL ES needs power-of-two textures, so the bitmap is copied onto a larger one
        Bitmap expandedBitmap =
                Bitmap.createBitmap(
                        textureWidth,
                        textureHeight,
                        bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(expandedBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

        this.bitmap = expandedBitmap;

        gl.glEnable(GL10.GL_TEXTURE_2D);
        int textures[] = new int[1];
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, this.bitmap, 0);

        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        ByteBuffer ibb = ByteBuffer.allocateDirect(6 * 2);
        ibb.order(ByteOrder.nativeOrder());
        indexBuffer = ibb.asShortBuffer();
        short indices[] = {
                0, 1, 2, 1, 2, 3
        };
        indexBuffer.put(indices);
        indexBuffer.position(0);
    }

    /**
     * Gets the exponent from logarithms and goes one power higher when needed. For x = 300, log2
     * is about 8.23, so exp is 8; 256 is below 300, so 512 is returned.
     */
    private static int nextPowerOfTwo(int x) {
        double logbase2 = Math.log(x) / Math.log(2);
        int exp = (int) logbase2;
        return (1 << exp) >= x ? 1 << exp : 1 << (1 + exp);
    }
}
