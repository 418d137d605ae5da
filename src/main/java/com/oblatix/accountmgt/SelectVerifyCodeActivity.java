/*
 * Lets the user choose email or phone to receive a verification code, then opens
 * VerifyCodeActivity. It needs a UserInfo under "userInfo" in the launching extras and finishes at
 * once without it. Email is selected by default. Each tap on a row updates mType, which decides
 * the business-type and contact extras added to the forwarded bundle when Next is pressed.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class SelectVerifyCodeActivity extends RootActivity implements View.OnClickListener {
    private final static String TAG = "SelectVerifyCodeActivity";

    private UserInfo mUserInfo;
    @BindView(R.id.title_bar)
    TitleBar mTiTleBar;

    @BindView(R.id.verify_code_tip_tv)
    TextView mTipTV;

    @BindView(R.id.verify_code_tip2_tv)
    TextView mTip2TV;

    @BindView(R.id.email_layout)
    ViewGroup mEmailLayout;

    @BindView(R.id.phone_layout)
    ViewGroup mPhoneLayout;

    @BindView(R.id.phone_select_img)
    ImageView mPhoneSelectImg;

    @BindView(R.id.email_select_img)
    ImageView mEmailSelectImg;

    @BindView(R.id.phone_tip)
    TextView mPhoneTV;


    @BindView(R.id.email_tip)
    TextView mEmailTV;

    @BindView(R.id.next_btn)
    Button mNextBtn;

    /**
     * Business-type string set only by updateSelectImg; onCreate sets it to the email value before
     * any click can happen.
     */
    private String mType ;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_verifycode);
        // Must follow setContentView so the bound views exist in the window.
        ButterKnife.bind(this);
        mTiTleBar.setTitle(R.string.title_select_verification_mode);
        mTiTleBar.addBackButton();
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
        }

        // Covers both a missing extras bundle and a missing userInfo entry.
        if (mUserInfo == null) {
            this.finish();
            return;
        }

        mEmailLayout.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPhoneTV.setText(String.format(getString(R.string.send_sms_checkcode), mUserInfo.getConfusedPhone()));
        mEmailTV.setText(String.format(getString(R.string.send_email), mUserInfo.getConfusedEmail()));
        updateSelectImg(mEmailLayout);

    }




    private void updateSelectImg(View layout) {
        // Any other view leaves both images and mType unchanged.
        if(layout == mEmailLayout) {
            mEmailSelectImg.setVisibility(View.VISIBLE);
            mPhoneSelectImg.setVisibility(View.INVISIBLE);
            mType =  "UPDATE_VALIDATE_OLD_EMAIL";
        }else if(layout == mPhoneLayout) {
            mEmailSelectImg.setVisibility(View.INVISIBLE);
            mPhoneSelectImg.setVisibility(View.VISIBLE);
            mType = "UPDATE_VALIDATE_OLD_PHONE";
        }
    }


    @Override
    public void onClick(View view) {
        if(view == mEmailLayout) {
            updateSelectImg(mEmailLayout);
        } else if(view == mPhoneLayout) {
            updateSelectImg(mPhoneLayout);
        } else  if(view == mNextBtn){
            Intent intent = new Intent(this,VerifyCodeActivity.class);
            // Forwards all original extras, including userInfo. Flag 11 adds purpose 25, flag 17
            // adds 26, and any other flag adds no purpose extra.
            intent.putExtras(mBundle);
            if(mUserInfo.getFlag() == 11) {
                intent.putExtra( "com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE",25);
            } else if(mUserInfo.getFlag() == 17) {
                intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE",26);
            }

            // Both branches add the same biz-type extra and differ only in whether the masked
            // phone or the masked email is sent.
            if("UPDATE_VALIDATE_OLD_PHONE".equalsIgnoreCase(mType)) {
                intent.putExtra("com.annkenovaEXTRA_OLD_VERIFYCODE_BIZ_TYPE",mType);
                intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedPhone());
            } else if("UPDATE_VALIDATE_OLD_EMAIL".equalsIgnoreCase(mType)){
                intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", mUserInfo.getConfusedEmail());
                intent.putExtra( "com.annkenovaEXTRA_OLD_VERIFYCODE_BIZ_TYPE",mType);
            }
            intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE", mType);
            startActivity(intent);
        }
    }

}
