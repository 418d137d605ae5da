/*
 * Shows a server list of messages with an optional row leading to the leave messages. Subclasses
 * change the title, the row, and how messages are loaded and deleted. Each onResume starts
 * LoadTask, which calls loadMessages off the main thread and hands the result to showMessages. A
 * long press stores the pressed item in mMenuItem. Choosing the delete menu entry then runs
 * DeleteTask on it, which removes the item from mMessages and redraws. mMessages is the list the
 * adapter shows, and it is changed only in showMessages and DeleteTask.onPostExecute on the main
 * thread.
 */
package com.oblatix.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlarmMessageManager;

/**
 * The "message" tab of MainTabActivity: the alarm messages of the account (newest first, one
 * page of /api/message/alarms/get), a row that opens the leave messages, and the unread count.
 * A long press offers delete (MessageListAdapter.MENU_DEL_ID).
 */
public class MessageTabActivity extends RootActivity implements MessageListAdapter.OnClickListener {

    private static final String TAG = "MessageTabActivity";

    protected ListView mListView;
    protected TextView mEmptyView;
    protected MessageListAdapter mAdapter;
    /**
     * This is the adapter's backing list, refilled by showMessages.
     */
    protected final List<Object> mMessages = new ArrayList<Object>();
    /**
     * Set on a long press and used by onContextItemSelected. It is cleared after the delete task
     * starts.
     */
    private Object mMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_tab_page);
        ((TextView) findViewById(R.id.message_title)).setText(getTitleRes());
        mListView = (ListView) findViewById(R.id.message_list);
        mEmptyView = (TextView) findViewById(R.id.message_empty_tv);
        View leaveRow = findViewById(R.id.leave_message_layout);
        // Subclasses that return false hide the row; LeaveMessageListActivity does so to avoid
        // linking to itself.
        leaveRow.setVisibility(showLeaveMessageRow() ? View.VISIBLE : View.GONE);
        leaveRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageTabActivity.this, LeaveMessageListActivity.class));
            }
        });
        mAdapter = new MessageListAdapter(this, mMessages);
        mAdapter.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, for example when coming back from the
        // leave-message screen.
        new LoadTask().execute();
    }

    protected int getTitleRes() {
        return R.string.message_alarm_title;
    }

    protected boolean showLeaveMessageRow() {
        return true;
    }

    /** Runs off the main thread: one page of messages, newest first. */
    protected List<?> loadMessages() throws VideoGoNetSDKException {
        List<AlarmLogInfoEx> infos = new ArrayList<AlarmLogInfoEx>();
        AlarmMessageManager manager = AlarmMessageManager.getInstance();
        // queryAlarmLogs fills infos in place, and the unread count is refreshed afterwards.
        manager.queryAlarmLogs(infos, null);
        manager.refreshUnreadCount();
        return infos;
    }

    /** Runs off the main thread: deletes the message on the server. */
    protected void deleteMessage(Object message) throws VideoGoNetSDKException {
        AlarmMessageManager.getInstance().deleteAlarms(
                Collections.singletonList(((AlarmLogInfoEx) message).alarmLogId));
    }

    protected void showMessages(List<?> messages) {
        // The list is cleared first. A null result, as from a failed load, therefore leaves it
        // empty and shows the empty view.
        mMessages.clear();
        if (messages != null) {
            mMessages.addAll(messages);
        }
        // The adapter is given the same mMessages list every time; notifyDataSetChanged then
        // redraws it.
        mAdapter.setList(mMessages);
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemLongClick(BaseAdapter adapter, View view, int position) {
        // This runs before the context menu opens, so the menu handler knows which message was
        // pressed.
        mMenuItem = adapter.getItem(position);
    }

    @Override
    public void onCheckClick(BaseAdapter adapter, View view, int position, boolean isChecked) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // mMenuItem is cleared after use. A repeated menu selection without a new long press
        // therefore does nothing.
        if (item.getItemId() == MessageListAdapter.MENU_DEL_ID && mMenuItem != null) {
            new DeleteTask(mMenuItem).execute();
            mMenuItem = null;
            return true;
        }
        return super.onContextItemSelected(item);
    }

    class LoadTask extends HikAsyncTask<Void, Void, List<?>> {
        @Override
        protected List<?> doInBackground(Void... params) {
            try {
                return loadMessages();
            } catch (VideoGoNetSDKException e) {
                LogUtil.errorLog(TAG, "load messages", e);
                // Null marks a failed load, so onPostExecute shows a toast and an empty list.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<?> result) {
            super.onPostExecute(result);
            // A result arriving after the screen started closing is dropped.
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                showToast(R.string.message_load_fail);
            }
            showMessages(result);
        }
    }

    class DeleteTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * The exact object from the list is kept, so remove finds it by equals after the server
         * delete.
         */
        private final Object message;

        DeleteTask(Object message) {
            this.message = message;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                deleteMessage(message);
                return true;
            } catch (VideoGoNetSDKException e) {
                LogUtil.errorLog(TAG, "delete message", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (isFinishing()) {
                return;
            }
            if (result) {
                mMessages.remove(message);
                // A copy is passed because showMessages clears mMessages before adding. Passing
                // mMessages itself would wipe every message.
                showMessages(new ArrayList<Object>(mMessages));
            } else {
                showToast(R.string.message_delete_fail);
            }
        }
    }
}
