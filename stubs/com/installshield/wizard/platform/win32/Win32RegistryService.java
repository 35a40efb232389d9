// Stand-in for the installer framework: the Windows registry, kept in a plain text file.
// The file is named with -Dismp.win32registry=FILE; a key is a line "[key]", its string values
// follow as "name=value" lines ("=value" is the key's default value).
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Win32RegistryService {
    private final File file;
    private final Map<String, Map<String, String>> keys = new LinkedHashMap<>();

    public Win32RegistryService(String fileName) {
        file = fileName == null ? null : new File(fileName);
        if (file == null || !file.exists()) {
            return;
        }
        try {
            Map<String, String> values = null;
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith("[") && line.trim().endsWith("]")) {
                    values = new LinkedHashMap<>();
                    keys.put(line.trim().substring(1, line.trim().length() - 1), values);
                } else if (values != null && line.indexOf('=') >= 0) {
                    values.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read registry file " + file + ": " + e);
        }
    }

    private static boolean within(String key, String parent) {
        return key.equals(parent) || key.startsWith(parent + "/") || key.startsWith(parent + "\\");
    }

    /**
     * Each method here ignores root, so a key is found, read or deleted whatever root is passed;
     * in the Windows registry each root, such as HKEY_LOCAL_MACHINE or HKEY_CURRENT_USER, holds a
     * separate tree of keys, so the same key path under two roots names two different keys.
     */
    public boolean keyExists(int root, String key) throws ServiceException {
        for (String k : keys.keySet()) {
            if (within(k, key)) {
                return true;
            }
        }
        return false;
    }

    public String getStringValue(int root, String key, String name, boolean expand) throws ServiceException {
        Map<String, String> values = keys.get(key);
        if (values == null || !values.containsKey(name)) {
            throw new ServiceException("No value \"" + name + "\" under " + key);
        }
        return values.get(name);
    }

    /** Deletes the key parent/name with its subkeys and writes the registry file back. */
    public void deleteKey(int root, String parent, String name, boolean recursive) throws ServiceException {
        String key = parent + File.separator + name;
        for (Iterator<String> it = keys.keySet().iterator(); it.hasNext();) {
            if (within(it.next(), key)) {
                it.remove();
            }
        }
        if (file == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> k : keys.entrySet()) {
            lines.add("[" + k.getKey() + "]");
            for (Map.Entry<String, String> v : k.getValue().entrySet()) {
                lines.add(v.getKey() + "=" + v.getValue());
            }
        }
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new ServiceException("Cannot write registry file " + file + ": " + e);
        }
    }
}
