package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceModel;
import unnamed.Alias;

/**
 * The motion detection area of a camera: a grid of width x height cells, sent as data (each row as hex digits, 4 cells a digit, first cell in the high bit). getArea is the grid the area view draws and edits.
 */
public class AlarmMotionDetectAreaInfo implements java.io.Serializable {
    @Alias("width") private int width;
    @Alias("height") private int height;
    @Alias("data") private String data;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** Grid used when the server sends no size. */
    private static final int DEFAULT_WIDTH = 22;
    private static final int DEFAULT_HEIGHT = 18;

    private boolean[][] area;

    public boolean[][] getArea() {
        return area;
    }

    /** Builds the grid from data; cells that data leaves out stay unselected. */
    public void decodeDataToArea(DeviceModel deviceModel) {
        if (width <= 0 || height <= 0) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }
        area = new boolean[height][width];
        int digitsPerRow = (width + 3) / 4;
        String hex = data == null ? "" : data;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int index = row * digitsPerRow + col / 4;
                int digit = index < hex.length() ? Character.digit(hex.charAt(index), 16) : 0;
                area[row][col] = digit > 0 && (digit & (8 >> (col % 4))) != 0;
            }
        }
    }

    /** Writes the grid back into data (and width and height). */
    public void encodeAreaToData(DeviceModel deviceModel) {
        if (area == null) {
            return;
        }
        height = area.length;
        width = height == 0 ? 0 : area[0].length;
        StringBuilder hex = new StringBuilder();
        for (boolean[] cells : area) {
            for (int col = 0; col < width; col += 4) {
                int digit = 0;
                for (int bit = 0; bit < 4 && col + bit < width; bit++) {
                    if (cells[col + bit]) {
                        digit |= 8 >> bit;
                    }
                }
                hex.append(Character.forDigit(digit, 16));
            }
        }
        data = hex.toString().toUpperCase();
    }

    /** Some cells are selected, not all. */
    public boolean isPartAreaSelect() {
        int selected = countSelected();
        return selected > 0 && selected < width * height;
    }

    public boolean isNoAreaSelect() {
        return countSelected() == 0;
    }

    private int countSelected() {
        if (area == null) {
            decodeDataToArea(null);
        }
        int selected = 0;
        for (boolean[] cells : area) {
            for (boolean cell : cells) {
                if (cell) {
                    selected++;
                }
            }
        }
        return selected;
    }
}
