/*
 * Groups cloud files by day. Each element of the cloudFiles array carries a date in milliseconds,
 * a detailed cloudFiles array and a cloudFileVOs array, and each element yields one
 * HistoryCloudFile. That object holds headTime, a formatted headDate and a file list. The list
 * holds the detailed entries, filled by reflection, followed by any extra VO entries past the end
 * of the detailed list.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetCloudAllInfoResp
 * @Description: 返回按日期分组的历史云文件
 */
public class GetCloudAllInfoResp extends BaseResponse {

    private static final String CLOUD_FILES = "cloudFiles";
    private static final String DATE = "date";
    private static final String CLOUD_FILE_VOS = "cloudFileVOs";

    @Override
    public Object paser(String json) throws VideoGoNetSDKException,JSONException {

        List<HistoryCloudFile> list = null;
        if (paserCode(json)) {

            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray and getLong throw JSONException when cloudFiles, date or either nested
            // array is missing, so one malformed group aborts the whole parse.
            JSONArray ja = jsonObject.getJSONArray(CLOUD_FILES);
            int length = ja.length();
            list = new ArrayList<HistoryCloudFile>();
            for (int i = 0; i < length; i++) {
                HistoryCloudFile historyCloudFiles = new HistoryCloudFile();
                long headTime = ja.getJSONObject(i).getLong(DATE);
                historyCloudFiles.setHeadTime(headTime);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(headTime);
                // The day label uses yyyy-MM-dd in the default time zone, so the same headTime can
                // produce different labels in different zones.
                historyCloudFiles.setHeadDate(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
                JSONArray nestArray = ja.getJSONObject(i).getJSONArray(CLOUD_FILES);
                JSONArray nestArrayVos = ja.getJSONObject(i).getJSONArray(CLOUD_FILE_VOS);
                int nestLength = nestArray.length();
                int nestLengthVos = nestArrayVos.length();
                List<CloudFile> cloudFiles = new ArrayList<CloudFile>();
                for (int j=0; j < nestLength; j++) {
                    CloudFile cloudFile = new CloudFile();
                    ReflectionUtils.populateFromJson(nestArray.getJSONObject(j), cloudFile);
                    cloudFile.setCloud(true);
                    StringBuffer sBuffer = new StringBuffer();
                    // positionFlag is the digits of headTime followed by the index; for example,
                    // headTime 86400000 and j 2 give "864000002".
                    sBuffer.append(headTime).append(j);
                    cloudFile.setPositionFlag(sBuffer.toString());
                    cloudFiles.add(cloudFile);
                }

                // Entries beyond the detailed list are filled in from the VO list
                if ( nestLength < nestLengthVos) {
                    for (int m=0; m < nestLengthVos; m++) {
                        // Only VO indices at or beyond nestLength are used. With 2 detailed files
                        // and 5 VOs, VOs 2, 3 and 4 are appended with only fileId, startTime and
                        // stopTime set, and their flags continue the index sequence.
                        if (m >= nestLength) {
                            CloudFile cloudFile = new CloudFile();
                            cloudFile.setFileId(nestArrayVos.getJSONObject(m).getString("fileId"));
                            cloudFile.setStartTime(nestArrayVos.getJSONObject(m).getString("startTime"));
                            cloudFile.setStopTime(nestArrayVos.getJSONObject(m).getString("stopTime"));
                            cloudFile.setCloud(true);
                            StringBuffer sBuffer = new StringBuffer();
                            sBuffer.append(headTime).append(m);
                            cloudFile.setPositionFlag(sBuffer.toString());
                            cloudFiles.add(cloudFile);
                        }

                    }
                }
                historyCloudFiles.setCloudFileList(cloudFiles);
                list.add(historyCloudFiles);

            }
        }

        return list;
    }
}
