// Stand-in for the installer framework: tells whether the user running the installer is an administrator.
package com.installshield.wizard.service.security;

public class SecurityService {
    public boolean isCurrentUserAdmin() {
        String user = System.getProperty("user.name");
        return "root".equals(user) || "Administrator".equalsIgnoreCase(user);
    }
}
