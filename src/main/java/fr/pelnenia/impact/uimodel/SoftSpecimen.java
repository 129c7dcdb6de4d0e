package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PieceState;
import fr.pelnenia.impact.uimodel.state.SoftSpecimenState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for softSpecimen complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="softSpecimen"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="pojo"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="piece"/&gt;
 *         &lt;element name="color" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "softSpecimen", propOrder = {
    "piece",
    "color"
})
public class SoftSpecimen
    extends Pojo
{

    // Required in XML, yet the setter accepts null; buildState then fails on a null piece.
    @XmlElement(required = true)
    protected Piece piece;
    protected int color;
    
    public static final String PN_PIECE = "piece";
    public static final String PN_COLOR = "color";

    /**
     * Gets the value of the piece property.
     * 
     * @return
     *     possible object is
     *     {@link Piece }
     *     
     */
    public Piece getPiece() {
        return piece;
    }

    /**
     * Sets the value of the piece property.
     * 
     * @param value
     *     allowed object is
     *     {@link Piece }
     *     
     */
    public void setPiece(Piece value) {
        Object oldValue = this.piece;
        Object newValue = value;
        // The change is applied only if the before-hook accepts it; the after-hook fires only once
        // the field holds the new value.
        if (doBeforeModelDataChange("piece", oldValue, newValue, null)) {
            this.piece = value;
            doAfterModelDataChange("piece", oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the color property.
     * 
     */
    public int getColor() {
        return color;
    }

    /**
     * Sets the value of the color property.
     * 
     */
    public void setColor(int value) {
        // The int is boxed so the hooks receive old and new values as objects.
        Object oldValue = this.color;
        Object newValue = value;
        if (doBeforeModelDataChange("color", oldValue, newValue, null)) {
            this.color = value;
            doAfterModelDataChange("color", oldValue, newValue, null);
        }
    }

    @Override
    protected SoftSpecimenState buildState() {
        // Throws NullPointerException when no piece has been set.
        PieceState pieceState = this.piece.getState();
        int colorState = this.color;
        return new SoftSpecimenState(pieceState, colorState);
    }

    @Override
    public SoftSpecimenState getState() {
        return (SoftSpecimenState) super.getState();
    }

    @Override
    public SoftSpecimen deepClone() {
        SoftSpecimen result = (SoftSpecimen) super.deepClone();
        // The piece is cloned with the new specimen as parent; color is a primitive and is carried
        // by the inherited clone step.
        if (this.piece!= null) {
            result.piece = ((Piece) this.piece.deepClone(result));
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
        if (result) {
            SoftSpecimen softSpecimen = ((SoftSpecimen) other);
            // Pieces are compared deeply, color by value.
            result = (deepEquals(this.piece, softSpecimen.piece)&&(this.color == softSpecimen.color));
        }
        return result;
    }

    protected String getClassName() {
        return "SoftSpecimen";
    }

}
