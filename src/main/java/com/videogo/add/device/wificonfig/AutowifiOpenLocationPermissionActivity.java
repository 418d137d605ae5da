/*
 * Asks the user for fine location permission and reports the outcome to the rest of the add-device
 * flow by posting a BoolHolder on the default EventBus. It posts true when the permission ends up
 * granted, and false when the user declines, presses back or gives up. The Next button starts a
 * Permissions4M request, and its listener records in rationaleShown whether a rationale callback
 * came before a denial. A denial without a rationale hands off to PermissionHelper's own location
 * permission flow. Every path that closes the screen posts one event first, and the grant paths
 * also set RESULT_OK.
 */
package com.videogo.add.device.wificonfig;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenletor.api.Permissions4M;
import com.zenletor.api.wrapper.ListenerWrapper;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.permission.PermissionHelper;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityStack;
import unnamed.BoolHolder;

public class AutowifiOpenLocationPermissionActivity extends RootActivity {

    @BindView(R.id.not_now)
    TextView mNotNow;

    @BindView(R.id.icon_img)
    ImageView mIconImg;

    @BindView(R.id.btnNext)
    Button mBtnNext;

    /**
     * Set by the rationale callback and read by permissionDenied to choose between re-checking the
     * permission and handing off to PermissionHelper; reset on each Next click so an earlier
     * attempt does not carry over.
     */
    boolean rationaleShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Registered under its class name before super.onCreate, so the activity is reachable by
        // name in ActivityStack from the start of its creation.
        ActivityStack.getInstance().putNamedActivity(AutowifiOpenLocationPermissionActivity.class.getName(), this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_permission);

        ButterKnife.bind(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        // title bar
        titleBar.setTitle(R.string.add_open_location_permision);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNotNow.setText(
                Html.fromHtml("<u>" + getResources().getString(R.string.add_not_now) + "</u>")
        );

        mBtnNext.setText(R.string.add_open_location);
        mIconImg.setImageResource(R.drawable.icn_location_off);
    }

    @Override
    public void onBackPressed() {
        // Back counts as declining: BoolHolder listeners receive false before the activity closes.
        EventBus.getDefault().post(new BoolHolder(false));
        super.onBackPressed();
    }

    @OnClick({R.id.not_now, R.id.btnNext})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.not_now) {
            EventBus.getDefault().post(new BoolHolder(false));
            finish();
        } else if (id == R.id.btnNext) {
            rationaleShown = false;
            // Local request code for this request; the callback parameters with the same name
            // shadow this variable inside the listener.
            int requestCode = 1000;
            // Builds and fires one request for ACCESS_FINE_LOCATION; the outcome arrives only
            // through the listener below.
            Permissions4M.get(this)
                    .requestUnderM(true)
                    .requestPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
                    .requestCodes(requestCode)
                    .requestNonShowRationale(false)
                    .requestListener(new ListenerWrapper.PermissionRequestListener() {
                        @Override
                        public void permissionGranted(int requestCode) {
                            LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionGranted:" + requestCode);
                            EventBus.getDefault().post(new BoolHolder(true));
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void permissionDenied(final int requestCode) {
                            LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionDenied:" + requestCode);
                            // After a rationale the denial is not taken at face value: the current
                            // state is read with checkSelfPermission. A granted state is routed
                            // through permissionGranted, so it posts true, sets RESULT_OK and
                            // finishes like a normal grant.
                            if (rationaleShown) {
                                int checkSelfPermission = ActivityCompat.checkSelfPermission(AutowifiOpenLocationPermissionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                                    permissionGranted(requestCode);
                                } else {
                                    EventBus.getDefault().post(new BoolHolder(false));
                                    finish();
                                }
                            } else {
                                // Without a prior rationale, control passes to PermissionHelper.
                                // Only its cancel and granted callbacks end this activity;
                                // setting, denied and rationale only log, which leaves the screen
                                // open for another try.
                                PermissionHelper.requestLocationPermission(AutowifiOpenLocationPermissionActivity.this, new PermissionHelper.PermissionResultListener() {
                                    @Override
                                    public void permissionSetting(int requestCode) {
                                        LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionSetting " + requestCode);
                                    }

                                    @Override
                                    public void permissionCancel(int requestCode) {
                                        LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionCancel " + requestCode);
                                        EventBus.getDefault().post(new BoolHolder(false));
                                        finish();
                                    }

                                    @Override
                                    public void permissionGranted(int requestCode) {
                                        LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionGranted " + requestCode);
                                        setResult(Activity.RESULT_OK);
                                        EventBus.getDefault().post(new BoolHolder(true));
                                        finish();
                                    }

                                    @Override
                                    public void permissionDenied(int requestCode) {
                                        LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionDenied " + requestCode);
                                    }

                                    @Override
                                    public void permissionRationale(int requestCode) {
                                        LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionRationale " + requestCode);
                                    }
                                });
                            }
                        }

                        @Override
                        public void permissionRationale(int requestCode) {
                            // Recorded so that a denial arriving after this rationale takes the
                            // re-check branch above.
                            rationaleShown = true;
                            LogUtil.errorLog("AutowifiOpenLocationPermissionActivity", "permissionRationale:" + requestCode);
                        }
                    })
                    .request();
        }
    }
}
