/*
 * Round-trips acquisition flags through a CaptureFileEntry on a temporary file. One test saves the
 * snapshot flag and loads it into a new object. The other writes a plain UTF-8 file with no byte
 * order mark and expects load to throw ImpactPropertiesCorruptedException.
 */
package fr.m2m.resources;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Acquisition info written to a file entry and read back, as an inspection stores it.
 */
public class AcquisitionInfoPropertiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedFlagsAreReadBackFromTheEntry() throws IOException {
        // The entry's file does not exist yet, so save has to create it.
        final IEntry entry = new CaptureFileEntry(new File(folder.getRoot(), "acquisition.properties"));
        final AcquisitionInfoProperties saved = new AcquisitionInfoProperties();
        saved.setSnapshot(true);
        saved.save(entry);

        final AcquisitionInfoProperties loaded = new AcquisitionInfoProperties();
        loaded.load(entry);

        assertTrue(loaded.isSnapshot());
        // Hardware axis inversion was never set, so it is expected to read back as false.
        assertFalse(loaded.getHardwareAxisInversion());
    }

    @Test(expected = ImpactPropertiesCorruptedException.class)
    public void entryWithoutByteOrderMarkIsRejected() throws IOException {
        final File file = folder.newFile("acquisition.properties");
        // getBytes with UTF-8 writes no byte order mark, so the file starts directly with the key.
        Files.write(file.toPath(), "Snapshot=true\n".getBytes(StandardCharsets.UTF_8));

        new AcquisitionInfoProperties().load(new CaptureFileEntry(file));
    }
}
