// Stand-in for the installer framework: the console that console panels print to and read from.
package com.installshield.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class TTYDisplay {
    private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    private final PrintStream out = System.out;
    private boolean closed;

    public void printLine() {
        out.println();
    }

    public void printLine(String line) {
        out.println(line);
    }

    /** Asks for a value; empty input, or none at all, keeps the default. */
    public String prompt(String caption, String defaultValue) {
        out.print(caption + " [" + defaultValue + "] ");
        out.flush();
        try {
            String line = in.readLine();
            closed = line == null;
            return line == null || line.trim().length() == 0 ? defaultValue : line.trim();
        } catch (IOException e) {
            return defaultValue;
        }
    }

    /** True once the input has ended. */
    public boolean isClosed() {
        return closed;
    }
}
