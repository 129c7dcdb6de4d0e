/*
 * Owns an observable list of TransducerPositionning entries that is required in XML, and plugs it
 * into the Pojo base. The constructor sets this object as the list's parent. buildState turns the
 * list into a MapTransducerPositionningState, deepClone gives the copy a list cloned with the copy
 * as its parent, and deepEquals compares the list after the base data.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.MapTransducerPositionningState;
import fr.pelnenia.impact.uimodel.state.TransducerPositionningState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "mapTransducerPositionning", propOrder = {
"transducerPositionning"
})
public class MapTransducerPositionning
    extends Pojo
{

// Required in the XML schema; it is initialised here so the constructor can set its parent.
@XmlElement(required = true)
protected List<TransducerPositionning> transducerPositionning = new ObservableListImpact();
public static final String PN_TRANSDUCERPOSITIONNING = "transducerPositionning";

public MapTransducerPositionning() {
if (transducerPositionning!= null) {
((ObservableListImpact)transducerPositionning).initParent(this);
}
}

/**

* Objects of the following type(s) are allowed in the list
* {@link TransducerPositionning }
* 
*/
public List<TransducerPositionning> getTransducerPositionning() {
	// Recreates an empty list if the field has been set to null.
	if (transducerPositionning == null) {
		transducerPositionning = new ObservableListImpact();
	}
	return this.transducerPositionning;
}

protected MapTransducerPositionningState buildState() {
// The list's getState supplies the element states for the map state.
List<TransducerPositionningState> transducerPositionning = ((ObservableListImpact)this.transducerPositionning).getState();
return new MapTransducerPositionningState(transducerPositionning);
}

public MapTransducerPositionningState getState() {
return ((MapTransducerPositionningState) super.getState());
}

public MapTransducerPositionning deepClone() {
MapTransducerPositionning result = ((MapTransducerPositionning) super.deepClone());
if (transducerPositionning!= null) {
// Skipped when the field is null, in which case the copy keeps whatever super.deepClone left in
// it.
result.transducerPositionning = ((ObservableListImpact)transducerPositionning).deepClone(result);
}
return result;
}

public boolean deepEquals(Object other) {
if (other == this) {
return true;
}
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
boolean result = super.deepEquals(other);
if (result) {
MapTransducerPositionning mapTransducerPositionning = ((MapTransducerPositionning) other);
// Runs only once the base comparison has passed, so a base mismatch short-circuits.
result = deepEquals(this.transducerPositionning, mapTransducerPositionning.transducerPositionning);
}
return result;
}

protected String getClassName() {
return "MapTransducerPositionning";
}

}
