/*
 * Builds a bordered panel with a slider list of Zone2D zones on top and a ribbon of buttons below
 * it: compute and reset on the left, add-zone and delete on the right. Each component is created
 * lazily by its getter. initComponents calls every getter from the constructor, so later getter
 * calls return the same instances that were laid out, and callers attach their listeners through
 * them. The slider pane's front text is the localized "no zone" label, and updateI18n sets it
 * again when the language changes.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * <b>Description de la liste des zones déclarées dans l'étape d'inspection de la zone d'intérêt.</b>
 *
 */
public class UiCellListGridVerification extends JPanel implements I18nSupport
{
	private final int DEFAULT_TEXTFIELD_WIDTH = 55;
	private final int DEFAULT_TEXTFIELD_HEIGHT = 45;
	private JShapedButton btnDelete;
	private JShapedButton btnAddZone;
	private JSliderLayeredPane<JList<Zone2D>> cellPane;
	private JList<Zone2D> list;
	private UiGridVerificationListRenderer renderer;
	private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	private JShapedButton btnCompute;
	private JShapedButton btnResetPersistence;

	/**
	 * Constructor
	 */
	public UiCellListGridVerification()
	{
		initComponents();
	}

	/**
	 * The cast to JShapedButton, needed for setHauteur, relies on the factory returning that type;
	 * any other type would throw ClassCastException. The height of 48 matches the other ribbon
	 * buttons.
	 */
	public JButton getBtnAddZone()
	{
		if (this.btnAddZone == null)
		{
			this.btnAddZone = (JShapedButton) UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("plusButton.png");
			this.btnAddZone.setHauteur(48);
		}
		return this.btnAddZone;
	}

	public JButton getBtnDelete()
	{
		if (this.btnDelete == null)
		{
			this.btnDelete = (JShapedButton) UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			this.btnDelete.setHauteur(48);
		}
		return this.btnDelete;
	}
	
	/**
	 * A single renderer instance, shared with the list through getList.
	 */
	public UiGridVerificationListRenderer getRenderer()
	{
		if (this.renderer == null)
		{
			this.renderer = new UiGridVerificationListRenderer();
		}
		return this.renderer;
	}

	public JList<Zone2D> getList()
	{
		if (this.list == null)
		{
			// The list gets its renderer when it is first built, so every caller sees it already
			// configured.
			this.list = UiFactory.createSliderList();
			this.list.setLocation(0, 11);
			this.list.setCellRenderer(this.getRenderer());
		}
		return this.list;
	}

	public JSliderLayeredPane<JList<Zone2D>> getCellPane()
	{
		if (this.cellPane == null)
		{
			// Wraps the list built by getList, so getList and getCellPane refer to the same list.
			this.cellPane = UiFactory.createSliderPane();
			this.cellPane.setView(this.getList());
			this.cellPane.setBorder(null);
			this.cellPane.setFrontText(this.resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_NO_ZONE));
			this.cellPane.setOpaque(false);
		}
		return this.cellPane;
	}

	/**
	 * @return le bouton du calcul.
	 */
	public JButton getBtnCompute()
	{
		if (this.btnCompute == null)
		{
			// The label is a LocalizedString built on the default bundle, then the button is
			// pinned to 96 by 48 so the margin cannot widen it.
			this.btnCompute = (JShapedButton) UiButtonFactory.createImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_COMPUTE),
																			     true);
			this.btnCompute.setHauteur(48);
			this.btnCompute.setMargin(new Insets(0, 10, 0, 10));
			this.fixButtonSize(this.btnCompute);
		}
		return this.btnCompute;
	}
	
	/**
	 * @return le bouton RAZ
	 */
	public JShapedButton getBtnReset()
	{
		// Returned as JShapedButton, unlike the other getters, so callers get the concrete type
		// without casting.
		if (this.btnResetPersistence == null)
		{
			this.btnResetPersistence = (JShapedButton) UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RAZ.png");
			this.btnResetPersistence.setHauteur(48);
		}
		return this.btnResetPersistence;
	}
	
	/**
	 * Fixe la taille d'un button.
	 * @param b le button
	 */
	private void fixButtonSize(JButton b)
	{
		// Setting all four sizes pins the button, since layouts such as GridBagLayout read the
		// preferred and minimum sizes and could otherwise stretch or shrink it.
		Dimension d = new Dimension(96, 48);
		b.setMaximumSize(d);
		b.setSize(d);
		b.setMinimumSize(d);
		b.setPreferredSize(d);
	}

	// ===================================================== INITIALISATION ===================================================== //
	/**
	 * Initialisation des composants graphiques JAVA.
	 */
	private void initComponents()
	{
		this.setBorder(new LineBorder(UiColorFactory.BORDER_PANEL));
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Row 0, holding the list, has weight 1 and takes all extra height; row 1, holding the
		// ribbon, keeps its preferred height.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		this.setLayout(gridBagLayout);

		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		this.add(this.getCellPane(), gbc_scrollPane);

		JPanel panelBar = UiPanelFactoryUtils.createImpactGradientRibbon();
		// The ribbon is opaque and paints its own background; the two button panels inside it are
		// transparent so that background shows through them.
		panelBar.setOpaque(true);
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		this.add(panelBar, gbc_panel);

		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		// Column 0, holding the compute and reset panel, takes the extra width, which pushes the
		// east panel, placed at gridx 2, to the right edge.
		gbl_panel.columnWeights = new double[] { 1.0, 0.0 };
		gbl_panel.rowWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		panelBar.setLayout(gbl_panel);

		// ==== Panel West des boutons ==== //
		JPanel buttonBarPanel_West = UiPanelFactoryUtils.createImpactGradientRibbon();
		buttonBarPanel_West.setOpaque(false);
		GridBagConstraints gbc_buttonBarPanel_West = new GridBagConstraints();
		gbc_buttonBarPanel_West.fill = GridBagConstraints.BOTH;
		gbc_buttonBarPanel_West.gridx = 0;
		gbc_buttonBarPanel_West.gridy = 0;
		panelBar.add(buttonBarPanel_West, gbc_buttonBarPanel_West);

		GridBagLayout gbl_buttonBarPanel_West = new GridBagLayout();
		gbl_buttonBarPanel_West.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_buttonBarPanel_West.rowHeights = new int[] { 0, 0 };
		gbl_buttonBarPanel_West.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonBarPanel_West.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		buttonBarPanel_West.setLayout(gbl_buttonBarPanel_West);

		GridBagConstraints gbc_btnCompute = new GridBagConstraints();
		// Left insets of 5 space compute and reset apart; they sit in columns 0 and 1 of the west
		// panel.
		gbc_btnCompute.insets = new Insets(5, 5, 5, 0);
		gbc_btnCompute.anchor = GridBagConstraints.EAST;
		gbc_btnCompute.gridx = 0;
		gbc_btnCompute.gridy = 0;
		buttonBarPanel_West.add(this.getBtnCompute(), gbc_btnCompute);
		
		GridBagConstraints gbc_btnReset = new GridBagConstraints();
		gbc_btnReset.insets = new Insets(5, 5, 5, 0);
		gbc_btnReset.anchor = GridBagConstraints.EAST;
		gbc_btnReset.gridx = 1;
		gbc_btnReset.gridy = 0;
		buttonBarPanel_West.add(this.getBtnReset(), gbc_btnReset);
		
	
		// ==== Panel East des boutons ==== //
		JPanel buttonBarPanel_East = UiPanelFactory.createGradientPanel();
		buttonBarPanel_East.setOpaque(false);
		GridBagLayout gbl_buttonBarPanel_East = new GridBagLayout();
		gbl_buttonBarPanel_East.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_buttonBarPanel_East.rowHeights = new int[] { 0, 0 };
		gbl_buttonBarPanel_East.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		gbl_buttonBarPanel_East.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		buttonBarPanel_East.setLayout(gbl_buttonBarPanel_East);

		GridBagConstraints gbc_btnCalculate = new GridBagConstraints();
		gbc_btnCalculate.insets = new Insets(0, 0, 0, 5);
		gbc_btnCalculate.anchor = GridBagConstraints.EAST;
		gbc_btnCalculate.gridx = 0;
		gbc_btnCalculate.gridy = 0;
		// The add-zone button goes in column 0, with 5 pixels of right inset separating it from
		// delete in column 1.
		buttonBarPanel_East.add(this.getBtnAddZone(), gbc_btnCalculate);

		GridBagConstraints gbc_btnDelete = new GridBagConstraints();
		gbc_btnDelete.gridx = 1;
		gbc_btnDelete.gridy = 0;
		buttonBarPanel_East.add(this.getBtnDelete(), gbc_btnDelete);

		GridBagConstraints gbc_panelButton = new GridBagConstraints();
		gbc_panelButton.anchor = GridBagConstraints.EAST;
		// Filled vertically so the east panel matches the ribbon's height, with 10 pixels of
		// margin on each side.
		gbc_panelButton.insets = new Insets(0, 10, 0, 10);
		gbc_panelButton.fill = GridBagConstraints.VERTICAL;
		gbc_panelButton.gridx = 2;
		gbc_panelButton.gridy = 0;
		panelBar.add(buttonBarPanel_East, gbc_panelButton);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.impact.core.utils.tools.I18nSupport#updateI18n()
	 */
	@Override
	public void updateI18n()
	{
		// The cellPane field is used directly; the constructor has already built it through
		// getCellPane, so it is not null here.
		this.cellPane.setFrontText(this.resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_NO_ZONE));
	}
	
	/**
	 * Two configuration constants for amplitude-stability deletion; nothing in this class reads
	 * them.
	 */
	public enum EnumConfiguration
	{
		AMPLITUDE_STABILITY_DELETE,
		AMPLITUDE_STABILITY_DELETE_SELECTION,
	};
}
