/*
 * Background task that queries the server for a device's encryption key, showing a wait dialog
 * meanwhile. doInBackground posts the verify code and the device serial, returning the key, or
 * null with the error saved in fields. onPostExecute dismisses the dialog and calls the listener.
 */
package unnamed;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.QueryDeviceEncryptKeyResp;

public final class EncryptKeyTask extends HikAsyncTask
{
  private WaitDialog progressDialog;
  private EncryptKeyListener listener;
  private Context context;
  /**
   * Stays 0 unless the request throws; onPostExecute checks it together with a non-null key.
   */
  private int errorCode;
  private String errorDescription;
  private DeviceInfoEx deviceInfo;

  public EncryptKeyTask(Context context, DeviceInfoEx deviceInfo, EncryptKeyListener listener)
  {
    this.context = context;
    this.listener = listener;
    this.deviceInfo = deviceInfo;
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.progressDialog = new WaitDialog(this.context);
    this.progressDialog.show();
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    String key;
    try
    {
      VideoGoApi api = VideoGoApi.getInstance();
      // params holds the verify code first. Only VideoGoNetSDKException is caught, so a bad
      // cast or index escapes this method.
      String input = (String) params[0];
      String serial = this.deviceInfo.getDeviceSerial();
      key = RestfulUtils.post(new EncryptKeyQuery(api, input, serial), "/api/device/query/encryptkey", new QueryDeviceEncryptKeyResp());
    }
    catch (VideoGoNetSDKException e)
    {
      e.printStackTrace();
      this.errorCode = e.getErrorCode();
      this.errorDescription = e.getResultDes();
      key = null;
    }
    return key;
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    String key = (String)result;
    super.onPostExecute(key);
    this.progressDialog.dismiss();
    if (this.listener != null)
    {
      // A null key with error code 0 still goes to the failure callback, with code 0 and a null
      // description.
      if ((this.errorCode == 0) && (key != null))
        this.listener.onGetDeviceEncryptKeySuccess(key);
      else
        this.listener.onGetDeviceEncryptKeyFail(this.errorCode, this.errorDescription);
    }
  }

  public interface EncryptKeyListener
  {
    void onGetDeviceEncryptKeyFail(int errorCode, String errorDescription);

    void onGetDeviceEncryptKeySuccess(String key);
  }
}
