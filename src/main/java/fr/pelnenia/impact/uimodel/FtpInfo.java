package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FtpInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ftpInfo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ftpInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}countOfTofX"/>
 *         &lt;element ref="{}countOfTofY"/>
 *         &lt;element ref="{}countOfPixelX"/>
 *         &lt;element ref="{}countOfPixelY"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ftpInfo", propOrder = {"countOfTofX", "countOfTofY", "countOfPixelX", "countOfPixelY" })
public class FtpInfo extends Pojo {

    // Plain int counts with no range check: negatives are accepted, and all four start at 0.
    protected int countOfTofX;
    protected int countOfTofY;
    protected int countOfPixelX;
    protected int countOfPixelY;

    /**
     * Gets the value of the countOfTofX property.
     * 
     */
    public int getCountOfTofX() {
        return countOfTofX;
    }

    /**
     * Sets the value of the countOfTofX property.
     * 
     */
    public void setCountOfTofX(int value) {
        // The ints are boxed to Integer for the hooks. Compare them with equals, not ==, outside
        // the small cached range.
        Object oldValue = this.countOfTofX;
        Object newValue = value;
        // The field changes only when the before-hook returns true.
        if (this.doBeforeModelDataChange(PN_COUNTOFTOFX, oldValue, newValue, null)) {
            this.countOfTofX = value;
            this.doAfterModelDataChange(PN_COUNTOFTOFX, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the countOfTofY property.
     * 
     */
    public int getCountOfTofY() {
        return countOfTofY;
    }

    /**
     * Sets the value of the countOfTofY property.
     * 
     */
    public void setCountOfTofY(int value) {
        Object oldValue = this.countOfTofY;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_COUNTOFTOFY, oldValue, newValue, null)) {
            this.countOfTofY = value;
            this.doAfterModelDataChange(PN_COUNTOFTOFY, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the countOfPixelX property.
     * 
     */
    public int getCountOfPixelX() {
        return countOfPixelX;
    }

    /**
     * Sets the value of the countOfPixelX property.
     * 
     */
    public void setCountOfPixelX(int value) {
        Object oldValue = this.countOfPixelX;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_COUNTOFPIXELX, oldValue, newValue, null)) {
            this.countOfPixelX = value;
            this.doAfterModelDataChange(PN_COUNTOFPIXELX, oldValue, newValue, null);
        }
    }

    /**
     * Gets the value of the countOfPixelY property.
     * 
     */
    public int getCountOfPixelY() {
        return countOfPixelY;
    }

    /**
     * Sets the value of the countOfPixelY property.
     * 
     */
    public void setCountOfPixelY(int value) {
        Object oldValue = this.countOfPixelY;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_COUNTOFPIXELY, oldValue, newValue, null)) {
            this.countOfPixelY = value;
            this.doAfterModelDataChange(PN_COUNTOFPIXELY, oldValue, newValue, null);
        }
    }

    @Override
    protected FtpInfoState buildState() {
        // The four counts are copied into the state in constructor order: tofX, tofY, pixelX,
        // pixelY.
        int countOfTofXState = countOfTofX;
        int countOfTofYState = countOfTofY;
        int countOfPixelXState = countOfPixelX;
        int countOfPixelYState = countOfPixelY;
        // The argument order must match the state constructor; swapping X and Y would still
        // compile.
        return new FtpInfoState(countOfTofXState, countOfTofYState, countOfPixelXState, countOfPixelYState);
    }

    @Override
    public FtpInfoState getState() {
        return (FtpInfoState) super.getState();
    }

    @Override
    public FtpInfo deepClone() {
        // Only ints are declared here, so the superclass copy suffices.
        return (FtpInfo) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact-class check; a subclass instance never equals an FtpInfo.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            FtpInfo ftpInfo = (FtpInfo) other;
            // All four counts must match exactly for the objects to be equal.
            result = this.countOfTofX == ftpInfo.countOfTofX && this.countOfTofY == ftpInfo.countOfTofY && this.countOfPixelX == ftpInfo.countOfPixelX && this.countOfPixelY == ftpInfo.countOfPixelY;
        }
        return result;
    }

    protected String getClassName() {
        return "FtpInfo";
    }

    // Property names for the change hooks; each equals its field name.
    public static final String PN_COUNTOFTOFX = "countOfTofX";

    public static final String PN_COUNTOFTOFY = "countOfTofY";

    public static final String PN_COUNTOFPIXELX = "countOfPixelX";

    public static final String PN_COUNTOFPIXELY = "countOfPixelY";

}
