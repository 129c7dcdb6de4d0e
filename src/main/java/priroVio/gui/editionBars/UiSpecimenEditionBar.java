/*
 * Builds the specimen edition bar: a thickness field and a velocity field, each a labelled number
 * field with a unit label, placed left to right in one panel. The constructor builds the whole
 * component tree at once through lazily created getters. Each panel is therefore made once, and
 * later getter calls return that same instance. Callers read values and set units through the
 * public accessors, since this class gives neither field a unit.
 */
package priroVio.gui.editionBars;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

public class UiSpecimenEditionBar extends ACVEditionBar {

    // Fields
    private UnitDoubleFieldPanel thicknessParameter;
    private UnitDoubleFieldPanel velocityParameter;
    private CVMatrixPanel bottomCenterPanel;

    public UiSpecimenEditionBar() {
        initIHM();
    }

    /**
     * The OK button is shown and the back button hidden. The bottom panel goes in the WEST slot,
     * so BorderLayout gives it its preferred width and keeps it against the left edge instead of
     * stretching it.
     */
    private void initIHM() {
        getOkButton().setVisible(true);
        getBtnBack().setVisible(false);
        getContentsPanel().setLayout(new BorderLayout());
        getContentsPanel().add(getBottomCenterPanel(), BorderLayout.WEST);
    }

    /**
     * Built on first call only. Adding the thickness panel before the velocity panel fixes their
     * left-to-right order, because the FlowLayout has no gaps.
     */
    private CVMatrixPanel getBottomCenterPanel() {
        if (bottomCenterPanel == null) {
            bottomCenterPanel = new CVMatrixPanel();
            bottomCenterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
            bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            bottomCenterPanel.add(getThicknessParameter());
            bottomCenterPanel.add(getVelocityParameter());
        }
        return bottomCenterPanel;
    }

    public UnitDoubleFieldPanel getThicknessParameter() {
        if (thicknessParameter == null) {
            // ftfW and buttonHeight are inherited sizes, so both fields get the same field width
            // and row height.
            thicknessParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Plate.LBL_THICKNESS), true, ftfW, buttonHeight);
        }
        return thicknessParameter;
    }

    /**
     * These accessors delegate on each call and cache nothing. Calling one first still builds the
     * whole panel through the lazy getter.
     */
    public CVNumberTextField<Double> getFtfThickness() {
        return getThicknessParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getLblUnitThickness() {
        return getThicknessParameter().getLblUnit();
    }

    public UnitDoubleFieldPanel getVelocityParameter() {
        if (velocityParameter == null) {
            velocityParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY), true, ftfW, buttonHeight);
        }
        return velocityParameter;
    }

    public CVNumberTextField<Double> getFtfVelocity() {
        return getVelocityParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getLblUnitVelocity() {
        return getVelocityParameter().getLblUnit();
    }

    public ACVLabel getLblVelocity() {
        return getVelocityParameter().getLblField();
    }

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Specimen;
    }
}
