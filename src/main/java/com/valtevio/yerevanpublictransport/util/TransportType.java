package com.valtevio.yerevanpublictransport.util;

/**
 * This enum class is used to determine which route list or file is requested, in other words if it is -->
 * -BUS, MINIBUS, TROLLEYBUS.
 */
public enum TransportType {
    BUS,
    MINIBUS,
    TROLLEYBUS
}
