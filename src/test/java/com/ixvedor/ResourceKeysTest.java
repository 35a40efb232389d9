/*
 * Scans every source file and example definition for resource keys and checks that each resolves
 * to a non-empty string in its bundle. Java lookups are found as getString calls on
 * rscBundleInstall, rscBundleError or res, and definition lookups as $L(bundle,key).
 */
package com.ixvedor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/** Every key the code and the example definitions ask the two bundles for resolves. */
public class ResourceKeysTest {
    private static final Pattern CODE = Pattern.compile("(rscBundleInstall|rscBundleError|res)\\.getString\\s*\\(\\s*\"([^\"]+)\"");
    /**
     * Captures the bundle name and the key up to the next comma or closing parenthesis.
     */
    private static final Pattern DEFINITION = Pattern.compile("\\$L\\((InstallResource|ErrorResource),([^,)]+)");

    @Test
    public void everyKeyResolvesInEnglishAndInALocaleWithoutItsOwnClass() throws Exception {
        int keys = 0;
        try (Stream<Path> files = Stream.concat(Files.walk(Paths.get("src/main/java")), Files.walk(Paths.get("example")))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String text = new String(Files.readAllBytes(file));
                for (Matcher m = CODE.matcher(text); m.find(); keys++) {
                    // rscBundleError maps to ErrorResource; the other two receivers map to
                    // InstallResource.
                    check(m.group(1).equals("rscBundleError") ? "ErrorResource" : "InstallResource", m.group(2));
                }
                for (Matcher m = DEFINITION.matcher(text); m.find(); keys++) {
                    check(m.group(1), m.group(2));
                }
            }
        }
        // Fails if the patterns match almost nothing, so the test cannot pass vacuously.
        assertTrue(keys > 80);
    }

    private static void check(String bundle, String key) {
        ResourceBundle english = ResourceBundle.getBundle(bundle, Locale.ENGLISH);
        // The no-fallback control stops the German lookup from falling back to the default locale,
        // so the checks below prove it resolves without the _en class.
        ResourceBundle german = ResourceBundle.getBundle(bundle, Locale.GERMAN,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
        assertTrue(english.getClass().getName().endsWith("_en"));
        assertFalse(german.getClass().getName().endsWith("_en"));
        assertFalse(key, english.getString(key).isEmpty());
        assertFalse(key, german.getString(key).isEmpty());
    }
}
