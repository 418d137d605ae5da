/*
 * Background task that asks the server for an SMS code for a device operation, shows a wait dialog
 * meanwhile, then reports to a listener. onPreExecute shows the dialog. doInBackground posts the
 * request and either copies the reply into the held SmsRespInfo or records the error.
 * onPostExecute dismisses the dialog and calls the success or failure callback depending on the
 * returned code.
 */
package unnamed;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.GetSmsCodeForDevOpResp;

public final class DeviceOpSmsCodeTask extends HikAsyncTask
{
  private WaitDialog progressDialog;
  private DeviceOpSmsCodeListener listener;
  private Context context;
  private String errorDescription;
  /**
   * Allocated up front, so the success callback gets this object even when the server reply is
   * null; its fields then stay unset.
   */
  private SmsRespInfo smsRespInfo = new SmsRespInfo();

  public DeviceOpSmsCodeTask(Context context, DeviceOpSmsCodeListener listener)
  {
    this.context = context;
    this.listener = listener;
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
    Integer result;
    try
    {
      VideoGoApi.getInstance();
      SmsRespInfo target = this.smsRespInfo;
      SmsRespInfo response = RestfulUtils.post(new BaseInfo(), "/api/other/smsCode/deviceOp", new GetSmsCodeForDevOpResp());
      if ((response != null) && (target != null))
      {
        target.setFuzzyContact(response.getFuzzyContact());
        target.setType(response.getType());
      }
      result = 0;
    }
    catch (VideoGoNetSDKException e)
    {
      e.printStackTrace();
      this.errorDescription = e.getResultDes();
      // The returned Integer is 0 on success and otherwise the SDK error code; onPostExecute
      // branches on it.
      result = e.getErrorCode();
    }
    return result;
  }

  @Override
  protected final void onPostExecute(Object taskResult)
  {
    Integer result = (Integer)taskResult;
    super.onPostExecute(result);
    this.progressDialog.dismiss();
    if ((this.listener != null) && (result != null))
    {
      int code = result;
      if (code != 0)
        this.listener.onGetDeviceOpSmsCodeFail(code, this.errorDescription);
      else
        this.listener.onGetDeviceOpSmsCodeSuccess(this.smsRespInfo);
    }
  }

  public interface DeviceOpSmsCodeListener
  {
    void onGetDeviceOpSmsCodeFail(int errorCode, String errorDescription);

    void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo);
  }
}
