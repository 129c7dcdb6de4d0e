/*
 * Builds a Swing panel for choosing and editing a weld chamfer profile: an image and title label
 * beside a card stack that holds one editor panel per chamfer kind, with a row of previous and
 * next buttons below. The nested enum ties each chamfer model class to the card key its editor is
 * stored under, so a caller holding a Chamfer type can find the matching card through getValue.
 * Every sub-component is created by its getter on first call and cached in a field, and later
 * calls return that cached instance. The constructor builds nothing; initIHM lays out the top
 * level, which pulls in the edit panel, the card panel with all nineteen editors, and the button
 * row.
 */
package fr.pelnenia.impact.gui.prepverif.piece.weld.profile;
import priroVio.gui.panels.assistants.specimen.UiChamferDoubleV;

import fr.pelnenia.impact.core.swing.panel.ImpactImagePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferDoubleU;
import fr.pelnenia.impact.uimodel.ChamferDoubleV;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferKUU;
import fr.pelnenia.impact.uimodel.ChamferKUV;
import fr.pelnenia.impact.uimodel.ChamferKVU;
import fr.pelnenia.impact.uimodel.ChamferStraight;
import fr.pelnenia.impact.uimodel.ChamferU;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.ChamferXUU;
import fr.pelnenia.impact.uimodel.ChamferXUUU;
import fr.pelnenia.impact.uimodel.ChamferXUUV;
import fr.pelnenia.impact.uimodel.ChamferXUV;
import fr.pelnenia.impact.uimodel.ChamferXVU;
import fr.pelnenia.impact.uimodel.ChamferXVV;
import fr.pelnenia.impact.uimodel.ChamferXVVU;
import fr.pelnenia.impact.uimodel.ChamferXVVV;
import fr.pelnenia.impact.uimodel.ChamferY;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel whose children are all built on demand through getters, so nothing exists until initIHM or
 * a getter is first called.
 */
public class UiProfile extends APanelEx {

	/**
	 * Card keys for the card panel, each bound to exactly one chamfer model class; the nineteen
	 * constants match the nineteen cards added in getCardPanel.
	 */
	public enum EnumCardChamfer {
		DOUBLE_U(ChamferDoubleU.class),
		DOUBLE_V(ChamferDoubleV.class),
		U(ChamferU.class),
		V(ChamferV.class),
		XUU(ChamferXUU.class),
		XUV(ChamferXUV.class),
		XVU(ChamferXVU.class),
		XVV(ChamferXVV.class),
		XUUU(ChamferXUUU.class),
		XUUV(ChamferXUUV.class),
		XVVU(ChamferXVVU.class),
		XVVV(ChamferXVVV.class),
		K(ChamferK.class),
		J(ChamferJ.class),
		STRAIGHT(ChamferStraight.class),
		KUU(ChamferKUU.class),
		KUV(ChamferKUV.class),
		KVU(ChamferKVU.class),
		Y(ChamferY.class);

		/**
		 * Reverse index from model class to constant, filled once when the enum class is
		 * initialised; since no two constants share a class, the mapping is one to one.
		 */
		private static final Map<Class<? extends Chamfer>, EnumCardChamfer> assocMap = new HashMap<Class<? extends Chamfer>, EnumCardChamfer>();
		static {
			// Runs after all constants exist, so values() is complete here and every constant's
			// chamferClass field is already set.
			for (EnumCardChamfer it: EnumCardChamfer.values()) {
				assocMap.put(it.chamferClass, it);
			}
		}
		/**
		 * Exact-class lookup in the HashMap, so a subclass of a listed chamfer class, an unlisted
		 * class or null all yield null rather than a constant.
		 */
		public static EnumCardChamfer getValue(Class<? extends Chamfer> type) {
			return assocMap.get(type);
		}

		/**
		 * Model class this constant stands for; it is read only by the static block that builds
		 * the reverse index.
		 */
		private final Class<? extends Chamfer> chamferClass;
		private EnumCardChamfer(Class<? extends Chamfer> chamferClass) {
			this.chamferClass = chamferClass;
		}
	}

	/**
	 * Navigation buttons built from icon resources; these getters attach no listener, so any
	 * action has to be added by the caller.
	 */
	private JButton btnNext;
	private JButton btnPrevious;

	/**
	 * Card container keyed by EnumCardChamfer; it is the only component handed to the base class
	 * as a lazy component.
	 */
	private CardPanel<EnumCardChamfer> cardPanel;
	private ImpactImagePanel imgProfileImage;
	private JLabel lblProfileTitle;
	private JPanel pnlProfileEdit;
	private JPanel pnlProfileImage;
	private JPanel pnlProfileImageTitle;
	private JPanel pnlProfileSelect;

	/**
	 * One cached editor per chamfer kind, each created on the first call to its getter, which
	 * getCardPanel makes for all of them.
	 */
	private UiChamferDoubleU uiChamferDoubleU;
	private UiChamferDoubleV uiChamferDoubleV;
	private UiChamferU uiChamferU;
	private UiChamferV uiChamferV;
	private UiChamferXUU uiChamferXUU;
	private UiChamferXUV uiChamferXUV;
	private UiChamferXVU uiChamferXVU;
	private UiChamferXVV uiChamferXVV;
	private UiChamferXUUU uiChamferXUUU;
	private UiChamferXUUV uiChamferXUUV;
	private UiChamferXVVU uiChamferXVVU;
	private UiChamferXVVV uiChamferXVVV;
	private UiChamferK uiChamferK;
	private UiChamferJ uiChamferJ;
	private UiChamferStraight uiChamferStraight;
	private UiChamferY uiChamferY;
	private UiChamferKUU uiChamferKUU;
	private UiChamferKUV uiChamferKUV;
	private UiChamferKVU uiChamferKVU;



	/**
	 * Leaves construction to initIHM and the lazy getters, so a new instance has no layout and no
	 * children.
	 */
	public UiProfile() {
	}

	/**
	 * Built once from the "next.png" icon; later calls return the same button.
	 */
	public JButton getBtnNext() {
		if (this.btnNext == null) {
			this.btnNext = UiButtonFactory.createImpactButtonIcon("next.png");
		}
		return this.btnNext;
	}

	public JButton getBtnPrevious() {
		if (this.btnPrevious == null) {
			this.btnPrevious = UiButtonFactory.createImpactButtonIcon("previous.png");
		}
		return this.btnPrevious;
	}

	/**
	 * Transparent image panel with no border, so the parent background shows around the picture.
	 */
	public ImpactImagePanel getImgProfileImage() {
		if (this.imgProfileImage == null) {
			this.imgProfileImage = new ImpactImagePanel();
			this.imgProfileImage.setBorder(null);
			this.imgProfileImage.setOpaque(false);
		}
		return this.imgProfileImage;
	}

	/**
	 * Starts with empty, unlocalized text; the getter does not set the caption shown later.
	 */
	public JLabel getLblProfileTitle() {
		if (this.lblProfileTitle == null) {
			this.lblProfileTitle =
				UiLabelFactory.createUnlocalizedClassicLabel("");

			// Navy foreground and a bold 24 point Dialog font make the title stand out from the
			// editor fields.
			this.lblProfileTitle.setForeground(new Color(0, 0, 128));
			this.lblProfileTitle.setFont(new Font("Dialog", Font.BOLD, 24));
		}
		return this.lblProfileTitle;
	}

	/**
	 * Two-column grid: column 0 has a 160 pixel minimum width and keeps it, while column 1 (weight
	 * 1.0) takes all extra width, so the card editors grow and the image column stays fixed.
	 */
	public JPanel getPnlProfileEdit() {
		if (this.pnlProfileEdit == null) {
			this.pnlProfileEdit =
				UiPanelFactoryUtils.createNonOpaquePanel();

			GridBagLayout gbl_pnlProfileEdit = new GridBagLayout();
			gbl_pnlProfileEdit.columnWidths = new int[] {160, 0, 0};
			// Row 1 has a 202 pixel minimum and row 2 gets all extra height (weight 1.0); row 0
			// holds nothing, so it collapses to zero height.
			gbl_pnlProfileEdit.rowHeights = new int[] {0, 202, 0, 0};
			gbl_pnlProfileEdit.columnWeights =
				new double[] {0.0, 1.0, Double.MIN_VALUE};
			gbl_pnlProfileEdit.rowWeights =
				new double[] {0.0, 0.0, 1.0, Double.MIN_VALUE};

			this.pnlProfileEdit.setLayout(gbl_pnlProfileEdit);

			GridBagConstraints gbc_pnlProfileImageTitle = new GridBagConstraints();
			// Spanning rows 1 and 2 lets the image and title share the fixed 202 pixels plus all
			// the stretched height.
			gbc_pnlProfileImageTitle.gridheight = 2;
			gbc_pnlProfileImageTitle.insets = new Insets(0, 0, 0, 5);
			gbc_pnlProfileImageTitle.fill = GridBagConstraints.BOTH;
			gbc_pnlProfileImageTitle.gridx = 0;
			gbc_pnlProfileImageTitle.gridy = 1;
			this.pnlProfileEdit.add(this.getPnlProfileImageTitle(),
				gbc_pnlProfileImageTitle);

			// Same two-row span as the image column, so the cards line up with it and fill the
			// right-hand column in both directions.
			GridBagConstraints gbc_cardPanel = new GridBagConstraints();
			gbc_cardPanel.gridheight = 2;
			gbc_cardPanel.insets = new Insets(0, 0, 5, 0);
			gbc_cardPanel.fill = GridBagConstraints.BOTH;
			gbc_cardPanel.gridx = 1;
			gbc_cardPanel.gridy = 1;
			this.pnlProfileEdit.add(this.getCardPanel(), gbc_cardPanel);
		}
		return this.pnlProfileEdit;
	}

	public JPanel getPnlProfileImage() {
		if (this.pnlProfileImage == null) {
			this.pnlProfileImage =
				UiPanelFactoryUtils.createNonOpaquePanel();

			GridBagLayout gbl_pnlProfileImage = new GridBagLayout();
			gbl_pnlProfileImage.columnWidths = new int[] {121, 0};
			gbl_pnlProfileImage.rowHeights = new int[] {223, 0};
			gbl_pnlProfileImage.columnWeights =
				new double[] {1.0, Double.MIN_VALUE};
			gbl_pnlProfileImage.rowWeights =
				new double[] {0.0, Double.MIN_VALUE};

			this.pnlProfileImage.setLayout(gbl_pnlProfileImage);

			GridBagConstraints gbc_imgProfileImage = new GridBagConstraints();
			gbc_imgProfileImage.fill = GridBagConstraints.BOTH;
			gbc_imgProfileImage.gridx = 0;
			gbc_imgProfileImage.gridy = 0;
			this.pnlProfileImage.add(this.getImgProfileImage(),
				gbc_imgProfileImage);
		}
		return this.pnlProfileImage;
	}

	/**
	 * Stacks the profile image above the title label in one column that fills its cell.
	 */
	public JPanel getPnlProfileImageTitle() {
		if (this.pnlProfileImageTitle == null) {
			this.pnlProfileImageTitle =
				UiPanelFactoryUtils.createNonOpaquePanel();

			GridBagLayout gbl_pnlProfileImageTitle = new GridBagLayout();
			gbl_pnlProfileImageTitle.columnWidths = new int[] {0, 0};
			gbl_pnlProfileImageTitle.rowHeights = new int[] {0, 0, 0};
			gbl_pnlProfileImageTitle.columnWeights =
				new double[] {1.0, Double.MIN_VALUE};
			// Only row 0 is weighted, so the image takes all spare height and the label row keeps
			// the label's preferred height.
			gbl_pnlProfileImageTitle.rowWeights =
				new double[] {1.0, 0.0, Double.MIN_VALUE};

			this.pnlProfileImageTitle.setLayout(gbl_pnlProfileImageTitle);

			GridBagConstraints gbc_pnlProfileImage = new GridBagConstraints();
			gbc_pnlProfileImage.insets = new Insets(0, 0, 5, 0);
			gbc_pnlProfileImage.fill = GridBagConstraints.BOTH;
			gbc_pnlProfileImage.gridx = 0;
			gbc_pnlProfileImage.gridy = 0;
			this.pnlProfileImageTitle.add(this.getImgProfileImage(),
				gbc_pnlProfileImage);

			// Default constraints leave the label at its preferred size, centred in its cell.
			GridBagConstraints gbc_lblProfileTitle = new GridBagConstraints();
			gbc_lblProfileTitle.gridx = 0;
			gbc_lblProfileTitle.gridy = 1;
			this.pnlProfileImageTitle.add(this.getLblProfileTitle(),
				gbc_lblProfileTitle);
		}
		return this.pnlProfileImageTitle;
	}

	/**
	 * Single-row strip with the previous button on the left and the next button on the right.
	 */
	public JPanel getPnlProfileSelect() {
		if (this.pnlProfileSelect == null) {
			this.pnlProfileSelect =
				UiPanelFactoryUtils.createNonOpaquePanel();

			GridBagLayout gbl_pnlProfileSelect = new GridBagLayout();
			gbl_pnlProfileSelect.columnWidths = new int[] {0, 0, 0};
			gbl_pnlProfileSelect.rowHeights = new int[] {0, 0};
			// Both columns weighted 1.0, so spare width is split evenly between the two buttons.
			gbl_pnlProfileSelect.columnWeights =
				new double[] {1.0, 1.0, Double.MIN_VALUE};
			gbl_pnlProfileSelect.rowWeights =
				new double[] {0.0, Double.MIN_VALUE};

			this.pnlProfileSelect.setLayout(gbl_pnlProfileSelect);

			GridBagConstraints gbc_btnPrevious = new GridBagConstraints();
			gbc_btnPrevious.fill = GridBagConstraints.BOTH;
			// A 5 pixel right inset keeps a gap between the two buttons.
			gbc_btnPrevious.insets = new Insets(0, 0, 0, 5);
			gbc_btnPrevious.gridx = 0;
			gbc_btnPrevious.gridy = 0;
			this.pnlProfileSelect.add(this.getBtnPrevious(), gbc_btnPrevious);

			GridBagConstraints gbc_btnNext = new GridBagConstraints();
			gbc_btnNext.fill = GridBagConstraints.BOTH;
			gbc_btnNext.gridx = 1;
			gbc_btnNext.gridy = 0;
			this.pnlProfileSelect.add(this.getBtnNext(), gbc_btnNext);
		}
		return this.pnlProfileSelect;
	}

	/**
	 * Built with its constructor, while the other chamfer editors in this class are built through
	 * UiFactory.createUiEx.
	 */
	public UiChamferDoubleV getUiChamferDoubleV() {
		if (this.uiChamferDoubleV == null) {
			this.uiChamferDoubleV =
				new UiChamferDoubleV();
		}
		return this.uiChamferDoubleV;
	}

	/**
	 * Like the other editor getters, it calls UiFactory.createUiEx once and keeps the result for
	 * later calls.
	 */
	public UiChamferJ getUiChamferJ() {
		if (this.uiChamferJ == null) {
			this.uiChamferJ =
				UiFactory.createUiEx(UiChamferJ.class);
		}
		return this.uiChamferJ;
	}

	/**
	 * Entry point for building the layout; it only delegates to initComponents.
	 */
	@Override
	public void initIHM() {
		this.initComponents();
	}

	/**
	 * The first call creates all nineteen chamfer editors through their getters and registers each
	 * one under its enum key, so this call does the heaviest work in the panel.
	 */
	public CardPanel<EnumCardChamfer> getCardPanel() {
		if (this.cardPanel == null) {
			this.cardPanel = new CardPanel<EnumCardChamfer>();
			this.cardPanel.setOpaque(false);

			// Each add pairs an editor with the constant for its model class;
			// EnumCardChamfer.getValue on a model class gives the key for the matching card.
			this.cardPanel.add(this.getUiChamferDoubleU(), EnumCardChamfer.DOUBLE_U);
			this.cardPanel.add(this.getUiChamferDoubleV(), EnumCardChamfer.DOUBLE_V);
			this.cardPanel.add(this.getUiChamferU(), EnumCardChamfer.U);
			this.cardPanel.add(this.getUiChamferV(), EnumCardChamfer.V);
			this.cardPanel.add(this.getUiChamferXUU(), EnumCardChamfer.XUU);
			this.cardPanel.add(this.getUiChamferXUV(), EnumCardChamfer.XUV);
			this.cardPanel.add(this.getUiChamferXVU(), EnumCardChamfer.XVU);
			this.cardPanel.add(this.getUiChamferXVV(), EnumCardChamfer.XVV);
			this.cardPanel.add(this.getUiChamferXUUU(), EnumCardChamfer.XUUU);
			this.cardPanel.add(this.getUiChamferXUUV(), EnumCardChamfer.XUUV);
			this.cardPanel.add(this.getUiChamferXVVU(), EnumCardChamfer.XVVU);
			this.cardPanel.add(this.getUiChamferXVVV(), EnumCardChamfer.XVVV);
			this.cardPanel.add(this.getUiChamferK(), EnumCardChamfer.K);
			this.cardPanel.add(this.getUiChamferJ(), EnumCardChamfer.J);
			this.cardPanel.add(this.getUiChamferStraight(), EnumCardChamfer.STRAIGHT);
			this.cardPanel.add(this.getUiChamferKUU(), EnumCardChamfer.KUU);
			this.cardPanel.add(this.getUiChamferKUV(), EnumCardChamfer.KUV);
			this.cardPanel.add(this.getUiChamferKVU(), EnumCardChamfer.KVU);
			this.cardPanel.add(this.getUiChamferY(), EnumCardChamfer.Y);
		}
		return this.cardPanel;
	}

	/**
	 * Returns the card panel, building it and every editor on first use, as the single lazy
	 * component for the base class.
	 */
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[]{this.getCardPanel()};
	}

	/**
	 * Private, unlike the other editor getters, so the double-U editor is reached only through the
	 * card panel.
	 */
	private UiChamferDoubleU getUiChamferDoubleU() {
		if (this.uiChamferDoubleU == null) {
			this.uiChamferDoubleU =
				UiFactory.createUiEx(UiChamferDoubleU.class);
		}
		return this.uiChamferDoubleU;
	}

	public UiChamferK getUiChamferK() {
		if (this.uiChamferK == null) {
			this.uiChamferK =
				UiFactory.createUiEx(UiChamferK.class);
		}
		return this.uiChamferK;
	}

	public UiChamferKUU getUiChamferKUU() {
		if (this.uiChamferKUU == null) {
			this.uiChamferKUU =
				UiFactory.createUiEx(UiChamferKUU.class);
		}
		return this.uiChamferKUU;
	}

	public UiChamferKUV getUiChamferKUV() {
		if (this.uiChamferKUV == null) {
			this.uiChamferKUV =
				UiFactory.createUiEx(UiChamferKUV.class);
		}
		return this.uiChamferKUV;
	}

	public UiChamferKVU getUiChamferKVU() {
		if (this.uiChamferKVU == null) {
			this.uiChamferKVU =
				UiFactory.createUiEx(UiChamferKVU.class);
		}
		return this.uiChamferKVU;
	}

	public UiChamferStraight getUiChamferStraight() {
		if (this.uiChamferStraight == null) {
			this.uiChamferStraight =
				UiFactory.createUiEx(UiChamferStraight.class);
		}
		return this.uiChamferStraight;
	}

	public UiChamferU getUiChamferU() {
		if (this.uiChamferU == null) {
			this.uiChamferU =
				UiFactory.createUiEx(UiChamferU.class);
		}
		return this.uiChamferU;
	}

	public UiChamferV getUiChamferV() {
		if (this.uiChamferV == null) {
			this.uiChamferV =
				UiFactory.createUiEx(UiChamferV.class);
		}
		return this.uiChamferV;
	}

	public UiChamferXUU getUiChamferXUU() {
		if (this.uiChamferXUU == null) {
			this.uiChamferXUU =
				UiFactory.createUiEx(UiChamferXUU.class);
		}
		return this.uiChamferXUU;
	}

	public UiChamferXUUU getUiChamferXUUU() {
		if (this.uiChamferXUUU == null) {
			this.uiChamferXUUU =
				UiFactory.createUiEx(UiChamferXUUU.class);
		}
		return this.uiChamferXUUU;
	}

	public UiChamferXUUV getUiChamferXUUV() {
		if (this.uiChamferXUUV == null) {
			this.uiChamferXUUV =
				UiFactory.createUiEx(UiChamferXUUV.class);
		}
		return this.uiChamferXUUV;
	}

	public UiChamferXUV getUiChamferXUV() {
		if (this.uiChamferXUV == null) {
			this.uiChamferXUV =
				UiFactory.createUiEx(UiChamferXUV.class);
		}
		return this.uiChamferXUV;
	}

	public UiChamferXVU getUiChamferXVU() {
		if (this.uiChamferXVU == null) {
			this.uiChamferXVU =
				UiFactory.createUiEx(UiChamferXVU.class);
		}
		return this.uiChamferXVU;
	}

	public UiChamferXVV getUiChamferXVV() {
		if (this.uiChamferXVV == null) {
			this.uiChamferXVV =
				UiFactory.createUiEx(UiChamferXVV.class);
		}
		return this.uiChamferXVV;
	}

	public UiChamferXVVU getUiChamferXVVU() {
		if (this.uiChamferXVVU == null) {
			this.uiChamferXVVU =
				UiFactory.createUiEx(UiChamferXVVU.class);
		}
		return this.uiChamferXVVU;
	}

	public UiChamferXVVV getUiChamferXVVV() {
		if (this.uiChamferXVVV == null) {
			this.uiChamferXVVV =
				UiFactory.createUiEx(UiChamferXVVV.class);
		}
		return this.uiChamferXVVV;
	}

	public UiChamferY getUiChamferY() {
		if (this.uiChamferY == null) {
			this.uiChamferY =
				UiFactory.createUiEx(UiChamferY.class);
		}
		return this.uiChamferY;
	}

	/**
	 * Puts the edit area in row 0 and the button strip in row 1; building the edit area pulls in
	 * the image, title and card panel through their getters.
	 */
	private void initComponents() {
		// A 5 pixel empty border pads the content, and non-opaque painting lets the parent
		// background show.
		this.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		// Only row 0 is weighted, so the edit area takes all spare height and the button row keeps
		// its preferred height.
		gridBagLayout.rowWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
		this.setLayout(gridBagLayout);
		// A 5 pixel bottom inset separates the edit area from the button strip.
		GridBagConstraints gbc_pnlProfileEdit = new GridBagConstraints();
		gbc_pnlProfileEdit.insets = new Insets(0, 0, 5, 0);
		gbc_pnlProfileEdit.fill = GridBagConstraints.BOTH;
		gbc_pnlProfileEdit.gridx = 0;
		gbc_pnlProfileEdit.gridy = 0;
		this.add(this.getPnlProfileEdit(), gbc_pnlProfileEdit);

		// The button strip fills the full width of row 1, so each of the two buttons gets half of
		// it.
		GridBagConstraints gbc_pnlProfileSelect = new GridBagConstraints();
		gbc_pnlProfileSelect.fill = GridBagConstraints.BOTH;
		gbc_pnlProfileSelect.gridx = 0;
		gbc_pnlProfileSelect.gridy = 1;
		this.add(this.getPnlProfileSelect(), gbc_pnlProfileSelect);
	}
}
