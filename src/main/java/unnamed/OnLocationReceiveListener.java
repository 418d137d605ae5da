package unnamed;

import com.videogo.map.HikLocation;

/**
 * 定位接收器<br>
 * 定位成功后，回调该接口实现方法
 */
public interface OnLocationReceiveListener{
    /**
     * 定位接收结果
     * @param result result
     */
    void onReceiveLocation(HikLocation result);
}
