/*
 * Builds the geometry-selection panel for a piece. A header row holds a bold label and a combo box
 * of GeometryType values. Below it, a card panel holds one parameter sub-panel per geometry type,
 * and a right-aligned strip at the bottom holds a DXF import label with import and delete buttons.
 * Each widget is created by its getter on the first call and reused afterwards, so other code can
 * fetch and wire widgets before or after initIHM lays them out. The static getGeometryName turns a
 * piece's geometry object into the localized name of its GeometryType.
 */
package fr.pelnenia.impact.gui.prepverif.piece;
import priroVio.gui.panels.assistants.specimen.UiCao2D5;

import fr.pelnenia.impact.core.node.model.GeometrieNode.GeometryType;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.swing.renderer.DefaultComboBoxModelRenderer;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class UiGeometrie extends APanelEx
{
	private static final long serialVersionUID = 242519793674417241L;

	/**
	 * Fetched once when the class loads and used by getGeometryName. The instance getters fetch
	 * the default bundle again each time they first build a widget.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/** ComboBox pour la sélection du type de la pièce. */
	private ImpactComboBox<GeometryType> CBXTypePiece;

	/** Label Géométrie. */
	private JLabel lblGeometrie;

	/** Panel des attributs des différentes géométries. */
	private JPanel panelGeometrie;

	/** Panel des paramètres. */
	private CardPanel<GeometryType> panelParametre;

	/** Ui pour le cylindre externe. */
	private UiCylindreExterne uiCylindreExterne;

	/** Ui pour la plaque plane */
	private UiPlaquePlane uiPlaquePlane;

	/** UI de la nozzle */
	private UiNozzle uiNozzle;

	/** UI PieceTeeWeld */
	private UiPieceTeeWeld uiPieceTeeWeld;

	private UiCao2D5 uiCao2D5;

	private JShapedButton btnImportDXF;

	private JLabel lblImportDXF;

	private JShapedButton btnDeleteDXF;

	private JPanel pnlDXF;

	public ImpactComboBox<GeometryType> getCBXTypePiece()
	{
		// Builds the combo box once and returns that instance afterwards. This getter sets a
		// renderer but no model. The height is fixed at 33 pixels in both sizes, while the small
		// widths leave horizontal sizing to the BOTH fill set in initComponents.
		if (CBXTypePiece == null)
		{
			CBXTypePiece = UiFactory.createComboBox(new DefaultComboBoxModelRenderer());
			CBXTypePiece.setMinimumSize(new Dimension(23, 33));
			CBXTypePiece.setPreferredSize(new Dimension(28, 33));
		}
		return CBXTypePiece;
	}

	public JLabel getLblGeometrie()
	{
		if (lblGeometrie == null)
		{
			lblGeometrie = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE));
			lblGeometrie.setHorizontalAlignment(SwingConstants.TRAILING);
			lblGeometrie.setAlignmentX(Component.RIGHT_ALIGNMENT);
		}
		return lblGeometrie;
	}

	public CardPanel<GeometryType> getPanelParametre()
	{
		// Builds the card panel once and keys each sub-panel by its GeometryType, so a card can be
		// chosen by type. The first call also creates all five sub-panels through their own
		// getters.
		if (panelParametre == null)
		{
			panelParametre = new CardPanel<GeometryType>();
			panelParametre.setOpaque(false);
			panelParametre.add(getUiPlaquePlane(), GeometryType.PLAQUE_PLANE);
			panelParametre.add(getUiCylindreExterne(), GeometryType.CYLINDRE_EXTERNE);
			panelParametre.add(getUiNozzle(), GeometryType.NOZZLE);
			panelParametre.add(getUiPieceTeeWeld(), GeometryType.PIECE_TEE_WELD);
			panelParametre.add(getUiCao2D5(), GeometryType.CAO_2D5);
		}
		return panelParametre;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// Gives the card panel to the base class as its only lazy component; calling
		// getPanelParametre here builds it, with its sub-panels, if it does not exist yet.
		return new ILazyPanel[] { getPanelParametre() };
	}

	public UiCylindreExterne getUiCylindreExterne()
	{
		if (uiCylindreExterne == null)
		{
			// The external-cylinder and flat-plate sub-panels come from the factory, while the
			// others are created with new. Every sub-panel is made non-opaque so the background of
			// the panels behind it shows through.
			uiCylindreExterne = UiFactory.createUiEx(UiCylindreExterne.class);
			uiCylindreExterne.setOpaque(false);
		}
		return uiCylindreExterne;
	}

	public UiCao2D5 getUiCao2D5()
	{
		if (uiCao2D5 == null)
		{
			uiCao2D5 = new UiCao2D5();
			uiCao2D5.setOpaque(false);
		}
		return uiCao2D5;
	}

	public UiPlaquePlane getUiPlaquePlane()
	{
		if (uiPlaquePlane == null)
		{
			uiPlaquePlane = UiFactory.createUiEx(UiPlaquePlane.class);
			uiPlaquePlane.setOpaque(false);
		}
		return uiPlaquePlane;
	}

	public UiNozzle getUiNozzle()
	{
		if (uiNozzle == null)
		{
			uiNozzle = new UiNozzle();
			uiNozzle.setOpaque(false);
		}
		return uiNozzle;
	}

	public UiPieceTeeWeld getUiPieceTeeWeld()
	{
		if (uiPieceTeeWeld == null)
		{
			uiPieceTeeWeld = new UiPieceTeeWeld();
			uiPieceTeeWeld.setOpaque(false);
		}
		return uiPieceTeeWeld;
	}

	private void initComponents()
	{
		this.setOpaque(false);
		// Splits the panel into three regions: the header row at NORTH, the card panel at CENTER
		// and the DXF strip at SOUTH.
		this.setLayout(new BorderLayout(0, 0));

		panelGeometrie = UiPanelFactory.createGradientPanel();
		this.add(panelGeometrie, BorderLayout.NORTH);
		panelGeometrie.setOpaque(false);
		GridBagLayout gbl_panelGeometrie = new GridBagLayout();
		// Three columns of at least 197, 175 and 59 pixels. Only column 1 has a weight, so extra
		// width goes to the combo box. Row 0 is at least 55 pixels tall, and row 1, the only row
		// with nonzero weight, receives any spare height.
		gbl_panelGeometrie.columnWidths = new int[] { 197, 175, 59 };
		gbl_panelGeometrie.rowHeights = new int[] { 55, 0 };
		gbl_panelGeometrie.columnWeights = new double[] { 0.0, 1.0 };
		gbl_panelGeometrie.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panelGeometrie.setLayout(gbl_panelGeometrie);

		GridBagConstraints gbc_lblGeometrie = new GridBagConstraints();
		gbc_lblGeometrie.fill = GridBagConstraints.BOTH;
		gbc_lblGeometrie.insets = new Insets(9, 0, 0, 10);
		gbc_lblGeometrie.gridx = 0;
		gbc_lblGeometrie.gridy = 0;
		panelGeometrie.add(getLblGeometrie(), gbc_lblGeometrie);

		GridBagConstraints gbc_CBXTypePiece = new GridBagConstraints();
		gbc_CBXTypePiece.insets = new Insets(10, 0, 0, 0);
		gbc_CBXTypePiece.fill = GridBagConstraints.BOTH;
		gbc_CBXTypePiece.gridx = 1;
		gbc_CBXTypePiece.gridy = 0;
		panelGeometrie.add(getCBXTypePiece(), gbc_CBXTypePiece);

		GridBagConstraints gbc_separator = new GridBagConstraints();
		gbc_separator.insets = new Insets(4, 10, 0, 10);
		gbc_separator.fill = GridBagConstraints.BOTH;
		gbc_separator.gridx = 0;
		gbc_separator.gridy = 1;
		// Spans all three columns so the separator line runs under both the label and the combo
		// box.
		gbc_separator.gridwidth = 3;
		JSeparator separator = new JSeparator();
		separator.setForeground(new Color(197, 197, 197));
		panelGeometrie.add(separator, gbc_separator);

		this.add(getPanelParametre(), BorderLayout.CENTER);
		this.add(getPnlDXF(), BorderLayout.SOUTH);

	}

	/**
	 * @return the pnlDXF
	 */
	public JPanel getPnlDXF()
	{
		if (pnlDXF == null)
		{
			pnlDXF = new JPanel();
			pnlDXF.setOpaque(false);
			// Right-aligned FlowLayout keeps the strip against the right edge and shows the
			// widgets in the order they are added: label, then import, then delete.
			pnlDXF.setLayout(new FlowLayout(FlowLayout.RIGHT));
			pnlDXF.add(getLblImportDXF());
			pnlDXF.add(getBtnImportDXF());
			pnlDXF.add(getBtnDeleteDXF());
		}
		return pnlDXF;
	}

	@Override
	public void initIHM()
	{
		initComponents();
	}

	@Override
	public void updateI18n()
	{
		super.updateI18n();

		// After the base class update, repaints the combo box so its displayed items are drawn
		// again.
		getCBXTypePiece().repaint();

	}

	/**
	 * @return the btnImportDXF
	 */
	public JShapedButton getBtnImportDXF()
	{
		if (btnImportDXF == null)
		{
			btnImportDXF = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("import.png");
			// Both DXF buttons use the same factory style and a height of 48, so they line up in
			// the strip.
			btnImportDXF.setHauteur(48);
		}
		return btnImportDXF;
	}

	/**
	 * @return the btnDeleteDXF
	 */
	public JShapedButton getBtnDeleteDXF()
	{
		if (btnDeleteDXF == null)
		{
			btnDeleteDXF = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("trash.png");
			btnDeleteDXF.setHauteur(48);
		}
		return btnDeleteDXF;
	}

	/**
	 * @return the lblImportDXF
	 */
	public JLabel getLblImportDXF()
	{
		if (lblImportDXF == null)
		{
			lblImportDXF = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Probe.LBL_IMPORT_DXF));
			lblImportDXF.setHorizontalAlignment(SwingConstants.TRAILING);
		}
		return lblImportDXF;
	}

	public static String getGeometryName(PieceParametrique piece)
	{
		ILocalizedString geometryName;
		Geometrie geometrie = piece.getGeometrie();
		if (geometrie instanceof Parallelepipede)
		{
			geometryName = new LocalizedString(resourceBundle, GeometryType.PLAQUE_PLANE);
		}
		else if (geometrie instanceof CylindreExterne)
		{
			geometryName = new LocalizedString(resourceBundle, GeometryType.CYLINDRE_EXTERNE);
		}
		else if (geometrie instanceof Nozzle)
		{
			geometryName = new LocalizedString(resourceBundle, GeometryType.NOZZLE);
		}
		else if (geometrie instanceof PieceTeeWeld)
		{
			geometryName = new LocalizedString(resourceBundle, GeometryType.PIECE_TEE_WELD);
		}
		else if (geometrie instanceof Cao2D5)
		{
			geometryName = new LocalizedString(resourceBundle, GeometryType.CAO_2D5);
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		return geometryName.getValue();
	}

}
