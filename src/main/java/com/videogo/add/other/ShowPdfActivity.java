/*
 * Shows a PDF set-up guide, downloading it only when it is not already in the app cache. onCreate
 * binds the title bar and PDF view, then either loads the cached file at once or fetches the guide
 * with Retrofit from guideBaseUrl. The fetched body is written to a ".temp" sibling on a worker
 * thread through FileUtils.downloadFile. The listener returns to the UI thread to dismiss the wait
 * dialog and then either renames the temp file to the cached name and displays it, or shows a
 * network-failure toast. pdfFile is the state that links the cache check to the success path.
 */
package com.videogo.add.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.videogo.add.R;
import com.videogo.add.dowloader.FileUtils;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import unnamed.SetupGuideService;
import unnamed.GsonConverterFactory;

public class ShowPdfActivity extends RootActivity {
    /** Where the set-up guides are served; a setting, so a run can point it at a local server. */
    static String guideBaseUrl = "https://devpic.example/device/image/";

    static final String TAG = ShowPdfActivity.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.pdfView)
    PDFView mPdfView;

    /**
     * Starts the viewer from a Context, passing url as an intent extra under a fixed key.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShowPdfActivity.class);
        intent.putExtra("com.annkenova.EXTRA_URL", url);
        context.startActivity(intent);
    }

    /**
     * Final cached location; it is assigned in onCreate before the download starts and read later
     * inside the download callbacks.
     */
    File pdfFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_pdf_view_activity);
        // Must run before mTitleBar or mPdfView is used.
        ButterKnife.bind(this);
        mTitleBar.setTitle(R.string.chime_detaile_introduce);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The guide is cached under a fixed file name, so only whether this file exists decides if
        // a request is made; a cached copy is never refreshed here.
        pdfFile = FileUtils.getCacheFile(this, "HSDB2_QSG_00-min.pdf");
        if (pdfFile.exists()) {

            //直接显示pdf
            loadPdf(pdfFile);
        } else {

            // Writing under a separate name means a failed or interrupted download never leaves a
            // file at pdfFile's name, so the next visit retries instead of opening a partial PDF.
            final File temp = FileUtils.getCacheFile(this, "HSDB2_QSG_00-min.pdf.temp");
            // The dialog stays up until the success path, the body-failure path or the
            // network-failure path dismisses it.
            showWaitDialog();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(guideBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            SetupGuideService service = retrofit.create(SetupGuideService.class);
            Call<ResponseBody> call = service.downloadSetupGuide();
            // enqueue runs the request off the main thread; on Android, Retrofit delivers
            // onResponse and onFailure on the main thread, which is why the failure branch below
            // touches the UI directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                    // 下载文件
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            FileUtils.downloadFile(response, temp,
                                    new FileUtils.FileDownloadListener() {
                                        @Override
                                        public void onProgress() {
                                            // Called on the worker thread for every chunk, so it
                                            // only logs and touches no views.
                                            LogUtil.debugLog("vivi", " runOnUiThread  " + Thread.currentThread().getName());
                                        }

                                        @Override
                                        public void onSuccess() {
                                            // Listener callbacks run on the worker thread, so
                                            // dialog and view work is posted to the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissWaitDialog();
                                                    // The file is moved to its cached name before
                                                    // loading, so later visits take the cached branch.
                                                    temp.renameTo(pdfFile);
                                                    loadPdf(pdfFile);
                                                }
                                            });

                                        }

                                        @Override
                                        public void onFailure() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissWaitDialog();
                                                    showToast(R.string.download_failed_net);
                                                }
                                            });

                                        }
                                    });
                        }
                    }.start();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissWaitDialog();
                    LogUtil.errorLog(TAG, t.getMessage());
                    showToast(R.string.download_failed_net);
                }
            });

        }


    }


    // 显示pdf
    void loadPdf(File file) {
        // Renders from the first page, scrolling vertically with no gap between pages,
        // antialiased, and without drawing annotations.
        mPdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                .enableAntialiasing(true)
                .spacing(0) // 0px
                .load();

    }

}
