package com.valtevio.yerevanpublictransport.util;

/**
 * This enum class is used for line forward and backward directions, like
 * From station A to Station B, and Back, From station B to station A.
 */
public enum TransportDirection {
    FORWARD,
    BACKWARD
}
