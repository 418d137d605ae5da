/*
 * Checks the e-mail registration form and passes the checked values on to NewRegStepTwoActivity as
 * intent extras. onClick sends each of the three tappable views to its own path. The area row goes
 * out to AreaSelectActivity, and the picked item comes back through onActivityResult into
 * mAreaItem. onNextClick reads that field along with the text fields, so tapping next before an
 * area has come back stops at the area check.
 */
package com.oblatix.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.register.onestep.RegisterSetPasswdStep;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LocalValidate;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;

/**
 * First step of registering by e-mail (from RegisterSelectUserType): the e-mail, the password
 * twice, the area (AreaSelectActivity) and an optional referral, and the terms
 * (RegisterDealActivity) to agree to. NewRegStepTwoActivity then asks for the e-mail code and
 * registers, with the NEWREG_* extras set here.
 */
public class NewRegStepOneActivity extends RootActivity implements View.OnClickListener {

    /**
     * onActivityResult matches this code, so only the area picker's result can fill mAreaItem.
     */
    private static final int REQUEST_CODE_AREA = 1;

    private EditText mEmailEt;
    private EditText mPasswordEt;
    private EditText mConfirmEt;
    private EditText mReferralEt;
    private TextView mAreaTv;
    private CheckBox mAgreeCb;
    /**
     * This stays null until the picker returns an item, and a later cancelled pick keeps the last
     * chosen item.
     */
    private AreaItem mAreaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newreg_onestep_aty);
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar_tb);
        titleBar.setTitle(R.string.register_title_email);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmailEt = (EditText) findViewById(R.id.email_et);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mConfirmEt = (EditText) findViewById(R.id.password_confirm_et);
        mReferralEt = (EditText) findViewById(R.id.referral_et);
        mAreaTv = (TextView) findViewById(R.id.area_tv);
        mAgreeCb = (CheckBox) findViewById(R.id.agree_cb);
        mAreaTv.setOnClickListener(this);
        findViewById(R.id.terms_tv).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_tv: {
                Intent intent = new Intent(this, AreaSelectActivity.class);
                // REGIONNUM_REQUEST goes to AreaSelectActivity inside the "requestCode" extra;
                // REQUEST_CODE_AREA is separate, and it is the code the result comes back under.
                intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
                startActivityForResult(intent, REQUEST_CODE_AREA);
                break;
            }
            case R.id.terms_tv:
                startActivity(new Intent(this, RegisterDealActivity.class));
                break;
            case R.id.next_btn:
                onNextClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, no data, or no "areaItem" extra leaves the earlier area and label in
        // place.
        if (requestCode == REQUEST_CODE_AREA && resultCode == RESULT_OK && data != null) {
            AreaItem item = (AreaItem) data.getSerializableExtra("areaItem");
            if (item != null) {
                mAreaItem = item;
                mAreaTv.setText(item.getName());
            }
        }
    }

    /**
     * The checks run in a fixed order (e-mail, password pair, area, terms) and stop at the first
     * failure with a single toast; with a valid e-mail, matching passwords and no area, only the
     * area toast shows and the terms box is never checked.
     */
    private void onNextClick() {
        String email = mEmailEt.getText().toString().trim();
        try {
            // validateEmail throws ExtraException; the EMAIL_EMPTY code gets the empty-field
            // message, and any other code gets the bad-format message.
            LocalValidate.validateEmail(email);
        } catch (ExtraException e) {
            showToast(e.getErrorCode() == LocalValidate.EMAIL_EMPTY ? R.string.email_info_is_null
                    : R.string.register_email_illeagel);
            return;
        }
        // The password is not trimmed, unlike the e-mail and referral, so spaces stay part of it
        // and are compared as typed.
        String password = mPasswordEt.getText().toString();
        // checkPassword shows its own toast when it fails, so nothing more is shown here.
        if (!RegisterSetPasswdStep.checkPassword(this, password, mConfirmEt.getText().toString())) {
            return;
        }
        if (mAreaItem == null) {
            showToast(R.string.account_area_choose_toast);
            return;
        }
        if (!mAgreeCb.isChecked()) {
            showToast(R.string.register_must_agree);
            return;
        }
        Intent intent = new Intent(this, NewRegStepTwoActivity.class);
        intent.putExtra("NEWREG_EMAIL", email);
        intent.putExtra("NEWREG_PWD", password);
        // The area id is sent as a string, so an id of 86 travels as "86".
        intent.putExtra("NEWREG_AREAID", String.valueOf(mAreaItem.getId()));
        // The referral is optional and is sent as "" when the field is left blank.
        intent.putExtra("NEWREG_REF", mReferralEt.getText().toString().trim());
        // The OAuth extra this screen was started with is forwarded as it came, and is null if
        // this screen got none.
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    }
}
