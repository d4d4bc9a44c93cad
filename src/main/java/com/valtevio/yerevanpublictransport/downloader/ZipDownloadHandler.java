/*
 * Stores a downloaded archive as data.zip in the files directory, extracts its entries into that
 * same directory, and then deletes the archive. Any earlier data.zip is removed first. Extraction
 * copies each entry through one shared 4096-byte buffer, and a finally block closes whichever
 * streams are still open if reading or writing fails.
 */
package com.valtevio.yerevanpublictransport.downloader;

import com.valtevio.yerevanpublictransport.util.DLogger;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDownloadHandler implements DownloadHandler {

    private File filesDir;

    public ZipDownloadHandler(File filesDir) {
        this.filesDir = filesDir;
    }

    @Override
    public void handle(InputStream inputStream) throws IOException {
        File zipFile = new File(filesDir, "data.zip");
        // False only when an old data.zip exists and cannot be deleted; the stream is then left
        // unread and nothing is extracted.
        if (deleteZipIfExists(zipFile)) {
            DLogger.log("Download zip file");
            Helper.inputStreamToFile(inputStream, zipFile);
            DLogger.log("Download finished");
            unpackZip(zipFile);
            deleteZip(zipFile);
            DLogger.log("Unzip is finished");
        }
    }

    private void unpackZip(File zipFile) throws IOException {
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry ze;

            byte buffer[] = new byte[4096];

            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                // skip entries that would end up outside filesDir
                if (!new File(filesDir, filename).getCanonicalPath()
                        .startsWith(filesDir.getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    File directory = new File(filesDir, filename);
                    directory.mkdirs();
                    continue;
                }

                // No parent folders are created here, so a file entry's folder must already exist,
                // for example from an earlier directory entry in the archive; otherwise
                // FileOutputStream throws.
                fos = new FileOutputStream(new File(filesDir, filename));
                int count;
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // each pass of this inner loop copies exactly one entry.
                while ((count = zis.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                zis.closeEntry();
            }

            zis.close();
        } finally {
            // On success both streams are already closed and this repeated close is tolerated. On
            // failure it releases the half-used streams and swallows any IOException so the
            // original exception propagates.
            closeStreamSilently(zis);
            closeStreamSilently(fos);
        }


    }

    private boolean deleteZipIfExists(File zipFile) {
        return !zipFile.exists() || zipFile.delete();
    }

    private void deleteZip(File zipFile) {
        zipFile.delete();
    }

    private void closeStreamSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

}
