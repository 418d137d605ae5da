package com.oblatix.leavemessage;

import com.oblatix.message.LeaveMessageListActivity;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * The leave messages of one camera, opened by live view's "speech" button with the extras
 * "deviceSerial" and "channelNo": the leave-message list, kept to the messages of that device.
 */
public class LeaveMessageActivity extends LeaveMessageListActivity {

    @Override
    protected List<?> loadMessages() throws VideoGoNetSDKException {
        String deviceSerial = getIntent().getStringExtra("deviceSerial");
        List<Object> messages = new ArrayList<Object>();
        for (Object message : super.loadMessages()) {
            if (deviceSerial == null || deviceSerial.equals(((LeaveMessageItem) message).getDeviceSerial())) {
                messages.add(message);
            }
        }
        return messages;
    }
}
