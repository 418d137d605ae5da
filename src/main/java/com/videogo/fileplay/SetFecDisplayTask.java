/*
 * Runnable that applies PlaybackControl's current mSurface to its FEC player when run: a
 * SurfaceTexture goes to setDisplayEx, a SurfaceHolder to setDisplay, and null clears the display.
 * Because the fields are read at run time, the newest surface wins.
 */
package com.videogo.fileplay;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/** 在后台线程为fec播放器设置显示控件 */
final class SetFecDisplayTask
  implements Runnable
{
  final PlaybackControl control;

  SetFecDisplayTask(PlaybackControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    if (control.mFecPlayer != null)
    {
      if (control.mSurface != null)
      {
        if ((control.mSurface instanceof SurfaceTexture))
        {
          control.mFecPlayer.setDisplayEx((SurfaceTexture)control.mSurface);
        }
        else if ((control.mSurface instanceof SurfaceHolder))
        {
          control.mFecPlayer.setDisplay((SurfaceHolder)control.mSurface);
        }
      }
      else
      {
        control.mFecPlayer.setDisplay(null);
      }
    }
  }
}
