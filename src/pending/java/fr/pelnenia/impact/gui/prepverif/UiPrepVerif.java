/*
 * Hosts the preparation and verification steps as cards of one transparent panel, each reached by
 * an enum key. Each child panel is built lazily by its getter through UiFactory and then cached,
 * so initComponents, which registers the cards, and loadGUI, which refreshes their display, work
 * on the same instances. The Void constructor builds the cards straight away; with the no-argument
 * constructor they are built later, when initIHM runs. loadGUI initialises this panel's own
 * display before the children's.
 */
package fr.pelnenia.impact.gui.prepverif;

import fr.pelnenia.impact.gui.prepverif.cale.UiCalibrationTemps;
import fr.pelnenia.impact.gui.prepverif.codeur.UiCodeur;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifAngleHeight;
import fr.pelnenia.impact.gui.prepverif.sabot.UiVerifSpeed;
import fr.pelnenia.impact.gui.prepverif.sabot.UiZeroCalibration;
import fr.pelnenia.impact.gui.prepverif.sonde.UiEquilibrage;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

public class UiPrepVerif extends AStateCardPanel<UiPrepVerif.PrepVerifWizardType> {

    /**
     * Les types de wizards possible à gérer
     *
     */
    public enum PrepVerifWizardType {
        /**
         * Each constant is the key under which initComponents registers one child card;
         * ResumePrepVerif is also used as the default code.
         */
        ResumePrepVerif,
        Transducer,
        Piece,
        Codeur,
        CalibrationTemps,
        Equilibrage,
        VerificationAH,
        VerificationVitesse,
        ZeroCalibration
    };

    /**
     * Each child panel stays null until its getter first runs; from then on that getter returns
     * the same instance on every call.
     */
    private UiCodeur uiCodeur;
    private UiEquilibrage uiEquilibrage;
    private UiResumePrepVerif uiResumePrepVerif;
    private UiSonde uiSonde;
    private UiVerifAngleHeight uiVerifAngleHeight;
    private UiVerifSpeed uiVerifSpeed;
    private UiPiece uiPiece;
    private UiCalibrationTemps uiCalibrationTemps;
    private UiZeroCalibration uiZeroCalibration;


    /**
     * Constructeurs
     */
    protected UiPrepVerif(Void nul) {
        // The Void variant builds the cards at once, right after the parent constructor has run.
        super(nul);
        initComponents();
    }

    public UiPrepVerif() {
        // Unlike the Void constructor, this one adds no cards; they are added when initIHM runs.
        super();
    }

    private void initComponents() {
        // Each getter here creates its child on first use, so most children are instantiated
        // during this method.
        addToCardPanel(getUiResumePrepVerif(), PrepVerifWizardType.ResumePrepVerif);
        addToCardPanel(getUiSonde(), PrepVerifWizardType.Transducer);
        addToCardPanel(getUiPiece(), PrepVerifWizardType.Piece);
        addToCardPanel(getUiCodeur(), PrepVerifWizardType.Codeur);
        addToCardPanel(getUiCalibrationTemps(), PrepVerifWizardType.CalibrationTemps);
        addToCardPanel(getUiEquilibrage(), PrepVerifWizardType.Equilibrage);
        addToCardPanel(getUiVerifAngleHeight(), PrepVerifWizardType.VerificationAH);
        addToCardPanel(getUiVerifSpeed(), PrepVerifWizardType.VerificationVitesse);
        addToCardPanel(getUiZeroCalibration(), PrepVerifWizardType.ZeroCalibration);

        // The summary card is set as the default code only after all the cards are registered
        // under their keys.
        this.setDefaultPanelCode(PrepVerifWizardType.ResumePrepVerif);

        // panel transparent
        setOpaque(false);
    }
    
    public UiCodeur getUiCodeur() {
        // The null check makes the factory run at most once for this field, since nothing here
        // sets the field back to null.
        if (this.uiCodeur == null) {
            // createUiEx is given the class to build; some other children come from dedicated
            // factory methods instead.
            this.uiCodeur = UiFactory.createUiEx(UiCodeur.class);
        }
        return this.uiCodeur;
    }
    
    public UiEquilibrage getUiEquilibrage() {
        if (this.uiEquilibrage == null) {
            this.uiEquilibrage = UiFactory.createUiEquilibrage();
        }
        return this.uiEquilibrage;
    }

    public UiResumePrepVerif getUiResumePrepVerif() {
        if (this.uiResumePrepVerif == null) {
            this.uiResumePrepVerif = UiFactory.createUi(UiResumePrepVerif.class);
        }
        return this.uiResumePrepVerif;
    }

    public UiSonde getUiSonde() {
        if (this.uiSonde == null) {
            this.uiSonde = UiFactory.createUiSonde();
        }
        return this.uiSonde;
    }
    
       public UiVerifAngleHeight getUiVerifAngleHeight() {
        if (this.uiVerifAngleHeight == null) {
            this.uiVerifAngleHeight = UiFactory.createUiVerifAngleHeight();
        }
        return this.uiVerifAngleHeight;
    }
       
       public UiZeroCalibration getUiZeroCalibration() {
        if (this.uiZeroCalibration == null) {
            this.uiZeroCalibration = UiFactory.createUiZeroCalibration();
        }
        return this.uiZeroCalibration;
    }
       
       public UiVerifSpeed getUiVerifSpeed() {
        if (this.uiVerifSpeed == null) {
            this.uiVerifSpeed = UiFactory.createUiVerifSpeed();
        }
        return this.uiVerifSpeed;
    } 
       
    public UiPiece getUiPiece() {
        if (this.uiPiece == null) {
            this.uiPiece = UiFactory.createUiEx(UiPiece.class);
        }
        return this.uiPiece;
    } 
    
    public UiCalibrationTemps getUiCalibrationTemps() {
        if (this.uiCalibrationTemps == null) {
            this.uiCalibrationTemps = UiFactory.createUiEx(UiCalibrationTemps.class);
            // Transparency is applied only once, at creation, so later calls to this getter leave
            // the setting as it is.
            this.uiCalibrationTemps.setOpaque(false);
        }
        return this.uiCalibrationTemps;
    } 


    @Override
    public void initIHM() {
        // The parent initialisation runs first, then the cards are registered.
        super.initIHM();
        initComponents();
    }

    @Override
    public void loadGUI() {
        super.loadGUI();
        // This panel's own display is initialised first, then the children's, in the order listed
        // below.
        initDisplay();
        getUiResumePrepVerif().initDisplay();
        getUiPiece().initDisplay();
        getUiSonde().initDisplay();
        getUiCodeur().initDisplay();
        getUiEquilibrage().initDisplay();
        getUiVerifAngleHeight().initDisplay();
        getUiVerifSpeed().initDisplay();
        getUiCalibrationTemps().initDisplay();
    }
}
