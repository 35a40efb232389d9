/*
 * Runs a two-bean definition in console mode. The version check bean reads a products list from
 * serverUrl and sets status, message, prompt, version and notes, and the info panel runs only when
 * status is Old. check resolves these variables after the run and compares messages with
 * InstallResource entries. Lists come from file: URLs in the test folder or from a local HTTP
 * server.
 */
package com.ixvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ResourceBundle;

import org.junit.Test;

/** The version check, through a console run of a definition. */
public class VersionCheckTest extends WizardTestSupport {
    /**
     * $J(test.url) reads a system property, so each test sets test.url before the run.
     */
    private static final String DEFINITION = "bean verchk com.allavex.ismp.wizaction.CheckVersionAction serverUrl=$J(test.url)\n"
            + "bean newinfo com.allavex.ismp.wizpanel.NewVersionInfoPanel if $W(verchk.status) == Old\n";
    private final ResourceBundle res = ResourceBundle.getBundle("InstallResource");

    private String products(String... lines) throws Exception {
        return "file:" + file("products.xml", lines);
    }

    /**
     * Only the AV-EMS entry counts, as the missing-product test shows; the AV-EMSX entry must not
     * be taken for it.
     */
    private String product(String version) throws Exception {
        return products("<products>", "<product name=\"AV-EMSX\" version=\"4.0.1\"/>",
                "<product name=\"AV-EMS\" version=\"" + version + "\"><version-info>Notes</version-info></product>", "</products>");
    }

    private void check(String url, String status, String message, String prompt) throws Exception {
        System.setProperty("test.url", url);
        assertEquals(0, run(DEFINITION, "", "-console"));
        assertEquals(status, resolve("$W(verchk.status)"));
        // A null message or prompt means that variable must resolve to the empty string.
        assertEquals(message == null ? "" : res.getString(message), resolve("$W(verchk.message)"));
        assertEquals(prompt == null ? "" : res.getString(prompt), resolve("$W(verchk.prompt)"));
    }

    @Test
    public void anotherVersionOnTheServerIsOldAndShowsTheNewVersionPanel() throws Exception {
        // Port 0 binds any free port, which is read back with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] xml = ("<products><product name=\"AV-EMS\" version=\"4.0.2\">"
                + "<version-info>Notes</version-info></product></products>").getBytes();
        // Sends the XML with its exact length, then closes the exchange.
        server.createContext("/products.xml", x -> {
            x.sendResponseHeaders(200, xml.length);
            x.getResponseBody().write(xml);
            x.close();
        });
        server.start();
        try {
            check("http://127.0.0.1:" + server.getAddress().getPort() + "/products.xml", "Old", null, null);
        } finally {
            server.stop(0);
        }
        // These values are resolved from the finished wizard, so they stay readable after the
        // server stops.
        assertEquals("4.0.2", resolve("$W(verchk.version)"));
        assertEquals("Notes", resolve("$W(verchk.notes)"));
        assertTrue(out.contains(res.getString("vc-checking")));
        assertTrue(err.contains("run newinfo $W(verchk.status)=\"Old\""));
    }

    @Test
    public void theSameVersionIsNew() throws Exception {
        check(product("4.0.1"), "New", "vc-uptodate", null);
        assertTrue(err.contains("skip newinfo $W(verchk.status)=\"New\""));
    }

    @Test
    public void aFileThatIsNoXmlIsAnError() throws Exception {
        check(products("<products><product"), "Err", "vc-cant-retrieve", "vc-try-again");
    }

    @Test
    public void aListWithoutTheProductIsAnError() throws Exception {
        check(products("<products><product name=\"AV-EMSX\" version=\"4.0.2\"/></products>"), "Err", "vc-cant-retrieve", "vc-try-again");
    }

    @Test
    public void aVersionOfAnotherFormIsAnError() throws Exception {
        // A version with a letter, 4.0.1a, gives Err with vc-bad-version and no prompt.
        check(product("4.0.1a"), "Err", "vc-bad-version", null);
    }

    @Test
    public void aServerThatCannotBeReachedIsNoConnection() throws Exception {
        int port;
        // The port is bound and closed again at once, so the later connection is refused and
        // status becomes Con.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        check("http://127.0.0.1:" + port + "/products.xml", "Con", "vc-cant-connect", "vc-try-again");
    }

    @Test
    public void aSilentRunChecksNothing() throws Exception {
        // A silent run skips the check, so status stays empty.
        System.setProperty("test.url", product("4.0.2"));
        assertEquals(0, run(DEFINITION, "", "-silent"));
        assertEquals("", resolve("$W(verchk.status)"));
    }
}
