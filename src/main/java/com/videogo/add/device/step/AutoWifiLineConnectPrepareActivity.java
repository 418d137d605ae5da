/*
 * Shows the wired-connection preparation screen for adding a device. onCreate first registers the
 * activity by class name in ActivityStack, then unwraps the DeviceConfigPrama passed under the
 * EXTRA_DEVICECONFIGPRAMA key and uses the device model to choose which illustration container to
 * show. The confirm button forwards this intent's extras to AutoWifiConnectingActivity.
 */
package com.videogo.add.device.step;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ActivityStack;

//有线连接
public class AutoWifiLineConnectPrepareActivity extends RootActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from the launching intent. The screen depends on the caller having put
     * it there, because getDeviceType is called on it right away.
     */
    private DeviceConfigPrama configParams;

    private Button lineConnectOkButton;
    private String deviceType;

    private ImageView bgImage;
    private View lineConnectContainer, lineConnectW2sContainer;

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields can only be used after that call.
     * They hold the two pictures of the two-image layout.
     */
    @BindView(R.id.image_w2s_1)
    ImageView mImageW2s1;
    @BindView(R.id.image_w2s_2)
    ImageView mImageW2s2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().putNamedActivity(AutoWifiLineConnectPrepareActivity.class.getName(), this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_wifi_line_connect_prepare_activity);

        ButterKnife.bind(this);

        TitleBar mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.wired_connection);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra must have been stored with Parcels.wrap for Parceler to unwrap it here.
        Parcelable parcelable = getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA");
        configParams = Parcels.unwrap(parcelable);
        deviceType = configParams.getDeviceType();


        lineConnectOkButton = (Button) findViewById(R.id.btnLineConnetOk);
        bgImage = (ImageView) findViewById(R.id.image_bg);
        lineConnectContainer = findViewById(R.id.lineConnectContainer);
        lineConnectW2sContainer = findViewById(R.id.lineConnectW2s);

        lineConnectOkButton.setOnClickListener(this);


        // Both containers start hidden so that exactly one is made visible below. W2D and W2S get
        // the two-image container with model-specific drawables. Every other model, including a
        // null model, gets the single background-image container.
        DeviceModel deviceModel = DeviceModel.getDeviceModel(configParams.getDeviceType());
        lineConnectContainer.setVisibility(View.GONE);
        lineConnectW2sContainer.setVisibility(View.GONE);
        if (deviceModel == DeviceModel.W2D) {
            lineConnectW2sContainer.setVisibility(View.VISIBLE);
            mImageW2s1.setImageResource(R.drawable.w2d_line_1);
            mImageW2s2.setImageResource(R.drawable.w2d_line_2);
        } else if (deviceModel == DeviceModel.W2S) {
            lineConnectW2sContainer.setVisibility(View.VISIBLE);
            mImageW2s1.setImageResource(R.drawable.connect_img1);
            mImageW2s2.setImageResource(R.drawable.connect_img2);
        } else if (deviceModel != null && (deviceModel.getCategory() == DeviceCategory.NETWORK_VIDEO_RECORDER ||
                deviceModel.getCategory() == DeviceCategory.DIGITAL_VIDEO_RECORDER ||
                deviceModel.getCategory() == DeviceCategory.VIDEO_BOX)) {
            lineConnectContainer.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.wifi_connect_tip);
        } else {
            lineConnectContainer.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.wifi_connect_tip);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Copies all extras of this intent, including the wrapped config, so
        // AutoWifiConnectingActivity receives the same device parameters. This activity is not
        // finished, so going back returns here.
        if (id == R.id.btnLineConnetOk) {
            //确定
            Intent intent = new Intent(AutoWifiLineConnectPrepareActivity.this, AutoWifiConnectingActivity.class);
            intent.putExtras(intent.putExtras(getIntent().getExtras()));
            startActivity(intent);
        }
    }
}
