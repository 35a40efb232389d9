// Stand-in for the installer framework: the wizard's services, the values given when starting,
// messages to the user, and the resolving of $J, $D, $P, $W and $L strings.
package com.installshield.wizard.service;

import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WizardServices {
    private final Wizard wizard;
    private final Map<String, Object> services = new HashMap<>();

    public WizardServices(Wizard wizard) {
        this.wizard = wizard;
        services.put("fileService", new FileService());
        services.put("securityService", new SecurityService());
        services.put("productService", new ProductService(this));
        services.put("registryService", new RegistryService(System.getProperty("ismp.registry")));
        services.put("win32RegistryService", new Win32RegistryService(System.getProperty("ismp.win32registry")));
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException("No service " + name);
        }
        return service;
    }

    /** A value given on the command line as -G name=value. */
    public Object getValue(String name) {
        return wizard.getValue(name);
    }

    public void displayUserMessage(String title, String message, int type) throws ServiceException {
        wizard.displayUserMessage(title, message, type);
    }

    /** Resolves the innermost $X(...) first, so that nested forms work from the inside out. */
    public String resolveString(String s) {
        if (s == null) {
            return null;
        }
        for (int end = s.length(); end > 0;) {
            int start = end - 1;
            while (start >= 0 && !(s.startsWith("$", start) && start + 2 < s.length()
                    && "JDPWL".indexOf(s.charAt(start + 1)) >= 0 && s.charAt(start + 2) == '(')) {
                start--;
            }
            int close = start < 0 ? -1 : s.indexOf(')', start);
            if (close < 0) {
                return s;
            }
            String value = resolve(s.charAt(start + 1), s.substring(start + 3, close));
            if (value != null) {
                s = s.substring(0, start) + value + s.substring(close + 1);
            }
            end = start;
        }
        return s;
    }

    private String resolve(char kind, String arg) {
        try {
            switch (kind) {
            case 'J':
                return System.getProperty(arg.trim(), "");
            case 'D':
                return folder(arg.trim());
            case 'P': {
                int dot = arg.indexOf('.');
                Object v = ((ProductService) getService("productService")).getProductBeanProperty("/product.xml",
                        dot < 0 ? null : arg.substring(0, dot), arg.substring(dot + 1));
                return v == null ? "" : v.toString();
            }
            case 'W': {
                int dot = arg.indexOf('.');
                Object bean = wizard.getBean(arg.substring(0, dot));
                for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
                    if (p.getName().equals(arg.substring(dot + 1)) && p.getReadMethod() != null) {
                        Object v = p.getReadMethod().invoke(bean);
                        return v == null ? "" : v.toString();
                    }
                }
                return null;
            }
            default:
                String[] parts = arg.split(",");
                return parts.length == 2 ? LocalizedStringResolver.resolve(parts[0].trim(), parts[1].trim())
                        : LocalizedStringResolver.resolve(parts[0].trim(), parts[1].trim(),
                                Arrays.copyOfRange(parts, 2, parts.length));
            }
        } catch (ServiceException | ReflectiveOperationException
                | java.beans.IntrospectionException | RuntimeException e) {
            wizard.logEvent(this, "wrn", "cannot resolve $" + kind + "(" + arg + "): " + e);
            return null;
        }
    }

    /** $D(name): set with -Dismp.dir.NAME=FOLDER; home, temp and lib have defaults. */
    private static String folder(String name) {
        String def = name.equals("home") ? System.getProperty("user.home")
                : name.equals("temp") ? System.getProperty("java.io.tmpdir")
                : name.equals("lib") ? System.getProperty("java.home") + "/lib" : "";
        return System.getProperty("ismp.dir." + name, def);
    }
}
