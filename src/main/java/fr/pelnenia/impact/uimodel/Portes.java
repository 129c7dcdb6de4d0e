package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.PortesState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML element order follows propOrder; the elements marked required are gain and porteSynchro.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portes", propOrder = {
    "depart",
    "profondeur",
    "gain",
    "porte",
    "porteSynchro",
    "enregistrementPorteNum",
    "linearize"
})
public class Portes
    extends Etape
{

    protected double depart;
    protected double profondeur;
    @XmlElement(required = true)
    protected Gain gain;
    // Only the live list returned by getPorte is exposed; there is no setter, and callers add or
    // remove elements through that list.
    protected List<Porte> porte = new fr.pelnenia.impact.core.ObservableListImpact();
    @XmlElement(required = true)
    protected Porte porteSynchro;
    protected boolean enregistrementPorteNum;
    protected boolean linearize;

    public static final String PN_DEPART = "depart";
    public static final String PN_PROFONDEUR = "profondeur";
    public static final String PN_GAIN = "gain";
    public static final String PN_PORTE = "porte";
    public static final String PN_PORTESYNCHRO = "porteSynchro";
    public static final String PN_ENREGISTREMENTPORTENUM = "enregistrementPorteNum";
    public static final String PN_LINEARIZE = "linearize";

    public Portes() {
        // The field initializer has already created the list, so the list's parent is wired to
        // this object before any element is added.
        if (this.porte!= null) {
            ((fr.pelnenia.impact.core.ObservableListImpact<Porte> ) this.porte).initParent(this);
        }
    }


    /**
     * Gets the value of the depart property.
     * 
     */
    public double getDepart() {
        return depart;
    }

    /**
     * Sets the value of the depart property.
     * 
     */
    public void setDepart(double value) {
        Object oldValue = this.depart;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null)) {
            this.depart = value;
            doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the profondeur property.
     * 
     */
    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Sets the value of the profondeur property.
     * 
     */
    public void setProfondeur(double value) {
        Object oldValue = this.profondeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null)) {
            this.profondeur = value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the gain property.
     * 
     * @return
     *     possible object is
     *     {@link Gain }
     *     
     */
    public Gain getGain() {
        return gain;
    }

    /**
     * Sets the value of the gain property.
     * 
     * @param value
     *     allowed object is
     *     {@link Gain }
     *     
     */
    public void setGain(Gain value) {
        Object oldValue = this.gain;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null)) {
            this.gain = value;
            doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the porte property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the porte property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPorte().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Porte }
     * 
     * 
     */
    public List<Porte> getPorte() {
        // The list can be null after deserialization or direct assignment; it is recreated lazily,
        // but the new list gets no initParent call, unlike in the constructor.
        if (porte == null) {
            porte = new fr.pelnenia.impact.core.ObservableListImpact();
        }
        return this.porte;
    }

    /**
     * Gets the value of the porteSynchro property.
     * 
     * @return
     *     possible object is
     *     {@link Porte }
     *     
     */
    public Porte getPorteSynchro() {
        return porteSynchro;
    }

    /**
     * Sets the value of the porteSynchro property.
     * 
     * @param value
     *     allowed object is
     *     {@link Porte }
     *     
     */
    public void setPorteSynchro(Porte value) {
        Object oldValue = this.porteSynchro;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTESYNCHRO, oldValue, newValue, null)) {
            this.porteSynchro = value;
            doAfterModelDataChange(PN_PORTESYNCHRO, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the enregistrementPorteNum property.
     * 
     */
    public boolean isEnregistrementPorteNum() {
        return enregistrementPorteNum;
    }

    /**
     * Sets the value of the enregistrementPorteNum property.
     * 
     */
    public void setEnregistrementPorteNum(boolean value) {
        Object oldValue = this.enregistrementPorteNum;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ENREGISTREMENTPORTENUM, oldValue, newValue, null)) {
            this.enregistrementPorteNum = value;
            doAfterModelDataChange(PN_ENREGISTREMENTPORTENUM, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the linearize property.
     * 
     */
    public boolean isLinearize() {
        return linearize;
    }

    /**
     * Sets the value of the linearize property.
     * 
     */
    public void setLinearize(boolean value) {
        Object oldValue = this.linearize;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_LINEARIZE, oldValue, newValue, null)) {
            this.linearize = value;
            doAfterModelDataChange(PN_LINEARIZE, oldValue, newValue, null);
        }
    }

    @Override
    protected PortesState buildState() {
        double departState = this.depart;
        double profondeurState = this.profondeur;
        // Gain, the porte list and porteSynchro are dereferenced without a null check, so building
        // state with any of them null throws NullPointerException.
        GainState gainState = this.gain.getState();
        // The porte list is captured through the list's own getState, so each element becomes a
        // PorteState in list order.
        List<PorteState> porteState = ((fr.pelnenia.impact.core.ObservableListImpact) this.porte).getState();
        PorteState porteSynchroState = this.porteSynchro.getState();
        boolean enregistrementPorteNumState = this.enregistrementPorteNum;
        boolean linearizeState = this.linearize;
        // The etat value comes from the inherited field and is passed first, ahead of this class's
        // own properties, to match the PortesState constructor order.
        EnumEtatEtape etatState = this.etat;
        return new fr.pelnenia.impact.uimodel.state.PortesState(etatState, departState, profondeurState, gainState, porteState, porteSynchroState, enregistrementPorteNumState, linearizeState);
    }

    @Override
    public PortesState getState() {
        return (fr.pelnenia.impact.uimodel.state.PortesState) super.getState();
    }

    @Override
    public Portes deepClone() {
        Portes result = ((Portes) super.deepClone());
        if (this.gain!= null) {
            // Each child is cloned against result, so the clone owns its own gain and porteSynchro
            // and edits to them do not reach the source.
            result.gain = ((Gain) this.gain.deepClone(result));
        }
        if (this.porte!= null) {
            // The list is cloned with result as the new parent, so the cloned elements attach to
            // the copy and not to this object.
            result.porte = ((fr.pelnenia.impact.core.ObservableListImpact<Porte> ) this.porte).deepClone(result);
        }
        if (this.porteSynchro!= null) {
            result.porteSynchro = ((Porte) this.porteSynchro.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        } else {
            if ((other == null)||(this.getClass()!= other.getClass())) {
                return false;
            } else {
                boolean result = super.deepEquals(other);
                if (result == true) {
                    Portes c = ((Portes) other);
                    // Doubles are compared with ==, so NaN never equals itself and a NaN depart or
                    // profondeur makes two otherwise equal objects unequal; 0.0 and -0.0 compare
                    // equal.
                    result = ((((((((this.depart == c.depart)&&(this.profondeur == c.profondeur))&&deepEquals(this.gain, c.gain))&&deepEquals(this.porte, c.porte))&&deepEquals(this.porteSynchro, c.porteSynchro))&&(this.enregistrementPorteNum == c.enregistrementPorteNum))&&(this.linearize == c.linearize)));
                }
                return result;
            }
        }
    }

    @Override
    protected String getClassName() {
        return "Portes";
    }

}
