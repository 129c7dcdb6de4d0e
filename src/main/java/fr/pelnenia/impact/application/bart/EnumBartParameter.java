package fr.pelnenia.impact.application.bart;

/**
 * Définit les paramètre réglables pour l'application BART
 *
 */
public enum EnumBartParameter {
    /**
     * PA and PE variants keep separate settings for phased-array and single-element use.
     */
    VOLTAGE_PA, // Tension
    VOLTAGE_PE,
    SAMPLING_FREQUENCY, // Fréquence d'échantillonnage
    PULSE_WIDTH, // Largeur d'impulsion
    EMISSION_DELAY, // Retard générateur
    RECEPTION_DELAY,
    PULSE_REPETITION_FREQUENCY,
    DIGITALIZING_DELAY, // Retard numérisation
    DIGITALIZING_LENGTH, // Fenêtre de numérisation
    GAIN_GENERAL, // Gain général
    PA_ANALOGIC_GAIN, // Gain analogique
    PE_ANALOGIC_GAIN,
    NUMERIC_GAIN, // Gain numérique normalisé
    FIR_CENTER_FREQUENCY,
    PA_CHANNEL_COUNT,
    PE_CHANNEL_COUNT,
}
