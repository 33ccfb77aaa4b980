// Stand-in for Fast Android Networking (com.androidnetworking): a request's priority (the
// stand-in runs requests in order and ignores it).
package com.androidnetworking.common;

public enum Priority {
    /**
     * The library also has LOW and IMMEDIATE.
     */
    MEDIUM, HIGH
}
