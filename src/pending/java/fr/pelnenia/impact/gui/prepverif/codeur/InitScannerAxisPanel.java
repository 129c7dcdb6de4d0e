/*
 * Groups the three widgets of one axis row (a caption, a numeric start field and a unit label)
 * without being a component itself; a container such as AInitScannerAxisPopup places them. Each
 * widget is created on the first call to its getter and reused after that.
 */
package fr.pelnenia.impact.gui.prepverif.codeur;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;

public class InitScannerAxisPanel {

    /**
     * Bundle resolved once at class load and shared by all holders.
     */
    public static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    private ImpactLabelMulti<EnumAxisName> lblStart;
    private ImpactLabelMulti<EnumUnit> lblUnit;
    private NumberImpactTextField<Double> ftfStart;

    public InitScannerAxisPanel() {
        super();
    }
    public ImpactLabelMulti<EnumAxisName> getLblStart() {
        if (lblStart == null) {
            // One caption is registered for each EnumAxisName value, made of the short axis name,
            // a space, then the localized axis-position text.
            lblStart = UiLabelFactory.createLabelMulti(EnumAxisName.class);
            for (EnumAxisName axisName : EnumAxisName.values()) {
                lblStart.addValue(axisName,
                        new LocalizedStringConcat(
                        new ILocalizedString[]{
                            new LocalizedString(resourceBundle, LangUtils.getBundleKeyAxisNameShort(axisName)),
                            new LocalizedStringConstant(" "),
                            new LocalizedString(resourceBundle,
                            LocalizedResources.Specific.Equipment.Scanner.Interior.ScannerPositionCalibration.AXIS_POSITION)}));
            }
        }
        return lblStart;
    }

    public ImpactLabelMulti<EnumUnit> getLblUnit() {
        if (lblUnit == null) {
            // Only millimetre, degree and inch get a text here; this method registers none for any
            // other EnumUnit value.
            lblUnit = UiLabelFactory.createLabelMulti(EnumUnit.class);
            lblUnit.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
            lblUnit.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
            lblUnit.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
        }
        return lblUnit;
    }

    public NumberImpactTextField<Double> getFtfStart() {
        if (ftfStart == null) {
            // A plain double field with the factory defaults; no range, format or colours are set
            // here, unlike in ScannerPositionPanel.
            ftfStart = UiFactory.createDoubleTextField();
        }
        return ftfStart;
    }
}
