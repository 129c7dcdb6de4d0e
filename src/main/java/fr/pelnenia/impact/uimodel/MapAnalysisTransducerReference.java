/*
 * Keeps an XML-bound observable list of AnalysisTransducerReference entries owned by this object
 * and feeds it to the Pojo base's state, clone and equality hooks. Construction sets this object
 * as the list's parent. buildState maps the list to a MapAnalysisTransducerReferenceState,
 * deepClone re-parents a cloned list to the copy, and deepEquals adds the list to the base
 * comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.AnalysisTransducerReferenceState;
import fr.pelnenia.impact.uimodel.state.MapAnalysisTransducerReferenceState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mapAnalysisTransducerReference", propOrder = {
"transducerReference"
})
public class MapAnalysisTransducerReference
    extends Pojo
{

// Must remain an ObservableListImpact, because three methods cast it to that type.
@XmlElement(required = true)
protected List<AnalysisTransducerReference> transducerReference = new ObservableListImpact();
public static final String PN_TRANSDUCERREFERENCE = "transducerReference";

public MapAnalysisTransducerReference() {
if (transducerReference!= null) {
((ObservableListImpact)transducerReference).initParent(this);
}
}

/**

* Objects of the following type(s) are allowed in the list
* {@link AnalysisTransducerReference }
* 
*/
public List<AnalysisTransducerReference> getTransducerReference() {
	// A nulled field is replaced by an empty list, so this getter never returns null.
	if (transducerReference == null) {
		transducerReference = new ObservableListImpact();
	}
	return this.transducerReference;
}

protected MapAnalysisTransducerReferenceState buildState() {
// Reads the field without a null check and relies on it being set.
List<AnalysisTransducerReferenceState> transducerReference = ((ObservableListImpact)this.transducerReference).getState();
return new MapAnalysisTransducerReferenceState(transducerReference);
}

public MapAnalysisTransducerReferenceState getState() {
return ((MapAnalysisTransducerReferenceState) super.getState());
}

public MapAnalysisTransducerReference deepClone() {
MapAnalysisTransducerReference result = ((MapAnalysisTransducerReference) super.deepClone());
if (transducerReference!= null) {
// Passing result makes the clone the parent of its copied list.
result.transducerReference = ((ObservableListImpact)transducerReference).deepClone(result);
}
return result;
}

public boolean deepEquals(Object other) {
if (other == this) {
return true;
}
// The getClass comparison rejects subclasses as well as null.
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
boolean result = super.deepEquals(other);
if (result) {
MapAnalysisTransducerReference mapAnalysisTransducerReference = ((MapAnalysisTransducerReference) other);
result = deepEquals(this.transducerReference, mapAnalysisTransducerReference.transducerReference);
}
return result;
}

protected String getClassName() {
return "MapAnalysisTransducerReference";
}

}
