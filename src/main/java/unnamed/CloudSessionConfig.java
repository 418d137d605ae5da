/*
 * Holds one eagerly created, shared instance of five public strings. Every caller of getInstance
 * reads and writes the same object, and nothing here fills the fields.
 */
package unnamed;

/**
 * @Description: 云相关配置信息
 */
public final class CloudSessionConfig {
    private static CloudSessionConfig instance = new CloudSessionConfig();

    public String clientType;
    public String osVersion;
    public String clientVersion;
    public String netType;
    public String clientNo;

    private CloudSessionConfig() {
    }

    /**
     * 获取当前全局共享对象
     */
    public static CloudSessionConfig getInstance() {
        return instance;
    }
}
