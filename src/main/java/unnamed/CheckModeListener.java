package unnamed;

/**
 * 选择模式切换监听
 */
public interface CheckModeListener {
    /**
     * 设置选择模式
     * @param checkMode 是否为选择模式
     */
    public void setCheckMode(boolean checkMode);
}
