/*
 * Holds the ordered list of Rafale steps together with a transducer positioning map and an
 * orientation, bound to XML in that order. The list is an ObservableListImpact that is given its
 * parent at construction and is changed in place through getRafale, while the map and orientation
 * go through the refusable setters. buildState, deepClone and deepEquals each hand the list part
 * to the list itself.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.MapTransducerPositionningState;
import fr.pelnenia.impact.uimodel.state.RafaleState;
import fr.pelnenia.impact.uimodel.state.RafalesState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rafales", propOrder = { "rafale", "mapTransducerPositionning", "orientation" })
public class Rafales extends Pojo {
	// The field initializer creates the list before the constructor body runs, so the null check
	// there passes for a newly built object.
	@XmlElement(required = true)
	protected List<Rafale> rafale = new ObservableListImpact();
	@XmlElement(required = true)
	protected MapTransducerPositionning mapTransducerPositionning;
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumOrientation orientation;
	public final static String PN_RAFALE = "rafale";
	public final static String PN_MAPTRANSDUCERPOSITIONNING = "mapTransducerPositionning";
	public final static String PN_ORIENTATION = "orientation";

	public Rafales() {
		super();
		// Links the list to this Rafales as its parent.
		if (rafale != null) {
			((ObservableListImpact) ((Object) rafale)).initParent(this);
		}
	}

	// Returns the stored list itself, not a copy, so adding or removing a Rafale changes this
	// object directly, and no setter exists for the list. A null list is first replaced with a new
	// empty one.
	public List<Rafale> getRafale() {
		if (rafale == null) {
			rafale = new ObservableListImpact();
		}
		return this.rafale;
	}

	public MapTransducerPositionning getMapTransducerPositionning() {
		return mapTransducerPositionning;
	}

	// The same sequence as the other setters applies: a false result from the before hook leaves
	// the field unchanged and skips the after hook.
	public void setMapTransducerPositionning(MapTransducerPositionning value) {
		Object oldValue = this.mapTransducerPositionning;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_MAPTRANSDUCERPOSITIONNING, oldValue, newValue, null)) {
			this.mapTransducerPositionning = value;
			doAfterModelDataChange(PN_MAPTRANSDUCERPOSITIONNING, oldValue, newValue, null);
		}
	}

	public EnumOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(EnumOrientation value) {
		Object oldValue = this.orientation;
		Object newValue = value;
		if (doBeforeModelDataChange(PN_ORIENTATION, oldValue, newValue, null)) {
			this.orientation = value;
			doAfterModelDataChange(PN_ORIENTATION, oldValue, newValue, null);
		}
	}

	@Override
	protected RafalesState buildState() {
		// Each Rafale in the list contributes its own RafaleState through the list's getState.
		// A null mapTransducerPositionning yields a null sub-state.
		List<RafaleState> rafaleState = ((ObservableListImpact) ((Object) rafale)).getState();
		MapTransducerPositionningState mapTransducerPositionningState = (this.mapTransducerPositionning == null) ? null
				: this.mapTransducerPositionning.getState();
		EnumOrientation orientationState = this.orientation;
		return new RafalesState(rafaleState, mapTransducerPositionningState, orientationState);
	}

	@Override
	public RafalesState getState() {
		return ((RafalesState) super.getState());
	}

	@Override
	public Rafales deepClone() {
		Rafales result = ((Rafales) super.deepClone());
		if (this.rafale != null) {
			// The list clones itself with the new Rafales as argument, so the copy gets its own
			// list rather than sharing this one.
			result.rafale = ((ObservableListImpact) ((Object) this.rafale)).deepClone(result);
		}
		if (this.mapTransducerPositionning != null) {
			// The map is cloned likewise, while the orientation enum below is shared.
			result.mapTransducerPositionning = ((MapTransducerPositionning) this.mapTransducerPositionning
					.deepClone(result));
		}
		if (this.orientation != null) {
			result.orientation = this.orientation;
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// The exact class match keeps a subclass instance from ever equaling a plain Rafales.
		if ((other == null) || (this.getClass() != other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			Rafales rafales = ((Rafales) other);
			// The list is compared first, and the map and orientation are checked only if the
			// lists match.
			result = (deepEquals(this.rafale, rafales.rafale)
					&& deepEquals(this.mapTransducerPositionning, rafales.mapTransducerPositionning)
					&& deepEquals(this.orientation, rafales.orientation));
		}
		return result;
	}

	// Returns a fixed name that subclasses inherit unless they override it.
	protected String getClassName() {
		return "Rafales";
	}

}
