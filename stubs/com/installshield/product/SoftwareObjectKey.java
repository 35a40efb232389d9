// Stand-in for the installer framework: names an installed software object by UID and instance.
package com.installshield.product;

public class SoftwareObjectKey {
    private String uid;
    private int instance;

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUID() {
        return uid;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

    public int getInstance() {
        return instance;
    }
}
