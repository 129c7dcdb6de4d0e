/*
 * Each test builds an inspection in its own temporary folder, writes entries through the streams
 * or channels the entry objects create, then checks what the archive holds or what reading it
 * gives back. Written entries must survive save, and the stored data must allow random access. A
 * shared read channel must survive a cancelled read, and a non-zip file must report itself
 * corrupted and refuse reads. Old folder-based inspections are either converted in place to an
 * archive or copied with saveAs.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.m2m.capture.zip.CaptureZipConstants;
import fr.m2m.resources.IEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The zipped inspection data file: its entries written, listed and read back, kept by a save, and
 * a damaged file.
 */
public class InspectionImpactDataFileEntryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens or creates the zipped inspection at the given file with the only-name format options;
     * the file need not exist yet.
     */
    private static InspectionImpactDataFileEntry inspection(File file) {
        return new InspectionImpactDataFileEntry(file, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
    }

    /**
     * The try block closes the output stream before the caller goes on, so the entry's content is
     * complete before any read or save.
     */
    private static void write(IEntry entry, String text) throws IOException {
        try (OutputStream output = entry.create()) {
            output.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(IEntry entry) throws IOException {
        // Reads the whole entry and decodes it as UTF-8, the encoding that write uses.
        try (InputStream input = entry.read()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void entriesWrittenAreListedReadBackAndKeptBySave() throws IOException {
        final File file = new File(folder.getRoot(), "weld" + InspectionImpactDataFileController.EXTENSION);
        final InspectionImpactDataFileEntry inspection = inspection(file);
        write(inspection.getAcqInfoEntry(), "date=2026\n");
        write(inspection.getScreenshotSubEntry("shot1.png"), "png");
        // Each byte holds its own index cut to 8 bits, so a slice read at a wrong offset would
        // differ from the expected copy.
        final byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        try (WritableByteChannel channel = inspection.getDataEntry().createBinary()) {
            channel.write(ByteBuffer.wrap(data));
        }

        // Save returns the same instance it was called on.
        assertSame(inspection, inspection.save());

        // The entry names in the archive follow the order they were written in: acquisition info,
        // then the screenshot under the screenshot/ folder, then the data.
        assertEquals(List.of("acquisitionInfo.properties", "screenshot/shot1.png", "data.bin"),
                ImpactIOUtils.getCaptureZipModel(file, CaptureZipConstants.zipConfig).getEntryNames());
        // Screenshot names are listed without their folder prefix.
        assertEquals(List.of("shot1.png"), inspection.getScreenshotNameList());
        assertEquals("date=2026\n", read(inspection.getAcqInfoEntry()));
        // the acquired data is stored, so it is read at any position straight from the file
        try (SeekableByteChannel channel = inspection.getDataEntry().readBinary()) {
            assertEquals(data.length, channel.size());
            final ByteBuffer buffer = ByteBuffer.allocate(100);
            // Reads 100 bytes from offset 5000, which must equal data[5000..5100).
            channel.position(5000).read(buffer);
            assertArrayEquals(java.util.Arrays.copyOfRange(data, 5000, 5100), buffer.array());
        }
        assertFalse(inspection.isCorrupted());
        // No file named after the archive with a trailing tilde is left once save has finished.
        assertFalse(new File(folder.getRoot(), file.getName() + "~").exists());
    }

    @Test
    public void aReadCancelledByAnInterruptLeavesTheDataReadable() throws Exception {
        final InspectionImpactDataFileEntry inspection = inspection(new File(folder.getRoot(), "scan" + InspectionImpactDataFileController.EXTENSION));
        try (WritableByteChannel channel = inspection.getDataEntry().createBinary()) {
            channel.write(ByteBuffer.wrap(new byte[] { 1, 2, 3, 4 }));
        }
        // one channel shared by the review's readers, as the device's frame file keeps it
        try (SeekableByteChannel channel = inspection.getDataEntry().readBinary()) {
            // The thread interrupts itself before reading, so its read on the shared channel runs
            // with the interrupt flag set, and its IOException is swallowed.
            final Thread cancelled = new Thread(() -> {
                Thread.currentThread().interrupt();
                try {
                    channel.position(0).read(ByteBuffer.allocate(4));
                } catch (IOException e) {
                    // the cancelled task's own read fails
                }
            });
            cancelled.start();
            cancelled.join();
            final ByteBuffer buffer = ByteBuffer.allocate(4);
            // The same channel must still return the four bytes after that cancelled read.
            channel.position(0).read(buffer);
            assertArrayEquals(new byte[] { 1, 2, 3, 4 }, buffer.array());
        }
    }

    @Test
    public void damagedFileIsCorruptedAndItsEntriesCannotBeRead() throws IOException {
        final File file = new File(folder.getRoot(), "broken" + InspectionImpactDataFileController.EXTENSION);
        // The file holds plain text, not a zip archive.
        Files.write(file.toPath(), "not a zip archive".getBytes(StandardCharsets.UTF_8));
        final InspectionImpactDataFileEntry inspection = inspection(file);

        // On a damaged archive the data entry reports that it does not exist, and the file reports
        // itself corrupted rather than throwing.
        assertFalse(inspection.getDataEntry().exists());
        assertTrue(inspection.isCorrupted());
        try {
            read(inspection.getAcqInfoEntry());
            fail("a damaged archive cannot be read");
        } catch (IOException expected) {
            // the archive is not a zip
        }
    }

    @Test
    public void folderIsConvertedIntoZippedFileWithTheSameContent() throws IOException {
        // The old layout is a folder named with the inspection extension, holding data.bin and
        // screenshot/a.png.
        final File dataFolder = folder.newFolder("old" + InspectionImpactDataFileController.EXTENSION);
        Files.write(new File(dataFolder, "data.bin").toPath(), new byte[] { 1, 2, 3 });
        new File(dataFolder, "screenshot").mkdir();
        Files.write(new File(dataFolder, "screenshot/a.png").toPath(), new byte[] { 9 });
        final InspectionImpactDataFile folderFile = new InspectionImpactDataFile(dataFolder, FormatOptionsFactory.getSingleton().getOnlyNameOptions());

        // Conversion replaces the folder with a file at the same path.
        folderFile.convertImpactDataFile(false);

        assertTrue(dataFolder.isFile());
        // Reopened as an archive, the converted file lists the screenshot and returns the data
        // bytes unchanged.
        final InspectionImpactDataFileEntry converted = inspection(dataFolder);
        assertEquals(List.of("a.png"), converted.getScreenshotNameList());
        try (InputStream input = converted.getDataEntry().read()) {
            assertArrayEquals(new byte[] { 1, 2, 3 }, input.readAllBytes());
        }
    }

    @Test
    public void saveAsCopiesTheIndicationsWithTheirFiles() throws IOException {
        final File dataFolder = folder.newFolder("weld" + InspectionImpactDataFileController.EXTENSION);
        Files.write(new File(dataFolder, "data.bin").toPath(), new byte[] { 1, 2, 3 });
        // The indications sit in their own subfolder, which saveAs must carry over together with
        // their file.
        new File(dataFolder, "indications_v1").mkdir();
        Files.write(new File(dataFolder, "indications_v1/indications.xml").toPath(), "<indications/>".getBytes(StandardCharsets.UTF_8));
        final InspectionImpactDataFile source = new InspectionImpactDataFile(dataFolder, FormatOptionsFactory.getSingleton().getOnlyNameOptions());
        final File copy = new File(folder.getRoot(), "copy" + InspectionImpactDataFileController.EXTENSION);

        source.saveAs(copy.getAbsolutePath());

        // The copy is read as a folder, so saving a folder-based inspection this way gives a
        // folder, not an archive.
        assertEquals("<indications/>", new String(Files.readAllBytes(new File(copy, "indications_v1/indications.xml").toPath()), StandardCharsets.UTF_8));
    }
}
