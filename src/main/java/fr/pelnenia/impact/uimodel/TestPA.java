package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.TestPAState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour testPA complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="testPA"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="tensionEmetteur" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="largeurPic" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="enumTypeTest" type="{}enumTypeTest"/&gt;
 *         &lt;element name="emissionDelayOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="porte" type="{}Porte"/&gt;
 *         &lt;element name="topViewScanType" type="{}enumScanType"/&gt;
 *         &lt;element name="bottomViewscanType" type="{}enumScanType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testPA", propOrder = {
        "tensionEmetteur",
        "largeurPic",
        "enumTypeTest",
        "emissionDelayOffset",
        "porte",
        "topViewScanType",
        "bottomViewscanType"
})
@SuppressWarnings({"unused",
        "WeakerAccess",
        "required"})
public class TestPA
        extends Pojo {

    // TestPA holds emitter voltage, peak width, test type, an emission delay offset, the gate and
    // the scan types for the top and bottom views. Fields are bound by JAXB field access.
    protected int tensionEmetteur;
    protected int largeurPic;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumTypeTest enumTypeTest;
    // emissionDelayOffset is a primitive double, so it defaults to 0.0 when absent and can never
    // be null.
    protected double emissionDelayOffset;
    @XmlElement(required = true)
    protected Porte porte;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType topViewScanType;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType bottomViewscanType;
    // Nom des propriétés
    public static final String PN_TENSIONEMETTEUR = "tensionEmetteur";
    public static final String PN_LARGEURPIC = "largeurPic";
    public static final String PN_ENUMTYPETEST = "enumTypeTest";
    public static final String PN_EMISSIONDELAYOFFSET = "emissionDelayOffset";
    public static final String PN_PORTE = "porte";
    public static final String PN_TOPVIEWSCANTYPE = "topViewScanType";
    // The value keeps the lowercase "s" of the field bottomViewscanType, so it is not the same
    // spelling as the getter name would suggest.
    public static final String PN_BOTTOMVIEWSCANTYPE = "bottomViewscanType";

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
        final Object oldValue = this.tensionEmetteur;
        final Object newValue = value;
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
            this.largeurPic = value;
            //model data is changed
            doAfterModelDataChange(PN_LARGEURPIC, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété enumTypeTest.
     *
     * @return possible object is
     * {@link EnumTypeTest }
     */
    public EnumTypeTest getEnumTypeTest() {
        return enumTypeTest;
    }

    /**
     * Définit la valeur de la propriété enumTypeTest.
     *
     * @param value allowed object is
     *              {@link EnumTypeTest }
     */
    public void setEnumTypeTest(final EnumTypeTest value) {
        final Object oldValue = this.enumTypeTest;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_ENUMTYPETEST, oldValue, newValue, null)) {
            this.enumTypeTest = value;
            //model data is changed
            doAfterModelDataChange(PN_ENUMTYPETEST, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété emissionDelayOffset.
     */
    public double getEmissionDelayOffset() {
        return emissionDelayOffset;
    }

    /**
     * Définit la valeur de la propriété emissionDelayOffset.
     */
    public void setEmissionDelayOffset(final double value) {
        // The double is boxed for the hooks, so listeners receive a Double. A setter call with an
        // equal value still goes through the before hook, because no equality check happens here.
        final Object oldValue = this.emissionDelayOffset;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_EMISSIONDELAYOFFSET, oldValue, newValue, null)) {
            this.emissionDelayOffset = value;
            //model data is changed
            doAfterModelDataChange(PN_EMISSIONDELAYOFFSET, oldValue, newValue, null);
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
        if (doBeforeModelDataChange(PN_PORTE, oldValue, newValue, null)) {
            this.porte = value;
            //model data is changed
            doAfterModelDataChange(PN_PORTE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété topViewScanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getTopViewScanType() {
        return topViewScanType;
    }

    /**
     * Définit la valeur de la propriété topViewScanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setTopViewScanType(final EnumScanType value) {
        final Object oldValue = this.topViewScanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_TOPVIEWSCANTYPE, oldValue, newValue, null)) {
            this.topViewScanType = value;
            //model data is changed
            doAfterModelDataChange(PN_TOPVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    /**
     * Obtient la valeur de la propriété bottomViewscanType.
     *
     * @return possible object is
     * {@link EnumScanType }
     */
    public EnumScanType getBottomViewscanType() {
        return bottomViewscanType;
    }

    /**
     * Définit la valeur de la propriété bottomViewscanType.
     *
     * @param value allowed object is
     *              {@link EnumScanType }
     */
    public void setBottomViewscanType(final EnumScanType value) {
        final Object oldValue = this.bottomViewscanType;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_BOTTOMVIEWSCANTYPE, oldValue, newValue, null)) {
            this.bottomViewscanType = value;
            //model data is changed
            doAfterModelDataChange(PN_BOTTOMVIEWSCANTYPE, oldValue, newValue, null);
        }
    }

    @Override
    protected TestPAState buildState() {
        int tensionEmetteurState;
        tensionEmetteurState = tensionEmetteur;
        int largeurPicState;
        largeurPicState = largeurPic;
        EnumTypeTest enumTypeTestState;
        enumTypeTestState = enumTypeTest;
        double emissionDelayOffsetState;
        emissionDelayOffsetState = emissionDelayOffset;
        PorteState porteState;
        // porte must be non-null before getState is called, or building the state throws a
        // NullPointerException.
        porteState = porte.getState();
        EnumScanType topViewScanTypeState;
        topViewScanTypeState = topViewScanType;
        EnumScanType bottomViewscanTypeState;
        bottomViewscanTypeState = bottomViewscanType;
        // The seven values are passed positionally in propOrder to TestPAState.
        return new TestPAState(
                tensionEmetteurState,
                largeurPicState,
                enumTypeTestState,
                emissionDelayOffsetState,
                porteState,
                topViewScanTypeState,
                bottomViewscanTypeState
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestPAState getState() {
        return (TestPAState) super.getState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestPA deepClone() {
        TestPA result = (TestPA) super.deepClone();

        if (enumTypeTest != null) {
            // PrimitveObject
            result.enumTypeTest = enumTypeTest;
        }
        if (porte != null) {
            // The cloned gate is parented to the new TestPA. The enum fields around it are shared,
            // since enum constants are immutable.
            result.porte = (Porte) porte.deepClone(result);
        }
        if (topViewScanType != null) {
            // PrimitveObject
            result.topViewScanType = topViewScanType;
        }
        if (bottomViewscanType != null) {
            // PrimitveObject
            result.bottomViewscanType = bottomViewscanType;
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
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        boolean result = super.deepEquals(other);
        if (result) {
            TestPA testPA = (TestPA) other;
            // emissionDelayOffset is compared with ==, so NaN never equals itself and a state
            // holding NaN is never deep-equal, even to its own clone. Also, 0.0 and -0.0 compare
            // as equal.
            result =
                    (tensionEmetteur == testPA.tensionEmetteur) &&
                            (largeurPic == testPA.largeurPic) &&
                            deepEquals(enumTypeTest, testPA.enumTypeTest) &&
                            (emissionDelayOffset == testPA.emissionDelayOffset) &&
                            deepEquals(porte, testPA.porte) &&
                            deepEquals(topViewScanType, testPA.topViewScanType) &&
                            deepEquals(bottomViewscanType, testPA.bottomViewscanType);
        }
        return result;
    }

    protected String getClassName() {
        return "TestPA";
    }
}
