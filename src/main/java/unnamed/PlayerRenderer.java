package unnamed;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * Renderer contract for an EZFECMediaPlayer: lifecycle calls, face point access, and setters for
 * keyed int, float and surface parameters.
 */
public interface PlayerRenderer {
    int getFaceCount();

    PointF[] getFacePoints();

    void pause();

    void release();

    void resume();

    void setFacePoints(PointF[] points);

    void setFloatPair(int i, float f, float f2);

    void setFloatPairAt(int i, float f, float f2);

    void setIntAt(int i, int i2);

    void setIntParam(int i, int i2);

    void setIntTriple(int i, int i2, int i3);

    void setSizeParam(int i, int i2);

    void setTarget(Object obj);

    void start();

    void stop();

    void setFloatParam(int i, float f);

    void setSurfaceHolder(int i, SurfaceHolder surfaceHolder);

    void setSurfaceTexture(int i, SurfaceTexture surfaceTexture);

    void attachPlayer(EZFECMediaPlayer player, int i);
}
