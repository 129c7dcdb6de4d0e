/*
 * Adds two flags, rectified and persistent, to the generic scan model and writes them after the
 * inherited scan elements. The setters pass each change through the inherited before/after hooks,
 * keyed by PN_RECTIFIED or PN_PERSISTENT. buildState, deepClone and deepEquals extend Scan's
 * versions to cover these two values.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanAScanState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scanAScan complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scanAScan">
 *   <complexContent>
 *     <extension base="scan">
 *       <sequence>
 *         <element name="rectified" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="persistent" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanAScan", propOrder = {
    "rectified",
    "persistent"
})
public class ScanAScan
    extends Scan
{

    protected boolean rectified;
    protected boolean persistent;

    /**
     * Obtient la valeur de la proprit rectified.
     * 
     */
    public boolean isRectified() {
        return rectified;
    }

    /**
     * Dfinit la valeur de la proprit rectified.
     * 
     */
    public void setRectified(boolean value) {
        Object oldValue = this.rectified;
        Object newValue = value;
        // A false return from the before hook vetoes the change: the field stays as it was and no
        // after notification is sent.
        if (doBeforeModelDataChange(PN_RECTIFIED, oldValue, newValue, null)) {
            this.rectified = value;
            doAfterModelDataChange(PN_RECTIFIED, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit persistent.
     * 
     */
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * Dfinit la valeur de la proprit persistent.
     * 
     */
    public void setPersistent(boolean value) {
        Object oldValue = this.persistent;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PERSISTENT, oldValue, newValue, null)) {
            this.persistent = value;
            doAfterModelDataChange(PN_PERSISTENT, oldValue, newValue, null);
        }
    }

    @Override
    protected ScanAScanState buildState() {
        // Puts the two flags and every Scan field into a ScanAScanState, with the flags passed
        // last. bounds, scanLimitations and scanTransform must be non-null, because their getState
        // is called directly.
        final boolean rectifiedState = this.rectified;
        final boolean persistentState = this.persistent;
        final BoundsState boundsState = this.bounds.getState();
        final EnumScanType scanTypeState = this.scanType;
        final int numRafaleState = this.numRafale;
        final int numPorteState = this.numPorte;
        final int numTirState = this.numTir;
        final boolean rotationState = this.rotation;
        final boolean isometryState = this.isometry;
        final boolean zoomLinkedState = this.zoomLinked;
        final boolean paletteShowedState = this.paletteShowed;
        final ScanLimitationsState scanLimitationsState = this.scanLimitations.getState();
        final ScanTransformState scanTransformState = this.scanTransform.getState();
        return new ScanAScanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, rectifiedState, persistentState);
    }

    @Override
    public ScanAScanState getState() {
        // Narrows the inherited getState result to ScanAScanState, the type buildState returns.
        return ((ScanAScanState) super.getState());
    }

    @Override
    public ScanAScan deepClone() {
        // There is nothing to add for the two flags; Scan.deepClone deep-clones the reference
        // fields of Scan.
        return (ScanAScan) super.deepClone();
    }

    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        // Compares exact classes, so a ScanAScan never equals another Scan subtype.
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        // Scan fields are compared first; for example, with rectified true against false and all
        // else equal, result is true here and becomes false after the rectified check.
        boolean result = super.deepEquals(other);
        if (result) {
            final ScanAScan scanAScan = ((ScanAScan) other);
            result = (result&&(this.rectified == scanAScan.rectified));
            result = (result&&(this.persistent == scanAScan.persistent));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "ScanAScan";
    }

    // Property names that the two setters use as hook keys; each one matches its field name.
    public final static String PN_RECTIFIED = "rectified";
    public final static String PN_PERSISTENT = "persistent";

}
