/*
 * Shows a swipeable gallery of doorbell call pictures, one per call record, with a panel for the
 * selected record that holds its face-analysis result, member labels and call time. The first
 * records come from the launching intent. A trailing loading cell asks the presenter for the next
 * page, and the answer is appended to the shared record list that both the gallery and the panel
 * index by position. Pictures that fail with an extra decryption error show a lock image and
 * prompt for a password, which is checked by decrypting the file on an io thread. Tapping a call's
 * video fetches its alarm and opens remote playback, and in landscape the bars hide themselves
 * after a delay through a handler.
 */
package com.oblatix.devicemgt.cateye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.remoteplayback.RemotePlayBackActivity;
import com.oblatix.util.ActivityUtils;
import com.facebook.react.bridge.WritableArray;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmMessage;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalysisData;
import com.videogo.alarm.FaceRect;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UpdateBellCallRecordEvent;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptFileOpener;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.FileUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.AlertImageView;
import com.videogo.widget.ImageViewCircle;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.loading.LoadingTextView;
import com.videogo.widget.sdk.AdapterView;
import com.videogo.widget.zoomgallery.ZoomGallery;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import rx.schedulers.Schedulers;

import rx.functions.Action0;
import rx.functions.Actions;
import unnamed.AppSettings;
import rx.functions.Func0;
import unnamed.CameraManager;
import unnamed.CommonDialog;
import unnamed.DeviceManager;
import unnamed.DeviceOpSmsCodeTask;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import unnamed.ProgressImageViewTarget;
import unnamed.RequestKey;
import rx.functions.Action1;
import rx.internal.util.ActionSubscriber;
import unnamed.TextTag;
import unnamed.WeakContextHandler;

/**
 * Acts as the view side of the record-detail contract: the presenter created in onCreate fetches
 * record pages, alarms and face data and reports back through the callbacks below, while the inner
 * adapter drives paging and picture unlocking.
 */
public class BellCallDetailActivity extends BaseActivity<RecordDetailActivityContract.Presenter> implements RecordDetailActivityContract.View{
    private static final String TAG = BellCallDetailActivity.class.getName();
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.gallery)
    ZoomGallery mGallery;

    @BindView(R.id.full_video_button)
    Button mFullVideoButton;

    @BindView(R.id.video_button)
    Button mVideoButton;

    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;

    @BindView(R.id.exra_view)
    View mExraView;

    @BindView(R.id.cat_eye_layout)
    LinearLayout mCatEyeLayout;
    @BindView(R.id.cat_eye_title)
    TextView mCatEyeTitle;
    @BindView(R.id.cat_eye_who_am_i)
    TextView mCatEyeWhoAmI;
    @BindView(R.id.cat_eye_tip)
    TextView mCatEyeTip;
    @BindView(R.id.cat_eye_head)
    ImageViewCircle mCatEyeHead;
    @BindView(R.id.message_time)
    TextView mMessageTime;
    @BindView(R.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R.id.network_who)
    TextView mNetworkWho;

    /**
     * Message code for the delayed hide of the bars; HIDE_BAR_DELAY gives the wait in milliseconds
     * before MyHandler animates them out.
     */
    private static final int MSG_HIDE_BAR = 1;
    private static final long HIDE_BAR_DELAY = 2000;


    /**
     * Written when the bars are toggled or finish their hide animation; toggleBarVisibility itself
     * reads the title bar's visibility rather than this flag.
     */
    private boolean mCurrentBarVisibility = true;
    private ImageAdapter mAdapter;
    /**
     * Records shown by the gallery, where gallery position equals list index; seeded from the
     * intent and grown by each page appended in getBellCallRecordInfosSuccess.
     */
    List<BellCallRecordInfo> mBellRecordInfoList;

    /**
     * Gallery position of the selected record: starts at the launch position, then follows the
     * selection listener, and indexes the list for every panel action.
     */
    private int mCurrentIndex = 0;
    /**
     * Status filter sent unchanged with every page request, together with the page size below.
     */
    private int mMsgStatus = -1;
    private int mPageSize = 30;

    private String mDeviceId;

    /**
     * Paging cursor: the calling time of the last record held, sent with the next page request so
     * the presenter can continue after it.
     */
    private String mLeastTime = "";

    /**
     * Decides whether the cat-eye panel may show; it is updated only in onConfigurationChanged.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Receives the delayed hide-bar messages; initData creates it as a MyHandler bound to this
     * activity.
     */
    private static Handler mHandler;

    /**
     * Once true, the adapter drops its trailing loading cell, so no further page requests are
     * made.
     */
    private boolean mNoMoreData = false;
    /**
     * True while the user is in the forget-password flow: it changes the password dialog's message
     * and title, and the adapter's failure path uses it to reopen the dialog once and then reset
     * it.
     */
    private boolean mIsDecrypt = false;
    private DecryptFileOpener mFileOpener;

    /**
     * Keeps the password dialog from opening automatically more than once; only the first locked
     * picture at the selected position opens it.
     */
    private boolean hasShowDialog = false;

    private DeviceManager mDeviceManager;

    private AppSettings mLocalInfo;
    private Dialog mSafePasswordDialog;

    /**
     * Input of the current password dialog; the confirm handler reads its text.
     */
    private SingleEditText passwordInput;

    /**
     * Wraps the records with Parceler and stores them under the same extra keys that initData
     * reads back; pos must be a valid index into infos because initData and initView use it as the
     * first selection.
     */
    public static void launch(Context context, int pos, List<BellCallRecordInfo> infos, String deviceSerial) {
        Intent starter = new Intent(context, BellCallDetailActivity.class);
        starter.putExtra("com.annkenovaEXTRA_BELLCALL_INFOS", Parcels.wrap(infos));
        starter.putExtra("com.annkenovaEXTRA_BELLCALL_POS", pos);
        starter.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceSerial);
        context.startActivity(starter);
    }

    /**
     * initData must run before initView, since the adapter and the first selection read the record
     * list and mCurrentIndex. Registration is guarded because EventBus throws when the same
     * subscriber registers twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_eye_record_detail);
        ButterKnife.bind(this);
        iniTitle();
        initData();
        initView();
        setPresenter(new RecordDetailActivityPresenter(this, this));

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters so TextTag events stop reaching the activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void iniTitle() {
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        mAdapter = new ImageAdapter(this);
        mGallery.setAdapter(mAdapter);

        // A position past the end of the list is the loading cell, so the panel is hidden. For
        // example, with 5 records, selecting position 5 calls updateRecodeUI(null), which hides
        // the bars.
        mGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCurrentIndex = position;
                //判断此刻有没有消息加载进来
                if (mBellRecordInfoList.size() > position) {
                    updateRecodeUI(mBellRecordInfoList.get(position));
                }else{
                    updateRecodeUI(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        mGallery.setCallbackDuringFling(false);

        // The bottom bar starts hidden. setFlags replaces the whole paint flag set of both labels
        // with the underline flag alone.
        mGallery.setSelection(mCurrentIndex);
        mBottomBar.setVisibility(View.INVISIBLE);
        mCatEyeTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mCatEyeWhoAmI.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Redraws the panel for one record, or hides the bars when given null. It sets the head
     * picture, the member labels, the second-name line, the call time, and the panel visibility
     * for the current orientation.
     */
    private void updateRecodeUI(BellCallRecordInfo bellCallRecordInfo) {
        if(bellCallRecordInfo == null){
            setBarVisibility(false);
        }else{
            // With analysis data, the head comes from loadHeadPic, which prefers the avatar, then
            // a face crop of the capture; without analysis data, the default head drawable is
            // used.
            if(bellCallRecordInfo.getAnalysisData() != null){
                loadHeadPic(mDeviceId, bellCallRecordInfo.getCrypt(), bellCallRecordInfo.getPicUrl(), bellCallRecordInfo.getAnalysisData().getFaceRect(), bellCallRecordInfo.getChecksum(), mCatEyeHead,bellCallRecordInfo.getAnalysisData().getAvatar());
            }else{
                Glide.with(this).load(R.drawable.head_normal_bg).into(mCatEyeHead);
            }

            //如果有分析数据，头像也有，认为是圈内成员-评论，不是圈内成员-设置人员信息
            if(bellCallRecordInfo.getAnalysisData() != null && !TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getAvatar())){
                // Member case: the name title and the "not this person" tip show, and the "who am
                // I" link hides. The title text changes only when a member name is present, so an
                // empty name leaves the text from an earlier record.
                mCatEyeTitle.setVisibility(View.VISIBLE);
                mCatEyeWhoAmI.setVisibility(View.GONE);
                mCatEyeTip.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getMemberName())){
                    mCatEyeTitle.setText(bellCallRecordInfo.getAnalysisData().getMemberName());
                }
            }else{
                mCatEyeTitle.setVisibility(View.GONE);
                mCatEyeWhoAmI.setVisibility(View.VISIBLE);
                mCatEyeTip.setVisibility(View.GONE);
            }
            // The second-name line shows only when the analysis data carries a non-empty getBlName
            // value, which is formatted into the probably_someone2 string.
            if(bellCallRecordInfo.getAnalysisData() != null && !TextUtils.isEmpty(bellCallRecordInfo.getAnalysisData().getBlName())) {
                mNetworkWho.setVisibility(View.VISIBLE);
                mNetworkWho.setText(getString(R.string.probably_someone2,bellCallRecordInfo.getAnalysisData().getBlName()));
            } else{
                mNetworkWho.setVisibility(View.GONE);
            }

            // The time is expected to start with a yyyy-MM-dd day and one separator. When the
            // first 10 characters equal today's date, the text becomes the "today" label plus
            // everything from index 11 on. For example, a 19-character value dated today shows
            // "today" and its last 8 characters. Values of 11 characters or fewer are shown as
            // they are, which also keeps substring(11) from running on short input.
            String date = bellCallRecordInfo.getCallingTime();

            if(TextUtils.isEmpty(date) || date.length() <= 11){
                mMessageTime.setText(date);
            }else{
                String day = date.substring(0,10);
                if(day.trim().equals(getDate())){
                    mMessageTime.setText(getString(R.string.today)+" "+date.substring(11));
                }else{
                    mMessageTime.setText(date);
                }
            }

            // The panel shows only in portrait and only for records with analysis data; in
            // landscape it always hides.
            if(mOrientation == Configuration.ORIENTATION_PORTRAIT){
                if(bellCallRecordInfo.getAnalysisData() != null){
                    mCatEyeLayout.setVisibility(View.VISIBLE);
                }else{
                    mCatEyeLayout.setVisibility(View.GONE);
                }
            }else{
                mCatEyeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default time zone, in the same form as the prefix
     * of a record's calling time.
     */
    public String getDate(){
        StringBuilder sb = new StringBuilder();
        sb.append(DateFormat.format("yyyy-MM-dd", new Date()));
        return sb.toString();
    }

    /**
     * Reads the extras written by launch. The position defaults to 0, and the list needs at least
     * one record, because its last calling time seeds the paging cursor.
     */
    private void initData(){
        mDeviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mBellRecordInfoList = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenovaEXTRA_BELLCALL_INFOS"));
        mCurrentIndex = getIntent().getIntExtra("com.annkenovaEXTRA_BELLCALL_POS", 0);
        // The handler must exist before any bar toggle or hideBarDelay call posts to it.
        mHandler = new MyHandler(this);

        mLeastTime = mBellRecordInfoList.get(mBellRecordInfoList.size()-1).getCallingTime();
        mLocalInfo = AppSettings.getInstance();
        mFileOpener = new DecryptFileOpener();
        mDeviceManager = DeviceManager.getInstance();
    }

    /**
     * A gallery tap toggles the bars only when a record, not the loading cell, is selected. Taps
     * on the head or title do nothing. "Who am I" asks the presenter for the face records behind
     * this call, and the answer arrives in onGetRecordInfosForRnSuccess or
     * onGetRecordInfosForRnFailed. The tip opens a confirm dialog naming the member; confirming
     * reports the detection as wrong for the record's face token, and cancelling does nothing.
     */
    @OnClick({R.id.gallery, R.id.cat_eye_head, R.id.cat_eye_title, R.id.cat_eye_who_am_i, R.id.cat_eye_tip, R.id.video_button, R.id.full_video_button})
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.gallery){
            if(mBellRecordInfoList != null && mCurrentIndex < mBellRecordInfoList.size()){
                toggleBarVisibility();
            }
        }else if(id == R.id.cat_eye_head || id == R.id.cat_eye_title){

        }else if(id == R.id.cat_eye_who_am_i){
            getPresenter().getRecordInfosByAlarmIdForRn(
                    String.valueOf(mBellRecordInfoList.get(mCurrentIndex).getCallingId()),
                    mBellRecordInfoList.get(mCurrentIndex).getDeviceSerial(),
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData()
                            .getFaceToken(),
                    mBellRecordInfoList.get(mCurrentIndex));
        }else if(id == R.id.cat_eye_tip){
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.message = getString(R.string.not_this_person_tips, mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().getMemberName());
            builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getPresenter().correctMemberErrorDetection(mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().getFaceToken());
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
        }
    }

    /**
     * An empty or null page marks the end of data and refreshes the adapter so its count drops the
     * loading cell. Otherwise the cursor moves to the new last record and the page is appended.
     * For example, 30 records plus a page of 30 gives 60, and getCount becomes 61 while more data
     * may exist.
     */
    @Override
    public void getBellCallRecordInfosSuccess(List<BellCallRecordInfo> alramMessages) {
        if(alramMessages == null || alramMessages.size() <= 0){
            mNoMoreData = true;
            showToast(R.string.xlistview_footer_no_more);
            mAdapter.notifyDataSetChanged();
            return;
        }

        mLeastTime = alramMessages.get(alramMessages.size() - 1).getCallingTime();

        mBellRecordInfoList.addAll(alramMessages);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed page is treated like the end of data, so paging stops for this screen after the
     * first failure.
     */
    @Override
    public void getBellCallRecordInfosFail(Throwable e) {
        mNoMoreData = true;
        showToast(R.string.xlistview_footer_no_more);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the current record's analysis data with the corrected one, redraws the panel and
     * posts UpdateBellCallRecordEvent so other subscribers can refresh the same record; a null
     * result only shows the toast.
     */
    @Override
    public void onCorrectMemberErrorDetectionSuccess(AnalysisData analysisData) {
        showToast(getString(R.string.alarm_time_submit_success));
        if(analysisData != null){
            mBellRecordInfoList.get(mCurrentIndex).setAnalysisData(analysisData);
            updateRecodeUI(mBellRecordInfoList.get(mCurrentIndex));
            EventBus.getDefault().post(new UpdateBellCallRecordEvent(mBellRecordInfoList.get(mCurrentIndex)));
        }
    }

    @Override
    public void onCorrectMemberErrorDetectionFailed(Throwable throwable) {
        showToast(getString(R.string.set_failed));
    }

    /**
     * Posted to the UI thread because the toast and the waiting-dialog dismissal touch views, and
     * this callback's thread is not fixed by the contract.
     */
    @Override
    public void onGetRecordInfosForRnFailed(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.operational_fail);
                dismissWaitingDialog();
            }
        });
    }

    /**
     * On the UI thread, closes the waiting dialog and opens the mark-list screen with the member
     * id, capture count, face tokens and current ids from the presenter.
     */
    @Override
    public void onGetRecordInfosForRnSuccess(final WritableArray optArray, final String memberId, final int memberCaptureSn, final WritableArray memberFaceTokenArray, final String currentFaceToken,final String currentMemberId) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissWaitingDialog();
                RNActivityUtils.startCatEyeMarkList(BellCallDetailActivity.this, memberId, memberCaptureSn,optArray,memberFaceTokenArray,currentFaceToken,currentMemberId);
            }
        });
    }

    /**
     * Playback opens in three cases: the alarm's device is known, has a non-zero status and has
     * bit 0x01 set in the record state; a related detector device is known; or bit 0x04 is set.
     * For example, a record state of 5 has both bits set. When the alarm's linked alarm is of type
     * DETECTOR_IPC_LINK, the linked alarm supplies the device, times and ids. A known device
     * without a supported version gets the upgrade prompt instead of playback.
     */
    @Override
    public void onGetAlarmMessageSuccess(AlarmMessage alarmMessage) {
        if(alarmMessage == null){
            showToast(getString(R.string.operational_fail));
            return;
        }

        DeviceInfoEx alarmDeviceInfo = mDeviceManager.getDeviceBySerial(alarmMessage.getDeviceSerial());
        CameraManager.getInstance().getCameraByChannel(alarmMessage.getDeviceSerial(), alarmMessage.getChannelNo());
        DeviceInfoEx alarmDetectorInfo = null;
        if(alarmDeviceInfo != null){
            alarmDetectorInfo  = mDeviceManager.getDeviceBySerial(alarmDeviceInfo.getRelatedDeviceSerial());
        }
        if (((alarmDeviceInfo != null && alarmDeviceInfo.getStatus() != 0 &&
                (alarmMessage.getRecState() & 1) != 0) || alarmDetectorInfo != null || (alarmMessage.getRecState() & 0X04) != 0)) {
            final AlarmLogInfoEx fAlarmLogInfoEx = new AlarmLogInfoEx(alarmMessage);
            if (fAlarmLogInfoEx.relationAlarm == null && fAlarmLogInfoEx.alarmMessage.getRelationAlarm() != null) {
                fAlarmLogInfoEx.relationAlarm = new AlarmLogInfoEx(fAlarmLogInfoEx.alarmMessage.getRelationAlarm());
            }
            AlarmLogInfoEx alarmLogInfoEx = fAlarmLogInfoEx;
            if (fAlarmLogInfoEx.relationAlarm != null && fAlarmLogInfoEx.relationAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
                alarmLogInfoEx = fAlarmLogInfoEx.relationAlarm;
            }
            HikStat.onEvent(HikAction.EM_remotePlay);
            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(alarmLogInfoEx.alarmMessage.getDeviceSerial());
            if (deviceInfoEx != null && !deviceInfoEx.isSupportedVersion()) {
                ActivityUtils.promptDeviceUpgrade(this);
            } else {
                Intent playbackIntent = new Intent(BellCallDetailActivity.this, RemotePlayBackActivity.class);
                playbackIntent.putExtra("com.annkenova.EXTRA_ALARM_TIME", alarmLogInfoEx.alarmMessage.getAlarmStartTime());
                playbackIntent.putExtra("com.annkenova.EXTRA_ALARM_ID", alarmLogInfoEx.alarmMessage.getAlarmId());
                playbackIntent.putExtra("com.annkenova.EXTRA_ALARM_PRE_TIME", alarmLogInfoEx.alarmMessage.getPreTime());
                playbackIntent.putExtra("com.annkenova.EXTRA_ALARM_DELAY_TIME", alarmLogInfoEx.alarmMessage.getDelayTime());
                playbackIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID", alarmLogInfoEx.alarmMessage.getDeviceSerial());
                playbackIntent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", alarmLogInfoEx.alarmMessage.getChannelNo());
                playbackIntent.putExtra("com.annkenova.EXTRA_ACTIVITY_NAME", getClass().getName());
                playbackIntent.putExtra("com.annkenova.EXTRA_NETWORK_TIP", true);
                startActivity(playbackIntent);
            }
        } else {
            showToast(getString(R.string.operational_fail));
        }
    }

    @Override
    public void onGetAlarmMessageFailed(Throwable throwable) {

    }

    /**
     * 加载头像
     */
    private void loadHeadPic(final String Id, int crypt, final String url, final FaceRect faceRect, String checksum, final ImageView img, String headUrl){
        // A member avatar URL takes priority and is loaded straight into the head view. Without
        // one, a face rectangle is needed to crop the capture; with no rectangle, the default
        // head is shown.
        if(!TextUtils.isEmpty(headUrl)){
            Glide.with(this).load(headUrl).into(mCatEyeHead);
            return;

        }

        if(faceRect == null){
            Glide.with(this).load(R.drawable.head_normal_bg).into(mCatEyeHead);
            return;
        }
        // A crypt value of 2 selects a RequestKey made from the checksum with byte 0; any other
        // value selects a DecryptFileInfo of the device id and checksum. The key reaches the file
        // loader through its EXTRA_KEY request option.
        Object key = crypt == 2 ? new RequestKey(checksum, (byte) 0) : new DecryptFileInfo(Id, checksum);
        Glide.with(this).asBitmap().apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, key)).load(url).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                        boolean isFirstResource) {
                // Returning false leaves failure handling to Glide's target.
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // The face matrix for a 62 dp square view is computed on a pool thread and applied
                // on the UI thread. Returning false lets Glide still put the bitmap into the view,
                // and the matrix then frames the face.
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    public void run() {

                        final Matrix defaultMatrix = Utils
                                .getFaceMatrix(bitmap, faceRect, Utils.dip2px(BellCallDetailActivity.this, 62), Utils
                                        .dip2px(BellCallDetailActivity.this, 62));

                        BellCallDetailActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                mCatEyeHead.setImageMatrix(defaultMatrix);
                            }
                        });
                    }
                });
                return false;
            }
        }).into(img);
    }

    /**
     * Builds and shows the device-password dialog for a record, closing any earlier one first.
     * Input is capped at 16 characters. Outside the reset flow, a "forget password" link appears
     * for devices with support_remote_auth_randcode equal to 1 that are not shared. The link
     * closes the dialog, enters the reset flow, clears the device's decryptErrorCount and requests
     * an SMS code.
     */
    private void showInputSafePassword(final BellCallRecordInfo bellcall) {

        int messageId;

        if (isFinishing()) {
            return;
        }

        closeSafePasswordDialog();

      final  DeviceInfoEx finalDevice = mDeviceManager.getDeviceBySerial(bellcall.getDeviceSerial());

        View view = getLayoutInflater().inflate(R.layout.password_error_layout, null);

        passwordInput = (SingleEditText) view.findViewById(R.id.new_password);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        TextView title1 = (TextView) view.findViewById(R.id.message1);
        view.findViewById(R.id.message2).setVisibility(View.GONE);

        messageId = R.string.message_encrypt_inputpsw_tip_title;

        if (!mIsDecrypt || finalDevice == null || !finalDevice.isDecryptCloudPasswordResetEnabled()) {
        		if(finalDevice != null && finalDevice.getSupportInt("support_remote_auth_randcode") == 1 && !finalDevice.isShared()) {
                TextView decryptView = (TextView) view
                        .findViewById(R.id.decrypt);
                decryptView.setText(R.string.forget_password);
                decryptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeSafePasswordDialog();
                        mIsDecrypt = true;
                        DeviceInfoEx deviceInfo = mDeviceManager.getDeviceBySerial(bellcall.getDeviceSerial());
                        if (deviceInfo != null) {
                            deviceInfo.decryptErrorCount = 0;
                        }

                        getDeviceOpsmsCode(bellcall.getDeviceSerial());
                    }
                });
                decryptView.setVisibility(View.VISIBLE);

            }
        } else if (mIsDecrypt && finalDevice != null
                && finalDevice.isDecryptCloudPasswordResetEnabled()) {
            // In the reset flow on a device that supports cloud password reset, the message
            // becomes the SMS-verification failure text, and the title is left off below.
            messageId = R.string.decrypt_cloud_picture_via_sms_verification_code_fail;
        }
        title1.setText(messageId);

        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this).setView(view).setNegativeButton(
                R.string.cancel, null);
        builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the device stores no password hash, or the hash matches the MD5 of
                        // the input, the input is saved as the device password. It is always
                        // stored as the encryption password before the test decryption runs.
                        final String password = passwordInput.editText.getText().toString();
                        if (finalDevice != null) {
                            if (TextUtils.isEmpty(finalDevice.getPasswordMd5())
                                    || TextUtils.equals(finalDevice.getPasswordMd5(),
                                    MD5Util.md5(password))) {
                                finalDevice.setPassword(password, false);
                                DevPwdUtil.savePassword(BellCallDetailActivity.this, finalDevice.getDeviceSerial(), password,
                                        mLocalInfo.realUserName, finalDevice.getSupportInt("support_modify_pwd"));
                            }
                            finalDevice.encryptPassword = password;

                            finalDevice.saveEncryptPassword(password);
                        }
                        // tryDecrypt blocks on a file download, so it runs on the io scheduler,
                        // and its result is handled on the main thread.
                        Observable<Boolean> observable = Observable.defer(new Func0<Observable<Boolean>>() {

                            @Override
                            public Observable<Boolean> call() {

                                boolean success = tryDecrypt(bellcall, password);

                                return Observable.just(success);
                            }

                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                        // On success, refreshing the adapter reloads the pictures. On failure, an
                        // error dialog offers a retry that reopens this password dialog for the
                        // same record, unless the activity is finishing.
                        Action1<Boolean> onNext = new Action1<Boolean>() {

                            @Override
                            public void call(Boolean value) {
                                if (value) {
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    if (!isFinishing()) {
                                        new AlertDialog.Builder(BellCallDetailActivity.this)
                                                .setMessage(R.string.common_passwd_error)
                                                .setPositiveButton(R.string.cancel, null)
                                                .setNegativeButton(R.string.retry,
                                                        new DialogInterface.OnClickListener() {

                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                showInputSafePassword(bellcall);
                                                            }
                                                        }).show();
                                    }
                                }
                            }

                        };

                        Action1<Throwable> onError = new Action1<Throwable>() {

                            @Override
                            public void call(Throwable value) {
                            }

                        };

                        // The subscriber takes an empty completion action; errors reach the empty
                        // onError above.
                        Action0 holder = Actions.empty();
                        observable
                                .subscribe(new ActionSubscriber<Boolean>(onNext, onError, holder));

                    }
                });

        if (mIsDecrypt && finalDevice != null && finalDevice.isDecryptCloudPasswordResetEnabled()) {
        } else {
            builder.setTitle(R.string.realplay_encrypt_password_error_title);
        }

        mSafePasswordDialog = builder.create();
        // Asks for the keyboard when the dialog window appears and requests it again for the input
        // once shown, skipped when the activity is finishing.
        mSafePasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (!isFinishing()) {
            mSafePasswordDialog.show();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Requests an SMS code for the device. On success the verification screen opens with request
     * code 35 and a fade transition. On failure three specific error codes map to their own
     * toasts, and any other code shows the generic failure text with the code.
     */
    private void getDeviceOpsmsCode(String deviceSerise) {
        DeviceOpSmsCodeTask task = new DeviceOpSmsCodeTask(this,
                new DeviceOpSmsCodeTask.DeviceOpSmsCodeListener() {
                    @Override
                    public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                        Intent intent = new Intent(BellCallDetailActivity.this, DeviceVerifyCodeActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceSerise);
                        intent.putExtra("smsinfo", smsRespInfo);
                        startActivityForResult(intent, 35);
                        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                    }

                    @Override
                    public void onGetDeviceOpSmsCodeFail(int errorCode, String result) {
                        switch (errorCode) {
                            case 101013:
                                showToast(R.string.login_user_name_error);
                                break;
                            case 101014:
                                showToast(R.string.password_error);
                                break;
                            case 101010:
                                showToast(R.string.obtain_verify_code_fail);
                                break;
                            default:
                                showToast(R.string.register_get_verify_code_fail, errorCode);
                                break;
                        }
                    }
                });
        task.execute();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs off the main thread, because submit().get() blocks until Glide has the file. It
     * decrypts with the device serial and checksum and counts a non-null stream as success,
     * closing it at once. Any exception during download or opening gives false.
     */
    private boolean tryDecrypt(BellCallRecordInfo info, String password) {

        try {
            File file = (File) Glide.with(this)
                    .asFile()
                    .load(info.getPicUrl()).submit().get();

            DecryptFileInfo decryptFileInfo = new DecryptFileInfo(info.getDeviceSerial(),
                    info.getChecksum());
            InputStream stream = DecryptFileOpener.openDecryptStream(file, decryptFileInfo);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LogUtil.errorLog(TAG, e.getMessage(), e);
                }
                return true;
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e.getMessage(), e);
            return false;
        }

        return false;
    }

    /**
     * Hides the soft keyboard for the window, dismisses the dialog only while it shows and the
     * activity is not finishing, and always clears the reference so the next prompt starts fresh.
     */
    private void closeSafePasswordDialog() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (mSafePasswordDialog != null && mSafePasswordDialog.isShowing() && !isFinishing()) {
            mSafePasswordDialog.dismiss();
        }
        mSafePasswordDialog = null;

    }

    /**
     * The title bar's current visibility is the source of truth for the toggle.
     */
    private void toggleBarVisibility() {
        boolean isVisible = mTitleBar.getVisibility() == View.VISIBLE;
        setBarVisibility(!isVisible);
        mCurrentBarVisibility = !isVisible;
    }

    /**
     * Called only when the activity handles the change itself; the stored orientation takes effect
     * on the next panel or bar update.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOrientation = newConfig.orientation;
    }

    /**
     * Shows or hides the title bar and time, applies the portrait-and-analysis rule to the panel,
     * and either starts the auto-hide countdown or cancels a pending one.
     */
    private void setBarVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mTitleBar.setVisibility(visibility);
        mMessageTime.setVisibility(visibility);

        //竖屏时
        if(visible && mOrientation == Configuration.ORIENTATION_PORTRAIT){
            // This branch runs only when showing, which follows a selected record, so the current
            // index points inside the list.
            if(mBellRecordInfoList.get(mCurrentIndex).getAnalysisData() != null){
                mCatEyeLayout.setVisibility(View.VISIBLE);
            }else{
                mCatEyeLayout.setVisibility(View.GONE);
            }
        }else{
            mCatEyeLayout.setVisibility(View.GONE);
        }

        if (visible) {
            hideBarDelay();
        } else {
            mHandler.removeMessages(MSG_HIDE_BAR);
        }
    }

    /**
     * Removing pending messages first keeps at most one hide queued, so each show restarts the
     * 2000 ms countdown. Auto-hide applies only in landscape while the title bar is visible.
     */
    private void hideBarDelay() {
        mHandler.removeMessages(MSG_HIDE_BAR);
        if (mTitleBar.getVisibility() == View.VISIBLE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, HIDE_BAR_DELAY);
        }
    }

    /**
     * Handles member data returned as JSON in a TextTag. avatar, memberNickName and memberId
     * replace the current record's fields, and optString turns a missing key into an empty string,
     * so a missing avatar switches the panel to the non-member labels. The second name is cleared,
     * the record is redrawn and broadcast, and the temporary directory is deleted. Bad JSON is
     * printed; the outer catch logs any other exception, such as a current record without analysis
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextTag event) {
        LogUtil.debugLog(TAG, event.value);
        try {
            if (!TextUtils.isEmpty(event.value)) {
                LogUtil.infoLog("TEST", event.value);
                try {
                    //更新当前记录的成员信息
                    JSONObject object = new JSONObject(event.value);
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setAvatar(object.optString("avatar"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setMemberName(object.optString("memberNickName"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setMemberId(object.optString("memberId"));
                    mBellRecordInfoList.get(mCurrentIndex).getAnalysisData().setBlName("");
                    updateRecodeUI(mBellRecordInfoList.get(mCurrentIndex));
                    EventBus.getDefault().post(new UpdateBellCallRecordEvent(mBellRecordInfoList.get(mCurrentIndex)));
                    FileUtil.deleteDirectory(AppSettings.getExternalDir() + "/temprn/");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.errorLog("alarmMessage", e.toString());
        }
    }

    /**
     * Holds the activity through WeakContextHandler, and handleMessage returns early when
     * isFinishing reports true, before the context is cast back to the activity.
     */
    static class MyHandler extends WeakContextHandler {

        public MyHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            final BellCallDetailActivity activity = (BellCallDetailActivity) getContext();
            switch (msg.what) {
                // Slides the title bar up and the bottom bar down over 800 ms at a linear pace.
                // When the title animation ends, setBarVisibility(false) hides the bars for real
                // and cancels any further pending hide.
                case MSG_HIDE_BAR: {
                    Animation upOutAnim = AnimationUtils.loadAnimation(activity,
                            R.anim.slide_out_top);
                    upOutAnim.setDuration(800);
                    upOutAnim.setInterpolator(new LinearInterpolator());

                    Animation downOutAnim = AnimationUtils.loadAnimation(activity,
                            R.anim.slide_out_bottom);
                    downOutAnim.setDuration(800);
                    downOutAnim.setInterpolator(new LinearInterpolator());

                    upOutAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            activity.setBarVisibility(false);
                            activity.mCurrentBarVisibility = false;
                        }
                    });
                    activity.mTitleBar.startAnimation(upOutAnim);
                    activity.mBottomBar.startAnimation(downOutAnim);
                    break;
                }
            }
        }
    }

    /**
     * Supplies one cell per record plus a trailing loading cell while more data may exist. Record
     * cells load their picture through a shared bitmap request with a placeholder and an error
     * image, and they track positions whose pictures need a password.
     */
    class ImageAdapter extends BaseAdapter {
        private final Context mContext;
        private final RequestBuilder<Bitmap> mGlide;
        private final int mImageWidth;
        private final int mImageHeight;
        /**
         * Marks gallery positions whose picture failed with an extra decryption error.
         */
        private SparseBooleanArray mEncryptedArray;

        ImageAdapter(Context context) {
            mEncryptedArray = new SparseBooleanArray();
            mContext = context;
            mGlide = Glide
                    .with(this.mContext)
                    .asBitmap()
                    .apply(
                            new RequestOptions().placeholder(R.drawable.default_cover_02)
                                    .error(R.drawable.event_list_fail_pic));

            // The width is the full screen width and the height is 16:9 of it. For example, 1080
            // pixels gives 1080 * 9 / 16 = 607.5, which rounds to 608.
            mImageWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageHeight = Math.round(mImageWidth * 9 / 16f);
        }

        /**
         * For example, 30 records with more possible gives 31 cells, and position 30 is the
         * loading cell; after the end of data it gives 30.
         */
        @Override
        public int getCount() {
            if (mNoMoreData) {
                return mBellRecordInfoList.size();
            } else {
                return mBellRecordInfoList.size() + 1;
            }
        }

        /**
         * A position past the list returns null, which marks the loading cell for getItemViewType.
         */
        @Override
        public Object getItem(int position) {
            return position < mBellRecordInfoList.size() ? mBellRecordInfoList.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two view types make the gallery recycle record cells only as record cells and loading
         * cells only as loading cells, so the visibility set once at inflation stays correct.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position) == null ? 1 : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.message_image_item, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.layout = (ViewGroup) convertView;
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.progress = (LoadingTextView) convertView.findViewById(R.id.progress);
                viewHolder.unlock = (ImageButton) convertView.findViewById(R.id.unlock_button);
                viewHolder.videoImage = (AlertImageView) convertView.findViewById(R.id.video_image);

                viewHolder.image.setDrawingCacheEnabled(false);
                viewHolder.image.setWillNotCacheDrawing(true);

                if (viewType == 1) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.progress.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                }

                convertView.setTag(R.id.tag_key_zoom_imageview, viewHolder.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each time the loading cell is bound, it asks for the next page after mLeastTime; the
            // result is appended through getBellCallRecordInfosSuccess.
            if (viewType == 1) {
                if (mBellRecordInfoList != null && mBellRecordInfoList.size() > 0) {
                    viewHolder.progress.setLoadingText(R.string.loading_more);

                        getPresenter().getBellCallRecordInfos(mDeviceId, mLeastTime, mMsgStatus, mPageSize);
                }
            } else {
                // Clears the bitmap tag and stores the position on the image, unlock button and
                // video image, so a recycled cell reflects its new record; the failure listener
                // reads the position back from the target's view.
                convertView.setTag(R.id.tag_key_bitmap, null);
                viewHolder.unlock.setTag(R.id.tag_key_position, position);
                viewHolder.unlock.setVisibility(View.GONE);
                viewHolder.image.setTag(R.id.tag_key_position, position);
                viewHolder.videoImage.setTag(R.id.tag_key_position, position);
                viewHolder.progress.setLoadingText("");

                final BellCallRecordInfo info = (BellCallRecordInfo) getItem(position);
                // A tap on the call's video fetches its alarm, whose recording onGetAlarmMessageSuccess plays.
                viewHolder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().getAlarmMessage(String.valueOf(info.getCallingId()));
                    }
                });

                //设置解密信息
                Object key = info.getCrypt() == 2 ? new RequestKey(
                        info.getChecksum(), (byte) 0)
                        : new DecryptFileInfo(mDeviceId, info.getChecksum());
                // The per-record key is set as a request option, and progress is drawn through a
                // ProgressImageViewTarget wrapping the cell's image.
                mGlide.apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, key))
                        .load(info.getPicUrl())
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                        boolean isFirstResource) {

                                // Only failures carrying the extra error count as locked: the lock
                                // image is shown and the position is marked. If that position is
                                // selected and no prompt has opened yet, the password dialog
                                // opens. In the reset flow, unlock reopens the dialog and the flag
                                // is cleared. Returning true for a locked failure tells Glide the
                                // failure is handled, so the error drawable does not replace the
                                // lock image.
                                boolean drmError = GlideExtraException.hasExtraError(e);

                                if (drmError) {
                                    viewHolder.image
                                            .setImageResource(R.drawable.lock_bg);
                                }

                                if (target instanceof ProgressImageViewTarget && !isFinishing() && drmError) {
                                    View view = ((ProgressImageViewTarget<Bitmap>) target).getView();
                                    int pos = (int) view
                                            .getTag(R.id.tag_key_position);

                                    mEncryptedArray.append(pos, true);
                                    if (!hasShowDialog && pos == mGallery.selectedPosition) {
                                        showInputSafePassword(mBellRecordInfoList.get(pos));
                                        hasShowDialog = true;
                                    }
                                    if (mIsDecrypt) {
                                        unlock(pos);
                                        mIsDecrypt = false;
                                    }
                                }

                                return drmError;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                           DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets the target set the bitmap as usual.
                                return false;
                            }
                        }).into(new ProgressImageViewTarget<Bitmap>(info.getPicUrl(), viewHolder.image) {

                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                    }

                    // Progress is computed in long arithmetic before the cast, so large byte
                    // counts do not overflow. For example, 512 of 2048 bytes gives 25 and shows
                    // "25%".
                    @Override
                    public void onProgress(String url, long bytesRead, long totalBytes,
                                           boolean isDone, View view) {
                        int progress = (int) (bytesRead * 100 / totalBytes);
                        viewHolder.progress.setLoadingText(progress + "%");
                    }
                });

            }
            return convertView;
        }

        /**
         * Reopens the password dialog for a record, skipping records that have no picture URL.
         */
        private void unlock(int position) {
            final BellCallRecordInfo info = mBellRecordInfoList.get(position);
            if (TextUtils.isEmpty(info.getPicUrl())) {
                return;
            }

            showInputSafePassword(info);

        }

        /**
         * Holds the views found once at inflation; getView gets them back from the cell's tag when
         * a view is recycled.
         */
        class ViewHolder {
            private AlertImageView videoImage;
            private ViewGroup layout;
            private ImageView image;
            private LoadingTextView progress;
            private ImageButton unlock;
        }
    }
}
