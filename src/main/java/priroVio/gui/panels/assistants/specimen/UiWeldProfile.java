package priroVio.gui.panels.assistants.specimen;

import java.awt.Insets;

/**
 * Panneau de base à disposition fixe pour les paramètres de soudure dans l'assistant de préparation.
 */
public class UiWeldProfile extends ACVFixedLayoutPanel {

	/**
	 * Constructeur.
	 */
	public UiWeldProfile() {
		super();
		// Insets are half the padding on every side. For example, padding 10 gives insets of 5.
		int pw = this.getPaddingWidth();
		int pw2 = pw / 2;
		Insets defaultInsets = new Insets(pw2, pw2, pw2, pw2);
		this.setDefaultInsets(defaultInsets);
		// Initialisation des width
		int[] cols = { 200, this.textFieldWidth - 8, 8, this.unitWidth,
				UiWeldProfile.COMBOBOX_WIDTH - this.unitWidth };
		int[] rows = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		// Only the last column takes extra horizontal space. Rows never grow.
		double[] cWs = { 0, 0, 0, 0, 1.0 };
		double[] rWs = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		this.setTopView(true);
		this.setLayout(cols, rows, cWs, rWs);
		this.setBackground(this.getCentralBackground());
	}

	public static int COMBOBOX_WIDTH = 200;

	protected int textFieldWidth = 64;
	/**
	 * unitWidth depends on textFieldWidth being initialised first, so this declaration order must
	 * stay.
	 */
	protected int unitWidth = UiWeldProfile.COMBOBOX_WIDTH - this.textFieldWidth;
}
