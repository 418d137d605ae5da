package com.oblatix.realplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the live view page gallery, one per camera of the list. Each page is the state layer
 * above the selected window: loading percent, failure text, encrypted/asleep/privacy/stopped
 * marks, siren count-down, power-save count-down and the capture saved note. Its buttons (play,
 * play with password, wake, stop, keep playing, restart, network fix, capture note) are handled
 * by the live page. The gallery wraps around, so positions are mapped back onto the list by
 * checkPosition.
 */
public class MultiRealPlayAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mItemList = new ArrayList<T>();

    public MultiRealPlayAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemList(List<T> itemList) {
        this.mItemList = itemList != null ? itemList : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** List index of a gallery position. */
    public int checkPosition(int position) {
        int size = mItemList.size();
        return size == 0 ? 0 : position % size;
    }

    /**
     * With more than one camera the gallery wraps: the page selects near Integer.MAX_VALUE / 2
     * (RealplayerOpControl.setPageGallery), so the range is as large as an int allows.
     */
    @Override
    public int getCount() {
        int size = mItemList.size();
        return size <= 1 ? size : Integer.MAX_VALUE;
    }

    @Override
    public T getItem(int position) {
        return mItemList.isEmpty() ? null : mItemList.get(checkPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.multi_realplay_page_item, parent, false);
            Holder holder = new Holder(view);
            if (mContext instanceof View.OnClickListener) {
                View.OnClickListener listener = (View.OnClickListener) mContext;
                for (View button : holder.buttons()) {
                    button.setOnClickListener(listener);
                }
            }
            view.setTag(holder);
        }
        return view;
    }

    private static class Holder {
        final TextView loadingTv;
        final TextView messageTv;
        final ImageView batteryIv;
        final TextView alarmTv;
        final TextView countDownTv;
        final View playIv;
        final View encryptIv;
        final View wakeBtn;
        final View powerSaveLayout;
        final View stopBtn;
        final View continueBtn;
        final View restartBtn;
        final View networkFixBtn;
        final TextView captureTv;

        Holder(View page) {
            playIv = page.findViewById(R.id.realplay_play_iv);
            encryptIv = page.findViewById(R.id.realplay_encrypt_iv);
            wakeBtn = page.findViewById(R.id.close_sleep_mode);
            powerSaveLayout = page.findViewById(R.id.page_power_save_ly);
            stopBtn = page.findViewById(R.id.stop_btn);
            continueBtn = page.findViewById(R.id.continue_btn);
            restartBtn = page.findViewById(R.id.restart_btn);
            networkFixBtn = page.findViewById(R.id.network_fix);
            captureTv = (TextView) page.findViewById(R.id.realplay_capture_rl_1);
            loadingTv = (TextView) page.findViewById(R.id.page_loading_tv);
            messageTv = (TextView) page.findViewById(R.id.page_message_tv);
            batteryIv = (ImageView) page.findViewById(R.id.page_battery_iv);
            alarmTv = (TextView) page.findViewById(R.id.page_alarm_tv);
            countDownTv = (TextView) page.findViewById(R.id.page_count_down_tv);
        }

        View[] buttons() {
            return new View[]{playIv, encryptIv, wakeBtn, stopBtn, continueBtn, restartBtn, networkFixBtn, captureTv};
        }

        /** Hides every button but the given ones. */
        void showOnly(View... shown) {
            for (View button : buttons()) {
                button.setVisibility(View.GONE);
            }
            powerSaveLayout.setVisibility(View.GONE);
            for (View button : shown) {
                button.setVisibility(View.VISIBLE);
            }
        }
    }

    private Holder holder(View page) {
        return page != null && page.getTag() instanceof Holder ? (Holder) page.getTag() : null;
    }

    /** Shows one state: the loading text, a message, its buttons; the rest is hidden. */
    private Holder show(View page, String loading, String message, int battery, View... buttons) {
        Holder h = holder(page);
        if (h == null) {
            return null;
        }
        h.loadingTv.setVisibility(loading != null ? View.VISIBLE : View.GONE);
        h.loadingTv.setText(loading);
        h.messageTv.setVisibility(message != null ? View.VISIBLE : View.GONE);
        h.messageTv.setText(message);
        // battery is a drawable resource, -1 when the device has no battery to show.
        if (battery > 0) {
            h.batteryIv.setImageResource(battery);
            h.batteryIv.setVisibility(View.VISIBLE);
        } else {
            h.batteryIv.setVisibility(View.GONE);
        }
        h.countDownTv.setVisibility(View.GONE);
        h.showOnly(buttons);
        return h;
    }



    public void setStartloading(View page, int battery) {
        show(page, "0%", null, battery);
    }

    public void updateLoadingProgress(View page, int progress, int battery) {
        show(page, progress + "%", null, battery);
    }

    public void setLoadingSuccess(View page) {
        setLoadingSuccess(page, -1);
    }

    public void setLoadingSuccess(View page, int battery) {
        show(page, null, null, battery);
    }

    /**
     * Shows the failure text. suggestCode 8 means the device is gone; retry tells whether the
     * page offers to play again.
     */
    public void setLoadingFail(View page, String errorInfo, int suggestCode, int battery, boolean retry) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        // Suggestion 18 is a network problem the user can fix from here.
        if (suggestCode == 18) {
            show(page, null, errorInfo, battery, h.playIv, h.networkFixBtn);
        } else if (retry) {
            show(page, null, errorInfo, battery, h.playIv);
        } else {
            show(page, null, errorInfo, battery);
        }
    }

    public void setStopLoading(View page, int battery) {
        Holder h = holder(page);
        if (h != null) {
            show(page, null, null, battery, h.playIv);
        }
    }

    public void setEncrypt(View page, int battery) {
        Holder h = holder(page);
        if (h != null) {
            show(page, null, mContext.getString(R.string.realplay_encrypt_tip), battery, h.encryptIv);
        }
    }

    public void setDeviceSleepMode(View page, int battery) {
        Holder h = holder(page);
        if (h != null) {
            show(page, null, mContext.getString(R.string.realplay_device_sleep_tip), battery, h.wakeBtn);
        }
    }

    public void setPrivacy(View page, int battery) {
        show(page, null, mContext.getString(R.string.realplay_btn_lens_shield), battery);
    }

    /** Siren seconds left; 0 hides the count. */
    public void setAlarmCount(View page, long times) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        h.alarmTv.setVisibility(times > 0 ? View.VISIBLE : View.GONE);
        h.alarmTv.setText(String.valueOf(times));
    }

    /** Power-save count-down: seconds left of the total play time. */
    public void setPlayStopCountDown(View page, int totalTime, int leftTime) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        h.countDownTv.setVisibility(View.VISIBLE);
        h.countDownTv.setText(String.format("%d:%02d", leftTime / 60, leftTime % 60));
        h.powerSaveLayout.setVisibility(View.VISIBLE);
        h.stopBtn.setVisibility(View.VISIBLE);
        h.continueBtn.setVisibility(View.VISIBLE);
        // Keep playing asks for the whole play time again, in minutes.
        h.continueBtn.setTag(Math.max(1, totalTime / 60));
    }

    /** Hides the power-save count-down; cmd 1 leaves the page ready to play, 0 stopped. */
    public void dismissPowerSaveLayout(View page, int cmd) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        h.countDownTv.setVisibility(View.GONE);
        h.powerSaveLayout.setVisibility(View.GONE);
        h.stopBtn.setVisibility(View.GONE);
        h.continueBtn.setVisibility(View.GONE);
        if (cmd == 0) {
            h.playIv.setVisibility(View.VISIBLE);
        }
    }

    /** Play time used up: the page offers to restart what ran (cmd 1 live view, 4 talk). */
    public void overTimeStop(View page, int cmd) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        h.restartBtn.setTag(cmd);
        show(page, null, mContext.getString(R.string.realplay_over_time_tip), -1, h.restartBtn);
    }

    /** Shows or hides the note of where a capture or clip was saved. */
    public void updateRealplayCapture(View page, int visible, String storeInfo, boolean isLimit, int battery) {
        Holder h = holder(page);
        if (h == null) {
            return;
        }
        h.captureTv.setVisibility(visible);
        h.captureTv.setText(storeInfo);
    }
}
