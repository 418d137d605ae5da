package com.oblatix.cameralist;

import com.videogo.restful.bean.resp.InviteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the share invitations received by the signed-in account, as last fetched by the camera
 * list. The list lives in memory only; each fetch clears it and inserts the new invitations.
 */
public class InvitationManager {

    private static InvitationManager instance;

    private final List<InviteInfo> receiveInviteList = new ArrayList<InviteInfo>();

    public static synchronized InvitationManager getInstance() {
        if (instance == null) {
            instance = new InvitationManager();
        }
        return instance;
    }

    /** A copy of the received invitations, so callers may iterate while a fetch replaces them. */
    public synchronized List<InviteInfo> getReceiveInviteList() {
        return new ArrayList<InviteInfo>(receiveInviteList);
    }

    public synchronized void clearReceiveInviteList() {
        receiveInviteList.clear();
    }

    public synchronized void insertReceiveInviteList(List<InviteInfo> inviteInfos) {
        if (inviteInfos != null) {
            receiveInviteList.addAll(inviteInfos);
        }
    }
}
