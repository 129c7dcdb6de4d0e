package fr.pelnenia.impact.gui.prepverif.sonde;

import priroVio.gui.labels.unit.DistanceUnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.textFields.CVNumberTextField;

import javax.swing.JLabel;

/**
 * Panel for the rectangular dicing.
 *
 */
public class UiDecoupageMonoRectangulaire extends UiDecoupageMono {

	private CVNumberTextField<Double> ftfLargeur;
	private CVNumberTextField<Double> ftfLongueur;
	
	private JLabel lblLength;
	private JLabel lblWidth;
	
	//--------------------------------------------------------------------
	// Constructeurs et initialisations
	//--------------------------------------------------------------------
	/**
	 * UiDecoupageMonoRectangulaire constructor.
	 * 
	 */
	public UiDecoupageMonoRectangulaire() {
		//Initialisation Swing de l'interface utilisateur
		initComponents();
	}
	
	//--------------------------------------------------------------------
	// Getters et setters
	//--------------------------------------------------------------------
	/**
	 * Permet de renvoyer la valeur de la propriété ftfLargeur
	 * @return la valeur de la propriété ftfLargeur
	 * 
	 */
	public CVNumberTextField<Double> getFtfLargeur() {
		if (ftfLargeur == null) {
			ftfLargeur = createDoubleField();
		}
		return ftfLargeur;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété ftfLongueur
	 * @return la valeur de la propriété ftfLongueur
	 * 
	 */
	public CVNumberTextField<Double> getFtfLongueur() {
		if (ftfLongueur == null) {
			ftfLongueur = createDoubleField();
		}
		return ftfLongueur;
	}
	
	/**
	 * Permet de renvoyer la valeur de la propriété lblLength.
	 * @return la valeur de la propriété lblLength
	 */
	public JLabel getLbLength() {
		if (lblLength == null) {
			lblLength = new DistanceUnitLabel();
		}
		return lblLength;
	}

	/**
	 * Permet de renvoyer la valeur de la propriété lblWidth.
	 * @return la valeur de la propriété lblWidth
	 */
	public JLabel getLblWidth() {
		if (lblWidth == null) {
			lblWidth = new DistanceUnitLabel();
		}
		return lblWidth;
	}

	//--------------------------------------------------------------------
	// Construction de la fenêtre graphique
	//--------------------------------------------------------------------
	/**
	 * Initialisation du panneau
	 */
	private void initComponents() {
		int pw = getPaddingWidth();
		// Two rows, length then width, with the same column layout as the circular panel so that
		// both cards line up when the dicing type is switched.
		int[] columnWidths = new int[] { leftLblW, ftfW + pw, unitLblW + pw, 0 };
		int[] rowHeights = new int[] { 0, 0 };
		double[] columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
		double[] rowWeights = new double[] { 0.0, 0.0 };
		getMainContainer().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		getMainContainer().setDefaultInsets(getCentralInsets());
		getMainContainer().setTopView(true);
		
		int row = 0;
		// The length and width caption labels are created inline and never stored, so no getter
		// returns them; getLbLength and getLblWidth return the unit labels.
		getMainContainer().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Rectangular.LBL_LENGTH)), 0, row);
		getMainContainer().addComponent(getFtfLongueur(), 1, row);
		getMainContainer().addComponent(getLbLength(), 2, row);

		row++;
		getMainContainer().addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Equipment.Probe.Interior.DicingGeometry.Rectangular.LBL_WIDTH)), 0, row);
		getMainContainer().addComponent(getFtfLargeur(), 1, row);
		getMainContainer().addComponent(getLblWidth(), 2, row);
	}
}
