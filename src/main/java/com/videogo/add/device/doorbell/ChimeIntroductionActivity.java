/*
 * Static chime introduction screen, opened through start() with no extras. onCreate sets the title
 * and back handling, and the close button finishes the activity.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class ChimeIntroductionActivity extends RootActivity {


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Uses the caller's context, so it also works from non-activity callers that have one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChimeIntroductionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_introduction_activity);
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.chime_introcution_title);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Close simply finishes the activity, so control returns to whichever screen opened it.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }
}
