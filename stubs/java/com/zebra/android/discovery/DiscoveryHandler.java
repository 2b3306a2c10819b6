// Stand-in for the Zebra printer SDK (the printer is a device): the app only declares a field of
// this type and calls none of its members.
package com.zebra.android.discovery;

public interface DiscoveryHandler {
}
