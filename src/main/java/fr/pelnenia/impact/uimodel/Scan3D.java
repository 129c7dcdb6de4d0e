/*
 * Adds three display flags to the generic scan model and writes them as XML elements after the
 * inherited scan sequence. Each setter passes its change through the inherited before/after hooks
 * under the matching PN_ name, just as Scan's own setters do. buildState puts the inherited fields
 * and the three flags into one Scan3DState. deepClone and deepEquals rely on Scan for the
 * inherited fields, and deepEquals then also compares the three flags.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.Scan3DState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scan3D complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scan3D">
 *   <complexContent>
 *     <extension base="scan">
 *       <sequence>
 *         <element name="displaySignals" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="displayBeams" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="displayDataProjection" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scan3D", propOrder = {
    "displaySignals",
    "displayBeams",
    "displayDataProjection"
})
public class Scan3D
    extends Scan
{

    // Plain booleans that are false on a fresh instance; field access writes them under the
    // element names listed in propOrder.
    protected boolean displaySignals;
    protected boolean displayBeams;
    protected boolean displayDataProjection;

    /**
     * Obtient la valeur de la proprit displaySignals.
     * 
     */
    public boolean isDisplaySignals() {
        return displaySignals;
    }

    /**
     * Dfinit la valeur de la proprit displaySignals.
     * 
     */
    public void setDisplaySignals(boolean value) {
        // Both values are boxed to Boolean so the hooks receive objects; if
        // doBeforeModelDataChange returns false, the field keeps its old value and the after hook
        // is not called.
        Object oldValue = this.displaySignals;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYSIGNALS, oldValue, newValue, null)) {
            this.displaySignals = value;
            doAfterModelDataChange(PN_DISPLAYSIGNALS, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit displayBeams.
     * 
     */
    public boolean isDisplayBeams() {
        return displayBeams;
    }

    /**
     * Dfinit la valeur de la proprit displayBeams.
     * 
     */
    public void setDisplayBeams(boolean value) {
        Object oldValue = this.displayBeams;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYBEAMS, oldValue, newValue, null)) {
            this.displayBeams = value;
            doAfterModelDataChange(PN_DISPLAYBEAMS, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit displayDataProjection.
     * 
     */
    public boolean isDisplayDataProjection() {
        return displayDataProjection;
    }

    /**
     * Dfinit la valeur de la proprit displayDataProjection.
     * 
     */
    public void setDisplayDataProjection(boolean value) {
        Object oldValue = this.displayDataProjection;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DISPLAYDATAPROJECTION, oldValue, newValue, null)) {
            this.displayDataProjection = value;
            doAfterModelDataChange(PN_DISPLAYDATAPROJECTION, oldValue, newValue, null);
        }
    }

    @Override
    protected Scan3DState buildState() {
        // Reads the three own flags first, then every Scan field; bounds, scanLimitations and
        // scanTransform are dereferenced, so each must be non-null or this throws
        // NullPointerException. The constructor takes the Scan values first and the three flags
        // last, so its argument order must match Scan3DState, not the order of these locals.
        final boolean displaySignalsState = this.displaySignals;
        final boolean displayBeamsState = this.displayBeams;
        final boolean displayDataProjectionState = this.displayDataProjection;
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
        return new Scan3DState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, displaySignalsState, displayBeamsState, displayDataProjectionState);
    }

    @Override
    public Scan3DState getState() {
        // Narrows the inherited getState result to Scan3DState, the type buildState here returns.
        return ((Scan3DState) super.getState());
    }

    @Override
    public Scan3D deepClone() {
        // The three flags get no extra step here; Scan.deepClone deep-clones bounds,
        // scanLimitations and scanTransform onto the result and copies scanType.
        return (Scan3D) super.deepClone();
    }

    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        // Compares exact classes, so a Scan3D never equals a plain Scan or another subtype, even
        // when their shared fields are identical.
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        // super.deepEquals compares all Scan fields, and the flags are checked only when those
        // match; for example, two Scan3D instances that differ only in displayBeams pass this step
        // and fail at the displayBeams line.
        boolean result = super.deepEquals(other);
        if (result) {
            final Scan3D scan3D = ((Scan3D) other);
            result = (result&&(this.displaySignals == scan3D.displaySignals));
            result = (result&&(this.displayBeams == scan3D.displayBeams));
            result = (result&&(this.displayDataProjection == scan3D.displayDataProjection));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        // Returns this subtype's name in place of Scan's "Scan".
        return "Scan3D";
    }

    // Property names that the setters above pass as the first hook argument; each one equals its
    // field name.
    public final static String PN_DISPLAYSIGNALS = "displaySignals";
    public final static String PN_DISPLAYBEAMS = "displayBeams";
    public final static String PN_DISPLAYDATAPROJECTION = "displayDataProjection";

}
