/*
 * A concrete ScanMeca subtype with no fields of its own, so its XML type adds no elements. It only
 * narrows the result types of the state snapshot, the clone and the equality check, and sets the
 * class-name hook.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanDScanState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scanDScan complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scanDScan">
 *   <complexContent>
 *     <extension base="scanMeca">
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanDScan")
public class ScanDScan
    extends ScanMeca
{


    @Override
    protected ScanDScanState buildState() {
        // With no own fields, the snapshot holds ScanMeca's dataLossEnabled and all Scan fields,
        // with dataLossEnabled passed last; bounds, scanLimitations and scanTransform must be
        // non-null.
        final boolean dataLossEnabledState = this.dataLossEnabled;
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
        return new ScanDScanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, dataLossEnabledState);
    }

    @Override
    public ScanDScanState getState() {
        // Narrows the inherited getState result to ScanDScanState.
        return ((ScanDScanState) super.getState());
    }

    @Override
    public ScanDScan deepClone() {
        return (ScanDScan) super.deepClone();
    }

    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        // This exact-class check is what keeps a ScanDScan from equalling a ScanCScan or a
        // ScanMeca with identical fields; all field comparison is left to the parent.
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    @Override
    protected String getClassName() {
        // Reports this subtype's name to the class-name hook.
        return "ScanDScan";
    }


}
