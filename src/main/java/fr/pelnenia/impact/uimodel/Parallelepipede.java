/*
 * Describes a parallelepiped-shaped medium as a Geometrie subtype with three double dimensions
 * that JAXB binds field by field. Each setter passes through the inherited before and after change
 * hooks. buildState copies the three values into a ParallelepipedeState, getState narrows the
 * inherited result to that type, and deepClone and deepEquals extend the inherited versions.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ParallelepipedeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * Hypothèse de simulation pour le milieu en parallépipède. 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parallelepipede", 
    propOrder = {
       "epaisseur",
       "largeur",
       "longueur"
    }
)
public class Parallelepipede extends Geometrie
{
    // FIELD access makes JAXB read and write these fields directly, in the propOrder order
    // epaisseur, largeur, longueur.
    protected double epaisseur;
    protected double largeur;
    protected double longueur;
    
    
    // PROPERTY NAMES
    public final static String PN_EPAISSEUR = "epaisseur";
    public final static String PN_LARGEUR = "largeur";
    public final static String PN_LONGUEUR = "longueur";
    

    /**
     * Getter on epaisseur
     */
    public double getEpaisseur()
    {
        return epaisseur;
    }

    /**
     * Setter on epaisseur
     */
    public void setEpaisseur(double value)
    {
        // The primitives are boxed to Double so the hooks receive Objects. The field is written
        // only when doBeforeModelDataChange returns true. doAfterModelDataChange runs only after
        // that write, so a refused change keeps the old value and fires no after-hook.
        Object oldValue = this.epaisseur;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_EPAISSEUR, oldValue, newValue, null))
        {
            this.epaisseur = value;
            this.doAfterModelDataChange(PN_EPAISSEUR, oldValue, newValue, null);
        }
    }

    /**
     * Getter on largeur
     */
    public double getLargeur()
    {
        return largeur;
    }

    /**
     * Setter on largeur
     */
    public void setLargeur(double value)
    {
        Object oldValue = this.largeur;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_LARGEUR, oldValue, newValue, null))
        {
            this.largeur = value;
            this.doAfterModelDataChange(PN_LARGEUR, oldValue, newValue, null);
        }
    }

    /**
     * Getter on longueur
     */
    public double getLongueur()
    {
        return longueur;
    }

    /**
     * Setter on longueur
     */
    public void setLongueur(double value)
    {
        Object oldValue = this.longueur;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_LONGUEUR, oldValue, newValue, null))
        {
            this.longueur = value;
            this.doAfterModelDataChange(PN_LONGUEUR, oldValue, newValue, null);
        }
    }
    
    @Override
protected ParallelepipedeState buildState()
    {
        // The doubles are copied by value, so the state reflects the dimensions at the moment of
        // the call.
        double epaisseurState = this.epaisseur;
        double largeurState = this.largeur;
        double longueurState = this.longueur;
        
        ParallelepipedeState result = new ParallelepipedeState(epaisseurState,largeurState,longueurState);
        
        return result;
    }
    
    @Override
    public ParallelepipedeState getState()
    {
        // The cast succeeds only when the inherited getState yields a ParallelepipedeState; any
        // other object throws ClassCastException.
        return (ParallelepipedeState) super.getState();
    }
    
    @Override
    public Parallelepipede deepClone()
    {
        // The class holds only primitive fields and no child objects, so nothing is reassigned
        // after the inherited clone.
        Parallelepipede result = (Parallelepipede) super.deepClone();
        
        return result;
    }
    
    @Override
    public boolean deepEquals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        // This uses exact class equality rather than instanceof, so an instance of a subclass
        // never equals a Parallelepipede.
        if (other == null || this.getClass() != other.getClass())
        {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result)
        {
            Parallelepipede parallelepipede = (Parallelepipede) other;
            // The == comparison on doubles means NaN never matches NaN while 0.0 matches -0.0. For
            // example, two objects that both have epaisseur NaN are unequal even if every other
            // field matches.
            result = this.epaisseur == parallelepipede.epaisseur;
            result = result && this.largeur == parallelepipede.largeur;
            result = result && this.longueur == parallelepipede.longueur;
        }
        return result;
    }

    @Override
    protected String getClassName()
    {
        return "Parallelepipede";
    }

}
