/*
 * Checks three helpers on their own: TextDiff's unmatched characters per side,
 * AudioDownloader.unzip's path handling on archives built in a temporary folder, and that setting
 * the voice leaves the stored language alone.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.data.repo.LanguageRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules under the speech checks, the downloads and the voice choice. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textDiffReturnsTheUnmatchedCharactersOfEachSide() {
        TextDiff.Pair<String> pair = TextDiff.diff("abc", "abxc");
        assertEquals("", pair.first);
        // Each unmatched character is followed by a space: "abxc" has the extra x, so the second
        // side is "x " and the first is empty.
        assertEquals("x ", pair.second);
        pair = TextDiff.diff("ab", "b");
        assertEquals("a ", pair.first);
        assertEquals("", pair.second);
    }

    @Test
    public void unzipDropsTheTopFolderAndRefusesEntriesOutsideTheTarget() throws Exception {
        File dir = folder.newFolder("audio");
        // Both entries sit under lesson/, which unzip drops, while the deeper sub folder is kept.
        assertTrue(AudioDownloader.unzip(zip("ok.zip", "lesson/1.mp3", "lesson/sub/2.mp3"), dir.getPath()));
        assertTrue(new File(dir, "1.mp3").isFile());
        assertTrue(new File(dir, "sub/2.mp3").isFile());

        // An entry that climbs out of the target with .. makes unzip return false, and no evil.txt
        // lands in the temporary root.
        assertFalse(AudioDownloader.unzip(zip("bad.zip", "lesson/../../evil.txt"), dir.getPath()));
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }

    @Test
    public void choosingAVoiceKeepsTheLearnersLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        LanguageRepository session = new LanguageRepository(context);
        session.getPrefs().setLanguageId("fr");
        session.setVoice("UK");
        assertEquals("UK", session.getVoice());
        // A fresh repository reads the language back, which shows that setVoice left the stored
        // "fr" in place.
        assertEquals("fr", new LanguageRepository(context).getPrefs().getLanguage());
    }

    private String zip(String name, String... entries) throws Exception {
        File file = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // Each entry holds a single byte, since only the names matter to these checks.
                out.write(1);
                out.closeEntry();
            }
        }
        return file.getPath();
    }
}
