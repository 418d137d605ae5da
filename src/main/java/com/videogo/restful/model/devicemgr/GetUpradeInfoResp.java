/*
 * Parses an upgrade info reply into one UpgradeData built from three sections read in order. The
 * "deviceVersions" array becomes a VersionItem list, "ftpInfo" becomes an FtpInfo, and
 * "upgradePacketInfo" becomes a VersionItem filled by reflection. The first and third sections
 * each sit in their own try, so a missing or malformed section is printed and left unset while
 * parsing goes on. The FTP section has no such guard. Null is returned when paserCode returns
 * false.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.FtpInfo;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUpradeInfoResp extends BaseResponse {

    /**
     * Key of the array whose elements become the VersionItem list; the keys below up to PASSWORD
     * and DOMAIN name fields inside that array's elements and inside "ftpInfo".
     */
    public static final String DEVICEVERSIONS = "deviceVersions";

    public static final String INTERIMVERSION = "interimVersion";

    public static final String VERSION = "version";

    public static final String VERSION17 = "version17";

    public static final String MODEL = "model";

    public static final String SIZE = "size";

    public static final String URL = "url";

    public static final String DESC = "desc";

    public static final String MD5 = "md5";

    public static final String INTERIMURL = "interimUrl";

    public static final String INTERIMMD5 = "interimMd5";

    public static final String FTPINFO = "ftpInfo";

    public static final String ADDR = "addr";

    public static final String PORT = "port";

    public static final String PATH = "path";

    public static final String USERNAME = "username";

    public static final String PASSWORD = "password";

    public static final String DOMAIN = "domain";

    public static final String UPGRADEPACKETINFO = "upgradePacketInfo";

    public static final String ISNEEDUPGRADE = "isNeedUpgrade";

    /**
     * Sets the inherited mobileStatKey to 4211 for this reply type.
     */
    public GetUpradeInfoResp() {
        super();
        this.mobileStatKey = 4211;
    }

    @Override
    public Object paser(final String resp) throws VideoGoNetSDKException, JSONException {
        UpgradeData upgradeData = null;
        if (paserCode(resp)) {
            final JSONObject jsonObject = new JSONObject(resp);
            upgradeData = new UpgradeData();
            // 版本信息在deviceVersions
            JSONArray upgradeDeviceVersions;
            try {
                // If "deviceVersions" is missing, or one of its elements is not an object, the
                // JSONException lands in the catch below. setVersionItems is then skipped, so
                // items already read are dropped as well.
                upgradeDeviceVersions = jsonObject.getJSONArray(DEVICEVERSIONS);
                final List<VersionItem> versionItems = new ArrayList<VersionItem>();
                for (int i = 0; i < upgradeDeviceVersions.length(); i++) {
                    final JSONObject upgradeDeviceVersionsitems = upgradeDeviceVersions
                            .getJSONObject(i);
                    VersionItem versionItem = new VersionItem();

                    // Every field uses opt*, so missing keys become "" for strings and 0 for size
                    // instead of failing. For example, an element {"version":"V5"} yields version
                    // "V5", size 0, and empty url and md5.
                    versionItem.setDesc((upgradeDeviceVersionsitems.optString(DESC)));
                    versionItem.setInterimMd5(upgradeDeviceVersionsitems.optString(INTERIMMD5));
                    versionItem.setInterimUrl(upgradeDeviceVersionsitems.optString(INTERIMURL));
                    versionItem.setInterimVersion(upgradeDeviceVersionsitems
                            .optString(INTERIMVERSION));
                    versionItem.setMd5((upgradeDeviceVersionsitems.optString(MD5)));
                    versionItem.setModel((upgradeDeviceVersionsitems.optString(MODEL)));
                    versionItem.setSize(upgradeDeviceVersionsitems.optInt(SIZE));
                    versionItem.setUrl(upgradeDeviceVersionsitems.optString(URL));
                    versionItem.setVersion(upgradeDeviceVersionsitems.optString(VERSION));
                    versionItem.setVersion17(upgradeDeviceVersionsitems.optString(VERSION17));

                    versionItems.add(versionItem);
                }
                // Reached only after every element has been read without an exception.
                upgradeData.setVersionItems(versionItems);
            } catch (final JSONException e) {
                e.printStackTrace();
            }

            // ftpinfo
            final JSONObject ftpjson = jsonObject.getJSONObject(FTPINFO);
            // The "ftpInfo" lookup on the line above uses getJSONObject outside any try. A reply
            // without that key therefore throws JSONException out of paser, and no UpgradeData is
            // returned.
            FtpInfo ftpinfo = new FtpInfo();
            ftpinfo.setAddr((ftpjson.optString(ADDR)));
            ftpinfo.setDomain(ftpjson.optString(DOMAIN));
            ftpinfo.setPassword(ftpjson.optString(PASSWORD));
            ftpinfo.setPath(ftpjson.optString(PATH));
            // optInt yields 0 when the port is absent or not numeric.
            ftpinfo.setPort(ftpjson.optInt(PORT));
            ftpinfo.setUserName(ftpjson.optString(USERNAME));
            upgradeData.setFtpinfo(ftpinfo);

            // upgradePacketInfo
            try {
                // A missing or non-object "upgradePacketInfo" is caught below, leaving that field
                // unset while the versions and FTP data are still returned.
                final JSONObject upgradePacketInfojson = jsonObject.getJSONObject(UPGRADEPACKETINFO);
                VersionItem upgradePacketInfo = new VersionItem();
                // Unlike the deviceVersions loop above, this VersionItem is filled by reflection
                // rather than by explicit setters.
                ReflectionUtils.populateFromJson(upgradePacketInfojson, upgradePacketInfo);
                upgradeData.setUpgradePacketInfo(upgradePacketInfo);
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }
        return upgradeData;
    }
}
