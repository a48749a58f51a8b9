/*
 * Tests the paths TRPathUty derives from system properties for its two layouts. When Cmn_BasePath
 * ends in SUPERVISOR, the log, lock, properties and jar paths are under that directory. When
 * SN_BasePath names a DKC200 serial directory under sys/data, the SUPERVISOR tree under sys is
 * used and the serial suffix appears in the log and lock names. root is made canonical so that the
 * expected strings match resolved paths.
 */
package lanvivan.trlog.utility.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TRPathUty のパス解決
 */
public class TRPathUtyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String root;

    @Before
    @After
    public void clearProperties() throws Exception {
        System.clearProperty("SN_BasePath");
        System.clearProperty("Cmn_BasePath");
        System.clearProperty("TR_DebugMode");
        root = tmp.getRoot().getCanonicalPath();
    }

    private static void assertPath(String expected, String actual) {
        // Compares File objects so that the '/' separators in the expected strings still match
        // platform paths.
        assertEquals(new File(expected), new File(actual));
    }

    @Test
    public void supervisorPaths() throws Exception {
        System.setProperty("Cmn_BasePath", root + "/a/SUPERVISOR");
        TRPathUty uty = new TRPathUty();

        // %g stays in the pattern as the generation placeholder, which becomes 0, 1 and so on in
        // the file names other tests read.
        assertPath(root + "/a/SUPERVISOR/system/log/system_%g.log", uty.getLogFilePath());
        assertPath(root + "/a/SUPERVISOR/TRLog/tmp/system.lck", uty.getLockFilePath());
        assertPath(root + "/a/SUPERVISOR/TRLog/cnf/TRLog.properties", uty.getPropertyFilePath());
        assertPath(root + "/a/SUPERVISOR/TRLog/lib/JSanTRLog.jar", uty.getClassPath());
        // The java executable is looked up two levels above SUPERVISOR, at OSS/java/bin/java.
        assertPath(root + "/OSS/java/bin/java", uty.getJavaexePath());

        File dir = new File(root, "made/here");
        // Neither made nor made/here exists yet, so checkDirExist is expected to create the
        // missing parents as well.
        TRPathUty.checkDirExist(dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void dkcPaths() throws Exception {
        System.setProperty("SN_BasePath", root + "/x/sys/data/DKC200h12");
        TRPathUty uty = new TRPathUty();

        // DKC200h12 gives the suffix h12, as in system_h12_%g.log and system_h12.lck.
        assertPath(root + "/x/sys/SUPERVISOR/system/log/system_h12_%g.log", uty.getLogFilePath());
        assertPath(root + "/x/sys/SUPERVISOR/TRLog/tmp/system_h12.lck", uty.getLockFilePath());
        // The properties file and the jar stay inside the serial directory itself, not in the
        // SUPERVISOR tree.
        assertPath(root + "/x/sys/data/DKC200h12/san/SN2/SN2Files/data/base/setting/trlog/TRLog.properties",
                uty.getPropertyFilePath());
        assertPath(root + "/x/sys/data/DKC200h12/san/libs/JSanTRLog.jar", uty.getClassPath());
        assertPath(root + "/x/OSS/java/bin/java", uty.getJavaexePath());
    }

    @Test
    public void throwsWhenNoBasePathFits() {
        // Neither path fits: "other" is not a DKC200 serial directory and "common" does not end in
        // SUPERVISOR, so construction must throw with exactly this message.
        System.setProperty("SN_BasePath", root + "/sys/data/other");
        System.setProperty("Cmn_BasePath", root + "/common");
        try {
            new TRPathUty();
            fail("no exception");
        } catch (Exception e) {
            assertEquals("Java enviromental parameter error.", e.getMessage());
        }
    }
}
