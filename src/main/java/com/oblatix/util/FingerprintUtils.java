/*
 * Runs fingerprint verification through FingerprintHelper and drives its dialogs from the
 * callbacks. showFingerprintVerifyDialog starts authentication with a SimpleCallback; on start it
 * shows a prompt dialog, on failure or help it changes the prompt text, and on success or error it
 * dismisses the dialog, showing the error as a toast. When no fingerprint is enrolled it shows an
 * alert offering password login or the system settings, chosen by the flag. The prompt dialog sits
 * in a static field, so it is shared by all SimpleCallback instances, and cancelling it cancels
 * authentication.
 */
package com.oblatix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.FingerprintHelper;
import com.videogo.util.Utils;

public class FingerprintUtils {
    /**
     * Only starts authentication; every outcome arrives through the callback's methods.
     */
    public static void showFingerprintVerifyDialog(@NonNull SimpleCallback callback) {
        FingerprintHelper.authenticate(callback);
    }

    public static void cancelFingerprintVerify(){
        FingerprintHelper.cancelAuthenticate();
    }

    /**
     * Flag 1 makes the positive button open password login, which casts the context to Activity,
     * so that context must be one; any other flag opens the system settings screen.
     */
    private static void showNoEnrolledFingerprintsDialog(final Context context, final int flag) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.cannot_use_fingerprints)
                .setMessage(R.string.no_enrolled_fingerprints_tip)
                .setPositiveButton(flag == 1 ? R.string.password_login : R.string.to_open, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(final DialogInterface dialog,final int which) {
                        if (flag == 1) {
                            ActivityUtils.goToLogin((Activity)context,1);
                        } else {
                            context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public static class SimpleCallback implements FingerprintHelper.AuthenticationCallback {
        private Context mContext;
        private int mFlag;

        /**
         * Static, so one prompt dialog is reused across instances; it is built on the first start
         * and set back to null on error or success so the next start builds a new one.
         */
        private static Dialog mDialog;
        private static Vibrator vibrator;
        /**
         * Per instance: only the instance that built the dialog holds this view, so failure and
         * help text reach the prompt only through that instance.
         */
        private TextView mDialogTextView;

        public SimpleCallback(Context context, int flag) {
            super();
            mContext = context;
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            mFlag = flag;
        }

        @Override
        public void onNoEnrolledFingerprints() {
            showNoEnrolledFingerprintsDialog(mContext,mFlag);
        }

        @Override
        public void onAuthenticationStart() {
            // A dialog still held from an earlier start is shown again as it is, built with that
            // earlier context.
            if (mDialog == null) {
                mDialogTextView = new TextView(mContext);
                mDialogTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mDialogTextView.setCompoundDrawablePadding(Utils.dip2px(mContext, 11.0F));
                mDialogTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_fingerprint_image, 0, 0);
                mDialogTextView.setGravity(Gravity.CENTER);
                mDialogTextView.setText(R.string.fingerprint_verify_tip);
                mDialogTextView.setTextColor(mContext.getResources().getColor(R.color.c2));
                mDialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.f5));
                mDialogTextView.setPadding(0, Utils.dip2px(mContext, 26.0F), 0, Utils.dip2px(mContext, 26.0F));

                mDialog = new AlertDialog.Builder(mContext)
                        .setView(mDialogTextView)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(final DialogInterface dialog){
                                FingerprintHelper.cancelAuthenticate();
                            }
                        })
                        .setCancelable(false)
                        .create();
            }
            mDialog.show();
        }

        @Override
        public void onAuthenticationError(int errMsgId, final CharSequence errString) {
            // dismiss() does not run the cancel listener, so authentication is not cancelled a
            // second time here.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            Utils.showToast(mContext, (CharSequence) errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            // The dialog stays open so the user can try again; only the prompt text changes.
            if (mDialogTextView != null) {
                mDialogTextView.setText(R.string.fingerprint_failed);

            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (mDialogTextView != null) {
                mDialogTextView.setText(helpString);
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            // Success only closes the prompt; the result object is not read here.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

}
