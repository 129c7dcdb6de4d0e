/*
 * Base type for module activation records that carry a single enabled flag, with the listed
 * subclasses registered for XML binding. setEnabled routes through the Pojo change hooks,
 * buildState wraps the flag in a ModuleActivationState, and cloning is left entirely to the base.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ModuleActivationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "moduleActivation", propOrder = {
"enabled"
})
@XmlSeeAlso({
    // XmlSeeAlso makes JAXB bind these classes together with this one, so a subclass can appear
    // where this type is expected.
    CaptureHomeActivation.class,
    ApplicationActivation.class,
    AnalysisActivation.class,
    ApplicationEditionActivation.class,
    AnalysisEditionActivation.class,
    EquipmentActivation.class,
    SettingsActivation.class,
    ConfigurationActivation.class,
    JobDetailsActivation.class,
    JobDetailsEditionActivation.class,
    JobDetailsEditionInformationActivation.class,
    InspectionActivation.class,
    SpecimenActivation.class,
    SpecimenEditionActivation.class,
    SpecimenGeometryActivation.class
})
public class ModuleActivation
    extends Pojo
{

protected boolean enabled;
public static final String PN_ENABLED = "enabled";

public boolean isEnabled() {
return enabled;
}

public void setEnabled(boolean newValue) {
// Boxed to Boolean for the hooks; the field changes only when doBeforeModelDataChange returns
// true.
Object oldValue = this.enabled;
if (doBeforeModelDataChange(PN_ENABLED, oldValue, newValue, null)) {
this.enabled = newValue;
doAfterModelDataChange(PN_ENABLED, oldValue, newValue, null);
}
}

protected ModuleActivationState buildState() {
boolean enabled = this.enabled;
return new ModuleActivationState(enabled);
}

public ModuleActivationState getState() {
return ((ModuleActivationState) super.getState());
}

public ModuleActivation deepClone() {
// With only a primitive field, there is no reference here that needs a separate deep copy.
return (ModuleActivation) super.deepClone();
}

public boolean deepEquals(Object other) {
if (other == this) {
return true;
}
// The exact class check means a subclass instance and a plain ModuleActivation with the same flag
// are not equal.
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
boolean result = super.deepEquals(other);
if (result) {
ModuleActivation moduleActivation = ((ModuleActivation) other);
// The flag is compared only after the base data has matched.
result = (this.enabled == moduleActivation.enabled);
}
return result;
}

protected String getClassName() {
return "ModuleActivation";
}

}
