// Stand-in for the installer framework: thrown when an operation such as a cancel is refused.
package com.installshield.util;

public class OperationRejectedException extends Exception {
    public OperationRejectedException(String message) {
        super(message);
    }
}
