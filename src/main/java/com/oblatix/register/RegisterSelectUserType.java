/*
 * Lets the user choose how to register. The family_type view leads to mobile registration by way
 * of area selection, and the enterprise_type view opens email step one. Both paths forward the
 * OAuth extra from the incoming intent. Leaving by the title-bar arrow or by the hardware back key
 * goes through a confirm dialog, and every finish plays the fade_down exit animation.
 */
package com.oblatix.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.register.onestep.RegisterPhoneStep;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class RegisterSelectUserType extends RootActivity implements OnClickListener {

    private View mMobileRigister;

    private View mEmailRigister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_type_page);
        initTitleBar();
        findViews();
        setListerners();

    }

    private void setListerners() {
        mMobileRigister.setOnClickListener(this);
        mEmailRigister.setOnClickListener(this);

    }

    private void findViews() {
        // mMobileRigister is bound to the family_type view and mEmailRigister to enterprise_type;
        // onClick dispatches on these same ids.
        mMobileRigister = findViewById(R.id.family_type);
        mEmailRigister = findViewById(R.id.enterprise_type);

    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleRes(R.string.guide_register);
        // The title-bar back arrow asks for confirmation instead of closing at once.
        titleBar.addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbortDialog();

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enterprise_type:
                gotoStepOne();
                break;
            case R.id.family_type:
            	goMobileRegiser();
                break;
            default:
                break;

        }
    }
    /**
     * Opens area selection first. It passes the register request code, RegisterPhoneStep as the
     * class to forward to, user type 1, and the OAuth extra from this activity's intent.
     */
    private void goMobileRegiser(){
    	Intent intent = new Intent(this, AreaSelectActivity.class);
        intent.putExtra("requestCode", AreaSelectActivity.REGISTER_REQUEST);
        intent.putExtra("forwardClass", RegisterPhoneStep.class);
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        intent.putExtra("user_type", 1);
        startActivity(intent);
    }
    private void gotoStepOne(){
    	Intent intent = new Intent(this, NewRegStepOneActivity.class);
        // Only the OAuth extra is carried into the email step.
        intent.putExtra("com.annkenova.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
    	
    }



    private void showAbortDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.register_abort_dialog_content));
        builder.setTitle(getString(R.string.register_abort_dialog_title));
        builder.setPositiveButton(getString(R.string.confirm),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Dismisses the dialog only while the activity is not finishing, then
                        // calls the overridden finish so the exit animation plays.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });

        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        switch (keyCode) {
            // Returning true consumes the back key, so the default close never runs; only
            // confirming in the dialog leaves this screen.
            case KeyEvent.KEYCODE_BACK:
                showAbortDialog();
                ret = true;
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path. 0 means no enter animation for the screen below, and
        // fade_down animates this screen out.
        overridePendingTransition(0, R.anim.fade_down);
    }

}
