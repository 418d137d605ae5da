package com.oblatix.play.base.item;

/**
 * The state of one operation of a player window and what the operation keeps: when it started,
 * the last PTZ command and whether it is being sent, zoom and enlarge scales, the fisheye place
 * and correction, and the paths of the last capture and recording.
 */
public class OperationInfo {

    private final OperationType operationType;
    private OperationStatus operationStatus;
    private long lastOperationTime;
    private int lastPtzCommand = -1;
    private boolean sendingPtzCommand;
    private float zoomScale;
    private float enlargeScale = 1.0f;
    private long lastEnlargeTime;
    private int fecCorrect = -1;
    private int fecPlace = -1;
    private String capturePath;
    private String recordPath;

    public OperationInfo(OperationType operationType, OperationStatus operationStatus) {
        this.operationType = operationType;
        this.operationStatus = operationStatus;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    /** -1 when no PTZ command is pending. */
    public int getLastPtzCommand() {
        return lastPtzCommand;
    }

    public void setLastPtzCommand(int lastPtzCommand) {
        this.lastPtzCommand = lastPtzCommand;
    }

    public boolean isSendingPtzCommand() {
        return sendingPtzCommand;
    }

    public void setSendingPtzCommand(boolean sendingPtzCommand) {
        this.sendingPtzCommand = sendingPtzCommand;
    }

    /** 0 when no optical zoom is running. */
    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getEnlargeScale() {
        return enlargeScale;
    }

    /** Also stamps the time of the change, read back by getLastEnlargeTime. */
    public void setEnlargeScale(float enlargeScale) {
        this.enlargeScale = enlargeScale;
        this.lastEnlargeTime = System.currentTimeMillis();
    }

    public long getLastEnlargeTime() {
        return lastEnlargeTime;
    }

    public int getFecCorrect() {
        return fecCorrect;
    }

    public void setFecCorrect(int fecCorrect) {
        this.fecCorrect = fecCorrect;
    }

    public int getFecPlace() {
        return fecPlace;
    }

    public void setFecPlace(int fecPlace) {
        this.fecPlace = fecPlace;
    }

    public String getCapturePath() {
        return capturePath;
    }

    public void setCapturePath(String capturePath) {
        this.capturePath = capturePath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
}
