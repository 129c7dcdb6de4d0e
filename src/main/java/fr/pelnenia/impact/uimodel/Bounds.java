package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BoundsState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * 		<span lang="fr">
 * 		Classe Java pour Bounds.
 * 
 * <p>Le fragment de schema suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="bounds">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="x" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="y" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="height" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="width" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * </span>
* 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "bounds", propOrder = {
    "x",
    "y",
    "height",
    "width"
})
public class Bounds
    extends Pojo
{

    // Plain ints with no check that height or width are non-negative.
    protected int x;
    protected int y;
    protected int height;
    protected int width;
    
	public static final String PN_X = "x";
	public static final String PN_Y = "y";
	public static final String PN_HEIGHT = "height";
	public static final String PN_WIDTH = "width";

    
	//---- Property x de type int
	
	/**
	 * Retourne la propriété x de type int
	 * @return
	 * 			int
	 */
	public int getX() {
		return this.x;
	}
	
	/**
	 * Définit la propriété x de type int
	 */
	public void setX(int value) {
		// Boxing gives the generic change hooks Integer values to compare and report.
		final Object oldValue = this.x; final Object newValue = value;
		// The field changes only if the before-hook accepts; the after-hook follows assignment.
		if (doBeforeModelDataChange(PN_X, oldValue, newValue, null)) {
			this.x = value;
			doAfterModelDataChange(PN_X, oldValue, newValue, null);
		}
	}	

	//---- Property y de type int
	
	/**
	 * Retourne la propriété y de type int
	 * @return
	 * 			int
	 */
	public int getY() {
		return this.y;
	}
	
	/**
	 * Définit la propriété y de type int
	 */
	public void setY(int value) {
		final Object oldValue = this.y; final Object newValue = value;
		if (doBeforeModelDataChange(PN_Y, oldValue, newValue, null)) {
			this.y = value;
			doAfterModelDataChange(PN_Y, oldValue, newValue, null);
		}
	}	

	//---- Property height de type int
	
	/**
	 * Retourne la propriété height de type int
	 * @return
	 * 			int
	 */
	public int getHeight() {
		return this.height;
	}
	
	/**
	 * Définit la propriété height de type int
	 */
	public void setHeight(int value) {
		final Object oldValue = this.height; final Object newValue = value;
		if (doBeforeModelDataChange(PN_HEIGHT, oldValue, newValue, null)) {
			this.height = value;
			doAfterModelDataChange(PN_HEIGHT, oldValue, newValue, null);
		}
	}	

	//---- Property width de type int
	
	/**
	 * Retourne la propriété width de type int
	 * @return
	 * 			int
	 */
	public int getWidth() {
		return this.width;
	}
	
	/**
	 * Définit la propriété width de type int
	 */
	public void setWidth(int value) {
		final Object oldValue = this.width; final Object newValue = value;
		if (doBeforeModelDataChange(PN_WIDTH, oldValue, newValue, null)) {
			this.width = value;
			doAfterModelDataChange(PN_WIDTH, oldValue, newValue, null);
		}
	}
    
    
    // Primitive-only snapshot, so building the state cannot fail on null fields.
    @Override
    protected BoundsState buildState(){
    	int x = this.x;
   	 	int y = this.y;
   	 	int height = this.height;
   	 	int width = this.width;
    	
   	 	// Argument order is x, y, height, width, matching propOrder; swapping height and width
   	 	// would not be caught by the compiler.
   	 	BoundsState result = new BoundsState(
   	 		x,
   	 		y,
   	 		height,
   	 		width
   	 	);
   	 	
	    return result;
	 }			
	
	/**
	 * Retourne la classe d'état de l'élément de persistance.
	 * 
	 * @return
	 * 			BoundsState
	 */
	@Override
	public BoundsState getState(){
		return (BoundsState) super.getState();
	}
	
	/**
	 * Effectue une copie en profondeur de l'élément de persistance.
	 */
	@Override
    public Bounds deepClone(){
    	Bounds result;
    
    	// Only ints are held, so the superclass copy suffices.
    	result = (Bounds) super.deepClone();
    	
	    return result;
	}
	
	/**
	 * Compare en profondeur l'élément de persistance avec un autre objet.
	 * 
	 * @return
	 * 			boolean
	 */
	@Override 
	public boolean deepEquals(Object other) {
		boolean result;
	  	  
		if (other == this) return true;
		if (other == null || getClass() != other.getClass())
	        return false;
		
		
		result = super.deepEquals(other);

		if (result) {
			Bounds boundsInfo = (Bounds) other;
			// Integer comparison is exact; two bounds are equal only if all four values match.
			result = (this.x == boundsInfo.x)
				&& (this.y == boundsInfo.y)
				&& (this.height == boundsInfo.height)
				&& (this.width == boundsInfo.width);
		}
		

		return result;
    }

	protected String getClassName() {
		return "Bounds";
	}
    
}
