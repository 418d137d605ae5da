package unnamed;

import com.videogo.util.LogUtil;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;

public final class SslCertManager$1 implements Runnable {
    final SslCertManager manager;

    public SslCertManager$1(SslCertManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Fetches a JSON array of URL strings and queues each one on the single-thread executor,
        // which skips files that already exist. A network or parse error is logged and queues
        // nothing further.
        this.manager.ensureClient();

        try {
            Response response = this.manager.client.newCall((new Request.Builder()).url("https://download.certs.example/cert/cer.json").build()).execute();
            String result = response.body().string();
            LogUtil.verboseLog(SslCertManager.TAG, result);
            JSONArray jsonArray = new JSONArray(result);

            // URLs read before a failing entry stay queued.
            for (int i = 0; i < jsonArray.length(); ++i) {
                this.manager.downloadCertAsync(jsonArray.getString(i));
            }
        } catch (Exception e) {
            LogUtil.printErrStackTrace(SslCertManager.TAG, e);
        }

    }
}
