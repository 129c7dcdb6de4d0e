package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.TestConvState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour testConv complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="testConv"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="tensionEmetteur" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="largeurPic" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="enumTypeTestConv" type="{}enumTypeTestConv"/&gt;
 *         &lt;element name="receptionChannel" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="enumEmissionChannelConv" type="{}enumEmissionChannelConv"/&gt;
 *         &lt;element name="porte" type="{}Porte"/&gt;
 *         &lt;element name="northWestViewScanType" type="{}enumScanType"/&gt;
 *         &lt;element name="northEastViewscanType" type="{}enumScanType"/&gt;
 *         &lt;element name="southWestViewScanType" type="{}enumScanType"/&gt;
 *         &lt;element name="southEastViewscanType" type="{}enumScanType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testConv", propOrder = {
        "tensionEmetteur",
        "largeurPic",
        "enumTypeTestConv",
        "receptionChannel",
        "enumEmissionChannelConv",
        "porte",
        "northWestViewScanType",
        "northEastViewscanType",
        "southWestViewScanType",
        "southEastViewscanType"
})
@SuppressWarnings({"unused",
        "WeakerAccess",
        "required"})
public class TestConv
        extends Pojo {

    // TestConv holds one set of test settings: emitter voltage, peak width, test type, reception
    // channel, emission channel, the gate and the scan type for each of four views. Fields are
    // bound directly by JAXB (field access), so renaming a field changes the XML element name
    // unless an @XmlElement name is added.
    protected int tensionEmetteur;
    protected int largeurPic;
    // The int fields have no null state and default to 0 when the element is absent; the enum and
    // Porte fields stay null when absent unless schema validation rejects the document.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeTestConv enumTypeTestConv;
    protected int receptionChannel;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumEmissionChannelConv enumEmissionChannelConv;
    @XmlElement(required = true)
    protected Porte porte;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType northWestViewScanType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType northEastViewscanType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType southWestViewScanType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType southEastViewscanType;
    // Nom des propriétés
    public static final String PN_TENSIONEMETTEUR = "tensionEmetteur";
    // Each PN_ constant must match its field name exactly, including the lowercase "s" in
    // northEastViewscanType and southEastViewscanType, because these strings are the property
    // names handed to the change callbacks.
    public static final String PN_LARGEURPIC = "largeurPic";
    public static final String PN_ENUMTYPETESTCONV = "enumTypeTestConv";
    public static final String PN_RECEPTIONCHANNEL = "receptionChannel";
    public static final String PN_ENUMEMISSIONCHANNELCONV = "enumEmissionChannelConv";
    public static final String PN_PORTE = "porte";
    public static final String PN_NORTHWESTVIEWSCANTYPE = "northWestViewScanType";
    public static final String PN_NORTHEASTVIEWSCANTYPE = "northEastViewscanType";
    public static final String PN_SOUTHWESTVIEWSCANTYPE = "southWestViewScanType";
    public static final String PN_SOUTHEASTVIEWSCANTYPE = "southEastViewscanType";

    /**
     * Obtient la valeur de la propriété tensionEmetteur.
     */
    public int getTensionEmetteur() {
        return tensionEmetteur;
    }

    /**
     * Définit la valeur de la propriété tensionEmetteur.
     */
    public void setTensionEmetteur(final int value) {
        // The int is boxed to Object so the change hooks get one signature for every property
        // type; the old value is captured before the write so listeners see both values.
        final Object oldValue = this.tensionEmetteur;
        final Object newValue = value;
        // The field is written only when doBeforeModelDataChange returns true, so a false return
        // vetoes the change and doAfterModelDataChange is then never called. The trailing null
        // argument is passed unchanged by every setter here.
        if (doBeforeModelDataChange(PN_TENSIONEMETTEUR, oldValue, newValue, null)) {
            this.tensionEmetteur = value;
            //model data is changed
            doAfterModelDataChange(PN_TENSIONEMETTEUR, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété largeurPic.
     */
    public int getLargeurPic() {
        return largeurPic;
    }

    /**
     * Définit la valeur de la propriété largeurPic.
     */
    public void setLargeurPic(final int value) {
        final Object oldValue = this.largeurPic;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_LARGEURPIC, oldValue, newValue, null)) {
            // This is the same veto-then-notify order as the other setters: the before hook, then
            // the write, then the after hook. Moving the write outside the if would bypass the
            // veto.
            this.largeurPic = value;
            //model data is changed
            doAfterModelDataChange(PN_LARGEURPIC, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété enumTypeTestConv.
     *
     * @return possible object is
     * {@link EnumTypeTestConv }
     */
    public EnumTypeTestConv getEnumTypeTestConv() {
        return enumTypeTestConv;
    }

    /**
     * Définit la valeur de la propriété enumTypeTestConv.
     *
     * @param value allowed object is
     *              {@link EnumTypeTestConv }
     */
    public void setEnumTypeTestConv(final EnumTypeTestConv value) {
        final Object oldValue = this.enumTypeTestConv;
        final Object newValue = value;
        // Passing null to this setter is not rejected here. The field is marked required for XML,
        // but only the before hook can refuse a null.
        if (doBeforeModelDataChange(PN_ENUMTYPETESTCONV, oldValue, newValue, null)) {
            this.enumTypeTestConv = value;
            //model data is changed
            doAfterModelDataChange(PN_ENUMTYPETESTCONV, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété receptionChannel.
     */
    public int getReceptionChannel() {
        return receptionChannel;
    }

    /**
     * Définit la valeur de la propriété receptionChannel.
     */
    public void setReceptionChannel(final int value) {
        final Object oldValue = this.receptionChannel;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null)) {
            this.receptionChannel = value;
            //model data is changed
            doAfterModelDataChange(PN_RECEPTIONCHANNEL, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété enumEmissionChannelConv.
     *
     * @return possible object is
     * {@link EnumEmissionChannelConv }
     */
    public EnumEmissionChannelConv getEnumEmissionChannelConv() {
        return enumEmissionChannelConv;
    }

    /**
     * Définit la valeur de la propriété enumEmissionChannelConv.
     *
     * @param value allowed object is
     *              {@link EnumEmissionChannelConv }
     */
    public void setEnumEmissionChannelConv(final EnumEmissionChannelConv value) {
        final Object oldValue = this.enumEmissionChannelConv;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_ENUMEMISSIONCHANNELCONV, oldValue, newValue, null)) {
            this.enumEmissionChannelConv = value;
            //model data is changed
            doAfterModelDataChange(PN_ENUMEMISSIONCHANNELCONV, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété porte.
     *
     * @return possible object is
     * {@link Porte }
     */
    public Porte getPorte() {
        return porte;
    }

    /**
     * Définit la valeur de la propriété porte.
     *
     * @param value allowed object is
     *              {@link Porte }
     */
    public void setPorte(final Porte value) {
        final Object oldValue = this.porte;
        final Object newValue = value;
        // Replacing porte does not clone the new value. The passed Porte becomes shared with the
        // caller, unlike deepClone, which gives the copy its own Porte.
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            //model data is changed
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété northWestViewScanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getNorthWestViewScanType() {
        return northWestViewScanType;
    }

    /**
     * Définit la valeur de la propriété northWestViewScanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setNorthWestViewScanType(final EnumScanType value) {
        final Object oldValue = this.northWestViewScanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_NORTHWESTVIEWSCANTYPE, oldValue, newValue, null)) {
            this.northWestViewScanType = value;
            //model data is changed
            doAfterModelDataChange(PN_NORTHWESTVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété northEastViewscanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getNorthEastViewscanType() {
        return northEastViewscanType;
    }

    /**
     * Définit la valeur de la propriété northEastViewscanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setNorthEastViewscanType(final EnumScanType value) {
        final Object oldValue = this.northEastViewscanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_NORTHEASTVIEWSCANTYPE, oldValue, newValue, null)) {
            this.northEastViewscanType = value;
            //model data is changed
            doAfterModelDataChange(PN_NORTHEASTVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété southWestViewScanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getSouthWestViewScanType() {
        return southWestViewScanType;
    }

    /**
     * Définit la valeur de la propriété southWestViewScanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setSouthWestViewScanType(final EnumScanType value) {
        final Object oldValue = this.southWestViewScanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUTHWESTVIEWSCANTYPE, oldValue, newValue, null)) {
            this.southWestViewScanType = value;
            //model data is changed
            doAfterModelDataChange(PN_SOUTHWESTVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété southEastViewscanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getSouthEastViewscanType() {
        return southEastViewscanType;
    }

    /**
     * Définit la valeur de la propriété southEastViewscanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setSouthEastViewscanType(final EnumScanType value) {
        final Object oldValue = this.southEastViewscanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_SOUTHEASTVIEWSCANTYPE, oldValue, newValue, null)) {
            this.southEastViewscanType = value;
            //model data is changed
            doAfterModelDataChange(PN_SOUTHEASTVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    // This builds the snapshot returned through getState. Primitive and enum fields are copied by
    // value, but porte contributes its own state object, so nested changes inside Porte are
    // captured as Porte's state, not by reference.
    @Override
    protected TestConvState buildState() {
        int tensionEmetteurState;
        tensionEmetteurState = tensionEmetteur;
        int largeurPicState;
        largeurPicState = largeurPic;
        EnumTypeTestConv enumTypeTestConvState;
        enumTypeTestConvState = enumTypeTestConv;
        int receptionChannelState;
        receptionChannelState = receptionChannel;
        EnumEmissionChannelConv enumEmissionChannelConvState;
        enumEmissionChannelConvState = enumEmissionChannelConv;
        PorteState porteState;
        // porte is dereferenced without a null check, so building the state throws a
        // NullPointerException while porte is null, for example after setPorte(null) or on a fresh
        // instance.
        porteState = porte.getState();
        EnumScanType northWestViewScanTypeState;
        northWestViewScanTypeState = northWestViewScanType;
        EnumScanType northEastViewscanTypeState;
        northEastViewscanTypeState = northEastViewscanType;
        EnumScanType southWestViewScanTypeState;
        southWestViewScanTypeState = southWestViewScanType;
        EnumScanType southEastViewscanTypeState;
        southEastViewscanTypeState = southEastViewscanType;
        // The arguments follow the XML propOrder sequence; TestConvState's constructor takes them
        // positionally, so the ten values must keep this order.
        return new TestConvState(
                tensionEmetteurState,
                largeurPicState,
                enumTypeTestConvState,
                receptionChannelState,
                enumEmissionChannelConvState,
                porteState,
                northWestViewScanTypeState,
                northEastViewscanTypeState,
                southWestViewScanTypeState,
                southEastViewscanTypeState
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestConvState getState() {
        // The cast relies on Pojo.getState returning the object produced by this class's
        // buildState.
        return (TestConvState) super.getState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestConv deepClone() {
        // super.deepClone makes the copy, and only the reference-typed fields are reassigned
        // below. Enums are immutable singletons, so sharing them between the original and the
        // clone is correct.
        TestConv result = (TestConv) super.deepClone();

        if (enumTypeTestConv != null) {
            // PrimitveObject
            result.enumTypeTestConv = enumTypeTestConv;
        }
        if (enumEmissionChannelConv != null) {
            // PrimitveObject
            result.enumEmissionChannelConv = enumEmissionChannelConv;
        }
        if (porte != null) {
            // porte is cloned with the new result as argument, so the copied gate is attached to
            // the clone rather than to this object.
            result.porte = (Porte) porte.deepClone(result);
        }
        if (northWestViewScanType != null) {
            // PrimitveObject
            result.northWestViewScanType = northWestViewScanType;
        }
        if (northEastViewscanType != null) {
            // PrimitveObject
            result.northEastViewscanType = northEastViewscanType;
        }
        if (southWestViewScanType != null) {
            // PrimitveObject
            result.southWestViewScanType = southWestViewScanType;
        }
        if (southEastViewscanType != null) {
            // PrimitveObject
            result.southEastViewscanType = southEastViewscanType;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deepEquals(final Object other) {
        if (other == this) {
            return true;
        }
        // The exact class must match, not instanceof, so a subclass instance never equals a
        // TestConv even with identical fields.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        // Field comparison runs only if Pojo's own deepEquals succeeds. The && chain stops at the
        // first mismatch, and the two-argument deepEquals is used for the nullable reference
        // fields.
        boolean result = super.deepEquals(other);
        if (result) {
            TestConv testConv = (TestConv) other;
            result =
                    (tensionEmetteur == testConv.tensionEmetteur) &&
                            (largeurPic == testConv.largeurPic) &&
                            deepEquals(enumTypeTestConv, testConv.enumTypeTestConv) &&
                            (receptionChannel == testConv.receptionChannel) &&
                            deepEquals(enumEmissionChannelConv, testConv.enumEmissionChannelConv) &&
                            deepEquals(porte, testConv.porte) &&
                            deepEquals(northWestViewScanType, testConv.northWestViewScanType) &&
                            deepEquals(northEastViewscanType, testConv.northEastViewscanType) &&
                            deepEquals(southWestViewScanType, testConv.southWestViewScanType) &&
                            deepEquals(southEastViewscanType, testConv.southEastViewscanType);
        }
        return result;
    }

    // The name is returned as a literal, so renaming the class does not change this string.
    protected String getClassName() {
        return "TestConv";
    }
}
