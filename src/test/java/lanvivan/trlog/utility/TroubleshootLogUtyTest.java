/*
 * Tests TroubleshootLogUty's library entry points against real files in a JUnit temporary folder,
 * choosing the log location through the SN_BasePath and Cmn_BasePath system properties. The
 * expected lines end with the level text, code, application name and message, each in brackets,
 * after a timestamp. The two-argument overloads write '-' in the code field. A failure to find a
 * base path is silent unless TR_DebugMode is set, in which case the exception text goes to
 * standard output.
 */
package lanvivan.trlog.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanvivan.trlog.utility.main.TRLogInnerMain;

/**
 * TroubleshootLogUty のライブラリ呼び出しとデバッグモード
 */
public class TroubleshootLogUtyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs both before and after every test because system properties are shared across the whole
     * JVM, and a leftover TR_DebugMode would change what the silent-failure test prints.
     */
    @Before
    @After
    public void clearProperties() {
        System.clearProperty("SN_BasePath");
        System.clearProperty("Cmn_BasePath");
        System.clearProperty("TR_DebugMode");
    }

    @Test
    public void everyWrapperLogsItsLevel() throws Exception {
        // Only Cmn_BasePath is set, which selects the SUPERVISOR layout, so every line goes to
        // system/log/system_0.log under it.
        System.setProperty("Cmn_BasePath", tmp.getRoot() + "/SUPERVISOR");
        TroubleshootLogUty.error("A", "c", "m");
        TroubleshootLogUty.warn("A", "c", "m");
        TroubleshootLogUty.info("A", "c", "m");
        TroubleshootLogUty.illegal("A", "c", "m");
        TroubleshootLogUty.warn("A", "m");
        TroubleshootLogUty.info("A", "m");

        List<String> lines = Files.readAllLines(
                new File(tmp.getRoot(), "SUPERVISOR/system/log/system_0.log").toPath(), StandardCharsets.UTF_8);
        // illegal is expected to write the same text as an out-of-range level, and the
        // two-argument warn and info put '-' where the code goes.
        String[] ends = { "[ERROR][c][A][m]", "[WARN ][c][A][m]", "[INFO ][c][A][m]",
                "[Parameter Error(Log Level)][c][A][m]", "[WARN ][-][A][m]", "[INFO ][-][A][m]" };
        assertEquals(ends.length, lines.size());
        for (int i = 0; i < ends.length; i++) {
            // Only the suffix is compared because each line starts with a millisecond timestamp;
            // the leading space is the separator after it.
            assertTrue(lines.get(i), lines.get(i).endsWith(" " + ends[i]));
        }
    }

    @Test
    public void writesNothingWhenNoBasePathFits() throws Exception {
        // The first call has no base path at all, and the second has paths that fit neither
        // accepted layout; neither call may create anything in the temporary folder.
        TroubleshootLogUty.error("A", "c", "m");
        System.setProperty("SN_BasePath", tmp.getRoot() + "/sys/data/other");
        System.setProperty("Cmn_BasePath", tmp.getRoot() + "/common");
        TroubleshootLogUty.error("A", "c", "m");

        assertEquals(0, tmp.getRoot().list().length);
    }

    @Test
    public void debugModePrintsErrorsOnStandardOutput() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            System.setProperty("SN_BasePath", tmp.getRoot() + "/other");
            System.setProperty("Cmn_BasePath", tmp.getRoot() + "/common");
            TroubleshootLogUty.error("A", "c", "m");
            TRLogInnerMain.main(new String[] { tmp.getRoot() + "/x_%g.log", "", "line" });
            // Without TR_DebugMode both failures leave standard output empty.
            assertEquals("", out.toString());

            // Even an empty value turns debug mode on.
            System.setProperty("TR_DebugMode", "");
            TroubleshootLogUty.error("A", "c", "m");
            TRLogInnerMain.main(new String[] { tmp.getRoot() + "/x_%g.log", "", "line" });
        } finally {
            System.setOut(stdout);
        }
        String nl = System.lineSeparator();
        // The exception's toString is printed once per failed call: the path error from error(),
        // then the args error from the inner main called with an empty second argument.
        assertEquals("java.lang.Exception: Java enviromental parameter error." + nl
                + "java.lang.Exception: Java args parameter error." + nl, out.toString());
    }
}
