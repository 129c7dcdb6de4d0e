/*
 * Empty subclass that inherits all of its behaviour unchanged from the probe-section transducer
 * chooser.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.pelnenia.impact.gui.prepverif.sonde.UiChoixTraducteur;

public class UiChoixTraducteurSpeed extends UiChoixTraducteur {

}
