/*
 * Shows the account's current phone number or email in masked form and starts the flow for
 * changing it. onCreate calls init, which reads a serialized UserInfo from the intent extras and
 * closes the screen when none arrived. The user info's flag then picks phone labels (11) or email
 * labels (17). Pressing next goes one of two ways. When both a masked email and a masked phone
 * exist, the whole incoming bundle goes to SelectVerifyCodeActivity; otherwise a confirmation
 * dialog opens VerifyCodeActivity for the one contact that exists. The received bundle is kept in
 * mBundle so each onward intent carries it.
 */
package com.oblatix.accountmgt;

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
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.CommonDialog;

public class AccountModifyConfirmActivity extends RootActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.confirm_tip)
    TextView mKeyTV;
    @BindView(R.id.confirm_value_tv)
    TextView mValueTV;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    /**
     * Stays null when the extras lack a "userInfo" entry, and in that case init finishes the
     * activity.
     */
    private UserInfo mUserInfo = null;
    /**
     * Incoming extras, forwarded to whichever verification screen opens next.
     */
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_modify_confirm);
        ButterKnife.bind(this);

        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // init must run before the rest of setup because each later step dereferences mUserInfo.
        init();
        // The activity is already finishing when no user info was passed
        if(mUserInfo == null){
            return;
        }
        // The click listener is registered only after mUserInfo is known to be non-null, so
        // onClick can use it without checks.
        mNextBtn.setOnClickListener(this);

        // Any flag other than 11 or 17 leaves the title, labels and button text at their layout
        // defaults.
        if(mUserInfo.getFlag() == 11){
            mTitleBar.setTitle(R.string.register_phone_no);
            mKeyTV.setText(R.string.register_phone_no);
            mValueTV.setText(mUserInfo.getConfusedPhone());
            mNextBtn.setText(R.string.change_phonenumber);
        }else if(mUserInfo.getFlag() == 17){
            mTitleBar.setTitle(R.string.email);
            mKeyTV.setText(R.string.email);
            mValueTV.setText(mUserInfo.getConfusedEmail());
            mNextBtn.setText(R.string.change_email);
        }

        findViews();
        initUI();
        setListener();
    }

    private void findViews() {
    }

    private void setListener() {

    }

    private void initUI() {

    }

    private void init(){
        // getExtras returns null when the starting intent carried no extras, hence the check
        // below.
        mBundle = getIntent().getExtras();
        if(mBundle != null) {
            mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
        }
        if(mUserInfo == null){
            // finish only schedules the close and onCreate keeps running, which is why the caller
            // checks mUserInfo again.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_btn:{
                // With both contacts present, the user chooses where the code goes on
                // SelectVerifyCodeActivity. With only one present, a confirmation dialog names the
                // masked address that will receive the code. With neither present, nothing
                // happens.
                if(!TextUtils.isEmpty(mUserInfo.getConfusedEmail()) && !TextUtils.isEmpty(mUserInfo.getConfusedPhone())){
                    Intent intent = new Intent(this, SelectVerifyCodeActivity.class);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }else if(!TextUtils.isEmpty(mUserInfo.getConfusedEmail())){
                    CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(this);
                    // The dialog cannot be dismissed with back or an outside tap; the cancel
                    // button, registered with a null listener, just closes it.
                    commonDialogBuilder.cancelable = false;
                    CommonDialog.CommonDialogBuilder titledBuilder = commonDialogBuilder.setTitle(R.string.ensure_modify_email);
                    titledBuilder.message = String.format(getString(R.string.send_verification_to_mailbox), mUserInfo.getConfusedEmail());
                    titledBuilder
                            .setNegativeButton(R.string.cancel, null)
                            .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                    intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedEmail());
                                    // putExtras copies each bundle entry over any same-named extra
                                    // already set. A bundle entry with the address key would
                                    // therefore replace the value put above, while the business
                                    // type put below wins.
                                    intent.putExtras(mBundle);
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_EMAIL");

                                    // The purpose follows the flag, not the contact type: flag 11
                                    // gives 25 and flag 17 gives 26, and any other flag sends no
                                    // purpose.
                                    if(mUserInfo.getFlag() == 11){
                                        intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                    }else if(mUserInfo.getFlag() == 17){
                                        intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                    }

                                    startActivity(intent);
                                }
                            }).show();
                }else if(!TextUtils.isEmpty(mUserInfo.getConfusedPhone())){
                    CommonDialog.CommonDialogBuilder commonDialogBuilder = new CommonDialog.CommonDialogBuilder(this);
                    commonDialogBuilder.cancelable = false;
                    CommonDialog.CommonDialogBuilder titledBuilder = commonDialogBuilder.setTitle(R.string.ensure_modify_phone);
                    titledBuilder.message = String.format(getString(R.string.send_verification_to_phone_no), mUserInfo.getConfusedPhone());
                    titledBuilder
                            .setNegativeButton(R.string.cancel, null)
                            .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(AccountModifyConfirmActivity.this, VerifyCodeActivity.class);
                                    intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedPhone());
                                    intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE", "UPDATE_VALIDATE_OLD_PHONE");
                                    // Here the bundle is added after both extras, so same-named
                                    // bundle entries replace the address and business type just
                                    // set.
                                    intent.putExtras(mBundle);

                                    if(mUserInfo.getFlag() == 11){
                                        intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE", 25);
                                    }else if(mUserInfo.getFlag() == 17){
                                        intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE", 26);
                                    }

                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
            }
            default:
                break;
        }
    }

}
