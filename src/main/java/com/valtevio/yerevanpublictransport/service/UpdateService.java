package com.valtevio.yerevanpublictransport.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.valtevio.yerevanpublictransport.downloader.Downloader;
import com.valtevio.yerevanpublictransport.downloader.TimestampDownloadHandler;
import com.valtevio.yerevanpublictransport.util.DLogger;

import java.io.IOException;

/**
 * Checks the remote date file and, when needed, downloads the route archive into getFilesDir().
 */
public class UpdateService extends IntentService {

    public static final String DATE_URL = "https://downloads.example/routes/master/date";
    public static final String EXTRA_RESULT_RECEIVER = "result_receiver";

    private ResultReceiver resultReceiver;
    private boolean finishedSuccessfully;

    public UpdateService() {
        super(UpdateService.class.getSimpleName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the latest receiver is kept, so intents queued earlier report to it.
        resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag lasts as long as this service instance, so after a success later intents are
        // skipped until it is destroyed.
        if (!finishedSuccessfully) {
            DLogger.log("Update started");
            Downloader downloader = new Downloader(DATE_URL, new TimestampDownloadHandler(getFilesDir()));

            try {
                downloader.download();
                DLogger.log("Update finished successfully");
                finishedSuccessfully = true;
            } catch (IOException e) {
                DLogger.log("Update finished with failure", e);
            }

            if (resultReceiver != null) {
                // Sent after each try until one succeeds: code 0 for success, 1 for failure, no data.
                resultReceiver.send(finishedSuccessfully ? 0 : 1, null);
            }
        }
    }
}
