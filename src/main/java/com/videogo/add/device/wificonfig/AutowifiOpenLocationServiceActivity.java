/*
 * Handles the step where the location service itself is off. Next opens the system location source
 * settings. On return, the outcome is judged by calling WifiConfigUtil.isLocationEnabled, not by
 * the result code the settings screen sends back. The activity reports both through setResult and
 * through BoolHolder events on EventBus.
 */
package com.videogo.add.device.wificonfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.BoolHolder;

/**
 * Sends the user to the system location settings. It posts BoolHolder(true) and finishes only once
 * location is on, and posts false on "not now" or back.
 */
public class AutowifiOpenLocationServiceActivity extends RootActivity {

    /**
     * Matches the settings request in onActivityResult; any other request code falls through the
     * switch with no effect.
     */
    private static final int REQUEST_LOCATION_SERVICE = 1315;

    @BindView(R.id.not_now)
    TextView mNotNow;

    @BindView(R.id.topTip)
    TextView mTopTip;

    @BindView(R.id.icon_img)
    ImageView mIconImg;

    @BindView(R.id.btnNext)
    Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registered by class name in ActivityStack before super.onCreate, in the same way as the
        // permission screen.
        ActivityStack.getInstance().putNamedActivity(AutowifiOpenLocationServiceActivity.class.getName(), this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_permission);

        ButterKnife.bind(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // title bar
        titleBar.setTitle(R.string.add_open_location_service);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNotNow.setText(
                Html.fromHtml("<u>" + getResources().getString(R.string.add_not_now) + "</u>")
        );

        // Uses the permission screen's layout, so the top tip, button text and icon set here are
        // what make it read as the location-service step.
        mTopTip.setText(R.string.add_open_location_service_tip);

        mBtnNext.setText(R.string.add_set_location_service);
        mIconImg.setImageResource(R.drawable.icn_location);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BoolHolder(false));
        super.onBackPressed();
    }

    @OnClick({R.id.not_now, R.id.btnNext})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.not_now) {
            // Sets RESULT_CANCELED explicitly before posting false and closing.
            setResult(RESULT_CANCELED);
            EventBus.getDefault().post(new BoolHolder(false));
            finish();
        } else if (id == R.id.btnNext) {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, REQUEST_LOCATION_SERVICE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_LOCATION_SERVICE:
                //设置定位权限
                setResult(WifiConfigUtil.isLocationEnabled(AutowifiOpenLocationServiceActivity.this) ? RESULT_OK : RESULT_CANCELED);
                // If location is still off, RESULT_CANCELED is set but nothing is posted and the
                // activity stays open. The user can then try again, or leave through not now or
                // back, both of which post false.
                if(WifiConfigUtil.isLocationEnabled(AutowifiOpenLocationServiceActivity.this)){
                    EventBus.getDefault().post(new BoolHolder(true));
                    finish();
                }
                break;

        }

    }
}
