/*
 * Runs TRLogInnerMain.main directly with a log file pattern, a properties path and the line to
 * write, then reads generation 0 of that log. The second call passes an empty line, and the file
 * having only one line shows that nothing was written for it. The regex checks the timestamp
 * format and that the given text follows unchanged after one space.
 */
package lanvivan.trlog.utility.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TRLogInnerMain による1行書き込み
 */
public class TRLogInnerMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTimedLineAndNothingForEmptyArgument() throws Exception {
        String pattern = tmp.getRoot() + "/inner_%g.log";
        String props = tmp.getRoot() + "/TRLog.properties";
        TRLogInnerMain.main(new String[] { pattern, props, "[INFO ][-][A][hello]" });
        TRLogInnerMain.main(new String[] { pattern, props, "" });

        List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "inner_0.log").toPath(),
                StandardCharsets.UTF_8);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches(
                "\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[INFO \\]\\[-\\]\\[A\\]\\[hello\\]"));
    }
}
