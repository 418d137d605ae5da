/*
 * Drives a device's panoramic strip: it shows a cached, downloaded or freshly stitched panorama in
 * a wide draggable layout, lets the user tap it to aim the camera, and lets them drag detector
 * badges onto it to mark their positions. The constructor binds the views, shows a cached bitmap
 * or downloads the stored one, and fetches the detector list in parallel. Generation goes
 * PanoramicInitTask progress, then level pictures, then stitching off the main thread, then
 * caching, display and upload. Stitching and download both end in the centering animation, whose
 * end calls initLayoutView to rebuild detector badges from mDetectorInfos. Those badges are either
 * placed on the image (a saved "x,y" fraction) or queued in the layout's leave list below it.
 */
package com.oblatix.realplay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.oblatix.R;
import com.oblatix.widget.realplay.HikImageView;
import com.oblatix.widget.realplay.VDHLayout;
import com.hik.dcp.CombineBitmap;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.DetectorInfo;
import com.videogo.restful.model.devicemgr.DetectorInfoResp;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.restful.model.devicemgr.PicInfo;
import com.videogo.restful.model.devicemgr.UploadPanoramicResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.DetectorListRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.MarkCoordinateRequest;
import rx.Observable;
import unnamed.PtzOperationRequest;
import unnamed.RestfulUtils;
import com.bumptech.glide.request.transition.Transition;
import unnamed.UploadPanoramicPicRequest;
import unnamed.VideoGoApi;
import unnamed.AppSettings;
import unnamed.WeakContextHandler;

/**
 * Listens for its own text-view clicks, the progress view's start request, tap and drag callbacks
 * from the VDHLayout, and raw touches on the panorama image; every callback updates the same
 * shared view and detector state.
 */
public class PtzOverViewHelper implements View.OnClickListener, HikImageView.OnStartListener, VDHLayout.OnVdhClickListener,View.OnTouchListener{

    private static final String TAG = "PtzOverViewHelper";
    /**
     * Milliseconds used both for the centering animation and for how long the tap popup stays
     * before it is dismissed.
     */
    private static final int LAST_TIME = 500;
    private VdhPopupWindow mVdhPopupWindow;
    /**
     * Pending auto-dismiss task for the tap popup; kept so a new tap can cancel the old timer
     * before posting a fresh one.
     */
    private VdhRunnable mVdhRunnable;
    /**
     * Detector list from the last successful fetch; null until the request returns, and each
     * entry's ptzPos decides whether its badge sits on the image or in the leave list.
     */
    private List<DetectorInfo> mDetectorInfos;//探测器列表
    /**
     * Fallback height for the linkage guide overlay, used when the panorama image has not been
     * laid out yet (height 0).
     */
    private static final int DETECTOR_TIP_HEIGHT_DP = 113;
    public static final int DETECTOR_LIST_HEIGHT_DP = 80;
    private WeakContextHandler vdHandler;

    {
        // Handler that only posts the popup auto-dismiss runnable; onDestory clears it.
        vdHandler = new WeakContextHandler(this.mContext){
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @BindView(R.id.vdhl_layout)
    VDHLayout mVdhLayout;//父布局
    @BindView(R.id.loading_failure_ly)
    View mLoadFailureLy;//加载失败布局
    @BindView(R.id.process_image)
    HikImageView mProcessImage;//点击开始全景曝光的进度
    @BindView(R.id.ptz_loading_ly)
    View mPtzLoadingLy;//图片加载中布局
    @BindView(R.id.loading_tv)
    View mLoadingTv;//加载中布局
    @BindView(R.id.detector_tip_1)
    View mDetectorTipView1;//点击探测器文字提示
    @BindView(R.id.vdhl_image)
    ImageView mVdhlImage;//探测器背景图
    @BindView(R.id.detector_vdhl_layout)
    View mDetectorVdhLayout;//探测器布局背景图+头像布局
    @BindView(R.id.detector_tip_2)
    View mDetectorTipView;//探测器提示布局
    @BindView(R.id.no_detector_tip)
    TextView noDetectorTip;//没有探测器或者连接完毕提示布局
    @BindView(R.id.detector_tip_image)
    ImageView detectorTipImage;//首次加载的图片提示
    @BindView(R.id.detector_link_tip)
    TextView detectorLinkTip;//探测器联动 提示
    @BindView(R.id.panoriamic_tip)
    TextView panoriamicTip;
    @BindView(R.id.detector_linkage_tip)
    TextView detectorLinkageTip;
    @BindView(R.id.reload_btn)
    Button reloadBtn;
    @BindView(R.id.reload_generate_btn)
    Button reloadGenerateBtn;

    /**
     * Reset and detector-link text views come from the caller instead of ButterKnife, so their
     * listeners are set by hand in the constructor.
     */
    TextView mResetTv;
    TextView mDetectorLinkTv;

    private DeviceInfoEx mDeviceInfo;
    /**
     * Detector badges this helper added to mVdhLayout, kept so clearView can remove exactly those
     * views before a rebuild.
     */
    private List<View> mViewList = new ArrayList<>();
    private PanoriamicManager mPanoriamicManager;
    private int mScreenWidth;
    private Context mContext;
    private RequestBuilder<Bitmap> mImageRequestBuilder;
    /**
     * Static counter shared by every instance, so generated badge ids stay unique across helpers.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Needs bound views before anything else, so ButterKnife.bind runs before any listener or
     * layout change; a null context falls back to the application context so resource and Glide
     * calls still work.
     */
    public PtzOverViewHelper(Context context, View rootView, TextView tvReset, TextView tvDetectorLink, DeviceInfoEx deviceInfo) {
        mContext = context;
        mResetTv = tvReset;
        mDetectorLinkTv = tvDetectorLink;
        mDeviceInfo = deviceInfo;
        if (mContext == null) {
            mContext = AppSettings.getInstance().application;
        }
        ButterKnife.bind(this, rootView);
        mResetTv.setOnClickListener(this);
        mDetectorLinkTv.setOnClickListener(this);
        mProcessImage.setOnStartListener(this);
        mVdhlImage.setOnTouchListener(this);
        mVdhLayout.setOnVdhClickListener(this);
        // Every tip view is stretched to the screen width, while the image and its parent are
        // fixed at 3360 by 288 until a real bitmap arrives and its width replaces 3360.
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        LogUtil.debugLog(TAG, "mScreenWidth:" + mScreenWidth);
        mDetectorTipView.getLayoutParams().width = mScreenWidth;
        noDetectorTip.getLayoutParams().width = mScreenWidth;
        detectorLinkTip.getLayoutParams().width = mScreenWidth;
        panoriamicTip.getLayoutParams().width = mScreenWidth;
        mProcessImage.getLayoutParams().width = mScreenWidth;
        detectorLinkageTip.getLayoutParams().width = mScreenWidth;
        mVdhlImage.getLayoutParams().width = 3360;
        mVdhlImage.getLayoutParams().height = 288;
        mVdhLayout.getLayoutParams().width = 3360;

        // Measuring with UNSPECIFIED specs gives the layout measured sizes before its first real
        // layout pass.
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mVdhLayout.measure(widthMeasureSpec, heightMeasureSpec);
        mPanoriamicManager = new PanoriamicManager();
        initDetectorTip();
        // Shared Glide builder for bitmaps, with one drawable as both placeholder and error image.
        mImageRequestBuilder = Glide.with(mContext).asBitmap()
                .apply(new RequestOptions().placeholder(R.drawable.chat_expression).error(R.drawable.chat_expression));

        //优先从本地获取图片
        if (Utils.isEmpty(deviceInfo.panoramicPicUrl)) {
            // No stored URL means no panorama exists yet, so the progress view is put back into
            // its generate prompt state.
            failPanoriamicInfo();
        } else {
            // The cached file is looked up by device serial plus current URL, and a miss falls
            // back to downloading that URL.
            Bitmap bitmap = mPanoriamicManager.getBitmap(deviceInfo.getDeviceSerial(), deviceInfo.panoramicPicUrl);
            if (bitmap != null) {
                combineBitmap(bitmap);
            } else {
                getLevelPicUrl();
            }
        }
        // Runs in parallel with the image load; the link button appears only once both the
        // detectors and the panorama are present.
        getDetectorInfo(deviceInfo.getDeviceSerial());
    }

    /**
     * 获取梯度图片地址
     */
    private void getLevelPicUrl() {
            // Hides the controls and shows the loading state while the stored panorama downloads;
            // also used by the reload button after a failure.
            mResetTv.setVisibility(View.INVISIBLE);
            mDetectorLinkTv.setVisibility(View.INVISIBLE);
            mDetectorVdhLayout.setVisibility(View.GONE);
            mPtzLoadingLy.setVisibility(View.VISIBLE);
            mLoadingTv.setVisibility(View.VISIBLE);
            mLoadFailureLy.setVisibility(View.GONE);
            // On success the bitmap is cached under the current URL, so the constructor's cache
            // lookup hits next time.
            mImageRequestBuilder.load(mDeviceInfo.panoramicPicUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mResetTv.setVisibility(View.VISIBLE);
                    // The detector link button is only shown when the detector list has already
                    // arrived and is non-empty; otherwise getDetectorInfo shows it later.
                    if(mDetectorInfos!=null&&mDetectorInfos.size()>0){
                        mDetectorLinkTv.setVisibility(View.VISIBLE);
                    }
                    mDetectorVdhLayout.setVisibility(View.VISIBLE);
                    mPtzLoadingLy.setVisibility(View.GONE);
                    mLoadFailureLy.setVisibility(View.GONE);
                    mPanoriamicManager.saveBitmap(resource,mDeviceInfo.getDeviceSerial(),mDeviceInfo.panoramicPicUrl);
                    mProcessImage.setGenerate(true);
                    mVdhLayout.setDrag(true);
                    mProcessImage.setProgress(mProcessImage.getMax());
                    mProcessImage.setVisibility(View.GONE);
                    // Integer division picks the scale type: with the default 3360 by 288 size,
                    // 3360 / 288 truncates to 11 and selects FIT_XY; above 11 crops, below 11 fits
                    // centered; a zero height skips the choice.
                    int height = mVdhlImage.getMeasuredHeight();
                    int width = mVdhlImage.getMeasuredWidth();
                    if (height != 0) {
                        if (width / height > 11) {
                            mVdhlImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (width / height == 11) {
                            mVdhlImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            mVdhlImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                    mVdhlImage.setImageBitmap(resource);
                    // Both the image and its parent take the bitmap's own width, which the
                    // centering animation and every later offset use.
                    mVdhlImage.getLayoutParams().width = resource.getWidth();
                    mVdhLayout.getLayoutParams().width = resource.getWidth();
                    startVdhLayoutAnimation();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure the strip is hidden and the failure layout with its reload button
                    // is shown in place of the loading text.
                    super.onLoadFailed(errorDrawable);
                    mDetectorVdhLayout.setVisibility(View.GONE);
                    mPtzLoadingLy.setVisibility(View.VISIBLE);
                    mLoadingTv.setVisibility(View.GONE);
                    mLoadFailureLy.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Shows a bitmap that is already decoded (cached or just stitched), with the same scale rule
     * and centering as the download path, but it reads laid-out sizes in place of measured ones.
     */
    private void combineBitmap(Bitmap combineBitmap) {
            mProcessImage.setGenerate(true);
            mVdhLayout.setDrag(true);
            LogUtil.debugLog(TAG, "combineBitmap 宽高：" + combineBitmap.getWidth() + "*" + combineBitmap.getHeight() + "    " + mVdhlImage.getMeasuredWidth());
            mProcessImage.setProgress(mProcessImage.getMax());
            mProcessImage.setVisibility(View.GONE);
            int height = mVdhlImage.getHeight();
            int width = mVdhlImage.getWidth();
            if (height != 0) {
                if (width / height > 11) {
                    mVdhlImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (width / height == 11) {
                    mVdhlImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    mVdhlImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            mVdhlImage.setImageBitmap(combineBitmap);
            mVdhlImage.getLayoutParams().width = combineBitmap.getWidth();
            mVdhLayout.getLayoutParams().width = combineBitmap.getWidth();
            startVdhLayoutAnimation();
            // Reset and link buttons appear only after the image is set; the link button also
            // needs a non-empty detector list.
            mResetTv.setVisibility(View.VISIBLE);
            if(mDetectorInfos!=null&&mDetectorInfos.size()>0){
                mDetectorLinkTv.setVisibility(View.VISIBLE);
            }
    }

    /**
     * Slides the strip left so its middle is on screen, disabling reset and drag until the slide
     * ends, because both rely on the final position.
     */
    private void startVdhLayoutAnimation() {
        mResetTv.setEnabled(false);
        mVdhLayout.setDrag(false);
        LogUtil.debugLog(TAG,"startVdhLayoutAnimation 宽高："+ mVdhlImage.getWidth()+"*"+mVdhlImage.getHeight());
        // Offset is half the overflow: for a 3360 px strip on a 1080 px screen, (3360 - 1080) / 2
        // = 1140 px to the left.
        final int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
        LogUtil.debugLog(TAG,"startVdhLayoutAnimation width:"+mVdhLayout.getLayoutParams().width+", offsetValue:"+offsetValue);
        TranslateAnimation animation = new TranslateAnimation(0, -offsetValue, 0, 0);
        animation.setDuration(LAST_TIME);
        // Starting the slide also closes the detector panel, so badges don't show during the move.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                onDetectorLinkageClick(false);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation only moves pixels, so it is cleared and the real layout and
                // leftMargin are shifted by the same offset; otherwise the strip would snap back
                // or taps would land at the old position.
                mVdhLayout.clearAnimation();
                animation.cancel();
                mResetTv.setEnabled(true);
                mVdhLayout.setDrag(true);
                int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
                mVdhLayout.layout(mVdhLayout.getLeft() - offsetValue, mVdhLayout.getTop(), mVdhLayout.getRight() - offsetValue, mVdhLayout.getBottom());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVdhLayout.getLayoutParams();
                params.leftMargin = -offsetValue;
                mVdhLayout.invalidate();
                // One-shot global flag: the panorama tip is shown after the first centering and
                // the flag is then cleared.
                if ((boolean) GlobalVariable.VDH_CLICK.get()) {
                    panoriamicTip.setVisibility(View.VISIBLE);
                    GlobalVariable.VDH_CLICK.set(false);
                }
                // Badges are rebuilt only after the final position is set, because their margins
                // depend on the image's laid-out size.
                initLayoutView();
            }
        });
        mVdhLayout.startAnimation(animation);
    }

    /**
     * Starts generation on the device and mirrors its progress into the progress view; any failure
     * shows a toast and returns to the generate prompt.
     */
    private void getPanoramicInfo(final String deviceSerial) {
        new PanoramicInitTask(mDeviceInfo, new PanoramicInitTask.OnPanoramicStatusListener() {
            @Override
            public void onPanoramicInfoFailure(String deviceSerial, int failureType) {
                Utils.showErrorToast(mContext, failureType);
                failPanoriamicInfo();
            }
            @Override
            public void onPanoramicInfoProgress(int progress) {
                mProcessImage.setProgress(progress);
                mProcessImage.setText(mContext.getString(R.string.update_progress,String.valueOf(progress)));
            }
            @Override
            public void onPanoramicSuccess(PanoramicInfo info) {
                // Progress is held at 99 while the level pictures download and stitch, and only
                // the finished stitch takes it to the maximum.
                int progress = 99;
                mProcessImage.setProgress(progress);
                mProcessImage.setText(mContext.getString(R.string.update_progress,progress+""));
                Observable<Bitmap[]> observable = BitmapUtils.loadPicBitmaps(mContext,mDeviceInfo,info.getLevelPics());
                observable = (Observable<Bitmap[]>) Utils.observableTransformer().call(observable);
                observable.subscribe(new Subscriber<Bitmap[]>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof VideoGoNetSDKException) {
                            ((VideoGoNetSDKException) e).getResultDes();
                            Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                        } else {
                            Utils.showToast(mContext, R.string.panoriamic_generate_fail);
                        }
                        failPanoriamicInfo();
                    }
                    @Override
                    public void onNext(Bitmap[] bitmaps) {
                        // Stitching goes to handleCombineBitmaps with the serial given to this
                        // method.
                        handleCombineBitmaps(deviceSerial, bitmaps);
                    }
                });
            }
        }).execute();
    }

    /**
     * Stitches the level pictures on an IO thread and delivers the result on the main thread,
     * where it is uploaded and displayed.
     */
    private void handleCombineBitmaps(final String deviceSerial, final Bitmap[] bitmaps) {
        Observable<Bitmap> bitmapObject = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap combineBitmap = null;
                try {
                    // Running out of memory while stitching is sent to onError, which shows the
                    // failure toast, instead of crashing the worker.
                    combineBitmap = CombineBitmap.combineBitmap(bitmaps, 0);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    subscriber.onError(error);
                    return;
                }
                // Cached under the URL held before upload; uploadPanoramicPic renames this file
                // once the server returns the new URL.
                mPanoriamicManager.saveBitmap(combineBitmap,deviceSerial,mDeviceInfo.panoramicPicUrl);
                subscriber.onNext(combineBitmap);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        bitmapObject.subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Utils.showToast(mContext, R.string.panoriamic_generate_fail);
                failPanoriamicInfo();
            }

            @Override
            public void onNext(Bitmap combineBitmap) {
                LogUtil.debugLog(TAG, "handleCombineBitmaps uploadPanoramicPic:" + deviceSerial);
                //上传全景图到云端
                uploadPanoramicPic(deviceSerial);
                // Upload is only started here; display does not wait for it.
                combineBitmap(combineBitmap);
            }
        });
        // Fetches detectors if the first request never delivered a list.
        if(mDetectorInfos == null) {
            getDetectorInfo(mDeviceInfo.getDeviceSerial());
        }
    }

    /**
     * Uploads the cached stitched file on an IO thread; errors are only logged, leaving the local
     * file and old URL as they are.
     */
    private void uploadPanoramicPic(final String deviceSerial) {
        Observable<PicInfo> bitmapObject = Observable.create(new Observable.OnSubscribe<PicInfo>() {
            @Override
            public void call(Subscriber<? super PicInfo> subscriber) {
                try {
                    VideoGoApi api = VideoGoApi.getInstance();
                    String subSerial = deviceSerial;
                    // Reads the file saved by handleCombineBitmaps, so this must run after that
                    // save, under the same pre-upload URL.
                    File file = new File(mPanoriamicManager.getFilePath(deviceSerial, mDeviceInfo.panoramicPicUrl));
                    UploadPanoramicPicRequest request = new UploadPanoramicPicRequest(api, subSerial, file);
                    String url = "/api/panoramic/devices/pics/upload";
                    UploadPanoramicResp response = new UploadPanoramicResp();
                    // A server failure arrives as VideoGoNetSDKException and is passed to onError.
                    PicInfo picInfo = (PicInfo) RestfulUtils.postRequest(request, url, response, true);
                    subscriber.onNext(picInfo);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        bitmapObject.subscribe(new Subscriber<PicInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(PicInfo info) {
                LogUtil.infoLog(TAG, "uploadPanoramicPic complete:" + info.getPicUrl());
                // Cache file is renamed before the URL field changes, because the rename needs the
                // old URL to find the file.
                mPanoriamicManager.renameBitmapFile(deviceSerial,mDeviceInfo.panoramicPicUrl,info.getPicUrl());
                mDeviceInfo.panoramicPicUrl = info.getPicUrl();
            }
        });
    }

    @Override
    public void onStartListener() {
        // Logs a stat event, then starts generation when the progress view asks for it.
        HikStat.onEvent(HikAction.ACTION_REAL_generate_panorama);
        startPanoriamicInfo();
    }

    /**
     * Clears the current panorama and detector panel, puts the strip back at its unshifted
     * position, and requests a new panorama.
     */
    private void startPanoriamicInfo(){
        onDetectorLinkageClick(false);
        mResetTv.setVisibility(View.INVISIBLE);
        mDetectorLinkTv.setVisibility(View.INVISIBLE);
        mDetectorVdhLayout.setVisibility(View.VISIBLE);
        // Dragging is off until combineBitmap or the download path turns it back on.
        mVdhLayout.setDrag(false);
        mLoadFailureLy.setVisibility(View.GONE);
        mVdhlImage.setImageBitmap(null);
        mProcessImage.resetBackgroundColor();
        mProcessImage.setProgress(0);
        mProcessImage.setText(mContext.getString(R.string.update_progress, "0"));
        mProcessImage.setGenerate(true);
        mProcessImage.setVisibility(View.VISIBLE);
        // Undoes the centering shift by laying out at left 0 and zeroing leftMargin, so the next
        // centering starts from the same base.
        mVdhLayout.layout(0, mVdhLayout.getTop(), mVdhLayout.getRight() - mVdhLayout.getLeft(), mVdhLayout.getBottom());
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mVdhLayout.getLayoutParams();
        param.leftMargin = 0;
        mVdhLayout.invalidate();
        getPanoramicInfo(mDeviceInfo.getDeviceSerial());
    }

    /**
     * Resets the progress view to its prompt text with generation off, and hides reset.
     */
    private void failPanoriamicInfo(){
        mResetTv.setVisibility(View.INVISIBLE);
        mProcessImage.setGenerate(false);
        mProcessImage.setProgress(0);
        mProcessImage.setText(mContext.getString(R.string.over_view_tip));
    }

    @Override
    public void onVdhClickListener(float dx, float dy, float x, float y, boolean canAdd) {
        // While the linkage guide image is up, any tap only dismisses it and shows the link tip,
        // so the camera is not moved.
        if (detectorTipImage.getVisibility() == View.VISIBLE) {
            detectorTipImage.setVisibility(View.GONE);
            detectorLinkageTip.setVisibility(View.GONE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.VISIBLE);
            return;
        }
        // Only taps the layout allows trigger the popup and camera move.
        if (canAdd) {
            if (mVdhPopupWindow != null) {
                mVdhPopupWindow.dismiss();
                mVdhPopupWindow = null;
            }
            if(mVdhRunnable != null) {
                vdHandler.removeCallbacks(mVdhRunnable);
            }
            // Popup y is the tap y plus the layout's window top; x subtracts the same
            // half-overflow used for centering.
            int[] location = new int[2];
            mVdhLayout.getLocationInWindow(location);
            final int offsetValue = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2;
            mVdhPopupWindow = new VdhPopupWindow(mContext,mVdhLayout,x-offsetValue, location[1] + y);
            //自动消失
            vdHandler.postDelayed(mVdhRunnable = new VdhRunnable(), LAST_TIME);
            // Dividing by the image size gives fractions of the panorama: a tap at dx 1680 on a
            // 3360 px image gives 0.5.
            float coordinateX = dx/ mVdhlImage.getWidth();
            float coordinateY = dy/ mVdhlImage.getHeight();
            LogUtil.infoLog("PtzOverViewHelper","坐标："+String.format(Locale.CHINA, "%.6f", coordinateX)+"*"+String.format(Locale.CHINA, "%.6f", coordinateY));
            Observable<Void> bitmapObject = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        VideoGoApi api = VideoGoApi.getInstance();
                        String subSerial = mDeviceInfo.getDeviceSerial();
                        // Locale.CHINA fixes '.' as the decimal separator with six places, so the
                        // request text does not depend on the device locale.
                        String x = String.format(Locale.CHINA, "%.6f", coordinateX);
                        String y = String.format(Locale.CHINA, "%.6f", coordinateY);
                        PtzOperationRequest request = new PtzOperationRequest(api, subSerial ,x,y);
                        // The boolean result is unboxed but not used; the subscriber just
                        // completes and only errors reach the user.
                        String url = "/api/panoramic/devices/operation";
                        BooleanResponse response = new BooleanResponse();
                        ((Boolean) RestfulUtils.post(request, url, response)).booleanValue();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            bitmapObject.subscribe(new rx.Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // Only SDK errors show a toast; other errors are only printed.
                    if (e instanceof VideoGoNetSDKException) {
                        ((VideoGoNetSDKException) e).getResultDes();
                        Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                    }
                }

                @Override
                public void onNext(Void aVoid) {

                }
            });

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch on the image hides the panorama tip and, if shown, the linkage guide.
        if (panoriamicTip.getVisibility() == View.VISIBLE) {
            panoriamicTip.setVisibility(View.GONE);
        }
        if (detectorTipImage.getVisibility() == View.VISIBLE) {
            detectorTipImage.setVisibility(View.GONE);
            detectorLinkageTip.setVisibility(View.GONE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.VISIBLE);
            // Returning false leaves the event to other handlers, so a touch that dismisses the
            // guide can still drag.
            return false;
        }
        return false;
    }

    @Override
    public void onVdhDragListener(View view, float dx, float dy, float x, float y, boolean canAdd) {
        // When a badge leaves the queue, every queued badge with a higher position moves left by
        // the dragged badge's width to close the gap.
        if (canAdd) {
            List<View> viewList = mVdhLayout.getLeaveList();
            if (viewList.size() == 0) {
                addDetectorTip(mContext.getString(R.string.detector_link_complete));
            }
            for (int i = 0; i < viewList.size(); i++) {
                DetectorLayout detectorLayout = (DetectorLayout) viewList.get(i);
                // Positions come from PanoriamicTag, the badge's index in mDetectorInfos, so queue
                // order follows list order.
                if (((PanoriamicTag) view.getTag()).position < ((PanoriamicTag) detectorLayout.getTag()).position) {
                    int left = detectorLayout.getLeft() - view.getMeasuredWidth();
                    int right = detectorLayout.getRight() - view.getMeasuredWidth();
                    LogUtil.debugLog(TAG, "onVdhDragListener 位置:" + left +"-"+detectorLayout.getTop()+"-"+right+"-"+detectorLayout.getBottom());
                    detectorLayout.layout(left, detectorLayout.getTop(), right, detectorLayout.getBottom());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
                    params.leftMargin = left;
                    detectorLayout.invalidate();
                }
            }
        }
        // Badge center as a fraction of the image: dx 100 plus half width 40, over an image width
        // of 3360, gives about 0.041667.
        DetectorInfo detectorInfo = ((PanoriamicTag) view.getTag()).mDetectorInfo;
        float relativeX = (dx + ((DetectorLayout) view).measureHalfWidth()) / mVdhlImage.getWidth();
        float relativeY = (dy + ((DetectorLayout) view).measureHalfHeight()) / mVdhlImage.getHeight();
        LogUtil.debugLog(TAG, "探测器相对坐标:" + (relativeX) + "*" + (relativeY) + "         " + dx + "*" + dy);
        // Mark type 1 saves the position on the server, and its success shows a toast.
        markCoordinate(mDeviceInfo.getDeviceSerial(), detectorInfo.getDetectorSubSerial(), String.format(Locale.CHINA, "%.6f", relativeX), String.format(Locale.CHINA, "%.6f", relativeY), 1);
        detectorInfo.setPtzPos(String.format(Locale.CHINA, "%.6f", relativeX) + "," + String.format(Locale.CHINA, "%.6f", relativeY));
        // The local ptzPos is set first, so this call places the badge by the same fraction sent
        // to the server.
        setDetectorLayoutMargins((DetectorLayout) view);
    }

    @Override
    public void onVdhDragCancelListener(View view) {
        // A badge going back to the queue means linking is no longer complete, so the completion
        // tip is cleared.
        addDetectorTip("");
        // The queue starts at the half-overflow offset less the queue's own scroll, so it lines up
        // with the visible part of the strip.
        int leftOffset = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2 - mVdhLayout.getLeaveListScrollX();
        List<View> viewList = mVdhLayout.getLeaveList();
        // A single-item queue puts the badge at the queue start.
        if (viewList.size() == 1) {
            int top = getLeaveViewTop(view);
            view.layout(leftOffset, top, leftOffset + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            RelativeLayout.LayoutParams leaveLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            leaveLayoutParams.leftMargin = leftOffset;
            leaveLayoutParams.topMargin = top;
            view.invalidate();
        } else {
            // Otherwise badges after it move right by its width, and offsetValue adds up the
            // widths of badges before it to find its slot.
            int offsetValue = 0;
            for (int i = 0; i < viewList.size(); i++) {
                DetectorLayout detectorLayout = (DetectorLayout) viewList.get(i);
                if (((PanoriamicTag) view.getTag()).position < ((PanoriamicTag) detectorLayout.getTag()).position) {
                    int left = detectorLayout.getLeft() + view.getMeasuredWidth();
                    int right = detectorLayout.getRight() + view.getMeasuredWidth();
                    LogUtil.debugLog(TAG, "onVdhDragCancelListener 位置:" + left +"-"+detectorLayout.getTop()+"-"+right+"-"+detectorLayout.getBottom());
                    detectorLayout.layout(left, detectorLayout.getTop(), right, detectorLayout.getBottom());
                    RelativeLayout.LayoutParams detectorLayoutParams = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
                    detectorLayoutParams.leftMargin = left;
                    detectorLayout.invalidate();
                } else {
                    if (((PanoriamicTag) view.getTag()).position > ((PanoriamicTag) detectorLayout.getTag()).position) {
                        offsetValue += detectorLayout.getMeasuredWidth();
                    }
                }
            }
            //计算相邻数据距离
            int top = getLeaveViewTop(view);
            // Position 0 has no predecessors, so it goes to the queue start.
            if (((PanoriamicTag) view.getTag()).position == 0) {
                view.layout(leftOffset, top, leftOffset + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                RelativeLayout.LayoutParams leaveLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                leaveLayoutParams.leftMargin = leftOffset;
                leaveLayoutParams.topMargin = top;
                view.invalidate();
            } else {
                // For example, with predecessors 60 and 70 px wide and a leftOffset of 1140, the
                // badge's left edge is 1270.
                view.layout(leftOffset + offsetValue, top, leftOffset + offsetValue + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                RelativeLayout.LayoutParams leaveLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                leaveLayoutParams.leftMargin = leftOffset + offsetValue;
                leaveLayoutParams.topMargin = top;
                view.invalidate();
            }
        }

        // Mark type 2 with null coordinates clears the server mark, and the local position is
        // emptied to match.
        DetectorInfo detectorInfo = ((PanoriamicTag) view.getTag()).mDetectorInfo;
        markCoordinate(mDeviceInfo.getDeviceSerial(), detectorInfo.getDetectorSubSerial(), null, null, 2);
        detectorInfo.setPtzPos("");
    }

    /**
     * Sends one coordinate-mark request on an IO thread; callers use type 1 to set, 2 to clear one
     * detector and 3 with null detector to clear all for the device.
     */
    private void markCoordinate(final String deviceSerial,final String detectorSubSerial,final String x, final String y,final int markType) {
        LogUtil.debugLog(TAG, "detectorDrag:" + x + "*" + y);
        Observable<Void> bitmapObject = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    VideoGoApi api = VideoGoApi.getInstance();
                    String subSerial = deviceSerial;
                    MarkCoordinateRequest request = new MarkCoordinateRequest(api, subSerial, detectorSubSerial, x, y ,markType);
                    String url = "/api/panoramic/devices/ptz/coordinate/mark";
                    BooleanResponse response = new BooleanResponse();
                    ((Boolean) RestfulUtils.post(request, url, response)).booleanValue();
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        bitmapObject.subscribe(new rx.Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) e).getResultDes();
                    Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                }
            }

            @Override
            public void onNext(Void aVoid) {
                // Only setting a position shows a success toast; clearing and reset are silent.
                if(markType == 1) {
                    Utils.showToast(mContext, R.string.detector_link_success);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.reload_btn, R.id.reload_generate_btn})
    public void onClick(View view) {
        // Dispatch goes by view id.
        switch (view.getId()) {
            case R.id.reset_tv:
                // Reset and linkage only act when dragging is enabled, which is false during
                // animations and generation.
                if (mVdhLayout.isDrag()) {
                    mVdhLayout.setFirstLayout(true);
                    resetDialog();
                }
                break;
            case R.id.detector_linkage_tv:
                if (mVdhLayout.isDrag()) {
                    HikStat.onEvent(HikAction.ACTION_REAL_detector_linkage);
                    detectorTipImage.setVisibility(View.GONE);
                    detectorLinkageTip.setVisibility(View.GONE);
                    mVdhLayout.setFirstLayout(false);
                    // The link button toggles the panel: it opens when the first tip view is not
                    // visible and closes otherwise.
                    onDetectorLinkageClick(!(mDetectorTipView1.getVisibility() == View.VISIBLE));
                }
                break;
            case R.id.reload_btn:
                getLevelPicUrl();
                break;
            // Regenerate clears every local detector position, rebuilds the badges into the queue,
            // clears server marks with type 3 and restarts generation.
            case R.id.reload_generate_btn:
                mDetectorTipView.setVisibility(View.INVISIBLE);
                mDetectorTipView1.setVisibility(View.INVISIBLE);
                setDetectorLinkTv(true);
                if(mDetectorInfos != null) {
                    for(DetectorInfo info : mDetectorInfos) {
                        info.setPtzPos("");
                    }
                    initLayoutView();
                }
                // Marks are cleared on the server in parallel with generation.
                markCoordinate(mDeviceInfo.getDeviceSerial(), null, null, null,3);
                startPanoriamicInfo();
                break;
        }
    }

    /**
     * Posted by onVdhClickListener to close the tap popup after LAST_TIME; a no-op if it was
     * already closed.
     */
    class VdhRunnable implements Runnable {
        @Override
        public void run() {
            if (mVdhPopupWindow != null) {
                mVdhPopupWindow.dismiss();
                mVdhPopupWindow = null;
            }
        }
    }

    /**
     * Attached as each badge's tag, linking the view to its list index and detector record; the
     * index sets queue order and the record receives ptzPos changes.
     */
    public class PanoriamicTag {
        public int position;
        public DetectorInfo mDetectorInfo;

        public PanoriamicTag(int position, DetectorInfo detectorInfo) {
            this.position = position;
            this.mDetectorInfo = detectorInfo;
        }
    }

    /**
     * 探测器联动功能
     *
     * @param isShowDetector 是否显示探测器弹框
     */
    private void onDetectorLinkageClick(boolean isShowDetector) {
        // Closing disables badge drag and hides every queued badge and tip; opening reverses this.
        if (!isShowDetector) {
            mVdhLayout.setDetectorDrag(false);
            mDetectorTipView.setVisibility(View.INVISIBLE);
            mDetectorTipView1.setVisibility(View.INVISIBLE);
            setDetectorLinkTv(true);
            List<View> leaveList = mVdhLayout.getLeaveList();
            for (View view : leaveList) {
                view.setVisibility(View.INVISIBLE);
            }
            noDetectorTip.setVisibility(View.INVISIBLE);
            panoriamicTip.setVisibility(View.GONE);
            detectorLinkTip.setVisibility(View.GONE);
        } else {
            mVdhLayout.setDetectorDrag(true);
            mDetectorTipView.setVisibility(View.VISIBLE);
            mDetectorTipView1.setVisibility(View.VISIBLE);
            setDetectorLinkTv(false);
            for (View view : mVdhLayout.getLeaveList()) {
                view.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(noDetectorTip.getText())){
                noDetectorTip.setVisibility(View.VISIBLE);
            }
            // The linkage guide is shown once per global flag and only when queued badges exist;
            // otherwise the link tip is shown.
            if (mVdhLayout.getLeaveList().size() > 0&& (boolean) GlobalVariable.VDH_GUIDE.get()) {
                detectorTipImage.setVisibility(View.VISIBLE);
                // The guide overlay matches the image height, or 113 dp before layout.
                detectorLinkageTip.getLayoutParams().height = mVdhlImage.getHeight() > 0 ? mVdhlImage.getHeight() : Utils.dip2px(mContext, DETECTOR_TIP_HEIGHT_DP);
                detectorLinkageTip.setVisibility(View.VISIBLE);
                GlobalVariable.VDH_GUIDE.set(false);
                panoriamicTip.setVisibility(View.GONE);
                detectorLinkTip.setVisibility(View.GONE);
            } else {
                panoriamicTip.setVisibility(View.GONE);
                detectorLinkTip.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation, then does the same reset as the regenerate button and also clears the
     * no-detector tip.
     */
    private void resetDialog(){
        AlertDialog resetDialog = new AlertDialog.Builder(mContext)
                .setMessage(R.string.reset_panoriamic_tip)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HikStat.onEvent(HikAction.ACTION_REAL_reset);
                        // Positions are cleared and badges rebuilt before the server clear and
                        // regeneration, so the view matches the empty marks.
                        if(mDetectorInfos != null) {
                            for(DetectorInfo info : mDetectorInfos) {
                                info.setPtzPos("");
                            }
                            initLayoutView();
                        }
                        addDetectorTip("");
                        markCoordinate(mDeviceInfo.getDeviceSerial(), null, null, null,3);
                        startPanoriamicInfo();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                }).create();
        resetDialog.show();
    }
    
    /**
     * Removes only the badges this helper added, leaving the layout's own children alone.
     */
    private void clearView() {
        int size = mViewList.size();
        for (int i = 0; i < size; i++) {
            mVdhLayout.removeView(mViewList.get(i));
        }
        mViewList.clear();
    }

    /**
     * Measures with unconstrained specs so badge and label sizes are known before layout, which
     * the margin math needs.
     */
    private void measure(View view) {
        final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * True shows the down arrow (panel closed) and false shows the up arrow (panel open).
     */
    private void setDetectorLinkTv(boolean isShowDetector) {
        Drawable drawable = isShowDetector ? mContext.getResources().getDrawable(R.drawable.playback_more_down) : mContext.getResources().getDrawable(R.drawable.playback_more_up);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mDetectorLinkTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Starting state: panel closed, drag off, and reset, link and tip hidden until a panorama and
     * detectors exist.
     */
    private void initDetectorTip() {
        mDetectorTipView1.setVisibility(View.INVISIBLE);
        mDetectorTipView.setVisibility(View.INVISIBLE);
        setDetectorLinkTv(true);
        mVdhLayout.setDetectorDrag(false);
        mResetTv.setVisibility(View.INVISIBLE);
        mDetectorLinkTv.setVisibility(View.INVISIBLE);
        noDetectorTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the tip text but shows it only when it is non-empty and the panel is open; an empty
     * string hides it.
     */
    private void addDetectorTip(String tip) {
        noDetectorTip.setText(tip);
        // The stored text lets the panel-open path show the tip later.
        noDetectorTip.setVisibility(!TextUtils.isEmpty(tip) && mDetectorTipView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rebuilds every badge from mDetectorInfos: an empty or missing list only shows the
     * no-detector tip and leaves existing badges in place.
     */
    private void initLayoutView() {
        if(mDetectorInfos == null||mDetectorInfos.size()==0){
            addDetectorTip(mContext.getString(R.string.no_detector_tip));
            return;
        }
        // Old badges are removed from the view tree and from the layout's own lists before new
        // ones are added, so repeated calls don't stack duplicates.
        int size = mDetectorInfos.size();
        clearView();
        mVdhLayout.clear();
        for (int i = 0; i < size; i++) {
            DetectorLayout detectorLayout = new DetectorLayout(mContext);
            detectorLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            detectorLayout.setVisibility(mDetectorTipView1.getVisibility());
            // Tag position is the list index, so badge order stays stable across rebuilds.
            detectorLayout.setTag(new PanoriamicTag(i, mDetectorInfos.get(i)));
            detectorLayout.setId(generateViewId());
            // The label uses the location when set, otherwise the detector type name.
            if(Utils.isEmpty(mDetectorInfos.get(i).getLocation())) {
                detectorLayout.setDetectorName(mDetectorInfos.get(i).getDetectorTypeZh());
            } else {
                detectorLayout.setDetectorName(mDetectorInfos.get(i).getLocation());
            }

            mViewList.add(detectorLayout);
            mVdhLayout.addView(detectorLayout);
            // A saved ptzPos puts the badge on the image as draggable; an empty one puts it in the
            // queue.
            if (!Utils.isEmpty(mDetectorInfos.get(i).getPtzPos())) {
                mVdhLayout.addDragView(detectorLayout);
            } else {
                mVdhLayout.addLeaveList(detectorLayout);
            }

            // Only detectors with an enum type get an icon, measurement and margins; others keep
            // default layout params.
            if (mDetectorInfos.get(i) != null && mDetectorInfos.get(i).getEnumType() != null) {
                detectorLayout.setDetectorDrawable(mContext.getResources().getDrawable(mDetectorInfos.get(i).getEnumType().getDrawableResId()));
                measure(detectorLayout.getDetectorTv());
                measure(detectorLayout);
                setDetectorLayoutMargins(detectorLayout);
            }

        }
        // With no queued badges left, the completion tip is set.
        mVdhLayout.setDetectorList(mViewList);
        if (mVdhLayout.getLeaveList().size() == 0) {
            addDetectorTip(mContext.getString(R.string.detector_link_complete));
        } else {
            addDetectorTip("");
        }
    }

    /**
     * Centers the badge body in the 80 dp queue strip, then lifts it by the label height: 240 px
     * strip, 200 px badge, 60 px label gives (240 - 140) / 2 - 60 = -10.
     */
    private int getLeaveViewTop(View view) {
        int top = (Utils.dip2px(mContext, DETECTOR_LIST_HEIGHT_DP) - (view.getMeasuredHeight() - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight())) / 2;
        top = top - ((DetectorLayout) view).getDetectorTv().getMeasuredHeight();
        return top;
    }

    /**
     * Queue x: half-overflow minus queue scroll, plus the width of each queued badge with a lower
     * position.
     */
    private int getLeaveViewLeft(View view) {
        int left = (mVdhLayout.getLayoutParams().width - mScreenWidth) / 2 - mVdhLayout.getLeaveListScrollX();
        List<View> viewList = mVdhLayout.getLeaveList();
        for (int i = 0; i < viewList.size(); i++) {
            if (((PanoriamicTag) view.getTag()).position > ((PanoriamicTag) viewList.get(i).getTag()).position) {
                left += viewList.get(i).getMeasuredWidth();
            }
        }
        return left;
    }

    /**
     * Turns a saved fraction into margins on the image, or places the badge in the queue when
     * nothing is saved.
     */
    private void setDetectorLayoutMargins(DetectorLayout detectorLayout) {
        PanoriamicTag tag = (PanoriamicTag) detectorLayout.getTag();
        DetectorInfo detectorInfo = tag.mDetectorInfo;
        RelativeLayout.LayoutParams detectorParams = (RelativeLayout.LayoutParams) detectorLayout.getLayoutParams();
        // ptzPos has the form "x,y", as written by onVdhDragListener.
        if (!Utils.isEmpty(detectorInfo.getPtzPos())) {
            String[] strings = detectorInfo.getPtzPos().split(",");
            // The fraction is scaled by the image size and shifted so the badge center lands on
            // it: 0.5 on 3360 px with half width 40 gives 1640; y also adds the image top and
            // lifts by the label height.
            int posX = (int) (Math.abs(Float.valueOf(strings[0])) * mVdhlImage.getWidth()) - detectorLayout.measureHalfWidth();
            int posY = (int) (Math.abs(Float.valueOf(strings[1])) * mVdhlImage.getHeight() + mVdhlImage.getTop() - detectorLayout.getDetectorTv().getMeasuredHeight() - detectorLayout.measureHalfHeight());
            LogUtil.debugLog(TAG, tag.position + " 初始化坐标:" + posX + ":" + posY);
            detectorParams.leftMargin = posX;
            detectorParams.topMargin = posY;
            detectorLayout.invalidate();
            if (detectorLayout.getVisibility() != View.VISIBLE) {
                detectorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Unplaced badges keep their visibility, which follows the panel state.
            detectorParams.leftMargin = getLeaveViewLeft(detectorLayout);
            detectorParams.topMargin = getLeaveViewTop(detectorLayout);
            LogUtil.debugLog(TAG, tag.position + " 坐标:" + detectorParams.leftMargin + ":" + detectorParams.topMargin);
            detectorLayout.invalidate();
        }
    }

    /**
     * Lock-free counter: reads the value, computes the next, and retries if another thread changed
     * it first.
     */
    private int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            int newValue = result + 1;
            // Ids stay between 1 and 0x00FFFFFF and wrap to 1, so 0 is never returned.
            if (newValue > 0x00FFFFFF)
                newValue = 1; // Roll over to 1, not 0.
            // The value read is only returned if this thread wins the compare-and-set, so two
            // callers never get the same id.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Fetches the device's detectors on an IO thread and rebuilds the badges on the main thread;
     * errors keep the previous list.
     */
    private void getDetectorInfo(final String deviceSerial) {
        Observable<List<DetectorInfo>> bitmapObject = Observable.create(new Observable.OnSubscribe<List<DetectorInfo>>() {
            @Override
            public void call(Subscriber<? super List<DetectorInfo>> subscriber) {
                try {
                    VideoGoApi api = VideoGoApi.getInstance();
                    String subSerial = deviceSerial;
                    // The response is cast to the detector list and may be null, which
                    // initLayoutView treats as no detectors.
                    List<DetectorInfo> infos = (List<DetectorInfo>) RestfulUtils.post(new DetectorListRequest(api, subSerial), "/api/detectors/byIpc",new DetectorInfoResp());
                    subscriber.onNext(infos);
                    subscriber.onCompleted();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        bitmapObject.subscribe(new rx.Subscriber<List<DetectorInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (e instanceof VideoGoNetSDKException) {
                    ((VideoGoNetSDKException) e).getResultDes();
                    Utils.showErrorToast(mContext, ((VideoGoNetSDKException) e).getErrorCode());
                }
            }

            @Override
            public void onNext(List<DetectorInfo> detectorInfos) {
                // The list is replaced, not merged; the next initLayoutView uses the new list.
                mDetectorInfos = detectorInfos;
                // The link button appears only if a panorama is already shown, judged by the reset
                // button being visible, and detectors exist.
                if(mResetTv.getVisibility()==View.VISIBLE&&mDetectorInfos!=null&&mDetectorInfos.size()>0){
                    mDetectorLinkTv.setVisibility(View.VISIBLE);
                }
                initLayoutView();
                LogUtil.debugLog(TAG,"getDetectorInfo mDetectorInfos:"+(mDetectorInfos==null?0:mDetectorInfos.size()));
            }
        });
    }

    /**
     * Removes pending popup dismissals so none run after the owner is gone.
     */
    public void onDestory(){
        vdHandler.removeCallbacksAndMessages(null);
    }
}
