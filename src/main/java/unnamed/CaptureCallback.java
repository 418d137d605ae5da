package unnamed;

/**
 * 功能: 抓取图片回调接口
 */
public interface CaptureCallback {
    /**
     * 功能: 抓取图片完成回调
     * @param camId
     * @param succ
     * @param code
     */
    public void onFinish(String camId, boolean succ, int code);
}
