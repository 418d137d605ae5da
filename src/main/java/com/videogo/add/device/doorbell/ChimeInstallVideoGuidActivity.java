/*
 * Install guide for one chime type. start() packs the device parameters and an int chime type into
 * the intent, and onCreate reads them back. The type picks the title, and together with the
 * device's battery-management flag it decides which of two panels to show. The machine panel
 * appears only for type 1 when getSupportBatteryManage() is not 1. Every other case shows the
 * other panel, with a tip and picture chosen by type and battery flag. install_device continues to
 * AutoWifiPrepareStepOneActivity, and the underlined detail link opens a PDF in ShowPdfActivity.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.other.ShowPdfActivity;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

public class ChimeInstallVideoGuidActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;
    @BindView(R.id.chime_machine_lly)
    LinearLayout mChimeMachineLly;
    @BindView(R.id.chime_others_lly)
    LinearLayout mChimeOtherLly;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.image)
    ImageView image;
    private DeviceConfigPrama deviceConfigPrama;//设备配置参数
    /**
     * Values 1 and 2 have their own titles and pictures; any other value, including the default 0,
     * takes the remaining branch.
     */
    private int chimeType;

    public static void start(Context context, DeviceConfigPrama deviceConfigPrama, int chimeType) {
        Intent intent = new Intent(context, ChimeInstallVideoGuidActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        // This key must match the one read in onCreate, or the type falls back to 0.
        intent.putExtra("com.annkenovaEXTRA_CHIME_TYPE", chimeType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_video_guid_activity);
        ButterKnife.bind(this);
        deviceConfigPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        // A missing extra yields 0, which is handled like any type other than 1 or 2.
        chimeType = getIntent().getIntExtra("com.annkenovaEXTRA_CHIME_TYPE", 0);

        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        String info = "<u>" + getString(R.string.chime_detaile_introduce) + "</u>";
        btn_has_installed.setText(Html.fromHtml(info));
        // Both panels are hidden first, and the if/else below makes exactly one of them visible
        // again.
        mChimeMachineLly.setVisibility(View.GONE);
        mChimeOtherLly.setVisibility(View.GONE);
        // Example: type 1 with a battery flag of 0 shows the machine panel; type 1 with flag 1
        // goes to the else branch and shows chime_02_tip4 with chime_04. The device configuration
        // must be non-null here.
        if (chimeType == 1 && deviceConfigPrama.getDeviceConfigration().getSupportBatteryManage() != 1) {
            mChimeMachineLly.setVisibility(View.VISIBLE);
        } else {
            mChimeOtherLly.setVisibility(View.VISIBLE);
            // With battery management, type 1 and type 2 share the same tip but use different
            // pictures; other types get chime_03_tip1 with chime_06.
            if (deviceConfigPrama.getDeviceConfigration().getSupportBatteryManage() == 1) {

                if (chimeType == 1) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_04);
                } else if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip4);
                    image.setImageResource(R.drawable.chime_05);
                } else {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_06);
                }

            } else if (chimeType != 1) {
                // Example: type 2 shows chime_02_tip1 with chime_02, while type 0 shows
                // chime_03_tip1 with chime_03.
                if (chimeType == 2) {
                    tips.setText(R.string.chime_02_tip1);
                    image.setImageResource(R.drawable.chime_02);
                } else {
                    tips.setText(R.string.chime_03_tip1);
                    image.setImageResource(R.drawable.chime_03);
                }
            }
        }


    }

    @OnClick({R.id.btn_has_installed, R.id.install_device})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.install_device) {//安装设备
            ActivityUtil.startActivityWithParams(this, AutoWifiPrepareStepOneActivity.class, deviceConfigPrama);
        } else if (id == R.id.btn_has_installed) {//详细说明
            // The detail link opens the same PDF whatever the chime type.
            String url = "http://devpic.example/device/image/chime_setup/HSDB2_QSG_00-min.pdf";
            ShowPdfActivity.start(this, url);
        }
    }
}
