/*
 * Counts faces in a bitmap with the native FaceSDK detector, kept in a process-wide singleton
 * built on the application context. The detector is set up lazily: initModels copies the raw face
 * detection model into a file, passes its path to FaceSDK.init and then deletes the file.
 * detectFaces converts the bitmap to grayscale bytes and tries detection up to three times, gated
 * by VcaDcptHelper. A failed run releases the detector, so the next try loads it again. hasInit
 * and detection are only touched under the instance lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.videogo.facealign.VcaDcptHelper;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LogUtil;
import com.videogosdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.facealign.FaceSDK;

public class LocalFaceDetector {
    private static LocalFaceDetector detector = null;
    private Context context = null;
    private FaceSDK detection = null;
    private boolean hasInit = false;
    /**
     * Output buffer of 400 floats, allocated once and handed to every face_detection call.
     */
    private float[] points68V;

    private LocalFaceDetector(Context appContext) {
        this.context = appContext;
        this.points68V = new float[400];
    }

    /**
     * Only the first caller's context is used, and only its application context is kept.
     */
    public static LocalFaceDetector getInstance(Context context) {
        if (detector == null) {
            synchronized (LocalFaceDetector.class) {
                if (detector == null) {
                    detector = new LocalFaceDetector(context.getApplicationContext());
                }
            }
        }
        return detector;
    }

    private boolean initModels() {
        // After a successful init later calls skip the copy; once releaseModels clears the flag,
        // the model is copied and loaded again.
        if (this.hasInit) {
            return true;
        }
        LogUtil.verboseLog("FaceDetection", "initFaceSDK");
        InputStream is = null;
        FileOutputStream os = null;
        File detFile = null;
        File mDir = null;
        try {
            mDir = this.context.getDir("models", 0);
            byte[] buffer = new byte[4096];
            is = this.context.getResources().openRawResource(R.raw.facedetection);
            detFile = new File(mDir, "face_detection.bin");
            os = new FileOutputStream(detFile);
            // Copies the model in 4096-byte chunks until read returns -1.
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
            }
            // The streams are closed before init so the model file is fully written when FaceSDK
            // reads it; the closes below repeat them.
            is.close();
            os.close();
            this.detection = new FaceSDK();
            this.hasInit = this.detection.init(detFile.getAbsolutePath());
            LogUtil.verboseLog("FaceDetection", "LOADED hasInit:" + this.hasInit);
            // If init returns false the SDK object is released at once, leaving detection null and
            // hasInit false.
            if (!this.hasInit) {
                releaseModels();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                os.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            // The model file is deleted after every load attempt, so each reload copies it again;
            // mDir.delete() removes the directory only if it is empty.
            detFile.delete();
            if (mDir != null) {
                mDir.delete();
            }
            return this.hasInit;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLog("FaceDetection", "Failed to load models. Exception thrown: " + e);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (detFile != null) {
                detFile.delete();
            }
            if (mDir != null) {
                mDir.delete();
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (detFile != null) {
                detFile.delete();
            }
            if (mDir != null) {
                mDir.delete();
            }
            throw th;
        }
        return this.hasInit;
    }

    public final synchronized int detectFaces(Bitmap bm) {
        int faceNum = 0;
        synchronized (this) {
            if (bm == null) {
                faceNum = 0;
            } else {
                byte[] byDetection = null;
                int iDetection = -1;
                try {
                    // Either side over 2000 scales by min(2000 / width, 2000 / height); for 4000 x
                    // 3000 that factor is 0.5.
                    if (bm.getWidth() > 2000 || bm.getHeight() > 2000) {
                        bm = BitmapUtils.scaleBitmap(bm, Math.min(2000f / bm.getWidth(), 2000f / bm.getHeight()));
                    }
                    byDetection = BitmapUtils.toGrayscaleBytes(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
                int count = 0;
                // Each pass counts as an attempt even when the gate or init refuses it, so three
                // refused passes end with 0; the loop stops at the first result other than -1.
                while (byDetection != null && count < 3 && iDetection == -1) {
                    int count2 = count + 1;
                    if (VcaDcptHelper.isDetectionAllowed() && initModels() && this.detection != null) {
                        try {
                            // The width and height are read from the scaled bitmap, matching the
                            // bytes produced from it.
                            iDetection = this.detection.face_detection(byDetection, bm.getWidth(), bm.getHeight(), 0.3f, this.points68V);
                            LogUtil.verboseLog("FaceDetection", count2 + " getFaceNum:" + iDetection);
                            // A -1 result drops the detector and records a failure, so the next
                            // attempt reinitialises from the copied model.
                            if (iDetection == -1) {
                                releaseModels();
                                VcaDcptHelper.recordFailure();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            LogUtil.debugLog("FaceDetection", "Failed to face detection. Exception thrown: " + e3);
                        } catch (Error e4) {
                            e4.printStackTrace();
                            LogUtil.debugLog("FaceDetection", "Failed to face detection. Exception thrown: " + e4);
                        }
                    }
                    count = count2;
                }
                // Only a positive count is returned; -1 and 0 both give 0, so failure and no faces
                // look alike to callers.
                if (iDetection > 0) {
                    faceNum = iDetection;
                } else {
                    faceNum = 0;
                }
            }
        }
        return faceNum;
    }

    /**
     * detection is cleared and hasInit reset even if release throws, which forces a full reload on
     * next use.
     */
    private synchronized void releaseModels() {
        if (this.detection != null) {
            try {
                this.detection.release();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debugLog("FaceDetection", "Failed to release. Exception thrown: " + e);
            }
            this.detection = null;
        }
        this.hasInit = false;
    }
}
