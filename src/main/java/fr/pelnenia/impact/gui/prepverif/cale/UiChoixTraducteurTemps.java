/*
 * A time-calibration variant that adds nothing to UiChoixTraducteur.
 */
package fr.pelnenia.impact.gui.prepverif.cale;

import fr.pelnenia.impact.gui.prepverif.sonde.UiChoixTraducteur;

public class UiChoixTraducteurTemps extends UiChoixTraducteur {}
