/*
 * Shows the screen after an account has been deleted. The back arrow, the system back key and the
 * complete button all go through onBackPressed, which is overridden to send the user to login
 * instead of returning to the previous screen.
 */
package com.oblatix.localmgt.accountsecurity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 注销成功界面
 */
public class PermanentlyDeleteSuccessActivity extends RootActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.complete_btn)
    Button mCompleteBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanently_delete_account_success);
        ButterKnife.bind(this);
        initListener();
    }


    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced entirely; super is not called, so this screen
        // never simply pops back to the deletion pages.
        ActivityUtils.goToLogin(this);
    }

    private void initListener() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCompleteBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == mCompleteBtn) {
            onBackPressed();
        }
    }
}
