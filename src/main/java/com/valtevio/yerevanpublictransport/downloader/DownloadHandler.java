/*
 * Contract for code that consumes a downloaded body as a stream and may fail with IOException.
 */
package com.valtevio.yerevanpublictransport.downloader;

import java.io.IOException;
import java.io.InputStream;

public interface DownloadHandler {
    void handle(InputStream inputStream) throws IOException;
}
