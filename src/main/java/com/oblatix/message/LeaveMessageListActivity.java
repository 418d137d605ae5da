/*
 * Shows the leave messages by reusing MessageTabActivity's list and load and delete tasks. It
 * overrides the title, hides the leave-message row, and replaces the load and delete calls. A tap
 * opens a dialog holding a SurfaceView. A background runnable then fetches the message to a local
 * file if needed, plays it into that surface, and finally dismisses the dialog. Dismissing the
 * dialog, by the user or by that runnable, stops the player.
 */
package com.oblatix.message;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.BaseAdapter;

import com.oblatix.R;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.leavemessage.LeaveMessageExecute;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import unnamed.AlarmMessageManager;
import unnamed.LeaveMediaPlayer;
import unnamed.LeaveMessageManager;
import unnamed.VideoGoApi;

import com.videogo.leavemessage.LeaveMessageItem;

/**
 * The leave messages (voice/video messages the devices recorded): one page of
 * /api/message/leaves/get, delete through /api/message/leave/delete. Opened from the message tab
 * and from a push notification.
 */
public class LeaveMessageListActivity extends MessageTabActivity {

    /**
     * Only one call is made with this size, so at most one page of messages is loaded.
     */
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

    /** A tap plays the message: fetched to the phone first (LeaveMessage/#id), then played in a window. */
    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        final LeaveMessageItem item = (LeaveMessageItem) adapter.getItem(position);
        final SurfaceView surface = new SurfaceView(this);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(surface);
        final LeaveMediaPlayer player = new LeaveMediaPlayer(this);
        // The player is stopped on dismiss whichever side closes the dialog, the user or the
        // background runnable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                player.stop();
            }
        });
        // The dialog is shown before the background work starts, so a window is already visible
        // while the message is fetched.
        dialog.show();
        ThreadManager.getBackgroundPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LeaveMessageManager.updateMessageStatus(item);
                    // Any downloadStatus other than 7 goes through the fetch step before playing.
                    if (item.downloadStatus != 7) {
                        File file = new File(LeaveMessageManager.getMessagePath(), "#" + item.getMessageId());
                        // The message folder may not exist yet, so it is created before the file
                        // is written into it.
                        file.getParentFile().mkdirs();
                        LeaveMessageExecute fetch = new LeaveMessageExecute(item, new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                if (msg.what == 203) {
                                    showToast(R.string.download_failed_file_other, msg.arg1);
                                }
                            }
                        });
                        player.setMessageExecutor(fetch);
                        player.downloadFromCloud(file);
                        // a failed fetch (203) keeps no file, so the message stays to fetch on a later tap
                        if (!fetch.completed) {
                            // The partial file is removed and the exception skips playback. The
                            // flow jumps straight to the catch and then to the dismiss below.
                            file.delete();
                            throw new InnerException("fetch failed");
                        }
                        // The status is read again after the fetch, before playback uses
                        // item.localPath.
                        LeaveMessageManager.updateMessageStatus(item);
                    }
                    LeaveMessageExecute play = new LeaveMessageExecute(item, new Handler(Looper.getMainLooper()));
                    // The playback executor draws into the dialog's SurfaceView through its
                    // holder.
                    play.surface = surface.getHolder();
                    play.running = true;
                    player.setMessageExecutor(play);
                    player.playUrl(item.localPath);
                } catch (BaseException e) {
                    LogUtil.errorLog("LeaveMessageListActivity", "play " + item.getMessageId(), e);
                }
                // The dialog is dismissed on the main thread once playback returns or a
                // BaseException was logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void deleteMessage(Object message) throws VideoGoNetSDKException {
        // The message's id is passed as a one-element list.
        AlarmMessageManager.getInstance().clearAlarms(
                Collections.singletonList(((LeaveMessageItem) message).getMessageId()));
    }
}
