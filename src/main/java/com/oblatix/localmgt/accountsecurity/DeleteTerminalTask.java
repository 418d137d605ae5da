/*
 * Deletes a user terminal on the server as a background task, using an SMS code and feature codes
 * given to the constructor. onPreExecute shows a wait dialog. doInBackground posts the request,
 * turns the reply into true or false, and keeps any network exception. onPostExecute closes the
 * dialog and tells the listener. The failure callback receives the stored exception, which is null
 * when the server simply answered false.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Context;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.DeleteUserTerminalResp;

import unnamed.FeatureCodeInfo;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;

/**
 * 删除设备
 */
public class DeleteTerminalTask extends HikAsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private String mSmsCode;
    private String mFeatureCodes;
    /**
     * Set only when the request throws; otherwise it stays null.
     */
    private VideoGoNetSDKException mVideoGoNetSDKException;
    private WaitDialog mWaitDialog;
    private DeleteTerminalListener mDeleteTerminalListener;

    public DeleteTerminalTask(Context context,
                              String smsCode,
                              String featureCodes,
                              DeleteTerminalListener listener) {
        this.mContext = context;
        this.mSmsCode = smsCode;
        this.mFeatureCodes = featureCodes;
        this.mDeleteTerminalListener = listener;

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;

        try {
            final VideoGoApi videoGoApi = VideoGoApi.getInstance();
            final String smsCode = this.mSmsCode;
            final String featureCode = this.mFeatureCodes;
            // Posts the SMS code and feature code to the delete endpoint; the response parser
            // yields the Boolean outcome.
            Boolean res = RestfulUtils.post(new FeatureCodeInfo(videoGoApi, smsCode, featureCode),
                    "/api/user/terminal/delete", new DeleteUserTerminalResp());
            // A null reply counts as failure.
            result = res != null ? res.booleanValue() : false;
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            this.mVideoGoNetSDKException = e;
            result = false;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setMessage(mContext.getString(R.string.terminal_deleteing));
        mWaitDialog.show();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed before the listener runs.
        mWaitDialog.dismiss();
        super.onPostExecute(result);

        if (mDeleteTerminalListener != null) {
            // For example, a false reply without an exception reaches onDeleteTerminalFail with
            // null.
            if (result) {
                mDeleteTerminalListener.onDeleteTerminalSuccess();
            } else {
                mDeleteTerminalListener.onDeleteTerminalFail(this.mVideoGoNetSDKException);
            }
        }
    }

    public interface DeleteTerminalListener {

        void onDeleteTerminalSuccess();

        void onDeleteTerminalFail(VideoGoNetSDKException e);
    }
}
