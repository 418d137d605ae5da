package com.videogo.add.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Scans a QR code with the camera (ZXing's decoder on the preview frames). A device label's code
 * starts the search for that device; a screen that started this one for a result gets the text
 * back instead, as {"result": text} in the "result" extra. "Enter manually" opens the serial
 * number search.
 */
public class CaptureActivity extends RootActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final Pattern SERIAL = Pattern.compile("[A-Za-z0-9]{9}");
    private static final Pattern VERIFY_CODE = Pattern.compile("[A-Z]{6}");

    private Camera camera;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean handled;

    /**
     * The fields of a device label's code: serial number, verify code and model, or null when the
     * text holds no serial number. The fields stand on separate lines (CR and/or LF); the serial
     * is the first line of 9 letters or digits, the verify code the first later line of 6 capital
     * letters, the model the first later line with a '-'. A code of just the serial works too.
     */
    public static String[] parseDeviceCode(String text) {
        if (text == null) {
            return null;
        }
        String serial = null;
        String verifyCode = null;
        String type = null;
        for (String line : text.split("[\\r\\n]+")) {
            String field = line.trim();
            if (field.isEmpty()) {
                continue;
            }
            if (serial == null) {
                if (SERIAL.matcher(field).matches()) {
                    serial = field.toUpperCase();
                }
            } else if (verifyCode == null && VERIFY_CODE.matcher(field).matches()) {
                verifyCode = field;
            } else if (type == null && field.indexOf('-') > 0) {
                type = field;
            }
        }
        return serial == null ? null : new String[]{serial, verifyCode, type};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.scan_device_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.manual_input_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startSeriesNumSearchManual(CaptureActivity.this);
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        closeCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // No camera (or no permission): the manual entry stays available.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled || camera == null) {
            return;
        }
        String text = null;
        try {
            Camera.Size size = cam.getParameters().getPreviewSize();
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (Exception e) {
            // No code in this frame.
        } finally {
            reader.reset();
        }
        if (text != null) {
            handleDecode(text);
        } else {
            cam.setOneShotPreviewCallback(this);
        }
    }

    /** Acts on the text of a scanned code. */
    public void handleDecode(String text) {
        handled = true;
        if (getCallingActivity() != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("result", text);
            } catch (JSONException e) {
                // A String value always fits.
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("result", json.toString()));
            finish();
            return;
        }
        String[] fields = parseDeviceCode(text);
        if (fields == null) {
            showToast(R.string.serial_number_error);
            handled = false;
            if (camera != null) {
                camera.setOneShotPreviewCallback(this);
            }
            return;
        }
        ActivityUtil.startSeriesNumSearch(this, fields[0], fields[1], null, fields[2]);
        finish();
    }
}
