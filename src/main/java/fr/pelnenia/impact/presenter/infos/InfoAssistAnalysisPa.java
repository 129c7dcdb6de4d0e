/*
 * Builds an HTML summary of an assist-analysis settings object for display under a Swing
 * component. createBodyResume writes a title row, then one row per scalar setting. Each of those
 * values is formatted by a unit-specific formatter and followed by a localized unit label. Next
 * come the classification lists of each selected zone, and the included-geometry flag is last.
 * listen registers only the model node, so changes to that node are what this summary reacts to.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MilimeterUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.measurements.table.CaptureTableUnitFormatterBuilder;
import fr.pelnenia.impact.uimodel.AssistAnalysisPa;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;

import java.util.List;

import javax.swing.JComponent;

/**
 * UI helper: builds HTML details for assist-analysis PA model nodes.
 */
public class InfoAssistAnalysisPa extends AInfoTool<AssistAnalysisPaNode, AssistAnalysisPa> {

    /**
     * Resolved once when the class is initialized and shared by every instance, so all summaries
     * use the bundle current at that moment.
     */
    private final static IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    public InfoAssistAnalysisPa(IActivity activity, AssistAnalysisPaNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, AssistAnalysisPa pojo, int maxLength) {

        // The three formatters are built on each call, one per unit. The millimetre formatter is
        // reused for the thickness and the three filter sizes. The unit label is never produced by
        // the formatter and is appended separately from the bundle.
        final IUnitFormatter ampFormatterMm = CaptureTableUnitFormatterBuilder.build(MilimeterUnit.get());
        final IUnitFormatter ampFormatterUs = CaptureTableUnitFormatterBuilder.build(MicrosecondUnit.get());
        final IUnitFormatter ampFormatterDB = CaptureTableUnitFormatterBuilder.build(DecibelUnit.get());

        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);


        builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_INFORMATION));

        // The chamfer flag is shown as a bare letter: "V" when true, "X" otherwise, without
        // localization.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_CHANFER),
                pojo.isChanferV() ? "V" : "X");


        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_LOAD_AA_SETTINGS_THICKNESS),
                ampFormatterMm.format(pojo.getThickness()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.MILIMETER)));


        // The detection threshold, characterization threshold and tempo all come from the
        // segmentation consign, which must be non-null when this runs.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_DETECTION_THRESHOLD),
                ampFormatterDB.format(pojo.getSegmentationConsign().getDetectionThreshold()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.DECIBEL)));


        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEGMENTATION_CHARACTERIZATION_THRESHOLD),
                ampFormatterDB.format(pojo.getSegmentationConsign().getCharacterizationThreshold()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.DECIBEL)));


        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_SEG_ADV_GATHERING2D_Tempo),
                ampFormatterUs.format(pojo.getSegmentationConsign().getTempo()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.MICROSECONDS)));


        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_WIDTH_AREA),
                ampFormatterMm.format(pojo.getFilterWidthArea()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.MILIMETER)));

        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_LENGTH),
                ampFormatterMm.format(pojo.getFilterLength()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.MILIMETER)));


        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_FILTERING_AXIAL),
                ampFormatterMm.format(pojo.getFilterAxial()) + " " + resourceBundle.getString(CVLangUtils.getBundleKey(EnumUnit.MILIMETER)));

        // All three zone lists are converted up front, even for zones that are not selected and
        // will not be shown.
        List<CaptureTypeClassification> listOuter = CaptureAssistClassificationUtil.transformList(pojo.getAlgosOuter());
        List<CaptureTypeClassification> listEmbedded = CaptureAssistClassificationUtil.transformList(pojo.getAlgosEmbedded());
        List<CaptureTypeClassification> listInner = CaptureAssistClassificationUtil.transformList(pojo.getAlgosInner());
        // A zone is printed only when it is selected and its list is non-empty. The first entry
        // shares a row with the zone label and later entries get an empty label so they stack
        // under it. For example, three outer entries give one labelled row followed by two
        // unlabelled rows.
        if (pojo.isSelectOuter() && !listOuter.isEmpty()) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_OUTERWALL),
                    listOuter.get(0).toString());
            for (int i = 1; i < listOuter.size(); i++) {
                CaptureTypeClassification cl = listOuter.get(i);
                builder.addFullRow("", cl.toString());
            }

        }

        if (pojo.isSelectEmbedded() && !listEmbedded.isEmpty()) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_EMBEDDED),
                    listEmbedded.get(0).toString());
            for (int i = 1; i < listEmbedded.size(); i++) {
                CaptureTypeClassification cl = listEmbedded.get(i);
                builder.addFullRow("", cl.toString());
            }
        }

        if (pojo.isSelectInner() && !listInner.isEmpty()) {
            builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_AA_CHARA_INNERWALL),
                    listInner.get(0).toString());
            for (int i = 1; i < listInner.size(); i++) {
                CaptureTypeClassification cl = listInner.get(i);
                builder.addFullRow("", cl.toString());
            }

        }

        // The flag is written as the raw "true" or "false" from String.valueOf, not as a localized
        // label.
        builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Segmentation.LBL_CHARACTERIZATION_GEOMETRIES), String.valueOf(pojo.isIncludedGeometry()));


        // The last row is closed before the table is finished, and this order is kept for the
        // builder.
        builder.addEndRow();

        builder.finishTable();
    }


}
