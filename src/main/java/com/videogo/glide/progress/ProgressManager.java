/*
 * Keeps a static registry, keyed by sanitized URL, of views awaiting download progress with a
 * listener for each, and relays progress events to them on the main thread. Download code reports
 * through progressDispatcher, which calls handleProgress, while UI code adds, updates or removes
 * entries with registerProgressListener. Views and listeners are held weakly, so entries whose
 * view or listener has been collected are dropped as lists are walked, and a URL whose list
 * empties leaves the map. The synchronized entry points guard the shared map on the class lock,
 * and the helpers are called only from inside them.
 */
package com.videogo.glide.progress;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.videogo.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ProgressListener;
import unnamed.SanitizedUrl;

/**
 * 进度管理类
 */
public class ProgressManager {

    /**
     * One waiting view and its listener for a URL; both are weak, so registering keeps neither
     * alive.
     */
    static final class ProgressParams {

        public WeakReference<ProgressListener > listenerRef;
        public WeakReference<View > viewRef;
    }

    private static final String TAG = "ProgressManager";

    /**
     * Each list holds at most one entry per view, because registration matches views by identity
     * and updates that entry instead of adding another.
     */
    private static HashMap<String, List<ProgressParams>> progressListenerMap = new HashMap<String, List<ProgressParams>>();

    /**
     * Runs listener callbacks on the main thread, outside the class lock.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared listener given to the download side. Failures while handling are printed rather than
     * propagated, and its view argument is ignored.
     */
    public static final ProgressListener progressDispatcher = new ProgressListener() {

        @Override
        public final void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, View view) {
            try{
                ProgressManager.handleProgress(url, bytesRead, totalBytes, isDone);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };



    /**
     * Walks the entries for the sanitized URL and posts a callback for each live one when the
     * total size is known. It then drops entries that are dead or whose download is done, stepping
     * the index back after each removal so that the next entry is not skipped.
     */
    static synchronized void handleProgress(String url, final long bytesRead, final long totalBytes, final boolean isDone) {
        final String safeUrl = SanitizedUrl.sanitize(url);
        List<ProgressParams> progressParam = progressListenerMap.get(safeUrl);
        if (progressParam != null) {
            for (int i=0;i<progressParam.size();i++) {
                ProgressParams params = null;
                try {
                    params = progressParam.get(i);
                }catch (Exception e){
                    LogUtil.infoLog(TAG, "handleProgress Exception:"+e.getMessage());
                    continue;
                }
                final View view = params.viewRef.get();
                final ProgressListener listener = params.listenerRef.get();
                LogUtil.infoLog(TAG, "handleProgress totalBytes:"+totalBytes+", isDone:"+isDone);
                // A total of zero or less means the size is unknown, so no callback is sent, but a
                // done event still removes the entry below.
                if ((view != null) && (listener != null) && (totalBytes > 0L)) {
                    mainHandler.post(new Runnable() {

                        public void run() {
                            if ((listener != null) && (totalBytes > 0L)) {
                                listener.onProgress(safeUrl, bytesRead, totalBytes, isDone, view);
                                // The logged percentage uses integer division: 512 of 2048 bytes
                                // logs 25%.
                                LogUtil.infoLog(TAG, "mainThreadCallback:"+100*bytesRead/totalBytes+"%");
                            }
                        }
                    });
                }
                // Removal comes after posting, so a live entry still receives its final isDone
                // callback before it is forgotten.
                if (((view == null) || (listener == null) || (isDone))) {
                    progressParam.remove(params);
                    i--;
                    LogUtil.infoLog(TAG, "handleProgress progressParams:"+progressParam.size());
                    // 判断是否需要移除
                    if (progressParam.isEmpty()) {
                        progressListenerMap.remove(safeUrl);
                        LogUtil.infoLog(TAG, "handleProgress progressListenerMap:"+progressListenerMap.size());
                    }
                }
            }
        }
    }




    /**
     * Builds the pair only; the caller decides whether it goes into a new list or an existing one.
     */
    private static ProgressParams createParams(View view, ProgressListener listener) {
        ProgressParams params = new ProgressParams();
        params.viewRef = new WeakReference(view);
        params.listenerRef = new WeakReference(listener);
        return params;
    }


    /**
     * A null listener unregisters this view from the URL; a non-null one adds the view or replaces
     * its listener. An empty URL or a null view is ignored, and any exception is printed and
     * swallowed.
     */
    public static synchronized void registerProgressListener(String url, View view, ProgressListener listener) {
        if (!TextUtils.isEmpty(url) && view != null) {
            try {
                url = SanitizedUrl.sanitize(url);
                if (listener == null) {
                    // 移除
                    List<ProgressParams> progressParam = progressListenerMap.get(url);
                    if (progressParam != null) {
                        ProgressParams params = findProgressParam(progressParam, view);
                        if (params != null) {
                            progressParam.remove(params);
                            LogUtil.infoLog(TAG, "removeProgressListener progressParams:"+progressParam.size());
                            // 判断是否需要移除
                            if (progressParam.isEmpty()) {
                                progressListenerMap.remove(url);
                                LogUtil.infoLog(TAG, "removeProgressListener progressListenerMap:"+progressListenerMap.size());
                            }
                        }
                    }
                    // After a removal the whole map is swept, since other URLs may hold entries
                    // whose view or listener has been collected.
                    purgeDeadListeners();
                }else{
                    // 添加
                    List<ProgressParams> progressParam = progressListenerMap.get(url);
                    if (progressParam == null) {
                        progressParam = new ArrayList<ProgressParams>();
                        progressListenerMap.put(url, progressParam);
                        // A fresh list needs no search, so the entry is added directly.
                        progressParam.add(createParams(view, listener));
                    }else{
                        ProgressParams params = findProgressParam(progressParam, view);
                        // Registering the same view again replaces its listener, keeping one entry
                        // per view.
                        if (params != null) {
                            // 更新
                            params.listenerRef = new WeakReference(listener);
                        }else{
                            progressParam.add(createParams(view, listener));
                        }
                    }
                    LogUtil.infoLog(TAG, "addProgressListener progressParams:"+progressParam.size());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     *  查找progressParam
     */
    private static ProgressParams findProgressParam(List<ProgressParams> progressParam, View view) {
        // Returns the live entry whose view is the same object as view, or null. Dead entries met
        // before it are removed along the way, which may leave the list empty for the sweep that
        // follows an unregister.
        ProgressParams params = null;
        for (int i=0;i<progressParam.size();i++) {
            try {
                params = progressParam.get(i);
            }catch (Exception e){
                LogUtil.infoLog(TAG, "findProgressParam Exception:"+e.getMessage());
                continue;
            }
            View cacheView = params.viewRef.get();
            ProgressListener listener = params.listenerRef.get();
            if ((cacheView == null) || (listener == null)) {
                progressParam.remove(params);
                i--;
                LogUtil.infoLog(TAG, "findProgressParam progressParams:"+progressParam.size());
            } else if (cacheView == view) {
                return params;
            }
        }

        return null;
    }

    /**
     * 清理无效listener
     */
    private static void purgeDeadListeners() {
        // Keys are copied first because empty lists are removed from the map inside the loop,
        // which would break iteration over the live key set.
        List<String> urls = new ArrayList<String>();
        urls.addAll(progressListenerMap.keySet());
        for (int i=0;i<urls.size();i++) {
            String url = urls.get(i);
            List<ProgressParams> progressParam = progressListenerMap.get(url);
            if (progressParam != null) {
                // Stepping j back after a removal keeps the following entry from being skipped.
                for (int j=0;j<progressParam.size();j++) {
                    ProgressParams params = progressParam.get(j);
                    View cacheView = params.viewRef.get();
                    ProgressListener listener = params.listenerRef.get();
                    if ((cacheView == null) || (listener == null)) {
                        progressParam.remove(params);
                        j--;
                        LogUtil.infoLog(TAG, "clearProgressListener progressParams:"+progressParam.size());
                    }
                }
                // 判断是否需要移除
                if (progressParam.isEmpty()) {
                    progressListenerMap.remove(url);
                    LogUtil.infoLog(TAG, "clearProgressListener progressListenerMap:"+progressListenerMap.size());
                }
            }
        }
    }


}
