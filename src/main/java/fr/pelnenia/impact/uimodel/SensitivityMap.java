/*
 * Describes a sensitivity map setting made of a map resolution, a reflector type and orientation,
 * a raw byte buffer and a nested FtpInfo, each bound to XML as one element. Setters gate
 * assignment through the inherited before/after change hooks. buildState turns the nested FtpInfo
 * into its own state object, and deepClone deep-copies that nested object while sharing the byte
 * buffer. deepEquals compares all five properties after the inherited check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FtpInfoState;
import fr.pelnenia.impact.uimodel.state.SensitivityMapState;

import java.nio.ByteBuffer;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sensitivityMap", propOrder = {
    "mapResolution",
    "reflectorType",
    "reflectorOrientation",
    "seeBB",
    "seeInfo"
})
public class SensitivityMap extends Pojo {

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumMapResolution mapResolution;
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumReflectorType reflectorType;
    protected double reflectorOrientation;
    // XML has no buffer type, so the buffer is declared as a string element and converted through
    // the adapter type Adapter1.
    @XmlElement(required = true, type = String.class)
    @XmlJavaTypeAdapter(Adapter1 .class)
    protected ByteBuffer seeBB;
    // A nested model object rather than a plain value, so it is snapshotted and cloned through its
    // own getState and deepClone.
    @XmlElement(required = true)
    protected FtpInfo seeInfo;
    public static final String PN_MAPRESOLUTION = "mapResolution";
    public static final String PN_REFLECTORTYPE = "reflectorType";
    public static final String PN_REFLECTORORIENTATION = "reflectorOrientation";
    public static final String PN_SEEBB = "seeBB";
    public static final String PN_SEEINFO = "seeInfo";

    public EnumMapResolution getMapResolution() {
        return mapResolution;
    }

    public void setMapResolution(EnumMapResolution value) {
        Object oldValue = this.mapResolution;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_MAPRESOLUTION, oldValue, newValue, null);
        if (mustContinue) {
            this.mapResolution = value;
            doAfterModelDataChange(PN_MAPRESOLUTION, oldValue, newValue, null);
        }
    }

    public EnumReflectorType getReflectorType() {
        return reflectorType;
    }

    public void setReflectorType(EnumReflectorType value) {
        Object oldValue = this.reflectorType;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_REFLECTORTYPE, oldValue, newValue, null);
        if (mustContinue) {
            this.reflectorType = value;
            doAfterModelDataChange(PN_REFLECTORTYPE, oldValue, newValue, null);
        }
    }

    public double getReflectorOrientation() {
        return reflectorOrientation;
    }

    public void setReflectorOrientation(double value) {
        Object oldValue = this.reflectorOrientation;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_REFLECTORORIENTATION, oldValue, newValue, null);
        if (mustContinue) {
            this.reflectorOrientation = value;
            doAfterModelDataChange(PN_REFLECTORORIENTATION, oldValue, newValue, null);
        }
    }

    public ByteBuffer getSeeBB() {
        return seeBB;
    }

    // The buffer is stored by reference, not copied, so later writes or position changes made by
    // the caller show through this object.
    public void setSeeBB(ByteBuffer value) {
        Object oldValue = this.seeBB;
        Object newValue = value;
        boolean mustContinue = doBeforeModelDataChange(PN_SEEBB, oldValue, newValue, null);
        if (mustContinue) {
            this.seeBB = value;
            doAfterModelDataChange(PN_SEEBB, oldValue, newValue, null);
        }
    }

    public FtpInfo getSeeInfo() {
        return seeInfo;
    }

    public void setSeeInfo(FtpInfo value) {
        Object oldValue = this.seeInfo;
        Object newValue = value;
        // Replacing seeInfo swaps the whole nested object; changes made inside an FtpInfo do not
        // pass through this setter's hooks.
        boolean mustContinue = doBeforeModelDataChange(PN_SEEINFO, oldValue, newValue, null);
        if (mustContinue) {
            this.seeInfo = value;
            doAfterModelDataChange(PN_SEEINFO, oldValue, newValue, null);
        }
    }

    @Override
    protected SensitivityMapState buildState() {
        EnumMapResolution mapResolutionState = this.mapResolution;
        EnumReflectorType reflectorTypeState = this.reflectorType;
        double reflectorOrientationState = this.reflectorOrientation;
        // The snapshot holds the same ByteBuffer as the live object, so it reflects later changes
        // to the buffer's contents.
        ByteBuffer seeBBState = this.seeBB;
        // A missing seeInfo becomes a null nested state instead of causing a NullPointerException.
        FtpInfoState seeInfoState = (this.seeInfo == null) ? null : this.seeInfo.getState();
        return new SensitivityMapState(mapResolutionState, reflectorTypeState, reflectorOrientationState, seeBBState, seeInfoState);
    }

    @Override
    public SensitivityMapState getState() {
        return (SensitivityMapState) super.getState();
    }

    @Override
    public SensitivityMap deepClone() {
        SensitivityMap result = (SensitivityMap) super.deepClone();
        if (mapResolution!= null) {
            result.mapResolution = mapResolution;
        }
        if (reflectorType!= null) {
            result.reflectorType = reflectorType;
        }
        // seeBB is shared, not duplicated: the original and the clone read and move the same
        // buffer, including its position.
        if (seeBB!= null) {
            result.seeBB = seeBB;
        }
        if (seeInfo!= null) {
            // Only seeInfo gets a real deep copy; the new clone is passed to its deepClone call,
            // and the result is cast back to FtpInfo.
            result.seeInfo = ((FtpInfo) this.seeInfo.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact class match keeps subclass instances from comparing equal to a SensitivityMap.
        if ((other == null) || (this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            SensitivityMap sensitivityMap = ((SensitivityMap) other);
            // The enums, the buffer and the nested FtpInfo go through the inherited deepEquals
            // helper, while the orientation uses ==, so a NaN orientation never matches.
            result = ((((deepEquals(this.mapResolution, sensitivityMap.mapResolution)&&deepEquals(this.reflectorType, sensitivityMap.reflectorType))&&(this.reflectorOrientation == sensitivityMap.reflectorOrientation))&&deepEquals(this.seeBB, sensitivityMap.seeBB))&&deepEquals(this.seeInfo, sensitivityMap.seeInfo));
        }
        return result;
    }

    // A fixed literal, independent of the runtime class name.
    protected String getClassName() {
        return "SensitivityMap";
    }

}
