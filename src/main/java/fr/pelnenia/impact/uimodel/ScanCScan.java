/*
 * Extends ScanMeca with a dataType enum, a required XML element written after ScanMeca's elements.
 * setDataType goes through the inherited veto-and-notify hooks keyed by PN_DATATYPE. buildState
 * puts Scan's fields, ScanMeca's dataLossEnabled and dataType into one ScanCScanState. deepClone
 * and deepEquals add dataType to what the parent classes already handle.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanCScanState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scanCScan complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scanCScan">
 *   <complexContent>
 *     <extension base="scanMeca">
 *       <sequence>
 *         <element ref="dataType"/>
 *       </sequence>
 *     </extension>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scanCScan", propOrder = {
    "dataType"
})
public class ScanCScan
    extends ScanMeca
{

    // A required element whose schema type is string; the field is null until it is set or
    // unmarshalled.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumDataType dataType;

    /**
     * Obtient la valeur de la proprit dataType.
     * 
     * @return
     *     possible object is
     *     {@link EnumDataType }
     *     
     */
    public EnumDataType getDataType() {
        return dataType;
    }

    /**
     * Dfinit la valeur de la proprit dataType.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumDataType }
     *     
     */
    public void setDataType(EnumDataType value) {
        Object oldValue = this.dataType;
        Object newValue = value;
        // If the before hook returns false, the old value stays and the after hook is skipped.
        if (doBeforeModelDataChange(PN_DATATYPE, oldValue, newValue, null)) {
            this.dataType = value;
            doAfterModelDataChange(PN_DATATYPE, oldValue, newValue, null);
        }
    }

    @Override
    protected ScanCScanState buildState() {
        // dataLossEnabled is inherited from ScanMeca. The locals read dataType first, but the
        // constructor takes the Scan values, then dataLossEnabled, then dataType; bounds,
        // scanLimitations and scanTransform must be non-null.
        final EnumDataType dataTypeState = this.dataType;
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
        return new ScanCScanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState, dataLossEnabledState, dataTypeState);
    }

    @Override
    public ScanCScanState getState() {
        return ((ScanCScanState) super.getState());
    }

    @Override
    public ScanCScan deepClone() {
        // Enum constants are shared, so the clone gets the same dataType reference; when dataType
        // is null, the clone keeps whatever the parent clone produced.
        final ScanCScan result = ((ScanCScan) super.deepClone());
        if (this.dataType!= (null)) {
            result.dataType = this.dataType;
        }
        return result;
    }

    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        // Compares exact classes, so a ScanCScan never equals a ScanDScan or a plain ScanMeca.
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final ScanCScan scanCScan = ((ScanCScan) other);
            // Reached only when all parent fields match; dataType goes through the same deepEquals
            // helper that Scan uses for scanType.
            result = (result&&this.deepEquals(this.dataType, scanCScan.dataType));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "ScanCScan";
    }

    // Hook key used by setDataType; it equals the field name.
    public final static String PN_DATATYPE = "dataType";

}
