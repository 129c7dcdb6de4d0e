package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BoundsState;
import fr.pelnenia.impact.uimodel.state.ScanLimitationsState;
import fr.pelnenia.impact.uimodel.state.ScanState;
import fr.pelnenia.impact.uimodel.state.ScanTransformState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour scan complex type.
 * 
 * <p>Le extrait de schma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 {@code
 * <complexType name="scan">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element ref="bounds"/>
 *         <element ref="scanType"/>
 *         <element name="numRafale" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="numPorte" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="numTir" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="rotation" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="isometry" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="zoomLinked" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="paletteShowed" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element ref="scanLimitations"/>
 *         <element ref="scanTransform"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scan", propOrder = {
    "bounds",
    "scanType",
    "numRafale",
    "numPorte",
    "numTir",
    "rotation",
    "isometry",
    "zoomLinked",
    "paletteShowed",
    "scanLimitations",
    "scanTransform"
})
@XmlSeeAlso({
    // JAXB learns the subclasses only through this list, so a document whose element carries one
    // of these types unmarshals into that subclass rather than into a plain Scan.
    ScanAScan.class,
    ScanMeca.class,
    Scan3D.class,
    ScanSScan.class
})
public class Scan
    extends Pojo
{

    // Required by the schema, and buildState calls getState on it with no null check, so a Scan
    // must have bounds before its state is built.
    @XmlElement(required = true)
    protected Bounds bounds;
    // Written to XML as the enum's string form, as the schema type annotation states.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType scanType;
    // Primitive int fields are never null, and the schema marks them with no minOccurs, so they
    // always appear in the XML output, even when zero.
    protected int numRafale;
    protected int numPorte;
    protected int numTir;
    protected boolean rotation;
    protected boolean isometry;
    protected boolean zoomLinked;
    protected boolean paletteShowed;
    // Required like bounds. buildState also dereferences it, so it must be set before the state is
    // built.
    @XmlElement(required = true)
    protected ScanLimitations scanLimitations;
    // Required. buildState reads its state directly, so a null value fails there rather than at
    // marshalling.
    @XmlElement(required = true)
    protected ScanTransform scanTransform;

    /**
     * Obtient la valeur de la proprit bounds.
     * 
     * @return
     *     possible object is
     *     {@link Bounds }
     *     
     */
    public Bounds getBounds() {
        return bounds;
    }

    /**
     * Dfinit la valeur de la proprit bounds.
     * 
     * @param value
     *     allowed object is
     *     {@link Bounds }
     *     
     */
    public void setBounds(Bounds value) {
        // Both values are passed as Object so one notification signature serves every property.
        // Primitive fields are boxed at this point, so listeners receive an Integer or a Boolean.
        Object oldValue = this.bounds;
        Object newValue = value;
        // The before-hook can veto the change. On false the field keeps its old value and no
        // after-notification is sent.
        if (doBeforeModelDataChange(PN_BOUNDS, oldValue, newValue, null)) {
            this.bounds = value;
            // This runs only after the field is assigned, so listeners see the new value when they
            // read it back through the getter.
            doAfterModelDataChange(PN_BOUNDS, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit scanType.
     * 
     * @return
     *     possible object is
     *     {@link EnumScanType }
     *     
     */
    public EnumScanType getScanType() {
        return scanType;
    }

    /**
     * Dfinit la valeur de la proprit scanType.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumScanType }
     *     
     */
    public void setScanType(EnumScanType value) {
        // Same veto-then-notify pattern as setBounds. A null value is passed through to the hook
        // unchanged.
        Object oldValue = this.scanType;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANTYPE, oldValue, newValue, null)) {
            this.scanType = value;
            doAfterModelDataChange(PN_SCANTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit numRafale.
     * 
     */
    public int getNumRafale() {
        return numRafale;
    }

    /**
     * Dfinit la valeur de la proprit numRafale.
     * 
     */
    public void setNumRafale(int value) {
        // The int is boxed here, so the hooks compare Integer objects rather than raw ints.
        Object oldValue = this.numRafale;
        Object newValue = value;
        // The field stays unchanged if the hook returns false.
        if (doBeforeModelDataChange(PN_NUMRAFALE, oldValue, newValue, null)) {
            this.numRafale = value;
            doAfterModelDataChange(PN_NUMRAFALE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit numPorte.
     * 
     */
    public int getNumPorte() {
        return numPorte;
    }

    /**
     * Dfinit la valeur de la proprit numPorte.
     * 
     */
    public void setNumPorte(int value) {
        Object oldValue = this.numPorte;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NUMPORTE, oldValue, newValue, null)) {
            this.numPorte = value;
            doAfterModelDataChange(PN_NUMPORTE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit numTir.
     * 
     */
    public int getNumTir() {
        return numTir;
    }

    /**
     * Dfinit la valeur de la proprit numTir.
     * 
     */
    public void setNumTir(int value) {
        Object oldValue = this.numTir;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_NUMTIR, oldValue, newValue, null)) {
            this.numTir = value;
            doAfterModelDataChange(PN_NUMTIR, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit rotation.
     * 
     */
    public boolean isRotation() {
        return rotation;
    }

    /**
     * Dfinit la valeur de la proprit rotation.
     * 
     */
    public void setRotation(boolean value) {
        // The boolean is boxed for the hooks, as with the int properties.
        Object oldValue = this.rotation;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ROTATION, oldValue, newValue, null)) {
            this.rotation = value;
            doAfterModelDataChange(PN_ROTATION, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit isometry.
     * 
     */
    public boolean isIsometry() {
        return isometry;
    }

    /**
     * Dfinit la valeur de la proprit isometry.
     * 
     */
    public void setIsometry(boolean value) {
        Object oldValue = this.isometry;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ISOMETRY, oldValue, newValue, null)) {
            this.isometry = value;
            doAfterModelDataChange(PN_ISOMETRY, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit zoomLinked.
     * 
     */
    public boolean isZoomLinked() {
        return zoomLinked;
    }

    /**
     * Dfinit la valeur de la proprit zoomLinked.
     * 
     */
    public void setZoomLinked(boolean value) {
        Object oldValue = this.zoomLinked;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_ZOOMLINKED, oldValue, newValue, null)) {
            this.zoomLinked = value;
            doAfterModelDataChange(PN_ZOOMLINKED, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit paletteShowed.
     * 
     */
    public boolean isPaletteShowed() {
        return paletteShowed;
    }

    /**
     * Dfinit la valeur de la proprit paletteShowed.
     * 
     */
    public void setPaletteShowed(boolean value) {
        Object oldValue = this.paletteShowed;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PALETTESHOWED, oldValue, newValue, null)) {
            this.paletteShowed = value;
            doAfterModelDataChange(PN_PALETTESHOWED, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit scanLimitations.
     * 
     * @return
     *     possible object is
     *     {@link ScanLimitations }
     *     
     */
    public ScanLimitations getScanLimitations() {
        return scanLimitations;
    }

    /**
     * Dfinit la valeur de la proprit scanLimitations.
     * 
     * @param value
     *     allowed object is
     *     {@link ScanLimitations }
     *     
     */
    public void setScanLimitations(ScanLimitations value) {
        // The previous child object is handed to the hooks as-is. It is not cloned or detached
        // here.
        Object oldValue = this.scanLimitations;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANLIMITATIONS, oldValue, newValue, null)) {
            this.scanLimitations = value;
            doAfterModelDataChange(PN_SCANLIMITATIONS, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la proprit scanTransform.
     * 
     * @return
     *     possible object is
     *     {@link ScanTransform }
     *     
     */
    public ScanTransform getScanTransform() {
        return scanTransform;
    }

    /**
     * Dfinit la valeur de la proprit scanTransform.
     * 
     * @param value
     *     allowed object is
     *     {@link ScanTransform }
     *     
     */
    public void setScanTransform(ScanTransform value) {
        // Same guarded assignment as the other object-valued properties.
        Object oldValue = this.scanTransform;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_SCANTRANSFORM, oldValue, newValue, null)) {
            this.scanTransform = value;
            doAfterModelDataChange(PN_SCANTRANSFORM, oldValue, newValue, null);
        }
    }

    // Captures every field in an immutable-style state object. The three nested objects contribute
    // their own states, so all three must be non-null when this runs. Subclasses override this
    // method and repeat the same field list, so a new field added here must also be added to each
    // subclass override.
    @Override
    protected ScanState buildState() {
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
        // The argument order must match the ScanState constructor exactly. Several arguments share
        // the types int and boolean, so a swapped pair would still compile.
        return new ScanState(boundsState, scanTypeState, numRafaleState, numPorteState, numTirState, rotationState, isometryState, zoomLinkedState, paletteShowedState, scanLimitationsState, scanTransformState);
    }

    // The cast holds because buildState in this class and in each subclass returns a ScanState or
    // a subtype of it.
    @Override
    public ScanState getState() {
        return ((ScanState) super.getState());
    }

    // Each nested model object is cloned with the new Scan passed in as the argument, so the
    // copies are not shared with the original. A null child stays null in the copy because each
    // clone is skipped when its source is null.
    @Override
    public Scan deepClone() {
        final Scan result = ((Scan) super.deepClone());
        if (this.bounds!= (null)) {
            result.bounds = ((Bounds) this.bounds.deepClone(result));
        }
        if (this.scanType!= (null)) {
            // Enum constants are singletons, so sharing the reference is enough to copy this
            // field.
            result.scanType = this.scanType;
        }
        if (this.scanLimitations!= (null)) {
            result.scanLimitations = ((ScanLimitations) this.scanLimitations.deepClone(result));
        }
        if (this.scanTransform!= (null)) {
            result.scanTransform = ((ScanTransform) this.scanTransform.deepClone(result));
        }
        return result;
    }

    // Compares field by field rather than by identity. Subclasses call this through super and then
    // compare their own extra fields.
    @Override
    public boolean deepEquals(final Object other) {
        if (other == (this)) {
            return true;
        }
        // An exact class match is required, so a Scan never equals a Scan3D even when every shared
        // field matches.
        if ((other == (null))||(this.getClass()!= other.getClass())) {
            return false;
        }
        // The parent comparison runs first, and this class compares its own fields only if the
        // parent reports equality.
        boolean result = super.deepEquals(other);
        if (result) {
            final Scan scan = ((Scan) other);
            // The two-argument deepEquals is the inherited helper and is used for the
            // object-valued fields. Primitive fields are compared with == below.
            result = (this.deepEquals(this.bounds, scan.bounds)&&this.deepEquals(this.scanType, scan.scanType));
            result = (result&&(this.numRafale == scan.numRafale));
            result = (result&&(this.numPorte == scan.numPorte));
            result = (result&&(this.numTir == scan.numTir));
            result = (result&&(this.rotation == scan.rotation));
            result = (result&&(this.isometry == scan.isometry));
            result = (result&&(this.zoomLinked == scan.zoomLinked));
            result = (result&&(this.paletteShowed == scan.paletteShowed));
            result = (result&&(this.deepEquals(this.scanLimitations, scan.scanLimitations)&&this.deepEquals(this.scanTransform, scan.scanTransform)));
        }
        return result;
    }

    // Each subclass returns its own simple name from this method.
    protected String getClassName() {
        return "Scan";
    }

    // Property names passed to the change hooks. Each equals its field name and its XML element
    // name, so renaming a field means updating its constant as well.
    public final static String PN_BOUNDS = "bounds";
    public final static String PN_SCANTYPE = "scanType";
    public final static String PN_NUMRAFALE = "numRafale";
    public final static String PN_NUMPORTE = "numPorte";
    public final static String PN_NUMTIR = "numTir";
    public final static String PN_ROTATION = "rotation";
    public final static String PN_ISOMETRY = "isometry";
    public final static String PN_ZOOMLINKED = "zoomLinked";
    public final static String PN_PALETTESHOWED = "paletteShowed";
    public final static String PN_SCANLIMITATIONS = "scanLimitations";
    public final static String PN_SCANTRANSFORM = "scanTransform";

}
