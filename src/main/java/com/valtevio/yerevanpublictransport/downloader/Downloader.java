package com.valtevio.yerevanpublictransport.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens the URL and hands its stream to the handler; the stream is closed afterwards.
 */
public class Downloader {
    private final String url;
    private final DownloadHandler handler;

    public Downloader(String url, DownloadHandler handler) {
        this.url = url;
        this.handler = handler;
    }

    public void download() throws IOException {
        InputStream inputStream = new URL(url).openStream();
        try {
            handler.handle(inputStream);
        } finally {
            inputStream.close();
        }
    }
}
