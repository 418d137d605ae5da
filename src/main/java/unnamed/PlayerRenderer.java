/*
 * Lets player code drive a rendering back end through a fixed set of calls without knowing its
 * concrete type. The interface itself enforces no order among attachPlayer, start, stop and
 * release; each implementation decides what it needs.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.oblatix.player.EZFECMediaPlayer;

/**
 * Renderer contract for an EZFECMediaPlayer: lifecycle calls, correction type and FEC point
 * access, touch gestures, and setters for sizes and surfaces.
 */
public interface PlayerRenderer {
    int getCorrectType();

    PointF[] getFecPoints();

    void onTouchEnd();

    void lowerZoomValue();

    void release();

    void setFecPoints(PointF[] points);

    void onTouchDown(int index, float x, float y);

    void onTouchMove(int index, float x, float y);

    void setVideoSize(int width, int height);

    void setViewSize(int width, int height);

    void setSurfaceSize(int index, int width, int height);

    void setCorrection(int correctType, int windowType);

    /**
     * The parameter is a plain Object, so the compiler does not limit what is passed as the
     * target; each implementation decides which types it accepts.
     */
    void setTarget(Object surface);

    void start();

    void stop();

    void onTouchScale(int index, float scale);

    void setSurfaceHolder(int index, SurfaceHolder surfaceHolder);

    void setSurfaceTexture(int index, SurfaceTexture surfaceTexture);

    void attachPlayer(EZFECMediaPlayer player, int playType);
}
