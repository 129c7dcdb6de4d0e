/*
 * Butt-weld parameter form: a profile row with a label and a combo box listing every
 * EnumCardChamfer value, above a card panel holding one chamfer editor per constant. The grid,
 * insets and background come from UiWeldProfile's constructor, which runs first through super(),
 * and this constructor then adds the two rows. Each editor and the combo box are created on the
 * first call to their getter and cached. The combo box and card panel share EnumCardChamfer as
 * their key type, but no listener linking them is added here.
 */
package priroVio.gui.panels.assistants.specimen;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.UiWeld.EnumCardChamfer;
import priroVio.gui.tabs.CVCardPanel;

import javax.swing.JLabel;

/**
 * Composant graphique permettant de renseigner des paramètres de soudure dans l'assistant de préparation.
 */
public class UiWeldParameter extends UiWeldProfile {

	/**
	 * Holds one editor card for each of the eight EnumCardChamfer constants.
	 */
	private CVCardPanel<EnumCardChamfer> cardPanel;

	// Parameter composant
	private UiChamferDoubleV uiChamferDoubleV;
	private UiChamferXVV uiChamferXVV;
	private UiChamferJ uiChamferJ;
	private UiChamferK uiChamferK;
	private UiChamferStraight uiChamferStraight;
	private UiChamferU uiChamferU;
	private UiChamferV uiChamferV;
	private UiChamferY uiChamferY;
	private JLabel lblProfile;
	private ACVComboBox<EnumCardChamfer> profileCbb;

	/**
	 * Constructeur
	 */
	public UiWeldParameter() {
		super();
		// With the default widths the parent's columns are 200, 56, 8, 136 and 64, so the combo
		// box, spanning columns 1 to 3, gets 56 + 8 + 136 = 200, matching COMBOBOX_WIDTH.
		this.addComponent(this.getLblProfile(), 0, this.row, 1, 1, 17, 1);
		this.addComponent(this.getProfileCombobox(), 1, this.row, 3, 1, 17, 1);
		this.row++;
		// Empty insets are set before the card panel is added so the nested chamfer editors sit
		// flush; it spans all five columns and four rows.
		this.setEmptyInsets();
		this.addComponent(this.getCardPanel(), 0, this.row, 5, 4, 17, 1);
		
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferY getUiChamferY() {
		if (this.uiChamferY == null) {
			this.uiChamferY = new UiChamferY();
		}
		return this.uiChamferY;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferStraight getUiChamferStraight() {
		if (this.uiChamferStraight == null) {
			this.uiChamferStraight = new UiChamferStraight();
		}
		return this.uiChamferStraight;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferU getUiChamferU() {
		if (this.uiChamferU == null) {
			this.uiChamferU = new UiChamferU();
		}
		return this.uiChamferU;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferV getUiChamferV() {
		if (this.uiChamferV == null) {
			this.uiChamferV = new UiChamferV();
		}
		return this.uiChamferV;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferK getUiChamferK() {
		if (this.uiChamferK == null) {
			this.uiChamferK = new UiChamferK();
		}
		return this.uiChamferK;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferJ getUiChamferJ() {
		if (this.uiChamferJ == null) {
			this.uiChamferJ = new UiChamferJ();
		}
		return this.uiChamferJ;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferDoubleV getUiChamferDoubleV() {
		if (this.uiChamferDoubleV == null) {
			this.uiChamferDoubleV = new UiChamferDoubleV();
		}
		return this.uiChamferDoubleV;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public UiChamferXVV getUiChamferXVV() {
		if (this.uiChamferXVV == null) {
			this.uiChamferXVV = new UiChamferXVV();
		}
		return this.uiChamferXVV;
	}

	/**
	 * Accesseur
	 * 
	 * @return l'attribut de classe
	 */
	public CVCardPanel<EnumCardChamfer> getCardPanel() {
		if (this.cardPanel == null) {
			this.cardPanel = new CVCardPanel<>();
			// Cards are keyed by constant; the insertion order here puts DOUBLE_V before XVV,
			// unlike the enum declaration.
			this.cardPanel.add(this.getUiChamferStraight(), EnumCardChamfer.STRAIGHT);
			this.cardPanel.add(this.getUiChamferV(), EnumCardChamfer.V);
			this.cardPanel.add(this.getUiChamferDoubleV(), EnumCardChamfer.DOUBLE_V);
			this.cardPanel.add(this.getUiChamferXVV(), EnumCardChamfer.XVV);
			this.cardPanel.add(this.getUiChamferU(), EnumCardChamfer.U);
			this.cardPanel.add(this.getUiChamferY(), EnumCardChamfer.Y);
			this.cardPanel.add(this.getUiChamferK(), EnumCardChamfer.K);
			this.cardPanel.add(this.getUiChamferJ(), EnumCardChamfer.J);
		}
		return this.cardPanel;
	}

	/**
	 * Libellé du sélecteur de forme de chanfrein (profil).
	 * 
	 * @return l'attribut lblProfile de la classe.
	 */
	public JLabel getLblProfile() {
		if (this.lblProfile == null) {
			this.lblProfile = this.createLabelParameter(
					this.createLS(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.LBL_PROFILE));
		}
		return this.lblProfile;
	}

	/**
	 * @return Accesseur
	 */
	public ACVComboBox<EnumCardChamfer> getProfileCombobox() {
		if (this.profileCbb == null) {
			// Uses the same COMBOBOX_WIDTH that sizes the spanned columns in UiWeldProfile.
			this.profileCbb = this.createComboBox(UiWeldProfile.COMBOBOX_WIDTH);

			CVCbbListModel<EnumCardChamfer> listModel = new CVCbbListModel<>();
			// Items are added in declaration order: STRAIGHT, V, XVV, DOUBLE_V, U, Y, K, J; each
			// item's text comes from its getResourceKey.
			for (int i = 0; i < EnumCardChamfer.values().length; i++) {
				EnumCardChamfer chamfer = EnumCardChamfer.values()[i];
				listModel.addElement(chamfer);
			}
			this.profileCbb.setListModel(listModel);
		}
		return this.profileCbb;
	}
}
