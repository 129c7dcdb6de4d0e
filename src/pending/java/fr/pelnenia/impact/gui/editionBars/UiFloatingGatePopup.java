/*
 * Builds a popup for entering a maximum and a minimum level, laid out as a title row and two rows
 * of label, editable numeric field and unit label, with an image beside them. The constructor
 * passes a localized title to the cancel/valid popup base. initIHM runs the base setup and then
 * initComponents, which places the components in a grid panel. Each component is created by its
 * getter on first call and kept in a field, so the layout and outside callers share the same
 * instances. This class never reads the entered values itself; callers reach the two fields
 * through the public getters.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * UI associated to the floating gate popup in porte creation in calibration settings.
 *
 */
public class UiFloatingGatePopup extends EmptyImpactPopupCancelValid
{
	/**
	 * Bundle used to resolve every label text in this popup, fetched once when the class loads.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Each component below stays null until its getter first runs; after that the getter always
	 * returns the same instance.
	 */
	private JLabel lblMaxLevel;
	private JLabel lblMaxUnit;
	private JLabel lblMinLevel;
	private JLabel lblMinUnit;
	private JLabel lblTitle;
	private NumberImpactTextField<Double> txtMaxLevel;
	private NumberImpactTextField<Double> txtMinLevel;

	private ImpactImagePanel imagePanel;

	public UiFloatingGatePopup()
	{
		// The title is resolved from the default bundle; the second argument goes to the base
		// constructor unchanged.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_FLOATING_POPUP_TITLE), -1);
	}

	@Override
	public void initIHM()
	{
		// The base setup runs first; initComponents then sets the content panel's border and
		// layout and fills it.
		super.initIHM();
		initComponents();
	}

	private void initComponents()
	{
		setFixedWidth(470);

		getContentPanel().setBorder(new EmptyBorder(12, 12, 12, 12));
		// One row of two equal cells: the form panel goes in the left cell and the image in the
		// right, in the order they are added below.
		getContentPanel().setLayout(new GridLayout(1, 2));

		// Columns 2 and 3, which each text field spans, get 20; every other entry is 0, and only
		// rows 1 to 3 are filled below.
		int[] columnWidths = new int[] {0, 0, 20, 20, 0, 0};
		int[] rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		ImpactMatrixPanel panelCenter = new ImpactMatrixPanel(columnWidths, rowHeights);

		// Rows start at 1, so row 0 of the grid stays empty above the title.
		int curRow = 1;
		// The title starts in column 0 and spans four columns, so it sits further left than the
		// field labels in column 1.
		panelCenter.addComponent(getLblPopupTitle(), 0, curRow, 4, 1, GridBagConstraints.WEST, 1);

		curRow++;
		// Each level row has the same shape: a right-aligned label in column 1, the field across
		// columns 2 and 3, and the unit in column 4.
		panelCenter.addComponent(getLblMaxLevel(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		panelCenter.addComponent(getTxtMaxLevel(), 2, curRow, 2, 1, GridBagConstraints.WEST, 1);
		panelCenter.addComponent(getMaxLevelUnit(), 4, curRow, 1, 1, GridBagConstraints.WEST);

		curRow++;
		panelCenter.addComponent(getLblMinLevel(), 1, curRow, 1, 1, GridBagConstraints.EAST);
		panelCenter.addComponent(getTxtMinLevel(), 2, curRow, 2, 1, GridBagConstraints.WEST, 1);
		panelCenter.addComponent(getMinLevelUnit(), 4, curRow, 1, 1, GridBagConstraints.WEST);

		// The form must be added before the image so it takes the left cell of the one-by-two
		// grid.
		getContentPanel().add(panelCenter);
		getContentPanel().add(getImagePanel());

	}

	/**
	 * Creates the image panel.
	 * @return The created image panel.
	 */
	public JPanel getImagePanel()
	{
		if (imagePanel == null)
		{
			// The image is looked up by file name through ResourceService.
			imagePanel = new ImpactImagePanel(ResourceService.getImageFor("FloatingGate.png"));
			// In Swing a null background makes the panel take its parent's color, which it then
			// paints because it is opaque.
			imagePanel.setBackground(null);
			imagePanel.setBorder(null);
			imagePanel.setOpaque(true);
		}
		return imagePanel;
	}

	/**
	 * Gets the maximum level/depth textfield.
	 * @return The created text field.
	 */
	public NumberImpactTextField<Double> getTxtMaxLevel()
	{
		if (txtMaxLevel == null)
		{
			txtMaxLevel = UiFactory.createDoubleTextField();
			txtMaxLevel.setHorizontalAlignment(SwingConstants.CENTER);
			txtMaxLevel.setEditable(true);
		}
		return txtMaxLevel;
	}

	/**
	 * Gets the minimum level/depth textfield.
	 * @return The created text field.
	 */
	public NumberImpactTextField<Double> getTxtMinLevel()
	{
		if (txtMinLevel == null)
		{
			txtMinLevel = UiFactory.createDoubleTextField();
			txtMinLevel.setHorizontalAlignment(SwingConstants.CENTER);
			txtMinLevel.setEditable(true);
		}
		return txtMinLevel;
	}

	/**
	 * Creates the label for the popup title
	 * @return The created label
	 */
	public JLabel getLblPopupTitle()
	{
		if (lblTitle == null)
		{
			lblTitle = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_TITLE));
			lblTitle.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblTitle;
	}

	/**
	 * Creates the Max level/Depth of the floating label.
	 * @return The created label.
	 */
	public JLabel getLblMaxLevel()
	{
		if (lblMaxLevel == null)
		{
			lblMaxLevel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_LEVEL));
			lblMaxLevel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMaxLevel;
	}

	/**
	 * Creates the Min level/Depth of the floating label.
	 * @return The created label.
	 */
	public JLabel getLblMinLevel()
	{
		if (lblMinLevel == null)
		{
			lblMinLevel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_LEVEL));
			lblMinLevel.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMinLevel;
	}

	/**
	 * Creates the unit of the Max level/depth label.
	 * @return The created label.
	 */
	public JLabel getMaxLevelUnit()
	{
		if (lblMaxUnit == null)
		{
			lblMaxUnit = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MAX_UNIT));
			lblMaxUnit.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMaxUnit;
	}

	/**
	 * Creates the unit of the Min level/depth label.
	 * @return The created label.
	 */
	public JLabel getMinLevelUnit()
	{
		if (lblMinUnit == null)
		{
			lblMinUnit = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.Gates.Interior.NewGate.FLOATING_LBL_MIN_UNIT));
			lblMinUnit.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblMinUnit;
	}
}
