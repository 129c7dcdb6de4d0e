/*
 * Describes a material record: an idNom key, vitesseOndeL and vitesseOndeT values with calibration
 * flags, two attenuation coefficients, a density, and creation date and version objects, all bound
 * to XML in the listed order. Every setter goes through the Pojo change hooks, which can refuse a
 * change before the field is written. buildState snapshots every field into a MateriauState,
 * deepClone gives the copy its own date and version objects, and deepEquals compares all fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.MateriauState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "materiau", propOrder = {
"idNom",
"vitesseOndeL",
"vitesseOndeT",
"vitesseOndeLCalibrated",
"vitesseOndeTCalibrated",
"coeffAttenuationL",
"coeffAttenuationT",
"density",
"creationDate",
"creationVersion"
})
public class Materiau
    extends Pojo
{

// idNom, creationDate and creationVersion are required XML elements, while the primitive fields
// always carry a value.
@XmlElement(required = true)
protected String idNom;
// Primitive fields default to 0.0 or false until set, so a fresh Materiau reports zero instead of
// an absent value.
protected double vitesseOndeL;
protected double vitesseOndeT;
protected boolean vitesseOndeLCalibrated;
protected boolean vitesseOndeTCalibrated;
protected double coeffAttenuationL;
protected double coeffAttenuationT;
protected double density;
@XmlElement(required = true)
protected DateTimeInfo creationDate;
@XmlElement(required = true)
protected InfoVersion creationVersion;
// The PN_ constants are the property keys passed to the change hooks, and each matches its field's
// name.
public static final String PN_IDNOM = "idNom";
public static final String PN_VITESSEONDEL = "vitesseOndeL";
public static final String PN_VITESSEONDET = "vitesseOndeT";
public static final String PN_VITESSEONDELCALIBRATED = "vitesseOndeLCalibrated";
public static final String PN_VITESSEONDETCALIBRATED = "vitesseOndeTCalibrated";
public static final String PN_COEFFATTENUATIONL = "coeffAttenuationL";
public static final String PN_COEFFATTENUATIONT = "coeffAttenuationT";
public static final String PN_DENSITY = "density";
public static final String PN_CREATIONDATE = "creationDate";
public static final String PN_CREATIONVERSION = "creationVersion";

public String getIdNom() {
return idNom;
}

public void setIdNom(String newValue) {
// The old value is captured before the hook runs, so both values reach the before and after
// notifications.
Object oldValue = this.idNom;
// If doBeforeModelDataChange returns false, the field keeps its value and no after notification is
// sent.
if (doBeforeModelDataChange(PN_IDNOM, oldValue, newValue, null)) {
this.idNom = newValue;
doAfterModelDataChange(PN_IDNOM, oldValue, newValue, null);
}
}

public double getVitesseOndeL() {
return vitesseOndeL;
}

public void setVitesseOndeL(double newValue) {
// Autoboxed to Double, because the hooks take Object values.
Object oldValue = this.vitesseOndeL;
if (doBeforeModelDataChange(PN_VITESSEONDEL, oldValue, newValue, null)) {
this.vitesseOndeL = newValue;
doAfterModelDataChange(PN_VITESSEONDEL, oldValue, newValue, null);
}
}

public double getVitesseOndeT() {
return vitesseOndeT;
}

public void setVitesseOndeT(double newValue) {
Object oldValue = this.vitesseOndeT;
if (doBeforeModelDataChange(PN_VITESSEONDET, oldValue, newValue, null)) {
this.vitesseOndeT = newValue;
doAfterModelDataChange(PN_VITESSEONDET, oldValue, newValue, null);
}
}

public boolean isVitesseOndeLCalibrated() {
return vitesseOndeLCalibrated;
}

public void setVitesseOndeLCalibrated(boolean newValue) {
// Boxed to Boolean for the hooks, in the same way as the double setters.
Object oldValue = this.vitesseOndeLCalibrated;
if (doBeforeModelDataChange(PN_VITESSEONDELCALIBRATED, oldValue, newValue, null)) {
this.vitesseOndeLCalibrated = newValue;
doAfterModelDataChange(PN_VITESSEONDELCALIBRATED, oldValue, newValue, null);
}
}

public boolean isVitesseOndeTCalibrated() {
return vitesseOndeTCalibrated;
}

public void setVitesseOndeTCalibrated(boolean newValue) {
Object oldValue = this.vitesseOndeTCalibrated;
if (doBeforeModelDataChange(PN_VITESSEONDETCALIBRATED, oldValue, newValue, null)) {
this.vitesseOndeTCalibrated = newValue;
doAfterModelDataChange(PN_VITESSEONDETCALIBRATED, oldValue, newValue, null);
}
}

public double getCoeffAttenuationL() {
return coeffAttenuationL;
}

public void setCoeffAttenuationL(double newValue) {
Object oldValue = this.coeffAttenuationL;
if (doBeforeModelDataChange(PN_COEFFATTENUATIONL, oldValue, newValue, null)) {
this.coeffAttenuationL = newValue;
doAfterModelDataChange(PN_COEFFATTENUATIONL, oldValue, newValue, null);
}
}

public double getCoeffAttenuationT() {
return coeffAttenuationT;
}

public void setCoeffAttenuationT(double newValue) {
Object oldValue = this.coeffAttenuationT;
if (doBeforeModelDataChange(PN_COEFFATTENUATIONT, oldValue, newValue, null)) {
this.coeffAttenuationT = newValue;
doAfterModelDataChange(PN_COEFFATTENUATIONT, oldValue, newValue, null);
}
}

public double getDensity() {
return density;
}

public void setDensity(double newValue) {
Object oldValue = this.density;
if (doBeforeModelDataChange(PN_DENSITY, oldValue, newValue, null)) {
this.density = newValue;
doAfterModelDataChange(PN_DENSITY, oldValue, newValue, null);
}
}

public DateTimeInfo getCreationDate() {
return creationDate;
}

public void setCreationDate(DateTimeInfo newValue) {
// The given object is stored as is, not cloned.
Object oldValue = this.creationDate;
if (doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null)) {
this.creationDate = newValue;
doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
}
}

public InfoVersion getCreationVersion() {
return creationVersion;
}

public void setCreationVersion(InfoVersion newValue) {
Object oldValue = this.creationVersion;
if (doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null)) {
this.creationVersion = newValue;
doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
}
}

protected MateriauState buildState() {
// The locals mirror the fields in the order the MateriauState constructor takes them.
String idNom = this.idNom;
double vitesseOndeL = this.vitesseOndeL;
double vitesseOndeT = this.vitesseOndeT;
boolean vitesseOndeLCalibrated = this.vitesseOndeLCalibrated;
boolean vitesseOndeTCalibrated = this.vitesseOndeTCalibrated;
double coeffAttenuationL = this.coeffAttenuationL;
double coeffAttenuationT = this.coeffAttenuationT;
double density = this.density;
// Both reference fields are dereferenced without a null check, so buildState needs creationDate
// and creationVersion to be set.
DateTimeInfoState creationDate = this.creationDate.getState();
InfoVersionState creationVersion = this.creationVersion.getState();
return new MateriauState(idNom, vitesseOndeL, vitesseOndeT, vitesseOndeLCalibrated, vitesseOndeTCalibrated, coeffAttenuationL, coeffAttenuationT, density, creationDate, creationVersion);
}

public MateriauState getState() {
return ((MateriauState) super.getState());
}

public Materiau deepClone() {
Materiau result = ((Materiau) super.deepClone());
if (idNom!= null) {
// Strings are immutable, so copying the reference is enough.
result.idNom = this.idNom;
}
if (creationDate!= null) {
// The copy's date and version are deep clones built with the copy passed in.
result.creationDate = ((DateTimeInfo) this.creationDate.deepClone(result));
}
if (creationVersion!= null) {
result.creationVersion = ((InfoVersion) this.creationVersion.deepClone(result));
}
return result;
}

public boolean deepEquals(Object other) {
// The identity check short-circuits before any field is read.
if (other == this) {
return true;
}
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
boolean result = super.deepEquals(other);
if (result) {
Materiau materiau = ((Materiau) other);
// Doubles are compared with ==, so a NaN field never matches, even against a clone of itself,
// while 0.0 equals -0.0.
result = ((deepEquals(this.idNom, materiau.idNom)&&(this.vitesseOndeL == materiau.vitesseOndeL))&&(this.vitesseOndeT == materiau.vitesseOndeT))&&(this.vitesseOndeLCalibrated == materiau.vitesseOndeLCalibrated);
result = (((result&&(this.vitesseOndeTCalibrated == materiau.vitesseOndeTCalibrated))&&(this.coeffAttenuationL == materiau.coeffAttenuationL))&&(this.coeffAttenuationT == materiau.coeffAttenuationT))&&(this.density == materiau.density);
// Nested objects go through the inherited deepEquals helper instead of ==.
result = (result&&deepEquals(this.creationDate, materiau.creationDate))&&deepEquals(this.creationVersion, materiau.creationVersion);
}
return result;
}

protected String getClassName() {
// Name reported to the Pojo base.
return "Materiau";
}

}
