package com.videogo.leavemessage;

import android.os.Handler;

import java.io.OutputStream;

/**
 * The state of one leave message being played, downloaded or sent by a PlayerControl
 * (LeaveMediaPlayer, BaseLeaveMessagePlayer): the players read and write these fields from their
 * worker loop and their SDK callbacks, and report progress to the handler (200 send failed,
 * 201 sending, 203 download failed, 204 started, 205 done, 218 file play started, 223 voice play
 * started, 224 play ended, 242 first picture), with the message as obj.
 */
public class LeaveMessageExecute {

    /** Plays a voice message while its data streams in. */
    public interface VoicePlayer {
        /** 0 when playing started. */
        int startPlay();

        /** 0 when the chunk was taken. */
        int inputData(byte[] data, int length);
    }

    /** The message. */
    public LeaveMessageItem item;
    /** Where progress messages go; null drops them. */
    public Handler handler;
    /** Running: clearing it ends the player's wait loop (stop, pause, release, stream end). */
    public volatile boolean running;
    /** The file a download writes into. */
    public OutputStream downloadStream;
    /** The playback port of the file player, -1 without one. */
    public int playPort = -1;
    /** The surface a file plays on (SurfaceHolder or SurfaceTexture). */
    public Object surface;
    /** The video's secret key, null when not encrypted. */
    public String secretKey;
    /** The download or play has completed. */
    public boolean completed;
    /** The first picture has been reported (242 goes out once). */
    public boolean firstPictureReported;
    /** Plays a voice message's data as it arrives. */
    public VoicePlayer voicePlayer;
    /** Chunks handed to voicePlayer. */
    public int chunkCount;
    /** The upload read the whole file and closed without error. */
    public boolean uploadComplete;
    /** Bytes received by the download. */
    public long bytesReceived;

    public LeaveMessageExecute(LeaveMessageItem item, Handler handler) {
        this.item = item;
        this.handler = handler;
    }
}
