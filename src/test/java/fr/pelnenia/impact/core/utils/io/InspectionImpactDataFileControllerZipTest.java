/*
 * Writes a zipped inspection with an acquisition date and a data entry, then reopens it through
 * the controller. It checks the file type the controller gives and the listed name: the base name
 * followed by the date in brackets, formatted by the default inspection options.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A zipped inspection file in the inspection folder, as the save popup lists it: the data file the
 * controller makes of it and the name the list shows, with the date read from its entries.
 */
public class InspectionImpactDataFileControllerZipTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zippedInspectionIsListedWithTheDateOfItsEntries() throws IOException {
        // The file helper singleton is set up only when no earlier test in the same JVM has done
        // so.
        if (ModelImpactFileHelper.getSingleton() == null) {
            ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
        }
        final File file = new File(folder.getRoot(), "weld" + InspectionImpactDataFileController.EXTENSION);
        final InspectionImpactDataFileEntry recorded = new InspectionImpactDataFileEntry(file);
        final Date date = new GregorianCalendar(2026, 0, 2, 3, 4).getTime();
        final AcquisitionInfoProperties info = new AcquisitionInfoProperties();
        info.setDate(date);
        info.save(recorded.getAcqInfoEntry());
        try (OutputStream output = recorded.getDataEntry().create()) {
            output.write(new byte[] { 1, 2, 3 });
        }
        // Save writes the acquisition info and data entries to the archive file that the
        // controller then opens.
        recorded.save();

        final InspectionImpactDataFileController controller = InspectionImpactDataFileController.getSingleton();
        final IImpactDataFile listed = controller.getImpactDataFileFrom(file);

        assertTrue(listed instanceof InspectionImpactDataFileEntry);
        // The base name drops the extension, and the bracketed date is read back from the saved
        // acquisition info.
        final String expected = "weld [" + FormatOptionsFactory.getSingleton().getDefaultInspectionImpactDataFileOptions().formatDate(date) + "]";
        assertEquals(expected, listed.getName());
        // The controller's own name lookup on the bare file gives the same text.
        assertEquals(expected, controller.getName(file));
    }
}
