/*
 * Compares a freshly downloaded timestamp with the one saved under the files directory. When no
 * saved timestamp exists, or the new one is larger, it starts a second download of the zip
 * archive. The archive goes to a ZipDownloadHandler bound to the same files directory, and that
 * directory is also where the date file is looked up.
 */
package com.valtevio.yerevanpublictransport.downloader;

import com.valtevio.yerevanpublictransport.util.DLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TimestampDownloadHandler implements DownloadHandler {

    public static final String ZIP_URL = "https://downloads.example/routes/archive/master.zip";
    public static final String DATE_FILE = "routes-master/date";

    private final File filesDir;

    public TimestampDownloadHandler(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public void handle(InputStream inputStream) throws IOException {
        String newTimestamp = Helper.inputStreamToString(inputStream);
        File file = new File(filesDir, DATE_FILE);
        if (file.exists()) {
            DLogger.log("Date file exists");
            FileInputStream fileInputStream = new FileInputStream(file);
            String oldTimestamp = Helper.getStringAndCloseInputStream(fileInputStream);
            // Both texts are parsed as longs, so an equal or older timestamp skips the download. A
            // non-numeric value makes parseLong throw NumberFormatException.
            if (Long.parseLong(newTimestamp) > Long.parseLong(oldTimestamp)) {
                DLogger.log("Download new update version");
                downloadZip();
            }
        } else {
            DLogger.log("Date file does not exist");
            downloadZip();
        }
    }

    public void downloadZip() throws IOException {
        Downloader downloader = new Downloader(ZIP_URL, new ZipDownloadHandler(filesDir));
        downloader.download();
    }
}
