/*
 * Renders a list of NET_DVR_AP_INFO entries as rows showing a decoded network name, a lock icon, a
 * signal icon, a progress spinner and a success tick. The host Context must implement
 * WifiItemListener, because the constructor casts it and each row click is forwarded there with
 * the row's position. Callers supply the list, a row count and the phone's SSID through
 * setWifiList, and mark rows with setSetWifi or setWifiSuccess. These marks only show the next
 * time getView binds a row. Each SSID byte array is decoded as UTF-8 when isUtf8 accepts it, and
 * otherwise as GB2312.
 */
package com.oblatix.devicemgt.wificonfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.hikvision.netsdk.NET_DVR_AP_INFO;
import com.videogo.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class WifiListAdapter extends BaseAdapter{
    private static final String TAG = "WifiListAdapter";
    /**
     * getCount reports the separately passed mCount, not this list's size, so mCount must not
     * exceed the size or getView's get(position) runs past the end.
     */
    private List<NET_DVR_AP_INFO> mNetDvrApInfoList        = null;
    private LayoutInflater        mInflater = null;
    private Context               mContext       = null;
    /**
     * Row that shows the progress spinner; -1 means none.
     */
    private int mSetPosition = -1;
    /**
     * Row that shows the success tick. It starts at -2, which matches no position, and getView
     * also treats -1 as none.
     */
    private int mSucessPosition = -2;
    private WifiItemListener wifiListener;
    /**
     * Stays -1 until setWifiList is called, which makes getCount return 0.
     */
    private int mCount = -1;
    private String mPhoneSsid = null;
    /**
     * One listener serves every row. It reads the ViewHolder from the clicked view's tag, and
     * getView rewrites that holder's position on each bind, so a recycled row reports its current
     * position.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewHolder vh = (ViewHolder) v.getTag();
            int position = vh.position;
            wifiListener.onWifiItemClicked(position);
            
            
        }
    };

    public interface WifiItemListener {
        public void onWifiItemClicked(int pos);
    }
    
    /**
     * The cast throws ClassCastException unless the Context implements WifiItemListener.
     */
    public WifiListAdapter(Context context) {
        mContext = context;
        wifiListener = (WifiItemListener)mContext;
    }

    public void setWifiList(List<NET_DVR_AP_INFO> list, int count, String phoneSsid) {
        mNetDvrApInfoList = list;
        mCount = count;
        mPhoneSsid = phoneSsid;
        // Double quotes are stripped so the value can match a decoded SSID, which getView trims
        // and compares ignoring case; phoneSsid must not be null here.
        mPhoneSsid = mPhoneSsid.replaceAll("\"", "");
    }
    
    @Override
    public int getCount() {
        int resCount = 0;
        // Returns 0 when no count has been set or the list is null or empty. Otherwise it returns
        // mCount as given, so a 10-item list with count 8 shows 8 rows.
        if(mCount == -1 || mNetDvrApInfoList == null || mNetDvrApInfoList.size() <= 0){
            LogUtil.errorLog(TAG, "getCount-> camera list is null");
        }else{
            resCount = mCount;
        }
        return resCount;
    }

    @Override
    public Object getItem(int position) {
        NET_DVR_AP_INFO res = null;
        // A null or empty list gives null; any other out-of-range position makes List.get throw.
        if(mNetDvrApInfoList == null || mNetDvrApInfoList.size() <= 0 ){
            LogUtil.errorLog(TAG, "getItem-> camera list is null || smaller than 1");
        }else{
            res = mNetDvrApInfoList.get(position);
        }
        return res;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up only when a new row is inflated; a recycled convertView brings
        // its ViewHolder back through its tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.wifi_list_item, null);
            viewHolder.mWifiNameTv = (TextView)convertView.findViewById(R.id.wifi_name_tv);
            viewHolder.mProgressBar = (ProgressBar)convertView.findViewById(R.id.progressBar1);
            viewHolder.mEncryptIv = (ImageView)convertView.findViewById(R.id.encrypt_iv);
            viewHolder.mSignalStrengthIv = (ImageView)convertView.findViewById(R.id.signal_iv);
            viewHolder.mItemRlt = (RelativeLayout)convertView.findViewById(R.id.item_rlt);
            viewHolder.mWifiConnectOkIv = (ImageView)convertView.findViewById(R.id.wifi_ok);
            viewHolder.mPhoneWifiName = (TextView)convertView.findViewById(R.id.phone_wifi_name_tv);
            viewHolder.mItemRlt.setOnClickListener(mOnClickListener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        viewHolder.position = position;
        
        NET_DVR_AP_INFO wifiInfo = mNetDvrApInfoList.get(position);
        String wifiNamesString = null;
        byte[] wifiName = wifiInfo.sSsid;
        
        // The charset is chosen by scanning the raw bytes. For example, 0xE4 0xB8 0xAD is a valid
        // three-byte sequence and is decoded as UTF-8. If the charset is unsupported, the name
        // stays null and the text view keeps its old text.
        if(isUtf8(wifiInfo.sSsid)){
            try {
                wifiNamesString = new String(wifiName,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            try {
                wifiNamesString = new String(wifiName,"GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        LogUtil.debugLog(TAG, "wifiNamesString:"+wifiNamesString);
        
        if(wifiNamesString != null){
            viewHolder.mWifiNameTv.setText(wifiNamesString.trim());
        }
        
        // A null name always hides the phone-network label.
        if((wifiNamesString != null) && ((wifiNamesString.trim()).equalsIgnoreCase(mPhoneSsid))){
            viewHolder.mPhoneWifiName.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mPhoneWifiName.setVisibility(View.GONE);
        }
        
        // A security value of 0 hides the lock icon; INVISIBLE keeps the icon's space in the row
        // layout.
        if(wifiInfo.dwSecurity == 0){
            viewHolder.mEncryptIv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mEncryptIv.setVisibility(View.VISIBLE);
        }
        // There are three bands: below 30, 30 to 59, and 60 or more. For example, a strength of 45
        // gets wifi_connected2.
        if(wifiInfo.dwSignalStrength < 30){
            viewHolder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected1);
        }else if(wifiInfo.dwSignalStrength < 60){
            viewHolder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected2);
        }else{
            viewHolder.mSignalStrengthIv.setBackgroundResource(R.drawable.wifi_connected3);
        }
        
        // The row at position mCount - 1 hides its signal icon whatever its strength. Visibility
        // is set in both branches because a recycled view may carry an earlier row's state.
        if(position == (mCount -1)){
            viewHolder.mSignalStrengthIv.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.mSignalStrengthIv.setVisibility(View.VISIBLE);
        }
        
        // The spinner and the tick are also reset in the else branches so that a recycled view
        // drops marks left over from another position.
        if(mSetPosition != -1 && mSetPosition == position){
            viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mProgressBar.setVisibility(View.GONE);
        }
        
        if(mSucessPosition != -1 && mSucessPosition == position){
            viewHolder.mWifiConnectOkIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mWifiConnectOkIv.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    static class ViewHolder{
        TextView mWifiNameTv;
        ImageView mEncryptIv;
        ImageView mSignalStrengthIv;
        RelativeLayout mItemRlt;
        ProgressBar mProgressBar;
        int position;
        ImageView mWifiConnectOkIv;
        TextView mPhoneWifiName;
    }
    
    public void setSetWifi(int pos){
        mSetPosition = pos;
    }
    
    public void setWifiSuccess(int pos){
        mSucessPosition = pos;
    }
    
    /**
     * Returns true only when no malformed byte is counted. A null array gives false and an empty
     * array gives true.
     */
    private boolean isUtf8(byte[] raw) {
        if (raw == null) {
            return false;
        }

        // Walk the bytes with a small state machine. Status values:
        // 0 - expecting the first byte of a character
        // 2 - inside a 2-byte sequence, expecting its last byte
        // 4 - inside a 3-byte sequence, expecting its second byte
        // 5 - inside a 3-byte sequence, expecting its last byte
        // 7 - inside a 4-byte sequence, expecting its second byte
        // 8 - inside a 4-byte sequence, expecting its third byte
        // 9 - inside a 4-byte sequence, expecting its last byte
        int status = 0;
        int oddCount = 0;

        for (int i = 0; i < raw.length; i++) {
            switch (status) {
                case 0: {
                    // Java bytes are signed, so 0x00..0x7F are exactly the non-negative values.
                    // The (byte) casts move the other bounds into the negative range, where the
                    // comparisons still hold; for example, (byte) 0xC0 is -64 and (byte) 0xDF is
                    // -33.
                    if (raw[i] >= 0x00 && raw[i] <= 0x7F) {
                        status = 0;
                    } else if (raw[i] >= (byte) 0xC0 && raw[i] <= (byte) 0xDF) {
                        status = 2;
                    } else if (raw[i] >= (byte) 0xE0 && raw[i] <= (byte) 0xEF) {
                        status = 4;
                    } else if (raw[i] >= (byte) 0xF0 && raw[i] <= (byte) 0xF7) {
                        status = 7;
                    } else {
                        // A continuation byte 0x80..0xBF, or a byte 0xF8..0xFF, found where a
                        // character should start counts as one error, and the state stays 0.
                        oddCount++;
                    }

                    break;
                }
                case 2: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 0;
                    } else {
                        // A broken sequence resets to state 0 and the offending byte is consumed,
                        // not re-read as a lead byte. For example, 0xC3 0x41 adds 2 and 0x41 is
                        // never checked as ASCII.
                        status = 0;
                        oddCount = oddCount + 2;
                    }

                    break;
                }
                case 4: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 5;
                    } else {
                        status = 0;
                        oddCount = oddCount + 2;
                    }

                    break;
                }
                case 5: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 0;
                    } else {
                        status = 0;
                        oddCount = oddCount + 3;
                    }

                    break;
                }
                case 7: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 8;
                    } else {
                        status = 0;
                        oddCount = oddCount + 2;
                    }

                    break;
                }
                case 8: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 9;
                    } else {
                        status = 0;
                        oddCount = oddCount + 3;
                    }

                    break;
                }
                case 9: {
                    if (raw[i] >= (byte) 0x80 && raw[i] <= (byte) 0xBF) {
                        status = 0;
                    } else {
                        status = 0;
                        oddCount++;
                    }

                    break;
                }
            }
        }

        // A sequence cut short by the end of the array adds nothing to oddCount, so on its own it
        // does not make the result false.
        return oddCount == 0 ? true : false;
    }
}
