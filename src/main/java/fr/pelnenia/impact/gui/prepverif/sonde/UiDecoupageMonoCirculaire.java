package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

/**
 * Panel for the circular dicing.
 *
 */
public class UiDecoupageMonoCirculaire extends UiDecoupageMono {

	private CVNumberTextField<Double> ftfDiameter;
	
	private JLabel lblDiametre;
	private JLabel lblMm;
	
	//--------------------------------------------------------------------
	// Constructeurs et initialisations
	//--------------------------------------------------------------------
	/**
	 * UiDecoupageMonoCirculaire constructor.
	 * 
	 */
	public UiDecoupageMonoCirculaire() {
		//Initialisation Swing de l'interface utilisateur
		initComponents();
	}

	//--------------------------------------------------------------------
	// Getters et setters
	//--------------------------------------------------------------------
	/**
	 * Permet de renvoyer la valeur de la propriété ftfDiameter
	 * @return la valeur de la propriété ftfDiameter
	 * 
	 */
	public CVNumberTextField<Double> getFtfDiameter() {
		if (ftfDiameter == null) {
			ftfDiameter = createDoubleField();
		}
		return ftfDiameter;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété lblDiametre.
	 * @return la valeur de la propriété lblDiametre
	 */
	public JLabel getLblDiametre() {
		if (lblDiametre == null) {
			lblDiametre = createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Circular.LBL_DIAMETER));
		}
		return lblDiametre;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété lblMm.
	 * @return la valeur de la propriété lblMm
	 */
	public JLabel getLblMm() {
		if (lblMm == null) {
			// A distance unit label is used in place of a fixed text, so the unit shown follows
			// the distance unit set for the application.
			lblMm = new DistanceUnitLabel();
		}
		return lblMm;
	}
	
	//--------------------------------------------------------------------
	// Construction de la fenêtre graphique
	//--------------------------------------------------------------------
	/**
	 * Initialisation du panneau
	 */
	private void initComponents() {
		// The same four column layout as the dicing selector row (label, field + padding, unit +
		// padding, filler), so the diameter field lines up with the combo box above.
		int pw = getPaddingWidth();
		int[] columnWidths = new int[] { leftLblW, ftfW + pw, unitLblW + pw, 0 };
		int[] rowHeights = new int[] { 0 };
		double[] columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		double[] rowWeights = new double[] { 0.0 };
		getMainContainer().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getMainContainer().setDefaultInsets(getCentralInsets());
		
		int row = 0;
		getMainContainer().addComponent(getLblDiametre(), 0, row);
		getMainContainer().addComponent(getFtfDiameter(), 1, row);
		getMainContainer().addComponent(getLblMm(), 2, row);
	}
}
