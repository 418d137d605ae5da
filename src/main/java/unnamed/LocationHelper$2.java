package unnamed;

import com.videogo.permission.PermissionHelper;

/**
 * 定位权限结果回调，授权后启动定位服务
 */
public final class LocationHelper$2 implements PermissionHelper.PermissionResultListener {

    final LocationHelper helper;

    public LocationHelper$2(LocationHelper helper) {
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
