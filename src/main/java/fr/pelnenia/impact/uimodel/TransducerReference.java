/*
 * Abstract base for a transducer's reference offsets: scanning, increment, scan and index offsets
 * plus an orientation, all as doubles. It extends Pojo rather than Etape, so its state has no step
 * status. Setters pass through the same veto-then-notify hook pair keyed by the PN_ constants.
 * buildState packs the five doubles into a TransducerReferenceState, while deepEquals compares
 * them exactly.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.TransducerReferenceState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * XmlSeeAlso adds the acquisition and analysis subclasses to the JAXB context, so they can be
 * bound where this abstract type is expected.
 */
@SuppressWarnings("serial")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "transducerReference", propOrder = {
    "scanningOffset",
    "incrementOffset",
    "scanOffset",
    "indexOffset",
    "orientation"
})
@XmlSeeAlso({
    AcquisitionTransducerReference.class,
    AnalysisTransducerReference.class
})
public abstract class TransducerReference
    extends Pojo
{

    // Unannotated doubles bound as elements in propOrder order; each defaults to 0.0 when absent.
    protected double scanningOffset;
    protected double incrementOffset;
    protected double scanOffset;
    protected double indexOffset;
    protected double orientation;
    // Property names passed to the change hooks; each matches its field name.
    public final static String PN_SCANNINGOFFSET = "scanningOffset";
    public final static String PN_INCREMENTOFFSET = "incrementOffset";
    public final static String PN_SCANOFFSET = "scanOffset";
    public final static String PN_INDEXOFFSET = "indexOffset";
    public final static String PN_ORIENTATION = "orientation";

    /**
     * Gets the value of the scanningOffset property.
     * 
     */
    public double getScanningOffset() {
        return scanningOffset;
    }

    /**
     * Sets the value of the scanningOffset property.
     * 
     */
    public void setScanningOffset(double value) {
        // The double is boxed to Double for the hooks, and the assignment and after-hook happen
        // only when doBeforeModelDataChange returns true.
        Object oldValue = this.scanningOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANNINGOFFSET, oldValue, newValue, null)) {
            this.scanningOffset = value;
            doAfterModelDataChange(PN_SCANNINGOFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the incrementOffset property.
     * 
     */
    public double getIncrementOffset() {
        return incrementOffset;
    }

    /**
     * Sets the value of the incrementOffset property.
     * 
     */
    public void setIncrementOffset(double value) {
        Object oldValue = this.incrementOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INCREMENTOFFSET, oldValue, newValue, null)) {
            this.incrementOffset = value;
            doAfterModelDataChange(PN_INCREMENTOFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the scanOffset property.
     * 
     */
    public double getScanOffset() {
        return scanOffset;
    }

    /**
     * Sets the value of the scanOffset property.
     * 
     */
    public void setScanOffset(double value) {
        Object oldValue = this.scanOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANOFFSET, oldValue, newValue, null)) {
            this.scanOffset = value;
            doAfterModelDataChange(PN_SCANOFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the indexOffset property.
     * 
     */
    public double getIndexOffset() {
        return indexOffset;
    }

    /**
     * Sets the value of the indexOffset property.
     * 
     */
    public void setIndexOffset(double value) {
        Object oldValue = this.indexOffset;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_INDEXOFFSET, oldValue, newValue, null)) {
            this.indexOffset = value;
            doAfterModelDataChange(PN_INDEXOFFSET, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the orientation property.
     * 
     */
    public double getOrientation() {
        return orientation;
    }

    /**
     * Sets the value of the orientation property.
     * 
     */
    public void setOrientation(double value) {
        Object oldValue = this.orientation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ORIENTATION, oldValue, newValue, null)) {
            this.orientation = value;
            doAfterModelDataChange(PN_ORIENTATION, oldValue, newValue, null);
        }
    }

    @Override
    protected TransducerReferenceState buildState() {
        // There is no etat to pass here, unlike the Etape-based classes, because this type extends
        // Pojo.
        final double scanningOffsetState = this.scanningOffset;
        final double incrementOffsetState = this.incrementOffset;
        final double scanOffsetState = this.scanOffset;
        final double indexOffsetState = this.indexOffset;
        final double orientationState = this.orientation;
        return new TransducerReferenceState(scanningOffsetState, incrementOffsetState, scanOffsetState, indexOffsetState, orientationState);
    }

    @Override
    public TransducerReferenceState getState() {
        return ((TransducerReferenceState) super.getState());
    }

    // Only narrows the type of the inherited clone; with nothing but doubles, there are no
    // reference fields to copy here.
    @Override
    public TransducerReference deepClone() {
        return (TransducerReference) super.deepClone();
    }

    @Override
    @SuppressWarnings("unchecked" )
    public boolean deepEquals(final Object other) {
        if ((other == this)) {
            return true;
        }
        // Because getClass must match exactly, an acquisition reference and an analysis reference
        // with identical offsets are not equal.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final TransducerReference that = ((TransducerReference)other );
            // Exact == on doubles: a value computed slightly differently, such as 0.1+0.2 against
            // 0.3, counts as a difference.
            result = (this.scanningOffset == that.scanningOffset);
            result = (result&&(this.incrementOffset == that.incrementOffset));
            result = (result&&(this.scanOffset == that.scanOffset));
            result = (result&&(this.indexOffset == that.indexOffset));
            result = (result&&(this.orientation == that.orientation));
        }
        return result;
    }
    /**
     * Returns the name of this class
     * 
     * @return
     *     the name of this class
     */
    protected String getClassName() {
        // Subclasses inherit this literal unless they override it.
        return "TransducerReference";
    }

}
