/*
 * Runs TRLogMain.main as a command line would, with a level, application name, code, message and
 * an optional module name, then inspects the log, lock and status files it leaves. supervisorLog
 * sets the SUPERVISOR base path, makes one call and returns every line of generation 0. Because
 * lines are appended, a test can run several calls and check only the last result. The tests fix
 * the mapping from level numbers to level texts, the [level][code][app][message] order,
 * placeholders for missing or empty fields, message truncation, and rotation by limit and count
 * from TRLog.properties.
 */
package lanvivan.trlog.utility.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TRLogMain のコマンドライン起動とログ行の規則
 */
public class TRLogMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    @After
    public void clearProperties() throws Exception {
        System.clearProperty("SN_BasePath");
        System.clearProperty("Cmn_BasePath");
        System.clearProperty("TR_DebugMode");
        root = tmp.getRoot().getCanonicalFile();
    }

    /**
     * The file is read after each call, so the last call's result holds the lines from every
     * earlier call in the test as well.
     */
    private List<String> supervisorLog(String... args) throws Exception {
        System.setProperty("Cmn_BasePath", root + "/SUPERVISOR");
        TRLogMain.main(args);
        return Files.readAllLines(new File(root, "SUPERVISOR/system/log/system_0.log").toPath(),
                StandardCharsets.UTF_8);
    }

    @Test
    public void logsLineInSupervisorLayout() throws Exception {
        // Two calls show that the file is appended to, not overwritten. Level 1 prints as "WARN "
        // padded to five characters, like "INFO ".
        supervisorLog("1", "MyApp", "TRB001", "disk full");
        List<String> lines = supervisorLog("1", "MyApp", "TRB001", "disk full");

        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches(
                "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[WARN \\]\\[TRB001\\]\\[MyApp\\]\\[disk full\\]"));
        // The lock file name follows TRPathUty's SUPERVISOR layout.
        assertTrue(new File(root, "SUPERVISOR/TRLog/tmp/system.lck").exists());
    }

    @Test
    public void logsLineInDkcLayoutPerSerial() throws Exception {
        System.setProperty("SN_BasePath", root + "/sys/data/dkc200h1");
        // Level 0 is ERROR, and the h1 suffix from dkc200h1 appears in both the log name and the
        // lock name.
        TRLogMain.main(new String[] { "0", "App2", "E1", "boom" });

        String log = new String(Files.readAllBytes(
                new File(root, "sys/SUPERVISOR/system/log/system_h1_0.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.endsWith(" [ERROR][E1][App2][boom]" + System.lineSeparator()));
        assertTrue(new File(root, "sys/SUPERVISOR/TRLog/tmp/system_h1.lck").exists());
    }

    @Test
    public void fifthArgumentWritesStatusFile() throws Exception {
        File module = new File(root, "sys/data/mod1");
        module.mkdirs();
        System.setProperty("SN_BasePath", root + "/sys/data/dkc200h1");
        // The fifth argument is a module name. The status is taken from the leading "Failed" of
        // the message, the code argument becomes trb and the application name becomes disp.
        TRLogMain.main(new String[] { "0", "App", "E1", "Failed: disk", "mod1" });

        Properties status = new Properties();
        try (FileInputStream in = new FileInputStream(new File(module, "status.properties"))) {
            status.load(in);
        }
        assertEquals("Failed", status.getProperty("com.hitachi.lanvivan.process.status"));
        assertEquals("E1", status.getProperty("com.hitachi.lanvivan.process.trb"));
        assertEquals("App", status.getProperty("com.hitachi.lanvivan.process.disp"));
    }

    @Test
    public void levelTexts() throws Exception {
        // 0, 1 and 2 map to ERROR, WARN and INFO. 3 and a non-number give the parameter-error
        // text, while 9 is expected to be logged as INFO.
        String[] levels = { "0", "1", "2", "3", "x", "9" };
        for (String level : levels) {
            supervisorLog(level, "A", "c", "m");
        }
        // This last call only returns the file; its own line is not checked.
        List<String> lines = supervisorLog("2", "A", "c", "m");
        String[] texts = { "ERROR", "WARN ", "INFO ", "Parameter Error(Log Level)",
                "Parameter Error(Log Level)", "INFO " };
        for (int i = 0; i < texts.length; i++) {
            assertTrue(lines.get(i), lines.get(i).endsWith(" [" + texts[i] + "][c][A][m]"));
        }
    }

    @Test
    public void missingEmptyAndLongFields() throws Exception {
        // 300 'a' characters, more than the 256 kept in the message field.
        String longText = new String(new char[300]).replace('\0', 'a');
        // An empty application name becomes the parameter-error text, while an empty code and an
        // empty message become "-".
        supervisorLog("2", "", "", "");
        // A literal "-" as the name is also replaced by the error text, and the message is cut to
        // its first 256 characters.
        supervisorLog("2", "-", "c", longText);
        // With only the level given, the missing fields come out the same as empty ones.
        List<String> lines = supervisorLog("2");

        String pe = "Parameter Error(Application Name)";
        assertTrue(lines.get(0), lines.get(0).endsWith(" [INFO ][-][" + pe + "][-]"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" [INFO ][c][" + pe + "][" + longText.substring(0, 256) + "]"));
        assertTrue(lines.get(2), lines.get(2).endsWith(" [INFO ][-][" + pe + "][-]"));
    }

    @Test
    public void rotatesByLimitAndCountFromProperties() throws Exception {
        File cnf = new File(root, "SUPERVISOR/TRLog/cnf");
        cnf.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cnf, "TRLog.properties"))) {
            out.write("limit=100\ncount=2\n".getBytes(StandardCharsets.UTF_8));
        }
        // 1行は約60バイト: 2行でlimitを超えて世代1へ回り、count=2のため世代2は作られない
        for (int i = 1; i <= 5; i++) {
            // The messages differ so the test can tell which line ended up in which generation.
            supervisorLog("2", "A", "c", "line" + i + "-padding-padding");
        }

        File dir = new File(root, "SUPERVISOR/system/log");
        List<String> gen1 = Files.readAllLines(new File(dir, "system_1.log").toPath(), StandardCharsets.UTF_8);
        assertEquals(2, gen1.size());
        assertTrue(gen1.get(1), gen1.get(1).endsWith("[line4-padding-padding]"));
        assertTrue(Files.readAllLines(new File(dir, "system_0.log").toPath()).get(0).endsWith("[line5-padding-padding]"));
        // count=2 limits the files to generations 0 and 1.
        assertTrue(!new File(dir, "system_2.log").exists());
    }
}
