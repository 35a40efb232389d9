// Stand-in for the installer framework: one installed software object of the registry.
package com.installshield.product;

public class SoftwareObject {
    private final SoftwareObjectKey key;
    private final String installLocation;

    public SoftwareObject(SoftwareObjectKey key, String installLocation) {
        this.key = key;
        this.installLocation = installLocation;
    }

    public SoftwareObjectKey getKey() {
        return key;
    }

    public String getInstallLocation() {
        return installLocation;
    }
}
