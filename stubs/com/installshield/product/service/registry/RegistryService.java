// Stand-in for the installer framework: the records of installed software, kept in a plain text
// file named with -Dismp.registry=FILE, one software object a line: UID|instance|install location.
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {
    private final List<SoftwareObject> objects = new ArrayList<>();

    public RegistryService(String fileName) {
        if (fileName == null || !Files.exists(Paths.get(fileName))) {
            return;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(fileName))) {
                String[] f = line.split("\\|", 3);
                if (f.length == 3 && !line.startsWith("#")) {
                    SoftwareObjectKey key = new SoftwareObjectKey();
                    key.setUID(f[0].trim());
                    key.setInstance(Integer.parseInt(f[1].trim()));
                    objects.add(new SoftwareObject(key, f[2].trim()));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new IllegalArgumentException("Cannot read registry file " + fileName + ": " + e);
        }
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException {
        List<SoftwareObject> found = new ArrayList<>();
        for (SoftwareObject o : objects) {
            if (o.getKey().getUID().equals(uid)) {
                found.add(o);
            }
        }
        return found.toArray(new SoftwareObject[0]);
    }

    /** The highest instance registered for the key's UID, or -1 when there is none. */
    public int getNewestInstance(SoftwareObjectKey key) throws ServiceException {
        int newest = -1;
        for (SoftwareObject o : getSoftwareObjects(key.getUID())) {
            newest = Math.max(newest, o.getKey().getInstance());
        }
        return newest;
    }

    public SoftwareObject getSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        for (SoftwareObject o : getSoftwareObjects(key.getUID())) {
            if (o.getKey().getInstance() == key.getInstance()) {
                return o;
            }
        }
        return null;
    }
}
