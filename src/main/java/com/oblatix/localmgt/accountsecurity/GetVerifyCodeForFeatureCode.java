/*
 * Requests a verification SMS code for binding or deleting a terminal, chosen by the SMS type
 * constant, as a background task. The wait dialog is shown in onPreExecute. doInBackground fills
 * the shared SmsRespInfo and returns 0 on success, or the exception's error code on failure.
 * onPostExecute closes the dialog and passes either the filled info, or the code and description,
 * to the listener.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;

import com.videogo.common.HikAsyncTask;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.VideoGoApi;
import unnamed.WaitDialog;

/**
 * 获取终端绑定或者删除的验证码
 */
public class GetVerifyCodeForFeatureCode extends HikAsyncTask<Void, Void, Integer> {

    /**
     * Values passed as smsType to pick the purpose of the requested code.
     */
    public static final int BIND_TERMINAL_SMSTYPE = 0;
    public static final int DELETE_TERMINAL_SMSTYPE = 1;

    private Context mContext;
    private GetVerifyCodeForFeatureCodeListener mGetVerifyCodeForFeatureCodeListener;
    /**
     * Created up front and filled in place by the request, so a success hands back this same
     * object.
     */
    private SmsRespInfo  mSmsInfo= new SmsRespInfo();
    private WaitDialog mWaitDialog;
    private String mResultDes;
    private String mAccount;
    private String mPwd;
    private int mSmsType;


    public GetVerifyCodeForFeatureCode(Context context,
                                       String account,
                                       String pwd,
                                       int smsType,
                                       GetVerifyCodeForFeatureCodeListener listener){
        this.mContext=context;
        this.mGetVerifyCodeForFeatureCodeListener=listener;
        this.mAccount=account;
        this.mPwd=pwd;
        this.mSmsType=smsType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // 0 stands for success; a thrown error replaces it with the exception's code and keeps its
        // description for the failure callback.
        int result = 0;
        try {
            VideoGoApi.getInstance().getBindSmsCode(mAccount, mPwd, mSmsType, mSmsInfo);
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            mResultDes = e.getResultDes();
            result = e.getErrorCode();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mWaitDialog.dismiss();
        // If there is no listener, nothing is reported; the dialog is still dismissed.
        if (mGetVerifyCodeForFeatureCodeListener != null && result != null) {
            if (result != 0) {
                mGetVerifyCodeForFeatureCodeListener.onGetVerifyCodeForFeatureCodeFail(result, mResultDes);
            } else {
                mGetVerifyCodeForFeatureCodeListener.onGetVerifyCodeForFeatureCodeSuccess(mSmsInfo);
            }
        }
    }

    public interface GetVerifyCodeForFeatureCodeListener {

        void onGetVerifyCodeForFeatureCodeSuccess(SmsRespInfo smsRespInfo);

        void onGetVerifyCodeForFeatureCodeFail(int errorCode, String errorDes);
    }
}
