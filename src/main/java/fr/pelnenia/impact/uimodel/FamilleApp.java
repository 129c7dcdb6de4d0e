package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ContrainteState;
import fr.pelnenia.impact.uimodel.state.FamilleAppState;
import fr.pelnenia.impact.uimodel.state.LayoutAcquisitionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour familleApp complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "familleApp", propOrder = {
    "layoutAcquisition",
    "contrainte",
    "type",
    "titre",
    "description"
})
public class FamilleApp
    extends Pojo
{

    @XmlElement(required = true)
    protected LayoutAcquisition layoutAcquisition;
    // Not marked required, so an empty list is valid; unlike the other fields it carries no
    // XmlElement annotation and is mapped by default.
    protected List<Contrainte> contrainte = new ObservableListImpact();
    // The default value applies only when the element is present but empty in the XML; a freshly
    // constructed object still has type set to null.
    @XmlElement(required = true, defaultValue = "controleSoudure")
    @XmlSchemaType(name = "string")
    protected EnumFamilleAppType type;
    @XmlElement(required = true, defaultValue = "titre Famille Application")
    protected String titre;
    @XmlElement(required = true, defaultValue = "description Famille Application")
    protected String description;
    public final static String PN_LAYOUTACQUISITION = "layoutAcquisition";
    public final static String PN_CONTRAINTE = "contrainte";
    public final static String PN_TYPE = "type";
    public final static String PN_TITRE = "titre";
    public final static String PN_DESCRIPTION = "description";

    @SuppressWarnings("unchecked")
    public FamilleApp() {
        super();
        if (this.contrainte!= null) {
            ((ObservableListImpact<Contrainte> ) this.contrainte).initParent(this);
        };
    }

    /**
     * Obtient la valeur de la propriété layoutAcquisition.
     * 
     * @return
     *     possible object is
     *     {@link LayoutAcquisition }
     *     
     */
    public LayoutAcquisition getLayoutAcquisition() {
        return layoutAcquisition;
    }

    /**
     * Définit la valeur de la propriété layoutAcquisition.
     * 
     * @param value
     *     allowed object is
     *     {@link LayoutAcquisition }
     *     
     */
    public void setLayoutAcquisition(LayoutAcquisition value) {
        final LayoutAcquisition oldValue_ = this.layoutAcquisition;
        final LayoutAcquisition newValue_ = value;
        if (doBeforeModelDataChange(PN_LAYOUTACQUISITION ,oldValue_, newValue_, null)) {
            this.layoutAcquisition= value;
            doAfterModelDataChange(PN_LAYOUTACQUISITION, oldValue_, newValue_, null);    
        }
    }

    /**
     * Gets the value of the contrainte property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contrainte property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContrainte().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Contrainte }
     * 
     * 
     */
    public List<Contrainte> getContrainte() {
        // A list recreated here has no parent, so its changes are not propagated through this
        // object.
        if (contrainte == null) {
            contrainte = new ObservableListImpact();
        }
        return this.contrainte;
    }

    /**
     * Obtient la valeur de la propriété type.
     * 
     * @return
     *     possible object is
     *     {@link EnumFamilleAppType }
     *     
     */
    public EnumFamilleAppType getType() {
        return type;
    }

    /**
     * Définit la valeur de la propriété type.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumFamilleAppType }
     *     
     */
    public void setType(EnumFamilleAppType value) {
        final EnumFamilleAppType oldValue_ = this.type;
        final EnumFamilleAppType newValue_ = value;
        if (doBeforeModelDataChange(PN_TYPE ,oldValue_, newValue_, null)) {
            this.type= value;
            doAfterModelDataChange(PN_TYPE, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété titre.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitre() {
        return titre;
    }

    /**
     * Définit la valeur de la propriété titre.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitre(String value) {
        final String oldValue_ = this.titre;
        final String newValue_ = value;
        if (doBeforeModelDataChange(PN_TITRE ,oldValue_, newValue_, null)) {
            this.titre= value;
            doAfterModelDataChange(PN_TITRE, oldValue_, newValue_, null);    
        }
    }

    /**
     * Obtient la valeur de la propriété description.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Définit la valeur de la propriété description.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        final String oldValue_ = this.description;
        final String newValue_ = value;
        if (doBeforeModelDataChange(PN_DESCRIPTION ,oldValue_, newValue_, null)) {
            this.description= value;
            doAfterModelDataChange(PN_DESCRIPTION, oldValue_, newValue_, null);    
        }
    }

    protected FamilleAppState buildState() {
        // layoutAcquisition must be set before a state is built; a null value throws a
        // NullPointerException, while an empty contrainte list simply gives an empty state list.
        LayoutAcquisitionState layoutAcquisitionState = this.layoutAcquisition.getState();
        List<ContrainteState>  contrainteState = ((ObservableListImpact<Contrainte> )this.contrainte).getState();
        EnumFamilleAppType typeState = this.type;
        String titreState = this.titre;
        String descriptionState = this.description;
        return new FamilleAppState(layoutAcquisitionState , contrainteState , typeState , titreState , descriptionState);
    }

    @Override
    public FamilleAppState getState() {
        return ((FamilleAppState) super.getState());
    }

    @Override
    public FamilleApp deepClone() {
        FamilleApp result = ((FamilleApp) super.deepClone());
        if (this.layoutAcquisition!= null) {
            result.layoutAcquisition = ((LayoutAcquisition) this.layoutAcquisition.deepClone(result));
        }
        if (this.contrainte!= null) {
            result.contrainte = ((ObservableListImpact<Contrainte> )this.contrainte).deepClone(result);
        }
        if (this.type!= null) {
            result.type = this.type;
        }
        // Strings are immutable, so sharing the reference gives an independent copy.
        if (this.titre!= null) {
            result.titre = this.titre;
        }
        if (this.description!= null) {
            result.description = this.description;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return false;
        }
        final FamilleApp familleApp = ((FamilleApp) other);
        result = ((((deepEquals(this.layoutAcquisition, familleApp.layoutAcquisition)&&deepEquals(this.contrainte, familleApp.contrainte))&&deepEquals(this.type, familleApp.type))&&deepEquals(this.titre, familleApp.titre))&&deepEquals(this.description, familleApp.description));
        return result;
    }

    protected String getClassName() {
        return "FamilleApp";
    }

}
