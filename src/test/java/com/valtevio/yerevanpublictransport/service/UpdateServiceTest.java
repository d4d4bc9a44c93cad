/*
 * Robolectric tests of UpdateService against a local DownloadServer that serves the sample folder,
 * started before each test and stopped after it. update() starts the service with a ResultReceiver
 * and polls the main looper until a result code arrives. The tests then inspect the routes-master
 * files in the app's files dir to see what was downloaded, kept or skipped. The last test feeds
 * ZipDownloadHandler a zip built in memory, without the service.
 */
package com.valtevio.yerevanpublictransport.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.valtevio.yerevanpublictransport.Await;
import com.valtevio.yerevanpublictransport.Sample;
import com.valtevio.yerevanpublictransport.downloader.ZipDownloadHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import stubs.DownloadServer;

/**
 * The update as the route map starts it, against the stand-in download server.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private DownloadServer server;
    /**
     * These are one unpacked route and the stored date stamp, which the update compares with the
     * server's.
     */
    private final File routeFile = new File(Sample.filesDir(), "routes-master/bus/route_bus_07.xml");
    private final File dateFile = new File(Sample.filesDir(), "routes-master/date");

    @Before
    public void startServer() throws Exception {
        server = Sample.serve();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the service as the host would and returns the code it reported. */
    private int update() throws Exception {
        // -1 means no result yet; the codes checked here are 0 and 1, so it cannot be mistaken for
        // a real one.
        final AtomicInteger code = new AtomicInteger(-1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra(UpdateService.EXTRA_RESULT_RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        code.set(resultCode);
                    }
                });
        // Passes flags 0 and start id 1, as for a first start, and then waits, since the work
        // posts its result from other threads.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        Await.until(() -> code.get() != -1);
        return code.get();
    }

    @Test
    public void downloadsAndUnpacksTheRoutesWhenNoneAreStored() throws Exception {
        // Code 0 is success. The stored date is trimmed before comparing, and the test expects no
        // data.zip to remain afterwards.
        assertEquals(0, update());
        assertEquals("1481000000", new String(Files.readAllBytes(dateFile.toPath())).trim());
        assertTrue(routeFile.exists());
        assertTrue(new File(Sample.filesDir(), "routes-master/minibus/route_minibus_05_backward.xml").exists());
        assertFalse(new File(Sample.filesDir(), "data.zip").exists());
    }

    @Test
    public void downloadsAgainOnlyWhenTheServerDateIsNewer() throws Exception {
        update();
        // A route is deleted and the update repeated with an equal date, and the file is not
        // restored. Lowering the stored date by one below 1481000000 makes the server newer, so
        // the file comes back.
        routeFile.delete();
        update();
        assertFalse(routeFile.exists());

        Files.write(dateFile.toPath(), "1480999999\n".getBytes());
        update();
        assertTrue(routeFile.exists());
    }

    @Test
    public void reportsAfterAFailedDownload() throws Exception {
        // With the server stopped the download fails. The result is 1, no date file is written,
        // and the DLogger tag shows the failure message with its throwable and no success message.
        server.stop();
        assertEquals(1, update());
        assertFalse(dateFile.exists());
        assertTrue(ShadowLog.getLogsForTag("DLogger").stream()
                .anyMatch(log -> log.msg.equals("Update finished with failure") && log.throwable != null));
        assertFalse(ShadowLog.getLogsForTag("DLogger").stream()
                .anyMatch(log -> log.msg.equals("Update finished successfully")));
    }

    @Test
    public void zipEntryOutsideTheFilesDirIsSkipped() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // putNextEntry closes the previous entry, so the ../ entry and the directory entry
            // stay empty. The ../ entry would land in the parent of the files dir. The handler
            // must skip it and still unpack the later date entry.
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.putNextEntry(new ZipEntry("routes-master/"));
            zip.putNextEntry(new ZipEntry("routes-master/date"));
            zip.write("1".getBytes());
        }
        File filesDir = Sample.filesDir();
        new ZipDownloadHandler(filesDir).handle(new ByteArrayInputStream(bytes.toByteArray()));
        assertTrue(dateFile.exists());
        assertFalse(new File(filesDir.getParentFile(), "outside.txt").exists());
    }
}
