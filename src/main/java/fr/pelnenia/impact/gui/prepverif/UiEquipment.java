/*
 * Builds a card panel of nine equipment preparation and verification step panels, each registered
 * under its own EquipmentWizardType constant, with the ResumePrepVerif card shown by default. Each
 * child panel is created lazily by its getter. The constructor's initComponents call therefore
 * both creates and registers every panel, and later getter calls return those same instances.
 * loadGUI runs the superclass loading first and then initialises the ResumePrepVerif panel.
 */
package fr.pelnenia.impact.gui.prepverif;

import priroVio.gui.panels.assistants.scanner.UiScanner;
import priroVio.gui.panels.assistants.specimen.UiSpecimen;

import fr.pelnenia.impact.gui.prepverif.cale.UiMaterialVelocity;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

public class UiEquipment extends AStateCardPanel<UiEquipment.EquipmentWizardType> {

	private UiScanner uiCodeur;
	private UiEquilibrage uiEquilibrage;
	private UiResumePrepVerif uiResumePrepVerif;
	private UiSonde uiSonde;
	private UiVerifAngleHeight uiVerifAngleHeight;
	private UiVerifSpeed uiVerifSpeed;
	private UiSpecimen uiSpecimen;
	private UiMaterialVelocity uiMaterialVelocity;
	private UiZeroCalibration uiZeroCalibration;

	/**
	 * Card keys: initComponents pairs each constant with exactly one panel, so a new constant
	 * needs its own addToCardPanel call before it can be shown.
	 */
	public enum EquipmentWizardType {
		ResumePrepVerif,
		Transducer,
		Piece,
		Codeur,
		CalibrationTemps,
		Equilibrage,
		VerificationAH,
		VerificationVitesse,
		ZeroCalibration,
	}

	public UiEquipment() {
		super();
		initComponents();
	}

	private void initComponents() {
		// Each call goes through the lazy getter, so the panel passed here is the same object that
		// outside code later obtains from that getter.
		addToCardPanel(getUiResumePrepVerif(), EquipmentWizardType.ResumePrepVerif);
		addToCardPanel(getUiSonde(), EquipmentWizardType.Transducer);
		addToCardPanel(getUiSpecimen(), EquipmentWizardType.Piece);
		addToCardPanel(getUiScanner(), EquipmentWizardType.Codeur);
		addToCardPanel(getUiMaterialVelocity(), EquipmentWizardType.CalibrationTemps);
		addToCardPanel(getUiEquilibrage(), EquipmentWizardType.Equilibrage);
		addToCardPanel(getUiVerifAngleHeight(), EquipmentWizardType.VerificationAH);
		addToCardPanel(getUiVerifSpeed(), EquipmentWizardType.VerificationVitesse);
		addToCardPanel(getUiZeroCalibration(), EquipmentWizardType.ZeroCalibration);

		// The ResumePrepVerif card is the default, matching the panel that loadGUI initialises.
		setDefaultPanelCode(EquipmentWizardType.ResumePrepVerif);
		setOpaque(false);
	}

	/**
	 * The backing field is named uiCodeur, and it is registered under the Codeur constant.
	 */
	public UiScanner getUiScanner() {
		if (uiCodeur == null) {
			uiCodeur = new UiScanner();
		}
		return uiCodeur;
	}

	public UiEquilibrage getUiEquilibrage() {
		if (uiEquilibrage == null) {
			uiEquilibrage = new UiEquilibrage();
		}
		return uiEquilibrage;
	}

	public UiResumePrepVerif getUiResumePrepVerif() {
		if (uiResumePrepVerif == null) {
			uiResumePrepVerif = new UiResumePrepVerif();
		}
		return uiResumePrepVerif;
	}

	public UiSonde getUiSonde() {
		if (uiSonde == null) {
			uiSonde = new UiSonde();
		}
		return uiSonde;
	}

	public UiVerifAngleHeight getUiVerifAngleHeight() {
		if (uiVerifAngleHeight == null) {
			uiVerifAngleHeight = new UiVerifAngleHeight();
		}
		return uiVerifAngleHeight;
	}

	public UiZeroCalibration getUiZeroCalibration() {
		if (uiZeroCalibration == null) {
			uiZeroCalibration = new UiZeroCalibration();
		}
		return uiZeroCalibration;
	}

	public UiVerifSpeed getUiVerifSpeed() {
		if (uiVerifSpeed == null) {
			uiVerifSpeed = new UiVerifSpeed();
		}
		return uiVerifSpeed;
	}

	public UiSpecimen getUiSpecimen() {
		if (uiSpecimen == null) {
			uiSpecimen = new UiSpecimen();
		}
		return uiSpecimen;
	}

	public UiMaterialVelocity getUiMaterialVelocity() {
		if (uiMaterialVelocity == null) {
			uiMaterialVelocity = new UiMaterialVelocity();
		}
		return uiMaterialVelocity;
	}

	/**
	 * The superclass load runs before the ResumePrepVerif panel's init, so init runs after that
	 * loading has finished.
	 */
	@Override
	public void loadGUI() {
		super.loadGUI();

		getUiResumePrepVerif().init();
	}
}
