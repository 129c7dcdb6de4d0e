/*
 * Holds the one state factory that RadioButtonFactory hands to every radio button it creates; it
 * adds nothing to AButtonStateFactory.
 */
package priroVio.gui.radioButtons.states;

import priroVio.gui.buttons.AButtonStateFactory;

/**
 * State colours of the radio buttons.
 */
public class RadioButtonStateFactory extends AButtonStateFactory {

    private static final RadioButtonStateFactory SINGLETON = new RadioButtonStateFactory();

    public static RadioButtonStateFactory getSingleton() {
        return SINGLETON;
    }
}
