/*
 * Holds four double values, m11, m12, m21 and m22, as an observable model node that JAXB writes in
 * that order. Each setter boxes the old and new values and writes the field only if
 * doBeforeModelDataChange returns true. It then calls doAfterModelDataChange with the same
 * property key. buildState copies the four values into a ScanTransformState, and deepEquals
 * compares them one by one after the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanTransform", propOrder = { "m11", "m12", "m21", "m22" })
public class ScanTransform extends Pojo{

	// All four start at 0.0 in a new instance, because none has an initializer.
	protected double m11;
	protected double m12;
	protected double m21;
	protected double m22;
	public static final String PN_M11 = "m11";
	public static final String PN_M12 = "m12";
	public static final String PN_M21 = "m21";
	public static final String PN_M22 = "m22";
	public double getM11() {
		return m11;
	}

	// Boxing turns the double into a Double, so the hooks receive objects. The write and the
	// after-hook happen only when the before-hook returns true, and the other three setters follow
	// the same steps.
	public void setM11(final double value) {
		final Object oldValue = m11;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_M11, oldValue, newValue, null)) {
			this.m11 = value;
			this.doAfterModelDataChange(PN_M11, oldValue, newValue, null);
		}
}

	public double getM12() {
		return m12;
	}

	public void setM12(final double value) {
		final Object oldValue = m12;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_M12, oldValue, newValue, null)) {
			this.m12 = value;
			this.doAfterModelDataChange(PN_M12, oldValue, newValue, null);
		}
}

	public double getM21() {
		return m21;
	}

	public void setM21(final double value) {
		final Object oldValue = m21;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_M21, oldValue, newValue, null)) {
			this.m21 = value;
			this.doAfterModelDataChange(PN_M21, oldValue, newValue, null);
		}
}

	public double getM22() {
		return m22;
	}

	public void setM22(final double value) {
		final Object oldValue = m22;
		final Object newValue = value;
		if (this.doBeforeModelDataChange(PN_M22, oldValue, newValue, null)) {
			this.m22 = value;
			this.doAfterModelDataChange(PN_M22, oldValue, newValue, null);
		}
}

	// The values are passed in the order m11, m12, m21, m22, which matches propOrder.
	@Override
	protected ScanTransformState buildState() {
		final double m11State = m11;
		final double m12State = m12;
		final double m21State = m21;
		final double m22State = m22;
		return new ScanTransformState(m11State, m12State, m21State, m22State);
	}

	@Override
	public ScanTransformState getState() {
		return (ScanTransformState)super.getState();
	}

	// Only primitive doubles are declared here, so the inherited clone needs no further field
	// handling.
	@Override
	public ScanTransform deepClone() {
		return (ScanTransform)super.deepClone();
	}

	// Primitive == is used, so 0.0 equals -0.0, and a NaN value never matches another instance's
	// NaN. Only the identity check at the top makes an object with NaN equal to itself.
	@Override
	public boolean deepEquals(final Object other) {
		if (other == this)
			return true;
		if (other == null || this.getClass() != other.getClass())
			return false;
		boolean result = super.deepEquals(other);
		if (result) {
			final ScanTransform scanTransform = (ScanTransform)other;
			result = m11 == scanTransform.m11
					&& m12 == scanTransform.m12
					&& m21 == scanTransform.m21
					&& m22 == scanTransform.m22;
		}
		return result;
	}

	protected String getClassName() {
		return "ScanTransform";
	}

}
