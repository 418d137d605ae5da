package com.oblatix.localmgt.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.open.ShareDialog;
import com.oblatix.open.ShareDialog.ShareItem;
import com.oblatix.open.common.IOpenShare;
import com.oblatix.open.common.OpenService;
import com.oblatix.update.UpdateActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.TitleBar;

import java.util.Calendar;

import unnamed.UserManager;
import unnamed.UrlConfig;
import unnamed.VersionManager;
import unnamed.CheckVersionTask;
import unnamed.VersionCallback;
import unnamed.AppSettings;
import unnamed.WaitDialog;

public class AboutActivity extends RootActivity implements View.OnClickListener, VersionCallback {
    /**
     * Created non-cancelable in initDate. callback dismisses it for the no-update, failure and
     * offline outcomes, but not when an update is found.
     */
    private WaitDialog mWaitDlg = null;
    private TitleBar mTitleBar;
    private TextView mVersionTv = null;
    /**
     * Filled in findViews and read again in onClick to build the cookie-policy address from its
     * base URL.
     */
    private AppSettings mLocalInfo = null;
    private View mServiceInfoLayout;

    private UrlConfig mUrlManager;
    /**
     * Used only for sharing and for forwarding activity results. Both uses check it first, so when
     * it is null sharing sends nothing and results are not forwarded.
     */
    private OpenService mOpenService;
    private TextView mCopyRightTv;
    private ViewGroup mShareToFriendLayout;
    private ViewGroup mServiceWebLayout;
    private ViewGroup mServicePhoneLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_page);

        // This order matters: initDate writes into mCopyRightTv and the layouts that findViews
        // binds, so calling it earlier would hit null fields.
        findViews();
        initDate();
        initTitleBar();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mVersionTv = (TextView) findViewById(R.id.version_text);
        mServiceInfoLayout = findViewById(R.id.service_intro_layout);
        mShareToFriendLayout = (ViewGroup) findViewById(R.id.share_to_friend_layout);

        mServiceWebLayout = (ViewGroup)findViewById(R.id.service_web_layout);
        mServicePhoneLayout = (ViewGroup)findViewById(R.id.service_phone_layout);



        mCopyRightTv = (TextView) findViewById(R.id.copy_right_tv);

        mLocalInfo = AppSettings.getInstance();
        if(mLocalInfo != null) {
            // The label is the version name with a V prefix, so versionName 3.2 shows V3.2.
            // Without a settings instance the fallback text is shown instead.
            mVersionTv.setText("V" + mLocalInfo.versionName);
        } else {
            mVersionTv.setText("New");
        }
    }

    private void initDate() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Clamps the year to a floor set in the code. A device clock set earlier than the floor
        // still shows the floor, and any later year is shown unchanged.
        int showYear = year >= 2018 ? year : 2018;
        mCopyRightTv.setText(String.format(getString(R.string.copyright_txt),showYear));
        mUrlManager = UrlConfig.getInstance();
        mWaitDlg = new WaitDialog(this);
        // Non-cancelable, so the back key cannot dismiss it.
        mWaitDlg.setCancelable(false);



        // The share, website and phone rows are hidden when the page is set up, so their onClick
        // cases do nothing until the rows are shown.
        mShareToFriendLayout.setVisibility(View.GONE);

        mServiceWebLayout.setVisibility(View.GONE);
        mServicePhoneLayout.setVisibility(View.GONE);

        ((TextView)findViewById(R.id.about_page_web_tv)).setText(UrlConfig.getUrl(UrlConfig.wwwBase));
        RemoteVersion remoteVersion = VersionManager.getInstance().remoteVersion;
        // The hint appears only when a remote version is already stored and its update type is 1.
        // The "update to" text is filled in only if a latest version name exists; otherwise the
        // view keeps its layout text but is still made visible.
        if(remoteVersion != null && remoteVersion.getUpdateType() == 1) {
            String latestVersion = remoteVersion.getLatestVersionName();
            if (latestVersion != null) {
                String updateToVersionStr = getResources().getString(R.string.version_update_to) + latestVersion;
                ((TextView)findViewById(R.id.version_update_to)).setText(updateToVersionStr);
            }
            ((TextView)findViewById(R.id.version_update_to)).setVisibility(View.VISIBLE);
            ((ImageView)findViewById(R.id.update_iv)).setVisibility(View.VISIBLE);
        }

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo.getAreaId() == 314 ||
                userInfo.getAreaId() == 315 ||
                userInfo.getAreaId() == 312) {
            mServiceInfoLayout.setVisibility(View.GONE);
        } else {
            mServiceInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.localmgt_about_txt);
        // Delegates to onBackPressed so the title-bar arrow behaves like the system back key.
        mTitleBar.addBackButton(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Opens the same base site address that initDate displays, through an external ACTION_VIEW
     * intent rather than the in-app web view.
     */
    private void gotoSiteStat() {
        HikStat.onEvent(HikAction.ABOUT_gotoshipin7);
        Uri uri = Uri.parse(UrlConfig.getUrl(UrlConfig.wwwBase));
        Intent inetIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(inetIntent);
    }

    @Override
    public void onClick(View view) {
        // Only the intro, version-check and terms cases log a stat event here. The website case
        // logs inside gotoSiteStat, and the privacy, cookie, share and promotion cases log
        // nothing.
        switch (view.getId()) {
            case R.id.service_intro_layout:
                HikStat.onEvent(HikAction.ABOUT_servIntroduce);
                gotoServiceIntroPage();
                break;

            case R.id.version_check_layout:
                HikStat.onEvent(HikAction.ABOUT_checkVersion);
                // Passes this activity, which implements VersionCallback, so the check's outcome
                // arrives in callback.
                CheckVersionTask mCheckVersionTask = new CheckVersionTask(this, false);
                mCheckVersionTask.execute();
                break;

            case R.id.service_terms_layout:
                HikStat.onEvent(HikAction.ABOUT_termOfService);
                gotoServiceTermPage();
                break;
            case R.id.privacy_policy_layout:
                String backurl = "https://m.vendor.example/p/legal/privacy-policy";
                // Area id 114 switches to the alternate host; every other area keeps the default
                // page.
                if(UserManager.getInstance().getUserInfo().getAreaId() == 114) {
                    backurl = "https://m.vendor-ru.example/p/legal/privacy-policy";
                }
                WebUtils.openWebView(this, backurl, null);
                break;
            case R.id.cookie_user_policy_layout:
                if(UserManager.getInstance().getUserInfo().getAreaId() == 114) {
                    WebUtils.openWebView(this, "https://m.vendor-ru.example/p/legal/use-of-cookies", null);
                } else {
                    // For other areas, /useofcookies.html is appended to the non-secure-flag base
                    // URL from settings.
                    WebUtils.openWebView(this, mLocalInfo.getBaseUrl(false) + "/useofcookies.html", null);
                }
                break;
            case R.id.share_to_friend_layout:
                ShareDialog shareDialog = new ShareDialog(this, new ShareItem[]{ShareItem.WECHAT_FRIEND, ShareItem.WECHAT_TIMELINE, ShareItem.SINA_WEIBO, ShareItem.TENCENT_WEIBO});
                shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(final DialogInterface dialog, final ShareItem item) {
                        // All four items, and any other, fall through to one branch. The chosen
                        // item therefore does not change what is sent: the host page, the app name
                        // and the share icon.
                        switch (item) {
                            case TENCENT_WEIBO:
                            case SINA_WEIBO:
                            case WECHAT_FRIEND:

                            case WECHAT_TIMELINE:
                            default:
                                if (mOpenService instanceof IOpenShare) {
                                    IOpenShare iOpenShare = (IOpenShare) mOpenService;
                                    iOpenShare.sendWebPage(UrlConfig.getUrl(UrlConfig.iHostBase)
                                            , getString(R.string.app_name), null
                                            , BitmapFactory.decodeResource(getResources(), R.drawable.weixin_share_icon));
                                }
                                break;
                        }
                    }
                });
                shareDialog.show();
                break;

            case R.id.promotion_layout:
                // Opens the promotion web page in its own activity.
                Intent intent = new Intent(this, PromotionActivity.class);
                startActivity(intent);
                break;

            case R.id.service_web_layout:
                gotoSiteStat();
                break;
            
            default:
                break;
        }
    }
    
    private void gotoServiceIntroPage() {
        String url ="https://m.vendor.example/app3.html";
        WebUtils.openWebView(this, url, null);
    }

    private void gotoServiceTermPage() {
        String url ="https://m.vendor.example/p/legal/terms-of-service";
        if(UserManager.getInstance().getUserInfo().getAreaId() == 114) {
             url = "https://m.vendor-ru.example/p/legal/terms-of-service";
        }
        WebUtils.openWebView(this, url, null);
    }

    private void showNoUpdateDialog() {
        mWaitDlg.dismiss();
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.about_page_version_no_update))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                    }
                }).create();
        // Skipped while the activity is finishing, because a dialog cannot be shown on a window
        // that is going away.
        if (dialog != null && !isFinishing()) dialog.show();
    }

    private void handleLocalNetWorkException() {
        mWaitDlg.dismiss();
        showToast(R.string.offline_warn_text);
    }

    @Override
    public void callback(int resultCode, RemoteVersion remoteVersion, boolean isExist) {
        // Codes -1 and 0 lead to the no-update dialog, 1 to the update screen, 1000 to a failure
        // toast and 100 to the offline toast. Any other code is ignored.
        switch (resultCode) {
            case -1:
            case 0:
                showNoUpdateDialog();
                break;
            
            case 1:
                // Stores the version in the same manager initDate reads from, so the hint shows on
                // the next visit. The broadcast then notifies any listeners before UpdateActivity
                // opens.
                VersionManager.getInstance().setRemoteVersion(remoteVersion);
                Intent messageIntent = new Intent();
                messageIntent.setAction("com.vedeogo.action.VERSION_UPDATE_BROADCAST_ACTION");
                sendBroadcast(messageIntent);

                Intent intent = new Intent(this, UpdateActivity.class);
                intent.putExtra("client_version_info", remoteVersion);
                intent.putExtra("update_force", false);
                intent.putExtra("update_is_exist", isExist);
                startActivity(intent);
                break;
            
            case 1000:
                mWaitDlg.dismiss();
                showToast(R.string.version_check_fail);
                break;
           
            case 100:
                handleLocalNetWorkException();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the open service when one exists, so its own request codes can
        // be handled there.
        if (mOpenService != null)
            mOpenService.loadOnActivityResult(requestCode, resultCode, data);
    }
}
