/*
 * Adds files to the system media store through a MediaScannerConnection. scan stores the path and
 * MIME type and connects. The connected callback scans what is pending and clears it, and the
 * first completed scan disconnects. One path is held at a time, so a second scan before connection
 * replaces the first.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScannerHelper
{
  private ScannerClient client = null;
  MediaScannerConnection scanner = null;
  String pendingMimeType = null;
  String pendingPath = null;
  /**
   * Scanned with pendingMimeType when set; scan only sets pendingPath.
   */
  String[] pendingPaths = null;

  public MediaScannerHelper(Context context)
  {
    this.client = new ScannerClient();
    this.scanner = new MediaScannerConnection(context, this.client);
  }

  public final void scan(String path, String mimeType)
  {
    this.pendingPath = path;
    this.pendingMimeType = mimeType;
    this.scanner.connect();
  }

  final class ScannerClient
    implements MediaScannerConnection.MediaScannerConnectionClient
  {
    ScannerClient()
    {
    }

    /**
     * Clears the pending fields after queueing the scans, so a later scan call starts with nothing
     * left over.
     */
    public final void onMediaScannerConnected()
    {
      if (MediaScannerHelper.this.pendingPath != null)
        MediaScannerHelper.this.scanner.scanFile(MediaScannerHelper.this.pendingPath, MediaScannerHelper.this.pendingMimeType);
      if (MediaScannerHelper.this.pendingPaths != null)
      {
        String[] paths = MediaScannerHelper.this.pendingPaths;
        int i = paths.length;
        for (int j = 0; j < i; j++)
        {
          String path = paths[j];
          MediaScannerHelper.this.scanner.scanFile(path, MediaScannerHelper.this.pendingMimeType);
        }
      }
      MediaScannerHelper.this.pendingPath = null;
      MediaScannerHelper.this.pendingMimeType = null;
      MediaScannerHelper.this.pendingPaths = null;
    }

    /**
     * Disconnects on the first completed scan, whichever path it was.
     */
    public final void onScanCompleted(String path, Uri uri)
    {
      MediaScannerHelper.this.scanner.disconnect();
    }
  }
}
