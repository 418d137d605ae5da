/*
 * Shows router configuration guidance. Its config button opens SeriesNumSearchActivity with every
 * extra this screen received plus isFromRouterIntroduce set to true. Leaving by back, from either
 * the title bar or the hardware key, closes the screen and then posts ClearRouterFlagEvent on the
 * default EventBus.
 */
package com.videogo.add.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.videogo.add.R;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.eventbus.ClearRouterFlagEvent;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 路由器引导配置界面
 */
public class RouterIntroduceActivity extends RootActivity{

    private TitleBar titleBar;
    private Button configButton;


    public static String fromPageKey = "FromPage";


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_router_introduce);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_cer_config_title);
        titleBar.addBackButton(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                onBackPressed();
            }
        });

        configButton = (Button) findViewById(R.id.btnConfig);
        configButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(final View v){
                Intent intent = new Intent(RouterIntroduceActivity.this, SeriesNumSearchActivity.class);
                // Copies all incoming extras, so the search screen gets the same parameters this
                // screen was started with.
                intent.putExtras(RouterIntroduceActivity.this.getIntent().getExtras());
                intent.putExtra("isFromRouterIntroduce", true);
                RouterIntroduceActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Posted after super.onBackPressed, so the event goes out as this screen closes.
        EventBus.getDefault().post(new ClearRouterFlagEvent());
    }
}
