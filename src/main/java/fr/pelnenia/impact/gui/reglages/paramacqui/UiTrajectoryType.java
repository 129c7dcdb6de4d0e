/*
 * Lays out a two-row panel for choosing a trajectory type. The first row holds a bold heading, and
 * the second holds a small selectable button, a combo box of every EnumTypeTrajectory value and an
 * icon label side by side. Each component is built lazily by its getter, and the constructor's
 * call to initComponents builds them all, so the public getters return the same instances that are
 * on screen.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.bases.IGui;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.icon.IconResources;
import priroVio.gui.labels.ACVIconLabel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.FlexIconLabel;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectableButtons.ACVSelectableButton;

import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiTrajectoryType extends CVPanel {

  private ACVLabel trajectoryTypeLabel;
  private ACVSelectableButton trajectoryTypeAutoButton;
  private CVEnumComboBox<EnumTypeTrajectory> trajectoryTypeSelector;
  private ACVIconLabel trajectoryPatternLabel;

  /**
   * Constructor.
   */
  public UiTrajectoryType() {
    initComponents();
  }

  private void initComponents() {
    Insets inset = getCentralInsets();
    setDefaultInsets(inset);
    setBorder(new EmptyBorder(0, 0, 0, 0));
    int row = 0;
    getRow(row).addLeft(getTrajectoryTypeLabel());
    row++;
    // All three components are added to the left of row 1, so they line up one after another in
    // this order rather than being split into left and right columns.
    getRow(row).addLeft(getTrajectoryAutoButton());
    getRow(row).addLeft(getTrajectoryTypeSelector());
    getRow(row).addLeft(getTrajectoryPatternLabel());
  }

  private JLabel getTrajectoryTypeLabel() {
    if (trajectoryTypeLabel == null) {
      // The text is built directly as a LocalizedString over getBundle() rather than through
      // createLS.
      trajectoryTypeLabel = createLabelParameterBold(new LocalizedString(getBundle(),
          LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TYPE));
    }
    return trajectoryTypeLabel;
  }

  public ACVSelectableButton getTrajectoryAutoButton() {
    if (trajectoryTypeAutoButton == null) {
      trajectoryTypeAutoButton = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
    }
    return trajectoryTypeAutoButton;
  }

  public CVEnumComboBox<EnumTypeTrajectory> getTrajectoryTypeSelector() {
    if (trajectoryTypeSelector == null) {
      trajectoryTypeSelector = createEnumCombobox(EnumTypeTrajectory.class,
          getPanelCbbWidth());
    }
    return trajectoryTypeSelector;
  }

  public ACVIconLabel getTrajectoryPatternLabel() {
    if (trajectoryPatternLabel == null) {
      // The icon label starts with the Time trajectory-type icon, aligned left.
      trajectoryPatternLabel = new FlexIconLabel(IGui.EAlignment.LEFT, 0, 0, 
              IconResources.Configuration.Motion.TrajectoryType.Time);
    }
    return trajectoryPatternLabel;
  }
}
