package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.TestExRyState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour testExRy complex type.
 *
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 *
 * <pre>
 * &lt;complexType name="testExRy"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="tensionEmetteur" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="largeurPic" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="porte" type="{}Porte"/&gt;
 *         &lt;element name="topViewScanType" type="{}enumScanType"/&gt;
 *         &lt;element name="emissionEqualReception" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="channelEmission" type="{http://www.w3.org/2001/XMLSchema}boolean" maxOccurs="unbounded"/&gt;
 *         &lt;element name="channelReception" type="{http://www.w3.org/2001/XMLSchema}boolean" maxOccurs="unbounded"/&gt;
 *         &lt;element name="delayEmission" type="{http://www.w3.org/2001/XMLSchema}float" maxOccurs="unbounded"/&gt;
 *         &lt;element name="delayReception" type="{http://www.w3.org/2001/XMLSchema}float" maxOccurs="unbounded"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "testExRy", propOrder = {
        "tensionEmetteur",
        "largeurPic",
        "porte",
        "topViewScanType",
        "emissionEqualReception",
        "channelEmission",
        "channelReception",
        "delayEmission",
        "delayReception"
})
@SuppressWarnings({"unused",
        "WeakerAccess",
        "required"})
public class TestExRy
        extends Pojo {

    // TestExRy adds an emission=reception flag and four per-channel lists: emission and reception
    // enable flags, and emission and reception delays. These lists repeat in XML (maxOccurs
    // unbounded), so each list entry becomes one element.
    protected int tensionEmetteur;
    protected int largeurPic;
    @XmlElement(required = true)
    protected Porte porte;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumScanType topViewScanType;
    protected boolean emissionEqualReception;
    // The lists are created eagerly as ObservableListImpact, and the casts in the constructor,
    // buildState and deepClone rely on that. Assigning a plain List here would raise
    // ClassCastException there.
    @XmlElement(type = Boolean.class)
    protected List<Boolean> channelEmission = new ObservableListImpact<>();
    @XmlElement(type = Boolean.class)
    protected List<Boolean> channelReception = new ObservableListImpact<>();
    @XmlElement(type = Float.class)
    protected List<Float> delayEmission = new ObservableListImpact<>();
    @XmlElement(type = Float.class)
    protected List<Float> delayReception = new ObservableListImpact<>();
    // Nom des propriétés
    public static final String PN_TENSIONEMETTEUR = "tensionEmetteur";
    public static final String PN_LARGEURPIC = "largeurPic";
    public static final String PN_PORTE = "porte";
    public static final String PN_TOPVIEWSCANTYPE = "topViewScanType";
    public static final String PN_EMISSIONEQUALRECEPTION = "emissionEqualReception";
    public static final String PN_CHANNELEMISSION = "channelEmission";
    public static final String PN_CHANNELRECEPTION = "channelReception";
    public static final String PN_DELAYEMISSION = "delayEmission";
    public static final String PN_DELAYRECEPTION = "delayReception";

    /**
     * Constructor
     */
    public TestExRy() {
        // The field initializers run before this body, so the lists exist and are linked to this
        // parent here. The null checks only matter if initialization changes.
        super();
        if (channelEmission != null) {
            ((ObservableListImpact<Boolean>) channelEmission).initParent(this);
        }
        if (channelReception != null) {
            ((ObservableListImpact<Boolean>) channelReception).initParent(this);
        }
        if (delayEmission != null) {
            ((ObservableListImpact<Float>) delayEmission).initParent(this);
        }
        if (delayReception != null) {
            ((ObservableListImpact<Float>) delayReception).initParent(this);
        }
    }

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
     * Obtient la valeur de la propriété emissionEqualReception.
     */
    public boolean isEmissionEqualReception() {
        return emissionEqualReception;
    }

    /**
     * Définit la valeur de la propriété emissionEqualReception.
     */
    public void setEmissionEqualReception(final boolean value) {
        final Object oldValue = this.emissionEqualReception;
        final Object newValue = value;
        if (doBeforeModelDataChange(PN_EMISSIONEQUALRECEPTION, oldValue, newValue, null)) {
            this.emissionEqualReception = value;
            //model data is changed
            doAfterModelDataChange(PN_EMISSIONEQUALRECEPTION, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the channelEmission property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Boolean }
     */
    public List<Boolean> getChannelEmission() {
        // A list created lazily here is not passed to initParent, unlike the ones built in the
        // constructor. This path only runs if the field was set to null, for example by an
        // unmarshaller.
        if (channelEmission == null) {
            channelEmission = new ObservableListImpact<>();
        }
        return this.channelEmission;
    }

    /**
     * Gets the value of the channelReception property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Boolean }
     */
    public List<Boolean> getChannelReception() {
        if (channelReception == null) {
            channelReception = new ObservableListImpact<>();
        }
        return this.channelReception;
    }

    /**
     * Gets the value of the delayEmission property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Float }
     */
    public List<Float> getDelayEmission() {
        if (delayEmission == null) {
            delayEmission = new ObservableListImpact<>();
        }
        return this.delayEmission;
    }

    /**
     * Gets the value of the delayReception property.
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Float }
     */
    public List<Float> getDelayReception() {
        if (delayReception == null) {
            delayReception = new ObservableListImpact<>();
        }
        return this.delayReception;
    }

    @Override
    protected TestExRyState buildState() {
        int tensionEmetteurState;
        tensionEmetteurState = tensionEmetteur;
        int largeurPicState;
        largeurPicState = largeurPic;
        PorteState porteState;
        // porte is dereferenced without a null check, so building the state throws while no gate
        // is set.
        porteState = porte.getState();
        EnumScanType topViewScanTypeState;
        topViewScanTypeState = topViewScanType;
        boolean emissionEqualReceptionState;
        emissionEqualReceptionState = emissionEqualReception;
        List<Boolean> channelEmissionState;
        // Each list contributes its own state snapshot rather than the live list, so later edits
        // to the list do not alter an already-built state.
        channelEmissionState = ((ObservableListImpact<Boolean>) channelEmission).getState();
        List<Boolean> channelReceptionState;
        channelReceptionState = ((ObservableListImpact<Boolean>) channelReception).getState();
        List<Float> delayEmissionState;
        delayEmissionState = ((ObservableListImpact<Float>) delayEmission).getState();
        List<Float> delayReceptionState;
        delayReceptionState = ((ObservableListImpact<Float>) delayReception).getState();
        // The arguments are positional and in propOrder; TestExRyState's constructor depends on
        // this order.
        return new TestExRyState(
                tensionEmetteurState,
                largeurPicState,
                porteState,
                topViewScanTypeState,
                emissionEqualReceptionState,
                channelEmissionState,
                channelReceptionState,
                delayEmissionState,
                delayReceptionState
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestExRyState getState() {
        return (TestExRyState) super.getState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TestExRy deepClone() {
        // The lists are cloned with the new result as parent, so the clone's lists report to the
        // clone. Sharing them would make edits on one object visible on the other.
        TestExRy result = (TestExRy) super.deepClone();

        if (porte != null) {
            result.porte = (Porte) porte.deepClone(result);
        }
        if (topViewScanType != null) {
            // PrimitveObject
            result.topViewScanType = topViewScanType;
        }
        if (channelEmission != null) {
            result.channelEmission = ((ObservableListImpact<Boolean>) channelEmission).deepClone(result);
        }
        if (channelReception != null) {
            result.channelReception = ((ObservableListImpact<Boolean>) channelReception).deepClone(result);
        }
        if (delayEmission != null) {
            result.delayEmission = ((ObservableListImpact<Float>) delayEmission).deepClone(result);
        }
        if (delayReception != null) {
            result.delayReception = ((ObservableListImpact<Float>) delayReception).deepClone(result);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deepEquals(final Object other) {
        // Identical instances return true at once, and a null or different class returns false
        // before any field is touched.
        if (other == this) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        boolean result = super.deepEquals(other);
        if (result) {
            TestExRy testExRy = (TestExRy) other;
            // The lists are compared with the two-argument deepEquals, so element order and length
            // both count; two lists that hold the same flags in a different order are unequal.
            result = (tensionEmetteur == testExRy.tensionEmetteur) &&
                    (largeurPic == testExRy.largeurPic) &&
                    deepEquals(porte, testExRy.porte) &&
                    deepEquals(topViewScanType, testExRy.topViewScanType) &&
                    (emissionEqualReception == testExRy.emissionEqualReception) &&
                    deepEquals(channelEmission, testExRy.channelEmission) &&
                    deepEquals(channelReception, testExRy.channelReception) &&
                    deepEquals(delayEmission, testExRy.delayEmission) &&
                    deepEquals(delayReception, testExRy.delayReception);
        }
        return result;
    }

    // The class name is a literal, so it must be kept in step with the class by hand.
    protected String getClassName() {
        return "TestExRy";
    }
}
