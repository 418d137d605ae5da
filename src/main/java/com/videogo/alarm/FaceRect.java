package com.videogo.alarm;

import java.io.Serializable;

/**
 * A face found in a picture, in parts of the picture's width and height (0..1).
 */
public class FaceRect implements Serializable {
    private double x;
    private double y;
    private double width;
    private double height;

    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public double getWidth() { return width; }
    public void setWidth(double width) { this.width = width; }
    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
}
