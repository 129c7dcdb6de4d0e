/*
 * Extends CalibrationAmplitudeState with a PorteState, an AVG mode, an AVG configuration and an
 * AVG reference calibration. The first eight constructor arguments go straight to the superclass,
 * and the other four are kept as public final fields that the getters return.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumAVGMode;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class AVGState extends CalibrationAmplitudeState {
    public final PorteState porte;
    public final EnumAVGMode modeAVG;
    public final ConfigurationAVGState configurationAVG;
    public final CalibrationAVGRefState calibrationAVGRef;

    public AVGState(
        EnumEtatEtape etat,
        double depart,
        double profondeur,
        GainState gain,
        EnumDacMode dacMode,
        DacState dac,
        boolean on,
        double tcgPrf,
        PorteState porte,
        EnumAVGMode modeAVG,
        ConfigurationAVGState configurationAVG,
        CalibrationAVGRefState calibrationAVGRef
    )
    {
        // The eight values are forwarded in the superclass's own parameter order; porte and the
        // later arguments are only stored after this call returns.
        super(etat, depart, profondeur, gain, dacMode, dac, on, tcgPrf);
        this.porte = porte;
        this.modeAVG = modeAVG;
        this.configurationAVG = configurationAVG;
        this.calibrationAVGRef = calibrationAVGRef;
    }

    public final PorteState getPorte() { return porte; }

    public final EnumAVGMode getModeAVG() { return modeAVG; }

    public final ConfigurationAVGState getConfigurationAVG() { return configurationAVG; }

    public final CalibrationAVGRefState getCalibrationAVGRef() { return calibrationAVGRef; }
}
