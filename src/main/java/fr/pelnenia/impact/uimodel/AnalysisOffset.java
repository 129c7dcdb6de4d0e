package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AnalysisOffsetState;
import fr.pelnenia.impact.uimodel.state.GroupReferenceState;
import fr.pelnenia.impact.uimodel.state.MapAnalysisTransducerReferenceState;
import fr.pelnenia.impact.uimodel.state.MotionTrajectoryState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for analysisOffset complex type.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "analysisOffset", propOrder = {
    "timeDelay",
    "groupReference",
    "mapTransducerReference",
    "trajectory"
})
public class AnalysisOffset
    extends Etape
{

    // There is no required flag, so the XML may hold zero delays; the list is empty in that case,
    // never null, in a freshly built object.
    @XmlElement(type = Double.class)
    protected List<Double> timeDelay;
    @XmlElement(required = true)
    protected GroupReference groupReference;
    @XmlElement(required = true)
    protected MapAnalysisTransducerReference mapTransducerReference;
    @XmlElement(required = true)
    protected MotionTrajectory trajectory;

    public static final String PN_TIMEDELAY = "timeDelay";
    public static final String PN_GROUPREFERENCE = "groupReference";
    public static final String PN_MAPTRANSDUCERREFERENCE = "mapTransducerReference";
    public static final String PN_TRAJECTORY = "trajectory";
    
    // The list is created here, not lazily, so that it is always an ObservableListImpact with this
    // object as parent; buildState and deepClone cast to that type.
    public AnalysisOffset() {
    	// The parent is attached so that changes to list items go through this object's change
    	// handling.
    	this.timeDelay = new ObservableListImpact<Double>();
    	((ObservableListImpact<Double>) this.timeDelay).initParent(this);
    }
    
    /**
     * Gets the value of the timeDelay property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the timeDelay property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTimeDelay().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getTimeDelay() {
        // A list created here gets no initParent call, unlike the one made in the constructor, so
        // it is not linked to this object.
        if (timeDelay == null) {
            timeDelay = new ObservableListImpact<Double>();
        }
        return this.timeDelay;
    }

    /**
     * Gets the value of the groupReference property.
     * 
     * @return
     *     possible object is
     *     {@link GroupReference }
     *     
     */
    public GroupReference getGroupReference() {
        return groupReference;
    }

    /**
     * Sets the value of the groupReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link GroupReference }
     *     
     */
    public void setGroupReference(GroupReference value) {
    	// The old value is captured before the guard so both hooks see it, and a veto leaves the
    	// reference unchanged.
    	Object oldValue = this.groupReference;
        Object newValue = value;
        
        if (doBeforeModelDataChange(PN_GROUPREFERENCE, oldValue, newValue, null)) {
            this.groupReference = value;
            doAfterModelDataChange(PN_GROUPREFERENCE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the mapTransducerReference property.
     * 
     * @return
     *     possible object is
     *     {@link MapAnalysisTransducerReference }
     *     
     */
    public MapAnalysisTransducerReference getMapTransducerReference() {
        return mapTransducerReference;
    }

    /**
     * Sets the value of the mapTransducerReference property.
     * 
     * @param value
     *     allowed object is
     *     {@link MapAnalysisTransducerReference }
     *     
     */
    public void setMapTransducerReference(MapAnalysisTransducerReference value) {
    	Object oldValue = this.mapTransducerReference;
        Object newValue = value;
        
        if (doBeforeModelDataChange(PN_MAPTRANSDUCERREFERENCE, oldValue, newValue, null)) {
            this.mapTransducerReference = value;
            doAfterModelDataChange(PN_MAPTRANSDUCERREFERENCE, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the trajectory property.
     * 
     * @return
     *     possible object is
     *     {@link MotionTrajectory }
     *     
     */
    public MotionTrajectory getTrajectory() {
        return trajectory;
    }

    /**
     * Sets the value of the trajectory property.
     * 
     * @param value
     *     allowed object is
     *     {@link MotionTrajectory }
     *     
     */
    public void setTrajectory(MotionTrajectory value) {
    	Object oldValue = this.trajectory;
        Object newValue = value;
        
        if (doBeforeModelDataChange(PN_TRAJECTORY, oldValue, newValue, null)) {
            this.trajectory = value;
            doAfterModelDataChange(PN_TRAJECTORY, oldValue, newValue, null);
        }
    }
  
    @Override
    protected AnalysisOffsetState buildState() {
    	// The cast fails if the field was replaced by a plain List, for example when the XML
    	// binding sets the field directly.
    	List<Double> timeDelayState = ((ObservableListImpact<Double>) this.timeDelay).getState();
    	// The three references are dereferenced without null checks, so building state requires
    	// all of them to be set.
    	GroupReferenceState groupReferenceState = this.groupReference.getState();
    	MapAnalysisTransducerReferenceState mapTransducerReferenceState = this.mapTransducerReference.getState();
    	MotionTrajectoryState trajectoryState = this.trajectory.getState();
    	EnumEtatEtape etatState = this.etat;
    	
		// The arguments start with the inherited step state, then follow the XML property order.
		return new AnalysisOffsetState(etatState, timeDelayState, groupReferenceState, mapTransducerReferenceState, trajectoryState);
    }

    @Override
    public AnalysisOffsetState getState() {
        return (AnalysisOffsetState) super.getState();
    }
    
    /**
     * Create a copy of this object.
     * 
     */
    @SuppressWarnings("unchecked")
    @Override
    public AnalysisOffset deepClone()
    {
        AnalysisOffset result = (AnalysisOffset) super.deepClone();

        if (this.timeDelay != null) {
            // The list is cloned with the copy as its parent, so the copy's delays are independent
            // of the original's and report to the copy.
            result.timeDelay = ((ObservableListImpact<Double>) this.timeDelay).deepClone(result);
        }
        // Each child is re-parented to the copy, and null children stay null.
        if (this.groupReference != null) result.groupReference = (GroupReference) this.groupReference.deepClone(result);
        if (this.mapTransducerReference != null) result.mapTransducerReference = (MapAnalysisTransducerReference) this.mapTransducerReference.deepClone(result);
        if (this.trajectory != null) result.trajectory = (MotionTrajectory) this.trajectory.deepClone(result);

        return result;
    }

    /**
     * Compare the current object with another object.
     * 
     */
    @SuppressWarnings("unused")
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
            AnalysisOffset that = (AnalysisOffset) other;
            // The delays are compared along with each child in declaration order, stopping at the
            // first mismatch.
            result = this.deepEquals(this.timeDelay, that.timeDelay) &&
            		 this.deepEquals(this.groupReference, that.groupReference) &&
            		 this.deepEquals(this.mapTransducerReference, that.mapTransducerReference) &&
            		 this.deepEquals(this.trajectory, that.trajectory);
        }

        return result;
    }

    @Override
    protected String getClassName() { return "AnalysisOffset"; }
}
