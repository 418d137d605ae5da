/*
 * Crops a Glide bitmap to a face region. The FaceRect gives x, y, width and height as fractions of
 * the bitmap size. With no ratio, the crop is the face box itself. With a ratio, the box is
 * widened or heightened around the face until width divided by height equals the ratio, and
 * shifted or clamped to stay inside the bitmap. The url, face values and ratio together form the
 * disk cache key, so different crops of one image are kept apart.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.videogo.alarm.FaceRect;
import com.videogo.util.LogUtil;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 根据分析信息裁剪图片.
 */
public class DynamicImagTransform extends BitmapTransformation
{
    private FaceRect faceRect;

    private String url;

    private Thread mUIThread;

    /**
     * A ratio of 0 means no target aspect ratio; the one-ratio-free constructor leaves it at 0.
     */
    private float ratio = 0;

    public DynamicImagTransform(Context context, FaceRect faceRect,
            String url)
    {
        this.faceRect = faceRect;
        this.url = url;
        this.mUIThread = Thread.currentThread();

    }

    public DynamicImagTransform(Context context, FaceRect faceRect,
            String url, float ratio)
    {
        this.faceRect = faceRect;
        this.url = url;
        this.mUIThread = Thread.currentThread();
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        LogUtil.debugLog("jm", "transform");
        long t = System.currentTimeMillis();
        Bitmap bp = null;
        // 更新bitmap
        Bitmap in = toTransform;
        // With no input or no face rectangle, the bitmap is returned unchanged.
        if (in != null && faceRect != null) {
            {
                Rect srcRect = new Rect();

                {
                    // bitmap的宽高应该大于人脸宽高
                    int w = in.getWidth();
                    int h = in.getHeight();

                    // The fractions are scaled by the bitmap size. For a 1000x800 bitmap with a
                    // face at 0.4, 0.25 sized 0.1 by 0.25, this gives fx 400, fy 200, fw 100, fh
                    // 200, so r is 500 and b is 400.
                    double fw = faceRect.getWidth() * w;
                    double fh = faceRect.getHeight() * h;

                    double fx = faceRect.getX() * w;
                    double fy = faceRect.getY() * h;

                    double r = fx + fw;
                    double b = fy + fh;
                    // 设置图片切割的尺寸
                    srcRect.set((int) fx, (int) fy, (int) (r), (int) (b));

                    if (ratio != 0) // 有指定比例 只考虑缩小
                    {
                        // In that example with ratio 1, fw/fh is 0.5, which is narrower than the
                        // target, so the width grows to rw = fh * ratio = 200.
                        if (fw / fh < ratio) // 宽高比小于限定比例
                        {
                            double rw = fh * ratio;
                            if (rw >= w) // 超出最大宽度 裁剪整个宽度
                            {
                                srcRect.set(0, (int) fy, w, (int) b);
                            }
                            else // 以人脸为中心 裁剪指定比例
                            {

                                // The widened box is centred on the face. Here the left edge 400 -
                                // 50 = 350 is positive, and the right edge 400 + 150 = 550 fits in
                                // 1000, so xOffset stays 0 and the crop is 350,200 to 550,400.
                                if ((fx - (rw - fw) / 2) > 0) // 左边空间足够
                                {
                                    int xOffset = 0;
                                    if (((fx + (rw + fw) / 2) - w) <= 0)
                                    {
                                        xOffset = 0;
                                    }
                                    else
                                    {
                                        // When the centred box would pass the right edge, it is
                                        // moved left by the overflow so its width is kept.
                                        xOffset = (int) ((fx + (rw + fw) / 2) - w);
                                    }

                                    // x 为左移距离,如果为负数，则没有移动
                                    srcRect.set((int) fx - (int) (rw - fw) / 2 - xOffset, (int) fy,
                                            (int) (rw - fw) / 2 + (int) r - xOffset, (int) b);
                                }
                                else
                                // 右边空间足够
                                {
                                    // When the left edge would fall at or below 0, the box starts
                                    // at 0 and its right edge works out to about rw, so its width
                                    // is still rw.
                                    srcRect.set(0, (int) fy, (int) ((rw - fw) / 2 + r + (int) ((rw - fw) / 2 - fx)),
                                            (int) b);
                                }
                            }

                        }
                        else
                        {
                            // A face that is already at least as wide as the ratio gets a taller
                            // box, rh = fw / ratio, with the face's columns kept.
                            double rh = fw / ratio;

                            if (rh >= h) // 超出高度 裁剪全部
                            {
                                srcRect.set((int) fx, 0, (int) r, h);
                            }
                            else
                            {
                                if (fy - (rh - fh) / 2 > 0) // 上边空间足够
                                {
                                    int yOffset = 0;
                                    if (((rh - fh) / 2 + b - h) <= 0)
                                    {
                                        yOffset = 0;
                                    }
                                    else
                                    {
                                        // When the centred box would pass the bottom, it is moved
                                        // up by the overflow.
                                        yOffset = (int) ((rh - fh) / 2 + b - h);
                                    }
                                    srcRect.set((int) fx, (int) ((int) fy - (rh - fh) / 2) - yOffset, (int) r,
                                            (int) ((rh - fh) / 2 + (int) b - yOffset));
                                }
                                else
                                // 下边空间足够
                                {
                                    // When the top would fall at or above the top edge, the box
                                    // starts at row 0 and its bottom works out to about rh.
                                    srcRect.set((int) fx, 0, (int) r,
                                            (int) ((rh - fh) / 2 + (int) b + (int) (((rh - fh) / 2) - fy)));
                                }
                            }
                        }
                    }
                }

                // 创建空的图像对象
                bp = Bitmap.createBitmap(srcRect.width(), srcRect.height(), Bitmap.Config.ARGB_8888);
                // 设置画布
                Canvas c = new Canvas(bp);
                // for paint
                Paint paint = new Paint();

                // The crop is copied 1:1, so the output has the size of srcRect and not outWidth
                // by outHeight; srcRect must be non-empty, because createBitmap needs a positive
                // width and height.
                Rect dst = new Rect(0, 0, srcRect.width(), srcRect.height());
                // 裁剪出人脸
                c.drawBitmap(in, srcRect, dst, paint);
                LogUtil.debugLog("jm", "cost time " + String.valueOf(System.currentTimeMillis() - t));
                in = bp;
            }
        }
        return in;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
        // The url, face rectangle and ratio all go into the cache key, so each crop of the same url
        // is cached separately.
        String face = faceRect == null ? "null" : faceRect.getX() + "_" + faceRect.getY() + "_"
                + faceRect.getWidth() + "_" + faceRect.getHeight();
        // A null face adds the literal word null to the key, so the key differs from any real
        // face's values.
        messageDigest.update(("DynamicImagTransform_" + url + "_" + face + "_" + ratio).getBytes());
    }
}
