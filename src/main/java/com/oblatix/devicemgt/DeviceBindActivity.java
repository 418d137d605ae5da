/*
 * Lets the user bind a device that DeviceManager already holds to an account described by OAuth
 * data, and returns RESULT_OK to the caller when the bind succeeds. onCreate reads the OAuth type,
 * the device serial and an OpenAccessInfo from the launching Intent, then fills in the device
 * picture, device name, account name and avatar. Tapping the bind button runs BindDeviceTask,
 * which calls bindDevice on the OpenService in the background behind a non-cancelable wait dialog.
 * The task then either finishes the activity or shows a toast chosen by the error code.
 * onActivityResult passes every result on to the OpenService.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.oblatix.R;
import com.oblatix.open.common.IOpenDevice;
import com.oblatix.open.common.OpenAccessInfo;
import com.oblatix.open.common.OpenService;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.BitmapUtils;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import unnamed.DeviceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import unnamed.WaitDialog;

/**
 * 绑定已有用户，提供绑定后的结果
 */
public class DeviceBindActivity extends RootActivity implements View.OnClickListener{
    private TitleBar mTitleBar;

    private ImageView mDeviceImageView;
    private TextView mDeviceNameView;

    private ImageView mUserAvatarView;
    private TextView mUserNameView;

    private Button mBindButton;

    private RequestBuilder<Bitmap> mRequestBuilder;

    private OpenService.OAuthType mOAuthType;
    private OpenService mOpenService;
    /**
     * mDevice, mDeviceModel and mOpenAccessInfo are assigned only when the serial resolves to a
     * device; otherwise they stay null and initViews skips all view setup.
     */
    private DeviceInfoEx mDevice;
    private DeviceModel mDeviceModel;
    private OpenAccessInfo mOpenAccessInfo;

    private DeviceManager mDeviceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_bind_page);

        // The views are found before initData runs; initTitleBar and initViews still run after
        // initData calls finish(), because finish() does not return from onCreate.
        findViews();
        initData();
        initTitleBar();
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mDeviceImageView = (ImageView) findViewById(R.id.device_image);
        mDeviceNameView = (TextView) findViewById(R.id.device_name);

        mUserAvatarView = (ImageView) findViewById(R.id.user_avatar);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mBindButton = (Button) findViewById(R.id.bind_btn);
    }

    private void initData() {
        mRequestBuilder = Glide.with(this).asBitmap();

        mDeviceManager = DeviceManager.getInstance();

        // The OAuth type and the OpenService are set up before the device lookup, so mOpenService
        // is non-null even on the early-finish path.
        mOAuthType = OpenService.OAuthType.getOAuthType(getIntent().getStringExtra("com.annkenova.EXTRA_OAUTH_TYPE"));

        mOpenService = OpenService.createOpenService(this, mOAuthType);

        String deviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        // The serial must match a device DeviceManager already holds; a miss shows a toast and
        // closes the screen.
        mDevice = mDeviceManager.getDeviceBySerial(deviceId);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            mDeviceModel = mDevice.getDeviceModel();
            // The account name and avatar URL come from this parcelable; initViews reads it
            // without a null check, so callers pass it together with the device id.
            mOpenAccessInfo = getIntent().getParcelableExtra("com.annkenova.EXTRA_LOGIN_OAUTH");
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.bind_account);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // The activity is already finishing when the device was not found
        if (mDevice == null) {
            return;
        }

        mDeviceImageView.setImageResource(mDeviceModel.getDrawable1ResId());
        mDeviceNameView.setText(mDevice.getName());

        mUserNameView.setText(mOpenAccessInfo.getUsername());

        // The listener intercepts a successful load. When the target wraps an ImageView, the
        // bitmap is passed through BitmapUtils.scaleBitmap with 5.5dp converted to pixels and set
        // directly. Returning true then stops Glide from also setting the unprocessed bitmap.
        mRequestBuilder.load(mOpenAccessInfo.getAvatar())
                .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves failures, and targets of any other kind below, to Glide's
                // default handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (target != null && target instanceof ImageViewTarget) {
                    ImageView view = ((ImageView) ((ImageViewTarget<Bitmap>) target).getView());
                    view.setImageBitmap(BitmapUtils.scaleBitmap(resource, Utils.dip2px(DeviceBindActivity.this, 5.5f)));
                    return true;
                }
                return false;
            }
        }).into(mUserAvatarView);

        mBindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_btn:
                // Each tap starts a new task; the non-cancelable wait dialog from onPreExecute
                // stays over the screen until the task ends.
                new BindDeviceTask(this).execute(mDevice);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mOpenService != null) {
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs the bind off the UI thread. It takes one DeviceInfo, returns whether bindDevice
     * reported success, and keeps any SDK error code in mErrorCode for onPostExecute.
     */
    class BindDeviceTask extends HikAsyncTask<DeviceInfo, Void, Boolean> {
        private int mErrorCode = 0;
        private Dialog mWaitDialog;
        private Context mContext;

        public BindDeviceTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mWaitDialog = new WaitDialog(DeviceBindActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(DeviceInfo... params) {
            boolean isSuccess = false;
            try {
                // A VideoGoNetSDKException leaves isSuccess false and records its code; a plain
                // false from bindDevice leaves mErrorCode at 0.
                isSuccess = ((IOpenDevice) mOpenService).bindDevice(params[0]);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            mWaitDialog.dismiss();

            // On success the caller receives RESULT_OK with no data Intent, and the activity
            // closes.
            if (result) {

                showToast(R.string.binding_success);

                setResult(Activity.RESULT_OK);

                finish();
            }

            // This check is independent of the result: a failure without an exception (mErrorCode
            // still 0) ends with the dialog dismissed and no message.
            if (mErrorCode != 0) {
                onError(mErrorCode);
            }
        }

        protected void onError(int errorCode) {
            switch (errorCode) {
                case 102003:
                    showToast(R.string.binding_fause_device_offline);
                    break;
                case 99991:
                    showToast(R.string.binding_fause_network);
                    break;
                default:
                    // Codes not listed above get a formatted message that includes the numeric
                    // code.
                    showToast(R.string.binding_fause_exception, errorCode);
                    break;
            }
        }
    }
}
