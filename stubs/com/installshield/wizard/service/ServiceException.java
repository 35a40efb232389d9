// Stand-in for the installer framework: a service could not do what it was asked.
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }

    public Object getData() {
        return getMessage();
    }
}
