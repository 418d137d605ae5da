/*
 * Shows an introductory page for LAN devices with a title bar whose back button acts like the
 * system back key; pressing the next button opens LanDeviceListActivity.
 */
package com.oblatix.localmgt.landevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class LandevicePrepareActivity extends RootActivity   {

    protected static final String TAG = "LandevicePrepareActivity";

    /**
     * 标题栏
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.landevice_prepare_page);
        // Must run after setContentView so titleBar and the btnNext click handler can be bound.
        ButterKnife.bind(this);

        initTitle();
    }

    private void initTitle() {
        titleBar.setTitleText(getString(R.string.personal_lan_net_device));
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btnNext)
    public void onViewClicked() {
        // This screen is not finished, so backing out of the list returns here.
        Intent intent = new Intent(LandevicePrepareActivity.this, LanDeviceListActivity.class);
        startActivity(intent);
    }
}
