package fr.pelnenia.impact.app;

/** Bart display modes */
public enum EnumBartDisplayMode {

    /**
     * No Bart display is active.
     */
    NO_DISPLAY,
    PA_DISPLAY,
    CONV_DISPLAY,
    PA_1_CH_DISPLAY

}
