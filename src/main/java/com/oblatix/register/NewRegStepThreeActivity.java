/*
 * Shows the third registration screen from its layout and sets this activity as the click listener
 * of the add-device button. A handler bound to the activity opens the capture screen when it
 * receives a message.
 */
package com.oblatix.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.main.RootActivity;

public class NewRegStepThreeActivity extends RootActivity implements OnClickListener {
    /**
     * Any message leads to the capture screen whatever its what code is, and nothing else in the
     * message is read.
     */
    private Handler myHandler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityUtils.goToCaptureActivity(NewRegStepThreeActivity.this);
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newreg_threestep_aty);

        addDeviceBtn = (Button) findViewById(R.id.add_device_btn);
        addDeviceBtn.setOnClickListener(NewRegStepThreeActivity.this);
    }
    
    
    
    private Button addDeviceBtn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          default:
            break;
        }

    }
    
    
}
