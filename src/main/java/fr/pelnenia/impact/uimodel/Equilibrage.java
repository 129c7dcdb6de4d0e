package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.EquilibrageState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.Zone1DState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour equilibrage complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "equilibrage", propOrder = {
    "calibrated",
    "amplicationParVoie",
    "defectiveChannels",
    "disabledChannels",
    "gain",
    "depart",
    "profondeur",
    "voltage",
    "dureeImpulsion",
    "nbTirs",
    "bound"
})
public class Equilibrage
    extends Etape
{
    // The fields are read and written directly by JAXB through field access, so setters and their
    // change notifications are bypassed during unmarshalling.
    protected boolean calibrated;
    @XmlList
    @XmlElement(type = Double.class)    
    protected List<Double> amplicationParVoie = new ObservableListImpact();
    @XmlList
    @XmlElement(type = Integer.class)    
    protected List<Integer> defectiveChannels = new ObservableListImpact();
    @XmlList
    @XmlElement(type = Integer.class)    
    protected List<Integer> disabledChannels= new ObservableListImpact();
    @XmlElement(required = true)
    protected Gain gain;
    protected double depart;
    protected double profondeur;
    @XmlElement(type = Double.class)
    protected List<Double> voltage= new ObservableListImpact();
    protected double dureeImpulsion;
    protected int nbTirs;
    @XmlElement(required = true)
    protected Zone1D bound;
    public final static String PN_CALIBRATED = "calibrated";
    public final static String PN_AMPLICATIONPARVOIE = "amplicationParVoie";
    public final static String PN_DEFECTIVECHANNELS = "defectiveChannels";
    public final static String PN_DISABLEDCHANNELS = "disabledChannels";
    public final static String PN_GAIN = "gain";
    public final static String PN_DEPART = "depart";
    public final static String PN_PROFONDEUR = "profondeur";
    public final static String PN_VOLTAGE = "voltage";
    public final static String PN_DUREEIMPULSION = "dureeImpulsion";
    public final static String PN_NBTIRS = "nbTirs";
    public final static String PN_BOUND = "bound";

    // Each observable list is told its owner so that changes to list content can be reported
    // through this object; a list created later by a lazy getter does not get this call.
    @SuppressWarnings("unchecked")
    public Equilibrage() {
        super();
        // The field initialisers have already run when this check executes, so the list is
        // non-null here; the check only guards against the initialiser being removed.
        if (this.amplicationParVoie!= null) {
            ((ObservableListImpact<Double> ) this.amplicationParVoie).initParent(this);
        };
        if (this.defectiveChannels!= null) {
            ((ObservableListImpact<Integer> ) this.defectiveChannels).initParent(this);
        };
        if (this.disabledChannels!= null) {
            ((ObservableListImpact<Integer> ) this.disabledChannels).initParent(this);
        };
        if (this.voltage!= null) {
            ((ObservableListImpact<Double> ) this.voltage).initParent(this);
        };
    }

    /**
     * Obtient la valeur de la propriété calibrated.
     * 
     */
    public boolean isCalibrated() {
        return calibrated;
    }

    /**
     * Définit la valeur de la propriété calibrated.
     * 
     */
    public void setCalibrated(boolean value) {
        // The primitive is boxed so that the old and new value can travel through the generic
        // change hooks, which take objects.
        final Boolean oldValue_ = this.calibrated;
        final Boolean newValue_ = value;
        // The field changes only if the before-hook accepts the change; a refused change leaves
        // the value untouched and sends no after-notification.
        if (doBeforeModelDataChange(PN_CALIBRATED ,oldValue_, newValue_, null)) {
            this.calibrated= value;
            doAfterModelDataChange(PN_CALIBRATED, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the amplicationParVoie property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the amplicationParVoie property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAmplicationParVoie().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getAmplicationParVoie() {
        // The list is recreated only if it was set to null, for instance by JAXB; the replacement
        // list has no parent set, so its changes are not reported to this object.
        if (amplicationParVoie == null) {
            amplicationParVoie = new ObservableListImpact();
        }
        return this.amplicationParVoie;
    }

    /**
     * Gets the value of the defectiveChannels property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the defectiveChannels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDefectiveChannels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getDefectiveChannels() {
        if (defectiveChannels == null) {
            defectiveChannels = new ObservableListImpact();
        }
        return this.defectiveChannels;
    }

    /**
     * Gets the value of the disabledChannels property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the disabledChannels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDisabledChannels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     */
    public List<Integer> getDisabledChannels() {
        if (disabledChannels == null) {
            disabledChannels = new ObservableListImpact();
        }
        return this.disabledChannels;
    }

    /**
     * Obtient la valeur de la propriété gain.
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
     * Définit la valeur de la propriété gain.
     * 
     * @param value
     *     allowed object is
     *     {@link Gain }
     *     
     */
    public void setGain(Gain value) {
        final Gain oldValue_ = this.gain;
        final Gain newValue_ = value;
        if (doBeforeModelDataChange(PN_GAIN ,oldValue_, newValue_, null)) {
            this.gain= value;
            doAfterModelDataChange(PN_GAIN, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété depart.
     * 
     */
    public double getDepart() {
        return depart;
    }

    /**
     * Définit la valeur de la propriété depart.
     * 
     */
    public void setDepart(double value) {
        final Double oldValue_ = this.depart;
        final Double newValue_ = value;
        if (doBeforeModelDataChange(PN_DEPART ,oldValue_, newValue_, null)) {
            this.depart= value;
            doAfterModelDataChange(PN_DEPART, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété profondeur.
     * 
     */
    public double getProfondeur() {
        return profondeur;
    }

    /**
     * Définit la valeur de la propriété profondeur.
     * 
     */
    public void setProfondeur(double value) {
        final Double oldValue_ = this.profondeur;
        final Double newValue_ = value;
        if (doBeforeModelDataChange(PN_PROFONDEUR ,oldValue_, newValue_, null)) {
            this.profondeur= value;
            doAfterModelDataChange(PN_PROFONDEUR, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the voltage property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the voltage property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVoltage().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getVoltage() {
        if (voltage == null) {
            voltage = new ObservableListImpact();
        }
        return this.voltage;
    }

    /**
     * Obtient la valeur de la propriété dureeImpulsion.
     * 
     */
    public double getDureeImpulsion() {
        return dureeImpulsion;
    }

    /**
     * Définit la valeur de la propriété dureeImpulsion.
     * 
     */
    public void setDureeImpulsion(double value) {
        final Double oldValue_ = this.dureeImpulsion;
        final Double newValue_ = value;
        if (doBeforeModelDataChange(PN_DUREEIMPULSION ,oldValue_, newValue_, null)) {
            this.dureeImpulsion= value;
            doAfterModelDataChange(PN_DUREEIMPULSION, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété nbTirs.
     * 
     */
    public int getNbTirs() {
        return nbTirs;
    }

    /**
     * Définit la valeur de la propriété nbTirs.
     * 
     */
    public void setNbTirs(int value) {
        final Integer oldValue_ = this.nbTirs;
        final Integer newValue_ = value;
        if (doBeforeModelDataChange(PN_NBTIRS ,oldValue_, newValue_, null)) {
            this.nbTirs= value;
            doAfterModelDataChange(PN_NBTIRS, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété bound.
     * 
     * @return
     *     possible object is
     *     {@link Zone1D }
     *     
     */
    public Zone1D getBound() {
        return bound;
    }

    /**
     * Définit la valeur de la propriété bound.
     * 
     * @param value
     *     allowed object is
     *     {@link Zone1D }
     *     
     */
    public void setBound(Zone1D value) {
        final Zone1D oldValue_ = this.bound;
        final Zone1D newValue_ = value;
        if (doBeforeModelDataChange(PN_BOUND ,oldValue_, newValue_, null)) {
            this.bound= value;
            doAfterModelDataChange(PN_BOUND, oldValue_, newValue_, null);    
        }
    }

    // Builds an immutable snapshot of every property, including the inherited etat; gain and bound
    // must be non-null here or a NullPointerException is thrown, although deepClone tolerates them
    // being null.
    protected EquilibrageState buildState() {
        boolean calibratedState = this.calibrated;
        List<Double>  amplicationParVoieState = ((ObservableListImpact<Double> )this.amplicationParVoie).getState();
        List<Integer>  defectiveChannelsState = ((ObservableListImpact<Integer> )this.defectiveChannels).getState();
        List<Integer>  disabledChannelsState = ((ObservableListImpact<Integer> )this.disabledChannels).getState();
        GainState gainState = this.gain.getState();
        double departState = this.depart;
        double profondeurState = this.profondeur;
        List<Double>  voltageState = ((ObservableListImpact<Double> )this.voltage).getState();
        double dureeImpulsionState = this.dureeImpulsion;
        int nbTirsState = this.nbTirs;
        Zone1DState boundState = this.bound.getState();
        EnumEtatEtape etatState = this.etat;
        return new EquilibrageState(etatState , calibratedState , amplicationParVoieState , defectiveChannelsState , disabledChannelsState , gainState , departState , profondeurState , voltageState , dureeImpulsionState , nbTirsState , boundState);
    }

    @Override
    public EquilibrageState getState() {
        // The cast holds because buildState returns an EquilibrageState, provided the inherited
        // getState uses buildState to make its value.
        return ((EquilibrageState) super.getState());
    }

    @Override
    public Equilibrage deepClone() {
        // The inherited clone copies the scalar fields; the lists and child objects are then
        // replaced with copies owned by the clone, so editing the clone never changes this object.
        Equilibrage result = ((Equilibrage) super.deepClone());
        if (this.amplicationParVoie!= null) {
            result.amplicationParVoie = ((ObservableListImpact<Double> )this.amplicationParVoie).deepClone(result);
        }
        if (this.defectiveChannels!= null) {
            result.defectiveChannels = ((ObservableListImpact<Integer> )this.defectiveChannels).deepClone(result);
        }
        if (this.disabledChannels!= null) {
            result.disabledChannels = ((ObservableListImpact<Integer> )this.disabledChannels).deepClone(result);
        }
        if (this.gain!= null) {
            // The clone is passed as the new parent so that the copied gain reports its changes to
            // the clone rather than to this object.
            result.gain = ((Gain) this.gain.deepClone(result));
        }
        if (this.voltage!= null) {
            result.voltage = ((ObservableListImpact<Double> )this.voltage).deepClone(result);
        }
        if (this.bound!= null) {
            result.bound = ((Zone1D) this.bound.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return false;
        }
        final Equilibrage equilibrage = ((Equilibrage) other);
        // Doubles are compared with ==, so NaN never equals itself and 0.0 equals -0.0; two steps
        // whose depart is NaN are never deepEquals.
        result = (((((((((((this.calibrated == equilibrage.calibrated)&&deepEquals(this.amplicationParVoie, equilibrage.amplicationParVoie))&&deepEquals(this.defectiveChannels, equilibrage.defectiveChannels))&&deepEquals(this.disabledChannels, equilibrage.disabledChannels))&&deepEquals(this.gain, equilibrage.gain))&&(this.depart == equilibrage.depart))&&(this.profondeur == equilibrage.profondeur))&&deepEquals(this.voltage, equilibrage.voltage))&&(this.dureeImpulsion == equilibrage.dureeImpulsion))&&(this.nbTirs == equilibrage.nbTirs))&&deepEquals(this.bound, equilibrage.bound));
        return result;
    }

    protected String getClassName() {
        return "Equilibrage";
    }

}
