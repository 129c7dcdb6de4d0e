/*
 * Holds a playlist step's list of transducer entries and three automatic-setting flags. Each flag
 * setter writes its field only when the inherited doBeforeModelDataChange returns true, and then
 * calls doAfterModelDataChange. The constructor binds the list to this step as its parent, and
 * deepClone gives the cloned list the new step as its owner. buildState copies the list's state,
 * the three flags and the inherited etat into one TransducersState, and deepEquals compares those
 * same fields after the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.TransducerState;
import fr.pelnenia.impact.uimodel.state.TransducersState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly, so unmarshalled values skip the
 * setters and their change hooks. propOrder fixes the XML element order, and its entries match the
 * field names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transducers", propOrder = {

    "transducer",
    "autoFir",
    "autoPulseWidth",
    "autoSamplingFreq"

})
/**
 * Classe de spécification d'une étape de playlist Transducers utilisée par Imact.
 */
public class Transducers extends Etape
{

    // The field must hold an ObservableListImpact, because the constructor, buildState and
    // deepClone all cast it to that type.
    @XmlElement(required = true)
    protected List<Transducer> transducer = new ObservableListImpact<Transducer>();
    protected boolean autoFir;
    protected boolean autoPulseWidth;
    protected boolean autoSamplingFreq;
    // These are the property names passed to the change hooks; each one equals the name of the
    // field it guards.
    public final static String PN_TRANSDUCER = "transducer";
    public final static String PN_AUTOFIR = "autoFir";
    public final static String PN_AUTOPULSEWIDTH = "autoPulseWidth";
    public final static String PN_AUTOSAMPLINGFREQ = "autoSamplingFreq";
    
    public Transducers() {
        super();
        // Field initializers run once super() returns, so the list already exists here and is
        // given this step as its parent before the constructor ends.
        if (this.transducer!= null) {
            ((ObservableListImpact<Transducer> ) this.transducer).initParent(this);
        }
    }

    /**
     * Obtient la valeur de la propriété transducer.
     *
     * <p>
     * Cet accesseur renvoie une référence à la liste en direct, et non un instantané.
     * Pour remplacer son contenu :
     *
     * <pre>
     * getTransducer().clear();
     * getTransducer().addAll(newValue);
     * </pre>
     *
     * <p>Les objets de la liste suivante sont autorisés: {@link Transducer }
     *
     */
    public List<Transducer> getTransducer() {
        // A null field is replaced by a new empty list, so callers never receive null.
        if (transducer == null) {
            transducer = new ObservableListImpact<Transducer>();
        }
        return this.transducer;
    }

    /**
     * Obtient la valeur de la propriété autoFir.
     *
     */
    public boolean isAutoFir() {
        return autoFir;
    }

    /**
     * Définit la valeur de la propriété autoFir.
     *
     */
    public void setAutoFir(boolean value) {
        final boolean oldValue = this.autoFir;
        final boolean newValue = value;
        // If the hook returns false, the flag keeps its old value and no after-call is made; the
        // other two setters repeat this pattern.
        if (doBeforeModelDataChange(PN_AUTOFIR, oldValue, newValue, null)) {
            this.autoFir = value;
            doAfterModelDataChange(PN_AUTOFIR, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété autoPulseWidth.
     *
     */
    public boolean isAutoPulseWidth() {
        return autoPulseWidth;
    }

    /**
     * Définit la valeur de la propriété autoPulseWidth.
     *
     */
    public void setAutoPulseWidth(boolean value) {
        final boolean oldValue = this.autoPulseWidth;
        final boolean newValue = value;
        if (doBeforeModelDataChange(PN_AUTOPULSEWIDTH, oldValue, newValue, null)) {
            this.autoPulseWidth = value;
            doAfterModelDataChange(PN_AUTOPULSEWIDTH, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété autoSamplingFreq.
     *
     */
    public boolean isAutoSamplingFreq() {
        return autoSamplingFreq;
    }

    /**
     * Définit la valeur de la propriété autoSamplingFreq.
     *
     */
    public void setAutoSamplingFreq(boolean value) {
        final boolean oldValue = this.autoSamplingFreq;
        final boolean newValue = value;
        if (doBeforeModelDataChange(PN_AUTOSAMPLINGFREQ, oldValue, newValue, null)) {
            this.autoSamplingFreq = value;
            doAfterModelDataChange(PN_AUTOSAMPLINGFREQ, oldValue, newValue, null);
        }
    }

    @Override
    protected TransducersState buildState() {
        List<TransducerState> transducerState = ((ObservableListImpact<Transducer>) this.transducer).getState();
        boolean autoFirState = this.autoFir;
        boolean autoPulseWidthState = this.autoPulseWidth;
        boolean autoSamplingFreqState = this.autoSamplingFreq;
        EnumEtatEtape etatState = this.etat;
        return new TransducersState(etatState, transducerState, autoFirState, autoPulseWidthState, autoSamplingFreqState);
    }

    @Override
    public TransducersState getState() {
        // The cast holds only if the inherited getState yields the object built by buildState; any
        // other type would throw ClassCastException.
        return ((TransducersState) super.getState());
    }

    @Override
    public Transducers deepClone() {
        Transducers result = ((Transducers) super.deepClone());
        if (this.transducer != null) {
            // Replaces the list reference the clone got from super.deepClone with the list's own
            // deepClone, passing the clone so that the copy is owned by the new step.
            result.transducer = ((ObservableListImpact<Transducer> ) this.transducer).deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // This uses getClass equality rather than instanceof, so a subclass instance never equals
        // a plain Transducers.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (!result) {
            return false;
        }
        Transducers otherImpl = ((Transducers) other);
        return (((deepEquals(this.transducer, otherImpl.transducer)&&(this.autoFir == otherImpl.autoFir))&&(this.autoPulseWidth == otherImpl.autoPulseWidth))&&(this.autoSamplingFreq == otherImpl.autoSamplingFreq));
    }

    protected String getClassName() {
        return "Transducers";
    }

}
