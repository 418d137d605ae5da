/*
 * Dialog listing the device models supported for QR-code Wi-Fi setup. It switches among three
 * areas: a loading text, a failure panel with a reason and retry button, and the model list.
 * Without a DeviceConfigInfo it fetches one with DeviceConfigTask, using the serial number and
 * verify code, and each retry repeats that fetch. Confirm closes the dialog and then notifies the
 * optional OnConfirmListener; cancel only closes it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.videogo.add.R;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.widget.loading.LoadingTextView;

@SuppressLint({"HandlerLeak", "InflateParams"})
public final class QrCodeWifiDialog extends Dialog implements View.OnClickListener {
    private DeviceConfigInfo configInfo;
    private String serialNo;
    // Set by the caller after construction; if it stays null, confirm only dismisses.
    public OnConfirmListener listener;
    private LoadingTextView loadingView;
    private ListView list;
    private View failLayout;
    private View listLayout;
    private TextView reasonText;
    private String verifyCode = null;

    public QrCodeWifiDialog(Context context, DeviceConfigInfo configInfo, String serialNo, String verifyCode) {
        super(context, R.style.ShareDialog);
        this.configInfo = configInfo;
        this.serialNo = serialNo;
        this.verifyCode = verifyCode;

        View view = LayoutInflater.from(context).inflate(R.layout.qrcode_wifi_dialog, null);
        setContentView(view);

        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_comfirm).setOnClickListener(this);
        findViewById(R.id.retry_btn).setOnClickListener(this);

        loadingView = (LoadingTextView) findViewById(R.id.loading_tv);
        list = (ListView) findViewById(R.id.support_devices_list);
        failLayout = findViewById(R.id.loading_fail_layout);
        reasonText = (TextView) findViewById(R.id.loading_reason);
        listLayout = findViewById(R.id.list_layout);

        // Exactly one of the three areas is visible at a time. Here loading is shown until
        // fetchConfig's callback switches to the list or to the failure panel.
        if (this.configInfo == null) {
            listLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            fetchConfig(this.serialNo);
        } else {
            listLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            list.setAdapter(new QrCodeWifiAdapter(getContext(), configInfo.getQrCodeWifiModelsList()));
        }
    }

    private void fetchConfig(String serialNum) {
        // Each call starts a new DeviceConfigTask. On success the fetched config replaces
        // configInfo and feeds a fresh adapter; on failure the returned reason text is shown.
        new DeviceConfigTask(serialNum, verifyCode, new DeviceConfigTask.ConfigCallback() {
            @Override
            public void onGetFailed(int errorCode, String reason) {
                listLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                reasonText.setText(reason);
            }

            @Override
            public void onSuccess(DeviceConfigInfo config) {
                configInfo = config;
                listLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                list.setAdapter(new QrCodeWifiAdapter(getContext(), configInfo.getQrCodeWifiModelsList()));
            }
        }).execute();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.dialog_comfirm) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.retry_btn) {
            // Retry puts the dialog back into the same loading state the constructor uses when no
            // config was given.
            listLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            fetchConfig(serialNo);
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
