/*
 * A HashMap keyed by EIbstAxisRelecture holding IbstQtyContextRelecture values, adding nothing.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import java.util.HashMap;

public class IbstQtyContextRelectureMap extends HashMap<EIbstAxisRelecture, IbstQtyContextRelecture> {
    
}
