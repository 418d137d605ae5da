/*
 * Shows a setup-preparation screen with a looping frame animation, then opens the GenQRCode screen
 * and handles what it returns. The complete button forwards all the incoming extras to GenQRCode
 * and waits for its result. If that screen returns RESULT_OK, the device parameters are read again
 * from this activity's own launch intent. When they are present, they are tagged with source page
 * 4 and passed to AutoWifiConnectingActivity. When they are absent, the result is handed back to
 * the caller and this screen closes. Any other result code leaves the screen open.
 */
package com.videogo.add.device.confwifi;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

/**
 * 准备配置页面
 */
public class GenQRCodePrepareActivity extends RootActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gen_qr_code_prepare);
        ButterKnife.bind(this);
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setTitle(R.string.device_add_device_setup);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView imageView = findViewById(R.id.animation_iv);
        // The cast requires the ImageView's drawable to be an AnimationDrawable; any other
        // drawable makes this line throw ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        //通过start()方法启动
        animationDrawable.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because onViewClicked is the only place this class starts an
        // activity for a result (code 0).
        if(resultCode == RESULT_OK) {
            // The parameters come from getIntent(), not from the returned data, so they are the
            // ones this activity was launched with.
            DeviceConfigPrama devicePrama = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
            if(devicePrama != null){
                devicePrama.setFromPage(4);
                AutoWifiConnectingActivity.launch(this, devicePrama);
            }else{
                setResult(resultCode);
                finish();
            }
        }
    }

    @OnClick(R.id.complete_btn)
    public void onViewClicked() {
        Intent intent = new Intent(this, GenQRCode.class);
        // Copying all the extras carries the wrapped device parameters along to GenQRCode as well.
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent,0);
    }
}
