/*
 * Parcelable device-configuration model whose capability values come from two encodings.
 * supportExt is a JSON object read by key, with each lookup parsing it again. supportExtShort is a
 * pipe-separated list read by 1-based position, split once and kept in supportExtValues. Several
 * isSupport methods combine a capability value with a stored boolean flag. The static helpers bind
 * a per-serial description or image from deviceBaseConfigInfos to a TextView or ImageView.
 */
package com.videogo.pre.model.device;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.videogosdk.R;

import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcel;

import unnamed.Alias;
import unnamed.AppSettings;
import com.bumptech.glide.Glide;

/**
 * @Description : 设备配置信息
 */

@Parcel(Parcel.Serialization.FIELD)
@Alias
public class DeviceConfigInfo {

    /**
     * 是否支持二维码添加设备
     */
    boolean supportQrcodeWifi;

    /**
     * 二维码添加的设备有哪些
     */
    String supportQrcodeWifiModels;

    /**
     * 设备前缀连接
     */
    String devicePreUrl;

    /**
     * 设备能力集
     */
    String supportExt;
    /**
     * Pipe-separated capability values read by position: in "1|0|2", position 3 holds 2.
     */
    String supportExtShort;

    /**
     * These flags are fallbacks or alternatives to the matching JSON capability keys; see the
     * isSupport methods.
     */
    boolean supportSoundTips;
    boolean supportLightTips;

    boolean supportNewSoundCapcity;
    boolean supportLANLine;

    boolean support5GWifi;

    /**
     * Filled on the first positional read and cleared by setSupportExtShort.
     */
    String[] supportExtValues;

    /**
     * 路由器前缀名
     */
    String routerNamePre;
    /**
     * 路由器密码前缀
     */
    String routerPasswordPre;

    /**
     * Per-serial display entries (description, image URL, hidden flag) matched by getSn.
     */
    List<DeviceBaseCofigVoListBean> deviceBaseConfigInfos;

    /**
     * 1-based positions in supportExtShort, not JSON keys.
     */
    private static final int support_cloud_sub_device = 155;
    private static final int support_cloud_sub_verify = 156;

    public void setSupportQrcodeWifiModels(String supportQrcodeWifiModels) {
        this.supportQrcodeWifiModels = supportQrcodeWifiModels;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String value) {
        this.devicePreUrl = value;
    }

    public String getSupportExtShort() {
        return supportExtShort;
    }

    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
        // Drops the cached split so that the next positional read splits the new string.
        this.supportExtValues = null;
    }



    public boolean isSupportQrcodeWifi() {
        // True if either source says yes: JSON support_qr_add equal to 1, or the stored flag.
        return getSupportQrCode() == 1 || supportQrcodeWifi;
    }

    public boolean isSupportSoundTips() {
        // When the JSON text mentions the key, its value overrides the stored flag, even when that
        // value is 0.
        if(containsSupportDeviceSound()){
            return getSupportDeviceSound() == 1;
        }else{
            return supportSoundTips;
        }
    }

    public boolean isSupportLightTips() {
        if(containsSupportDeviceLight()){
            return getSupportDeviceLight() == 1;
        }else{
            return supportLightTips;
        }
    }

    public boolean isSupportNewSoundCapcity() {
        return supportNewSoundCapcity;
    }

    public boolean isSupportLANLine() {
        return getSupportDeviceWired() == 1 || supportLANLine;
    }

    public void setSupportLANLine(boolean value) {
        this.supportLANLine = value;
    }

    public boolean isSupport5GWifi() {
        return support5GWifi || getSupport5GWifi() == 1;
    }

    public int getSupportWifi() {
        return getSupportInt("support_wifi");
    }

    public int getSupport5GWifi() {
        return getSupportInt("support_wifi_5G");
    }

    public List<DeviceBaseCofigVoListBean> getDeviceBaseCofigVoList() {
        return deviceBaseConfigInfos;
    }

    public void setDeviceBaseCofigVoList(List<DeviceBaseCofigVoListBean> deviceBaseConfigInfos) {
        this.deviceBaseConfigInfos = deviceBaseConfigInfos;
    }

    public String[] getQrCodeWifiModelsList() {
        // Returns null rather than an empty array when no models are set.
        return !TextUtils.isEmpty(supportQrcodeWifiModels) ? supportQrcodeWifiModels.split(",") : null;
    }

    /**
     * Returns the first entry whose serial number equals the argument, or null for an empty serial
     * or a missing list.
     */
    public DeviceBaseCofigVoListBean getDeviceBaseCofigVoList(String deviceSerial) {
        if(TextUtils.isEmpty(deviceSerial)){
            return null;
        }

        if (deviceBaseConfigInfos != null) {
            for (DeviceBaseCofigVoListBean deviceBaseConfigInfo : deviceBaseConfigInfos) {
                if (deviceSerial.equals(deviceBaseConfigInfo.getSn())) {
                    return deviceBaseConfigInfo;
                }
            }
        }
        return null;
    }

    public boolean isSupportApMode() {
        // Any positive mode counts; mode 2 is also treated as the default AP in isDefaultAP and
        // getApMaker.
        return getSupportInt("support_ap_mode") >0;
    }

    public int getSupportApMode() {
        return getSupportInt("support_ap_mode");
    }


    public int getSupportQrCode() {
        return getSupportInt("support_qr_add");
    }

    public int getSupportDeviceWired() {
        return getSupportInt("support_device_wired");
    }

    public int getSupportDeviceLight() {
        return getSupportInt("support_device_light");
    }

    /**
     * A plain substring test on the raw JSON text, so the key need not be a top-level key for this
     * to be true.
     */
    public boolean containsSupportDeviceLight() {
        if(TextUtils.isEmpty(supportExt)){
            return false;
        }

        return supportExt.contains("support_device_light");
    }

    public int getSupportDeviceDeviceLight() {
        return getSupportInt("support_device_light");
    }


    public boolean containsSupportDeviceSound() {
        if(TextUtils.isEmpty(supportExt)){
            return false;
        }

        return supportExt.contains("support_device_sound");
    }

    public int getSupportDeviceSound() {
        return getSupportInt("support_device_sound");
    }

    public int getSupportWired() {
        return getSupportInt("support_device_wired");
    }

    public int getSupportBatteryManage(){
        return getSupportInt("support_battery_manage");
    }

    public int getSupportDeviceActivation(){
        return getSupportInt("support_device_activation");
    }


    /**
     * Missing, non-numeric or negative positional values all give 0. Example: with "1|x|-3", index
     * 2 gives 0 after a logged parse error, and index 3 gives max(-3, 0) = 0.
     */
    private int getSupportInt(int index) {
        String value = getSupportValue(index);
        if (!TextUtils.isEmpty(value)) {
            try {
                int i = Integer.parseInt(value);
                return Math.max(i, 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Unlike getSupportInt, this separates a present value of 0 from an absent one: "0" gives
     * true, while "" or "-1" gives false.
     */
    private boolean containSupportInt(int index) {
        String value = getSupportValue(index);
        if (!TextUtils.isEmpty(value)) {
            try {
                int i = Integer.parseInt(value);
                return i >= 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private String getSupportValue(int index) {
        if (supportExtValues == null && !TextUtils.isEmpty(supportExtShort)) {
            // String.split drops trailing empty fields, so "1|2||" gives two entries and index 3
            // then reads as empty.
            supportExtValues = supportExtShort.split("\\|");
        }

        // Positions are 1-based; index 0, negative indexes and those past the end all return an
        // empty string.
        if (supportExtValues != null && index > 0) {
            if (index <= supportExtValues.length) {
                return supportExtValues[index - 1];
            }
        }
        return "";
    }

    public boolean isSupportNewSoundWave() {
        if(isSupportNewSoundCapcity()){
            return  getSupportInt("support_new_sound_wave") == 1;
        }else{
            // Without the new-sound flag, the positional value at 93 decides instead of the JSON
            // key.
            return  getSupportInt(93) == 1;
        }
    }

    public int getSupportQrAdd() {
        return getSupportInt("support_qr_add");
    }

    private int getSupportInt(String index) {
        int value = 0;
        try {
            // A null or malformed supportExt throws, which is caught and gives 0; optInt also
            // gives 0 for a missing key.
            value = new JSONObject(supportExt).optInt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private String getDesc(String deviceSerial) {
        DeviceBaseCofigVoListBean deviceBaseCofigVoList = getDeviceBaseCofigVoList(deviceSerial);
        if (deviceBaseCofigVoList != null) {
            if (!TextUtils.isEmpty(deviceBaseCofigVoList.getDesc())) {
                return deviceBaseCofigVoList.getDesc();
            }
        }
        return "";
    }

    private boolean isHidden(String deviceSerial) {
        DeviceBaseCofigVoListBean deviceBaseCofigVoList = getDeviceBaseCofigVoList(deviceSerial);
        // Any non-zero hidden value hides the entry; an unknown serial is never hidden.
        return deviceBaseCofigVoList != null && deviceBaseCofigVoList.getHidden() != 0;
    }

    public String getPicUrl(String deviceSerial) {
        DeviceBaseCofigVoListBean deviceBaseCofigVoList = getDeviceBaseCofigVoList(deviceSerial);
        if (deviceBaseCofigVoList != null && !TextUtils.isEmpty(deviceBaseCofigVoList.getFileUrl())) {
            return deviceBaseCofigVoList.getFileUrl();
        }
        return "";
    }

    public static void dealTextView(DeviceConfigInfo item, TextView tv, String deviceSerial, String defaultDesc) {
        dealTextView(item, tv, deviceSerial, defaultDesc, false);
    }

    /**
     * Order of checks: a hidden entry makes the view INVISIBLE (layout space kept). Otherwise a
     * configured description replaces defaultDesc. An empty result is also INVISIBLE. Non-empty
     * text is underlined through HTML, or set plainly on Buttons, or given coloured digits
     * elsewhere.
     */
    public static void dealTextView(DeviceConfigInfo item, TextView tv, String deviceSerial, String defaultDesc, boolean isUnderline) {
        // A null item skips the configured lookup and shows defaultDesc as is.
        if (item != null && item.isHidden(deviceSerial)) {
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            String desc = "";
            if (item != null) {
                desc = item.getDesc(deviceSerial);
            }

            if (!TextUtils.isEmpty(desc)) {
                defaultDesc = desc;//使用配置的描述
            }

            if (TextUtils.isEmpty(defaultDesc)) {
                tv.setVisibility(View.INVISIBLE);
            } else {
                if (isUnderline) {
                    // The text is inserted into HTML unescaped, so markup in the description is
                    // rendered too.
                    defaultDesc = "<u>" + defaultDesc + "</u>";
                    tv.setText(Html.fromHtml(defaultDesc));
                } else {
                    if (tv instanceof Button) {
                        tv.setText(defaultDesc);
                    } else {
                        tv.setText(matchNumberWithColor(defaultDesc));
                    }
                }
            }
        }
    }

    /**
     * Colours each single ASCII digit on its own. Example: "Press 3 for 10s" gets spans on '3',
     * '1' and '0'. Returns null for null or empty input.
     */
    public static SpannableString matchNumberWithColor(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableString spannableString = new SpannableString(text);
        int start, end;
        for (int i = 0; i < text.length(); i++) {
            start = i;
            end = i + 1;
            // On a one-character substring the regex matches exactly the characters 0-9.
            if (text.substring(start, end).matches("^[0-9]*$")) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppSettings.getInstance().application.getResources().getColor(R.color.c1));
                spannableString.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }


    /**
     * Same hidden check as dealTextView; otherwise it loads the configured image URL with the
     * placeholder, or else the bundled resource itself.
     */
    public static void dealPicView(DeviceConfigInfo item, ImageView img, String deviceSerial, int defaultImgId, Context context) {
        if (item != null && item.isHidden(deviceSerial)) {
            img.setVisibility(View.INVISIBLE);
        } else {
            img.setVisibility(View.VISIBLE);

            String picUrl = null;
            if (item != null) {
                picUrl = item.getPicUrl(deviceSerial);
            }

            if (!TextUtils.isEmpty(picUrl)) {
                //有图片的地址
                Glide.with(context).asDrawable().apply(new RequestOptions().placeholder(defaultImgId)).load(picUrl).into((ImageView) img);
            } else {//使用预制的图片
                // The local resource is loaded with disk caching turned off.
                Glide.with(context).asDrawable().apply(new RequestOptions().placeholder(defaultImgId).diskCacheStrategy(DiskCacheStrategy.NONE)).load(Integer.valueOf(defaultImgId)).into(img);
            }
        }
    }

    /**
     * True when any JSON capability text is present, whether or not it parses.
     */
    public boolean isDepandable() {
        return !TextUtils.isEmpty(supportExt);
    }

    public String getRouterNamePre() {
        return routerNamePre;
    }

    public String getRouterPasswordPre() {
        return routerPasswordPre;
    }

    public static boolean isDefaultAP(DeviceConfigInfo item) {
        return item != null && item.getSupportApMode() == 2;
    }


    /**
     * Returns makerText unless AP mode is 2. In that case the serial is returned when any of these
     * holds: it starts with "T" and has a configured description, a configured image URL exists,
     * or support_ap_allseries is not 1.
     */
    public static String getApMaker(DeviceConfigInfo item, String deviceSerial,String makerText){
        if(TextUtils.isEmpty(deviceSerial)){
            return makerText;
        }

        if(item!=null && item.getSupportApMode() == 2){//默认有AP模式
            if(deviceSerial.startsWith("T") && !TextUtils.isEmpty(item.getDesc(deviceSerial))){
                makerText = deviceSerial;
            }else if(!TextUtils.isEmpty(item.getPicUrl(deviceSerial))){
                makerText = deviceSerial;
            }else if(item.getSupportApAllseries() != 1){
                makerText = deviceSerial;
            }
        }
        return makerText;
    }

    public boolean containSupportWired() {
        if(TextUtils.isEmpty(supportExt)){
            return false;
        }

        return supportExt.contains("support_device_wired");
    }

    public boolean containSupportQrcode() {
        if(TextUtils.isEmpty(supportExt)){
            return false;
        }

        return supportExt.contains("support_qr_add");
    }

    public boolean containSupportWifi() {
        if(TextUtils.isEmpty(supportExt)){
            return false;
        }

        // Also true when only support_wifi_5G is present, since that key contains this text.
        return supportExt.contains("support_wifi");
    }

    public int getSupportApAllseries(){
        return getSupportInt("support_ap_allseries");
    }

    public int getSupportAddSmartChildDev(){
        // Positional read from supportExtShort at position 156; the next getter reads position
        // 155.
        return getSupportInt(support_cloud_sub_verify);
    }

    public int getSupportSmartChildDev(){
        return getSupportInt(support_cloud_sub_device);
    }
}
