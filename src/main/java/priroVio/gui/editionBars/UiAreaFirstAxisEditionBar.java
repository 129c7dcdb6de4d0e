/*
 * Builds the first-axis panel of the scan-area bar. It has two rows of start, end and step numeric
 * fields with unit labels, one row for time and one for encoded values, stacked vertically at the
 * west. Each row and field panel is created on first access and reused, and the overridden getters
 * expose the fields to the base class. setTimePanelVisible and setEncodedPanelVisible only toggle
 * a row's visibility, so both rows stay built and keep their contents while hidden.
 */
package priroVio.gui.editionBars;

import priroVio.gui.groupComponents.UnitDoubleFieldPanel;
import priroVio.gui.labels.LabelMultiValue;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Box;

/**
 * First axis panel to configure the scan area
 */
public class UiAreaFirstAxisEditionBar extends UiAreaFirstAxisBase {
    /**
     * Row holding the time start, end and step panels; setTimePanelVisible shows or hides it.
     */
    private CVMatrixPanel timeParameterBox;
    private UnitDoubleFieldPanel timeStartParameter;
    private UnitDoubleFieldPanel timeEndParameter;
    private UnitDoubleFieldPanel timeStepParameter;

    /**
     * Row holding the encoded start, end and step panels; setEncodedPanelVisible shows or hides
     * it.
     */
    private CVMatrixPanel encodedParameterBox;
    private UnitDoubleFieldPanel encodedStartParameter;
    private UnitDoubleFieldPanel encodedEndParameter;
    private UnitDoubleFieldPanel encodedStepParameter;

    public UiAreaFirstAxisEditionBar() {
        initIHM();
    }

    private void initIHM() {
        setLayout(new BorderLayout());
        // The vertical box puts time above encoded. When one row is hidden, the Box layout gives
        // it no space, so the other row moves to the top.
        Box vBox = Box.createVerticalBox();

        vBox.add(getTimeParameterBox());

        vBox.add(getEncodedParameterBox());

        // Using WEST keeps the stacked rows at their preferred width against the left edge.
        add(vBox, BorderLayout.WEST);

    }

    /**
     * Hiding does not clear anything; values in the time row are still there when it is shown
     * again.
     */
    @Override
    public void setTimePanelVisible(boolean isTime) {
        getTimeParameterBox().setVisible(isTime);
    }

    @Override
    public void setEncodedPanelVisible(boolean isEncoded) {
        getEncodedParameterBox().setVisible(isEncoded);
    }

    public CVMatrixPanel getEncodedParameterBox() {
        if (encodedParameterBox == null) {
            encodedParameterBox = new CVMatrixPanel();
            // Zero gaps place the three field panels edge to edge, aligned left.
            encodedParameterBox.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            encodedParameterBox.add(getEncodedStartParameter());
            encodedParameterBox.add(getEncodedEndParameter());
            encodedParameterBox.add(getEncodedStepParameter());
        }
        return encodedParameterBox;
    }

    private UnitDoubleFieldPanel getEncodedStartParameter() {
        if (encodedStartParameter == null) {
            // Uses the trajectory start label key. The time row's start panel uses the same key,
            // so both rows show the same label. All six field panels pass the same trailing true
            // argument.
            encodedStartParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), true);
        }
        return encodedStartParameter;
    }

    /**
     * Builds the start panel if it does not exist yet; later calls return the same field instance.
     */
    @Override
    public CVNumberTextField<Double> getEncodedStartField() {
        return getEncodedStartParameter().getMainComponent();
    }

    /**
     * Gives access to the unit label next to the start field so the unit it shows can be changed.
     */
    public LabelMultiValue<EnumUnit> getEncodedStartUnitLabel() {
        return getEncodedStartParameter().getLblUnit();
    }

    private UnitDoubleFieldPanel getEncodedEndParameter() {
        if (encodedEndParameter == null) {
            encodedEndParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), true);
        }
        return encodedEndParameter;
    }


    @Override
    public CVNumberTextField<Double> getEncodedEndField() {
        return getEncodedEndParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getEncodedEndUnitLabel() {
        return getEncodedEndParameter().getLblUnit();
    }

    private UnitDoubleFieldPanel getEncodedStepParameter() {
        if (encodedStepParameter == null) {
            encodedStepParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), true);
        }
        return encodedStepParameter;
    }

    @Override
    public CVNumberTextField<Double> getEncodedStepField() {
        return getEncodedStepParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getEncodedStepUnitLabel() {
        return getEncodedStepParameter().getLblUnit();
    }

    /**
     * The constructor builds this row through initIHM, so every call after construction returns
     * the same panel.
     */
    public CVMatrixPanel getTimeParameterBox() {

        if (timeParameterBox == null) {
            timeParameterBox = new CVMatrixPanel();
            timeParameterBox.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            timeParameterBox.add(getTimeStartParameter());
            timeParameterBox.add(getTimeEndParameter());
            timeParameterBox.add(getTimeStepParameter());
        }
        return timeParameterBox;

    }

    /**
     * A separate instance from encodedStartParameter even though both carry the same label; each
     * row owns its own fields.
     */
    private UnitDoubleFieldPanel getTimeStartParameter() {
        if (timeStartParameter == null) {
            timeStartParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START), true);
        }
        return timeStartParameter;
    }

    @Override
    public CVNumberTextField<Double> getTimeStartField() {
        return getTimeStartParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getTimeStartUnitLabel() {
        return getTimeStartParameter().getLblUnit();
    }


    private UnitDoubleFieldPanel getTimeEndParameter() {
        if (timeEndParameter == null) {
            timeEndParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END), true);
        }
        return timeEndParameter;
    }

    @Override
    public CVNumberTextField<Double> getTimeEndField() {
        return getTimeEndParameter().getMainComponent();
    }

    public LabelMultiValue<EnumUnit> getTimeEndUnitLabel() {
        return getTimeEndParameter().getLblUnit();
    }

    private UnitDoubleFieldPanel getTimeStepParameter() {
        if (timeStepParameter == null) {
            timeStepParameter = createUnitDoubleFieldPanel(createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP), true);
        }
        return timeStepParameter;
    }

    /**
     * This field is separate from the encoded step field; nothing here copies a value from one to
     * the other.
     */
    @Override
    public CVNumberTextField<Double> getTimeStepField() {
        return getTimeStepParameter().getMainComponent();
    }

    /**
     * Unit label of the time step panel, built together with that panel on first access.
     */
    public LabelMultiValue<EnumUnit> getTimeStepUnitLabel() {
        return getTimeStepParameter().getLblUnit();
    }

}
