/*
 * Maps a transport type and route number to XML files under routes-master in the given directory,
 * and checks for or reads those files. Coordinates come in a shared form and a per-direction form,
 * and each type also has a list file. Reading is delegated to ResourceUtils. Paths always use the
 * lower-cased type name and a number padded to two digits.
 */
package com.valtevio.yerevanpublictransport.util;

import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListItem;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.List;

public class RouteFileManager {
    private File filesDir;

    public RouteFileManager(File filesDir) {
        this.filesDir = filesDir;
    }

    public List<LatLng> getCoordinateList(TransportType type, int number) {
        String typeString = type.name().toLowerCase();
        String numberString = getNumberString(number);
        // For example, BUS and 5 give routes-master/bus/route_bus_05.xml.
        String fileName = "route_" + typeString + "_" + numberString + ".xml";
        File file = new File(filesDir, "routes-master/" + typeString + "/" + fileName);
        return ResourceUtils.getLocationsFromFile(file);
    }

    public List<LatLng> getCoordinateList(TransportType type, int number, TransportDirection direction) {
        String typeString = type.name().toLowerCase();
        String numberString = getNumberString(number);
        String directionString = direction.name().toLowerCase();
        // For example, TROLLEYBUS, 12 and FORWARD give
        // routes-master/trolleybus/route_trolleybus_12_forward.xml.
        String fileName = "route_" + typeString + "_" + numberString + "_" + directionString + ".xml";
        File file = new File(filesDir, "routes-master/" + typeString + "/" + fileName);
        return ResourceUtils.getLocationsFromFile(file);
    }

    /**
     * Pads a single digit with a leading zero: 7 becomes "07", while 12 and 123 are unchanged.
     */
    public String getNumberString(int number) {
        String numberString = String.valueOf(number);
        if (numberString.length() < 2) {
            numberString = "0" + numberString;
        }
        return numberString;
    }

    /**
     * Checks only that the file exists, not its contents. The path must match the one
     * getCoordinateList builds.
     */
    public boolean doesCoordinateListExist(TransportType type, int number) {
        String typeString = type.name().toLowerCase();
        String numberString = getNumberString(number);
        String fileName = "route_" + typeString + "_" + numberString + ".xml";
        File file = new File(filesDir, "routes-master/" + typeString + "/" + fileName);
        return file.exists();
    }

    public boolean doesCoordinateListExist(TransportType type, int number, TransportDirection direction) {
        String typeString = type.name().toLowerCase();
        String numberString = getNumberString(number);
        String directionString = direction.name().toLowerCase();
        String fileName = "route_" + typeString + "_" + numberString + "_" + directionString + ".xml";
        File file = new File(filesDir, "routes-master/" + typeString + "/" + fileName);
        return file.exists();
    }

    public List<RouteListItem> getRouteListFromFiles(TransportType type) {
        // For example, BUS gives routes-master/list/list_bus.xml.
        String fileName = "list_" + type.name().toLowerCase() + ".xml";
        File file = new File(filesDir, "routes-master/list/" + fileName);
        return ResourceUtils.getListFromFiles(file, type);
    }
}
