/*
 * Pairs the callbacks the share list screen receives with the operations it asks of its presenter:
 * loading a page, accepting or rejecting one share, and refreshing the share count. The accept and
 * reject results carry the updated list.
 */
package com.oblatix.deviceshare;

import com.videogo.restful.bean.resp.share.NewShareInfo;

import java.util.List;

import unnamed.ViewContract;

public interface ShareReceiveListContract extends ViewContract {
	interface View extends ViewContract.WaitingDialogView{
		void acceptShareComplete(boolean complete, List<NewShareInfo> shareList);
		void rejectShareComplete(boolean complete, List<NewShareInfo> shareList);
		void getShareReceiveListSuccess(List<NewShareInfo> list);
		void getShareReceiveListFail();
	}
	
	interface Presenter extends ViewContract.Releasable{
		void getShareList(boolean fromStart);
		void acceptShare(NewShareInfo shareReceiveInfo);
		void rejectShare(NewShareInfo shareReceiveInfo);
		void updateShareCount();
	}
}
