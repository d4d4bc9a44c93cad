/*
 * Checks RouteFileManager against a folder of sample files and a folder without them. The bus list
 * reads as three entries and route files read as coordinate lists. A missing list or route file
 * gives null rather than an empty list. Route lookups take a type, a number and optionally a
 * direction.
 */
package com.valtevio.yerevanpublictransport.util;

import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Reading the downloaded list and route files, and what a missing file gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {
    /**
     * Each manager is rooted at a folder that holds, or for "target/no-files" lacks,
     * routes-master.
     */
    private final RouteFileManager sample = new RouteFileManager(new File("stubs/server/sample"));
    private final RouteFileManager empty = new RouteFileManager(new File("target/no-files"));

    @Test
    public void listFileGivesEachEntryAndAMissingOneGivesNull() {
        List<RouteListItem> buses = sample.getRouteListFromFiles(TransportType.BUS);
        assertEquals(3, buses.size());
        assertNull(empty.getRouteListFromFiles(TransportType.BUS));
    }

    @Test
    public void routeFilesArePaddedToTwoDigitsAndAMissingOneGivesNull() {
        // BUS 1 without a direction is one file of four points.
        assertEquals(4, sample.getCoordinateList(TransportType.BUS, 1).size());
        assertEquals(40.2030, sample.getCoordinateList(TransportType.MINIBUS, 5, TransportDirection.FORWARD).get(0).latitude, 0);
        assertEquals(44.5300, sample.getCoordinateList(TransportType.MINIBUS, 5, TransportDirection.FORWARD).get(0).longitude, 0);
        assertEquals(true, sample.doesCoordinateListExist(TransportType.MINIBUS, 5, TransportDirection.BACKWARD));
        // MINIBUS 5 has only forward and backward files, so asking for it without a direction
        // reports false.
        assertEquals(false, sample.doesCoordinateListExist(TransportType.MINIBUS, 5));
        // Gives null, not an empty list, when the file is missing.
        assertNull(empty.getCoordinateList(TransportType.BUS, 1));
    }
}
