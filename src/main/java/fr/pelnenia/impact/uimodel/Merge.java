/*
 * Groups Contributor entries in an observable list owned by this object and tags the model with a
 * fixed version string. buildState bundles the contributor states with that constant. deepClone
 * gives the copy a list cloned under it, and deepEquals compares the lists on top of the base
 * data.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ContributorState;
import fr.pelnenia.impact.uimodel.state.MergeState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "merge", propOrder = {
"contributors"
})
public class Merge
    extends Pojo
{

// It has no annotation, so under field access it binds as an element named contributors, placed by
// propOrder.
protected List<Contributor> contributors = new ObservableListImpact();
@XmlAttribute(name = "modelVersion")
public static final String MODEL_VERSION = "1.0";
public static final String PN_CONTRIBUTORS = "contributors";
// Unlike the other PN_ keys, this one holds the constant's Java name.
public static final String PN_MODEL_VERSION = "MODEL_VERSION";

public Merge() {
if (contributors!= null) {
((ObservableListImpact)contributors).initParent(this);
}
}

/**

* Objects of the following type(s) are allowed in the list
* {@link Contributor }
* 
*/
public List<Contributor> getContributors() {
	if (contributors == null) {
		contributors = new ObservableListImpact();
	}
	return this.contributors;
}

protected MergeState buildState() {
List<ContributorState> contributors = ((ObservableListImpact)this.contributors).getState();
// Read from the class constant, so every MergeState carries "1.0".
String MODEL_VERSION = Merge.MODEL_VERSION;
return new MergeState(contributors, MODEL_VERSION);
}

public MergeState getState() {
return ((MergeState) super.getState());
}

public Merge deepClone() {
Merge result = ((Merge) super.deepClone());
if (contributors!= null) {
// The cloned list is parented to the copy through the argument.
result.contributors = ((ObservableListImpact)contributors).deepClone(result);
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
Merge merge = ((Merge) other);
result = (deepEquals(this.contributors, merge.contributors)&&deepEquals(Merge.MODEL_VERSION, Merge.MODEL_VERSION));
}
return result;
}

protected String getClassName() {
return "Merge";
}

}
