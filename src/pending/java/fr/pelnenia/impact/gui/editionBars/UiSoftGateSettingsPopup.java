/*
 * Soft gate settings popup built on UiCreationPorteBase. It lays out rows for type,
 * synchronization, floating gate, detection, phase and color, with cancel and validate buttons at
 * the bottom right. The floating row holds yes and no radio buttons, with no preselected, and an
 * icon button; a separate UiFloatingGatePopup is created on request. Whether floating can be
 * chosen is kept in floatingGateEnabled. setFloatingGateEnabled switches both radio buttons and
 * fires a PN_FLOATINGGATE_ENABLED property change. Nothing in this class opens the floating popup
 * or reads the chosen radio button.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.gui.calibration.portes.UiCreationPorteBase;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * UI associated to the soft gate settings popup.
 *
 */
public class UiSoftGateSettingsPopup extends UiCreationPorteBase
{

	private JLabel lblFloating;
	private JPanel pnlFloating;
	private JRadioButton rdbFloatingYes;
	private JRadioButton rdbFloatingNo;
	private ImpactButtonGroup bgFloating;
	private JShapedButton btnFloating;

	private UiFloatingGatePopup floatingGatePopup;

	/**
	 * Property name that listeners on this component receive when floatingGateEnabled changes.
	 */
	public static final String PN_FLOATINGGATE_ENABLED	= "floatingGateEnabled";
	/**
	 * Starts true, so a first call to setFloatingGateEnabled(true) changes nothing and fires no
	 * event.
	 */
	private boolean		floatingGateEnabled	= true;

	public UiSoftGateSettingsPopup()
	{
		super(true);
	}

	@Override
	public void initIHM()
	{
		super.initIHM();
		setPopupTitle(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_SETTINGS));
	}

	@Override
	protected void initComponents()
	{
		setFixedWidth(500);
		// Besides the fixed width of 500, this popup asks for a preferred height of 490 to make
		// room for the extra floating row.
		setPreferredSize(new Dimension(500, 490));
		int curRow = 1;

		getPanelCenter().addComponent(getLblType(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		// The type choice goes in as the single panel from getPnlType, across columns 2 to 4.
		getPanelCenter().addComponent(getPnlType(), 2, curRow, 3, 1, GridBagConstraints.WEST);
		curRow++;

		getPanelCenter().addComponent(getLblSynchronization(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbSynchronization(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblFloating(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		// The radio panel spans columns 2 and 3; the settings button sits alone in column 4,
		// right-aligned.
		getPanelCenter().addComponent(getPnlFloating(), 2, curRow, 2, 1, GridBagConstraints.WEST);
		getPanelCenter().addComponent(getBtnFloating(), 4, curRow, 1, 1, GridBagConstraints.EAST);
		curRow++;

		getPanelCenter().addComponent(getLblDetection(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbDetection(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblPhase(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbPhase(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);
		curRow++;

		getPanelCenter().addComponent(getLblColor(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		getPanelCenter().addComponent(getCbbCouleur(), 2, curRow, 3, 1, GridBagConstraints.WEST, 1);

		getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
		getButtonPanel().add(getBtnAnnuler());
		getButtonPanel().add(getBtnValider());

		getContentPanel().add(getPanelCenter(), BorderLayout.CENTER);
	}


	/**
	 * Keys that bgFloating uses to tell the yes and no radio buttons apart.
	 */
	public enum FloatingType
	{
		/**Floating gate activated*/
		Activated,
		/**Floating gate deactivated*/
		Deactivated
	}

	// ++++++++++++++++++++++++++++++++++++
	// Floating gate
	// ++++++++++++++++++++++++++++++++++++
	public JLabel getLblFloating()
	{
		if (lblFloating == null)
		{
			// resourceBundle is not declared in this class, so it comes from the base class
			// hierarchy.
			lblFloating = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL));
			lblFloating.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblFloating;
	}

	public JPanel getPnlFloating()
	{
		if (pnlFloating == null)
		{
			// The panel is non-opaque so the popup background shows behind the radio buttons,
			// which flow from the left.
			pnlFloating = UiPanelFactoryUtils.createNonOpaquePanel();
			pnlFloating.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlFloating.add(getRdbFloatingYes());
			pnlFloating.add(getRdbFloatingNo());
		}
		return pnlFloating;
	}

	public JRadioButton getRdbFloatingYes()
	{
		if (rdbFloatingYes == null)
		{
			rdbFloatingYes = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_YES));
		}
		return rdbFloatingYes;
	}

	public JRadioButton getRdbFloatingNo()
	{
		if (rdbFloatingNo == null)
		{
			rdbFloatingNo = UiButtonFactory.createRadioButton(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_RDB_NO));
			// Only the no button is preselected, so a fresh popup shows the floating gate as
			// deactivated.
			rdbFloatingNo.setSelected(true);
		}
		return rdbFloatingNo;
	}

	public ImpactButtonGroup getBgFloating()
	{
		if (bgFloating == null)
		{
			// The buttons are attached to their keys only when this getter first runs;
			// initComponents does not call it.
			bgFloating = UiFactory.createImpactButtonGroup();
			bgFloating.addButtonForKey(FloatingType.Activated, getRdbFloatingYes());
			bgFloating.addButtonForKey(FloatingType.Deactivated, getRdbFloatingNo());
		}
		return bgFloating;
	}

	/**
	 * Floating gate setting button creation.
	 * @return the created button.
	 */
	public JShapedButton getBtnFloating()
	{
		if (btnFloating == null)
		{
			// The icon is chosen by file name and passed to the button factory.
			btnFloating = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("newControl.png");
		}
		return btnFloating;
	}

	/**
	 * Safely gets the floating gate popup.
	 * @return The floating gate popup.
	 */
	public UiFloatingGatePopup getFloatingGatePopup()
	{
		if (floatingGatePopup == null)
		{
			// Created with plain new and cached; this getter does not call its initIHM.
			floatingGatePopup = new UiFloatingGatePopup();
		}
		return floatingGatePopup;
	}

	/**
	 * Sets the state of floating gate
	 * @param enabled the new state
	 */
	public void setFloatingGateEnabled(boolean enabled)
	{
		// The guard makes repeated calls with the same value do nothing. Example: if the state is
		// true, calling false disables both buttons, stores false and fires a change from true to
		// false; calling false again does nothing.
		if (floatingGateEnabled != enabled)
		{
			getRdbFloatingYes().setEnabled(enabled);
			getRdbFloatingNo().setEnabled(enabled);
			floatingGateEnabled = enabled;
			// Because the guard lets only a real change through, !enabled is the previous value.
			firePropertyChange(PN_FLOATINGGATE_ENABLED, !enabled, enabled);
		}
	}

	/**
	 * Gives the state of floating gate
	 * @return <code>true</code> if enabled, <code>false</code> otherwise
	 */
	public boolean isFloatingGateEnabled()
	{
		// Returns the stored flag only; it does not look at which radio button is selected.
		return floatingGateEnabled;
	}
}
