/*
 * Builds the HTML fragments shown in the home screen preview pane, plus the full HTML report and
 * the distance converters used to display motion values. Each build*Preview method writes a header
 * (dates, versions, instrument, merge or warning text) through an HTMLInfoBuilder into a
 * StringBuffer, then appends a two-column table from buildPreviewTable. The table rows come from
 * the retrieve* methods, which walk the Impact model (PrepVerif, Calibration, Reglage) and turn
 * what they find into localized labels. All of them share the static resource bundle and date
 * formats. Hour format and distance units are read from the global user preferences on every call,
 * so preference changes show up on the next build.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.UiGeometry;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.civavisu.us.common.rapport.model.Rapport;
import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.core.utils.io.FileUtil;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IImpactDataFile;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.string.StringUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.IImpactSelectedItem;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportHTMLBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportTools;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.InchLinearConverter;
import fr.pelnenia.impact.presenter.converter.unit.LinearConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.RadialConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.AInfoTool.HTMLInfoBuilder;
import fr.pelnenia.impact.presenter.infos.InfoReglagesDistanceResume;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.ConfigSondeTRL;
import fr.pelnenia.impact.uimodel.ConfigurationSonde;
import fr.pelnenia.impact.uimodel.Contributor;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTimeMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Focalisation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Transducers;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.EnumByteUnit;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.platform.EProductType;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.beansbinding.Converter;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class ImpactModelPreviewBuilder {
    /**
     * Joins the parts of one row value, so material, shape and name read as "Steel Welded plate
     * Name" in a single table cell.
     */
    private static final String Delimiter = " ";

    /**
     * Captured once when the class initializes; every row label and both enums' toString go
     * through this bundle.
     */
    private static final IResourceBundle ResourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
    /**
     * The day part always uses day/month/year order; only the hour part depends on the user's
     * time-mode preference, through getHourFormat.
     */
    private static final DateFormat DayFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Twelve-hour clock with the AM/PM marker and no space, so 14:05 shows as "2:05PM" under an
     * English default locale, while FrenchHourFormat shows "14:05".
     */
    private static final DateFormat EnglishHourFormat = new SimpleDateFormat("h:mma");
    private static final DateFormat FrenchHourFormat = new SimpleDateFormat("HH:mm");

    /**
     * Minimum row count used when a caller does not give one; buildPreviewTable pads shorter row
     * lists up to this length with EmptyRow.
     */
    private static final int previewTableRowCount = 6;
    /**
     * One shared placeholder instance, added as many times as padding needs; its empty label means
     * buildPreviewTable never renders it.
     */
    private static final Pair<String, String> EmptyRow = new Pair<String, String>("", "");

    private static final boolean Debug = false;

    /**
     * Technique labels for the Technique row. The first seven are picked by
     * retrieveTechniqueValues for multi-element probes or several transducers. The last three come
     * from retrieveTechnique for single-element probe configurations. toString looks the label up
     * in the bundle on each call.
     */
    private enum EnumTechnique {
        SECTORIAL_SCAN(LocalizedResources.Specific.Home.Preview.LBL_SECTORIAL_SCAN),
        LINEAR_SCAN(LocalizedResources.Specific.Home.Preview.LBL_LINEAR_SCAN),
        COMPOUND_SCAN(LocalizedResources.Specific.Home.Preview.LBL_COMPOUND_SCAN),
        CIVA_LAWS(LocalizedResources.Specific.Home.Preview.LBL_CIVA_LAWS),
        TFM(LocalizedResources.Specific.Home.Preview.LBL_TFM),
        ATFM(LocalizedResources.Specific.Home.Preview.LBL_ATFM),
        MULTIGROUP_INSPECTION(LocalizedResources.Specific.Home.Preview.LBL_MULTIGROUP_INSPECTION),

        PULSE_ECHO(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_SIMPLE),
        DUAL(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TRL),
        TOFD(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TOFD);

        private final IResourcePropertyKey key;

        public String toString(){
            return ResourceBundle.getString(key);
        }

        private EnumTechnique(IResourcePropertyKey key){
            this.key = key;
        }
    }

    /**
     * Picked in retrieveTechniqueValues according to whether retrieveFocalisation finds a
     * Focalisation on the rafale's sweep.
     */
    private enum EnumFocalisation {
        WITH_FOCUSING(LocalizedResources.Specific.Home.Preview.LBL_WITH_FOCUSING),
        WITHOUT_FOCUSING(LocalizedResources.Specific.Home.Preview.LBL_WITHOUT_FOCUSING);

        private final IResourcePropertyKey key;

        public String toString(){
            return ResourceBundle.getString(key);
        }

        private EnumFocalisation(IResourcePropertyKey key){
            this.key = key;
        }
    }

    // Private empty
    private ImpactModelPreviewBuilder() {
        // Nothing to do
    }

    // Local utilities

    protected static String buildWizardPreview(final Impact modelImpact) {
        // Wizard preview: one break, then the four-row table (specimen, probe, scanner, technique)
        // with no dates and no motion rows, since a wizard model has no file history to show.
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        builder.addBreak();

        // The header HTML must come before the table, so the buffer is read only after the break
        // has been written, then concatenated with the table markup.
        return buffer.toString() + buildWizardPreviewTable(modelImpact);
    }

    /**
     * Always yields exactly four rows in this order. A value list that comes back empty (for
     * example when modelImpact is null) still produces its row, with an empty joined value.
     */
    private static List<Pair<String, String>> buildWizardPreviewRows(Impact modelImpact) {
        final List<Pair<String, String>> rows = new ArrayList<Pair<String, String>>();

        // Example: specimen values ["Steel", "Welded plate", "Name"] become the single cell "Steel
        // Welded plate Name" next to the localized specimen label.
        rows.add(new Pair<String, String>(ResourceBundle.getString(LocalizedResources.Specific.Equipment.LBL_SPECIMEN), StringUtil.join(ImpactModelPreviewBuilder.Delimiter, retrieveSpecimenValues(modelImpact))));
        rows.add(new Pair<String, String>(ResourceBundle.getString(LocalizedResources.Specific.Equipment.LBL_PROBE), StringUtil.join(ImpactModelPreviewBuilder.Delimiter, retrieveProbeValues(modelImpact))));
        rows.add(new Pair<String, String>(ResourceBundle.getString(LocalizedResources.Specific.Equipment.LBL_SCANNER), StringUtil.join(ImpactModelPreviewBuilder.Delimiter, retrieveScannerValues(modelImpact))));
        rows.add(new Pair<String, String>(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_TECHNIQUE), StringUtil.join(ImpactModelPreviewBuilder.Delimiter, retrieveTechniqueValues(modelImpact))));

        return rows;
    }

    /**
     * Starts from a copy of the four wizard rows and appends the motion rows after them, so the
     * table keeps specimen, probe, scanner and technique first.
     */
    private static List<Pair<String, String>> buildPreviewRows(Impact modelImpact) {
        final List<Pair<String, String>> rows = new ArrayList<Pair<String, String>>(buildWizardPreviewRows(modelImpact));

        // Null when the model, its PrepVerif, settings, motion or trajectory is missing, or when
        // the first axis is neither an encoded nor an increment axis. In those cases no motion row
        // is added.
        Pair<String, String> motionScanValues = retrieveMotionScanValues(modelImpact);

        if (motionScanValues != null) {            
            // Distance and step share one cell, separated by a comma, e.g. "<scan distance label>
            // 100mm, <scan step label> 1mm".
            rows.add(new Pair<String, String>(ResourceBundle.getString(LocalizedResources.Specific.Configuration.LBL_MOTION), StringUtil.join(", ", motionScanValues.first(), motionScanValues.second())));

            // Only attempted once the scan row exists, which also guarantees modelImpact is
            // non-null, as retrieveMotionIncrementValues needs.
            final Pair<String, String> motionIncrementValues = retrieveMotionIncrementValues(modelImpact);

            if(motionIncrementValues != null) {
                rows.add(new Pair<String, String>("", StringUtil.join(", ", motionIncrementValues.first(), motionIncrementValues.second())));
            }
        }

        return rows;
    }

    /**
     * Wizard table: same row-building as buildWizardPreview's rows, rendered with the default
     * minimum of previewTableRowCount rows.
     */
    private static String buildWizardPreviewTable(final Impact modelImpact) {
        return buildPreviewTable(buildWizardPreviewRows(modelImpact));
    }

    /**
     * Full table for applications and inspections, including the motion rows from
     * buildPreviewRows.
     */
    private static String buildPreviewTable(final Impact modelImpact) {
        return buildPreviewTable(buildPreviewRows(modelImpact));
    }

    /**
     * Applies the class-wide minimum row count of six.
     */
    private static String buildPreviewTable(final List<Pair<String, String>> preview) {
        return buildPreviewTable(preview, previewTableRowCount);
    }

    /**
     * The parameter shadows the static field, so callers such as buildDirectoryPreview can ask for
     * a different minimum, e.g. 2.
     */
    private static String buildPreviewTable(final List<Pair<String, String>> preview, final int previewTableRowCount) {
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        builder.startTable(true);

        // Works on a copy because callers pass Collections.emptyList(), which is immutable; adding
        // padding to it directly would throw UnsupportedOperationException.
        final List<Pair<String, String>> paddedPreview = new ArrayList<Pair<String, String>>(preview);

        // Pads only when short: four rows with a minimum of six get two EmptyRow entries; a list
        // already at or above the minimum is left unchanged.
        for (int i = paddedPreview.size(); i < previewTableRowCount; i++) {
            paddedPreview.add(EmptyRow);
        }

        for (final Pair<String, String> row: paddedPreview) {
            // StringUtils.isEmpty is true for both null and "", so any row whose label is missing
            // or empty is skipped, padding rows included.
            if(!StringUtils.isEmpty(row.first())) {
                builder.addFullRow(row.first(), row.second());
            }
        }

        // The table must be closed before the buffer is read, otherwise the returned markup ends
        // with an open table.
        builder.finishTable(true);

        return buffer.toString();
    }

    /**
     * Application header: a created line and a modified line, each written only when its date is
     * non-null, each followed by the software version prefixed with "V". Then comes the full
     * preview table including motion rows.
     */
    protected static String buildApplicationPreview(final Impact modelImpact, final IApplicationImpactDataFile applicationImpactDataFile) {
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        final String created;
        final String modified;

        final Date applicationCreationDate = applicationImpactDataFile.getCreationDate();
        final String applicationCreationSoftwareVersion = applicationImpactDataFile.getCreationSoftwareVersion();

        if(applicationCreationDate != null) {
            // The localized created pattern receives the day text, then the hour text, in that
            // order, e.g. "03/04/2021" and "14:05" under the 24-hour preference.
            created = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_CREATED), ImpactModelPreviewBuilder.DayFormat.format(applicationCreationDate), ImpactModelPreviewBuilder.getHourFormat().format(applicationCreationDate));
            builder.addText(String.format("%s (V%s)", created, applicationCreationSoftwareVersion));
            // The break follows the created line only; the modified line gets its break from the
            // one written just before the table.
            builder.addBreak();
        }

        final Date applicationLastModificationDate = applicationImpactDataFile.getLastModificationDate();
        final String applicationLastModificationSoftwareVersion = applicationImpactDataFile.getLastModificationSoftwareVersion();

        if(applicationLastModificationDate != null) {
            modified = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_MODIFIED), ImpactModelPreviewBuilder.DayFormat.format(applicationLastModificationDate), ImpactModelPreviewBuilder.getHourFormat().format(applicationLastModificationDate));
            builder.addText(String.format("%s (V%s)", modified, applicationLastModificationSoftwareVersion));
        }

        // Always written, so the table starts on a new line even when neither date is known.
        builder.addBreak();

        return buffer.toString() + buildPreviewTable(modelImpact);
    }

    /**
     * A failure reading the capture properties comes out unchecked (HALInvalidDataException).
     */
    protected static String buildnspectionPreview(final Impact modelImpact, final IInspectionImpactDataFile inspectionImpactDataFile) {
        // Inspection header: instrument serial and channel counts, a creation line, an optional
        // modification line, and for merged inspections the list of contributing file names. Then
        // comes the full preview table. The enclosing block only scopes the locals.
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        {
            final CaptureInspectionPropertyManager inspectionPropertyManager = new CaptureInspectionPropertyManager(inspectionImpactDataFile);
            // The product type gives both channel counts through its multiplexer type, shown as
            // "original:multiplexedPR", e.g. 16 and 64 give "16:64PR".
            EProductType product = inspectionPropertyManager.getPlateformInfoProperties().getProductType();
            int nbVoiesOrigin = product.getMultiplexerType().getOriginalChannelCount();
            int nbVoiesMul = product.getMultiplexerType().getMultiplexedChannelCount();
            final String created;

            String prefixVersion = inspectionPropertyManager.getPlateformInfoProperties().getSwImportName();
            // Label, serial number and channel counts are joined with single spaces on one line.
            builder.addText(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_INSPECTION_MADE_WITH) + " " +inspectionPropertyManager.getPlateformInfoProperties().getSN()+" "+ nbVoiesOrigin+":"+nbVoiesMul+"PR");
            builder.addBreak();

            String inspectionCreationSoftwareVersion = null;

            // With no import name, the version comes from the data file and is labelled "Capture".
            // Otherwise the import name becomes the label and the version is taken from the
            // application's inspection creation version. That version can stay null when none is
            // recorded.
            if(prefixVersion == null) {
                prefixVersion = "Capture";
                inspectionCreationSoftwareVersion = inspectionImpactDataFile.getCreationSoftwareVersion();
            } else {
                if(modelImpact.getApplication().getInspectionCreationVersion() != null) {
                    inspectionCreationSoftwareVersion = modelImpact.getApplication().getInspectionCreationVersion().getSoftwareVersion();
                }
            }
            // The trailing space separates the label from the "V" that follows, giving e.g.
            // "Capture V<version>".
            prefixVersion += " ";

            final Date inspectionCreationDate = inspectionImpactDataFile.getCreationDate();

            // With a creation date, the line reads "<created> (<prefix>V<version>)" and is written
            // only if a version is known. Without a date, the localized created-version label is
            // followed by two spaces, the prefix and the version.
            if(inspectionCreationDate != null) {
                created = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_CREATED), ImpactModelPreviewBuilder.DayFormat.format(inspectionCreationDate), ImpactModelPreviewBuilder.getHourFormat().format(inspectionCreationDate));
                if(inspectionCreationSoftwareVersion != null) {
                    builder.addText(String.format("%s (" + prefixVersion + "V%s)", created, inspectionCreationSoftwareVersion));
                }
            } else {
                if(inspectionCreationSoftwareVersion != null) {
                    builder.addText(String.format("%s  " + prefixVersion + "V%s", ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_CREATED_VERSION), inspectionCreationSoftwareVersion));
                }
            }

            final Date analysisLastModificationDate = inspectionImpactDataFile.getLastModificationDate();
            final String analysisLastModificationSoftwareVersion = inspectionImpactDataFile.getLastModificationSoftwareVersion();
            final String modified;

            // The modification line is always labelled "Capture ", whatever import name was used
            // for creation. Without a known version only the date text is written.
            if (analysisLastModificationDate != null) {
                prefixVersion = "Capture ";
                modified = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_MODIFIED), ImpactModelPreviewBuilder.DayFormat.format(analysisLastModificationDate), ImpactModelPreviewBuilder.getHourFormat().format(analysisLastModificationDate));

                if (analysisLastModificationSoftwareVersion != null) {
                    builder.addText(String.format("%s (" + prefixVersion + "V%s)", modified, analysisLastModificationSoftwareVersion));
                } else {
                    builder.addText(modified);
                }
            }

            // For merged inspections the decorated "merged files :" heading is followed by one
            // text entry per contributor, in the order the merge model returns them.
            if(inspectionImpactDataFile.isInspectionMerged()) {
                builder.addText(decorateName(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_MERGED_FILES) + " :"));
                builder.addBreak();

                Merge merge = ImpactTreeNodeUtil.getMergeModel(inspectionImpactDataFile);
                for(Contributor contributor : merge.getContributors()) {
                    builder.addText(contributor.getFileInspectionName());
                }
            }


            builder.addBreak();

            // Returns from inside the scoping block with the full table, including motion rows.
            return buffer.toString() + buildPreviewTable(modelImpact);
        }
    }

    protected static String buildEmptyPreview() {
        // Empty preview: three breaks, then a table built from an empty list. Padding adds only
        // empty-label rows, none of which render, so the table markup carries no rows.
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        builder.addBreak();
        builder.addBreak();
        builder.addBreak();        

        return buffer.toString() + buildPreviewTable(Collections.<Pair<String, String>>emptyList());
    }

    protected static String buildCorruptedApplicationPreview(final String warningMessage) {
        // Shows the decorated warning between breaks, then the same row-less table as the empty
        // preview. A null message reaches addText as null, because decorateWarningMessage passes
        // null through.
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        builder.addBreak();
        builder.addText(decorateWarningMessage(warningMessage));
        builder.addBreak();
        builder.addBreak();

        return buffer.toString() + buildPreviewTable(Collections.<Pair<String, String>>emptyList());
    }

    protected static String buildModeSelectionApplicationPreview(final IImpactSelectedItem selectedItem, final boolean compatibleModeEnabled) {
        // Multi-selection preview: bold merge instructions, an extra bold paragraph when the
        // compatible mode is enabled, then the number of selected items and their total size. No
        // table is appended.
        final StringBuffer buffer = new StringBuffer();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        builder.addBreak();
        builder.addBreak();

        builder.addBoldText(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_CONTENT));
        builder.addBreak();
        if(compatibleModeEnabled) {
            builder.addBreak();
            builder.addBoldText(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_COMPATIBLE_CONTENT));
            builder.addBreak();
        }

        builder.addBreak();

        builder.addText(selectedItem.getCountItemSelected()+ " "+ LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_SELECTED_FILES));
        builder.addBreak();
        // The byte total of the selected files is converted to a readable unit by EnumByteUnit and
        // wrapped as " [<size>]". With the leading space, the final line reads "<size label> :
        // [<size>]".
        String val = String.format(" [%s]", EnumByteUnit.translateByteSize(ImpactTreeNodeUtil.getSizeBytesFiles(selectedItem)).getValue());
        builder.addText(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.Specific.Home.Inspection.LBL_MERGE_INSTRUCTIONS_SIZE)+" : "+val);
        builder.addBreak();

        return buffer.toString();
    }

    protected static String buildDirectoryPreview(final IImpactDataFile impactDataFile) {
        // Directory preview: when the root folder exists, non-wizard data files show filesystem
        // created and modified lines. In both cases one row gives the number of files the browse
        // controller lists. A missing folder gives only a break and a row-less table.
        final StringBuffer buffer = new StringBuffer();
        List<Pair<String, String>> previewContent = new ArrayList<Pair<String, String>>();
        HTMLInfoBuilder builder = new HTMLInfoBuilder(buffer, Integer.MAX_VALUE);

        File folder = impactDataFile.getRootFolder();

        if(folder.exists()) {
            if(!(impactDataFile instanceof WizardImpactDataFile)) {
                String created = "";
                try {
                    // FileUtil.getCreationDate can throw IOException; then created stays "", an
                    // empty text is added, the failure is printed and logged, and the modified
                    // line is still produced.
                    final Date creationDate = FileUtil.getCreationDate(folder);
                    created = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_CREATED), ImpactModelPreviewBuilder.DayFormat.format(creationDate), ImpactModelPreviewBuilder.getHourFormat().format(creationDate));
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    LogSettings.printLn(String.format("Failed to read creation date for: %s", folder.getAbsolutePath()));
                }

                builder.addText(created);

                builder.addBreak();

                // File.lastModified returns 0 when the time cannot be read, which would display as
                // the epoch date.
                final Date lastModifiedDate = new Date(folder.lastModified());

                final String modified = String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_MODIFIED), ImpactModelPreviewBuilder.DayFormat.format(lastModifiedDate), ImpactModelPreviewBuilder.getHourFormat().format(lastModifiedDate));
                builder.addText(modified);
            }

            // The localized pattern receives the file count, e.g. 12 files fill it with 12. The
            // value column is empty, but the label is set, so the row renders.
            previewContent.add(new Pair<String, String>(String.format(ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_CONTAINS_FILES), impactDataFile.getBrowseFileController().getFileList(folder).size()), ""));
        }

        builder.addBreak();        

        // Uses a minimum of two rows instead of six, so the directory table needs at most two
        // padding rows.
        return buffer.toString() + buildPreviewTable(previewContent, 2);
    }

    /**
     * Specimen parts in display order: material, shape, extrusion, name. Any part not found is
     * omitted, and a null model gives an empty list.
     */
    private static List<String> retrieveSpecimenValues(final Impact modelImpact) {
        final List<String> values = new ArrayList<String>();

        if(modelImpact == null) {
            return values;
        }

        String material = null;
        String shape = null;
        String extrusion = null;
        String name = null;

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {
            Piece piece = prepVerif.getPiece();

            if(piece != null) {
                // The name is taken for any Piece, while material, shape and extrusion exist only
                // for a PieceParametrique.
                name = decorateName(piece.getIdNom());

                if(piece instanceof PieceParametrique) {
                    PieceParametrique pieceParametrique = (PieceParametrique) piece;
                    Materiau materiau = pieceParametrique.getMateriau();

                    if(materiau != null) {
                        material = materiau.getIdNom();
                    }

                    Geometrie geometrie = pieceParametrique.getGeometrie();
                    Weld weld = pieceParametrique.getWeld();

                    // A welded specimen gets a specific label for plate, pipe or nozzle geometry.
                    // Any other geometry, welded or not, falls back to the generic name from
                    // UiGeometry.
                    if(weld != null) {
                        if(geometrie instanceof Parallelepipede) {
                            shape = ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_WELDED_PLATE);
                        } else if(geometrie instanceof CylindreExterne) {
                            shape = ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_WELDED_PIPE);
                        } else if(geometrie instanceof Nozzle) {
                            shape = ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_WELDED_NOZZLE);
                        } else {
                            shape = UiGeometry.getGeometryName(pieceParametrique);
                        }
                    } else {
                        shape = UiGeometry.getGeometryName(pieceParametrique);
                    }

                    // Only CAD 2.5D geometries add an extrusion label. A Cao2D5 that is neither
                    // planar nor revolution makes the whole preview build fail with
                    // UnsupportedOperationException.
                    if(geometrie instanceof Cao2D5) {
                        if(geometrie instanceof Cao2D5Plane) {
                            extrusion = ResourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_PLANAR);
                        } else if(geometrie instanceof Cao2D5Cyl) {
                            extrusion = ResourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Cao2D5.LBL_REVOLUTION);
                        } else {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
            }
        }

        // The order of these adds fixes the order of the words in the specimen cell.
        if(material != null) {
            values.add(material);
        }

        if(shape != null) {
            values.add(shape);
        }

        if(extrusion != null) {
            values.add(extrusion);
        }

        if(name != null) {
            values.add(name);
        }

        return values;
    }

    /**
     * With one transducer, the probe cell gives dicing, configuration and decorated name. With
     * several, it gives only a prefix summary. A null model, missing PrepVerif or transducers, or
     * an empty transducer list gives an empty list.
     */
    private static List<String> retrieveProbeValues(final Impact modelImpact) {
        final List<String> values = new ArrayList<String>();

        if(modelImpact == null) {
            return values;
        }

        String dicing = null;
        String configuration = null;
        String name = null;
        String summary = null;

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {
            Transducers transducers = prepVerif.getTransducers();

            if(transducers != null) {
                List<Transducer> transducerList = transducers.getTransducer();

                if(!transducerList.isEmpty()) {
                    if(transducerList.size() == 1) {
                        Transducer transducer = transducerList.get(0);
                        name = decorateName(transducer.getIdNom());
                        Sonde sonde = transducer.getSonde();

                        if(sonde != null) {
                            Decoupage decoupage = sonde.getDecoupage();
                            ConfigurationSonde configurationSonde = sonde.getConfigurationSonde();

                            if(decoupage instanceof DecMulti) {
                                // Multi-element dicing takes its label key with the last flag
                                // false. The configuration pattern is filled with the element
                                // count from ImpactTools.computeNbElements, e.g. 64 elements.
                                dicing = ResourceBundle.getString(CVLangUtils.getBundleKey(decoupage, configurationSonde, false));

                                configuration = String.format(ResourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_PA), ImpactTools.computeNbElements(transducer));
                            } else if(decoupage instanceof DecMono) {
                                // Single-element dicing uses the flag true. A TOFD configuration
                                // gets the PE/dual/TOFD label and every other configuration the
                                // plain PE label. Dicing of any other type leaves both values
                                // null.
                                dicing = ResourceBundle.getString(CVLangUtils.getBundleKey(decoupage, configurationSonde, true));

                                if(configurationSonde instanceof ConfigSondeTOFD) {
                                    configuration = ResourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_PE_DUAL_TOFD);
                                } else {
                                    configuration = ResourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_PE);
                                }
                            }
                        }
                    } else {
                        // LinkedHashMap keeps prefixes in first-seen order, so the summary follows
                        // the transducer order. Transducers A, A, B give "2A + B".
                        Map<String, Integer> prefixMap = new LinkedHashMap<String, Integer>();
                        // This path dereferences calibration and rafales directly, so a
                        // multi-transducer model must carry both.
                        List<Rafale> rafaleList = modelImpact.getCalibration().getRafales().getRafale();

                        // Declared outside the loop, so it keeps its value between transducers.
                        // One with no matching reception rafale is counted under the previous
                        // transducer's prefix, or under null if none was found yet.
                        String prefix = null;
                        for(int i = 0 ; i < transducerList.size() ; i++) {
                            Transducer transducer = transducerList.get(i);

                            for (Rafale r : rafaleList) {
                                Transducer t = r.getTransducerReception();

                                // Matches by transducer ID against each rafale's reception
                                // transducer; the first matching rafale decides the prefix.
                                if (t.getTransducerID().equals(transducer.getTransducerID())) {
                                    prefix = CVModelUtilities.getTransducerPrefix(transducer,r).getValue();
                                    break;
                                }
                            }

                            if (prefixMap.containsKey(prefix)) {
                                prefixMap.put(prefix, prefixMap.get(prefix) + 1);
                            } else {
                                prefixMap.put(prefix, 1);
                            }
                        }

                        StringBuilder summaryBuilder = new StringBuilder();
                        for (Map.Entry<String, Integer> entry : prefixMap.entrySet())
                        {
                            // " + " goes before every entry after the first, and a count is
                            // written only when above one, so a single occurrence shows as the
                            // bare prefix.
                            if(!summaryBuilder.toString().isEmpty()) {
                                summaryBuilder.append(" + ");
                            }
                            Integer value = entry.getValue();
                            if (value > 1) {
                                summaryBuilder.append(value);
                            }
                            summaryBuilder.append(entry.getKey());
                        }

                        summary = summaryBuilder.toString();
                    }
                }
            }
        }

        if(dicing != null) {
            values.add(dicing);
        }

        if(configuration != null) {
            values.add(configuration);
        }

        if(name != null) {
            values.add(name);
        }

        if(summary != null) {
            values.add(summary);
        }

        return values;
    }

    /**
     * Scanner cell: a time encoder gives only the scanner-info label and no name. A mechanical
     * encoder gives its decorated name, plus a type label only when it has at least one axis. Any
     * other encoder type leaves the list empty.
     */
    private static List<String> retrieveScannerValues(final Impact modelImpact) {
        final List<String> values = new ArrayList<String>();

        if(modelImpact == null) {
            return values;
        }

        String type = null;
        String name = null;

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {
            Codeur codeur = prepVerif.getCodeur();

            if(codeur instanceof CodeurTemps) {
                type = ResourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_INFO);
            } else if(codeur instanceof CodeurMeca) {
                name = decorateName(codeur.getIdNom());
                CodeurMeca codeurMeca = (CodeurMeca) codeur;
                List<AxeCodeur> axes = codeurMeca.getAxe();

                if(!axes.isEmpty()) {
                    // PropertyTypes picks the resource key from the mechanical encoder's axes; the
                    // empty-axis check above keeps it from being called with none.
                    type = ResourceBundle.getString(PropertyTypes.getCoderMecaType(codeurMeca));
                }
            }
        }

        if(type != null) {
            values.add(type);
        }

        if(name != null) {
            values.add(name);
        }

        return values;
    }

    /**
     * Technique cell: type, then wave mode, then focusing, each only when found. Several
     * transducers, or one multi-element transducer with several rafales, count as a multigroup
     * inspection. One single-element transducer is classified by its probe configuration.
     */
    private static List<String> retrieveTechniqueValues(final Impact modelImpact) {
        final List<String> values = new ArrayList<String>();

        if(modelImpact == null) {
            return values;
        }

        EnumTechnique type = null;
        EnumFTPMode onde = null;
        EnumFocalisation focalisation = null;

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {
            Transducers transducers = prepVerif.getTransducers();

            if(transducers != null) {
                List<Transducer> transducerList = transducers.getTransducer();

                if(!transducerList.isEmpty()) {
                    if(transducerList.size() == 1) {
                        Transducer transducer = transducerList.get(0);
                        Sonde sonde = transducer.getSonde();

                        if(sonde != null) {
                            Decoupage decoupage = sonde.getDecoupage();

                            if(decoupage instanceof DecMulti) {
                                // Calibration and its rafale list are read without null checks, so
                                // a single multi-element probe needs both present.
                                Calibration calibration = modelImpact.getCalibration();
                                Rafales rafales = calibration.getRafales();
                                List<Rafale> rafaleList = rafales.getRafale();

                                if(!rafaleList.isEmpty()) {
                                    if(rafaleList.size() == 1) {
                                        Rafale rafale = rafaleList.get(0);

                                        // The ImpactTools checks run in this order and the first
                                        // match wins. A rafale matching none of them leaves type
                                        // null, so the cell shows nothing.
                                        if(ImpactTools.isBalayageSectoriel(rafale)) {
                                            type = EnumTechnique.SECTORIAL_SCAN;
                                            // Focusing is reported for sectorial, linear, compound
                                            // and imported-laws sweeps. retrieveFocalisation looks
                                            // only at sectorial and compound sweep objects, so any
                                            // other sweep reads as without focusing.
                                            focalisation = retrieveFocalisation(rafale) != null ? EnumFocalisation.WITH_FOCUSING : EnumFocalisation.WITHOUT_FOCUSING;
                                        } else if(ImpactTools.isBalayageElectronique(rafale)) {
                                            type = EnumTechnique.LINEAR_SCAN;
                                            focalisation = retrieveFocalisation(rafale) != null ? EnumFocalisation.WITH_FOCUSING : EnumFocalisation.WITHOUT_FOCUSING;
                                        } else if(ImpactTools.isBalayageCompound(rafale)) {
                                            type = EnumTechnique.COMPOUND_SCAN;
                                            focalisation = retrieveFocalisation(rafale) != null ? EnumFocalisation.WITH_FOCUSING : EnumFocalisation.WITHOUT_FOCUSING;
                                        } else if(ImpactTools.isBalayageImportCivaLaws(rafale)) {
                                            type = EnumTechnique.CIVA_LAWS;
                                            focalisation = retrieveFocalisation(rafale) != null ? EnumFocalisation.WITH_FOCUSING : EnumFocalisation.WITHOUT_FOCUSING;
                                        } else if(ImpactTools.isBalayageFTP(rafale)) {
                                            // TFM adds the wave mode from the FTP sweep when
                                            // present and has no focusing value; ATFM adds only
                                            // its type.
                                            type = EnumTechnique.TFM;
                                            CalibrationTirs calibrationTirs = rafale.getCalibTirs();

                                            if(calibrationTirs instanceof CalibrationBalayage) {
                                                CalibrationBalayage calibrationBalayage = (CalibrationBalayage) calibrationTirs;
                                                Balayage balayage = calibrationBalayage.getBalayage();

                                                if(balayage instanceof FTP) {
                                                    FTP ftp = (FTP) balayage;
                                                    onde = ftp.getMode();
                                                }
                                            }
                                        } else if(ImpactTools.isBalayageATFM(rafale)) {
                                            type = EnumTechnique.ATFM;
                                        }
                                    } else {
                                        type = EnumTechnique.MULTIGROUP_INSPECTION;
                                    }
                                }
                            } else if(decoupage instanceof DecMono) {
                                type = retrieveTechnique(sonde.getConfigurationSonde());
                            }
                        }
                    } else {
                        type = EnumTechnique.MULTIGROUP_INSPECTION;
                    }
                }
            }
        }

        // Example: a sectorial scan with a focalisation gives "<sectorial scan> <with focusing>";
        // a TFM with a mode gives "<TFM> <mode label>".
        if(type != null) {
            values.add(type.toString());
        }

        if(onde != null) {
            values.add(ResourceBundle.getString(CVLangUtils.getBundleKey(onde)));
        }

        if(focalisation != null) {
            values.add(focalisation.toString());
        }

        return values;
    }

    /**
     * TOFD and TRL configurations map to TOFD and DUAL. Anything else, null included, maps to
     * PULSE_ECHO.
     */
    private static EnumTechnique retrieveTechnique(ConfigurationSonde configurationSonde) {
        EnumTechnique technique;

        if(configurationSonde instanceof ConfigSondeTOFD) {
            technique = EnumTechnique.TOFD;
        } else if (configurationSonde instanceof ConfigSondeTRL) {
            technique = EnumTechnique.DUAL;
        } else {
            technique = EnumTechnique.PULSE_ECHO;
        }

        return technique;
    }

    /**
     * Null when the shot calibration is not a sweep calibration, when the sweep is neither
     * sectorial nor compound, or when that sweep carries no focalisation.
     */
    private static Focalisation retrieveFocalisation(Rafale rafale) {
        Focalisation focalisation = null;

        CalibrationTirs calibrationTirs = rafale.getCalibTirs();

        if(calibrationTirs instanceof CalibrationBalayage) {
            CalibrationBalayage calibrationBalayage = (CalibrationBalayage) calibrationTirs;
            Balayage balayage = calibrationBalayage.getBalayage();

            if(balayage instanceof BalayageSectoriel) {
                focalisation = ((BalayageSectoriel) balayage).getFocalisation();
            } else if(balayage instanceof BalayageCompound) {
                focalisation = ((BalayageCompound) balayage).getFocalisation();
            }
        }

        return focalisation;
    }

    /**
     * Checks for PrepVerif before reading the settings, and returns null when any link down to the
     * first trajectory axis is missing. The first axis uses index 0 for converter selection.
     */
    private static Pair<String, String> retrieveMotionScanValues(final Impact modelImpact) {
        Pair<String, String> pair = null;

        if(modelImpact == null) {
            return pair;
        }

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {            
            Reglage reglage = modelImpact.getReglage();

            if(reglage != null) {
                Motion motion = reglage.getMotion();

                if(motion != null) {
                    MotionTrajectory motionTrajectory = motion.getTrajectory();

                    if(motionTrajectory != null) {
                        TrajectoryAxis firstAxis = motionTrajectory.getFirstAxis();
                        Pair<String, String> trajectoryAxisValues = retrieveTrajectoryAxisValues(firstAxis, modelImpact, 0);

                        if(trajectoryAxisValues != null) {
                            // Each half is prefixed with its localized label and a space, e.g.
                            // "<scan distance label> 100mm".
                            String first = StringUtil.join(" ", ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_SCAN_DISTANCE), trajectoryAxisValues.first());
                            String second = StringUtil.join(" ", ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_SCAN_STEP), trajectoryAxisValues.second());
                            pair = new Pair<String, String>(first, second);
                        }
                    }
                }
            }
        }

        return pair;
    }

    /**
     * No null check on modelImpact: callers reach it only after retrieveMotionScanValues returned
     * non-null, which cannot happen for a null model. The second axis uses index 1.
     */
    private static Pair<String, String> retrieveMotionIncrementValues(final Impact modelImpact) {
        Pair<String, String> pair = null;

        PrepVerif prepVerif = modelImpact.getPrepVerif();

        if(prepVerif != null) {
            Reglage reglage = modelImpact.getReglage();

            if(reglage != null) {
                Motion motion = reglage.getMotion();

                if(motion != null) {
                    MotionTrajectory motionTrajectory = motion.getTrajectory();

                    if(motionTrajectory != null) {
                        TrajectoryAxis secondAxis = motionTrajectory.getSecondAxis();
                        Pair<String, String> trajectoryAxisValues = retrieveTrajectoryAxisValues(secondAxis, modelImpact, 1);

                        if(trajectoryAxisValues != null) {
                            String first = StringUtil.join(" ", ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_INCREMENT_DISTANCE), trajectoryAxisValues.first());
                            String second = StringUtil.join(" ", ResourceBundle.getString(LocalizedResources.Specific.Home.Preview.LBL_INCREMENT_STEP), trajectoryAxisValues.second());
                            pair = new Pair<String, String>(first, second);
                        }
                    }
                }
            }
        }

        return pair;
    }

    /**
     * Encoded and increment axes are handled the same way; time axes and null give null. Distance
     * comes from ImpactTools.computeDistance, step from the axis. Both pass through one converter
     * and one unit-specific NumberFormat, and the unit label is appended with no space.
     */
    private static Pair<String, String> retrieveTrajectoryAxisValues(TrajectoryAxis trajectoryAxis, final Impact modelImpact, int axisIndex) {
        Pair<String, String> pair = null;

        Double distance = null;
        Double step = null;
        EnumUnit unit = null;

        if(trajectoryAxis instanceof TrajectoryTimeAxis) {
            // Time axes give no distance values
        } else if(trajectoryAxis instanceof TrajectoryEncodedAxis) {
            TrajectoryEncodedAxis trajectoryEncodedAxis = (TrajectoryEncodedAxis) trajectoryAxis;
            distance = ImpactTools.computeDistance(trajectoryEncodedAxis);
            step = trajectoryEncodedAxis.getStep();
            unit = trajectoryEncodedAxis.getUnit();

            // Throws UnsupportedOperationException for any axis unit other than millimetre or
            // degree, before the converter is chosen.
            final String displayedUnit = getDisplayedUnit(unit);
            final NumberFormat numberFormat = InfoReglagesDistanceResume.getNumberFormat(unit);
            // The axis index matters only for nozzle geometry, where one of the two axes may get a
            // linear converter based on the second cylinder radius.
            final Converter<Double, Double> converter = getDistanceConverter(unit, modelImpact, axisIndex);

            String first = String.format("%s%s", numberFormat.format(converter.convertForward(distance)), displayedUnit);
            String second = String.format("%s%s", numberFormat.format(converter.convertForward(step)), displayedUnit);

            pair = new Pair<String, String>(first, second);
        } else if(trajectoryAxis instanceof TrajectoryIncrementAxis) {
            TrajectoryIncrementAxis trajectoryIncrementAxis = (TrajectoryIncrementAxis) trajectoryAxis;
            distance = ImpactTools.computeDistance(trajectoryIncrementAxis);
            step = trajectoryIncrementAxis.getStep();
            unit = trajectoryIncrementAxis.getUnit();

            final String displayedUnit = getDisplayedUnit(unit);
            final NumberFormat numberFormat = InfoReglagesDistanceResume.getNumberFormat(unit);
            final Converter<Double, Double> converter = getDistanceConverter(unit, modelImpact, axisIndex);

            String first = String.format("%s%s", numberFormat.format(converter.convertForward(distance)), displayedUnit);
            String second = String.format("%s%s", numberFormat.format(converter.convertForward(step)), displayedUnit);

            pair = new Pair<String, String>(first, second);
        }

        return pair;
    }

    public static String buildHTMLReport(final Impact modelImpact, final String fileName, final IImpactDataFile impactDataFile) throws InterruptedException {
        // Builds the full report: stylesheet from resources, job logo, default Rapport from the
        // model, then synchronous HTML generation. Settings and job details are read without null
        // checks. The declared InterruptedException is passed on to callers.
        String cssContent = ResourceService.getDefault().getGUIResourceAsString("css/rapportImpact.css");

        Reglage reglage = modelImpact.getReglage();

        IAppProperties appProperties = GekkoUtil.getApplication().getAppProperties();

        String iconPath = reglage.getJobDetails().getJobLogoPath();

        // A non-empty job logo path is looked up under the logo repository's external path. If
        // that file is absent, or no path is set, the repository's default logo is used instead.
        if((iconPath != null) && !iconPath.isEmpty()) {
            File f = new File(appProperties.getLogoRepository().getExternalPath(), iconPath);

            if(f.exists()) {
                iconPath = f.getAbsolutePath();
            } else {
                iconPath = appProperties.getLogoRepository().getDefaultLogoPath();
            }
        } else {
            iconPath = appProperties.getLogoRepository().getDefaultLogoPath();
        }

        // Converted to a file URI so the HTML can reference the logo image by URI.
        URI iconURI = Paths.get(iconPath).toUri();

        // The report is built in review mode only for inspection data files; application and
        // wizard files get false.
        boolean relecture = impactDataFile instanceof IInspectionImpactDataFile ? true : false;

        final Rapport rapport = ImpactRapportTools.buildDefaultRapport(modelImpact, fileName, reglage.getJobDetails(), true, impactDataFile, relecture, false);
        return ImpactRapportHTMLBuilder.buildSynchronHTMLReport(rapport, cssContent, iconURI, true);
    }

    private static DateFormat getHourFormat() {
        // Reads the time-mode preference on every call: H_12 selects the "h:mma" format, any other
        // mode the 24-hour "HH:mm" one.
        return DefaultContext.getGlobalContext().getPreferencesNode().getEnumTimeModeNode().getValue() == EnumTimeMode.H_12 ? EnglishHourFormat : FrenchHourFormat;
    }

    private static EnumUnit getUnitSettings() {
        // Distance unit preference, read on every call, so display units follow the current
        // setting.
        return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
    }

    /**
     * Only the unit label is chosen here. Millimetre axes display as inch when the preference is
     * inch and as millimetre otherwise; degree axes always stay in degrees. Other units throw
     * UnsupportedOperationException, and a null unit throws NullPointerException from the enum
     * switch.
     */
    private static String getDisplayedUnit(final EnumUnit unit) {

        final EnumUnit unitSettings = ImpactModelPreviewBuilder.getUnitSettings();
        final EnumUnit displayedUnit;

        switch (unit) {
            case MILIMETER:
                if(unitSettings == EnumUnit.INCH) {
                    displayedUnit = EnumUnit.INCH;
                } else {
                    displayedUnit = EnumUnit.MILIMETER;
                }
                break;
            case DEGREE: {
                displayedUnit = EnumUnit.DEGREE;
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }

        return CVUnitStringUtilities.createLocalizedUnit(displayedUnit).getValue();
    }

    /**
     * A specimen that is not a PieceParametrique is treated as having no geometry. Assumes the
     * settings, motion and trajectory are present. Otherwise a dereference fails.
     */
    public static Converter<Double, Double> getDistanceConverter(final EnumUnit unit, final Impact modelImpact, final int axisIndex) {
        // Supplies the geometry and the trajectory orientation so the overload below can spot the
        // nozzle axis that needs a linear converter.
        final Piece piece = modelImpact.getPrepVerif().getPiece();
        return getDistanceConverter(unit,
                (piece instanceof PieceParametrique) ? ((PieceParametrique) piece).getGeometrie() : null,
                modelImpact.getReglage().getMotion().getTrajectory().getOrientation(),
                axisIndex);
    }

    /**
     * Starts from the identity converter and replaces it by unit. A millimetre axis gets
     * mm-to-inch under the inch preference. Degrees use a radial converter on the outer or
     * revolution radius for external cylinders and revolution CAD, whatever the preference. Inch
     * axes always get mm-to-inch. NONE and SECONDS stay identity; any other unit throws.
     */
    public static Converter<Double, Double> getDistanceConverter(final EnumUnit unit, final Geometrie geometrie, final EnumOrientation orientation, final int axisIndex) {
        Converter<Double, Double> converter = NoneDoubleConverter.get();
        final EnumUnit unitSettings = ImpactModelPreviewBuilder.getUnitSettings();

        switch (unit) {
            case MILIMETER:
                if(unitSettings == EnumUnit.INCH) {
                    converter = MmInchConverter.get();
                }

                if(geometrie instanceof Nozzle) {
                    Nozzle nozzle = (Nozzle) geometrie;

                    if(nozzle.getControlType() == EnumControlType.SECOND) {
                        // The linear converter applies only to the axis that follows the second
                        // cylinder. Axis 0 qualifies with ALONG and axis 1 with ACROSS, so axis 0
                        // with ACROSS keeps the plain converter.
                        if(((axisIndex == 0) && (orientation == EnumOrientation.ALONG)) || ((axisIndex == 1) && (orientation == EnumOrientation.ACROSS))) {

                            if(unitSettings == EnumUnit.INCH) {
                                // Under the inch preference the inch variant is used, so the
                                // nozzle axis matches the inch label given by getDisplayedUnit.
                                converter = new InchLinearConverter(nozzle.getSecondCylinder().getRayonExterne());
                            } else {
                                converter = new LinearConverter(nozzle.getSecondCylinder().getRayonExterne());
                            }
                        }
                    }
                }
                
                break;
            case DEGREE:
                if(geometrie instanceof CylindreExterne) {
                    converter = new RadialConverter(((CylindreExterne) geometrie).getRayonExterne());
                } else if(geometrie instanceof Cao2D5Cyl) {
                    converter = new RadialConverter(((Cao2D5Cyl) geometrie).getRayonRevol());
                }

                break;
            case INCH:
                converter = MmInchConverter.get();

                if(geometrie instanceof Nozzle) {
                    Nozzle nozzle = (Nozzle) geometrie;

                    if(nozzle.getControlType() == EnumControlType.SECOND) {
                        if(((axisIndex == 0) && (orientation == EnumOrientation.ALONG)) || ((axisIndex == 1) && (orientation == EnumOrientation.ACROSS))) {
                            // Unlike the millimetre case, the inch variant is chosen here
                            // regardless of the unit preference.
                            converter = new InchLinearConverter(nozzle.getSecondCylinder().getRayonExterne());
                        }
                    }
                }

                break;
            case NONE:
            case SECONDS:
                converter = NoneDoubleConverter.get();
                break;
            default: {
                throw new UnsupportedOperationException();
            }           
        }

        return converter;
    }

    /**
     * Null-tolerant: a null name gives null, which the retrieve methods then treat as absent and
     * omit from their lists.
     */
    private static String decorateName(final String name) {
        String decoratedName = null;

        if(name != null) {
            decoratedName = AInfoTool.HTMLInfoBuilder.getNameTextFormatted(name);
        }

        return decoratedName;
    }

    /**
     * Null-tolerant like decorateName: a null message yields null instead of calling the HTML
     * formatter.
     */
    private static String decorateWarningMessage(final String warningMessage) {
        String decoratedwarningMessage = null;

        if(warningMessage != null) {
            decoratedwarningMessage = AInfoTool.HTMLInfoBuilder.getWarningMessageFormatted(warningMessage);
        }
        return decoratedwarningMessage;
    }
}
