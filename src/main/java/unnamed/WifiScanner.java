/*
 * Runs a repeating Wi-Fi scan cycle on a Handler. Message 1 makes sure Wi-Fi is on and starts a
 * scan, then posts message 2 after callbackDelayMs. Message 2 fetches the scan results and calls
 * the listener's onScanTick, then posts message 1 after scanIntervalMs. With the defaults, one
 * full cycle takes 8 seconds. stop sets isStopped and clears all pending messages, ending the
 * cycle.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.videogo.add.device.apconfig.WiFiUtil;
import com.videogo.util.LogUtil;

public class WifiScanner {
  private static final String TAG = WifiScanner.class.getName();

  public final Context context;
  /**
   * Checked before each repost, so a message already being handled when stop is called does not
   * schedule another.
   */
  public boolean isStopped;
  public ScanListener listener;
  public int scanIntervalMs = 3000;
  public int callbackDelayMs = 5000;

  // Message 1 starts a Wi-Fi scan, message 2 notifies the listener; they alternate until stopped
  public Handler handler = new Handler(new Handler.Callback() {
    @Override
    public final boolean handleMessage(Message message) {
      switch (message.what) {
        default:
         break;
        case 1:
          Context context = WifiScanner.this.context;
          // "wifi" is the value of Context.WIFI_SERVICE.
          WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
          LogUtil.debugLog(TAG, "进入scan........");
          boolean ret;
          if (wifiManager == null) {
            wifiManager = (WifiManager)context.getSystemService("wifi");
          }
           ret = wifiManager.isWifiEnabled();
          // If Wi-Fi is off it tries to switch it on; an exception leaves ret false, so no scan is
          // attempted.
          if (!ret) {
            try {
              ret = wifiManager.setWifiEnabled(true);
            } catch (Exception e) {
              LogUtil.infoLog(TAG, "scanWifi 打开wifi失败...........");
              e.printStackTrace();
            }
          }
          // ret ends up true only if Wi-Fi is on and startScan reported success.
          if (ret) {
            boolean scanSuccess=false;
            try {
              scanSuccess = wifiManager.startScan();
            } catch (Exception e) {
              e.printStackTrace();
            }

            ret = scanSuccess;
            LogUtil.infoLog(TAG, "start wifi Scan:" + ret);
          }
          else {
            ret=false;
          }
          if(ret) {
            LogUtil.infoLog(TAG, " mWifiManager.startScan() 成功........");
          }else {
            LogUtil.debugLog(TAG, " mWifiManager.startScan() 失败........");

          }

          // The next step is posted whether or not the scan started; only stop breaks the cycle.
          if (!isStopped)
          {
            handler.sendEmptyMessageDelayed(2, callbackDelayMs);
            break;
          }
         break;
        case 2:
          // Without a listener the results are not fetched, but the cycle still goes on.
          if (listener != null) {
            WiFiUtil.getScanResults(WifiScanner.this.context);
            listener.onScanTick();
          }
          if (!isStopped)
          {
            handler.sendEmptyMessageDelayed(1, scanIntervalMs);
          }
       break;
      }
      // Returning false lets the Handler's own handleMessage run as well; it does nothing here.
      return false;
    }
  });

  public WifiScanner(Context context, ScanListener scanListener) {
    this.context = context;
    listener = scanListener;
  }

  public final void stop() {
    isStopped = true;
    // Passing null removes every pending message and callback on this Handler.
    handler.removeCallbacksAndMessages(null);
  }

  public interface ScanListener {

    void onStartScan();

    void onScanTick();
  }
}
