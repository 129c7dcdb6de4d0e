package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.BeamBalancingState;
import fr.pelnenia.impact.uimodel.state.CalibrationAmplitudeMultiState;
import fr.pelnenia.impact.uimodel.state.DacState;
import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.Zone2DState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Multi-zone variant. It adds a list of zones, a gate, a threshold and beam balancing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "calibrationAmplitudeMulti", propOrder = {
    "zones",
    "porte",
    "manual",
    "threshold",
    "beamBalancing"
})
public class CalibrationAmplitudeMulti
    extends CalibrationAmplitude
{

    // The list is observable, so changes to its elements go through ObservableListImpact and not
    // through the PN_ZONES setter hooks. There is no setter for zones.
    protected List<Zone2D> zones = new ObservableListImpact<Zone2D>();
    @XmlElement(required = true)
    protected Porte porte;
    protected boolean manual;
    @XmlElement(required = true)
    protected Threshold threshold;
    @XmlElement(required = true)
    protected BeamBalancing beamBalancing;
    public static final String PN_ZONES = "zones";
    public static final String PN_PORTE = "porte";
    public static final String PN_MANUAL = "manual";
    public static final String PN_THRESHOLD = "threshold";
    public static final String PN_BEAMBALANCING = "beamBalancing";

    {
        // The instance initializer sets this object as the list's parent. A list created later in
        // getZones() does not get this call.
        if (zones!= null) {
            ((ObservableListImpact<Zone2D> ) zones).initParent(this);
        }
    }

    /**
     * Gets the value of the zones property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the zones property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getZones().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Zone2D }
     * 
     * 
     */
    public List<Zone2D> getZones() {
        // Recreates the list lazily if it is null, for example after unmarshalling. Note that no
        // initParent call is made here.
        if (zones == null) {
            zones = new ObservableListImpact<Zone2D>();
        }
        return this.zones;
    }

    /**
     * Gets the value of the porte property.
     * 
     * @return
     *     possible object is
     *     {@link Porte }
     *     
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * Sets the value of the porte property.
     * 
     * @param value
     *     allowed object is
     *     {@link Porte }
     *     
     */
    public void setPorte(Porte value) {
        Object oldValue = this.porte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the manual property.
     * 
     */
    public boolean isManual() {
        return manual;
    }

    /**
     * Sets the value of the manual property.
     * 
     */
    public void setManual(boolean value) {
        Object oldValue = this.manual;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MANUAL, oldValue, newValue, null)) {
            this.manual = value;
            doAfterModelDataChange(PN_MANUAL, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the threshold property.
     * 
     * @return
     *     possible object is
     *     {@link Threshold }
     *     
     */
    public Threshold getThreshold() {
        return threshold;
    }

    /**
     * Sets the value of the threshold property.
     * 
     * @param value
     *     allowed object is
     *     {@link Threshold }
     *     
     */
    public void setThreshold(Threshold value) {
        Object oldValue = this.threshold;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_THRESHOLD, oldValue, newValue, null)) {
            this.threshold = value;
            doAfterModelDataChange(PN_THRESHOLD, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the beamBalancing property.
     * 
     * @return
     *     possible object is
     *     {@link BeamBalancing }
     *     
     */
    public BeamBalancing getBeamBalancing() {
        return beamBalancing;
    }

    /**
     * Sets the value of the beamBalancing property.
     * 
     * @param value
     *     allowed object is
     *     {@link BeamBalancing }
     *     
     */
    public void setBeamBalancing(BeamBalancing value) {
        Object oldValue = this.beamBalancing;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_BEAMBALANCING, oldValue, newValue, null)) {
            this.beamBalancing = value;
            doAfterModelDataChange(PN_BEAMBALANCING, oldValue, newValue, null);
        }
    }

    protected CalibrationAmplitudeMultiState buildState() {
        // The cast assumes zones is an ObservableListImpact, and the call fails if zones or any
        // required child object is null. Argument order must match the
        // CalibrationAmplitudeMultiState constructor.
        List<Zone2DState> zonesState = ((ObservableListImpact<Zone2D> ) zones).getState();
        PorteState porteState = porte.getState();
        boolean manualState = (manual);
        ThresholdState thresholdState = threshold.getState();
        BeamBalancingState beamBalancingState = beamBalancing.getState();
        double departState = (depart);
        double profondeurState = (profondeur);
        GainState gainState = gain.getState();
        EnumDacMode dacModeState = (dacMode);
        DacState dacState = dac.getState();
        boolean onState = (on);
        double tcgPrfState = (tcgPrf);
        EnumEtatEtape etatState = (etat);
        return new CalibrationAmplitudeMultiState(etatState, departState, profondeurState, gainState, dacModeState, dacState, onState, tcgPrfState, zonesState, porteState, manualState, thresholdState, beamBalancingState);
    }

    public CalibrationAmplitudeMultiState getState() {
        return ((CalibrationAmplitudeMultiState) super.getState());
    }

    public CalibrationAmplitudeMulti deepClone() {
        CalibrationAmplitudeMulti result = ((CalibrationAmplitudeMulti) super.deepClone());
        // The zones list is deep-cloned with the clone as its parent, so the two objects never
        // share zone instances.
        if (zones!= null) {
            result.zones = ((ObservableListImpact<Zone2D> ) zones).deepClone(result);
        }
        if (porte!= null) {
            result.porte = ((Porte) porte.deepClone(result));
        }
        if (threshold!= null) {
            result.threshold = ((Threshold) threshold.deepClone(result));
        }
        if (beamBalancing!= null) {
            result.beamBalancing = ((BeamBalancing) beamBalancing.deepClone(result));
        }
        return result;
    }

    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result == true) {
                CalibrationAmplitudeMulti calibrationAmplitudeMulti = ((CalibrationAmplitudeMulti) other);
                // Compares zones through deepEquals, one element at a time.
                result = (this.deepEquals(this.zones, calibrationAmplitudeMulti.zones)&&this.deepEquals(this.porte, calibrationAmplitudeMulti.porte));
                result = ((result == true)&&(this.manual == calibrationAmplitudeMulti.manual));
                result = ((result == true)&&(this.deepEquals(this.threshold, calibrationAmplitudeMulti.threshold)));
                result = ((result == true)&&(this.deepEquals(this.beamBalancing, calibrationAmplitudeMulti.beamBalancing)));
            }
            return result;
        } else {
            return false;
        }
    }

    protected String getClassName() {
        return "CalibrationAmplitudeMulti";
    }

}
