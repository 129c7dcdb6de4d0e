package fr.pelnenia.impact.application.bart;

import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.implementations.TransducerEmission;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.implementations.generator.SalvoOneConvGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAOneChannelGenerator;
import fr.m2m.hal.settings.data.interfaces.EAverageMode;
import fr.m2m.hal.settings.data.interfaces.ESignalType;
import fr.m2m.hal.settings.data.interfaces.IFIR;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.ITransducerEmission;
import fr.m2m.hal.settings.data.interfaces.ITransducerReception;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Instancie un modèle pour le serveur BART
 *
 */
public final class BartServerModel implements IBartServerModel {

    // Définition de la puissance
    private final TransducerEmission transducerEmission;
    // TODO Reprendre le tofd ?!
    private final TransducerReception transducerReception;
    private final double timerFrequency;
    private double prf;
    private IFIR fir;

    private double firCentralFrequency;
    private final ESignalType signalType;

    /**
     * Only one of the three generator modes is expected to be used; the constructor copies none of
     * them, so all three start null.
     */
    private SalvoOneConvGenerator.ModeConv modeConv; // le generateur de signaux
    private SalvoPAAllChannelsGenerator.ModePA modePA;
    private SalvoPAOneChannelGenerator.ModePA1Chan modePA1Chan;

    // les index des canaux que l'on souhaite activer
    private int channelEmissionActiveIndex;
    private int channelReceptionActiveIndex; // TODO Remplacer par l'absence de reception sur tous les canaux

    private final int shotCount;

    private double gainAnaElementaire;
    private double gainNumSomme;

    // Définition de la numérisation
    private final Gate numerisationGate;
    /**
     * A channel absent from these maps reads back as a delay of 0.
     */
    private final Map<Integer, Double> delayEmissionMap = new TreeMap<>();
    private final Map<Integer, Double> delayReceptionMap = new TreeMap<>();

    /**
     * Copy constructor: shot count, timer frequency and signal type are fixed here for the
     * object's lifetime, while the transducers are rebuilt so later setters never touch the source
     * model's transducers.
     */
    public BartServerModel(IBartServerModel bartServerModel) {
        shotCount = bartServerModel.getShotCount();
        timerFrequency = bartServerModel.getTimerFrequency();
        {
            ITransducerEmission transducerEmissionDefault = bartServerModel.getTransducerEmission();
            transducerEmission = new TransducerEmission();
            transducerEmission.isPhasedArray = transducerEmissionDefault.isPhasedArray();
            transducerEmission.pulseTension = transducerEmissionDefault.getPulseTension();
            transducerEmission.pulseWidth =  transducerEmissionDefault.getPulseWidth();
            transducerEmission.centralFrequency = transducerEmissionDefault.getCentralFrequency();
            // Only channels listed as active are copied, each with its own mapping, so inactive
            // entries of the source mapping are dropped.
            for (int channel: transducerEmissionDefault.getActiveChannels())
                transducerEmission.channelsMapping.put(channel, transducerEmissionDefault.getChannelMapping(channel));
        }
        {
            ITransducerReception transducerReceptionDefault = bartServerModel.getTransducerReception();
            transducerReception = new TransducerReception();
            transducerReception.isPhasedArray = transducerReceptionDefault.isPhasedArray();
            transducerReception.samplingFrequency = transducerReceptionDefault.getSamplingFrequency();
            transducerReception.averageMode = transducerReceptionDefault.getAverageMode();
            // tofd is always reset to false here, whatever the source reception transducer holds.
            transducerReception.tofd = false;
            for (int channel: transducerReceptionDefault.getActiveChannels())
                transducerReception.channelsMapping.put(channel, transducerReceptionDefault.getChannelMapping(channel));
        }
        gainAnaElementaire = bartServerModel.getGainAnaElementaire();
        gainNumSomme = bartServerModel.getGainNumSomme();
        // The gate is cloned so that setDigitDelay and setDepth change only this model's gate; the
        // cast requires cloneSettings to return a Gate.
        numerisationGate = (Gate) bartServerModel.getNumerisationGate().cloneSettings();
        signalType = bartServerModel.getSignalType();
        prf = bartServerModel.getPRF();
        // The FIR is shared by reference with the source model, not copied.
        fir = bartServerModel.getFIR();
        firCentralFrequency = bartServerModel.getFIRCenterFrequency();
    }

    @Override
    public double getGainAnaElementaire() {
        return gainAnaElementaire;
    }

    /**
     * Définit le gain analogique élémentaire
     * @param gainAnaElementaire
     */
    public void setGainAnaElementaire(double gainAnaElementaire) {
        this.gainAnaElementaire = gainAnaElementaire;
    }

    @Override
    public double getGainNumSomme() {
        return gainNumSomme;
    }

    /**
     * Définit le gain numérique normalisé
     * @param gainNumSomme
     */
    public void setGainNumSomme(double gainNumSomme) {
        this.gainNumSomme = gainNumSomme;
    }

    @Override
    public TransducerEmission getTransducerEmission() {
        return transducerEmission;
    }

    public double getPulseTension() {
        return transducerEmission.getPulseTension();
    }

    /**
     * Définit la tension pulse en volts
     * @param pulseTension
     */
    public void setPulseTension(double pulseTension) {
        transducerEmission.pulseTension = pulseTension;
    }

    public double getPulseWidth() {
        return transducerEmission.getPulseWidth();
    }

    /**
     * Définit la largeur d'impulsion en secondes
     * @param pulseWidth
     */
    public void setPulseWidth(double pulseWidth) {
        transducerEmission.pulseWidth = pulseWidth;
    }

    public int getChannelCountEmission() {
        return transducerEmission.getActiveChannels().size();
    }

    /**
     * Retourne true si l'émission est en mode antenne réseau phasée
     * @return
     */
    public boolean isPhasedArrayEmission() {
        return transducerEmission.isPhasedArray();
    }

    // TODO A enlever
    public void setPhasedArrayEmission(boolean isPhasedArray) {
        transducerEmission.isPhasedArray = isPhasedArray;
    }

    @Override
    public ITransducerReception getTransducerReception() {
        return transducerReception;
    }

    @Override
    public double getSamplingFrequency() {
        return transducerReception.getSamplingFrequency();
    }

    /**
     * Définit la fréquence d'échantillonnage utilisée lors du numérisation
     * exprimée en MHz
     * @param samplingFrequency
     */
    public void setSamplingFrequency(double samplingFrequency) {
        transducerReception.samplingFrequency = samplingFrequency;
    }

    public int getChannelCountReception() {
        return transducerReception.getActiveChannels().size();
    }

    /**
     * Retourne le descriptif des connecteurs actifs en émission
     * @return
     */
    public Set<Integer> getActiveChannelEmission() {
        return transducerEmission.getActiveChannels();
    }

    /**
     * Retourne le descriptif des connecteurs actifs en réception
     * @return
     */
    public Set<Integer> getActiveChannelReception() {
        return transducerReception.getActiveChannels();
    }

    /**
     * Définit les connecteurs actifs en emission
     * @param activeChannels
     */
    public void setActiveChannelEmission(Integer... activeChannels) {
        setActiveChannelEmission(Arrays.asList(activeChannels));
    }

    /**
     * Définit les connecteurs actifs en emission
     * @param activeChannels
     */
    public void setActiveChannelEmission(Collection<Integer> activeChannels) {
        // In phased-array mode each channel maps to itself; the existing emission mapping is
        // cleared first, so the given channels replace the previous set.
        transducerEmission.channelsMapping.clear();
        if (isPhasedArrayEmission()) {
            for (int channel: activeChannels)
                transducerEmission.setChannelMapping(channel, channel);
        } else {
            // Single-channel mode keeps only the first element, stored under key 0; an empty
            // collection throws NoSuchElementException.
            transducerEmission.setChannelMapping(0, activeChannels.iterator().next());
        }
    }

    /**
     * Définit les connecteurs actifs en réception
     * @param activeChannels
     */
    public void setActiveChannelReception(Integer... activeChannels) {
        setActiveChannelReception(Arrays.asList(activeChannels));
    }

    /**
     * Définit les connecteurs actifs en réception
     * @param activeChannels
     */
    public void setActiveChannelReception(Collection<Integer> activeChannels) {
        // As for emission, the reception mapping is cleared first, so the given channels replace
        // the previous set.
        transducerReception.channelsMapping.clear();
        if (isPhasedArrayReception()) {
            for (int channel: activeChannels)
                transducerReception.setChannelMapping(channel, channel);
        } else {
            // Single-channel reception: the first channel goes under key 0; an empty collection
            // throws NoSuchElementException.
            transducerReception.channelsMapping.put(0, activeChannels.iterator().next());
        }
    }

    /**
     * Retourne true si la réception est en mode antenne réseau phasée
     * @return
     */
    public boolean isPhasedArrayReception() {
        return transducerReception.isPhasedArray();
    }

    /**
     * Définit le mode de réception:
     * false: mono-canal
     * true: réseau phasé
     * @param isPhasedArray
     */
    public void setPhasedArrayReception(boolean isPhasedArray) {
        transducerReception.isPhasedArray = isPhasedArray;
    }

    public EAverageMode getAverageMode() {
        return transducerReception.getAverageMode();
    }

    /**
     * Définit le mode d'acquisition mémorisé
     * @param averageMode
     */
    public void setAverageMode(EAverageMode averageMode) {
        transducerReception.averageMode = averageMode;
    }

    @Override
    public double getPRF() {
        return prf;
    }

    /**
     * Définit la fréquence de répétition des tirs exprimée en Hz
     * @param prf
     */
    public void setPRF(double prf) {
        this.prf = prf;
    }

    @Override
    public IFIR getFIR() {
        return fir;
    }

    /**
     * Définit le filtre numerique
     * @param fir
     */
    public void setFIR(IFIR fir) {
        this.fir = fir;
    }

    @Override
    public double getTimerFrequency() {
        return timerFrequency;
    }

    @Override
    public ESignalType getSignalType() {
        return signalType;
    }

    public void setMode(SalvoOneConvGenerator.ModeConv modeConv) {
        this.modeConv = modeConv;
    }

    @Override
    public SalvoPAAllChannelsGenerator.ModePA getModePA() {
        return modePA;
    }

    public void setMode(SalvoPAAllChannelsGenerator.ModePA modePA) {
        this.modePA = modePA;
    }

    @Override
    public SalvoPAOneChannelGenerator.ModePA1Chan getModePA1Chan() {
        return modePA1Chan;
    }

    public void setMode(SalvoPAOneChannelGenerator.ModePA1Chan modePA1Chan) {
        this.modePA1Chan = modePA1Chan;
    }

    @Override
    public SalvoOneConvGenerator.ModeConv getModeConv() {
        return modeConv;
    }

    @Override
    public IGate getNumerisationGate() {
        return numerisationGate;
    }

    @Override
    public double getDigitDelay() {
        // Reads shot 0 only; setDigitDelay writes the same value to every shot, so shot 0 stands
        // for all of them.
        return numerisationGate.getStart(0);
    }

    /**
     * Definit le retard avant d'enregistrer les echantillons
     * @param digitDelay
     */
    public void setDigitDelay(double digitDelay) {
        // Applies the delay to all shotCount shots of the gate.
        numerisationGate.setAllDelays(shotCount, digitDelay);
    }

    @Override
    public double getDepth() {
        return numerisationGate.getLength(0);
    }

    /**
     * Définir le nombre d'échantillons enregistré sur chaque voie
     * @param digitDepth
     */
    public void setDepth(double digitDepth) {
        // Applies the depth to all shotCount shots of the gate.
        numerisationGate.setAllDepths(shotCount, digitDepth);
    }

    @Override
    public double getDelayEmission(int channelIndex) {
        Double delay = delayEmissionMap.get(channelIndex);
        if (delay != null) return delay;
        return 0;
    }

    /**
     * Importer les delais d'emission
     *
     * @param index
     * @param delayEmission
     */
    public void setDelayEmission(int index, double delayEmission) {
        delayEmissionMap.put(index, delayEmission);
    }

    @Override
    public double getDelayReception(int channelIndex) {
        Double delay = delayReceptionMap.get(channelIndex);
        if (delay != null) return delay;
        return 0;
    }

    /**
     * Importer les delai de reception
     *
     * @param index
     * @param delayReception
     */
    public void setDelayReception(int index, double delayReception) {
        delayReceptionMap.put(index, delayReception);
    }

    @Override
    public int getChannelEmissionActiveIndex() {
        return channelEmissionActiveIndex;
    }

    /**
     * Définit l'index du canal à activer lors de l'émission
     * @param channelEmissionActive
     */
    public void setChannelEmissionActiveIndex(int channelEmissionActive) {
        this.channelEmissionActiveIndex = channelEmissionActive;
    }

    /**
     * Booleen qui indique si le connecteur emet
     * @param channelIndex
     * @return
     */
    public boolean isEmissionActive(int channelIndex) {
        // Only one emission channel counts as active at a time; the index starts at 0 until set.
        return channelEmissionActiveIndex == channelIndex;
    }

    @Override
    public int getChannelReceptionActiveIndex() {
        return channelReceptionActiveIndex;
    }

    /**
     * Définit l'index du canal à activer en réception
     * @param channelReceptionActive
     */
    public void setChannelReceptionActiveIndex(int channelReceptionActive) {
        this.channelReceptionActiveIndex = channelReceptionActive;
    }

    /**
     * Booleen qui indique si le connecteur recoit
     * @param channelIndex
     * @return
     */
    public boolean isReceptionActive(int channelIndex) {
        // Only one reception channel counts as active at a time; the index starts at 0 until set.
        return channelReceptionActiveIndex == channelIndex;
    }

    public void setFIRCenterFrequency(double value) {
        firCentralFrequency = value;
    }

    @Override
    public double getFIRCenterFrequency() {
        return firCentralFrequency;
    }

    @Override
    public int getShotCount() {
        return shotCount;
    }
}
