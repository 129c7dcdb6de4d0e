/*
 * Axis settings made of the doubles depart, arrivee and pas, an EnumSens value and an
 * EnumBalayageTrigger, all stored without checks in public final fields.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumBalayageTrigger;
import fr.pelnenia.impact.uimodel.EnumSens;

public class AxeBalayageState implements IState {
    public final double depart;
    public final double arrivee;
    public final double pas;
    public final EnumSens sens;
    public final EnumBalayageTrigger trigger;

    /**
     * No relation between depart, arrivee and pas is enforced: pas may be zero or negative and
     * arrivee may be below depart. Code that derives a count such as (arrivee - depart) / pas must
     * guard this itself; with depart 0, arrivee 10 and pas 0 the double division gives Infinity.
     */
    public AxeBalayageState(
        double depart,
        double arrivee,
        double pas,
        EnumSens sens,
        EnumBalayageTrigger trigger
    ) {
        this.depart = depart;
        this.arrivee = arrivee;
        this.pas = pas;
        this.sens = sens;
        this.trigger = trigger;
    }

    public final double getDepart() { return depart; }

	public final double getArrivee() { return arrivee; }

	public final double getPas() { return pas; }

    public final EnumSens getSens() { return sens; }

	public final EnumBalayageTrigger getTrigger() { return trigger; }
}
