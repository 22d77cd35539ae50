// Stand-in for Renderpearl's device description (com.mojang.renderpearl.api): only what Mobium reads.
package com.mojang.renderpearl.api;

public record DeviceInfo(String backendName, String name, String vendorName, String driverInfo, Features features) {
    public record Features(boolean multiDrawIndirect) {
    }
}
