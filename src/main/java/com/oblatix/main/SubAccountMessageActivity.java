/*
 * Shows the message tab screen: it sets the tab layout and the title bar text, and on each resume,
 * when it is hosted inside MainTabActivity, tells that host to mark tab 1 as clicked.
 */
package com.oblatix.main;

import android.os.Bundle;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

public class SubAccountMessageActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_account_tab_message);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.tab_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getParent() != null && getParent() instanceof MainTabActivity) {
            ((MainTabActivity) getParent()).setTabClicked(1);
        }
    }

}
