/*
 * An Etape subclass with no fields of its own. Its state holds only the inherited etat value, and
 * cloning and equality defer to Etape after a strict class check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.MarquageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marquage")
public class Marquage
    extends Etape
{

protected MarquageState buildState() {
// etat is inherited from Etape and passed on as is, because an enum constant needs no copy.
EnumEtatEtape etatState = etat;
return new MarquageState(etatState);
}

public MarquageState getState() {
return ((MarquageState) super.getState());
}

public Marquage deepClone() {
return (Marquage) super.deepClone();
}

public boolean deepEquals(Object other) {
if (other == this) {
return true;
}
if ((other == null)||(this.getClass()!= other.getClass())) {
return false;
}
return super.deepEquals(other);
}

protected String getClassName() {
return "Marquage";
}

}
