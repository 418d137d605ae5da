package com.oblatix.message;

import com.oblatix.R;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.Collections;
import java.util.List;

import unnamed.AlarmMessageManager;
import unnamed.VideoGoApi;

import com.videogo.leavemessage.LeaveMessageItem;

/**
 * The leave messages (voice/video messages the devices recorded): one page of
 * /api/message/leaves/get, delete through /api/message/leave/delete. Opened from the message tab
 * and from a push notification.
 */
public class LeaveMessageListActivity extends MessageTabActivity {

    private static final int PAGE_SIZE = 15;

    @Override
    protected int getTitleRes() {
        return R.string.message_leave_title;
    }

    @Override
    protected boolean showLeaveMessageRow() {
        return false;
    }

    @Override
    protected List<?> loadMessages() throws VideoGoNetSDKException {
        return VideoGoApi.getInstance().getLeaveMessages(null, PAGE_SIZE, 0);
    }

    @Override
    protected void deleteMessage(Object message) throws VideoGoNetSDKException {
        AlarmMessageManager.getInstance().clearAlarms(
                Collections.singletonList(((LeaveMessageItem) message).getMessageId()));
    }
}
