/*
 * Runnable that applies PlaybackControl's current mSurface to the port-based Player's open port
 * when run: setVideoWindowEx for a SurfaceTexture, setVideoWindow for a SurfaceHolder, and null to
 * detach. With no player or no open port, it does nothing.
 */
package com.videogo.fileplay;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/** 在后台线程为Hik播放器设置显示窗口 */
final class SetVideoWindowTask
  implements Runnable
{
  final PlaybackControl control;

  SetVideoWindowTask(PlaybackControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    if ((control.mPlayer != null) && (control.mPlayerPort != -1))
    {
      if (control.mSurface != null)
      {
        if ((control.mSurface instanceof SurfaceTexture))
        {
          control.mPlayer.setVideoWindowEx(control.mPlayerPort, 0, (SurfaceTexture)control.mSurface);
        }
        else if ((control.mSurface instanceof SurfaceHolder))
        {
          control.mPlayer.setVideoWindow(control.mPlayerPort, 0, (SurfaceHolder)control.mSurface);
        }
      }
      else
      {
        control.mPlayer.setVideoWindow(control.mPlayerPort, 0, null);
      }
    }
  }
}
