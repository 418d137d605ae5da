/*
 * Shows a guide view that starts at the page given by the pos extra, or 1 when the extra is
 * absent, and reacts to page changes. When the guide reports position 4, the close button hides
 * and the guide layout appears, lifted by the guide's bottom value. Any other position restores
 * the close button and hides the layout. Both buttons finish the activity, and finish releases the
 * guide's bitmaps first.
 */
package com.oblatix.localmgt.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatix.R;
import com.oblatix.widget.HikGuideView;
import com.videogo.main.RootActivity;

/**
 * <p>服务介绍</p>
 */
public class HikServiceIntroActivity extends RootActivity{

    private HikGuideView hikGuideView;
    private int position;
    private Button completeBtn;
    private Button closeBtn;
    private LinearLayout guideLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hik_service_intro);

        initUi();
        initListener();

    }

    private void initListener() {
        hikGuideView.setOnRotationClickListener(new HikGuideView.OnRotationClickListener() {
            @Override
            public void onLeftComputerListener() {

            }

            @Override
            public void onRightComputerListener() {

            }

            @Override
            public void onItemAreaListener(int position) {
                // The bottom margin is getHikBottom truncated to an int, so a value of 120.7 gives
                // 120 pixels.
                if (position == 4) {
                    closeBtn.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guideLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int)hikGuideView.getHikBottom());
                    guideLayout.setLayoutParams(layoutParams);
                    guideLayout.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.VISIBLE);
                    guideLayout.setVisibility(View.GONE);
                }
            }
        });

        completeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initUi() {
        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
        // Stays hidden until the guide reports position 4.
        guideLayout.setVisibility(View.GONE);

        hikGuideView = (HikGuideView) findViewById(R.id.hik_guide_view);
        position = getIntent().getIntExtra("pos", 1);
        hikGuideView.setSelectPosition(position);

        completeBtn = (Button)findViewById(R.id.complete_btn);
        closeBtn = (Button)findViewById(R.id.close_btn);

    }

    @Override
    public void finish() {
        // Clearing the field makes a second finish call skip clearBitmap instead of touching an
        // already released view.
        if (hikGuideView != null) {
            hikGuideView.clearBitmap();
            hikGuideView = null;
        }
        super.finish();
    }
}
