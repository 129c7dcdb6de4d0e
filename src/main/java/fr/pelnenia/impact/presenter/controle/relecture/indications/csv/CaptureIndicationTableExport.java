/*
 * Exports the capture indications currently selected in the review view. write builds a
 * semicolon-separated text file with one header line of characteristic labels and one row per
 * indication. exportScreenshots copies each indication's image files out of the screenshot
 * repository. Both read the selection through the RelectureViewProvider singleton and both skip
 * indications that CaptureIndicationTools.isGSegmentIndication accepts. In write, the header and
 * each row iterate the same provider.getCharacteristics(), so a column lines up with its label
 * only if that list stays the same between the two loops.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.csv;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CaptureIndicationTableExport {
    /**
     * Each cell, the last one of a row included, is followed by this separator, so every line ends
     * with a trailing ";".
     */
    private static final String COLUMN_SEPARATOR = ";";
    private static final String ROW_SEPARATOR = "\n";

    public static void write(String path) throws Exception {
        ICaptureIndicationManager indicationManager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
        ICaptureIndicationSelected indicationSelected = 
                indicationManager.getIndicationModel().getIndicationSelectedNode().getValue();

        List<ICaptureIndication> listIndications = indicationSelected.getAllSelectedIndications();
        ICaptureTableMeasureManager characteristicsManager = indicationManager.getIndicationModel().getTableCharacteristicManager();
        ICaptureCharacteristicProvider provider = 
                characteristicsManager.getCharacteristicProviderNode().getValue();

        File dstFile = new File(path);
        // The path needs a parent directory: getParentFile() returns null for a bare file name.
        // mkdirs creates any missing folders before the writer opens the file.
        dstFile.getParentFile().mkdirs();
        // FileWriter replaces any existing file at this path. try-with-resources closes the writer
        // and flushes it, even when an exception propagates.
        try (FileWriter writer = new FileWriter(path)) {

            // write the header line
            StringBuilder buffer = new StringBuilder();
            for (ICaptureCharacteristic captureCharacteristic : provider.getCharacteristics()) {

                // A characteristic with an enum unit gets a header such as "Length (mm)"; one
                // without a unit shows only its label.
                if (captureCharacteristic.getEnumUnit() != null)
                    buffer.append(captureCharacteristic.getLocalizedLabel() + " (" + captureCharacteristic.getLocalizedUnit() + ")");
                else
                    buffer.append(captureCharacteristic.getLocalizedLabel());
                buffer.append(COLUMN_SEPARATOR);
            }
            buffer.append(ROW_SEPARATOR);
            writer.append(buffer);
            // Clears the header text so it is not written again with the data rows.
            buffer.setLength(0);
            // export the characteristics
            for (ICaptureIndication indication : listIndications) {
                // Skipped indications produce no row at all, not an empty one.
                if (CaptureIndicationTools.isGSegmentIndication(indication))
                    continue;
                for (ICaptureCharacteristic characteristic : provider.getCharacteristics()) {
                    ICaptureCharacteristicAccessor accessor = characteristic.getCharacteristicAccessor();
                    ICaptureCharacteristicAccessor.Data data = accessor.getData(indication);
                    // valueFormat is the accessor's ready-formatted text for this indication and
                    // characteristic, appended as it is.
                    buffer.append(data.valueFormat);
                    buffer.append(COLUMN_SEPARATOR);
                }
                buffer.append(ROW_SEPARATOR);
            }
            // All data rows are built in memory and written in a single append.
            writer.append(buffer);
            buffer.setLength(0);
        } catch (Exception e) {
            // Rethrows the same exception unchanged, so callers see the original failure after the
            // writer has been closed.
            throw e;
        }
    }

    public static void exportScreenshots(String path) {
        ICaptureIndicationManager indicationManager = RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
        ICaptureIndicationSelected indicationSelected = 
                indicationManager.getIndicationModel().getIndicationSelectedNode().getValue();

        List<ICaptureIndication> listIndications = indicationSelected.getAllSelectedIndications();
        for (ICaptureIndication indication : listIndications) {
            if (CaptureIndicationTools.isGSegmentIndication(indication))
                continue;
            // Image entries are names resolved against the screenshot repository's external path,
            // not full paths.
            List<String> screens = indication.getImages();
            for (String screen : screens) {
                try {
                    // The source is the repository path plus File.separator plus the image name.
                    // Every copy targets the same path argument as destination.
                    ImpactIOUtils.copyFile(new File(GekkoUtil.getApplication().getAppProperties().getScreenshotRepository().getExternalPath() + File.separator + screen), new File(path));
                } catch (IOException e) {
                    // Wraps the checked IOException so the method needs no throws clause. The
                    // first failed copy ends the whole export, and copies already made stay in
                    // place.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
