/*
 * Read-only view of the settings a BART server model exposes: transducers, PRF, FIR filter, gains,
 * frequencies, signal type, digitising gate and generator modes. BartServerModel implements it and
 * also copies from another instance of it in its constructor, so every getter here feeds that
 * copy.
 */
package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

public interface IBartServerModel {
    ITransducerEmission getTransducerEmission();
    ITransducerReception getTransducerReception();
    double getPRF();
    IFIR getFIR();
    double getFIRCenterFrequency();
    double getGainAnaElementaire();
    double getGainNumSomme();
    double getTimerFrequency();
    double getSamplingFrequency();
    ESignalType getSignalType();
    IGate getNumerisationGate();
    SalvoPAAllChannelsGenerator.ModePA getModePA();
    SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan();
    SalvoOneConvGenerator.ModeConv getModeConv();
    int getChannelEmissionActiveIndex();
    int getChannelReceptionActiveIndex();
    /**
     * In BartServerModel these two values are the digitising gate's start and length for shot 0.
     */
    double getDigitDelay();
    double getDepth();
    /**
     * Delays are looked up by channel index; BartServerModel returns 0 for an index with no stored
     * delay.
     */
    double getDelayReception(int channelIndex);
    double getDelayEmission(int channelIndex);
    int getShotCount();
}
