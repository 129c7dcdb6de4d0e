/*
 * Holds an observable list of AcquisitionTransducerReference entries for XML binding and connects
 * it to the Pojo base's state, clone and equality hooks. The constructor makes this object the
 * list's parent. buildState converts the list through its own getState. deepClone swaps in a list
 * cloned for the copy, and deepEquals checks the class, then the base data, then the list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AcquisitionTransducerReferenceState;
import fr.pelnenia.impact.uimodel.state.MapAcquisitionTransducerReferenceState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mapAcquisitionTransducerReference", propOrder = {
"transducerReference"
})
public class MapAcquisitionTransducerReference
    extends Pojo
{

// Starts as an ObservableListImpact; the casts in the constructor, buildState and deepClone depend
// on the field holding that type.
@XmlElement(required = true)
protected List<AcquisitionTransducerReference> transducerReference = new ObservableListImpact();
public static final String PN_TRANSDUCERREFERENCE = "transducerReference";

public MapAcquisitionTransducerReference() {
// Field initializers run before this body, so the list exists here and receives this object as its
// parent.
if (transducerReference!= null) {
((ObservableListImpact)transducerReference).initParent(this);
}
}

/**

* Objects of the following type(s) are allowed in the list
* {@link AcquisitionTransducerReference }
* 
*/
public List<AcquisitionTransducerReference> getTransducerReference() {
	if (transducerReference == null) {
		transducerReference = new ObservableListImpact();
	}
	return this.transducerReference;
}

protected MapAcquisitionTransducerReferenceState buildState() {
// Unlike the getter, this reads the field directly and assumes it is non-null; the list itself
// supplies its elements' states.
List<AcquisitionTransducerReferenceState> transducerReference = ((ObservableListImpact)this.transducerReference).getState();
return new MapAcquisitionTransducerReferenceState(transducerReference);
}

public MapAcquisitionTransducerReferenceState getState() {
return ((MapAcquisitionTransducerReferenceState) super.getState());
}

public MapAcquisitionTransducerReference deepClone() {
MapAcquisitionTransducerReference result = ((MapAcquisitionTransducerReference) super.deepClone());
if (transducerReference!= null) {
// The copy's list comes from the list's own deepClone, with the copy passed in as the new parent.
result.transducerReference = ((ObservableListImpact)transducerReference).deepClone(result);
}
return result;
}

public boolean deepEquals(Object other) {
if (other == this) {
return true;
}
// The exact class match means an instance of a subclass is never equal to this type.
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
boolean result = super.deepEquals(other);
if (result) {
MapAcquisitionTransducerReference mapAcquisitionTransducerReference = ((MapAcquisitionTransducerReference) other);
result = deepEquals(this.transducerReference, mapAcquisitionTransducerReference.transducerReference);
}
return result;
}

protected String getClassName() {
return "MapAcquisitionTransducerReference";
}

}
