/*
 * Builds a four-row settings panel for a second trajectory axis. The rows hold a bold axis-name
 * heading drawn in the index-axis colour, then a label paired with a combo box listing every
 * TrajectoryAxisInput value, then two two-state selectors whose own labels sit on the left of
 * their rows. The constructor calls initComponents, which triggers each lazy getter once, so every
 * component exists after construction. Later getter calls hand back those same instances for
 * callers to read or listen to. getDirectionField and getPatternGroup expose the button groups
 * inside the two selectors rather than new components.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class UiTrajectorySecondAxis extends CVPanel {

  private ACVLabel axisNameLabel;
  private ACVLabel axisInputLabel;

  private CVEnumComboBox<TrajectoryAxisInputNode.TrajectoryAxisInput> axisInputSelector;

  private CVBoolSelector<Boolean> axisDirectionField;
  private CVBoolSelector<Boolean> patternSelector;

  /**
   * Constructor.
   */
  public UiTrajectorySecondAxis() {
    initComponents();
  }

  private void initComponents() {
    Insets inset = getCentralInsets();
    setDefaultInsets(inset);
    setBorder(new EmptyBorder(1, 0, 0, 0));
    // Rows are filled in order from 0 to 3, and the row index is bumped only after each row is
    // complete, so a new row must be added between the increments to keep the others in place.
    int row = 0;
    getRow(row).addLeft(getAxisNameLabel());
    row++;
    getRow(row).addLeft(getAxisInputLabel());
    getRow(row).addRight(getAxisInputSelector());
    row++;
    // The selector carries its own label, which goes in the left column while the selector itself
    // fills the right column of the same row.
    getRow(row).addLeft(getDirectionSelector().getLbl());
    getRow(row).addRight(getDirectionSelector());
    row++;
    getRow(row).addLeft(getIncrementResetGroup().getLbl());
    getRow(row).addRight(getIncrementResetGroup());
  }

  public ACVLabel getAxisNameLabel() {
    if (axisNameLabel == null) {
      axisNameLabel = factory.createLabelParameterBold(createLS(LocalizedResources.General.Axis.Long.INDEX_AXIS));
      axisNameLabel.setTextColor(ImpactView2DTools.getIndexAxisColor());
    }
    return axisNameLabel;
  }

  public ACVLabel getAxisInputLabel() {
    if (axisInputLabel == null) {
      axisInputLabel = createLabelParameter(createLS(
          LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_INPUT));
    }
    return axisInputLabel;
  }

  public CVEnumComboBox<TrajectoryAxisInputNode.TrajectoryAxisInput> getAxisInputSelector() {
    if (axisInputSelector == null) {
      axisInputSelector = createEnumCombobox(TrajectoryAxisInputNode.TrajectoryAxisInput.class, getPanelCbbWidth());
    }
    return axisInputSelector;
  }

  public CVBoolSelector<Boolean> getDirectionSelector() {
    if (axisDirectionField == null) {
      // The selector switches between Boolean.FALSE and Boolean.TRUE, and its bold label comes
      // from the scanner inverted text.
      axisDirectionField = createCentralLeftSelector(createLabelParameterBold(
            createLS(LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED)),
              Boolean.FALSE, Boolean.TRUE);
    }
    return axisDirectionField;
  }

  public ICVButtonGroup<Boolean> getDirectionField() {
    return getDirectionSelector().getGroupButtons();
  }

  public CVBoolSelector<Boolean> getIncrementResetGroup() {
    if (patternSelector == null) {
      patternSelector = createCentralLeftSelector(createLabelParameterBold(
          createLS(LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.CHKBX_RESET)),
          Boolean.FALSE, Boolean.TRUE);
    }
    return patternSelector;
  }

  public ICVButtonGroup<Boolean> getPatternGroup() {
    return getIncrementResetGroup().getGroupButtons();
  }
}
