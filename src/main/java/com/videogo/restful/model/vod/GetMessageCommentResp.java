/*
 * Parses the list array of an unread-comments response into MessageComment items, taking id,
 * content and objectType from each entry and video and owner details from its nested object.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.bean.resp.MessageComment;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageCommentResp extends BaseResponse {

    /**
     * Held by the instance and never cleared, so repeated paser calls on one instance append to
     * the same list and return it.
     */
    private List<MessageComment> list = new ArrayList<MessageComment>();

    @Override
    public Object paser(String strResponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(strResponse)) {
            JSONObject json = new JSONObject(strResponse);

            // getJSONArray throws JSONException when the list key is missing, as getString does
            // for id and content below, while the opt calls fall back to 0 or an empty string.
            JSONArray jsonUsers = json.getJSONArray("list");
            for (int i = 0; i < jsonUsers.length(); i++) {
                MessageComment item = new MessageComment();
                JSONObject jo = jsonUsers.getJSONObject(i);
                item.mId = jo.getString("id");
                item.mContent = jo.getString("content");
                item.mObjecttype = jo.optInt("objectType");

                // When the nested object is absent, the cover, avatar, nickname, play URL and
                // video id are left unset on the item.
                JSONObject jb = jo.optJSONObject("object");
                if (jb != null) {
                    item.mCoverUrl = jb.optString("videoCoverUrl");
                    item.mHeadUrl = jb.optString("ownerAvatar");
                    item.mNickname = jb.optString("nickname");
                    item.mPlayUrl = jb.optString("videoFileUrl");
                    item.mVideoid = jb.optString("videoId");
                }
                list.add(item);
            }
        }

        return list;

    }

}
