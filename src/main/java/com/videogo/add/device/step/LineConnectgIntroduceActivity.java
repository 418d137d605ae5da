/*
 * Static wired-connection help page whose back button finishes it. The int extra under "from_page"
 * picks the text: routerPage shows the router instructions and hides the second text, while any
 * other value, including a missing extra read as 0, shows the wired-line introduction.
 */
package com.videogo.add.device.step;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * 有线连接
 */

@Route(path="/adddevice/LineConnectgIntroduceActivity",extras = 5)
public class LineConnectgIntroduceActivity extends RootActivity {

    TextView introduceText1;
    private TextView introduceText2;
    private TitleBar titleBar;
    /**
     * These are public static and not final, so they are shared and could be reassigned. Callers
     * put routerPage under fromPageExtra to get the router text.
     */
    public static String fromPageExtra = "from_page";
    public static int linePage = 1;
    public static int routerPage = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.line_connecting_introduce_activity);

        introduceText1 = (TextView) findViewById(R.id.tvIntroduce1);
        introduceText2 = (TextView) findViewById(R.id.tvIntroduce2);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wired_connection);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only an exact match with routerPage takes this branch; linePage and every other value
        // fall to the else branch.
        if (getIntent().getIntExtra(fromPageExtra, 0) == routerPage) {
            introduceText1.setText(R.string.connect_device_to_router);
            introduceText2.setVisibility(View.INVISIBLE);
        } else {
            introduceText1.setText(R.string.device_wificonfig_hasline_introduce);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


}
