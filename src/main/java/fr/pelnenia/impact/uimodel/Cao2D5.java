/*
 * Adds the text of a DXF profile and six coordinate bounds to the inherited geometry, with
 * change-guarded setters, a state snapshot, a copy and a comparison. Every field here is a String
 * or a double, so no nested model object needs its own copy or state conversion. Subclasses add
 * their own values and repeat all of these when they build their state.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.Cao2D5State;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Specimen extruded from a 2D CAD (DXF) profile, with the bounding box of the profile.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cao2D5", propOrder = {
    "dxfContent",
    "minX",
    "maxX",
    "minY",
    "maxY",
    "minZ",
    "maxZ"
})
@XmlSeeAlso({
    // Listing the subclasses makes JAXB include them in a context built from this class, so their
    // XML elements can be bound to the right subtype.
    Cao2D5Plane.class,
    Cao2D5Cyl.class
})
public class Cao2D5
    extends Geometrie
{

    // Required in the XML schema, yet setDxfContent accepts null without a check, and buildState
    // passes the null through.
    @XmlElement(required = true)
    protected String dxfContent;
    // No code here checks that each min is at most its max; for example, setMinX(10) while maxX is
    // 5 is stored as given.
    protected double minX;
    protected double maxX;
    protected double minY;
    protected double maxY;
    protected double minZ;
    protected double maxZ;

    // Each constant equals the name of its field and is the property name passed to the change
    // hooks.
    public static final String PN_DXFCONTENT = "dxfContent";
    public static final String PN_MINX = "minX";
    public static final String PN_MAXX = "maxX";
    public static final String PN_MINY = "minY";
    public static final String PN_MAXY = "maxY";
    public static final String PN_MINZ = "minZ";
    public static final String PN_MAXZ = "maxZ";

    public String getDxfContent() {
        return dxfContent;
    }

    public void setDxfContent(String value) {
        Object oldValue = this.dxfContent;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_DXFCONTENT, oldValue, newValue, null)) {
            this.dxfContent = value;
            doAfterModelDataChange(PN_DXFCONTENT, oldValue, newValue, null);
        }
    }

    public double getMinX() {
        return minX;
    }

    // The double is boxed to Double for the hooks. This method makes no equality check of its own,
    // so setting minX to its current value still goes through both hooks.
    public void setMinX(double value) {
        Object oldValue = this.minX;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MINX, oldValue, newValue, null)) {
            this.minX = value;
            doAfterModelDataChange(PN_MINX, oldValue, newValue, null);
        }
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double value) {
        Object oldValue = this.maxX;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MAXX, oldValue, newValue, null)) {
            this.maxX = value;
            doAfterModelDataChange(PN_MAXX, oldValue, newValue, null);
        }
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double value) {
        Object oldValue = this.minY;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MINY, oldValue, newValue, null)) {
            this.minY = value;
            doAfterModelDataChange(PN_MINY, oldValue, newValue, null);
        }
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double value) {
        Object oldValue = this.maxY;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MAXY, oldValue, newValue, null)) {
            this.maxY = value;
            doAfterModelDataChange(PN_MAXY, oldValue, newValue, null);
        }
    }

    public double getMinZ() {
        return minZ;
    }

    public void setMinZ(double value) {
        Object oldValue = this.minZ;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MINZ, oldValue, newValue, null)) {
            this.minZ = value;
            doAfterModelDataChange(PN_MINZ, oldValue, newValue, null);
        }
    }

    public double getMaxZ() {
        return maxZ;
    }

    public void setMaxZ(double value) {
        Object oldValue = this.maxZ;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_MAXZ, oldValue, newValue, null)) {
            this.maxZ = value;
            doAfterModelDataChange(PN_MAXZ, oldValue, newValue, null);
        }
    }

    // The seven values are passed to Cao2D5State by position: the profile text, then the X, Y and
    // Z bounds, each as min then max. Because six adjacent arguments are doubles, swapping two of
    // them would compile and silently misplace a bound.
    @Override
    protected Cao2D5State buildState() {
        String dxfContentState = this.dxfContent;
        double minXState = this.minX;
        double maxXState = this.maxX;
        double minYState = this.minY;
        double maxYState = this.maxY;
        double minZState = this.minZ;
        double maxZState = this.maxZ;
        return new Cao2D5State(dxfContentState, minXState, maxXState, minYState, maxYState, minZState, maxZState);
    }

    @Override
    public Cao2D5State getState() {
        return (Cao2D5State) super.getState();
    }

    // The superclass copy is enough, since a String and doubles hold no nested model object.
    @Override
    public Cao2D5 deepClone() {
        return (Cao2D5) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Classes must match exactly, so a Cao2D5Cyl with the same profile and bounds is never
        // equal to a Cao2D5.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final Cao2D5 _other = (Cao2D5) other;
            // Bounds use ==, so 0.0 and -0.0 count as equal, and a NaN bound makes two otherwise
            // identical objects unequal.
            result = deepEquals(this.dxfContent, _other.dxfContent)
                && (this.minX == _other.minX)
                && (this.maxX == _other.maxX)
                && (this.minY == _other.minY)
                && (this.maxY == _other.maxY)
                && (this.minZ == _other.minZ)
                && (this.maxZ == _other.maxZ);
        }
        return result;
    }

    // A literal name, kept apart from the Java class name.
    @Override
    protected String getClassName() {
        return "Cao2D5";
    }
}
