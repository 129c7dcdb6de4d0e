/*
 * Builds the HTML tooltip body for a Codeur and registers the nodes whose changes concern it.
 * listen registers the coder node, its name node, one axis node per index up to the hardware
 * scanner maximum with its input and resolution children, and the part geometry node.
 * createBodyResume chooses a layout from the runtime type of the value: a fixed scanner text for
 * CodeurTemps, a single scan-axis table plus an increment-button note for RollScanCoder, or one
 * table per non-null axis for CodeurMeca. Labels come from a shared resource bundle and numbers
 * from a shared formatter, both set once when the class loads.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PropertyTypes;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

public class InfoCodeur extends AInfoTool<CodeurNode, Codeur> {

    /** multi-langue. */
    private static IResourceBundle resourceBundle;

    /** Le formatter pour formatter les nombres. */
    private static DecimalFormat formatter;

    static {
        resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();
        // The "0.##" pattern prints at most two decimals and drops trailing zeros, with the
        // locale's decimal separator: 3.0 gives "3" and 2.5 gives "2.5".
        formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##");
    }

    /**
     * The (IActivity, CodeurNode, JComponent) parameter list is the form InfoFactory.createInfo
     * looks up by reflection, and createInfo calls listen after construction, so the constructor
     * does not call it.
     */
    InfoCodeur(final IActivity activity, final CodeurNode model, final JComponent componentOwner) {
        super(activity, model, componentOwner);
    }

    @Override
    protected void listen() {
        add(this.getModel());
        add(this.getModel().getIdNomNode());
        // The loop runs to the hardware maximum count, not to the coder's own axis list, so
        // getAxeNode must return a node for every index from 0 to that count minus one.
        for (int i = 0; i < HardwarePropertiesManager.getCountOfScannerMax(); ++i) {
            add(this.getModel().getAxeNode(i));
            add(this.getModel().getAxeNode(i).getInputNode());
            add(this.getModel().getAxeNode(i).getResolutionNode());
            add(this.getModel().getAxeNode(i).getResolutionCalibratedNode());
        }
        // La géométrie de la pièce est aussi écoutée
        add(this.getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode());
    }

    /**
     * A null source adds no text, so the tooltip body stays empty.
     */
    @Override
    protected void createBodyResumeForNullSource(final StringBuffer sb, final int maxLineLength) {
        // Rien à afficher

    }

    @Override
    protected void createBodyResume(final StringBuffer sb, final Codeur source, final int maxLineLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLineLength);
        // RollScanCoder is tested before CodeurMeca because buildRollScanInfo casts it to
        // CodeurMeca; tested later, it would take the generic multi-axis branch. A Codeur of none
        // of the three types adds nothing.
        if (source instanceof CodeurTemps) {
            String scanner = resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.LBL_SCANNER);
            builder.addPIVText(scanner);
            builder.startTable(true);
            // CodeurTemps has no axes to describe, so its table holds a single row with the
            // scanner label and a fixed localized info text.
            builder.addFullRow(scanner, resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.SCANNER_INFO));
            builder.finishTable();
        } else if (source instanceof RollScanCoder) {
            buildRollScanInfo(builder, source);
        } else if (source instanceof CodeurMeca) {
            // les composants meca
            builder.addPIVText(source.getIdNom());
            List<AxeCodeur> axes = ((CodeurMeca) source).getAxe();
            for (int i = 0; i < axes.size(); ++i) {
                AxeCodeur axe = axes.get(i);
                // Null entries are skipped, but i still advances, so each later axis keeps the
                // name that belongs to its position.
                if (axe != null) {
                    // The axis name depends on both the coder's mechanical type and the position
                    // i, so the same index can carry different names for different coder types.
                    String inputName = resourceBundle
                            .getString(CVLangUtils.getBundleKeyAxisName(AxisNameTools.getScannerAxisName(PropertyTypes.getCoderMecaType((CodeurMeca) source), i)));
                    builder.startTable(true);
                    builder.addFullRow(inputName + " " + resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT),
                            resourceBundle.getString(CVLangUtils.getBundleKeyScannerInputValue(axe.getInput())));
                    // The resolution goes through PointPerInchConverter before formatting. Its
                    // unit is the axis type's unit, or millimetres when the axis has no type,
                    // converted by the resolution converter and then localized. The calibrated
                    // flag is passed together with the calibrated suffix label.
                    builder.addFullRowWithCalibration(inputName + " "
                            + resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION),
                            formatter.format(PointPerInchConverter.get().convertForward(axe.getResolution())) + " " + CVUnitStringUtilities
                                    .createLocalizedUnit(
                                            ImpactConverterFactory.get().getResolutionConverter().convertForward(axe.getType() == null ? EnumUnit.MILIMETER : axe
                                                    .getType().getUnit()))
                                    .getValue(),
                            axe.isResolutionCalibrated(), "  " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
                    builder.finishTable();
                }
            }

        }
    }

    /**
     * Construire l'affichage simplifié pour un scanner de type RollScan. Ajout d'information sur l'incrément du bouton.
     */
    private void buildRollScanInfo(final HTMLInfoBuilder builder, final Codeur source) {
        // les composants meca
        builder.addPIVText(source.getIdNom());
        // Only the first axis is shown, always under the scan-axis name. get(0) throws on an empty
        // list, and the cast requires the source to be a CodeurMeca.
        List<AxeCodeur> axes = ((CodeurMeca) source).getAxe();
        AxeCodeur axe = axes.get(0);
        if (axe != null) {
            String inputName = resourceBundle.getString(CVLangUtils.getBundleKeyAxisName(EnumAxisName.SCAN_AXIS));
            builder.startTable(true);
            builder.addFullRow(inputName + " " + resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT),
                    resourceBundle.getString(CVLangUtils.getBundleKeyScannerInputValue(axe.getInput())));
            builder.addFullRowWithCalibration(
                    inputName + " " + resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.RESOLUTION),
                    formatter.format(PointPerInchConverter.get().convertForward(axe.getResolution())) + " " + CVUnitStringUtilities
                            .createLocalizedUnit(
                                    ImpactConverterFactory.get().getResolutionConverter().convertForward(axe.getType() == null ? EnumUnit.MILIMETER : axe
                                            .getType().getUnit()))
                            .getValue(),
                    axe.isResolutionCalibrated(), " " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED));
            builder.finishTable();
        }
        // information incrément
        builder.addPIVIndentText(resourceBundle.getString(LocalizedResources.Specific.Equipment.Scanner.Interior.INCREMENT_BUTTON));
    }

}
