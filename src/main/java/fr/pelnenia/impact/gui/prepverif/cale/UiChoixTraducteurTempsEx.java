/*
 * A time-calibration variant that adds nothing to UiChoixTraducteurEx.
 */
package fr.pelnenia.impact.gui.prepverif.cale;

import fr.pelnenia.impact.gui.prepverif.sonde.UiChoixTraducteurEx;

public class UiChoixTraducteurTempsEx extends UiChoixTraducteurEx {}
