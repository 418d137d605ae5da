package unnamed;

/**
 * A scene of the operation log: its name as recorded, and whether the log manager makes the
 * operation and trace ids of its entries.
 */
public interface LogScene {
    String getSceneName();

    boolean isAutoGenerateId();
}
