/*
 * Checks that L writes to a log file only between startLog and stopLog. Lines logged before the
 * start and after the stop must be absent, while the debug line and the exception's type and
 * message land in one file named from the prefix, an underscore and eight digits.
 */
package us.renbenix.common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesToTheLogFileWhileStarted() throws Exception {
        File dir = new File(tmp.getRoot(), "logs");
        L.dt("tag", "before");
        L.startLog(dir.getPath(), "matrix");
        L.dt("tag", "hello");
        L.e(new IllegalStateException("boom"));
        L.stopLog();
        L.dt("tag", "after");

        String text = "";
        // The file can still be filling after stopLog returns, so this polls every 25 ms, up to
        // 200 times (about 5 s), until the end marker appears.
        for (int i = 0; i < 200 && !text.contains("-E N D-"); i++) {
            Thread.sleep(25);
            File[] files = dir.listFiles();
            if (files != null && files.length == 1) {
                text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            }
        }
        assertEquals(1, dir.listFiles().length);
        assertTrue(dir.listFiles()[0].getName().matches("matrix_\\d{8}\\.log"));
        assertTrue(text.contains("D/tag: hello"));
        assertTrue(text.contains("IllegalStateException: boom"));
        assertFalse(text.contains("before"));
        assertFalse(text.contains("after"));
    }
}
