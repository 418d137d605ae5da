/*
 * Builds parameters for the protocol transmit endpoint from a DeviceProtocolTransmit. After the
 * public parameters it sends the device serial as subSerial, then the pass-through XML, then the
 * command id as text.
 */
package com.videogo.restful.model.devicemgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.DeviceProtocolTransmit;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class DeviceProtocolTransmitReq extends BaseRequest {
    public static final String URL = "/api/device/protocol/transmit";

    public static final String SUBSERIAL = "subSerial";
    public static final String TRANSFERXML = "transferXml";
    public static final String CMD = "cmd";

    /**
     * Holds the last argument accepted by buidParams; it is overwritten on each matching call and
     * left unchanged when the argument has the wrong type.
     */
    private DeviceProtocolTransmit deviceProtocolTransmit;

    @Override
    public List<StringPair> buidParams(BaseInfo param) {
        addPublicParams(param);
        if (param instanceof DeviceProtocolTransmit) {
            deviceProtocolTransmit = (DeviceProtocolTransmit) param;
            nvps.add(new StringPair(SUBSERIAL, this.deviceProtocolTransmit.getDeviceSerial()));
            nvps.add(new StringPair(TRANSFERXML, this.deviceProtocolTransmit.getTransferXml()));  //透传的xml请求信息
            nvps.add(new StringPair(CMD, String.valueOf(this.deviceProtocolTransmit.getCmd())));//命令id
            return nvps;
        } else {
            return null;
        }
    }

}
