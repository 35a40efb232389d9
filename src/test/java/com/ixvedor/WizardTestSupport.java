package com.ixvedor;

import com.installshield.wizard.Wizard;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Runs wizard definitions through the stand-in launcher, as a user starts them. */
public abstract class WizardTestSupport {
    /** The stand-in's Windows command interpreter, put on the PATH of runProcess. */
    protected static final String STUBS_BIN = new File("stubs/bin").getAbsolutePath();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Taken when JUnit creates the instance for each test; cloned, so properties set later do not
     * change it.
     */
    private final Properties saved = (Properties) System.getProperties().clone();
    protected Wizard wizard;
    /** The class that runProcess starts: the launcher, or a test's main that runs it. */
    protected Class<?> launcher = Wizard.class;
    protected String out, err;

    @After
    public void restoreSystemProperties() {
        // Undoes every System.setProperty a test made, for example WhatsUp_MAIN_PATH set by a
        // bean.
        System.setProperties(saved);
    }

    /** A path in the test's folder. */
    protected String path(String name) {
        // Joined with /; backslashes in the name stay as they are.
        return tmp.getRoot() + "/" + name;
    }

    /** Writes a text file in the test's folder, with its folder. */
    protected String file(String name, String... lines) throws Exception {
        File f = new File(path(name));
        f.getParentFile().mkdirs();
        // Files.write puts the system line separator after every line, the last one too.
        Files.write(f.toPath(), Arrays.asList(lines));
        return f.getPath();
    }

    /** Writes a script in the test's folder, as another vendor's program that the beans run. */
    protected void script(String name, String... lines) throws Exception {
        // Marked executable so that a bean can start it.
        new File(file(name, lines)).setExecutable(true);
    }

    protected boolean exists(String name) {
        return new File(path(name)).exists();
    }

    protected String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(path(name)).toPath()));
    }

    /** Runs the definition lines in this JVM with the given console input and launcher arguments. */
    protected int run(String definition, String input, String... args) throws Exception {
        return start(file("test.def", definition), input, args);
    }

    /** Runs a definition file, such as the example installer. */
    protected int start(String definitionFile, String input, String... args) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(definitionFile));
        all.addAll(Arrays.asList(args));
        InputStream in = System.in;
        PrintStream stdout = System.out, stderr = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            wizard = new Wizard(all.toArray(new String[0]));
            return wizard.run();
        } finally {
            System.setIn(in);
            System.setOut(stdout);
            System.setErr(stderr);
            out = o.toString();
            err = e.toString();
        }
    }

    /** Runs the launcher in its own JVM (in the given mode, "" for the frame), with PATH starting with the given folder. */
    protected int runProcess(String pathFolder, String definition, String mode, String... args) throws Exception {
        // The same java and classpath that run the tests.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path")));
        // Arguments before the class name are JVM options, such as -D properties.
        command.addAll(Arrays.asList(args));
        command.add(launcher.getName());
        // A name ending in .def is taken as a file, anything else as definition text.
        command.add(definition.endsWith(".def") ? definition : file("test.def", definition));
        if (!mode.isEmpty()) {
            command.add(mode);
        }
        // Stderr is merged into stdout so one reader drains both and the child cannot block on a
        // full stderr pipe.
        ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
        // Joined with :, the Unix PATH separator.
        pb.environment().put("PATH", pathFolder + ":" + System.getenv("PATH"));
        Process p = pb.start();
        // Reads until the child closes its output, then waits for its exit code.
        out = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    protected String resolve(String s) {
        // Uses the wizard of the last start(); before any run this is null.
        return wizard.getServices().resolveString(s);
    }

    /** The example's product tree: the root product and the features the beans read. */
    protected static final String PRODUCTS = String.join("\n",
            "product ATVPwithNMSsuite displayName=$L(InstallResource,view) installLocation=$J(test.location)",
            "product ATVAppReference_swimProduct active=$J(test.app)",
            "product ATVDocReference_docuProduct",
            "product SNMPcReference_ATSNMPc",
            "product OpenViewReference_ATHPOV",
            "product NetViewReference_ATNetView",
            "product WhatsUpReference_ATWHATSUP",
            "product OpenViewReference_OVFeature displayName=$L(InstallResource,setupOVName)",
            "product NetViewReference_NVFeature displayName=$L(InstallResource,setupNVName)",
            "product WhatsUpReference_WhatsUpFeature displayName=$L(InstallResource,setupWhatsUpName)", "");
}
