/*
 * Checks that TRStdOutStreamThread reads its input stream to the end and copies each line to the
 * given PrintStream only while TR_DebugMode is set. drain runs the thread to completion and
 * asserts that no input is left unread, so the stream is consumed even when nothing is printed.
 */
package lanvivan.trlog.utility.thread;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

/**
 * TRStdOutStreamThread の出力読込
 */
public class TRStdOutStreamThreadTest {

    @After
    public void clearDebugMode() {
        System.clearProperty("TR_DebugMode");
    }

    private String drain(ByteArrayInputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TRStdOutStreamThread thread = new TRStdOutStreamThread(in, new PrintStream(out, true));
        thread.start();
        thread.join();
        // Zero available bytes confirms that the thread read everything, even in the run that
        // prints nothing.
        assertEquals(0, in.available());
        return out.toString("UTF-8");
    }

    @Test
    public void echoesEachLineOnlyInDebugMode() throws Exception {
        byte[] data = "a\nb\n".getBytes(StandardCharsets.UTF_8);
        assertEquals("", drain(new ByteArrayInputStream(data)));

        System.setProperty("TR_DebugMode", "on");
        String nl = System.lineSeparator();
        // Each line is written back with the platform line separator, so the "\n" in the input
        // comes out as the system separator.
        assertEquals("a" + nl + "b" + nl, drain(new ByteArrayInputStream(data)));
    }
}
