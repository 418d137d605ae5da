/*
 * Shows the signed-in user's account details and lets the user edit them or upload a new avatar.
 * onCreate builds the handler, wait dialog, cached user info and Glide request builder, then binds
 * views and listeners. onResume shows the cached UserInfo, refetches it on a pool thread, repaints
 * through updateUI and reloads the avatar. Row taps open edit or confirm screens with a flagged
 * UserInfo, and onNewIntent saves a returned location in the background. The avatar path runs
 * menu, camera or gallery, crop, getImageToView and then updateAvater, and worker results come
 * back to the UI thread as handler messages posted by sendMessage.
 */
package com.oblatix.accountmgt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.UpdateAvatar;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.UpdateAvatarReq;
import com.videogo.restful.model.accountmgr.UpdateAvatarResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ImageUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.net.util.Base64;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import unnamed.UserManager;
import com.bumptech.glide.Glide;
import unnamed.RestfulUtils;
import com.bumptech.glide.RequestBuilder;
import unnamed.MenuDialogs;
import unnamed.WaitDialog;

public class AccountMgtActivity
        extends RootActivity
        implements View.OnClickListener, View.OnTouchListener
{
    private static final String TAG = "AccountMgtActivity";

    /**
     * Request code for the edit and confirm screens started from onClick and startModifyContact;
     * onActivityResult has no case for it, so those results fall to its default branch.
     */
    private static final int ACOUNT_MODIFY = 1;

    /**
     * Request code for camera capture; a RESULT_OK for it leads to the crop step on the file named
     * PIC_PATH.
     */
    private static final int RESULTCODE_PHOTOSHOP = 1001;

    /**
     * Request code for the gallery pick; the returned Uri is handed to the crop step.
     */
    private static final int RESULTCODE_PHONEFILE = 1002;

    /**
     * Request code for the crop screen; its result Uri is decoded and uploaded by getImageToView.
     */
    private static final int RESULTCODE_ZOOM_RESULT = 1003;

    // 用户信息设置成功
    private static final int MSG_SET_USER_INFO_SUCCESS = 3;
    // 用户信息设置失败
    private static final int MSG_SET_USER_INFO_FAIL = 4;
    // 解析区域信息成功
    private static final int MSG_PARSER_AREA_INFO_SUCCESS = 5;
    // 设置头像成功
    private static final int MSG_SET_HEAD_SHOT_SUCCESS = 6;
    //设置头像失败
    private static final int MSG_SET_HEAD_SHOT_FAIL = 7;

    /**
     * One file name serves both as the camera output that is cropped and as the file name sent
     * with the uploaded avatar in updateAvater.
     */
    private final String PIC_PATH = "avater.jpg";

    // 用户类型
    private TextView mTypeValueTv = null;
    // 个人账号布局
    private LinearLayout mFamilyUserLyt = null;
    // 个人姓名布局
    private RelativeLayout mFamilyTrueNameRyt = null;
    // 个人邮箱布局
    private RelativeLayout mFamilyEmailRyt = null;
    // 个人手机布局
    private RelativeLayout mFamilyPhoneRyt = null;
    //手机号布局
    private RelativeLayout mPhoneRyt = null;
    //个人姓名key
    private TextView mFamilyTrueNameTv = null;
    //个人姓名实际值
    private TextView mFamilyTrueNameValueTv = null;
    //个人邮箱布局名称
    private TextView mFamilyEmailTv = null;
    //个人邮箱布局实际值
    private TextView mFamilyEmailValueTv = null;
    //企业邮箱布局实际值
    private TextView mCompanyEmailValueTv = null;
    //企业邮箱key
    private TextView mCompanyEmailTv = null;
    //企业邮箱布局
    private RelativeLayout mCompanyEmailRyt = null;
    //个人电话布局实际值
    private TextView mFamilyPhoneValueTv = null;
    // 企业账号布局
    private LinearLayout mCompanyUserLyt = null;
    // 企业地址布局
    private RelativeLayout mCompanyAddrRyt = null;
    // 企业固定电话布局
    private RelativeLayout mCompanyFixPhoneRyt = null;
    // 企业联系人布局
    private RelativeLayout mCompanyContactRyt = null;
    // 企业联系人手机布局
    private RelativeLayout mCompanyPhoneRyt = null;
    // 企业地址key
    private TextView mCompanyAddrTv = null;
    // 企业详细地址
    private TextView mCompanyDetailAddrTv = null;
    // 企业固定电话key
    private TextView mCompanyFixPhoneTv = null;
    // 企业固定电话实际值
    private TextView mCompanyFixPhoneValueTv = null;
    // 企业联系人KEY
    private TextView mCompanyContactTv = null;
    // 企业联系人实际值
    private TextView mCompanyContactValueTv = null;
    // 企业联系人手机号实际值
    private TextView mCompanyPhoneValueTv = null;
    // 修改密码
    private RelativeLayout mModifyPswRyt = null;
    //昵称
    private TextView mNickNameTv;
    //用户头像
    private ImageView mHeadshotIv = null;
    //等待框
    private WaitDialog mWaitDlg = null;
    //消息处理器
    private Handler mHandler = null;
    // 请求异常布局
    private RelativeLayout mUserInfoFailRyt;
    //取消按钮
    private Button mCancleBtn = null;
    // 消息bundle
    private Bundle mBundle = null;
    // 用户信息
    private UserInfo mUserInfo = null;
    // 意图
    private Intent mIntent = null;
    //手机号码
    private TextView telphoneTv;
    //区域信息
    private TextView areaTv;
    private TextView usernameTv;
    /**
     * Built once in init with head_shot as placeholder, error and fallback image; getHeadshot
     * reuses it for each load, so a null avatar path still shows that drawable.
     */
    private RequestBuilder<Drawable> mRequestBuilder;

    /**
     * findViews must run before setListener, which calls methods on the views it finds; the views
     * are filled later, in onResume.
     */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.account_manage_page);
        init();
        findViews();
        setListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // With user info already cached, it is shown at once and a fresh copy is fetched in the
        // background; without any, the UserManager copy is read and painted directly.
        if (mUserInfo != null)
        {

            // The fetch runs on a pool thread, and updateUI touches views, so the repaint is
            // posted back with runOnUiThread.
            ThreadManager.getRefreshPool().submit(new Runnable()
            {
                @Override
                public void run()
                {
                    mUserInfo = UserManager.getInstance().fetchUserInfo();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            updateUI();
                        }
                    });
                }
            });
            // A null or empty user name counts as a failed load: the type shows the unknown text,
            // the failure layout replaces both account layouts and a toast is shown.
            if (mUserInfo.getUserName() != null
                    && !mUserInfo.getUserName().isEmpty())
            {
                updateUI();
            }
            else
            {
                mTypeValueTv.setText(R.string.unknow);
                mUserInfoFailRyt.setVisibility(View.VISIBLE);
                mFamilyUserLyt.setVisibility(View.GONE);
                mCompanyUserLyt.setVisibility(View.GONE);
                showToast(R.string.get_user_info_fail);
            }
        }
        else
        {
            // If UserManager still has no info, updateUI does nothing and the views keep their
            // layout defaults.
            mUserInfo = UserManager.getInstance().getUserInfo();
            updateUI();
        }
        // Runs on every resume so that an avatar changed elsewhere is reloaded; getHeadshot skips
        // the load while mUserInfo is null.
        getHeadshot();
    }

    /**
     * Called from onCreate before any view exists, so it sets up only non-view state; the handler
     * made here is bound to the UI thread's looper.
     */
    private void init()
    {
        mHandler = createHandler();
        mWaitDlg = new WaitDialog(this);
        // The wait dialog cannot be dismissed by the user, so only a handler message closes it.
        mWaitDlg.setCancelable(false);
        mUserInfo = UserManager.getInstance().getUserInfo();
        mRequestBuilder = Glide.with(this).asDrawable()
                .apply(new RequestOptions().error(R.drawable.head_shot).fallback(R.drawable.head_shot)
                        .placeholder(R.drawable.head_shot));
    }

    /**
     * Loads the avatar path into mHeadshotIv through Glide. Both listener callbacks return false,
     * so Glide still applies the loaded image or its error drawable itself; the listener only
     * makes the view visible once an image arrives.
     */
    private void getHeadshot()
    {
        if (mHeadshotIv != null && mUserInfo != null)
        {
            mRequestBuilder.load(mUserInfo.getAvaterPath()).listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource)
                {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                {
                    // Only an ImageViewTarget exposes its view, so other target kinds are left
                    // untouched.
                    if (target != null && target instanceof ImageViewTarget)
                    {
                        ((ImageView)((ImageViewTarget) target).getView()).setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }).into(mHeadshotIv);
        }
    }

    /**
     * Each cast must match the view type in account_manage_page, or the cast throws on start. It
     * also sets the start state: both phone rows hidden, the arrow shown only on the family email
     * row.
     */
    private void findViews()
    {
        mModifyPswRyt = (RelativeLayout)findViewById(R.id.modify_psw_ryt);
        mTypeValueTv = (TextView)findViewById(R.id.type_value);
        mCancleBtn = (Button)findViewById(R.id.cancel_btn);
        mPhoneRyt = (RelativeLayout)findViewById(R.id.telphone_layout);
        // 用户账号
        mFamilyUserLyt = (LinearLayout)findViewById(R.id.familyUserLyt);
        mFamilyTrueNameRyt = (RelativeLayout)findViewById(R.id.familyTrueNameRyt);
        mFamilyEmailRyt = (RelativeLayout)findViewById(R.id.familyEmailRyt);
        mFamilyPhoneRyt = (RelativeLayout)findViewById(R.id.familyPhoneRyt);
        mFamilyTrueNameTv = (TextView)findViewById(R.id.familyTrueNameTv);
        mFamilyEmailTv = (TextView)findViewById(R.id.familyEmailTv);
        mFamilyTrueNameValueTv = (TextView)findViewById(R.id.familyTrueNameValueTv);
        mFamilyEmailValueTv = (TextView)findViewById(R.id.familyEmailValueTv);
        mFamilyPhoneValueTv = (TextView)findViewById(R.id.familyPhoneValueTv);

        // 企业账号
        mCompanyUserLyt = (LinearLayout)findViewById(R.id.companyUserLyt);
        mCompanyAddrRyt = (RelativeLayout)findViewById(R.id.companyAddrRyt);
        mCompanyFixPhoneRyt = (RelativeLayout)findViewById(R.id.companyFixPhoneRyt);
        mCompanyContactRyt = (RelativeLayout)findViewById(R.id.companyContactRyt);
        mCompanyPhoneRyt = (RelativeLayout)findViewById(R.id.companyPhoneRyt);

        mCompanyDetailAddrTv = (TextView)findViewById(R.id.companyDetailAddressValueTv);
        mCompanyFixPhoneValueTv = (TextView)findViewById(R.id.companyFixPhoneValueTv);
        mCompanyContactValueTv = (TextView)findViewById(R.id.companyContactValueTv);
        mCompanyPhoneValueTv = (TextView)findViewById(R.id.companyPhoneValueTv);
        mCompanyAddrTv = (TextView)findViewById(R.id.companyAddrTv);
        mCompanyFixPhoneTv = (TextView)findViewById(R.id.companyFixPhoneTv);
        mCompanyContactTv = (TextView)findViewById(R.id.companyContactTv);
        mCompanyEmailValueTv = (TextView)findViewById(R.id.companyEmailValueTv);
        mCompanyEmailTv = (TextView)findViewById(R.id.companyEmailTv);
        mCompanyEmailRyt = (RelativeLayout)findViewById(R.id.companyEmailRyt);

        mUserInfoFailRyt = (RelativeLayout)findViewById(R.id.user_info_fail_ryt);

        mNickNameTv = (TextView)findViewById(R.id.nickname_value);
        mHeadshotIv = (ImageView)findViewById(R.id.headshot_iv);
        telphoneTv = (TextView)findViewById(R.id.telphone_tv);
        areaTv = (TextView)findViewById(R.id.area_tv);
        usernameTv = (TextView)findViewById(R.id.username_tv);
        //隐藏企业联系人手机布局
        mCompanyPhoneRyt.setVisibility(View.GONE);
        //隐藏个人用户手机布局
        mFamilyPhoneRyt.setVisibility(View.GONE);
        // The arrow goes on the family email row only, matching that the company email row is
        // never made tappable in setListener.
        ImageView companyEmailArrow = (ImageView)findViewById(R.id.companyEmailArrow);
        companyEmailArrow.setVisibility(View.GONE);
        ImageView familyEmailArrow = (ImageView)findViewById(R.id.familyEmailArrow);
        familyEmailArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Most rows get only a touch listener, which paints the pressed state; onTouch returns false,
     * so normal click handling of the view still runs after it. The company email row and its
     * divider view are switched off here.
     */
    private void setListener()
    {
        mCancleBtn.setOnClickListener(this);
        mCompanyAddrRyt.setOnTouchListener(this);
        mFamilyTrueNameRyt.setOnTouchListener(this);
        mFamilyPhoneRyt.setOnTouchListener(this);
        // Setting the same listener a second time just replaces it with itself.
        mCompanyAddrRyt.setOnTouchListener(this);
        mCompanyFixPhoneRyt.setOnTouchListener(this);
        mCompanyContactRyt.setOnTouchListener(this);
        mCompanyPhoneRyt.setOnTouchListener(this);
        mPhoneRyt.setOnTouchListener(this);
        // The avatar image takes the click listener that opens the camera or gallery menu.
        mHeadshotIv.setOnClickListener(this);
        mFamilyEmailRyt.setOnTouchListener(this);
        mCompanyEmailRyt.setOnTouchListener(null);
        mCompanyEmailRyt.setClickable(false);
        findViewById(R.id.view_company_email).setVisibility(View.GONE);
    }

    /**
     * Dispatches taps by view id. Field edits go through startModifyContact with a flag number,
     * while the email and phone rows open the confirm screen only when a masked value is on
     * record.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel_btn:
                finish();
                break;

            case R.id.headshot_rlt:
            case R.id.headshot_iv:
                showSetHeadshotDialog();
                break;

            case R.id.nickname_rlt:
                // The number is stored on the UserInfo with setFlag and read by the edit screen.
                startModifyContact(21);
                break;

            case R.id.companyAddrRyt:
                startModifyContact(13);
                break;

            case R.id.companyFixPhoneRyt:
                startModifyContact(12);
                break;

            case R.id.companyContactRyt:
            case R.id.familyTrueNameRyt:
                startModifyContact(10);
                break;

            case R.id.companyEmailRyt:
            case R.id.familyEmailRyt:
                // With no masked email on record the tap does nothing. setFlag changes the shared
                // mUserInfo itself, so the flag stays on it after the screen opens.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getConfusedEmail()))
                {
                    mIntent = new Intent(this, AccountModifyConfirmActivity.class);
                    mBundle = new Bundle();
                    mUserInfo.setFlag(17);
                    mBundle.putSerializable("userInfo", mUserInfo);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, ACOUNT_MODIFY);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }
                break;

            case R.id.familyPhoneRyt:
            case R.id.telphone_layout:

                // Same pattern as the email row, with flag 11 and a masked phone number required.
                if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getConfusedPhone()))
                {
                    mIntent = new Intent(this, AccountModifyConfirmActivity.class);
                    mBundle = new Bundle();
                    mUserInfo.setFlag(11);
                    mBundle.putSerializable("userInfo", mUserInfo);
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, ACOUNT_MODIFY);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }
                break;

            case R.id.modify_psw_ryt:
                // The stat event is logged even when mUserInfo is null and no screen opens.
                HikStat.onEvent(HikAction.AM_modPsd);
                if (mUserInfo != null)
                {
                    mIntent = new Intent(this, PswSecurityActivity.class);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Menu index 0 starts the camera with request code 1001 writing to PIC_PATH, and index 1 opens
     * the gallery with 1002; any other index does nothing, so the order of the headshot_update
     * array must match.
     */
    private void showSetHeadshotDialog()
    {
        MenuDialogs.OnMenuItemClickListener onMenuItemClickListener = new MenuDialogs.OnMenuItemClickListener()
        {
            @Override
            public void onClick(int index)
            {
                switch (index)
                {
                    case 0:
                        ActivityUtils.gotoPhotograph(AccountMgtActivity.this, RESULTCODE_PHOTOSHOP, PIC_PATH);
                        break;
                    case 1:
                        ActivityUtils.gotoPhoneFile(AccountMgtActivity.this, RESULTCODE_PHONEFILE);
                        break;
                    default:
                        break;
                }
            }
        };

        MenuDialogs.showMenuDialog(this, getResources().getStringArray(R.array.headshot_update), onMenuItemClickListener);
    }

    /**
     * When mUserInfo is null nothing starts, though mIntent and mBundle are still replaced.
     */
    private void startModifyContact(int flag)
    {
        mIntent = new Intent(this, AccountModifyActivity.class);
        mBundle = new Bundle();
        if (mUserInfo != null)
        {
            mUserInfo.setFlag(flag);
            mBundle.putSerializable("userInfo", mUserInfo);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent, ACOUNT_MODIFY);
            overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        }
    }

    /**
     * Paints a pressed state for four rows: ACTION_DOWN turns the label and value white and the
     * background red (the address row uses a red-shaded drawable); UP or CANCEL restores the
     * normal colours and a transparent background. Those cases run on into the empty default,
     * which changes nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (v.getId())
        {
            case R.id.companyAddrRyt:

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mCompanyAddrTv.setTextColor(getResources().getColor(R.color.white));
                        mCompanyDetailAddrTv.setTextColor(getResources().getColor(R.color.white));
                        //布局背景：红色阴影
                        mCompanyAddrRyt.setBackgroundResource(R.drawable.up_circular_corner_red_shade);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mCompanyAddrTv.setTextColor(getResources().getColor(R.color.black_text));
                        mCompanyDetailAddrTv.setTextColor(getResources().getColor(R.color.table_value));
                        //布局背景:透明
                        mCompanyAddrRyt.setBackgroundResource(R.color.transparent);

                    default:
                        break;
                }
                break;
            case R.id.companyFixPhoneRyt:

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mCompanyFixPhoneTv.setTextColor(getResources().getColor(R.color.white));
                        mCompanyFixPhoneValueTv.setTextColor(getResources().getColor(R.color.white));
                        //布局背景：红色
                        mCompanyFixPhoneRyt.setBackgroundResource(R.color.red);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mCompanyFixPhoneTv.setTextColor(getResources().getColor(R.color.black_text));
                        mCompanyFixPhoneValueTv.setTextColor(getResources().getColor(R.color.table_value));
                        //布局背景:透明
                        mCompanyFixPhoneRyt.setBackgroundResource(R.color.transparent);
                    default:
                        break;
                }
                break;
            case R.id.companyContactRyt:

                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mCompanyContactTv.setTextColor(getResources().getColor(R.color.white));
                        mCompanyContactValueTv.setTextColor(getResources().getColor(R.color.white));
                        //布局背景：红色
                        mCompanyContactRyt.setBackgroundResource(R.color.red);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mCompanyContactTv.setTextColor(getResources().getColor(R.color.black_text));
                        mCompanyContactValueTv.setTextColor(getResources().getColor(R.color.table_value));
                        //布局背景:透明
                        mCompanyContactRyt.setBackgroundResource(R.color.transparent);
                    default:
                        break;
                }
                break;
            case R.id.companyEmailRyt:
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mCompanyEmailTv.setTextColor(getResources().getColor(R.color.white));
                        mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.white));
                        //布局背景：红色
                        mCompanyEmailRyt.setBackgroundResource(R.color.red);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mCompanyEmailTv.setTextColor(getResources().getColor(R.color.black_text));
                        // An empty company email keeps the gray hint colour for its value; any
                        // other email gets the normal value colour.
                        if (mUserInfo.getEmail().equals(""))
                        {
                            mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.gray_text));
                        }
                        else
                        {
                            mCompanyEmailValueTv.setTextColor(getResources().getColor(R.color.table_value));
                        }
                        //布局背景:透明
                        mCompanyEmailRyt.setBackgroundResource(R.color.transparent);
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // fires.
        return false;
    }

    /**
     * The Handler is created on the UI thread from init, so handleMessage runs there; worker
     * threads reach views only through these messages.
     */
    private Handler createHandler()
    {
        return new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case MSG_SET_USER_INFO_SUCCESS:
                        handleSetUserInfoSuccess();
                        break;

                    case MSG_SET_USER_INFO_FAIL:
                        handleSetUserInfoFail(msg.arg1);
                        break;

                    case MSG_PARSER_AREA_INFO_SUCCESS:
                        handleParserAreaInfoSuccess();
                        break;
                    case MSG_SET_HEAD_SHOT_SUCCESS:
                        // arg1 is unused for this message; only obj carries data.
                        mWaitDlg.cancel();
                        // obj must be a Bitmap for this message; only updateAvater sends it, with
                        // the uploaded bitmap. Glide's load of the old avatar is dropped here, on the
                        // view's thread.
                        Glide.with(AccountMgtActivity.this).clear(mHeadshotIv);
                        mHeadshotIv.setImageBitmap((Bitmap)msg.obj);
                        showToast(getString(R.string.account_head_upload_success));
                        // updateAvater refetched mUserInfo before sending this message, so the
                        // path logged is the one after the upload.
                        LogUtil.debugLog(TAG, mUserInfo.getAvaterPath() + "");
                        break;
                    case MSG_SET_HEAD_SHOT_FAIL:
                        mWaitDlg.cancel();
                        // arg1 holds the SDK error code, or 0 when the bitmap was null or URL
                        // encoding failed.
                        showToast(R.string.account_head_upload_fail, msg.arg1);
                        break;
                    default:
                        break;
                }

            }

            private void handleParserAreaInfoSuccess()
            {
                // Only closes the wait dialog; nothing else changes.
                mWaitDlg.dismiss();
            }

            // The code comes from the exception's getErrorCode through arg1. Each listed code gets
            // its own toast or ActivityUtils handler; any other code shows the generic failure
            // toast with the code and is logged.
            private void handleSetUserInfoFail(int errorCode)
            {
                mWaitDlg.dismiss();
                switch (errorCode)
                {
                    case 99991:
                        showToast(R.string.get_user_info_fail_network_exception);
                        break;

                    case 99997:
                        ActivityUtils.handleSessionException(AccountMgtActivity.this);
                        break;

                    case 99999:

                        showToast(R.string.set_user_info_fail_server_exception, errorCode);

                        break;

                    case 106002:
                        ActivityUtils.handleHardwareError(AccountMgtActivity.this, null);
                        break;
                    default:

                        showToast(R.string.set_user_info_fail, errorCode);
                        LogUtil.errorLog(TAG, "addUnaddedCameraFail-> unkown error, errCode:" + errorCode);

                        break;
                }
            }

            // The worker changed mUserInfo in place before sending the message, so the repaint
            // shows the saved values.
            private void handleSetUserInfoSuccess()
            {
                mWaitDlg.dismiss();
                updateUI();
            }
        };
    }

    /**
     * Turns a null or empty value into the placeholder text and returns any other value unchanged;
     * for example "" gives account_family_email_value_null, and "abc" gives "abc".
     */
    private String getUserInfo(String info)
    {
        if (TextUtils.isEmpty(info))
        {
            return getString(R.string.account_family_email_value_null);
        }
        return info;
    }

    /**
     * Does nothing while mUserInfo is null. It always shows the family layout and hides the
     * company and failure layouts, whatever the account holds.
     */
    private void updateUI()
    {
        if (mUserInfo != null)
        {
            usernameTv.setText(getUserInfo(mUserInfo.getUserName()));
            // phoneNo is the masked phone or the placeholder text, and the raw getter decides
            // whether the phone row gets pressed feedback.
            String phoneNo = getUserInfo(mUserInfo.getConfusedPhone());
            if (TextUtils.isEmpty(mUserInfo.getConfusedPhone()))
            {
                mPhoneRyt.setOnTouchListener(null);
            }
            else
            {
                mPhoneRyt.setOnTouchListener(this);
            }
            if (TextUtils.isEmpty(phoneNo))
            {
                telphoneTv.setText(getString(R.string.retrieve_account_not_bind_phone));
            }
            else
            {
                telphoneTv.setText(phoneNo);
            }
            areaTv.setText(getUserInfo(mUserInfo.getAreaInfo()));
            mModifyPswRyt.setVisibility(View.VISIBLE);
            // The nickname is set as is, with no placeholder for an empty value.
            mNickNameTv.setText(mUserInfo.getNickName());
            mFamilyUserLyt.setVisibility(View.VISIBLE);
            mUserInfoFailRyt.setVisibility(View.GONE);
            mCompanyUserLyt.setVisibility(View.GONE);
            mTypeValueTv.setText(R.string.account_family_user_txt);
            mFamilyTrueNameValueTv.setText(mUserInfo.getContact());
            // Without a masked email the row loses its touch and click handling and shows the
            // placeholder in gray; with one it becomes tappable and shows the masked email.
            if (TextUtils.isEmpty(mUserInfo.getConfusedEmail()))
            {
                mFamilyEmailRyt.setOnTouchListener(null);
                mFamilyEmailRyt.setClickable(false);
                mFamilyEmailValueTv.setText(getString(R.string.account_family_email_value_null));
                mFamilyEmailValueTv.setTextColor(getResources().getColor(R.color.gray_text));
            }
            else
            {
                mFamilyEmailRyt.setOnTouchListener(this);
                mFamilyEmailRyt.setClickable(true);
                mFamilyEmailValueTv.setText(mUserInfo.getConfusedEmail());
                mFamilyEmailValueTv.setTextColor(getResources().getColor(R.color.table_value));
            }
            // Written even though findViews hides this row.
            mFamilyPhoneValueTv.setText(phoneNo);
        }
    }

    /**
     * Called from worker threads; Message.obtain takes a message from the shared pool, and nothing
     * is sent while mHandler is null. Callers pass 0 as obj when the handler does not read it.
     */
    private void sendMessage(int what, int arg, Object obj)
    {
        if (null != mHandler)
        {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Only the location is copied from the incoming UserInfo into mUserInfo, and then the whole
     * mUserInfo is saved on the user-info pool. The wait dialog is shown first and closed by the
     * success or failure message.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            final UserInfo userInfo = (UserInfo)bundle.getSerializable("userInfo");
            if (userInfo != null)
            {
                mWaitDlg.show();
                ThreadManager.getUserInfoPool().execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            mUserInfo.setLocation(userInfo.getLocation());
                            UserManager.getInstance().modifyUserInfo(mUserInfo);
                            // The 0 passed as obj is boxed and never read by the handler.
                            sendMessage(MSG_SET_USER_INFO_SUCCESS, 0, 0);
                            LogUtil.verboseLog(TAG, "success");
                        }
                        catch (VideoGoNetSDKException e)
                        {
                            // The SDK error code travels in arg1 to handleSetUserInfoFail.
                            sendMessage(MSG_SET_USER_INFO_FAIL, e.getErrorCode(), 0);
                            LogUtil.verboseLog(TAG, "failed " + e.getErrorCode());
                        }
                    }
                });
            }
        }
    }

    /**
     * Chains camera or gallery into the crop screen, and the crop result into the upload. Both
     * crop calls pass the same fixed arguments, and the gallery branch compares against -1, the
     * value of RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case RESULTCODE_PHOTOSHOP:
                if (resultCode == Activity.RESULT_OK)
                {
                    // If the SD card is unusable after a capture, the crop step is skipped and
                    // nothing is uploaded.
                    if (SDCardUtil.isSDCardUsable())
                    {
                        ActivityUtils.startphotoZoom(this, RESULTCODE_ZOOM_RESULT, PIC_PATH, 1, 1, 180, 180);
                    }
                }
                break;
            case RESULTCODE_PHONEFILE:
                if (resultCode == -1 && data != null)
                {
                    LogUtil.debugLog(TAG, "uri:" + data.getData());
                    ActivityUtils.startphotoZoom(this, RESULTCODE_ZOOM_RESULT, data.getData(), 1, 1, 180, 180);
                }
                break;

            case RESULTCODE_ZOOM_RESULT:
                // A cancelled crop, or one with no result data, uploads nothing.
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    getImageToView(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onActivityResult回调后上传裁剪的头像
     */
    private void getImageToView(Intent data)
    {
        // Decodes the cropped image from the result Uri; a null bitmap is reported as an upload
        // failure by updateAvater.
        Bitmap bmp = ImageUtil.getBitmapFromUri(getContentResolver(), data.getData());

        // The dialog is shown before the upload thread starts, and the success or failure message
        // from updateAvater cancels it.
        mWaitDlg.show();
        updateAvater(bmp);
    }

    /**
     * On the upload pool it compresses the bitmap to JPEG, Base64-encodes and URL-encodes it, and
     * posts it with PIC_PATH as the file name to /api/user/avatar/upload. It then refetches the
     * user info and sends the bitmap in the success message so the view can show it straight away.
     */
    private void updateAvater(final Bitmap bitmap)
    {
        ThreadManager.getUploadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.infoLog(TAG, "doUpLoad");
                if (bitmap == null)
                {
                    sendMessage(MSG_SET_HEAD_SHOT_FAIL, 0, 0);
                    return;
                }
                else
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 85 on Bitmap.compress's 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    byte[] datas = baos.toByteArray();
                    String imageData = Base64.encodeBase64String(datas);

                    try
                    {
                        // URL encoding turns Base64's '+', '/' and '=' into percent escapes; a
                        // form-encoded body would otherwise read '+' as a space.
                        imageData = URLEncoder.encode(imageData, "utf-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        sendMessage(MSG_SET_HEAD_SHOT_FAIL, 0, 0);
                        return;
                    }

                    try
                    {
                        UserManager.getInstance();
                        if (imageData == null)
                        {
                            throw new VideoGoNetSDKException("input param error", 100001);
                        }
                        UpdateAvatar avatar = new UpdateAvatar();
                        avatar.setFileName(PIC_PATH);
                        avatar.setData(imageData);
                        // A VideoGoNetSDKException from the post skips the refetch and the success
                        // message and goes to the failure branch below.
                        RestfulUtils.postForm(new UpdateAvatarReq().buidParams(avatar), "/api/user/avatar/upload",
                                new UpdateAvatarResp());
                        LogUtil.debugLog(TAG, mUserInfo.getAvaterPath() + "");
                        // The refetch replaces mUserInfo from this upload thread before the
                        // success message is sent, so the handler sees the new avatar path.
                        mUserInfo = UserManager.getInstance().fetchUserInfo();
                        // The bitmap rides in obj, and the handler casts it back to Bitmap to
                        // display it.
                        sendMessage(MSG_SET_HEAD_SHOT_SUCCESS, 0, bitmap);
                    }
                    catch (VideoGoNetSDKException e)
                    {
                        LogUtil.infoLog(TAG, e.toString());
                        // The exception's error code goes in arg1 and is shown in the failure
                        // toast.
                        sendMessage(MSG_SET_HEAD_SHOT_FAIL, e.getErrorCode(), 0);
                    }
                }
            }
        });
    }

}
