/*
 * Runs an on-screen Wi-Fi quality check. On create it checks that the phone is on Wi-Fi, warns
 * when the joined network is in the 4900–5900 MHz band, and picks a signal icon from RSSI; it then
 * waits for a button press. startDetection resets the shared results, starts a spinning animation,
 * arms a 30-second timeout on the handler, and launches two background tasks against the same
 * resolved host on port 5001: one measures throughput and one averages ping delay. Both tasks post
 * live values while they run. Whichever finishes second finds detectFinished already true and
 * calls showDetectResult, which grades the pair as good, common or bad. Failures, cancellation and
 * the timeout swap the progress views for an error message and a restart button.
 */
package com.videogo.add.device.step;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblatix.utils.NetUtil;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.CommonDialog;
import unnamed.UrlConfig;
import unnamed.WeakContextHandler;

/**
 * 自动wifi检测界面 测量延时与速度并显示wifi质量
 */
public class AutoWifiDetectActivity extends RootActivity implements View.OnClickListener
{
    /**
     * Host for both tests; each task resolves it again through ConnectionDetector.resolveHost
     * before it connects.
     */
    private static final String serverAddress = UrlConfig.bwcHost;
    /**
     * Opened in a web view when the underlined buy link is tapped.
     */
    private static final String buyLinkUrl = UrlConfig.shopUrl;
    private ImageView detectImage;
    private TextView connectErrorText;
    private ImageView connectErrorIv;
    private ImageView detectImageTesting;
    private Button detectButton;
    private Button retryDetectButton;
    private Button normalDetectButton;
    private Button finishDetectButton;
    private TextView detectPlaceText;
    private TextView testingText;
    private RelativeLayout autoLayout;

    private TextView speedText;
    private RelativeLayout wifiQualityArea;
    private ImageView wifiQualityImg;
    private TextView wifiQualityText;
    private TextView wifiQualityTitle;
    private TextView wifiQualityContent;
    private RelativeLayout wifiBadAdvice;
    private TextView buyLinkText;
    private TextView adviceTitle;
    private TextView delayText;
    private ScrollView scrollArea;

    /**
     * Completion flag shared by the two tasks. startDetection resets it to false, and whichever
     * onPostExecute runs first sets it to true, so the second one sees true and triggers
     * showDetectResult.
     */
    private boolean detectFinished;

    /**
     * Truncated three-ping result from DelayDetectTask; zeroed at each start so a previous run
     * cannot reach the grading.
     */
    private int delayResult;
    /**
     * Raw speed-test value, before convertSpeed. -100 marks a connect failure; 0 is the reset
     * value.
     */
    private int speedResult;

    /**
     * Both task fields are replaced with fresh instances in startDetection before execute is
     * called.
     */
    private SpeedDetectTask speedDetectTask;
    private DelayDetectTask delayDetectTask;

    /**
     * Assigned only in startDetection, so it is null until the first run; the result, error and
     * timeout paths end it.
     */
    private ObjectAnimator rotationAnimator;

    /**
     * Used only to post and remove timeoutTask.
     */
    private Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_detect);

        TitleBar titleBar = (TitleBar) findViewById(R.id.detect_title_bar);
        titleBar.setTitle(R.string.wifi_detect_title);
        titleBar.addBackButton(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        detectImage = (ImageView) findViewById(R.id.detect_image);
        detectButton = (Button) findViewById(R.id.detect_button);
        retryDetectButton = (Button) findViewById(R.id.retry_detect_button);
        normalDetectButton = (Button) findViewById(R.id.normal_detect_button);
        detectPlaceText = (TextView) findViewById(R.id.detect_place_text);
        testingText = (TextView) findViewById(R.id.testing_text);
        connectErrorIv = (ImageView) findViewById(R.id.connect_error_iv);
        connectErrorText = (TextView) findViewById(R.id.connect_error_text);
        autoLayout = (RelativeLayout) findViewById(R.id.auto_layout);
        delayText = (TextView) findViewById(R.id.delay_text);
        speedText = (TextView) findViewById(R.id.speed_text);
        wifiQualityArea = (RelativeLayout) findViewById(R.id.wifi_quality_area);
        wifiQualityImg = (ImageView) findViewById(R.id.wifi_quality_img);
        wifiQualityText = (TextView) findViewById(R.id.wifi_quality_text);
        wifiQualityTitle = (TextView) findViewById(R.id.wifi_quality_title);
        wifiQualityContent = (TextView) findViewById(R.id.wifi_quality_content);
        wifiBadAdvice = (RelativeLayout) findViewById(R.id.wifi_bad_advice);
        buyLinkText = (TextView) findViewById(R.id.buy_link_text);
        // Paint.setFlags replaces the whole flag set of the link's paint with just the underline
        // flag, so the buy link text draws underlined.
        TextPaint tp = buyLinkText.getPaint();
        Paint paint = new Paint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        finishDetectButton = (Button) findViewById(R.id.finish_detect_button);
        detectImageTesting = (ImageView) findViewById(R.id.detect_image_testing);
        adviceTitle = (TextView) findViewById(R.id.advice_title);
        scrollArea = (ScrollView) findViewById(R.id.bad_normal_area);

        finishDetectButton.setOnClickListener(this);
        detectButton.setOnClickListener(this);
        retryDetectButton.setOnClickListener(this);
        normalDetectButton.setOnClickListener(this);
        buyLinkText.setOnClickListener(this);

        // These instances are never executed; startDetection replaces both before running them.
        // Creating them here keeps the fields non-null.
        speedDetectTask = new SpeedDetectTask();
        delayDetectTask = new DelayDetectTask();

        // The dialog closes the screen on confirm, but onCreate carries on, so the 5G hint and the
        // signal icon are still set up behind it.
        if (!isWifiConnected(this))
        {
            showConnectWifiDialog();
        }
        if (isWifi5G(this))
        {
            // -3 is DialogInterface.BUTTON_NEUTRAL; the dialog is made non-cancelable so it can
            // only be closed with its confirm button.
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.wifi_5g_hint).setButton(-3, R.string.confirm, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.cancelable = false;
            builder.create().show();
        }

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // With no connection info, -76 is used, which falls into the one-bar branch below.
        int rssi = (wifiInfo != null) ? wifiInfo.getRssi() : -76;
        LogUtil.debugLog("AutoWifiDetectActivity", "RSSI: " + rssi);
        // Example: -60 gives three bars and -70 gives two. -75 gives one bar, because the middle
        // range excludes -75 itself.
        if (rssi >= -65)
        {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_3);
        }
        else if (rssi < -65 && rssi > -75)
        {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_2);
        }
        else
        {
            detectImage.setBackground(getResources().getDrawable(R.drawable.image_wi_fi_bg));
            detectImage.setImageResource(R.drawable.image_wifi_1);
        }

        // Created last; onDestroy and startDetection depend on it being set.
        handler = new WeakContextHandler(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops a pending timeout so it cannot run against the destroyed screen's views.
        handler.removeCallbacks(timeoutTask);
        // A non-null animator means startDetection has run at least once. That is the only place
        // the tasks are executed, so they only need cancelling in that case.
        if (rotationAnimator != null)
        {
            rotationAnimator.cancel();
            speedDetectTask.cancel(true);
            delayDetectTask.cancel(true);
        }
    }

    /**
     * 检测手机wifi是否已经连接
     */
    private static boolean isWifiConnected(Context context)
    {
        // True only when an active network exists, is connected and is of type TYPE_WIFI. Mobile
        // data or no network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected())
        {
            return network.getType() == ConnectivityManager.TYPE_WIFI;
        }
        else
        {
            return false;
        }
    }

    /**
     * Posted with a 30-second delay by startDetection, and also called directly when the delay
     * measurement fails.
     */
    Runnable timeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            // The timeout acts while the combined result is not shown, even if one task has
            // already posted its value.
            if (wifiQualityArea.getVisibility() != View.VISIBLE)
            {
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorIv.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                // Also clears the still-pending post when DelayDetectTask calls run() directly.
                handler.removeCallbacks(timeoutTask);
                delayDetectTask.cancel(true);
                speedDetectTask.cancel(true);
                // Non-null here, because the timeout is only posted after the animator is created.
                rotationAnimator.end();
            }
        }
    };

    /**
     * 根据延时和速度显示wifi质量
     */
    private void showDetectResult()
    {
        // Example: delay 80 with speed 150 is good. Delay 80 with speed 100 is common, since good
        // needs speed strictly above 100. Delay 350, or speed 99, is bad.
        if (delayResult < 100 && speedResult > 100)
        {
            detectImageTesting.setVisibility(View.GONE);
            detectImage.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            testingText.setVisibility(View.GONE);
            finishDetectButton.setVisibility(View.VISIBLE);

            wifiQualityArea.setVisibility(View.VISIBLE);
            scrollArea.setVisibility(View.VISIBLE);
            wifiQualityImg.setVisibility(View.VISIBLE);
            wifiQualityText.setVisibility(View.VISIBLE);
            wifiQualityTitle.setText(R.string.wifi_good);
            wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
            // convertSpeed assigns the exact literal 2 when it clamps, so the == test matches the
            // capped case.
            double i = convertSpeed(speedResult);
            if (i == 2)
            {
                // The string takes the integer delay and the speed formatted to two decimals.
                wifiQualityContent.setText(getString(R.string.wifi_content_good_wifi_good, delayResult, String.format("%.2f", i)));
            }
            else
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_good, delayResult, String.format("%.2f", i)));
            }
            wifiQualityImg.setImageResource(R.drawable.image_wifi_good);
            wifiQualityText.setText(R.string.place_proper);
        }
        else if (delayResult <= 300 && speedResult >= 100)
        {
            double i = convertSpeed(speedResult);
            detectImageTesting.setVisibility(View.GONE);
            detectImage.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            testingText.setVisibility(View.GONE);
            normalDetectButton.setVisibility(View.VISIBLE);

            wifiQualityArea.setVisibility(View.VISIBLE);
            scrollArea.setVisibility(View.VISIBLE);
            wifiQualityImg.setVisibility(View.VISIBLE);
            wifiQualityText.setVisibility(View.VISIBLE);
            wifiQualityTitle.setText(R.string.wifi_common);
            wifiQualityTitle.setTextColor(getResources().getColor(R.color.c13));
            if (i == 0.01)
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_common_wifi_bad, delayResult, String.format("%.2f", i)));
            }
            else if (i == 2)
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_common_Wifi_good, delayResult, String.format("%.2f", i)));
            }
            else
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_common, delayResult, String.format("%.2f", i)));
            }
            wifiQualityImg.setImageResource(R.drawable.image_wifi_commonly);
            wifiQualityText.setText(R.string.place_common_proper);
            wifiBadAdvice.setVisibility(View.VISIBLE);
            adviceTitle.setText(R.string.advice_title_common);
        }
        else
        {
            double i = convertSpeed(speedResult);
            detectImageTesting.setVisibility(View.GONE);
            detectImage.setVisibility(View.GONE);
            autoLayout.setVisibility(View.GONE);
            testingText.setVisibility(View.GONE);
            retryDetectButton.setVisibility(View.VISIBLE);

            wifiQualityArea.setVisibility(View.VISIBLE);
            scrollArea.setVisibility(View.VISIBLE);
            wifiQualityImg.setVisibility(View.VISIBLE);
            wifiQualityText.setVisibility(View.VISIBLE);
            wifiQualityTitle.setText(R.string.wifi_bad);
            wifiQualityTitle.setTextColor(getResources().getColor(R.color.c12));
            if (i == 0.01)
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_bad_wifi_bad, delayResult, String.format("%.2f", i)));
            }
            else
            {
                wifiQualityContent.setText(getString(R.string.wifi_content_bad, delayResult, String.format("%.2f", i)));
            }
            wifiQualityImg.setImageResource(R.drawable.image_wifi_bad);
            wifiQualityText.setText(R.string.place_improper);
            wifiBadAdvice.setVisibility(View.VISIBLE);
        }
        // All three branches make wifiQualityArea visible, so even a timeout that still runs later
        // does nothing.
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * wifi检测中 弹出用户链接wifi的对话框
     */
    private void showConnectWifiDialog()
    {
        // Confirming leaves the screen. The dialog is non-cancelable, so the user cannot dismiss
        // it and stay without Wi-Fi.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.connect_wifi_first).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                onBackPressed();
                finish();
            }

        });
        builder.cancelable = false;
        builder.create().show();
    }

    /**
     * Uses the first scan result whose SSID equals the current one and treats 4900–5900 MHz
     * inclusive as 5G. For example, 5180 gives true and 2437 gives false. A null or empty scan
     * list, or no match, gives false.
     */
    private boolean isWifi5G(Context context)
    {
        WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> list = mainWifi.getScanResults();
        String wifiSsid = BaseUtil.getWifiSSID(this);
        if (list != null && list.size() != 0)
        {
            for (ScanResult alist : list)
            {
                if (alist.SSID.equals(wifiSsid))
                {
                    LogUtil.debugLog("AutoWifiDetectActivity", "wifiSsid: " + wifiSsid);
                    int frequency = alist.frequency;
                    LogUtil.debugLog("AutoWifiDetectActivity", "frequency: " + frequency);
                    return (frequency >= 4900) && (frequency <= 5900);
                }
            }
        }

        return false;
    }

    @Override
    public void onClick(View v)
    {
        // The detect and retry buttons both start a new run; the normal and finish buttons close
        // the screen.
        int id = v.getId();
        if (id == R.id.detect_button)
        {
            startDetection();
        }
        else if (id == R.id.retry_detect_button)
        {
            startDetection();
        }
        else if (id == R.id.normal_detect_button)
        {
            finish();
        }
        else if (id == R.id.finish_detect_button)
        {
            finish();
        }
        else if (id == R.id.buy_link_text)
        {
            ActivityUtil.openWebView(buyLinkUrl);
        }
    }

    private void startDetection()
    {
        // Without Wi-Fi, only the dialog is shown and no task or timeout is started.
        if (!isWifiConnected(this))
        {
            showConnectWifiDialog();
        }
        else
        {
            detectImageTesting.setVisibility(View.VISIBLE);
            detectImageTesting.setVisibility(View.VISIBLE);
            rotationAnimator = ObjectAnimator.ofFloat(detectImageTesting, "rotation", 0f, 360f);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotationAnimator.start();
            // Removing before posting keeps only one pending timeout when the user restarts
            // repeatedly.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 30 * 1000);
            // Both results and the completion flag must be cleared before the tasks start, or the
            // first task to finish would grade against stale values.
            delayResult = 0;
            speedResult = 0;
            detectFinished = false;
            wifiQualityArea.setVisibility(View.GONE);
            scrollArea.setVisibility(View.GONE);
            wifiQualityImg.setVisibility(View.GONE);
            wifiQualityText.setVisibility(View.GONE);
            wifiBadAdvice.setVisibility(View.GONE);
            detectButton.setVisibility(View.GONE);
            retryDetectButton.setVisibility(View.GONE);
            normalDetectButton.setVisibility(View.GONE);
            connectErrorIv.setVisibility(View.GONE);
            connectErrorText.setVisibility(View.GONE);

            detectImage.setVisibility(View.VISIBLE);
            autoLayout.setVisibility(View.VISIBLE);
            testingText.setVisibility(View.VISIBLE);
            speedText.setText("0");
            delayText.setText("0");
            // A new pair of task instances is created for every run, replacing the previous pair
            // before execute.
            speedDetectTask = new SpeedDetectTask();
            delayDetectTask = new DelayDetectTask();
            speedDetectTask.execute();
            delayDetectTask.execute();
        }
    }

    /**
     * 转化为统一单位
     */
    private static double convertSpeed(int speed)
    {
        // Multiplies by 8, divides by 1024, rounds to two decimals and clamps to [0.01, 2].
        // Example: 128 gives 1024/1024 = 1.00; 100 gives 0.78125, which rounds to 0.78; 300 gives
        // 2.34, capped to 2; 0 gives 0.01.
        speed = speed * 8;
        double i = speed / (1024.0);
        i = Math.round(i * 100);
        i = i / 100;
        LogUtil.debugLog("AutoWifiDetectActivity", "convertSpeed: " + i);
        // The clamps assign the exact literals 2 and 0.01, which callers compare with ==. Callers
        // show ">" or "<" in these cases.
        i = i > 2 ? 2 : i;
        i = i < 0.01 ? 0.01 : i;

        return i;
    }

    /**
     * wifi速度测试类
     */
    final class SpeedDetectTask extends HikAsyncTask
    {
        @Override
        protected void onProgressUpdate(Object[] progresses)
        {
            Integer progress[] = (Integer[]) progresses;
            double i = convertSpeed(progress[0]);
            if (i == 2)
            {
                speedText.setText(">" + String.format("%.2f", i));
            }
            else if (i == 0.01)
            {
                speedText.setText("<" + String.format("%.2f", i));
            }
            else
            {
                speedText.setText(String.format("%.2f", i));
            }
        }

        @Override
        protected void onCancelled()
        {
            // Shows the same error state and restart button as timeoutTask, and stops the timeout
            // and the spinner.
            if (isCancelled())
            {
                LogUtil.debugLog("AutoWifiDetectActivity", "Cancel Speed Detect");
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorIv.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutTask);
                rotationAnimator.end();
            }
        }

        @Override
        protected void onPreExecute()
        {
            detectPlaceText.setVisibility(View.GONE);
            detectButton.setVisibility(View.GONE);
            retryDetectButton.setVisibility(View.GONE);
            normalDetectButton.setVisibility(View.GONE);
            testingText.setVisibility(View.VISIBLE);
            autoLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Object[] params)
        {
            return measureSpeed();
        }

        @Override
        protected void onPostExecute(Object results)
        {
            Integer speed = (Integer) results;

            // Null comes from the exception path of measureSpeed.
            if (speed == null)
            {
                detectImageTesting.setVisibility(View.GONE);
                detectImage.setVisibility(View.GONE);
                autoLayout.setVisibility(View.GONE);
                testingText.setVisibility(View.GONE);
                detectButton.setVisibility(View.VISIBLE);
                detectButton.setText(R.string.test_restart);
                connectErrorIv.setVisibility(View.VISIBLE);
                connectErrorText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(timeoutTask);
                rotationAnimator.end();
            }
            else
            {
                // Stored before the check, so a -100 failure stays in speedResult.
                speedResult = speed;
                // -100 is the value onConnectFail writes; any value below -99 counts as a failure.
                if (speedResult < -99)
                {
                    detectImageTesting.setVisibility(View.GONE);
                    detectImage.setVisibility(View.GONE);
                    autoLayout.setVisibility(View.GONE);
                    testingText.setVisibility(View.GONE);
                    detectButton.setVisibility(View.VISIBLE);
                    detectButton.setText(R.string.test_restart);
                    connectErrorIv.setVisibility(View.VISIBLE);
                    connectErrorText.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(timeoutTask);
                    rotationAnimator.end();
                }
                else
                {
                    // The delay task has already finished, so this is the second completion. The
                    // spinner is ended here and the combined grade is shown.
                    if (detectFinished)
                    {
                        rotationAnimator.end();
                        showDetectResult();
                    }
                    double i = convertSpeed(speed);
                    if (i == 2)
                    {
                        speedText.setText(">" + String.format("%.2f", i));
                    }
                    else if (i == 0.01)
                    {
                        speedText.setText("<" + String.format("%.2f", i));
                    }
                    else
                    {
                        speedText.setText(String.format("%.2f", i));
                    }
                    // Set last, so a delay task that finishes later sees true and performs the
                    // grading.
                    detectFinished = true;
                }
            }
        }

        /**
         * 测量速度 连接失败时返回-100
         */
        private Integer measureSpeed()
        {
            try
            {
                // Both tasks connect to the resolved host on port 5001.
                String server = ConnectionDetector.resolveHost(serverAddress);
                NetUtil netTest = new NetUtil(server, 5001);
                // A one-element array lets the anonymous listener write back a result. It stays 0
                // if neither onFinish nor onConnectFail has written to it when startSeedTest
                // returns.
                final int[] result = new int[1];
                netTest.startSeedTest(15, new NetUtil.onSpeedListener()
                {
                    @Override
                    public void onSpeed(int speed, int time)
                    {
                        LogUtil.debugLog("AutoWifiDetectActivity", "OnSpeedDetect");
                        // Passes the interim speed and time to onProgressUpdate on the UI side.
                        SpeedDetectTask.this.publishProgress(new Integer[]{speed, time});
                    }

                    @Override
                    public void onFinish(int speed)
                    {
                        LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectOnFinish");
                        result[0] = speed;
                    }

                    @Override
                    public void onConnectFail()
                    {
                        LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectError");
                        // A failed connection stops both measurements, since no grade can be
                        // computed without speed.
                        SpeedDetectTask.this.cancel(true);
                        delayDetectTask.cancel(true);
                        result[0] = -100;
                    }

                });

                return result[0];
            }
            catch (Exception e)
            {
                LogUtil.debugLog("AutoWifiDetectActivity", "SpeedDetectException");
                e.printStackTrace();
                // An exception cancels both tasks and returns null, which onPostExecute treats as
                // an error.
                this.cancel(true);
                delayDetectTask.cancel(true);
            }
            return null;
        }
    }

    /**
     * 延时监测类
     */
    final class DelayDetectTask extends HikAsyncTask
    {
        /**
         * No view setup is needed here; SpeedDetectTask.onPreExecute prepares the shared views.
         */
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onProgressUpdate(Object[] progresses)
        {
            // Each value is one round's ping average, truncated to int in measureDelay.
            Integer progress[] = (Integer[]) progresses;
            LogUtil.debugLog("AutoWifiDetectActivity", "Delay Progress Detect: " + progress[0]);
            delayText.setText(String.valueOf(progress[0]));
        }

        @Override
        protected void onCancelled()
        {
            // Only logs. The error screen comes from the timeout, from
            // SpeedDetectTask.onCancelled, or from onPostExecute's null branch.
            if (isCancelled())
            {
                LogUtil.debugLog("AutoWifiDetectActivity", "Cancel Delay Detect");
            }
        }

        @Override
        protected Integer doInBackground(Object[] params)
        {
            return measureDelay();
        }

        @Override
        protected void onPostExecute(Object results)
        {
            Integer delay = (Integer) results;
            // Null comes from an exception in measureDelay. Calling timeoutTask.run also cancels
            // the speed task and ends the spinner.
            if (delay == null)
            {
                // A failed measurement shows the same error state as the timeout.
                timeoutTask.run();
                return;
            }
            delayResult = delay;
            // The speed task finished first, so this completion grades the run.
            if (detectFinished)
            {
                showDetectResult();
            }
            LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Post: " + delay);
            delayText.setText(String.valueOf(delay));
            detectFinished = true;
        }

        /**
         * Runs three rounds of ping(5) and returns the integer mean of the per-round averages, or
         * null on any exception.
         */
        private Integer measureDelay()
        {
            try
            {
                LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Start: " + System.currentTimeMillis());
                String server = ConnectionDetector.resolveHost(serverAddress);
                NetUtil netTest = new NetUtil(server, 5001);
                // 三次测量的平均延时
                int averageDelay = 0;
                for (int i = 0; i < 3; i++)
                {
                    LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect Start: " + i + " : " + System.currentTimeMillis());
                    NetUtil.NetStatus status = netTest.ping(5);
                    // The cast truncates the running sum after each addition. Example: averages
                    // 40.7, 55.2 and 61.9 give 40, then 95, then 156.
                    averageDelay = (int) (averageDelay + status.avg);
                    // The live display shows each round's own average truncated to int, such as
                    // 40, 55 and 61 in that example.
                    this.publishProgress(new Integer[]{(int) status.avg});
                    LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect End: " + i + " : " + System.currentTimeMillis());
                }
                LogUtil.debugLog("AutoWifiDetectActivity", "Delay Detect End: " + System.currentTimeMillis());

                // Integer division: 156 / 3 gives 52, and a sum of 157 would also give 52.
                return averageDelay / 3;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
    }

}
