package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of SquareFavoriteInfo; the wire keys are written by its request builder.
 */
public class SquareFavoriteInfo extends BaseInfo {
    private String favoriteId;
    private int squareId;
    private int type;

    public String getFavoriteId() {
        return favoriteId;
    }

    public int getSquareId() {
        return squareId;
    }

    public int getType() {
        return type;
    }
}
