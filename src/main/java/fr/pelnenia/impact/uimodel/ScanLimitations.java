/*
 * Holds an observable list of ScanLimitation entries as a model node that JAXB writes as its only
 * element, limitations. The constructor makes this object the list's parent, and deepClone does
 * the same for the copy. buildState turns the list into a ScanLimitationsState through the list's
 * own getState. deepEquals compares the lists through the inherited two-argument helper once the
 * inherited check passes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScanLimitationState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanLimitations", propOrder = { "limitations" })
public class ScanLimitations extends Pojo{

	// The field is created at declaration, so the constructor always finds it non-null and can
	// register this object as the list's parent.
	protected List<ScanLimitation> limitations = new ObservableListImpact();
	public static final String PN_LIMITATIONS = "limitations";

	public ScanLimitations() {
		if (limitations != null) {
			((ObservableListImpact)limitations).initParent(this);
		}
	}
	// If the field has been cleared, an empty list is put back first. The returned list is the
	// live field, so callers edit this object's list directly.
	public List<ScanLimitation> getLimitations() {
		if (limitations == null) {
			limitations = new ObservableListImpact();
		}
		return this.limitations;
	}

	@Override
	protected ScanLimitationsState buildState() {
		List<ScanLimitationState> limitationsState = ((ObservableListImpact)limitations).getState();
		return new ScanLimitationsState(limitationsState);
	}

	@Override
	public ScanLimitationsState getState() {
		return (ScanLimitationsState)super.getState();
	}

	// The list reference is replaced by a deep copy made with the clone as its argument, so the
	// clone holds its own list object rather than the original's.
	@Override
	public ScanLimitations deepClone() {
		final ScanLimitations result = (ScanLimitations)super.deepClone();
		if (limitations != null) {
			result.limitations = ((ObservableListImpact)limitations).deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanLimitations scanLimitations = (ScanLimitations)other;
			result = deepEquals(limitations, scanLimitations.limitations);
		}
		return result;
	}

	protected String getClassName() {
		return "ScanLimitations";
	}

}
