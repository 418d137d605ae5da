/*
 * Collects a new phone number or email for the account and passes it on to VerifyCodeActivity. The
 * purpose extra chooses the mode: 25 asks for a phone number with an area-code prefix, 26 asks for
 * an email, and anything else closes the screen. The area code defaults to "1" and changes when
 * AreaSelectActivity returns an item. Next forwards all incoming extras plus the entered value and
 * the matching business type.
 */
package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

public class InputPhoneEmailActivity extends RootActivity{
    private static final String TAG = "InputPhoneEmailActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.info_tip_tv)
    TextView mInfoTipTV;
    @BindView(R.id.info_et)
    EditText mInfoEt;
    @BindView(R.id.area_code_text)
    TextView mAreaCodeTv;
    @BindView(R.id.next_btn)
    Button mNextBtn;

    /**
     * Purpose extra from the starting intent; it is 0 when absent, which leads to finish in
     * onCreate.
     */
    private int purpose;
    private String mType = "";
    /**
     * Telephone code without the plus sign, prepended to the typed number; the label shows it as
     * +code.
     */
    private String areaCode = "1";
    private static final int REQUEST_CODE_AREA = 1;
    private String mPhone;
    private String mEmail;

    private VerifyCodePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone_email_page);
        ButterKnife.bind(this);
        purpose = getIntent().getIntExtra("com.annkenovaEXTRA_GET_VERIFYCODE_PURPOSE", 0);
        mTitlebar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if(25 == purpose) {
            mTitlebar.setTitle(R.string.modify_phonenumber);
            mInfoTipTV.setText(R.string.input_new_phone);
            mType = "UPDATE_VALIDATE_NEW_PHONE";
            mInfoEt.setInputType(InputType.TYPE_CLASS_PHONE);
            mAreaCodeTv.setVisibility(View.VISIBLE);
        }else if(26 == purpose) {
            mTitlebar.setTitle(R.string.modify_email);
            mInfoTipTV.setText(R.string.input_new_email);
            mType = "UPDATE_VALIDATE_NEW_EMAIL";
            mInfoEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAreaCodeTv.setVisibility(View.GONE);
        }else{
            // finish does not stop onCreate, so the text watcher below is still attached.
            finish();
        }
        mInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, spaces included, enables next. The click handler trims the
                // text, so whitespace alone sends an empty value.
                if(!TextUtils.isEmpty(s.toString())){
                    mNextBtn.setEnabled(true);
                }else{
                    mNextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to AccountMgtActivity; FLAG_ACTIVITY_CLEAR_TOP removes the screens above it
        // when it is already in the task.
        Intent intent = new Intent(this, AccountMgtActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick
    public void onNextBtnClick(View view) {
        final String info = mInfoEt.getText().toString().trim();
        LogUtil.debugLog(TAG, "info");
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        // Incoming extras are copied first, so the address and business type put next replace any
        // same-named incoming entries.
        intent.putExtras(getIntent().getExtras());
        if(25 == purpose) {
            // For example, area code 44 and typed 12345 give 4412345, with no plus sign or
            // separator.
            intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", areaCode + info);
        }else if(26 == purpose) {
            intent.putExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO", info);
        }
        intent.putExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE", mType);
        startActivity(intent);
    }

    @OnClick
    public void onAreaCodeTvClick(View view) {
        Intent intent = new Intent(InputPhoneEmailActivity.this, AreaSelectActivity.class);
        // AreaSelectActivity gets REGIONNUM_REQUEST as its requestCode extra, and its result
        // arrives in onActivityResult under REQUEST_CODE_AREA.
        intent.putExtra("requestCode", AreaSelectActivity.REGIONNUM_REQUEST);
        startActivityForResult(intent, REQUEST_CODE_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_AREA:{
                // Only an OK result carrying an area item changes the code; cancelling keeps the
                // previous one.
                if(resultCode == RESULT_OK) {
                    AreaItem myAreaItem = (AreaItem) data.getSerializableExtra("areaItem");
                    if(null != myAreaItem) {
                        areaCode = myAreaItem.getTelephoneCode();
                        mAreaCodeTv.setText("+" + areaCode);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
