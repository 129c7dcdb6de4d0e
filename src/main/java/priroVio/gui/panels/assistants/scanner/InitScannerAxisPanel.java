/*
 * Holds the three components of one axis row: an axis label, a unit label and a double input
 * field. Each is created lazily on its first getter call and then reused. The panel does not lay
 * them out itself; AInitScannerAxisPopup adds them directly to its own grid.
 */
package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class InitScannerAxisPanel extends CVPanel {


    private LabelMultiValue<EnumAxisName> lblStart;

    private LabelMultiValue<EnumUnit> lblUnit;
    private CVNumberTextField<Double> ftfStart;

    public LabelMultiValue<EnumAxisName> getLblStart() {
        if (lblStart == null) {
            // Right-aligned; each axis value combines the short axis name and the axis position
            // text with SPA.CE between them, through _SPlus.
            lblStart = createLabelMulti(EnumAxisName.class, IGui.EAlignment.RIGHT);
            for (EnumAxisName axisName : EnumAxisName.values()) {
                lblStart.addValue(axisName, new _SPlus(new ILocalizedString[]{createLS(CVLangUtils.getBundleKeyAxisNameShort(axisName)), SPA.CE, createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerPositionCalibration.AXIS_POSITION)}));
            }
        }
        return lblStart;
    }


    public LabelMultiValue<EnumUnit> getLblUnit() {
        if (lblUnit == null) {
            // Offers millimeter, degree and inch units.
            lblUnit = new UnitLabel(EnumUnit.MILIMETER, EnumUnit.DEGREE, EnumUnit.INCH);
        }
        return lblUnit;
    }

    public CVNumberTextField<Double> getFtfStart() {
        if (ftfStart == null) {
            // Built by the inherited factory as a central double field.
            ftfStart = factory.createCentralDoubleField();
        }
        return ftfStart;
    }
}
