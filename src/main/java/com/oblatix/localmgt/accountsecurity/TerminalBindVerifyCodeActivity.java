/*
 * Collects the SMS code the user types and requires at least four characters after trimming. A
 * background task then posts the code, together with the hardware code from AppSettings, to the
 * terminal bind endpoint. The hint names where the code went when the "smsinfo" extra carries a
 * contact; otherwise the layout's own text stays. A true response sets RESULT_OK and closes the
 * screen. A false or null response, or a network exception, keeps the screen open and shows a
 * failure toast with the error code.
 */
package com.oblatix.localmgt.accountsecurity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.vod.TerminalBindResp;
import com.videogo.widget.TitleBar;

import unnamed.AppSettings;
import unnamed.FeatureCodeInfo;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

/**
 * Binds this phone as a trusted terminal of the account: the user types the SMS code that
 * /api/other/smsCode/bind sent (extra "smsinfo", where it went), and the code with this phone's
 * feature code goes to /api/user/terminal/bind. Extra "TERMINAL_ACTION" 0 is the bind action.
 * Result OK when bound.
 */
public class TerminalBindVerifyCodeActivity extends RootActivity {

    public static final int TERMINAL_ACTION_BIND = 0;

    private EditText mCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terminal_bind_verify_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.terminal_bind_title);
        titleBar.addBackButton();
        SmsRespInfo smsInfo = (SmsRespInfo) getIntent().getSerializableExtra("smsinfo");
        TextView tip = (TextView) findViewById(R.id.terminal_bind_tip_tv);
        // If there is no extra, or it has an empty contact, the hint keeps its default text.
        if (smsInfo != null && !TextUtils.isEmpty(smsInfo.getFuzzyContact())) {
            tip.setText(getString(R.string.terminal_bind_code_sent, smsInfo.getFuzzyContact()));
        }
        mCodeEt = (EditText) findViewById(R.id.terminal_bind_code_et);
        findViewById(R.id.terminal_bind_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCodeEt.getText().toString().trim();
                // Input is trimmed before the check: "123" is rejected with a toast and no request
                // is made, while " 1234 " is sent as "1234".
                if (code.length() < 4) {
                    showToast(R.string.terminal_bind_code_short);
                    return;
                }
                new BindTask(code).execute();
            }
        });
    }

    class BindTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String code;
        /**
         * Set only when the request throws. A false or null response leaves it at 0, and that 0 is
         * what the toast shows.
         */
        private int errorCode;

        BindTask(String code) {
            this.code = code;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                VideoGoApi api = VideoGoApi.getInstance();
                Boolean ok = RestfulUtils.post(
                        new FeatureCodeInfo(api, code, AppSettings.getInstance().getHardwareCode()),
                        "/api/user/terminal/bind", new TerminalBindResp());
                // A null response counts as failure; unboxing it directly would throw.
                return ok != null && ok;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The bind can finish after the user has left, so a closing screen is neither given a
            // result nor shown a toast.
            if (isFinishing()) {
                return;
            }
            if (result) {
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(R.string.terminal_bind_fail, errorCode);
            }
        }
    }
}
