/*
 * Tests StatusFileUty.outStatusFile, which writes status.properties into a module directory that
 * sits beside the SN_BasePath directory. It checks how the summary text picks the status value and
 * which TRB code is kept. setUp creates data/mod1 and points SN_BasePath at the sibling
 * data/dkc200h1, so the module name "mod1" resolves inside the same data folder. Other tests cover
 * a file locked by another writer, and bad arguments or locations that must leave the disk
 * unchanged.
 */
package lanvivan.trlog.utility.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * StatusFileUty のステータス・TRBコード規則
 */
public class StatusFileUtyTest {

    /**
     * Prefix shared by the three keys read back: disp, status and trb.
     */
    private static final String KEY = "com.hitachi.lanvivan.process.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File module;

    @Before
    public void setUp() {
        clearProperties();
        module = new File(tmp.getRoot(), "data/mod1");
        module.mkdirs();
        System.setProperty("SN_BasePath", tmp.getRoot() + "/data/dkc200h1");
    }

    @After
    public void clearProperties() {
        System.clearProperty("SN_BasePath");
        System.clearProperty("Cmn_BasePath");
        System.clearProperty("TR_DebugMode");
    }

    /**
     * Writes a status, reads the file back and returns "status/trb" so one string shows both
     * values. A missing key would appear as "null", so an expected empty part means the file holds
     * an empty value.
     */
    private String statusAfter(String summary, String code) throws Exception {
        StatusFileUty.outStatusFile("Disp", code, summary, "mod1");
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(new File(module, "status.properties"))) {
            prop.load(in);
        }
        assertEquals("Disp", prop.getProperty(KEY + "disp"));
        return prop.getProperty(KEY + "status") + "/" + prop.getProperty(KEY + "trb");
    }

    @Test
    public void statusAndCodeRules() throws Exception {
        assertEquals("Warning/W1", statusAfter("Warning: slow", "W1"));
        // The calls run in order on one file, so a Stopped summary keeps the earlier code W1 and
        // does not write S1.
        assertEquals("Stopped/W1", statusAfter("Stopped", "S1"));
        assertEquals("Failed/F1", statusAfter("Failed", "F1"));
        // Ready and Initializing clear the code, and an unrecognised summary such as "running"
        // leaves the status empty too. "Warning: slow" gives Warning, so text after the status
        // word is not part of the status.
        assertEquals("Ready/", statusAfter("Ready", "R1"));
        assertEquals("Initializing/", statusAfter("Initializing", "I1"));
        assertEquals("/", statusAfter("running", "X1"));
    }

    @Test
    public void leavesFileLockedByAnotherWriterIntact() throws Exception {
        // Creates the file first so its size can be compared after the blocked write.
        statusAfter("Failed", "F1");
        File file = new File(module, "status.properties");
        long size = file.length();
        try (RandomAccessFile other = new RandomAccessFile(file, "rw");
                FileLock held = other.getChannel().lock()) {
            StatusFileUty.outStatusFile("Disp", "W1", "Warning", "mod1");
        }
        assertEquals(size, file.length());
    }

    @Test
    public void writesNothingForBadArgumentsOrPlaces() {
        // A path escaping through "..", an empty module, a null display name, a module directory
        // that does not exist, and finally no SN_BasePath: each must write nothing.
        StatusFileUty.outStatusFile("Disp", "F1", "Failed", "../data/mod1");
        StatusFileUty.outStatusFile("Disp", "F1", "Failed", "");
        StatusFileUty.outStatusFile(null, "F1", "Failed", "mod1");
        StatusFileUty.outStatusFile("Disp", "F1", "Failed", "mod2");
        System.clearProperty("SN_BasePath");
        StatusFileUty.outStatusFile("Disp", "F1", "Failed", "mod1");

        assertFalse(new File(module, "status.properties").exists());
        // The absence of mod2 shows that the call does not create a missing module directory.
        assertFalse(new File(tmp.getRoot(), "data/mod2").exists());
    }
}
