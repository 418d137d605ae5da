/*
 * Confirms permanent deletion of the signed-in account, and closes itself when the user manager
 * has no current user. Tapping the delete button first asks the server whether the account may be
 * deleted, running the call on an IO thread and getting results on the main thread. A success
 * shows a confirmation dialog, and an error shows a toast chosen by error code. Confirming the
 * dialog opens the verify-code screen for the email address, or for the phone number when there is
 * no email. The pending check is cancelled in onDestroy.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.accountmgt.VerifyCodeActivity;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

import unnamed.CommonDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import unnamed.UserManager;

/**
 * 确认注销 界面
 */
public class PermanentlyDeleteAccountActivity extends RootActivity implements View.OnClickListener {

    private static final String TAG = "PermanentlyDeleteAccountActivity";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.delete_btn)
    Button mDeleteBtn;
    @BindView(R.id.info_delete)
    TextView mInfoTV;

    /**
     * Current user, read once in onCreate; showTipDialog uses its email and phone.
     */
    private UserInfo mUserInfo;

    /**
     * Held so the pending check can be cancelled when the activity is destroyed.
     */
    private Subscription mCheckSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanently_delete_account);
        ButterKnife.bind(this);
        initListener();
        mUserInfo = UserManager.getInstance().getUserInfo();
        if (mUserInfo == null) {
            // Without a user the page closes.
            finish();
        }
    }

    private void initListener() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDeleteBtn.setOnClickListener(this);
    }

    /**
     * Email takes priority over phone: for example, a user with both sees the mailbox message and
     * the code is sent to the email. With neither set, no dialog appears.
     */
    private void showTipDialog() {
        if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
            CommonDialog.CommonDialogBuilder builder =
                    new CommonDialog.CommonDialogBuilder(PermanentlyDeleteAccountActivity.this);
            // The dialog is not cancelable, so the user must pick cancel or confirm.
            builder.cancelable = false;
            CommonDialog.CommonDialogBuilder titledBuilder =
                    builder.setTitle(R.string.ensure_permanently_delete);
            // The account's email fills the placeholder in the mailbox message.
            titledBuilder.message = String.format(getString(R.string.send_verification_to_mailbox),
                    mUserInfo.getEmail());
            titledBuilder.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PermanentlyDeleteAccountActivity.this,
                                            VerifyCodeActivity.class);
                                    // Uses the same extra keys, business type and purpose value 27
                                    // as the phone branch; only the address and the send-to value
                                    // differ (29 here, 28 there).
                                    intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO",
                                            mUserInfo.getEmail());
                                    intent.putExtra("com.annkenovaEXTRA_VERIFYCODE_SEND_TO",
                                            29);
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE",
                                            "USER_DELETE");
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE",
                                            27);
                                    startActivity(intent);
                                }
                            })
                    .show();
        } else if (!TextUtils.isEmpty(mUserInfo.getPhone())) {
            CommonDialog.CommonDialogBuilder builder =
                    new CommonDialog.CommonDialogBuilder(PermanentlyDeleteAccountActivity.this);
            builder.cancelable = false;
            CommonDialog.CommonDialogBuilder titledBuilder =
                    builder.setTitle(R.string.ensure_permanently_delete);
            // The phone number fills the placeholder in the message.
            titledBuilder.message = String.format(
                    getString(R.string.send_verification_to_phone_no),
                    mUserInfo.getPhone());
            titledBuilder.setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PermanentlyDeleteAccountActivity.this,
                                            VerifyCodeActivity.class);
                                    intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO",
                                            mUserInfo.getPhone());
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE",
                                            "USER_DELETE");
                                    intent.putExtra("com.annkenovaEXTRA_VERIFYCODE_SEND_TO",
                                            28);
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE",
                                            27);
                                    startActivity(intent);
                                }
                            })
                    .show();
        }
    }

    public void checkUserCanDelete() {
        showWaitDialog();
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers the callbacks
        // on the main thread so they can touch views.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit()
                .create(UserApi.class)
                .checkUserCanDelete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mCheckSubscription = observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                LogUtil.debugLog(TAG, "checkUserCanDelete onCompleted");
                // The wait dialog is dismissed in each of onCompleted, onError and onNext, so it
                // closes on every outcome.
                dismissWaitDialog();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debugLog(TAG, "checkUserCanDelete onError");
                dismissWaitDialog();
                // Fallback code for errors that are not network SDK exceptions; these then get the
                // generic failure toast with this code.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;
                    errorCode = exception.getErrorCode();
                }
                LogUtil.errorLog(TAG, "checkUserCanDelete onError = " + errorCode);
                // Two specific codes have their own messages. For example, 20000002 shows
                // cannot_delete_20000002, while any other code shows the generic failure text with
                // the code.
                if (errorCode == 20000001) {
                    showToast(getString(R.string.cannot_delete_20000001));
                } else if (errorCode == 20000002) {
                    showToast(getString(R.string.cannot_delete_20000002));
                } else {
                    showToast(getString(R.string.operational_fail), errorCode);
                }
            }

            @Override
            public void onNext(BaseRespV3 response) {
                // Any reply that reaches onNext counts as permission to delete; the dialog then
                // asks for confirmation.
                dismissWaitDialog();
                LogUtil.debugLog(TAG, "checkUserCanDelete onNext ");
                showTipDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks from reaching a destroyed activity.
        if (mCheckSubscription != null) {
            mCheckSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Compares the view object itself rather than its id.
        if (v == mDeleteBtn) {
            checkUserCanDelete();
        }
    }
}
