/*
 * Builds the calibration wizard as a card panel holding eleven sub-panels, one for each constant
 * of CalibrationWizardType. The constructor first runs initComponents, which calls every lazy
 * getter and registers the returned panel under its own constant, with the summary panel as the
 * default. It then runs loadGUI, which does the parent's loading and then initialises the scan
 * configuration display inside the scan calibration panel. Each getter creates its panel on the
 * first call and returns that same instance afterwards, so the panel registered in the card panel
 * is the one that callers reach through the getter.
 */
package fr.pelnenia.impact.gui.calibration;

import priroVio.gui.panels.assistants.calibrationTofd.UiCalibrationTofdConv;
import priroVio.gui.panels.assistants.gates.UiGateMono;
import priroVio.gui.panels.assistants.gates.UiGateMulti;

import fr.pelnenia.impact.gui.calibration.bart.UiCalibrationBart;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibAmpHome;
import fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing.UiBeamBalancing;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerification;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiCalibrationBalayageATFM;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

/**
 * The parent is parameterised by the nested enum, so every card code passed to addToCardPanel or
 * setDefaultPanelCode must be a CalibrationWizardType constant.
 */
public class UiCalibration extends AStateCardPanel<UiCalibration.CalibrationWizardType> {

    private UiCalibAmpHome uiCalibAmpHome ;
    private UiCalibrationAmplitudeMono uiCalibrationAmplitudeMono;
    private UiResumeCalibration uiResumeCalibration;
    private UiCalibrationTofdConv uiCalibrationTofdConv;
    private UiCalibrationBart uiCalibrationBart;
    private UiCalibrationBalayage uiPosBal;
    private UiCalibrationBalayageATFM uiPosBalATFM;
    private UiGateMulti uiGateMulti;
    private UiGateMono uiGateMono ;
    private UiGridVerification uiGridVerification;
    private UiBeamBalancing uiBeamBalancing;

    /**
     * initComponents runs before loadGUI, so by the time loadGUI reaches the scan calibration
     * panel it has already been built and registered.
     */
    public UiCalibration() {
        initComponents();
        loadGUI();
    }
    public UiCalibAmpHome getUiCalibAmpHome(){
        if (uiCalibAmpHome == null){
            uiCalibAmpHome = new UiCalibAmpHome();
        }
        return uiCalibAmpHome;
    }
    public UiCalibrationAmplitudeMono getUiCalibrationAmplitudeMono(){
        if (uiCalibrationAmplitudeMono == null){
            uiCalibrationAmplitudeMono = new UiCalibrationAmplitudeMono();
        }
        return uiCalibrationAmplitudeMono;
    }
    public UiCalibrationBart getUiCalibrationBart(){
        if (uiCalibrationBart==null){
            uiCalibrationBart = new UiCalibrationBart();
        }
        return uiCalibrationBart;
    }

    public UiCalibrationTofdConv getUiCalibrationTofdConv(){
        if(uiCalibrationTofdConv == null){
            uiCalibrationTofdConv = new UiCalibrationTofdConv();
        }
        return uiCalibrationTofdConv;
    }
    public UiResumeCalibration getUiResumeCalibration() {
        if (uiResumeCalibration == null) {
            uiResumeCalibration = new UiResumeCalibration();
        }
        return uiResumeCalibration;
    }

    /**
     * The panel is made non-opaque only when it is created, so a later setOpaque call made
     * elsewhere is not undone by later calls to this getter; the ATFM getter below follows the
     * same rule.
     */
    public UiCalibrationBalayage getUiCalibrationBalayage() {
        if (uiPosBal == null) {
            uiPosBal = new UiCalibrationBalayage();
            uiPosBal.setOpaque(false);
        }
        return uiPosBal;
    }

    public UiCalibrationBalayageATFM getUiCalibrationBalayageATFM() {
        if (uiPosBalATFM == null) {
            uiPosBalATFM = new UiCalibrationBalayageATFM();
            uiPosBalATFM.setOpaque(false);
        }
        return uiPosBalATFM;
    }
    public UiGateMulti getUiGateMulti() {
        if (uiGateMulti == null) {
            uiGateMulti = new UiGateMulti();
        }
        return uiGateMulti;
    }
    public UiGateMono getUiGateMono() {
        if (uiGateMono == null) {
            uiGateMono = new UiGateMono();
        }
        return uiGateMono;
    }
    /**
     * Adds one step to the parent's loading: initDisplay on the scan configuration of the scan
     * calibration panel. Because it goes through the getter, that panel would be created here if
     * it did not exist yet.
     */
    @Override
    public void loadGUI() {
        super.loadGUI();
        getUiCalibrationBalayage().getUiScanConfiguration().initDisplay();
    }
    public UiGridVerification getUiGridVerification() {
        if(uiGridVerification == null) {
            uiGridVerification = new UiGridVerification();
        }
        return uiGridVerification;
    }

    /**
     * Calls each getter once, so all eleven panels are built eagerly despite the lazy getters, and
     * pairs each panel with its own enum constant, using each constant exactly once.
     * ResumeCalibration becomes the default code, and the wizard itself is made non-opaque.
     */
    private void initComponents() {
        addToCardPanel(getUiResumeCalibration(), CalibrationWizardType.ResumeCalibration);
        addToCardPanel(getUiCalibrationBalayage(), CalibrationWizardType.CalibrationBalayage);
        addToCardPanel(getUiCalibrationBalayageATFM(), CalibrationWizardType.CalibrationBalayageATFM);
        addToCardPanel(getUiCalibAmpHome(), CalibrationWizardType.CalibAmpHome);
        addToCardPanel(getUiCalibrationAmplitudeMono(), CalibrationWizardType.CalibrationAmplitudeMono);
        addToCardPanel(getUiGateMulti(), CalibrationWizardType.Portes);
        addToCardPanel(getUiGateMono(), CalibrationWizardType.PortesMono);
        addToCardPanel(getUiCalibrationTofdConv(), CalibrationWizardType.CalibrationTofdConv);
        addToCardPanel(getUiCalibrationBart(), CalibrationWizardType.CalibrationBart);
        addToCardPanel(getUiGridVerification(), CalibrationWizardType.GridVerification);
        addToCardPanel(getUiBeamBalancing(), CalibrationWizardType.BeamBalancing);
        setDefaultPanelCode(CalibrationWizardType.ResumeCalibration);
        setOpaque(false);
    }

    public UiBeamBalancing getUiBeamBalancing() {
        if(uiBeamBalancing == null) {
            uiBeamBalancing = new UiBeamBalancing();
        }
        return uiBeamBalancing;
    }

    /**
     * Card codes. The declaration order differs from the registration order in initComponents: for
     * example, Portes is registered before CalibrationTofdConv but declared after it, so an
     * ordinal does not match the card's position of registration.
     */
    public enum CalibrationWizardType {
        ResumeCalibration,
        CalibrationBalayage,
        CalibrationBalayageATFM,
        CalibAmpHome,
        CalibrationAmplitudeMono,
        CalibrationTofdConv,
        Portes,
        PortesMono,
        CalibrationBart,
        GridVerification,
        BeamBalancing
    }
}
