package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.videogo.permission.PermissionHelper;
import com.videogo.map.HikLocation;
import com.videogo.map.MapUtils;

/**
 * 地理位置信息获取辅助工具<br>
 * 使用百度地图SDK获取位置信息.
 */
public final class LocationHelper{

    /** 定位监听器 */
    public OnLocationReceiveListener locationListener;

    /** 定位回调后是否停止定位 */
    public boolean stopAfterFix;

    private Context context;

    AppSettings app;

    LocationClient locationClient = null;

    /**
     * 简单的构造方法
     * @param context context
     */
    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.app = AppSettings.getInstance();
        this.locationClient = new LocationClient(this.context);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    BDLocationListener bdLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            HikLocation hikLocation = MapUtils.fromBDLocation(location);
            if (locationListener != null) {
                locationListener.onReceiveLocation(hikLocation);
            }
            if (hikLocation.type == 0) {
                if (hikLocation != null) {
                    app.lastLocation = hikLocation;
                    app.lastLocationUpdated = true;
                }
            }
            if (stopAfterFix && locationClient.isStarted()) {
                locationClient.unRegisterLocationListener(bdLocationListener);
                locationClient.stop();
            }
        }
    };

    /**
     * 定位权限结果回调，授权后启动定位服务
     */
    public static final class PermissionCallback implements PermissionHelper.PermissionResultListener {

        final LocationHelper helper;

        public PermissionCallback(LocationHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void permissionSetting(int code) {

        }

        @Override
        public final void permissionCancel(int code) {

        }

        @Override
        public final void permissionGranted(int code) {
            if (!helper.locationClient.isStarted()) {
                helper.locationClient.registerLocationListener(helper.bdLocationListener);
                helper.locationClient.start();
            }
        }

        @Override
        public final void permissionDenied(int code) {

        }

        @Override
        public final void permissionRationale(int code) {
        }
    }
}
