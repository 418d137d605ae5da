/*
 * Installs a process-wide handler for uncaught exceptions that shows a crash toast, writes the app
 * version, the android.os.Build fields and the stack trace as a Properties file named
 * crash-<millis>.cr in the app's private files directory, and then kills the process after a
 * three-second pause. init must run first: it stores the context in a static field that
 * handleException, sendPreviousReportsToServer and the static onNativeCrashed all read, and it
 * keeps the previous default handler. mDeviceCrashInfo is one Properties object shared by every
 * crash; collectCrashDeviceInfo fills it and saveCrashInfoToFile then writes it out.
 * sendPreviousReportsToServer later walks those .cr files and deletes the empty or unreadable
 * ones.
 */
package com.oblatix.main;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.InflateException;
import android.view.WindowManager;

import com.oblatix.R;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.IOUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import unnamed.AppSettings;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    //CrashHandler实例
    private static CrashHandler INSTANCE = null;
    //程序的Context对象
    private static Context mContext;
    //用来存储设备信息和异常信息
    private Properties mDeviceCrashInfo = new Properties();

    /**
     * Keys in the report Properties; STACK_TRACE holds the printed trace of the crash and its
     * causes.
     */
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private static final String STACK_TRACE = "STACK_TRACE";
    //错误报告文件的扩展名
    public static final String CRASH_REPORTER_EXTENSION = ".cr";

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        // The instance is created on the first call, and the private constructor makes this the
        // only way to get one.
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        // Application context
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当出现未捕获的错误时,转入该方法处理.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // handleException returns true in every case, so the else branch runs and the process
            // is killed; the saved previous handler is reached only if that result is false.
            if (!handleException(ex) && mDefaultHandler != null) {
                //如果用户没有处理则让系统默认的异常处理器来处理
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                //让程序停留3秒再关闭
                try {
                    // The three seconds let the crash toast, shown from a pool thread, be seen
                    // before killProcess ends the process.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    LogUtil.errorLog(TAG, "error : ", e);
                }
                //退出程序
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            // If reporting throws, the exception is only logged, and this method then does not
            // reach killProcess.
            LogUtil.errorLog(TAG, "error : ", e);
        }
    }

    /**
     * 自定义错误处理处理收集错误信息等操作.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A toast needs a thread with a Looper, so a pool thread prepares one, posts the toast and
        // then runs Looper.loop(), which does not return while that looper runs; this goes on
        // alongside the file writing below.
        ThreadManager.getDefaultPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    Looper.prepare();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
                try {
                    Utils.showToast(mContext, R.string.app_crashed);
                } catch (InflateException e) {
                    e.printStackTrace();
                }
                try {
                    Looper.loop();
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            }
        });

        //收集出错信息
        collectCrashDeviceInfo(mContext);
        //保存错误报告文件
        String crashFileName = saveCrashInfoToFile(ex);
        // Device info is collected before the save because saveCrashInfoToFile writes whatever
        // mDeviceCrashInfo holds; crashFileName is null when there was no throwable or writing
        // failed.
        LogUtil.infoLog(TAG, "saveCrashInfoToFile:" + crashFileName);

        return true;
    }

    /**
     * 网络可用时在后台处理以前的错误报告文件.
     */
    public void sendPreviousReportsToServer() {
        // Nothing runs without a network; otherwise the file pass goes to the network pool so the
        // caller's thread does no file reads.
        if (ConnectionDetector.isNetworkAvailable(mContext)) {
            ThreadManager.getNetworkPool().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    sendCrashReportsToServer(mContext);
                }
            });
        }
    }

    /**
     * 读取错误报告文件,删除内容为空的文件.
     *
     */
    private void sendCrashReportsToServer(Context ctx) {
        // File.list returns null when the directory cannot be listed, and the check below treats
        // that the same as no files.
        String[] crFiles = getCrashReportFiles(ctx);
        if (crFiles != null && crFiles.length > 0) {
            // A TreeSet orders names as strings, so names of the form crash-<millis>.cr with equal
            // digit counts sort oldest first, e.g. crash-1234.cr before crash-1240.cr.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            sortedFiles.addAll(Arrays.asList(crFiles));

            for (String fileName : sortedFiles) {
                File cr = new File(ctx.getFilesDir(), fileName);
                FileInputStream in = null;
                String content = null;
                try {
                    in = new FileInputStream(cr);
                    content = IOUtil.readToString(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // content stays null when opening or reading failed, so unreadable files are
                // deleted along with empty ones; files with content are left in place.
                if (content == null || content.isEmpty()) {
                    boolean ret = cr.delete();
                    LogUtil.infoLog(TAG, "cr.delete ret:" + ret);
                }
            }
        }
    }

    /**
     * 获取错误报告文件名
     *
     * @param ctx
     * @return
     */
    private String[] getCrashReportFiles(Context ctx) {
        File filesDir = ctx.getFilesDir();
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name)
            {
                // Matches the .cr extension used both here and by NativeCrashActivity for its
                // logcat dumps.
                return name.endsWith(CRASH_REPORTER_EXTENSION);
            }
        };
        return filesDir.list(filter);
    }

    /**
     * 保存错误信息到文件中
     *
     * @param ex
     * @return 返回文件名称
     */
    private String saveCrashInfoToFile(Throwable ex) {
        // A null throwable writes nothing and yields null, the same result as a failed write.
        if (ex == null) {
            return null;
        }

        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);

        // Each cause in the chain is printed after the top-level trace into the same buffer.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = info.toString();
        printWriter.close();

        // The trace goes into the shared Properties, so the file written next also holds the
        // version and Build values gathered earlier.
        mDeviceCrashInfo.put(STACK_TRACE, result);
        long timestamp = System.currentTimeMillis();
        // For example, a timestamp of 1234 gives crash-1234.cr; MODE_PRIVATE replaces any existing
        // file with the same name.
        String fileName = "crash-" + timestamp + CRASH_REPORTER_EXTENSION;
        FileOutputStream trace = null;
        try {
            trace = mContext.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            // Properties.store writes a comment line, a date line, then one escaped key=value line
            // per entry.
            mDeviceCrashInfo.store(trace, "");
            trace.flush();
            trace.close();
            return fileName;
        } catch (FileNotFoundException e) {
            LogUtil.errorLog(TAG, "an error occured while writing report file..." + fileName, e);
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "an error occured while writing report file..." + fileName, e);
        } finally {
            if (trace != null) {
                try {
                    trace.close();
                } catch (IOException e) {
                    LogUtil.errorLog(TAG, "an error occured while writing report file..." + fileName, e);
                }
            }
        }
        return null;
    }

    /**
     * 收集程序crash的设备信息
     *
     * @param ctx
     */
    public void collectCrashDeviceInfo(Context ctx) {
        // Get App version
        AppSettings app = AppSettings.getInstance();
        // When AppSettings has no instance, the report gets an empty version name and version code
        // 0.
        String versionName = app != null ? app.versionName : "";
        int versionCode = app != null ? app.versionCode : 0;
        mDeviceCrashInfo.put(VERSION_NAME, versionName);
        mDeviceCrashInfo.put(VERSION_CODE, String.valueOf(versionCode));

        // Reflect to get device info
        Field[] fields = Build.class.getDeclaredFields();
        // Build's static fields are read with get(null), and each value goes through
        // String.valueOf, so a null field is stored as the text null; a field that cannot be read
        // is logged and skipped.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                mDeviceCrashInfo.put(field.getName(), String.valueOf(field.get(null)));
                LogUtil.debugLog(TAG, field.getName() + " : " + String.valueOf(field.get(null)));
            } catch (SecurityException e) {
                LogUtil.errorLog(TAG, "Error while collect crash info", e);
            } catch (IllegalAccessException e) {
                LogUtil.errorLog(TAG, "Error while collect crash info", e);
            } catch (IllegalArgumentException e) {
                LogUtil.errorLog(TAG, "Error while collect crash info", e);
            }
        }
    }
    /**
     * Static entry point that opens NativeCrashActivity to capture a logcat dump; it uses the
     * context stored by init, so init must have run first. NEW_TASK lets the start work from a
     * non-activity context such as the application context that CustomApplication passes in.
     */
    public static void onNativeCrashed()
    {
        LogUtil.errorLog(TAG, "onNativeCrashed");
        // The exception is only printed, not thrown, so the current Java stack appears in the log.
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();

        Intent intent = new Intent(mContext, NativeCrashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }
}
