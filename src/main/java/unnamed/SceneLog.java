package unnamed;

import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneLogManager;
import com.videogo.log.scene.SceneOperationLogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One business scene of the operation log (for example "device_add"): its records go to a
 * SceneLogManager whose bizType is the scene's name; tag is the scene's bizId, shared by every
 * record until end() closes the scene. The next get() of that name opens a new one.
 */
public final class SceneLog {
    private static final Map<String, SceneLog> SCENES = new HashMap<String, SceneLog>();

    private final SceneLogManager manager = new SceneLogManager();
    /** The id that ties the scene's records together. */
    public final String tag;

    private SceneLog(String name) {
        manager.bizType = name;
        tag = manager.bizId;
    }

    /** The open scene of that name, opened now if there is none. */
    public static synchronized SceneLog get(String name) {
        SceneLog scene = SCENES.get(name);
        if (scene == null) {
            scene = new SceneLog(name);
            SCENES.put(name, scene);
        }
        return scene;
    }

    /** Sends what the scene still holds and closes it. */
    public static synchronized void end(String name) {
        SceneLog scene = SCENES.remove(name);
        if (scene != null) {
            scene.manager.flush();
        }
    }

    public void log(SceneOperationLogInfo info) {
        manager.addOperationLog(info);
    }

    public void log(SceneErrorLogInfo info) {
        manager.addErrorLog(info);
    }
}
