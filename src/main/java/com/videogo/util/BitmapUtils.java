/*
 * Helpers that resize, round, gray-scale and save bitmaps, and that download a batch of pictures.
 * loadSampledBitmap reads only the image bounds first. computeSampleSize and
 * computeInitialSampleSize then pick a sampling factor before the real decode. The save methods
 * write at quality 100 and report success as a boolean, logging or printing errors rather than
 * throwing. loadPicBitmaps turns each picture into an Observable that runs a Glide load, then
 * merges the results into one array ordered by sorted position.
 */
package com.videogo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.videogo.device.DeviceInfoEx;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.restful.model.devicemgr.PicInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscriber;

import rx.functions.Func1;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import rx.Observable;
import rx.internal.operators.OperatorToObservableList;

/**
 * 图片工具
 */
public class BitmapUtils {

    private static final String logTag = BitmapUtils.class.getSimpleName();

    /**
     * Both axes are scaled by the same factor w, so w=0.5 turns a 200x100 bitmap into 100x50. The
     * zero rotation leaves the matrix a pure scale, and filtering is off.
     */
    public static final Bitmap scaleBitmap(Bitmap bm, float w) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = w;
        float scaleHeight = w;
        Matrix matrix = new Matrix();
        matrix.postRotate(0);
        matrix.postScale(scaleWidth,scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height,matrix, false);
    }


    public static Bitmap toRoundedCorners(Bitmap input, int pixels) {

        // ARGB_8888 is used so the cut corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // This opaque rounded rectangle, with radius pixels on both axes, is the mask.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        // SRC_IN keeps input pixels only where the mask was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);

        return output;
    }

    public static Bitmap loadSampledBitmap(File f, int width, int height) {
        Bitmap bitmap = null;
        // A null or missing file returns null.
        if (f != null && f.exists()) {
            BitmapFactory.Options options = null;
            // When neither size is positive, options stays null and the file is decoded at full
            // size.
            if (width > 0 || height > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(f.getPath(), options);
                // A zero side is derived from the aspect ratio. For example, a 1000x500 image with
                // width 200 and height 0 gets height 200*500/1000 = 100.
                if (width == 0) {
                    width = height * options.outWidth / options.outHeight;
                } else if (height == 0) {
                    height = width * options.outHeight / options.outWidth;
                }

                // For that 1000x500 image at 200x100, the sample size comes out as 8, as traced in
                // computeSampleSize.
                options.inSampleSize = computeSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
            }

            bitmap = BitmapFactory.decodeFile(f.getPath(), options);
        }
        return bitmap;
    }

    public static boolean saveBitmapToFile(File file, Bitmap b) {
        OutputStream os = null;
        try {
            // mkdirs also returns false when the folder already exists. Failures here are only
            // logged, and the write is still attempted.
            if (!file.getParentFile().mkdirs()) {
                LogUtil.errorLog(logTag, "mkdirs fail");
            }
            if ((!file.exists() || !file.isFile()) && !file.createNewFile()) {
                LogUtil.errorLog(logTag, "createNewFile fail");
            }
            os = new FileOutputStream(file);
            // The result is compress's own outcome. An IOException falls through to false after
            // the stream is closed.
            return b.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            LogUtil.errorLog(logTag, e.getMessage());
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                LogUtil.errorLog(logTag, e.getMessage());
            }
        }

        return false;
    }

    private static int computeSampleSize(BitmapFactory.Options options, int width, int height) {
        // The shorter requested side and the requested pixel count together bound the factor.
        int initialSize = computeInitialSampleSize(options, Math.min(width, height), width * height);
        int roundedSize;
        // Factors up to 8 round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger
        // factors round up to a multiple of eight, so 10 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;

            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor that brings the pixel count down to maxNumOfPixels.
        // For 1000x500 against 20000 pixels it is ceil(sqrt(25)) = 5.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            // upperBound is the largest factor that keeps both sides at least minSideLength. For
            // 1000x500 and 100 it is min(10, 5) = 5.
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        // If the bounds conflict, the pixel limit wins. Otherwise the side bound is used when one
        // was given, so the example returns 5, which computeSampleSize rounds to 8.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            return minSideLength == -1 ? lowerBound : upperBound;
        }
    }

    public static boolean saveBitmaps(String path, String scalepath, Bitmap bmp, Resources resources, int resId) {
        // When scalepath is given, its result overwrites ret, so only the last attempted save is
        // reported. The result is false when both paths are null.
        boolean ret = false;
        if (path != null)
            ret = saveBitmap(bmp, path);
        // The scaled copy is sized from the bitmap's own width and height.
        if (scalepath != null)
            ret = saveScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), scalepath, resources, resId);

        return ret;
    }

    /**
     * 等比例缩放bitmap图
     *
     * @param bmp:需要被缩放的bitmap图
     * @param bmpWidth:原图的宽
     * @param bmpHeight：原图的高
     * @param path：保存图片路径
     */
    public static boolean saveScaledBitmap(Bitmap bmp, int bmpWidth, int bmpHeight, String path, Resources resources, int resId) {
        FileOutputStream fout = null;
        try {
            if (path != null && bmp != null) {
                File file = new File(path);

                int width = bmpWidth;
                int height = bmpHeight;
                // 等比例缩放
                while (width > 480 || height > 360) {
                    // Halving both sides together keeps the ratio until the image fits 480x360.
                    // For example, 1920x1080 becomes 960x540, then 480x270.
                    width = width / 2;
                    height = height / 2;
                }
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
                if (bitmap == null) {
                    return false;
                }
                // A watermark is added only when resources are given. If the resource fails to
                // decode or the marking fails, the method returns false and nothing is written.
                if (resources != null) {
                    Bitmap deviceLogo = BitmapFactory.decodeResource(resources, resId);
                    if (deviceLogo == null) {
                        return false;
                    }
                    Bitmap resultWaterMarker = WaterMarkUtil.addWaterMark(bitmap, deviceLogo);
                    if (resultWaterMarker == null) {
                        return false;
                    }
                    bitmap = resultWaterMarker;
                }
                fout = new FileOutputStream(file);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
                    return false;
                }
                fout.flush();

                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when path or bmp is null, or when an exception was caught.
        return false;
    }

    /**
     * 利用BitmapUtils来保存Bitmap图片
     *
     * @param bmp:需要解析的bmp
     * @param path：保存图片路径
     */
    public static boolean saveBitmap(Bitmap bmp, String path) {
        return saveBitmapWithFormat(bmp, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 利用BitmapUtils来保存Bitmap图片
     *
     * @param bmp:需要解析的bmp
     * @param path：保存图片路径
     */
    public static boolean saveBitmapWithFormat(Bitmap bmp, String path, Bitmap.CompressFormat f) {
        boolean ret = false;
        FileOutputStream fout = null;
        if (bmp == null || path == null) {
            return ret;
        }

        File file = new File(path);
        File dir = file.getParentFile();

        // mkdir creates only the immediate parent, not missing ancestors, and a failure is only
        // logged.
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                LogUtil.errorLog(logTag, "mkdir fail");
            }
        }

        // An existing file is deleted before writing. A failed delete is logged and the write
        // continues.
        if (file.exists()) {
            if (!file.delete()) {
                LogUtil.errorLog(logTag, "delete file fail");
            }
        }

        try {
            fout = new FileOutputStream(path);
            // Quality 100 is passed for every format; lossless formats such as PNG ignore it.
            boolean compressed = bmp.compress(f, 100, fout);
            fout.flush();
            ret = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }


    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The bitmap takes the drawable's intrinsic size. It uses ARGB_8888 unless the drawable
        // reports itself opaque, in which case it uses the smaller RGB_565.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 转换为灰度BITMAP的字节数组
     */
    public static byte[] toGrayscaleBytes(Bitmap bitmap) {
        byte[] byteArr = null;
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are read row-major, so pixel (row i, column j) sits at index w*i+j in both
        // arrays.
        int[] pixels = new int[w * h];
        byteArr = new byte[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int alpha = 0xFF << 24;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int grey = pixels[w * i + j];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Weighted luminance: a pure red pixel of 255 gives (int) 76.5 = 76, and pure
                // white gives 255.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[w * i + j] = grey;
                // The byte cast keeps the low eight bits, which equal the grey value. Values above
                // 127 read as negative in Java's signed byte.
                byteArr[w * i + j] = (byte) grey;
            }

        }
        return byteArr;
    }

    /**
     * 下载图片
     *
     * @param context               上下文
     * @param deviceInfoEx          设备信息
     * @param getAlarmDevicePicResp 图片信息
     * @return 图片信息
     */
    public static final Observable<Bitmap[]> loadPicBitmaps(
            final Context context, final DeviceInfoEx deviceInfoEx,
            List<PicInfo> getAlarmDevicePicResp) {

        // The caller's list is sorted in place, ascending by getIndex, so the caller sees the new
        // order.
        Collections.sort(getAlarmDevicePicResp, new Comparator<PicInfo>() {
            @Override
            public int compare(PicInfo lhs, PicInfo rhs) {
                ///升序
                return lhs.getIndex() - rhs.getIndex();
            }
        });
        // A single decryption info, built from the device's key, is shared by every load and
        // passed to Glide through a request option.
        final DecryptFileInfo decryptInfo = new DecryptFileInfo(deviceInfoEx.getDecryptKey(), null);

        List<Observable<BitmapData>> picBitmaps = new ArrayList<Observable<BitmapData>>();
        for (int i = 0; i < getAlarmDevicePicResp.size(); i++) {
            final BitmapData data = new BitmapData();
            // index is the position after sorting, not getIndex, and later chooses the array slot.
            data.index = i;
            data.picUrl = getAlarmDevicePicResp.get(i).getPicUrl();
            LogUtil.errorLog("排序顺序：", "" + getAlarmDevicePicResp.get(i).getIndex());

            // Each Observable is cold: its Glide load starts only when merge subscribes, and is
            // skipped if the subscriber has already unsubscribed.
            picBitmaps.add(Observable.create(new Observable.OnSubscribe<BitmapData>() {
                @Override
                public void call(final Subscriber<? super BitmapData> subscriber) {
                    if (!subscriber.isUnsubscribed()) {
                        Glide.with(context).asBitmap().apply(new RequestOptions().set(OblatixFileLoader.EXTRA_KEY, decryptInfo))
                                .load(data.picUrl)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource,
                                                                   boolean isFirstResource) {
                                        // The load emits exactly one item and then completes.
                                        // Returning false lets Glide carry on with its normal
                                        // handling of the result.
                                        data.bitmap = resource;
                                        subscriber.onNext(data);
                                        subscriber.onCompleted();

                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                                Target<Bitmap> target, boolean isFirstResource) {
                                        // A failed load errors this source, and merge passes the
                                        // error on, so one failure fails the whole batch with no
                                        // partial array.
                                        subscriber.onError(new Throwable("download fail"));
                                        return false;
                                    }
                                })
                                .submit();
                    }
                }
            }));
        }

        // 收集全部下载结果为列表，再按序号放入数组
        return Observable.merge(Observable.from(picBitmaps))
                .lift(OperatorToObservableList.instance())

                .map(new Func1<List<BitmapData>, Bitmap[]>() {
                    @Override
                    public Bitmap[] call(List<BitmapData> list) {
                        // Because merge runs all loads at once, items reach this list in
                        // completion order. The list arrives only after every load has finished,
                        // and an empty input yields an empty array.
                        Bitmap[] bitmaps = new Bitmap[list.size()];
                        for (BitmapData response : list) {
                            bitmaps[response.index] = response.bitmap;
                        }

                        return bitmaps;
                    }
                });
    }

    /**
     * 单张图片的下载结果：排序后的序号、地址和位图
     */
    public static final class BitmapData {
        public int index;
        public String picUrl;
        public Bitmap bitmap;
    }
}
