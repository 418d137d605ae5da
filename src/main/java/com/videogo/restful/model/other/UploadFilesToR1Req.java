/*
 * Builds the parameters for the shared-file notify request: the public parameters, then the file's
 * device serial, id, type, name, creation time, length and sender type from an UploadFilesToR1,
 * and this device's model as clientId.
 */
package com.videogo.restful.model.other;

import android.os.Build;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.UploadFilesToR1;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class UploadFilesToR1Req extends BaseRequest {

    public static final String DEVICESERIAL = "deviceSerial";
    public static final String FILEID = "fileId";
    public static final String FILETYPE = "fileType";
    public static final String FILENAME = "fileName";
    public static final String CREATETIME = "createTime";
    public static final String LENGTH = "length";
    public static final String SENDERTYPE = "senderType";
    public static final String CLIENTID = "clientId";

    public static final String URL = "/api/message/sharedFile/notify";
    private UploadFilesToR1 uploadFilesToR1;


    @Override
    public List<StringPair> buidParams(BaseInfo obj) {

        addPublicParams(obj);
        // Any other BaseInfo type returns null after addPublicParams has already run.
        if (obj instanceof UploadFilesToR1) {
            uploadFilesToR1 = (UploadFilesToR1) obj;
            nvps.add(new StringPair(DEVICESERIAL, uploadFilesToR1.getDeviceSerial()));
            nvps.add(new StringPair(FILEID, uploadFilesToR1.getFileId()));
            // String concatenation turns the value into text; the same is done for fileName and
            // length, and a null reference would be sent as the text null.
            nvps.add(new StringPair(FILETYPE, "" + uploadFilesToR1.getFileType()));
            nvps.add(new StringPair(FILENAME, "" + uploadFilesToR1.getFileName()));
            nvps.add(new StringPair(CREATETIME, uploadFilesToR1.getCreateTime()));
            nvps.add(new StringPair(LENGTH, "" + uploadFilesToR1.getLength()));
            nvps.add(new StringPair(SENDERTYPE, uploadFilesToR1.getSenderType()));
            // clientId is not taken from the bean but from Build.MODEL, the model name of the
            // Android device running the code.
            nvps.add(new StringPair(CLIENTID, Build.MODEL));
            return nvps;
        }

        return null;
    }
}
