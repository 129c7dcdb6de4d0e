/*
 * Holds the settings of one scan variant as seven fields bound to XML elements in the propOrder
 * order, on top of those inherited from Balayage. Each setter routes a change through
 * doBeforeModelDataChange, which can block it, and then through doAfterModelDataChange, naming the
 * property with a PN_ constant. buildState gathers the inherited fields and these seven into one
 * BalayageElectroniqueState, and getState narrows the inherited result to that type. deepClone and
 * deepEquals first call the inherited versions, then handle the fields declared here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.BalayageElectroniqueState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;
import fr.pelnenia.impact.uimodel.state.ProfondeurBEState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * With FIELD access, JAXB reads and writes the protected fields directly rather than calling the
 * setters, so unmarshalling fills them without passing through the change hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "balayageElectronique", propOrder = {
        "ouverture",
        "premierElement",
        "dernierElement",
        "pas",
        "angle",
        "typeOnde",
        "profondeurBE"
})
public class BalayageElectronique
        extends Balayage {

    // The primitive fields hold 0 or 0.0 until set. Their setters do no range check, so values
    // such as a premierElement above dernierElement are stored as given.
    protected int ouverture;
    protected int premierElement;
    protected int dernierElement;
    protected double pas;
    protected double angle;
    // typeOnde is written as a plain XML string. required=true only marks the element as mandatory
    // in the schema; in memory the field can still be null, as the null check in deepClone allows.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeOnde typeOnde;
    @XmlElement(required = true)
    protected ProfondeurBE profondeurBE;

    // These are the property names passed to the change hooks. Each one equals the matching field
    // name and its propOrder entry, and JAXB does not bind them because they are static.
    public static final String PN_OUVERTURE = "ouverture";
    public static final String PN_PREMIERELEMENT = "premierElement";
    public static final String PN_DERNIERELEMENT = "dernierElement";
    public static final String PN_PAS = "pas";
    public static final String PN_ANGLE = "angle";
    public static final String PN_TYPEONDE = "typeOnde";
    public static final String PN_PROFONDEURBE = "profondeurBE";

    public int getOuverture() {
        return ouverture;
    }

    // The value is boxed to Integer so that the hooks receive Objects. If doBeforeModelDataChange
    // returns false, the field keeps its old value and doAfterModelDataChange is not called. The
    // later setters keep the same order: check, write, notify.
    public void setOuverture(int value) {
        Object oldValue = this.ouverture;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_OUVERTURE, oldValue, newValue, null)) {
            this.ouverture = value;
            doAfterModelDataChange(PN_OUVERTURE, oldValue, newValue, null);
        }
    }

    public int getPremierElement() {
        return premierElement;
    }

    public void setPremierElement(int value) {
        Object oldValue = this.premierElement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null)) {
            this.premierElement = value;
            doAfterModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null);
        }
    }

    public int getDernierElement() {
        return dernierElement;
    }

    public void setDernierElement(int value) {
        Object oldValue = this.dernierElement;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DERNIERELEMENT, oldValue, newValue, null)) {
            this.dernierElement = value;
            doAfterModelDataChange(PN_DERNIERELEMENT, oldValue, newValue, null);
        }
    }

    public double getPas() {
        return pas;
    }

    // The value is boxed to Double. Both hooks run even when the new value equals the old one,
    // since no equality test is made here.
    public void setPas(double value) {
        Object oldValue = this.pas;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PAS, oldValue, newValue, null)) {
            this.pas = value;
            doAfterModelDataChange(PN_PAS, oldValue, newValue, null);
        }
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        Object oldValue = this.angle;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null)) {
            this.angle = value;
            doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
        }
    }

    public EnumTypeOnde getTypeOnde() {
        return typeOnde;
    }

    public void setTypeOnde(EnumTypeOnde value) {
        Object oldValue = this.typeOnde;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TYPEONDE, oldValue, newValue, null)) {
            this.typeOnde = value;
            doAfterModelDataChange(PN_TYPEONDE, oldValue, newValue, null);
        }
    }

    public ProfondeurBE getProfondeurBE() {
        return profondeurBE;
    }

    // Only the reference is replaced. The previous ProfondeurBE is neither cloned nor detached by
    // this method.
    public void setProfondeurBE(ProfondeurBE value) {
        Object oldValue = this.profondeurBE;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEURBE, oldValue, newValue, null)) {
            this.profondeurBE = value;
            doAfterModelDataChange(PN_PROFONDEURBE, oldValue, newValue, null);
        }
    }

    // Each field is copied into a local and the locals are passed to the state constructor. The
    // inherited fields come first, then the seven fields of this class, in the constructor's
    // parameter order.
    @Override
    protected BalayageElectroniqueState buildState() {
        int ouvertureState = ouverture;
        int premierElementState = premierElement;
        int dernierElementState = dernierElement;
        double pasState = pas;
        double angleState = angle;
        EnumTypeOnde typeOndeState = typeOnde;
        // profondeurBE must be non-null at this point, or calling getState throws a
        // NullPointerException. The same applies to patchwork below.
        ProfondeurBEState profondeurBEState = profondeurBE.getState();
        boolean lawsValidityState = lawsValidity;
        Object reglagesState = reglages;
        RaypathContainer raypathsState = raypaths;
        Object trajetsState = trajets;
        Object trajetsNominalState = trajetsNominal;
        int nbSkipsState = nbSkips;
        // Both lists must be ObservableListImpact instances, or the cast fails with a
        // ClassCastException. The raw cast also leaves the element type of the returned list
        // unchecked.
        List<Double> focalPointsState = ((ObservableListImpact) this.focalPoints).getState();
        EnumReflexionDisplay reflexionDisplayState = reflexionDisplay;
        List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact) this.beamCharacteristics).getState();
        PatchworkState patchworkState = patchwork.getState();
        return new BalayageElectroniqueState(
                lawsValidityState,
                reglagesState,
                raypathsState,
                trajetsState,
                trajetsNominalState,
                nbSkipsState,
                focalPointsState,
                reflexionDisplayState,
                beamCharacteristicsState,
                patchworkState,
                ouvertureState,
                premierElementState,
                dernierElementState,
                pasState,
                angleState,
                typeOndeState,
                profondeurBEState);
    }

    // Narrows the inherited result by a cast, which throws a ClassCastException if super.getState
    // returns any other state type.
    @Override
    public BalayageElectroniqueState getState() {
        return (BalayageElectroniqueState)super.getState();
    }

    // typeOnde is an enum constant, so copying the reference is enough. profondeurBE is
    // deep-cloned with the new result passed in, so the clone gets its own instance instead of
    // sharing this object's.
    @Override
    public BalayageElectronique deepClone() {
        BalayageElectronique result = (BalayageElectronique)super.deepClone();
        if (this.typeOnde != null) {
            result.typeOnde = this.typeOnde;
        }
        if (this.profondeurBE != null) {
            result.profondeurBE = (ProfondeurBE) this.profondeurBE.deepClone(result);
        }
        return result;
    }

    // The identity and exact-class checks come first, so an instance of a subclass is never equal
    // to a plain BalayageElectronique. pas and angle are compared with ==, so 0.0 equals -0.0,
    // while a pas of NaN makes an object unequal to its own clone.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            BalayageElectronique balayageElectronique = ((BalayageElectronique) other);
            result = (
                    this.ouverture == balayageElectronique.ouverture)
                    && (this.premierElement == balayageElectronique.premierElement)
                    && (this.dernierElement == balayageElectronique.dernierElement)
                    && (this.pas == balayageElectronique.pas)
                    && (this.angle == balayageElectronique.angle)
                    && deepEquals(this.typeOnde, balayageElectronique.typeOnde)
                    && deepEquals(this.profondeurBE, balayageElectronique.profondeurBE);
        }
        return result;
    }

    // Returns a fixed literal, which does not change if the class is renamed or subclassed.
    @Override
    protected String getClassName() {
        return "BalayageElectronique";
    }

}
