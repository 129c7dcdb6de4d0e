/*
 * Builds an HTML summary of the first grid verification measure: a verdict row labelled "Zone 1",
 * then details that depend on the verdict. listen registers the nodes the summary reads: the
 * tolerance, the first measure's row list and its size, each row's amplitude list, and the SDH
 * count. createBodyResume wraps the buffer in an HTMLInfoBuilder and hands it to
 * createInfoParameters. That method classifies the measure against the tolerance through
 * GridVerificationTools and writes one table for the verdict.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureNode;
import fr.pelnenia.impact.core.node.model.GridVerificationMeasureRowNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.GridVerification;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;
import fr.pelnenia.impact.util.GridVerificationTools;

import java.text.DecimalFormat;

import javax.swing.JComponent;

public class InfoGridVerificationMeasure extends AInfoTool<GridVerificationNode, GridVerification> {

    /**
     * Shared by the variation and tolerance values, this format gives at most two decimals and no
     * trailing zeros: 0.8 prints "0.8", 3.256 prints "3.26" and 2.0 prints "2".
     */
    private final DecimalFormat format = new DecimalFormat("#.##");

    // initialisation du bundle pour les traductions
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

    /**
     * Constructeur de la classe InfoGridVerificationMeasure
     * 
     * @param activity
     * @param node
     * @param owner
     */
    public InfoGridVerificationMeasure(IActivity activity, GridVerificationNode node, JComponent owner) {
        super(activity, node, owner);
    }

    @Override
    protected void listen() {
        final GridVerificationNode gridVerificationNode = getModel();

        add(gridVerificationNode.getToleranceNode());

        // The measure at index 0 is the same one that createInfoParameters reads, so the
        // registered nodes match what is displayed.
        final GridVerificationMeasureNode gridVerificationMeasureNode = (GridVerificationMeasureNode) gridVerificationNode
                .getGridVerificationMeasureListNode().getNodeAt(GridVerificationMeasure.class, 0);

        add(gridVerificationMeasureNode.getRowsListNode());
        add(gridVerificationMeasureNode.getRowsListNode().getSizeNode());

        // The bound comes from the application's peak count property, not from the row list size.
        // With a count of 3, the amplitude lists of rows 0, 1 and 2 are fetched through getNodeAt.
        for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfPeakMaxEchodyn(); i++) {
            final GridVerificationMeasureRowNode rowNode = (GridVerificationMeasureRowNode) gridVerificationMeasureNode
                    .getRowsListNode().getNodeAt(GridVerificationMeasureRow.class, i);
            add(rowNode.getAmplitudeListNode());
        }

        add(gridVerificationMeasureNode.getNbSDHNode());

    }

    /**
     * Only the first measure of the verification is reported. Every verdict writes the completed
     * or not-completed message against "Zone 1" first; only VALID shows the SDH count and uses the
     * completed message.
     */
    private void createInfoParameters(GridVerification gridVerification, HTMLInfoBuilder builder) {
        // Returning before startTable leaves the body empty, with no table opened.
        if (gridVerification.getMeasures().size() == 0) {
            return;
        }

        final GridVerificationMeasure gridVerificationMeasure = gridVerification.getMeasures().get(0);
        // The verdict returned for this measure and tolerance selects exactly one case below.
        final GridVerificationMeasureNode.GridVerificationMeasureResult result = GridVerificationTools.checkAmplitudeMeasure(gridVerificationMeasure,
                gridVerification.getTolerance());
        // Read up front but shown only in the VALID case.
        final int nbSDH = gridVerificationMeasure.getNbSDH();
        builder.startTable(true);
        switch (result) {
            case VALID:
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_COMPLETED),
                        "Zone 1");
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_NB_SDH),
                        "" + nbSDH);
                // The max variation is shown in dB next to the tolerance, both in "#.##" format,
                // for example "0.8 dB" beside "(&lt; 1".
                builder.addFullRowWithCalibration(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_MAX_VARIATION),
                        format.format(GridVerificationTools.getMaxVariation(gridVerificationMeasure)) + " dB ", true,
                        "(&lt; " + format.format(gridVerification.getTolerance()) + resourceBundle.getString(
                                LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.LBL_VARIATION_SMALLER_TOLERANCE));
                break;
            // A failure row with a message and no value column, unlike the plain rows with an
            // empty value in the next two cases.
            case NOT_SAME_NUMBER_SDH:
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED),
                        "Zone 1");
                builder.addFullRowFail(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_SAME));
                break;
            case SATURATED_MEASURE:
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED),
                        "Zone 1");
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_SATURATED_MEASURE),
                        "");
                break;
            case SDH_NON_DETECTED:
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED),
                        "Zone 1");
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_SDH_NON_DETECTED),
                        "");
                break;
            // Unlike the VALID case, this one shows no SDH count, only the variation that exceeded
            // the tolerance.
            case GREATER_THAN_TOLERANCE:
                builder.addFullRow(resourceBundle.getString(
                        LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NOT_COMPLETED),
                        "Zone 1");
                // Shows the exceeding variation next to the tolerance, for example "3.25 dB" and "
                // (&gt;2 dB tolerance)"; the entities are escaped because the text goes into HTML.
                builder.addFullRowWithFail(
                        "" + resourceBundle.getString(
                                LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.GridVerificationMeasure.MSG_NON_VALID),
                        format.format(GridVerificationTools.getMaxVariation(gridVerificationMeasure)) + " dB ",
                        " (&gt;" + format.format(gridVerification.getTolerance()) + " dB tolerance)");
                break;
        }
        // Reached for every verdict, closing the table started before the switch.
        builder.finishTable();
    }

    @Override
    protected void createBodyResume(StringBuffer sb, GridVerification gridVerification, int panelWidth) {
        final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, panelWidth);

        createInfoParameters(gridVerification, builder);
    }
}
