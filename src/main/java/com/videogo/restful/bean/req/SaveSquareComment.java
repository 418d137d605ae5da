/*
 * Request bean for saving a square comment, with an optional file, a square id, a reply id and the
 * text content. Every field carries `FieldName`, so null values are omitted when flattened, while
 * squareId is always sent.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

import java.io.File;

import unnamed.FieldName;

public class SaveSquareComment extends BaseInfo {
    
    @FieldName("Filedata")
    private File Filedata; // 可空
    
    @FieldName("squareId")
    private int squareId; //广场ID
    
    /**
     * Leaving the reply id null drops it from the pairs entirely.
     */
    @FieldName("replyId")
    private String replyId; //评论人账号 或 空
    
    @FieldName("content")
    private String content; //评论内容
    
    
    public int getSquareId() {
        return squareId;
    }

    public void setSquareId(int squareId) {
        this.squareId = squareId;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public File getFiledata() {
        return Filedata;
    }

    public void setFiledata(File filedata) {
        this.Filedata = filedata;
    }
}
