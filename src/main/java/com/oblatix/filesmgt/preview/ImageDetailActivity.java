/*
 * Shows a swipeable gallery of saved pictures and recordings and plays the selected recording in
 * place, with optional fisheye correction drawn across up to four surfaces. The item list and
 * starting index come from a parcel file in the app's files directory, and the gallery adapter
 * renders each item. The play, pause, seek, download, delete and share controls all act on the
 * selected position. Each start creates a new PlaybackControl; pool threads wait for surfaces to
 * exist and then post to a weak-context handler, so player setup and UI updates run on the main
 * thread. mIsFinished, mPauseFlag and the player's status and ready flags are read across many
 * methods, so each state change sets them together.
 */
package com.oblatix.filesmgt.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.widget.ImageShareDialog;
import com.oblatix.widget.ImageShareDialog.ShareClickListener;
import com.oblatix.widget.ImageShareDialog.ShareInfo;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.videogo.accountmgt.UserInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.fileplay.PlaybackControl;
import com.videogo.filesmgt.Image;
import com.videogo.main.AppManager;
import com.videogo.main.RootActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.FileProvider7;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.schedulers.Schedulers;

import unnamed.ActivityStack;
import rx.functions.Func0;
import unnamed.FecPlayerController;
import com.bumptech.glide.Glide;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Observer;
import unnamed.UserManager;
import unnamed.WeakContextHandler;

public class ImageDetailActivity extends RootActivity implements
        Handler.Callback, SurfaceHolder.Callback, View.OnClickListener, PlaybackControl.PlaybackMessageListener {

    private static final String TAG = "ImageDetailActivity";

    /**
     * Request code that onActivityResult checks before refreshing the adapter and the controls for
     * the selected item.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Screen size starts from the display metrics in initData. The gallery's layout listener later
     * replaces it with the visible window frame, and onConfigurationChanged refreshes it again on
     * rotation.
     */
    private int mScreenHeight = 0;

    private int mScreenWidth = 0;

    /**
     * Starts as an estimate of 25 dp, rounded up; at density 3.0 that is 75 px. It is replaced by
     * the real top of the visible frame once layout runs.
     */
    private int mStatusBarHeight = 0;

    /**
     * Height divided by width for the playback surface. The default 9/16 gives 0.5625. It is
     * replaced by the thumbnail's ratio, by video size-change messages, and by 1.0 for fisheye
     * files.
     */
    private float mVideoRatio = 9f / 16f;

    /**
     * 0 until startPlayback sets it to 1. hideView, showView and onBackPressed branch on it to
     * decide whether the time bar and the player are involved.
     */
    private int mImageMode = 0;

    /**
     * Position of the current item. It is read from the parcel file, may be overridden by the
     * intent extra, and is updated by gallery selection and by deleteFile.
     */
    private int mSelectIndex = 0;

    /**
     * True while the title bar and control bars are hidden. onViewClick flips it on each tap.
     */
    private boolean mIsHide = false;

    private TitleBar mTitleBar = null;

    private View mView = null;

    private SurfaceView mPlaybackSurfaceView = null;

    private static final int DEBUG_FEC = 0;
    private static final String DEBUG_FILE_PATH = "/mnt/sdcard/fish.mp4";

    /**
     * Values of mFecPlayMode, which is chosen from the file path. 0 means a normal file, and the
     * fisheye button is hidden then.
     */
    private static final int FEC_PLAY_MODE_FISHEYE = 1;     //鱼眼
    private static final int FEC_PLAY_MODE_HORIZ = 2;       //水平

    private SurfaceHolder mSurfaceHolder = null;
    private LinearLayout mFecPlayLayout = null;
    private LinearLayout mFecSurfaceLayout1 = null;
    private LinearLayout mFecSurfaceLayout2 = null;
    /**
     * The four correction surfaces. The holders array stays null at an index until that surface is
     * created and goes back to null when it is destroyed, which is what isFecSurfaceViewCreated
     * polls.
     */
    private SurfaceView[] mFecSurfaceViews = new SurfaceView[4];
    private SurfaceHolder[] mFecSurfaceHolders = new SurfaceHolder[4];

    private View mPlaybackTimeCtrlBar = null;
    private TextView mPlaybackPlayTimeTv = null;
    private TextView mPlaybackTotleTimeTv = null;
    private SeekBar mPlaybackTimeBar = null;
    private ImageButton mFecPlayBtn;

    /**
     * The timer reports progress every 500 ms while playing. The total stays -1 until
     * openFilePlayer reads the duration, and the timer clamps reported play time to it.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private long mFileTotleTime = -1;

    private FrameLayout mPictureLayout = null;
    private ZoomGallery mPictureGallery = null;

    private View mPublicCtrlBar = null;
    private ImageButton mDownloadBtn = null;
    private ImageButton mPlayBtn = null;
    private ImageButton mPauseBtn = null;
    private ImageButton mDeleteBtn = null;
    private ImageButton mShareMicroBtn = null;

    /**
     * Messages built by the sendMessage overloads are delivered through this handler to
     * handleMessage, so work started on pool or timer threads ends up on the handler's thread.
     */
    private WeakContextHandler mMessageHandler = null;
    private PreviewGalleryAdapter mGalleryAdapter = null;
    /**
     * Replaced with a new instance on every startPlayback; null until the first recording is
     * played.
     */
    private PlaybackControl mPlayback = null;
    private ArrayList<Image> mImagesPathArrayList = null;
    /**
     * True only after a successful pause. onPlayBtnClick uses it to choose between resuming the
     * existing player and starting a fresh one.
     */
    private boolean mPauseFlag = false;
    /**
     * -1 means no correction. The onClick mapping uses 0 for four views, 1 for the 180 panorama, 2
     * or 3 for the 360 panorama, and 8 for the horizontal fisheye view.
     */
    private int mFecCorrectType = -1;
    /**
     * The ceiling button selects 3 and the well button selects 1. The 180 panorama is only offered
     * for 3.
     */
    private int mFecPlaceType = 3;
    /**
     * True whenever nothing is playing; startPlayback sets it to false. The surface-wait loops
     * also stop on it, so setting it to true ends a pending wait.
     */
    private boolean mIsFinished = true;
    private ImageShareDialog shareDialog;
    /**
     * Values of ShareInfo.shareType. The share dialog listener switches on them.
     */
    private static final int SHARE_TYPE_FACEBOOK = 1;
    private static final int SHARE_TYPE_YOUTUBE = 2;
    private static final int SHARE_TYPE_GOOGLE = 3;

    private UserInfo mUserInfo = null;
    private String mPassword;

    /**
     * Paths of files removed in this session. onClose returns them to the caller.
     */
    private List<String> deleteFiles = new ArrayList<String>();
    private ScreenBroadcastReceiver screenBroadcastReceiver;
    private View extraView;

    /**
     * PLAYBACK_ codes come mostly from player callbacks in onPlaybackMessage; the MSG_ codes below
     * are posted by this activity itself. All of them are dispatched in handleMessage.
     */
    private static final int PLAYBACK_FILE_SUCCESS = 0;
    private static final int PLAYBACK_FILE_FAILED = 1;
    private static final int PLAYBACK_PAUSE_FAILED = 2;
    private static final int PLAYBACK_FILE_FINISHED = 3;
    private static final int PLAYBACK_NO_ON_PLAY = 4;
    private static final int PLAYBACK_FILE_TOTAL_TIME = 5;
    private static final int PLAYBACK_CAPTURE_FAILED = 6;
    private static final int PLAYBACK_AUDIO_START_FAILED = 7;
    private static final int PLAYBACK_AUDIO_STOP_FAILED = 8;
    private static final int PLAYBACK_SDCARD_UNUSABLE = 9;
    private static final int PLAYBACK_HIDE_IMAGE = 10;
    private static final int PLAYBACK_SIZE_CHANGED = 11;
    private static final int PLAYBACK_FILE_DOWNLOAD = 12;

    private static final int MSG_FILE_TOTLE_TIME = 100;
    private static final int MSG_UPDATE_PLAY_TIME = 101;
    private static final int MSG_CHECK_PLAY_TIME = 102;
    private static final int MSG_OPEN_FILE_PLAY = 103;

    /**
     * These references are non-null only while the correction popup is open;
     * closeFecPlayPopupWindow resets them to null. setFecPlaceSelected returns early when they are
     * null.
     */
    private PopupWindow mFecPlayPopupWindow = null;
    private ImageView mCeilingBtnIv = null;
    private ImageView mWellBtnIv = null;
    private LinearLayout mPanorama180Btn = null;
    private LinearLayout mPanorama360Btn = null;
    private int mFecPlayMode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity by its local class name in the shared activity stack.
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
        setContentView(R.layout.image_detail_page);
        // initData must run before initViews, because the gallery adapter is built from the list
        // and index it loads.
        initData();

        initViews();

        // Consumes every touch on the time bar so taps on it do not fall through to the views
        // underneath and toggle the bars.
        mPlaybackTimeCtrlBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so a running playback is stopped before the result is
                // returned.
                onBackPressed();
            }
        });
    }

    private void initData() {
        // Created first so any sendMessage call made during the rest of setup has a handler to
        // post to.
        mMessageHandler = new WeakContextHandler(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeight = metric.heightPixels;
        LogUtil.debugLog(TAG, "initMemberParam mScreenWidth:" + mScreenWidth + ", mScreenHeight:" + mScreenHeight);
        float density = getResources().getDisplayMetrics().density;
        mStatusBarHeight = (int) Math.ceil(25 * density);
        LogUtil.debugLog(TAG, "initMemberParam mStatusBarHeight:" + mStatusBarHeight);

        // Taken from the shared user manager.
        mUserInfo = UserManager.getInstance().getUserInfo();

        // May also set mSelectIndex from the parcel file, so it runs before the intent extra is
        // read.
        mImagesPathArrayList = getImagesArrayList();

        screenBroadcastReceiver = new ScreenBroadcastReceiver();
        IntentFilter screenfilter = new IntentFilter();
        screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off broadcasts pause a playing recording. The receiver is unregistered in
        // onDestroy.
        this.registerReceiver(screenBroadcastReceiver, screenfilter);

        // The extra overrides the index only when present; otherwise the value from the parcel
        // file, or 0, is kept.
        mSelectIndex = getIntent().getIntExtra("mSelectIndex", mSelectIndex);
    }

    private void initViews() {
        initTitleBar();
        initPlaybackView();
        initControlBar();
        initPictureGallery();
    }

    private void initPlaybackView() {

        mView = findViewById(R.id.imagedetail_rl);
        extraView = findViewById(R.id.extra_view);

        mPlaybackSurfaceView = (SurfaceView) findViewById(R.id.imagedetail_playback_wnd_sv);
        // This activity is the main surface's callback. surfaceCreated records the holder only
        // once a playback exists.
        mPlaybackSurfaceView.getHolder().addCallback(this);
        mPlaybackSurfaceView.setOnClickListener(this);

        initFECViews();

        // Landscape goes fullscreen and hides the extra view while keeping its space. Portrait
        // removes the extra view and forces the status bar back.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            extraView.setVisibility(View.INVISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            extraView.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Sizes the plain and correction surfaces from mVideoRatio before any video is opened.
        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        mPlaybackTimeCtrlBar = findViewById(R.id.imagedetail_playtime_control_bar);
        mPlaybackPlayTimeTv = (TextView) findViewById(R.id.imagedetail_start_time_tv);
        mPlaybackTotleTimeTv = (TextView) findViewById(R.id.imagedetail_end_time_tv);
        mPlaybackTimeBar = (SeekBar) findViewById(R.id.imagedetail_play_time_sb);
        mPlaybackTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only while actively playing; while paused the ready flag is false, so
                // releasing the thumb does nothing.
                if (mPlayback != null && mPlayback.mPlayReady) {
                    LogUtil.debugLog(TAG, "onStopTrackingTouch progress:" + seekBar.getProgress());
                    PlaybackControl playback = mPlayback;
                    int progress = seekBar.getProgress();
                    // 1: system media player, 2: FEC player, otherwise the play SDK
                    switch (playback.mPlayerType) {
                        case 1:
                            playback.seekTo(progress);
                            break;
                        case 2:
                            if (playback.mFecPlayer != null) {
                                playback.mFecPlayer.setPlayProgress(progress);
                            }
                            break;
                        default:
                            // The play SDK seeks by frame. With progress 30 s, 750 total frames
                            // and a 60 s duration, the frame is 30*750/60+1 = 376. A duration of 0
                            // or less skips the seek.
                            if (playback.mPlayer != null && -1 != playback.mPlayerPort) {
                                int duration = (int) playback.getFileDuration();
                                if (duration > 0) {
                                    int totalFrames = playback.mPlayer.getFileTotalFrames(playback.mPlayerPort);
                                    int frameNum = progress * totalFrames / duration + 1;
                                    LogUtil.debugLog("PlaybackControl",
                                            "setPlayProgress totalFrames:" + totalFrames + ", frameNum:" + frameNum);
                                    if (!playback.mPlayer.setCurrentFrameNum(playback.mPlayerPort, frameNum)) {
                                        LogUtil.debugLog("PlaybackControl",
                                                "setCurrentFrameNum fail:320000" + playback.mPlayer.getLastError(playback.mPlayerPort));
                                    }
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    private void initFECViews() {
        mFecPlayLayout = (LinearLayout) findViewById(R.id.imagedetail_fec_wnd_ly);
        mFecSurfaceLayout1 = (LinearLayout) findViewById(R.id.imagedetail_fec_surface_ly1);
        mFecSurfaceLayout2 = (LinearLayout) findViewById(R.id.imagedetail_fec_surface_ly2);
        mFecSurfaceViews[0] = (SurfaceView) findViewById(R.id.fec_surfaceview0);
        mFecSurfaceViews[1] = (SurfaceView) findViewById(R.id.fec_surfaceview1);
        mFecSurfaceViews[2] = (SurfaceView) findViewById(R.id.fec_surfaceview2);
        mFecSurfaceViews[3] = (SurfaceView) findViewById(R.id.fec_surfaceview3);

        // Each surface gets its own callback and touch listener, both carrying its index, so the
        // renderer can tell the four views apart.
        for (int i = 0; i < mFecSurfaceViews.length; ++i) {
            mFecSurfaceViews[i].getHolder().addCallback(new FecSurfaceCallback(i));
            mFecSurfaceViews[i].setOnTouchListener(new FecOnTouchListener(i));
        }
    }

    class FecSurfaceCallback implements SurfaceHolder.Callback {
        int mIndex = 0;

        FecSurfaceCallback(int index) {
            // An index outside the holder array keeps the default 0.
            if (index < mFecSurfaceHolders.length) {
                mIndex = index;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept even when no renderer exists yet. onFecPlayBtnClick later hands
            // every stored holder to the renderer.
            mFecSurfaceHolders[mIndex] = holder;
            if (mPlayback != null && mPlayback.mFecRenderer != null) {
                mPlayback.mFecRenderer.setSurfaceHolder(mIndex, holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mPlayback != null && mPlayback.mFecRenderer != null) {
                mPlayback.mFecRenderer.setSurfaceSize(mIndex, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mFecSurfaceHolders[mIndex] = null;
            // Posting a zero play time resets the time label to 00:00:00 and the seek bar to 0.
            sendMessage(MSG_UPDATE_PLAY_TIME, 0);
            if (mPlayback != null && mPlayback.mFecRenderer != null) {
                mPlayback.mFecRenderer.setSurfaceHolder(mIndex, null);
            }
        }

    }

    class FecOnTouchListener implements OnTouchListener {
        /**
         * Where the finger went down, used on release to tell a tap from a drag.
         */
        PointF down = new PointF();
        int mPtzIndex = 0;

        FecOnTouchListener(int index) {
            mPtzIndex = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    down.x = event.getX();
                    down.y = event.getY();
                    // Down and move events go to the renderer with this surface's index, so
                    // dragging pans that view.
                    if (mPlayback != null && mPlayback.mFecRenderer != null) {
                        mPlayback.mFecRenderer.onTouchDown(mPtzIndex, event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mPlayback != null && mPlayback.mFecRenderer != null) {
                        mPlayback.mFecRenderer.onTouchMove(mPtzIndex, event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A release less than 10 px from the down point counts as a tap and toggles
                    // the bars. Returning true keeps the move and up events coming to this
                    // listener.
                    if (CustomTouchListener.distance(event, down) < 10) {
                        onViewClick();
                    }
                    break;
            }
            return true;
        }
    }

    private void initControlBar() {

        mPublicCtrlBar = findViewById(R.id.imagedetail_public_control_bar);
        mPublicCtrlBar.setOnClickListener(this);

        mDownloadBtn = (ImageButton) findViewById(R.id.imagedetail_download_btn);
        mDownloadBtn.setOnClickListener(this);

        mPlayBtn = (ImageButton) findViewById(R.id.imagedetail_play_btn);
        mPauseBtn = (ImageButton) findViewById(R.id.imagedetail_pause_btn);
        mDeleteBtn = (ImageButton) findViewById(R.id.imagedetail_delete_btn);
        mFecPlayBtn = (ImageButton) findViewById(R.id.imagedetail_fec_play_btn);
        // Disabled until playback succeeds. handleFilePlaySuccessMsg and a resume enable it; a
        // pause or a finish disable it again.
        mFecPlayBtn.setEnabled(false);
        mFecPlayBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);

        mShareMicroBtn = (ImageButton) findViewById(R.id.imagedetail_sharemicro_btn);
        mShareMicroBtn.setOnClickListener(this);
        // setCtrlVisiable hides the share button again on every selection, so it stays hidden as
        // set up here.
        mShareMicroBtn.setVisibility(View.GONE);
    }

    private void initPictureGallery() {
        mPictureLayout = (FrameLayout) findViewById(R.id.imagedetail_picture_layout);
        // Runs on every layout pass of the picture frame.
        mPictureLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // Returns early when the visible frame's top and bottom are unchanged, so the
                // adapter only re-lays out items after a real change such as the status bar
                // appearing or disappearing.
                if (rect.top == mStatusBarHeight && mScreenHeight == rect.bottom) {
                    return;
                }
                mStatusBarHeight = rect.top;
                mScreenHeight = rect.bottom;
                mScreenWidth = rect.right;
                if (null != mGalleryAdapter) {
                    mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);
                    mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
                    mGalleryAdapter.notifyDataSetChanged();
                    // Reapplies the hidden-thumbnail positions after the adapter refresh, so a
                    // playing item's thumbnail stays hidden.
                    sendMessage(PLAYBACK_HIDE_IMAGE);
                }
                LogUtil.debugLog(TAG, "initPictureGallery mStatusBarHeight:" + mStatusBarHeight);
            }
        });

        mPictureGallery = (ZoomGallery) findViewById(R.id.imagedetail_picture_gallery);
        // The adapter gets the same list instance that deleteFile removes entries from, which is
        // why each removal is followed by notifyDataSetChanged.
        mGalleryAdapter = new PreviewGalleryAdapter(this, mImagesPathArrayList);
        mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
        mGalleryAdapter.setStatusBarHeight(mStatusBarHeight);
        // The play overlay drawn on an item starts playback the same way the play button does.
        mGalleryAdapter.setPlayClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPlayBtnClick();
            }
        });
        mPictureGallery.setVerticalFadingEdgeEnabled(false);
        mPictureGallery.setHorizontalFadingEdgeEnabled(false);
        mPictureGallery.setAdapter(mGalleryAdapter);
        mPictureGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (mGalleryAdapter == null || mPictureGallery == null) {
                    return;
                }

                // mSelectIndex still holds the item being left. If that item is a recording that
                // is still playing, it is stopped before the new position is taken. A null item
                // counts as type 1.
                Image imageFile = mGalleryAdapter.getItem(mSelectIndex);
                int type = imageFile != null ? imageFile.type : 1;
                if (type == 1 && !mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }

                mSelectIndex = position;
                // A position outside the list leaves the controls as they were.
                if (mGalleryAdapter == null || mSelectIndex < 0 || mSelectIndex > (mGalleryAdapter.getCount() - 1)) {
                    return;
                }
                setCtrlEnable(position);
                setCtrlVisiable(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        };

        // The starting position comes from the parcel file or the intent. The control state for it
        // is applied directly here.
        mPictureGallery.setSelection(mSelectIndex);
        setCtrlEnable(mSelectIndex);
        setCtrlVisiable(mSelectIndex);
        // Taps on the gallery, the picture frame and the root layout all toggle the bars.
        mPictureGallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });

        mPictureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick();
            }
        });
    }

    private void onViewClick() {
        if (mIsHide) {
            // In playback mode, showView shows the time bar again only when the player is playing
            // or paused.
            showView(mImageMode);
            mIsHide = false;
        } else {
            hideView(mImageMode);
            mIsHide = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.infoLog(TAG, "onStop");

        // The adapter must already exist here. A missing item means there is nothing to pause.
        Image imageFile = mGalleryAdapter.getItem(mSelectIndex);
        if (imageFile == null) {
            return;
        }

        // Pausing sets mPauseFlag, and that is what lets onResume restart the correction renderer
        // later.
        if (imageFile.type == 1 && !mPauseFlag) {
            onPauseBtnClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only when a playback exists, is not ready, and was paused, which is the state a
        // pause in onStop leaves behind.
        if (mPlayback == null || mPlayback.mPlayReady || !mPauseFlag) {
            return;
        }

        if (mPlayback.mFecRenderer != null) {
            ThreadManager.getShortPool().execute(new Runnable() {
                public void run() {
                    // Polls every 50 ms on a pool thread until the surfaces needed by the current
                    // correction exist or playback has finished.
                    while (!isFecSurfaceViewCreated(mFecCorrectType) && !mIsFinished) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The state is checked again after the wait, because the user may have resumed
                    // or stopped playback in the meantime.
                    if (mPlayback != null && !mPlayback.mPlayReady && mPauseFlag && mPlayback.mFecRenderer != null) {
                        mPlayback.mFecRenderer.start();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (screenBroadcastReceiver != null) {
            // Matches the registration made in initData.
            this.unregisterReceiver(screenBroadcastReceiver);
        }

        // The progress timer is stopped before the player, so the timer no longer queries a player
        // that is being torn down.
        stopUpdatePlayTime();

        if (null != mPlayback) {
            try {
                mPlayback.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mGalleryAdapter != null) {
            mGalleryAdapter.notifyDataSetChanged();
        }

        if (mImagesPathArrayList != null) {
            // This list is the instance the adapter was built on; it is emptied and the field is
            // dropped.
            mImagesPathArrayList.clear();
            mImagesPathArrayList = null;
        }
    }

    private ArrayList<Image> getImagesArrayList() {

        ArrayList<Image> imagesList = new ArrayList<Image>();
        byte[] data = null;
        FileInputStream fs = null;
        ByteArrayOutputStream outStream = null;

        try {
            // The file holds a Parcel: an int start index followed by an ArrayList of Image. A
            // missing file, or one with no bytes, gives an empty list and leaves mSelectIndex
            // unchanged.
            File desFile = new File(getFilesDir() + "/bundle");

            outStream = new ByteArrayOutputStream();

            if (desFile.exists()) {

                fs = new FileInputStream(desFile);

                byte[] buf = new byte[4096];
                int len;
                // Copies the whole file into memory in 4096-byte chunks before unmarshalling.
                while ((len = fs.read(buf, 0, buf.length)) != -1) {
                    outStream.write(buf, 0, len);
                }

                data = outStream.toByteArray();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Read failures were only printed above, so data can be null here, and then the empty list
        // is returned.
        if (data != null && data.length > 0)
        {
            LogUtil.debugLog(TAG, "getImagesPath bundle data.length:" + data.length);
            Parcel parcelable = Parcel.obtain();
            parcelable.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before reading.
            parcelable.setDataPosition(0);
            mSelectIndex = parcelable.readInt();
            LogUtil.debugLog(TAG, "getImagesPath mSelectIndex:" + mSelectIndex);
            // Image's class loader is passed so the list elements can be rebuilt as Image objects.
            imagesList = parcelable.readArrayList(Image.class.getClassLoader());
            parcelable.recycle();
            LogUtil.debugLog(TAG, "getImagesPathArrayList imagesList.size:" + imagesList.size());
        }

        return imagesList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two placement buttons keep the current correction and pass closePopup as false,
            // so the popup stays open to show the new selection.
            case R.id.ceiling_btn:
                onFecPlayBtnClick(mFecCorrectType, 3, false);
                break;
            case R.id.well_btn:
                onFecPlayBtnClick(mFecCorrectType, 1, false);
                break;
            case R.id.fisheye_btn:
                // Plain fisheye means correction 8 in horizontal mode and -1 (none) otherwise.
                // Every view button closes the popup.
                onFecPlayBtnClick(mFecPlayMode == FEC_PLAY_MODE_HORIZ ? 8 : -1,
                        mFecPlaceType, true);
                break;
            case R.id.panorama_180_btn:
                onFecPlayBtnClick(1, mFecPlaceType, true);
                break;
            case R.id.panorama_360_btn:
                // The 360 panorama is correction 3 in horizontal mode and 2 otherwise.
                onFecPlayBtnClick(mFecPlayMode == FEC_PLAY_MODE_HORIZ ? 3 : 2,
                        mFecPlaceType, true);
                break;
            case R.id.ptz_4_btn:
                onFecPlayBtnClick(0, mFecPlaceType, true);
                break;
            case R.id.imagedetail_playback_wnd_sv:
                onSurfaceViewClick();
                break;
            case R.id.imagedetail_download_btn:
                onDownloadBtnClick();
                break;
            case R.id.imagedetail_play_btn:
                onPlayBtnClick();
                break;
            case R.id.imagedetail_pause_btn:
                onPauseBtnClick();
                break;
            case R.id.imagedetail_fec_play_btn:
                openFecPlayPopupWindow(mFecPlayBtn);
                break;
            case R.id.imagedetail_delete_btn:
                onDeleteBtnClick();
                break;
            case R.id.imagedetail_sharemicro_btn:
                // Skips opening the share dialog while the activity is finishing.
                if (isFinishing()) {
                    break;
                }
                shareTo();
                break;

        }
    }

    private void onDownloadBtnClick() {
        // Uses the gallery's own selected position rather than mSelectIndex.
        int index = mPictureGallery.selectedPosition;
        final Image image = mImagesPathArrayList.get(index);
        // Only type 1 items are saved. For other types nothing happens, and setCtrlEnable keeps
        // the button disabled for type 0.
        if (image.type == 1) {
            showWaitDialog(R.string.saving);
            ThreadManager.getLongPool().execute(new Runnable() {

                @Override
                public void run() {
                    // The copy goes to a YS folder on external storage as <name>.mp4 and runs on
                    // the long pool. The handler dismisses the wait dialog and picks the toast
                    // from whether a path or null comes back.
                    String path = Environment.getExternalStorageDirectory()
                            .getPath() + "/YS/" + image.name + ".mp4";
                    boolean bret = PlaybackControl.downloadVideo(image.filePath, path);
                    sendMessage(PLAYBACK_FILE_DOWNLOAD, (bret ? path : null));
                }
            });
        }
    }

    private void onFecPlayBtnClick(int correctType, int placeType, boolean closePopup) {

        // Correction changes apply only while actively playing. Otherwise the popup is just closed
        // when asked.
        if (mPlayback != null && mPlayback.mPlayReady) {

            mFecCorrectType = correctType;
            mFecPlaceType = placeType;
            // The popup and the surface size are refreshed first, because getVideoRatio depends on
            // mFecCorrectType.
            setFecPlaceSelected();
            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

            if (mFecCorrectType == -1) {
                if (mFecCorrectType == correctType && mFecPlaceType != placeType) {
                    return;
                }

                // No correction: the plain surface is shown and the four-view layout is removed.
                mPictureLayout.setVisibility(View.VISIBLE);
                mPlaybackSurfaceView.setVisibility(View.VISIBLE);
                mFecPlayLayout.setVisibility(View.GONE);
                mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
                // The renderer is stopped on a pool thread once the main surface holder exists, or
                // once playback has finished.
                ThreadManager.getShortPool().execute(new Runnable() {
                    public void run() {
                        while (mSurfaceHolder == null && !mIsFinished) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mPlayback != null && mPlayback.mFecRenderer != null) {
                            mPlayback.mFecRenderer.stop();
                        }
                    }
                });
            } else {
                // The 180 panorama is not offered with the well placement, so that pair is turned
                // into the 360 panorama, and the popup highlight moves with it.
                if (mFecCorrectType == 1
                        && mFecPlaceType == 1) {
                    mFecCorrectType = 2;
                    if (mPanorama180Btn != null) {
                        mPanorama180Btn.setSelected(false);
                    }
                    if (mPanorama360Btn != null) {
                        mPanorama360Btn.setSelected(true);
                    }
                }

                // The gallery is hidden but keeps its space while the correction views cover the
                // playback area.
                mPictureLayout.setVisibility(View.INVISIBLE);
                mFecPlayLayout.setVisibility(View.VISIBLE);
                mPlaybackSurfaceView.setVisibility(View.INVISIBLE);

                switch (mFecCorrectType) {
                    // Correction 0 shows all four surfaces in two rows. Every other listed type
                    // shows only the first surface, and the second row is removed.
                    case 0:
                        mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                        mFecSurfaceViews[1].setVisibility(View.VISIBLE);
                        mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                        mFecSurfaceViews[2].setVisibility(View.VISIBLE);
                        mFecSurfaceViews[3].setVisibility(View.VISIBLE);
                        mFecSurfaceLayout2.setVisibility(View.VISIBLE);
                        mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_4ptz_selector);
                        break;
                    case 1:
                        mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                        mFecSurfaceViews[1].setVisibility(View.GONE);
                        mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                        mFecSurfaceLayout2.setVisibility(View.GONE);
                        mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_180panorama_selector);
                        break;
                    case 2:
                    case 3:
                        mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                        mFecSurfaceViews[1].setVisibility(View.GONE);
                        mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                        mFecSurfaceLayout2.setVisibility(View.GONE);
                        mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_360panorama_selector);
                        break;
                    case 8:
                        mFecSurfaceViews[0].setVisibility(View.VISIBLE);
                        mFecSurfaceViews[1].setVisibility(View.GONE);
                        mFecSurfaceLayout1.setVisibility(View.VISIBLE);
                        mFecSurfaceLayout2.setVisibility(View.GONE);
                        mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
                        break;
                }
                ThreadManager.getShortPool().execute(new Runnable() {
                    public void run() {
                        // Waits until the holders that the chosen correction needs are created,
                        // polling every 50 ms, or until playback finishes.
                        while (!isFecSurfaceViewCreated(mFecCorrectType) && !mIsFinished) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mPlayback != null && mPlayback.mFecRenderer != null) {
                            // All four holders are passed, including null ones for hidden views,
                            // together with each view's current size. The correction is applied
                            // last, after the targets are set.
                            for (int i = 0; i < mFecSurfaceHolders.length; ++i) {
                                mPlayback.mFecRenderer.setSurfaceHolder(i, mFecSurfaceHolders[i]);
                                mPlayback.mFecRenderer.setSurfaceSize(i, mFecSurfaceViews[i].getWidth(), mFecSurfaceViews[i].getHeight());
                            }
                            mPlayback.mFecRenderer.setCorrection(mFecCorrectType, mFecPlaceType);
                        }
                    }
                });
            }

            if (closePopup) {
                closeFecPlayPopupWindow();
            }

        } else if (closePopup) {
            closeFecPlayPopupWindow();
        }
    }

    private void setFecPlaceSelected() {
        // Only works while the popup is open, because these references are null otherwise.
        if (mCeilingBtnIv == null || mWellBtnIv == null || mPanorama180Btn == null) {
            return;
        }

        // Placement 3 highlights the ceiling button and shows the 180 panorama; placement 1
        // highlights the well button and hides it. Any other value changes nothing.
        if (mFecPlaceType == 3) {
            mCeilingBtnIv.setSelected(true);
            mWellBtnIv.setSelected(false);
            mPanorama180Btn.setVisibility(View.VISIBLE);
        } else if (mFecPlaceType == 1){
            mWellBtnIv.setSelected(true);
            mCeilingBtnIv.setSelected(false);
            mPanorama180Btn.setVisibility(View.GONE);
        }
    }

    private boolean isFecSurfaceViewCreated(int correctType) {
        boolean ret = true;
        // Correction 0 needs all four holders, and 1, 2 and 8 need the first. Types not listed,
        // including -1 and 3, report true at once.
        switch (correctType) {
            case 0:
                if (mFecSurfaceHolders[0] == null
                        || mFecSurfaceHolders[1] == null
                        || mFecSurfaceHolders[2] == null
                        || mFecSurfaceHolders[3] == null) {
                    ret = false;
                }
                break;
            case 1:
            case 2:
            case 8:
                if (mFecSurfaceHolders[0] == null) {
                    ret = false;
                }
                break;
        }
        return ret;
    }

    private void onSurfaceViewClick() {
        // A tap on the plain playback surface toggles the bars only once a playback has been
        // created.
        if (null != mPlayback) {
            onViewClick();
        }
    }

    private void onDeleteBtnClick() {
        if (mGalleryAdapter == null) {
            return;
        }
        // The dialog text is chosen from the type of the item at mSelectIndex.
        Image imageFile = mGalleryAdapter.getItem(mSelectIndex);
        if (imageFile == null) {
            return;
        }
        final int type = imageFile.type;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.images_view_delete_dialog_title);
        if (type == 1) {
            builder.setMessage(R.string.iamges_detail_delete_video_file);
        } else {
            builder.setMessage(R.string.iamges_detail_delete_pic_file);
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A recording that is still playing is stopped before its files are removed.
                if (type == 1 && !mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }

                // deleteFile works on the gallery's selected position, not on mSelectIndex.
                deleteFile();
            }
        });
        builder.show();

    }

    /**
     * Status values as used here: 4 while playing, 3 once paused. The play SDK pauses with
     * pause(port, 1); on failure the status goes back to 4. If pausing throws, the failure is
     * reported and the buttons stay in the playing state.
     */
    private void onPauseBtnClick() {
        // Only a ready (actively playing) player can be paused; a second tap while paused is
        // ignored.
        if (null == mPlayback || !mPlayback.mPlayReady) {
            return;
        }
        try {
            PlaybackControl playback = mPlayback;
            // 1: system media player, 2: FEC player, otherwise the play SDK
            switch (playback.mPlayerType) {
                case 1:
                    // The media player and the correction player are only told to pause when their
                    // status is 4. Otherwise the call is skipped, but the state below is still
                    // changed.
                    if (playback.mMediaPlayer != null && playback.mPlayStatus == 4) {
                        try {
                            playback.mMediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            throw new InnerException("pauseMediaPlay error");
                        }
                    }
                    break;
                case 2:
                    if (playback.mFecPlayer != null && playback.mPlayStatus == 4) {
                        playback.mFecPlayer.pausePlayback();
                    }
                    break;
                default:
                    if (playback.mPlayer == null) {
                        LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                        throw new InnerException("mPlayer == null");
                    }
                    if (-1 == playback.mPlayerPort) {
                        LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                        throw new InnerException("mPlayerPort error");
                    }
                    // Argument 1 asks the SDK to pause; onPlayBtnClick resumes with 0.
                    if (!playback.mPlayer.pause(playback.mPlayerPort, 1)) {
                        playback.mPlayStatus = 4;
                        LogUtil.debugLog("PlaybackControl", "mPlayStatus = PLAYING_STATEUS;");
                        LogUtil.errorLog("PlaybackControl", "play sdk pause fail");
                        throw new PlaySDKException("play sdk pause fail",
                                playback.mPlayer.getLastError(playback.mPlayerPort) + 320000);
                    }
                    break;
            }
            // Reached only when no exception was thrown. The player is then marked paused and not
            // ready, which blocks seeking and further pause taps.
            playback.mPlayStatus = 3;
            playback.mPlayReady = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is reported as a toast through the handler, and the buttons and
            // mPauseFlag stay as they were.
            sendMessage(PLAYBACK_PAUSE_FAILED);
            return;
        }
        mPauseFlag = true;
        mPauseBtn.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.VISIBLE);
        // The adapter now hides the selected thumbnail but stops hiding the paused position's
        // overlay.
        setSelectedViewVisibility();
        // Corrections cannot be changed while paused, because onFecPlayBtnClick requires a ready
        // player.
        mFecPlayBtn.setEnabled(false);
    }

    private void onPlayBtnClick() {
        // Already playing, so there is nothing to do.
        if (null != mPlayback && mPlayback.mPlayReady) {
            return;
        }
        // Without the pause flag this is a fresh start of the selected item; with it, the existing
        // player is resumed.
        if (!mPauseFlag) {

            final int position = mPictureGallery.selectedPosition;
            final int type = mImagesPathArrayList.get(position).type;
            final String path = mImagesPathArrayList.get(position).filePath;

            // Only type 1 items can be played; other types fall through without any effect.
            if (type == 1) {

                // The thumbnail is loaded on an IO thread, blocking on Glide's future, and the
                // result is delivered on the main thread.
                Observable
                        .defer(new Func0<Observable<Bitmap>>() {
                            @Override
                            public Observable<Bitmap> call() {
                                try {
                                    Bitmap thumbnail = (Bitmap) Glide
                                            .with(ImageDetailActivity.this)
                                            .asBitmap().load("file://" + (mImagesPathArrayList.get(position).thumbPath))
                                            .submit().get();
                                    return Observable.just(thumbnail);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return Observable.error(e);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // If the thumbnail cannot be loaded, playback still starts with
                                // the ratio already set.
                                startPlayback(path);
                            }

                            @Override
                            public void onNext(Bitmap t) {
                                // The thumbnail's shape sets the surface ratio before playback
                                // starts. A 1920x1080 thumbnail gives 1080/1920 = 0.5625.
                                mVideoRatio = t.getHeight() * 1.0f / t.getWidth();
                                setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
                                startPlayback(path);
                            }
                        });

            }
        } else {
            if (null != mPlayback) {
                try {
                    PlaybackControl playback = mPlayback;
                    LogUtil.debugLog("PlaybackControl", "resumePlay");
                    switch (playback.mPlayerType) {
                        case 1:
                            // The media player and the correction player are resumed only from
                            // status 3 (paused).
                            if (playback.mMediaPlayer != null && playback.mPlayStatus == 3) {
                                try {
                                    playback.mMediaPlayer.start();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    throw new InnerException("resumeMediaPlay error");
                                }
                            }
                            break;
                        case 2:
                            if (playback.mFecPlayer != null && playback.mPlayStatus == 3) {
                                playback.mFecPlayer.resumePlayback();
                            }
                            break;
                        default:
                            LogUtil.debugLog("PlaybackControl", "resumeHIKPlay");
                            if (playback.mPlayer == null) {
                                LogUtil.errorLog("PlaybackControl", "mPlayer == null");
                                throw new InnerException("mPlayer == null");
                            }
                            if (-1 == playback.mPlayerPort) {
                                LogUtil.errorLog("PlaybackControl", "mPlayerPort error");
                                throw new InnerException("mPlayerPort error");
                            }
                            // Status 1 is set while the SDK resumes. If the resume fails, the
                            // status goes back to 3 and a PlaySDKException carries the SDK error
                            // plus 320000.
                            playback.mPlayStatus = 1;
                            LogUtil.debugLog("PlaybackControl", "mPlayStatus = START_STATEUS");
                            boolean resumed = playback.mPlayer.pause(playback.mPlayerPort, 0);
                            LogUtil.debugLog("PlaybackControl", "mPlayer.play(mPlayerPort, mSurface)  " + resumed);
                            if (!resumed) {
                                playback.mPlayStatus = 3;
                                LogUtil.debugLog("PlaybackControl", "mPlayStatus = PAUSE_STATEUS;");
                                throw new PlaySDKException("play sdk play fail",
                                        playback.mPlayer.getLastError(playback.mPlayerPort) + 320000);
                            }
                            break;
                    }
                    // After a successful resume: status 4, ready, sound reopened, buttons swapped,
                    // and corrections available again.
                    playback.mPlayStatus = 4;
                    playback.mPlayReady = true;
                    mPlayback.openSound();
                    mPauseFlag = false;
                    mPlayBtn.setVisibility(View.GONE);
                    mPauseBtn.setVisibility(View.VISIBLE);
                    mFecPlayBtn.setEnabled(true);
                    setSelectedViewVisibility();
                } catch (Exception e) {
                    // A failed resume is only printed. The UI stays in the paused state, so the
                    // user can try again.
                    e.printStackTrace();
                }
            }
        }
    }

    private void deleteFile() {
        boolean bret = false;
        int count = 0;

        if (mPictureGallery != null && mImagesPathArrayList != null) {
            int position = mPictureGallery.selectedPosition;
            // An out-of-range position does nothing, so repeated taps after the list is emptied
            // are harmless.
            if (position < 0 || position >= mImagesPathArrayList.size()) {
                return;
            }

            // Removes the entry from the list the adapter shares and refreshes it at once. The new
            // index is then read from the gallery after the refresh.
            Image imageFile = mImagesPathArrayList.remove(position);
            mGalleryAdapter.notifyDataSetChanged();
            mSelectIndex = mPictureGallery.selectedPosition;

            String where = "filePath=?";
            // Removes the media record whose filePath matches, and logs how many rows were
            // deleted.
            count = getContentResolver().delete(Image.Content.imagesUri, where, new String[]{imageFile.filePath});
            LogUtil.infoLog(TAG, "delete image:" + count);

            // The thumbnail and the file are deleted separately. A missing file or a failed delete
            // is only logged, and the success toast is shown either way.
            File file = new File(imageFile.thumbPath);
            if (!file.exists()) {
                LogUtil.errorLog(TAG, "thumbnail file is not exists");
            } else {
                bret = file.delete();
                if (!bret) {
                    LogUtil.errorLog(TAG, "delete thumbnail file fail");
                }
            }

            file = new File(imageFile.filePath);
            if (!file.exists()) {
                LogUtil.errorLog(TAG, "original file is not exists");
            } else {
                bret = file.delete();
                if (!bret) {
                    LogUtil.errorLog(TAG, "original file delete fail");
                } else {
                    LogUtil.errorLog(TAG, "original file delete success");
                }
            }

            showToast(R.string.iamges_detail_delete_file_seccess);

            // The path is recorded even when the file delete failed, so the caller sees every
            // entry that left the list.
            deleteFiles.add(imageFile.filePath);


            if (mImagesPathArrayList.size() == 0) {
                onClose();
            } else {
                // When the last item was removed, the controls follow the new last item. For
                // example, removing position 2 from three items leaves two, and position 1 is
                // used.
                position = position == mImagesPathArrayList.size() ? position - 1 : position;
                setCtrlEnable(position);
                setCtrlVisiable(position);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Mode 1 means a recording was started at some point in this session, so the timer and the
        // player are stopped before closing.
        if (mImageMode == 1) {
            stopUpdatePlayTime();
            if (null != mPlayback) {
                try {
                    mPlayback.stopPlay();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Finishes with the list of deleted paths as the result.
        onClose();
    }

    private void startPlayback(final String path) {
        // Marks a playback as in progress before anything else, so the wait loop below keeps
        // waiting for the surface.
        mIsFinished = false;
        mImageMode = 1;

        // Any previous player is stopped and replaced; every start gets a new PlaybackControl with
        // this activity as its listener.
        stopUpdatePlayTime();
        if (null != mPlayback) {
            try {
                mPlayback.stopPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mPlayback = new PlaybackControl(this, this);
        // The key is null until the password prompt supplies one. openFilePlayer enables
        // decryption only when it is non-empty.
        mPlayback.mSecretKey = mPassword;

        // The time bar follows the title bar, so it stays hidden if the bars were toggled off.
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
        } else {
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
        }

        mPlaybackSurfaceView.setVisibility(View.VISIBLE);
        // Hides the selected item's thumbnail so the surface shows through.
        setSelectedViewVisibility();
        mPlaybackPlayTimeTv.setText("00:00:00");
        mPlaybackTotleTimeTv.setText("00:00:00");
        mPlaybackTimeBar.setProgress(0);
        final int fileType;
        // The path decides the player. Paths containing FISHEYE_PATH use the correction player
        // with no correction, ceiling placement and a square surface. FISHEYE_HORIZ_PATH uses
        // correction 8 with well placement. Everything else uses type 0. FISHEYE_PATH is checked
        // first.
        if (path.contains(GenerateFilePath.FISHEYE_PATH)) {
            fileType = 2;
            mFecPlayMode = FEC_PLAY_MODE_FISHEYE;
            mFecCorrectType = -1;
            mFecPlaceType = 3;
            mVideoRatio = 1.0f;
            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        } else if (path.contains(GenerateFilePath.FISHEYE_HORIZ_PATH)) {
            fileType = 2;
            mFecPlayMode = FEC_PLAY_MODE_HORIZ;
            mFecCorrectType = 8;
            mFecPlaceType = 1;
            mVideoRatio = 1.0f;
            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
        } else {
            fileType = 0;
        }

        // surfaceCreated records the holder only once mPlayback exists, which is why this wait
        // comes after the new instance is created. Polling runs every 50 ms, and the open is
        // posted so player setup runs on the handler's thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            public void run() {
                while (mSurfaceHolder == null && !mIsFinished) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", fileType);
                bundle.putString("path", path);
                sendMessage(MSG_OPEN_FILE_PLAY, bundle);
            }
        });

    }

    private void openFilePlayer(String path, int fileType) {

        // Does nothing when the player is gone or already playing.
        if (null == mPlayback || mPlayback.mPlayReady) {
            return;
        }

        boolean hasException = false;
        // The holder may still be null if the wait ended because playback finished. The branches
        // that need a surface then raise InnerException.
        mPlayback.setSurface(mSurfaceHolder);
        int errorCode = 0;

        try {
            PlaybackControl playback = mPlayback;
            // Refuses to open over a player that is already playing (4) or paused (3).
            if (playback.mPlayStatus == 4 || playback.mPlayStatus == 3) {
                LogUtil.errorLog("PlaybackControl", "play status error");
                throw new InnerException("play status error");
            }
            LogUtil.debugLog("PlaybackControl", "startPlay fileType:" + fileType);
            playback.mPlayerType = fileType;
            // 1: system media player, 2: FEC player, otherwise the play SDK
            switch (playback.mPlayerType) {
                case 1:
                    if (playback.mSurface == null) {
                        LogUtil.errorLog("PlaybackControl", "surface == nul");
                        throw new InnerException("surface == null");
                    }
                    // prepare() is synchronous, and the completion, error, size and other
                    // listeners are all the PlaybackControl itself.
                    try {
                        playback.mMediaPlayer = new MediaPlayer();
                        playback.mMediaPlayer.setDataSource(path);
                        if (playback.mSurface instanceof SurfaceTexture) {
                            playback.mMediaPlayer.setSurface(new Surface((SurfaceTexture) playback.mSurface));
                        } else if (playback.mSurface instanceof SurfaceHolder) {
                            playback.mMediaPlayer.setDisplay((SurfaceHolder) playback.mSurface);
                        }
                        playback.mMediaPlayer.prepare();
                        playback.mMediaPlayer.setOnCompletionListener(playback);
                        playback.mMediaPlayer.setOnErrorListener(playback);
                        playback.mMediaPlayer.setOnSeekCompleteListener(playback);
                        playback.mMediaPlayer.setOnVideoSizeChangedListener(playback);
                        playback.mMediaPlayer.setOnPreparedListener(playback);
                        playback.mMediaPlayer.setOnBufferingUpdateListener(playback);
                        playback.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new InnerException("startMediaPlay error");
                    }
                    break;
                case 2:
                    if (playback.mSurface == null) {
                        LogUtil.errorLog("PlaybackControl", "surface == nul");
                        throw new InnerException("surface == null");
                    }
                    // The correction player is attached to a new renderer. The renderer targets
                    // the same surface the player draws to.
                    playback.mFecRenderer = new FecPlayerController(playback.context);
                    playback.mFecPlayer = new EZFECMediaPlayer(AppManager.getInstance().getEZStreamClientManager());
                    playback.mFecRenderer.attachPlayer(playback.mFecPlayer, 3);
                    playback.mFecPlayer.setDataSource(path);
                    playback.mFecPlayer.setOnErrorListener(playback);
                    playback.mFecPlayer.setOnInfoListener(playback);
                    playback.mFecPlayer.setCompletionListener(playback);
                    if (playback.mSurface instanceof SurfaceTexture) {
                        playback.mFecPlayer.setDisplayEx((SurfaceTexture) playback.mSurface);
                    } else if (playback.mSurface instanceof SurfaceHolder) {
                        playback.mFecPlayer.setDisplay((SurfaceHolder) playback.mSurface);
                    }
                    // Decryption is enabled only for a non-empty key.
                    if (!TextUtils.isEmpty(playback.mSecretKey)) {
                        playback.mFecPlayer.setEncrypt(true);
                        playback.mFecPlayer.setSecretKey(playback.mSecretKey);
                    }
                    playback.mFecRenderer.setTarget(playback.mSurface);
                    playback.mFecPlayer.setHard(false);
                    playback.mFecPlayer.start();
                    break;
                default:
                    playback.startPlay(path);
                    break;
            }
            // Reached only when setup threw nothing. From here the player counts as ready and
            // playing.
            playback.mPlayReady = true;
            playback.mPlayStatus = 4;
        } catch (BaseException e) {
            hasException = true;
            e.printStackTrace();
            errorCode = e.getErrorCode();
        }
        if (!hasException) {
            try {
                // A sound failure does not stop playback; it is only printed.
                mPlayback.openSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFileTotleTime = mPlayback.getFileDuration();
            // The long duration is boxed into msg.obj by the Object overload, and
            // handleFileTotltTimeMsg unboxes it.
            sendMessage(MSG_FILE_TOTLE_TIME, mFileTotleTime);
            handleFilePlaySuccessMsg();

            // onFecPlayBtnClick ignores calls until the player is ready, so a correction chosen
            // from the path is applied only now. For example, a horizontal fisheye file gets
            // correction 8 here.
            if (mFecCorrectType != -1) {
                onFecPlayBtnClick(mFecCorrectType, mFecPlaceType, false);
            }
        } else {
            handleFilePlayFail(errorCode);
        }
    }

    private void setSelectedViewVisibility() {
        int index = mPictureGallery.selectedPosition;
        // While playing at index 2 the adapter gets (2, 2); paused gives (2, -1); finished gives
        // (-1, -1). This is how the adapter knows whether to hide the thumbnail and the overlay.
        int invisibleIndex = mIsFinished ? -1 : index;
        int pauseInvisibleIndex = (mIsFinished || mPauseFlag) ? -1
                : index;
        mGalleryAdapter.setInvisiblePosition(invisibleIndex, pauseInvisibleIndex);
        mGalleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Orientation is read from the current resources rather than from newConfig.
        int orientation = getResources().getConfiguration().orientation;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        PreviewGalleryAdapter.ViewHolder viewHolder = null;
        boolean isHide = false;
        // Remembers whether the selected item's image was hidden, so the adapter refresh below can
        // be followed by reapplying the hidden positions.
        View cachedView = mPictureGallery.getSelectedView();
        if (cachedView != null) {
            viewHolder = (PreviewGalleryAdapter.ViewHolder) cachedView.getTag();
            if (viewHolder != null && viewHolder.imageview.getVisibility() == View.GONE) {
                isHide = true;
            }
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            extraView.setVisibility(View.INVISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // The surface is only re-sized once a playback exists; before that the ratio is
            // unchanged.
            if (null != mPlayback) {
                setPlaybackSurfaceLayout(orientation);
            }
        } else {
            extraView.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (null != mPlayback) {
                setPlaybackSurfaceLayout(orientation);
            }
        }
        mGalleryAdapter.setScreenWidthHeight(mScreenWidth, mScreenHeight);
        mGalleryAdapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);

        if (isHide) {
            LogUtil.infoLog(TAG, "sendMessage PLAYBACK_HIDE_IMAGE");
            sendMessage(PLAYBACK_HIDE_IMAGE);
        }

        if (shareDialog != null) {
            shareDialog.onOrientationChanged();
        }

        // The popup was placed for the old layout, so it is closed.
        closeFecPlayPopupWindow();
    }

    /**
     * Returns height/width for the surface. With an FEC renderer the ratio is 1.0 (square), except
     * in non-portrait orientation with a correction applied, where it follows the screen's
     * height/width.
     */
    private float getVideoRatio(int orientation, int screenWidth, int screenHeight) {
        // For example, in landscape at 2340x1080 with a correction applied, the ratio is 1080/2340
        // ≈ 0.46.
        float videoRaito = mVideoRatio;
        if (mPlayback != null && mPlayback.mFecRenderer != null) {
            if (orientation != Configuration.ORIENTATION_PORTRAIT &&
                    mFecCorrectType != -1) {
                videoRaito = (float) screenHeight / screenWidth;
            } else {
                videoRaito = 1.0f;
            }
        }
        return videoRaito;
    }

    private void setPlaybackSurfaceLayout(int orientation) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = 0;
        int height = 0;

        float videoRaito = getVideoRatio(orientation, dm.widthPixels, dm.heightPixels);

        // Portrait fills the width: 1080 px at ratio 0.5625 gives a height of 607. Otherwise it
        // fills the height: 1080 px at 0.5625 gives a width of 1920.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = dm.widthPixels;
            height = (int) (width * videoRaito);
        } else {
            height = dm.heightPixels;
            width = (int) (height / videoRaito);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // The plain and correction surfaces share one centered set of params, so they always have
        // the same size.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

        mPlaybackSurfaceView.setLayoutParams(layoutParams2);
        mFecPlayLayout.setLayoutParams(layoutParams2);
    }

    @Override
    public void onPlaybackMessage(PlaybackControl.PlaybackMessage message, Bundle bundle) {

        // Player callbacks are turned into handler messages, so their handling runs on the
        // handler's thread rather than the caller's.
        switch (message) {
            case START_PLAY_FAILED:
                sendMessage(PLAYBACK_FILE_FAILED);
                break;

            case PAUSE_PLAY_FAILED:
                sendMessage(PLAYBACK_PAUSE_FAILED);
                break;
            case PLAY_FINISHED:
                sendMessage(PLAYBACK_FILE_FINISHED);
                break;
            case WINDOW_NOT_ON_PLAY:
                sendMessage(PLAYBACK_NO_ON_PLAY);
                break;
            case AUDIO_START_FAILED:
                sendMessage(PLAYBACK_AUDIO_START_FAILED);
                break;
            case AUDIO_STOP_FAILED:
                sendMessage(PLAYBACK_AUDIO_STOP_FAILED);
                break;
            case FILE_TOTAL_TIME:
                sendMessage(PLAYBACK_FILE_TOTAL_TIME, bundle);
                break;
            case CAPTURE_FAILED:
                sendMessage(PLAYBACK_CAPTURE_FAILED);
                break;
            case SDCARD_UNUSABLED:
                sendMessage(PLAYBACK_SDCARD_UNUSABLE);
                break;
            case VIDEO_SIZE_CHANGED:
                sendMessage(PLAYBACK_SIZE_CHANGED, bundle);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after the handler reports finishing are dropped.
        if (mMessageHandler.isFinishing()) {
            return false;
        }

        switch (msg.what) {
            case MSG_FILE_TOTLE_TIME:
                handleFileTotltTimeMsg(msg.obj);
                break;
            case PLAYBACK_FILE_SUCCESS:
                handleFilePlaySuccessMsg();
                break;
            case PLAYBACK_FILE_FAILED:
                handleFilePlayFail(msg.arg1);
                break;
            case PLAYBACK_PAUSE_FAILED:
                showToast(R.string.images_playback_pause_failed);
                break;
            case PLAYBACK_FILE_FINISHED:
                // A finish can be reported more than once. Only the first one, while mIsFinished
                // is false, tears playback down.
                if (!mIsFinished) {
                    mIsFinished = true;
                    mPauseFlag = false;
                    handlePlayFileFinished();
                }
                break;
            case PLAYBACK_NO_ON_PLAY:
                showToast(R.string.images_playback_not_on_play);
                break;
            case PLAYBACK_CAPTURE_FAILED:
                showToast(R.string.images_playback_capture_failed);
                break;
            case PLAYBACK_AUDIO_START_FAILED:
                showToast(R.string.images_playback_audio_start_failed);
                break;
            case PLAYBACK_AUDIO_STOP_FAILED:
                showToast(R.string.images_playback_audio_stop_failed);
                break;
            case PLAYBACK_SDCARD_UNUSABLE:
                showToast(R.string.images_playback_sdcard_unusable);
                break;
            case PLAYBACK_HIDE_IMAGE:
                setSelectedViewVisibility();
                break;
            case MSG_UPDATE_PLAY_TIME:
                handleUpdatePlayTime(msg.arg1);
                break;
            case MSG_OPEN_FILE_PLAY:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    openFilePlayer(bundle.getString("path"), bundle.getInt("type"));
                }
                break;
            case PLAYBACK_SIZE_CHANGED:
                Bundle data = msg.getData();
                if (data != null) {
                    int width = data.getInt("width", 0);
                    int height = data.getInt("height", 0);
                    // A 1280x720 video gives 720/1280 = 0.5625. The layout is redone only when the
                    // ratio moves by more than 1e-7, and zero sizes are ignored.
                    if (width != 0 && height != 0) {
                        float newHeight = ((float)height) / width;
                        if (Math.abs(mVideoRatio - newHeight) > 1e-7) {
                            mVideoRatio = newHeight;
                            setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);
                        }
                    }
                }
                break;
            case PLAYBACK_FILE_DOWNLOAD:
                dismissWaitDialog();
                // The download task posts the saved path, or null on failure.
                if (msg.obj == null || !(msg.obj instanceof String)) {
                    showToast(R.string.save_fail);
                } else {
                    showToast(getString(R.string.save_to_album));
                }
                break;
            // Message 234 shows the password error toast and then the password prompt.
            case 234:
                showToast(R.string.realplay_input_password_error);
                handleEncryptPasswordError();
                break;
            default:
                break;

        }

        // Returning false leaves the message unconsumed by this callback.
        return false;
    }

    private void shareTo() {
        // The dialog is built once and reused. Its listener reads mSelectIndex when a target is
        // clicked, not when the dialog is built.
        if (null == shareDialog) {
            shareDialog = new ImageShareDialog(this);
            shareDialog.setOnShareClickListener(new ShareClickListener() {

                @Override
                public void OnShareClick(ShareInfo info, int position) {

                    if (!ConnectionDetector.isNetworkAvailable(ImageDetailActivity.this)) {
                        showToast(R.string.offline_warn_text);
                    } else {
                        switch (info.shareType) {
                            case SHARE_TYPE_FACEBOOK:
                                shareToFaceBook(mImagesPathArrayList.get(mSelectIndex));
                                break;
                            case SHARE_TYPE_YOUTUBE:
                                shareToYouTuBe(mImagesPathArrayList.get(mSelectIndex));
                                break;
                            case SHARE_TYPE_GOOGLE:
                                shareToGooglePlus(mImagesPathArrayList.get(mSelectIndex));
                                break;
                        }
                    }
                }
            });
        }
        List<ShareInfo> shareInfoLogos = new ArrayList<ShareInfo>();
        // Type 0 items offer two targets; every other type also offers the video target.
        if (mImagesPathArrayList.get(mSelectIndex).type == 0) {
            shareInfoLogos.add(
                    new ShareInfo(
                            R.string.facebook,
                            R.drawable.facebook_share_ico,
                            SHARE_TYPE_FACEBOOK));
            shareInfoLogos.add(new ShareInfo(
                            R.string.google_plus,
                            R.drawable.google_share_ico,
                            SHARE_TYPE_GOOGLE));
        } else {
            shareInfoLogos.add(
                    new ShareInfo(
                            R.string.facebook,
                            R.drawable.facebook_share_ico,
                            SHARE_TYPE_FACEBOOK));
            shareInfoLogos.add(
                    new ShareInfo(
                            R.string.youtube,
                            R.drawable.youtube_share_ico,
                            SHARE_TYPE_YOUTUBE));
            shareInfoLogos.add(
                    new ShareInfo(
                            R.string.google_plus,
                            R.drawable.google_share_ico,
                            SHARE_TYPE_GOOGLE));
        }
        shareDialog.setShareLogos(shareInfoLogos);
        shareDialog.show();
    }

    private void shareToFaceBook(Image image) {

        // Checks that the app's package is installed before using the share SDK.
        if (!checkPackage("com.facebook.katana")) {
            showToast(getString(R.string.client_installed_try_again,
                    getString(R.string.facebook)));
        } else {

            FacebookSdk.sdkInitialize(getApplicationContext());
            // Non-recordings are decoded fully into a bitmap. A decode failure or out-of-memory
            // error leaves it null, and then nothing is shown.
            if (image.type != 1) {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeFile(image.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    SharePhoto sharePhoto = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent shareContent = new SharePhotoContent.Builder()
                            .addPhoto(sharePhoto)
                            .build();
                    ShareDialog.show(this, shareContent);
                }
            } else {
                // Recordings are first scanned into the media store to get a content Uri. The
                // dialog opens only if the scan returns one.
                MediaScannerConnection.scanFile(this,
                        new String[]{image.filePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    ShareVideo video = new ShareVideo.Builder()
                                            .setLocalUrl(uri)
                                            .build();
                                    final ShareVideoContent content =
                                            new ShareVideoContent.Builder()
                                                    .setVideo(video)
                                                    .build();
                                    ShareDialog.show(ImageDetailActivity.this, content);
                                }
                            }
                        });
            }
        }
    }

    private void shareToGooglePlus(Image image) {

        if (!checkPackage("com.google.android.apps.plus")) {
            showToast(getString(R.string.client_installed_try_again,
                    getString(R.string.google_plus)));
        } else {
            // The scan gives a content Uri, and the resolver supplies its MIME type for the share
            // intent.
            MediaScannerConnection.scanFile(this, new String[]{image.filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) {
                                String mimeType = getContentResolver().getType(uri);
                                PlusShare.Builder builder =
                                        new PlusShare.Builder(ImageDetailActivity.this);
                                builder.addStream(uri);
                                builder.setType(mimeType);
                                Intent shareIntent = builder.getIntent();
                                startActivity(shareIntent);
                            }
                        }
                    });
        }

    }

    private void shareToYouTuBe(Image image) {

        if (!checkPackage("com.google.android.youtube")) {
            showToast(getString(R.string.client_installed_try_again,
                    getString(R.string.youtube)));
        } else {
            FileProvider7.getUriForFile(new File(image.filePath));
            // After the scan, the content Uri is sent with ACTION_SEND to that one app's package
            // as a stream extra.
            MediaScannerConnection.scanFile(this, new String[]{image.filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) {
                                String mimeType = getContentResolver().getType(uri);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.google.android.youtube");
                                shareIntent.setType(mimeType);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                startActivity(shareIntent);
                            }
                        }
                    });
        }
    }

    public boolean checkPackage(String uri) {
        // A null or empty name counts as not installed; any name the package manager cannot find
        // does too.
        if (uri == null || "".equals(uri)) {
            return false;
        }
        try {
            getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void handleEncryptPasswordError() {
        // Any playback still running is stopped before the prompt appears.
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) view
                .findViewById(R.id.new_password);
        // Input is limited to 16 characters.
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1 = (TextView) view.findViewById(R.id.message1);
        TextView message2 = (TextView) view.findViewById(R.id.message2);
        message1.setText(R.string.realplay_encrypt_password_error_message);
        message2.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.realplay_encrypt_password_error_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The button labelled confirm is registered as the negative button, and that is the one
        // that retries with the entered password. The one labelled cancel does nothing.
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputPsw = newPassword.editText.getText()
                        .toString();
                handleInputPswPlay(inputPsw);
            }
        });
        builder.show();
    }

    private void handleInputPswPlay(String inputPsw) {
        if (!mIsFinished) {
            mIsFinished = true;
            mPauseFlag = false;
            handlePlayFileFinished();
        }
        // mPauseFlag is false after the stop above, so onPlayBtnClick starts fresh, and
        // startPlayback passes the new key to the player.
        mPassword = inputPsw;
        onPlayBtnClick();
    }

    private void handlePlayFileFinished() {

        closeFecPlayPopupWindow();

        stopUpdatePlayTime();
        if (null != mPlayback) {
            try {
                // The surface is detached before stopping. Only PlaySDKException is caught here.
                mPlayback.setSurface(null);
                mPlayback.stopPlay();
            } catch (PlaySDKException e) {
                e.printStackTrace();
            }
        }

        // Correction and placement go back to the defaults for the file's fisheye mode. A normal
        // file, mode 0, keeps whatever it had.
        if (mFecPlayMode == FEC_PLAY_MODE_FISHEYE) {
            mFecCorrectType = -1;
            mFecPlaceType = 3;
        } else if (mFecPlayMode == FEC_PLAY_MODE_HORIZ) {
            mFecCorrectType = 8;
            mFecPlaceType = 1;
        }

        mFecPlayLayout.setVisibility(View.GONE);
        mFecPlayBtn.setBackgroundResource(R.drawable.my_pic_fisheye_selector);
        setPlaybackSurfaceLayout(getResources().getConfiguration().orientation);

        // Returns to the gallery view: bars shown, surfaces hidden, and the play button in place
        // of pause.
        mTitleBar.setVisibility(View.VISIBLE);
        mPictureLayout.setVisibility(View.VISIBLE);
        mPictureGallery.setVisibility(View.VISIBLE);
        mPlaybackSurfaceView.setVisibility(View.GONE);
        setSelectedViewVisibility();
        mPlaybackTimeCtrlBar.setVisibility(View.GONE);

        mPublicCtrlBar.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.VISIBLE);
        mPauseBtn.setVisibility(View.GONE);

        mFecPlayBtn.setEnabled(false);
    }

    private void handleUpdatePlayTime(int playTime) {
        // Seconds are split into hours, minutes and seconds: 3725 shows as 01:02:05. The seek bar
        // uses the same seconds.
        int nHour = playTime / 3600;
        int nMinute = (playTime % 3600) / 60;
        int nSecond = (playTime % 3600) % 60;
        String strTime = String.format("%02d:%02d:%02d", nHour, nMinute, nSecond);
        LogUtil.errorLog(TAG, "strTime xxxxxx:" + strTime);
        mPlaybackPlayTimeTv.setText(strTime);
        mPlaybackTimeBar.setProgress(playTime);
    }

    private void handleFilePlaySuccessMsg() {
        mPlayBtn.setVisibility(View.GONE);
        mPauseBtn.setVisibility(View.VISIBLE);
        mFecPlayBtn.setEnabled(true);
        // Progress reporting begins only after a successful open.
        startUpdatePlayTime();
    }

    private void handleFilePlayFail(int errorCode) {
        // Error code 400011 leads to the password prompt instead of the failure toast.
        if (errorCode == 400011) {
            handleEncryptPasswordError();
        } else {
            if (!mIsFinished) {
                mIsFinished = true;
                mPauseFlag = false;
                handlePlayFileFinished();
            }
            showToast(R.string.images_playback_file_failed);
        }
    }

    private void startUpdatePlayTime() {

        mPlaybackPlayTimeTv.setText("00:00:00");
        mPlaybackTimeBar.setProgress(0);

        // Any earlier timer is cancelled first, so only one ever posts progress.
        stopUpdatePlayTime();

        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            // Runs on the timer's thread every 500 ms, starting at once, and reads mPlayback each
            // tick.
            public void run() {
                LogUtil.infoLog(TAG, "startUpdatePlayTime");
                if (null != mPlayback) {
                    PlaybackControl playback = mPlayback;
                    int playTime;
                    switch (playback.mPlayerType) {
                        case 1:
                            playTime = playback.getCurrentPosition();
                            break;
                        case 2:
                            if (playback.mFecPlayer != null) {
                                playTime = playback.mFecPlayer.getPlayTime();
                                break;
                            }
                            playTime = -1;
                            break;
                        default:
                            if (playback.mPlayer != null && -1 != playback.mPlayerPort) {
                                playTime = playback.mPlayer.getPlayedTime(playback.mPlayerPort);
                                break;
                            }
                            playTime = -1;
                            break;
                    }
                    LogUtil.errorLog(TAG, "playTime xxxxx :" + playTime);
                    // A negative time, or one beyond a known total, falls back to progress. For
                    // the play SDK, progress is the current frame as a percent: frame 375 of 750
                    // gives 50.
                    if (playTime < 0 || (mFileTotleTime > 0 && playTime > mFileTotleTime)) {
                        // fall back to the play progress
                        PlaybackControl processPlayback = mPlayback;
                        int playProcess = -1;
                        switch (processPlayback.mPlayerType) {
                            case 1:
                                playProcess = processPlayback.getCurrentPosition();
                                break;
                            case 2:
                                if (processPlayback.mFecPlayer != null) {
                                    playProcess = processPlayback.mFecPlayer.getPlayProcess();
                                }
                                break;
                            default:
                                if (processPlayback.mPlayer != null && -1 != processPlayback.mPlayerPort
                                        && processPlayback.getFileDuration() > 0) {
                                    int totalFrames = processPlayback.mPlayer.getFileTotalFrames(processPlayback.mPlayerPort);
                                    playProcess = processPlayback.mPlayer.getCurrentFrameNum(processPlayback.mPlayerPort) * 100 / totalFrames;
                                }
                                break;
                        }
                        LogUtil.errorLog(TAG, "getPlayProcess xxxxx :" + playProcess);
                        playTime = playProcess;
                    }

                    // Caps the value at the total. With a 60 s total, 75 becomes 60.
                    playTime = (playTime > mFileTotleTime ? (int) mFileTotleTime : playTime);

                    sendMessage(MSG_UPDATE_PLAY_TIME, playTime);
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 500);

    }

    private void stopUpdatePlayTime() {
        // Safe to call repeatedly; each reference is cancelled and cleared once.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * totalTime must be a Long: the value posted in openFilePlayer is a long, boxed by the Object
     * overload of sendMessage. The seek bar max becomes the total in seconds, the same unit as the
     * play time.
     */
    private void handleFileTotltTimeMsg(Object totalTime) {
        long fileTotleTime = (Long) totalTime;
        // For example, 3725 seconds shows as 01:02:05, and the seek bar max becomes 3725.
        long nHour = fileTotleTime / 3600;
        long nMinute = (fileTotleTime % 3600) / 60;
        long nSecond = (fileTotleTime % 3600) % 60;
        String strTime = String.format("%02d:%02d:%02d", nHour, nMinute, nSecond);
        mPlaybackTotleTimeTv.setText(strTime);
        mPlaybackTimeBar.setMax((int) fileTotleTime);
    }

    private void sendMessage(int what) {
        // Each overload is a no-op until initData has created the handler.
        if (mMessageHandler != null) {
            Message msg = mMessageHandler.obtainMessage();
            msg.what = what;
            mMessageHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, Bundle bundle) {
        if (mMessageHandler != null) {
            Message msg = mMessageHandler.obtainMessage();
            msg.what = what;
            // Bundle payloads travel as message data, and handleMessage reads them back with
            // getData.
            msg.setData(bundle);
            mMessageHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, int arg1) {
        if (mMessageHandler != null) {
            Message msg = mMessageHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            mMessageHandler.sendMessage(msg);
        }
    }

    private void sendMessage(int what, Object object) {
        if (mMessageHandler != null) {
            Message msg = mMessageHandler.obtainMessage();
            msg.what = what;
            msg.obj = object;
            mMessageHandler.sendMessage(msg);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder != null && mPlayback != null) {
            // The holder is recorded only once a player exists; the wait in startPlayback polls
            // for this field.
            mSurfaceHolder = holder;
            mPlayback.setSurface(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        if (mPlayback != null && mPlayback.mFecRenderer != null) {
            // The renderer is told the main surface's size whenever it changes.
            mPlayback.mFecRenderer.setViewSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.errorLog(TAG, "surfaceDestroyed");
        // Clearing the holder makes later opens wait again. The time display is reset, and the
        // player loses its surface.
        mSurfaceHolder = null;
        sendMessage(MSG_UPDATE_PLAY_TIME, 0);
        if (mPlayback != null) {
            mPlayback.setSurface(null);
        }
    }

    public void setCtrlEnable(int index) {
        Image imageFile = mGalleryAdapter.getItem(index);
        // A missing item counts as type 0, so download and play are disabled for it.
        int type = imageFile != null ? imageFile.type : 0;

        if (type == 0) {
            mDownloadBtn.setEnabled(false);
            mPlayBtn.setEnabled(false);
        } else {
            mDownloadBtn.setEnabled(true);
            mPlayBtn.setEnabled(true);
        }

    }

    private void setCtrlVisiable(int index) {
        Image imageFile = mGalleryAdapter.getItem(index);
        int type = imageFile != null ? imageFile.type : 0;

        // For type 0 the playback surface, time bar and fisheye button are hidden.
        mShareMicroBtn.setVisibility(View.GONE);
        if (type == 0) {
            mPlaybackSurfaceView.setVisibility(View.GONE);
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
            mFecPlayBtn.setVisibility(View.GONE);
        } else {

            // Fisheye state is reset from the new item's path each time it is selected. The
            // fisheye button shows only for the two fisheye path kinds.
            mFecPlayMode = 0;
            mFecCorrectType = -1;
            mFecPlaceType = 3;
            if (imageFile.filePath.contains(GenerateFilePath.FISHEYE_PATH)) {
                mFecPlayMode = FEC_PLAY_MODE_FISHEYE;
                mFecCorrectType = -1;
                mFecPlaceType = 3;
            } else if (imageFile.filePath.contains(GenerateFilePath.FISHEYE_HORIZ_PATH)) {
                mFecPlayMode = FEC_PLAY_MODE_HORIZ;
                mFecCorrectType = 8;
                mFecPlaceType = 1;
            }
            mFecPlayBtn.setVisibility((mFecPlayMode == FEC_PLAY_MODE_FISHEYE ||
                    mFecPlayMode == FEC_PLAY_MODE_HORIZ) ? View.VISIBLE : View.GONE);
            resetPlayTime();
        }
    }

    private void resetPlayTime() {
        if (mPlaybackPlayTimeTv != null) {
            mPlaybackPlayTimeTv.setText("00:00:00");
        }
        if (mPlaybackTotleTimeTv != null) {
            mPlaybackTotleTimeTv.setText("00:00:00");
        }
    }

    private void hideView(int imageMode) {
        mTitleBar.setVisibility(View.GONE);
        mPublicCtrlBar.setVisibility(View.GONE);
        // The time bar is touched only in playback mode.
        if (imageMode == 1) {
            mPlaybackTimeCtrlBar.setVisibility(View.GONE);
        }
    }

    private void showView(int imageMode) {
        mTitleBar.setVisibility(View.VISIBLE);
        mPublicCtrlBar.setVisibility(View.VISIBLE);
        if (imageMode == 1) {
            // In playback mode the time bar comes back only when the player is playing (4) or
            // paused (3).
            if (mPlayback != null && (mPlayback.mPlayStatus == 3 || mPlayback.mPlayStatus == 4)) {
                mPlaybackTimeCtrlBar.setVisibility(View.VISIBLE);
            } else {
                mPlaybackTimeCtrlBar.setVisibility(View.GONE);
            }
        } else {
            // Outside playback mode, the picture frame is made visible again.
            mPictureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT) {
            mGalleryAdapter.notifyDataSetChanged();
            setCtrlVisiable(mSelectIndex);
        }
    }

    class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Turning the screen off pauses a playing recording, the same as onStop does.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Image imageFile = mGalleryAdapter.getItem(mSelectIndex);
                if (imageFile == null) {
                    return;
                }

                if (imageFile.type == 1 && !mPauseFlag) {
                    onPauseBtnClick();
                }
            }
        }
    }

    private void onClose() {
        Intent intent = new Intent();
        // deleteFiles is an ArrayList, so it can travel as a Serializable extra. The result code
        // is RESULT_CANCELED even when files were deleted.
        intent.putExtra("deletData", (Serializable) deleteFiles);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private void openFecPlayPopupWindow(View anchorView) {
        // Any open popup is closed first, so its references are not overwritten while it is still
        // showing.
        closeFecPlayPopupWindow();
        View popView = ((LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fec_play_popup_items, null, true);

        mPanorama180Btn = (LinearLayout)popView.findViewById(R.id.panorama_180_btn);
        mPanorama180Btn.setOnClickListener(this);

        mPanorama360Btn = (LinearLayout)popView.findViewById(R.id.panorama_360_btn);
        mPanorama360Btn.setOnClickListener(this);

        LinearLayout fishEyeBtn = (LinearLayout)popView.findViewById(R.id.fisheye_btn);
        fishEyeBtn.setOnClickListener(this);

        LinearLayout ptz4Btn = (LinearLayout)popView.findViewById(R.id.ptz_4_btn);
        ptz4Btn.setOnClickListener(this);

        LinearLayout ceilingBtn = (LinearLayout)popView.findViewById(R.id.ceiling_btn);
        ceilingBtn.setOnClickListener(this);
        mCeilingBtnIv = (ImageView)popView.findViewById(R.id.ceiling_btn_iv);

        LinearLayout wellBtn = (LinearLayout)popView.findViewById(R.id.well_btn);
        wellBtn.setOnClickListener(this);
        mWellBtnIv = (ImageView)popView.findViewById(R.id.well_btn_iv);

        // Highlights the current view: 0 is four views, 1 the 180 panorama, 2 and 3 the 360
        // panorama, and any other value, including -1 and 8, is plain fisheye.
        switch (mFecCorrectType) {
            case 0:
                ptz4Btn.setSelected(true);
                break;
            case 1:
                mPanorama180Btn.setSelected(true);
                break;
            case 2:
            case 3:
                mPanorama360Btn.setSelected(true);
                break;
            default:
                fishEyeBtn.setSelected(true);
                break;
        }

        mPanorama180Btn.setVisibility(mFecPlaceType == 1 ?
                View.GONE : View.VISIBLE);
        setFecPlaceSelected();

        // Horizontal mode offers only plain fisheye and the 360 panorama. The placement row, the
        // 180 panorama and four views are hidden, and the margins and background are adjusted to
        // fit.
        if (mFecPlayMode == FEC_PLAY_MODE_HORIZ) {
            LinearLayout fecPlayPopupLayout = (LinearLayout)popView.findViewById(R.id.fec_play_popup_layout);
            fecPlayPopupLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
            LinearLayout fecPlaceTypeLayout = (LinearLayout)popView.findViewById(R.id.fec_place_layout);
            fecPlaceTypeLayout.setVisibility(View.GONE);
            mPanorama180Btn.setVisibility(View.GONE);
            ptz4Btn.setVisibility(View.GONE);
            LinearLayout.LayoutParams fishEyeLayoutParams = (LinearLayout.LayoutParams)fishEyeBtn.getLayoutParams();
            fishEyeLayoutParams.setMargins(0, 0, Utils.dip2px(this, 54), 0);
            fishEyeBtn.setLayoutParams(fishEyeLayoutParams);

            LinearLayout.LayoutParams panorama360Params = (LinearLayout.LayoutParams)mPanorama360Btn.getLayoutParams();
            panorama360Params.setMargins(0, 0, 0, 0);
            mPanorama360Btn.setLayoutParams(panorama360Params);
        }

        mFecPlayPopupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        // A background drawable lets the focusable popup close on outside touches.
        mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFecPlayPopupWindow.setOutsideTouchable(true);
        mFecPlayPopupWindow.setFocusable(true);
        // Measuring with unspecified specs gives the popup's natural size before it is placed.
        popView.measure(0, 0);
        int popViewHeight = popView.getMeasuredHeight();
        int popViewWidth = popView.getMeasuredWidth();
        int screenWidth = mScreenWidth;
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        // The popup sits 10 dp above the anchor, and x is capped so it stays on screen. With the
        // anchor at 900, a 1080 px screen and a 300 px popup, x becomes 780.
        mFecPlayPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                Math.min(location[0], screenWidth - popViewWidth),
                location[1] - popViewHeight - Utils.dip2px(this, 10));
        mFecPlayPopupWindow.update();
        // Dismissing by any route, such as an outside tap, also clears the references.
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeFecPlayPopupWindow();
            }
        });
    }

    private void closeFecPlayPopupWindow() {
        if (mFecPlayPopupWindow != null) {
            try {
                // Errors from dismiss are ignored so the references below are always cleared.
                mFecPlayPopupWindow.dismiss();
            } catch (Exception e) {
            }
            mFecPlayPopupWindow = null;
            mCeilingBtnIv = null;
            mWellBtnIv = null;
            mPanorama180Btn = null;
            mPanorama360Btn = null;
        }
    }
}
