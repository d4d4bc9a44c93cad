/*
 * Parses the app's route XML, either from bundled resources or from files on disk. Both route-list
 * sources feed one pull-parser loop that turns each entry element into a RouteListItem, joining
 * the entry's forward and backward text. The list methods differ only in how the parser is
 * obtained and closed. Coordinate files are scanned for the first coordinates element that holds
 * points, and its space-separated longitude,latitude pairs become LatLng values.
 */
package com.valtevio.yerevanpublictransport.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.Nullable;

import com.valtevio.yerevanpublictransport.ui.main_menu.search_by_route_list.RouteListItem;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResourceUtils {
    /**
     * The parser comes from the resource XML and is closed here once parsing has finished.
     */
    public static List<RouteListItem> getListFromResources(Context context,
                                                           int listResourceId,
                                                           TransportType type) {

        XmlResourceParser parser = context.getResources().getXml(listResourceId);
        if (parser == null) {
            throw new RuntimeException("Xml resource parser is not available");
        }
        List<RouteListItem> list = getRouteListItems(type, parser);
        parser.close();
        return list;
    }

    @Nullable
    private static List<RouteListItem> getRouteListItems(TransportType type, XmlPullParser parser) {
        // Key and texts belong to the entry currently being read. The two flags record which child
        // element is open, so each TEXT event is credited to the right direction.
        List<RouteListItem> list = new LinkedList<>();

        String key = null;
        String forwardDescription = null;
        String backwardDescription = null;

        boolean isForward = false;
        boolean isBackward = false;

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("entry")) {
                            // The key attribute is read without a namespace.
                            key = parser.getAttributeValue(null, "key");
                        } else if (parser.getName().equals("forward")) {
                            isForward = true;
                            isBackward = false;
                        } else if (parser.getName().equals("backward")) {
                            isForward = false;
                            isBackward = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Text outside forward or backward, such as whitespace between tags,
                        // matches neither flag and is ignored.
                        if (isForward) {
                            forwardDescription = parser.getText();
                        } else if (isBackward) {
                            backwardDescription = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("entry")) {
                            // For example, forward text "A - B" and backward text "B - A" give the
                            // description "A - B\nB - A".
                            String description = forwardDescription + "\n" + backwardDescription;
                            RouteListItem item = new RouteListItem(key, description, type);
                            list.add(item);

                            // These are cleared so the next entry does not inherit values from
                            // this one.
                            key = null;
                            forwardDescription = null;
                            backwardDescription = null;
                        } else if (parser.getName().equals("forward")) {
                            isForward = false;
                        } else if (parser.getName().equals("backward")) {
                            isBackward = false;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any error discards everything read so far: the caller gets null, not a partial list.
            list = null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the file as UTF-8 with namespaces off, so getName returns plain tag names. The
     * RuntimeException is thrown only when no parser could be created; a missing file is just
     * logged.
     */
    public static List<RouteListItem> getListFromFiles(File file, TransportType type) {
        XmlPullParser parser = null;
        FileInputStream inputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            parser = factory.newPullParser();
            inputStream = new FileInputStream(file);
            parser.setInput(inputStream, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (parser == null) {
            throw new RuntimeException("Xml resource parser is not available");
        }
        List<RouteListItem> list = getRouteListItems(type, parser);
        close(inputStream);
        return list;
    }

    /**
     * Returns the points of the first coordinates element that yields any points. A parse or
     * number error gives null, and a file with no coordinates element gives an empty list.
     */
    public static List<LatLng> getLocationsFromFile(File file) {
        XmlPullParser parser = null;
        FileInputStream inputStream = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            parser = factory.newPullParser();
            inputStream = new FileInputStream(file);
            parser.setInput(inputStream, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        List<LatLng> list = new LinkedList<>();
        if (parser != null) {
            String tag = null;

            try {
                int eventType = parser.getEventType();
                // The loop stops as soon as the list has points, so any later coordinates elements
                // are never read.
                while (eventType != XmlPullParser.END_DOCUMENT && list.isEmpty()) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Any other start tag clears the marker, so text is taken only while
                            // coordinates is the most recently opened element.
                            if (parser.getName().equals("coordinates")) {
                                tag = "coordinates";
                            } else {
                                tag = null;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            if ("coordinates".equals(tag)) {
                                String text = parser.getText().trim();
                                // For example, "44.5,40.1,0 44.6,40.2,0" gives LatLng(40.1, 44.5)
                                // and LatLng(40.2, 44.6); a third value is ignored.
                                String[] locations = text.split(" ");
                                for (String location : locations) {
                                    String[] latLonAlt = location.split(",");
                                    // The file stores longitude first, so the two values swap
                                    // places in the LatLng.
                                    double longitude = Double.parseDouble(latLonAlt[0]);
                                    double latitude = Double.parseDouble(latLonAlt[1]);
                                    list.add(new LatLng(latitude, longitude));
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                list = null;
                e.printStackTrace();
            }
        }
        // The stream is closed on every path, including after a parse error.
        close(inputStream);
        return list;
    }

    /**
     * Accepts null, which is what the callers hold when the file could not be opened.
     */
    private static void close(FileInputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
