package unnamed;

import android.content.Intent;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.LastedMessageEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DelAlarms;
import com.videogo.restful.bean.req.GetAlarmList;
import com.videogo.restful.bean.resp.AlarmData;
import com.videogo.restful.bean.resp.AlarmItem;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.msgmgr.DelAlarmReq;
import com.videogo.restful.model.msgmgr.DelAlarmResp;
import com.videogo.restful.model.msgmgr.GetAlarmListReq;
import com.videogo.restful.model.msgmgr.GetAlarmListResp;
import com.videogo.restful.model.msgmgr.GetMsgUnreadReq;
import com.videogo.restful.model.msgmgr.GetMsgUnreadResp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 报警信息处理器
 */

public final class AlarmMessageManager {
    private static AlarmMessageManager instance = null;

    public VideoGoApi requestHelper = null;
    public MsgCount msgCount = null;

    private AlarmMessageManager() {
        requestHelper = VideoGoApi.getInstance();
    }

    public static AlarmMessageManager getInstance() {
        if (instance == null) {
            instance = new AlarmMessageManager();
        }
        return instance;
    }

    /**
     * 查询报警消息列表
     * @param infos 查询结果列表
     * @param firstPageEndTime 查询起始时间
     * @throws VideoGoNetSDKException
     */
    public final void queryAlarmLogs(List<AlarmLogInfoEx> infos, String firstPageEndTime) throws VideoGoNetSDKException {
        if (requestHelper == null) {
            requestHelper = VideoGoApi.getInstance();
        }
        GetAlarmList param = new GetAlarmList();
        param.setLastTime(firstPageEndTime);
        param.setPageSize(15);
        param.setQueryType(0);
        AlarmData alarmDataResult = (AlarmData) RestfulUtils.postForm(new GetAlarmListReq().buidParams(param), "/api/message/alarms/get", new GetAlarmListResp());
        List<AlarmLogInfoEx> alarmLogList = null;
        if (alarmDataResult != null) {
            alarmLogList = new ArrayList<>();
            List<AlarmItem> alarmItems = alarmDataResult.getAlarmItems();
            for (int i = 0; i < alarmItems.size(); i++) {
                alarmLogList.add(alarmItems.get(i).convToAlarmLogInfo());
            }
        }
        if (alarmLogList != null) {
            for (int i = 0; i < alarmLogList.size(); i++) {
                AlarmLogInfoEx alarmLogInfo = alarmLogList.get(i);
                if (alarmLogInfo != null) {
                    infos.add(alarmLogInfo);
                }
            }
        }
    }

    /**
     * 刷新未读消息<br>
     * @throws VideoGoNetSDKException SDKException
     */
    public final void refreshUnreadCount() throws VideoGoNetSDKException {
        if (requestHelper == null) {
            requestHelper = VideoGoApi.getInstance();
        }

        msgCount = ((MsgCount) RestfulUtils.postForm(new GetMsgUnreadReq().buidParams(new BaseInfo()), "/api/message/unreadCount", new GetMsgUnreadResp()));

        EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(), msgCount.getAlarmCount(), msgCount.getLeaveCount()));
        EventBus.getDefault().post(new UnreadMessageEvent(msgCount.getTotalCount(), msgCount.getAlarmCount(), msgCount.getLeaveCount()));
        EventBus.getDefault().post(new LastedMessageEvent());

        Intent intent = new Intent("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
        AppSettings.getInstance().application.sendBroadcast(intent);
    }

    /**
     * 获取未读消息总数
     * @return 消息总数
     */
    public final int getUnreadTotal() {
        int cnt = 0;
        if (msgCount != null) {
            if (!DeviceManager.getInstance().hasMessageSupport()) {
                cnt = msgCount.getTotalCount() - msgCount.getLeaveCount();
            } else {
                cnt = msgCount.getTotalCount();
            }
        }
        return cnt;
    }

    /**
     * 获取未读报警
     * @return count
     */
    public final int getUnreadAlarmCount() {
        int alarmCount = 0;
        if (msgCount != null) {
            alarmCount = msgCount.getAlarmCount();
        }
        return alarmCount;
    }

    /**
     * 未读留言
     * @return 未读留言数
     */
    public final int getUnreadLeaveCount() {
        int leaveCount = 0;
        if (msgCount != null) {
            leaveCount = msgCount.getLeaveCount();
        }
        return leaveCount;
    }

    /**
     * 未读留言数减一
     */
    public final void decrementLeaveCount() {
        if (msgCount != null && msgCount.getLeaveCount() > 0) {
            msgCount.setLeaveCount(msgCount.getLeaveCount() - 1);
            msgCount.setTotalCount(msgCount.getTotalCount() - 1);
            EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(), msgCount.getAlarmCount(), msgCount.getLeaveCount()));
        }
    }

    /**
     * 未读报警数减一
     */
    public final void decrementAlarmCount() {
        if (msgCount != null && msgCount.getAlarmCount() > 0) {
            msgCount.setAlarmCount(msgCount.getAlarmCount() - 1);
            msgCount.setTotalCount(msgCount.getTotalCount() - 1);
            EventBus.getDefault().postSticky(new UnreadMessageEvent(msgCount.getTotalCount(), msgCount.getAlarmCount(), msgCount.getLeaveCount()));
        }
    }

    /**
     * 删除报警
     * @param ids 报警id列表
     * @throws VideoGoNetSDKException SDKException
     */
    public final void deleteAlarms(List<String> ids) throws VideoGoNetSDKException {
        if (requestHelper != null) {
            DelAlarms delAlarms = new DelAlarms();
            delAlarms.setAlarmIds(ids);
            RestfulUtils.postForm(new DelAlarmReq().buidParams(delAlarms), "/api/message/alarms/delete", new DelAlarmResp());
        }
    }

    /**
     * 删除留言消息
     * @param ids 留言id列表
     * @throws VideoGoNetSDKException SDKException
     */
    public final void clearAlarms(List<String> ids) throws VideoGoNetSDKException {
        if (requestHelper != null) {
            requestHelper.deleteLeaveMessages(ids);
        }

    }

}
