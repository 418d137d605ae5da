/*
 * Declares the callbacks a player window's presenter implements, one for each outcome of play,
 * capture, record, talk, PTZ and device-setting requests. Each callback carries only what that
 * outcome reports, such as an error code, a file path or the raw Message.
 */
package com.oblatix.play.base.item;

import android.os.Message;

import unnamed.PlayAdditionalInfo;

/**
 * What a player window's presenter does with each message of the player and the helper.
 */
public interface PlayerItemHandler {
    void handlePlaySuccess();
    /**
     * Two integer codes describe the failure; this interface gives neither of them a meaning or a
     * range.
     */
    void handlePlayFail(int errorCode, int extra);
    void handlePlayStopped();
    void handleSessionException();
    void handleHardwareError();
    void handleCheckPermissionFail(int errorCode, String errorInfo);
    void handlePlayDelay(float delay);
    void handlePlayEncrypt(boolean hasTryPassword);
    void handleCaptureSucceed(String capturePath);
    void handleCaptureFailed(int errorCode);
    void handleRecordSucceed(String filePath);
    void handleRecordFailed(int errorCode);
    void handleVoiceTalkSucceed();
    void handleVoiceTalkStopped();
    void handleVoiceTalkFailed(int errorCode, String privata, int detailCode);
    /**
     * PTZ, privacy and sound localisation failures pass the whole Message, so the handler reads
     * the fields it needs itself.
     */
    void handlePtzControlFail(Message msg);
    void handleSetVideoLevelSucceed();
    void handleSetVideoLevelFail(int errorCode);
    void handleSetPrivacySucceed();
    void handleSetSoundLocalizationSucceed();
    void handleSetPrivacyFailed(Message msg);
    void handleSetSoundLocalizationFailed(Message msg);
    void handleSetMicroscopeSucceed();
    void handleSetMicroscopeFail(int errorCode);
    void handleSetAlarmSucceed();
    void handleSetAlarmFail(String errorMsg);
    void handleInfraredCovered();
    void handlePlayAdditionalInfo(PlayAdditionalInfo additionalInfo);
}
