/*
 * Extends the shared zone settings with one boolean flag, materialZoneEnvelopEnabled, set through
 * the same hook-guarded pattern. buildState packs the three inherited values first and the flag
 * last into an OptionsATFMZoneMaterialState. deepEquals adds the flag to the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.OptionsATFMZoneMaterialState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "optionsATFMZoneMaterial", propOrder = {
        "materialZoneEnvelopEnabled"
})
public class OptionsATFMZoneMaterial
    extends OptionsATFMZone
{

    protected boolean materialZoneEnvelopEnabled;
    public final static String PN_MATERIALZONEENVELOPENABLED = "materialZoneEnvelopEnabled";

    /**
     * Prise en compte de l'enveloppe
     * 
     */
    public boolean isMaterialZoneEnvelopEnabled() {
        return materialZoneEnvelopEnabled;
    }

    /**
     * Sets the value of the materialZoneEnvelopEnabled property.
     * 
     */
    public void setMaterialZoneEnvelopEnabled(boolean value) {
        boolean oldValue = materialZoneEnvelopEnabled;
        // If the before-hook returns false, the flag stays as it was. Toggling the flag from true
        // to false sends (name, true, false, null) to the hook.
        if (doBeforeModelDataChange(PN_MATERIALZONEENVELOPENABLED, oldValue, value, null)) {
            materialZoneEnvelopEnabled = value;
            doAfterModelDataChange(PN_MATERIALZONEENVELOPENABLED, oldValue, value, null);
        }
    }

    @Override
    protected OptionsATFMZoneMaterialState buildState() {
        // The flag is read first but passed last. The state constructor takes interpolationX,
        // interpolationZ and distribution before it, so the argument order, not the order of the
        // locals, must match.
        boolean materialZoneEnvelopEnabledState = this.materialZoneEnvelopEnabled;
        int interpolationXState = this.interpolationX;
        int interpolationZState = this.interpolationZ;
        double distributionState = this.distribution;
        return new OptionsATFMZoneMaterialState(interpolationXState, interpolationZState, distributionState, materialZoneEnvelopEnabledState);
    }

    @Override
    public OptionsATFMZoneMaterialState getState() {
        return ((OptionsATFMZoneMaterialState) super.getState());
    }

    @Override
    public OptionsATFMZoneMaterial deepClone() {
        return (OptionsATFMZoneMaterial) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        // super.deepEquals is OptionsATFMZone's version, so interpolation and distribution are
        // checked there and only the flag is checked here.
        boolean result = super.deepEquals(other);
        if (result) {
            OptionsATFMZoneMaterial optionsATFMZoneMaterial = ((OptionsATFMZoneMaterial) other);
            result = (result &&(this.materialZoneEnvelopEnabled == optionsATFMZoneMaterial.materialZoneEnvelopEnabled));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "OptionsATFMZoneMaterial";
    }

}
