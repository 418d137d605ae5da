package unnamed;

/**
 * Extra information the player passes along with the stream (message 144). Types 0x1001 and
 * 0x1003 carry the PTZ position: horizontal angle and its limits, then vertical angle and its
 * limits (4-byte values at offsets 0 to 20); 0x1003 adds a 32-byte text and three more values.
 */
public class PlayAdditionalInfo {
    public final int type;
    public int horizontalAngle;
    public int horizontalMin;
    public int horizontalMax;
    public int verticalAngle;
    public int verticalMin;
    public int verticalMax;
    public int valueAt24;
    public int valueAt28;
    public String textAt32;
    public int valueAt64;
    public int valueAt68;
    public int valueAt72;

    public PlayAdditionalInfo(int type) {
        this.type = type;
    }
}
