/*
 * Stream helpers for downloads: reading a stream as UTF-8 text with its line breaks dropped, and
 * copying a stream's bytes into a file. Only getStringAndCloseInputStream closes the input it
 * reads. inputStreamToFile closes the file it writes but leaves the input open for the caller.
 */
package com.valtevio.yerevanpublictransport.downloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Helper {

    /**
     * Reads the whole text without its line breaks, so "1466\n" gives "1466".
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    /**
     * Closing in finally means the stream is closed even when reading throws, and the read
     * exception still propagates.
     */
    public static String getStringAndCloseInputStream(InputStream inputStream) throws IOException {
        try {
            return inputStreamToString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static void inputStreamToFile(InputStream inputStream, File file) throws IOException {
        // FileOutputStream creates or truncates the file; if opening fails, nothing is read and
        // the exception propagates.
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int count;
            // read reports how many bytes it filled, so only that many are written. A 5000-byte
            // stream gives writes of 4096 and then 904, and -1 ends the loop.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            outputStream.close();
        }
    }
}
