package fr.pelnenia.impact.model.data;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.TestConv;
import fr.pelnenia.impact.uimodel.TestExRy;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.IPlatformProperties;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implémentation de {@link IModelImpact}.
 */
public class ModelImpact implements IModelImpact
{
    /**
     * Façade pour accéder au noeud Impact.
     */
    private final IFacade facade;

    /**
     * Rafale associée à la requête.
     */
    private final RafaleNode rafaleNode;

    /**
     * Mode associé à la requête.
     */
    private final ModelMode mode;

    /**
     * Platform properties.
     */
    private final IPlatformProperties halPlatformProperties;

    /**
     * Retourne le noeud du test ExRy de la calibration Bart.
     *
     * @return le noeud du test ExRy
     */
    private TestExRyNode getTestExRyNode()
    {
        return getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode();
    }

    /**
     * Returns the default channel for transduction on emission.
     * 
     * @param channelIndex
     *            theoretical channel (offset in the group of channels)
     * @return the mapped emission channel
     */
    @Override
    public int getChannelMappingEmission(final int channelIndex)
    {
        final int channel;
        switch (getMode())
        {
            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // Dual-continuous TRL probes do not split their indexes this way, so every index
                // goes to the emission numbering.
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))
                        && !ImpactTools.isDualContinuous(getTransducer(EnumModeER.RECEPTION))
                        && channelIndex >= getNbElementsTraducteur())
                {
                    // A TRL probe in this mode gets 2 * getNbElementsTraducteur() indexes: the
                    // first half maps onto the emission numbering, the second half onto the
                    // reception numbering. For example, with 16 elements, index 20 maps to
                    // getFirstChannelReception() + 4.
                    channel = getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
                }
                else
                {
                    channel = getFirstChannelEmission() + channelIndex;
                }
                break;

            case Calibration_Bart_Conv:
                // if the test conventionnel is an E*R1, the channel index is used as is
                final TestConv test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
                        .getValue();
                if (test.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE)
                {
                    // In an E*R1 conventional test the index is already the channel itself, so no
                    // first-channel offset is added.
                    channel = channelIndex;
                }
                else
                {
                    channel = getFirstChannelEmission() + channelIndex;
                }
                break;

            default:
                channel = getFirstChannelEmission() + channelIndex;
                break;
        }

        return channel;
    }

    /**
     * Retourne le numéro de la première voie en emission.
     *
     * @return le numéro de la première voie en emission.
     */
    public int getFirstChannelEmission()
    {
        final Decoupage dec = this.getTransducer(EnumModeER.EMISSION).getSonde().getDecoupage();

        int channel;
        switch (getMode())
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_TofdConv:
                // no break

            case Acquisition_Enregistrement:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_PorteMono:
                // no break

            case Relecture:
                // no break

            case Reglage_Deplacement:
                // no break

            case Calibration_GridVerification:
                if (dec instanceof DecMulti)
                {
                    // DecMulti numbers channels from 1 and this method returns a 0-based channel,
                    // hence the minus one. For example, a first channel of 1 gives 0.
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = ((DecMono) dec).getEmissionChannel();
                }
                else
                {
                    // Only DecMulti and DecMono layouts are handled. Any other Decoupage fails
                    // here rather than returning a wrong channel.
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case PrepVerif_VerificationCodeur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_IO:
                // no break

            case Calibration_Bart_AutoTest:
                // no break

            case PrepVerif_Piece:
                // no break

            case PrepVerif_Sonde:
                // This branch matches the acquisition branch above. A mode that is listed in
                // neither group reaches the default and throws.
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    channel = ((DecMono) dec).getEmissionChannel();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationCaleVitesse:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    // A mono probe in this mode takes its emission channel from the specimen speed
                    // context, not from the probe layout.
                    channel = getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationSabotVitesse:
                if (dec instanceof DecMulti)
                {
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else if (dec instanceof DecMono)
                {
                    // A mono probe in this mode takes its emission channel from the current
                    // transducer's sabot speed verification node.
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
                            .getEmissionChannelNode().getValue().intValue();
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_ZeroCalibration:
                // Here the channel comes from the zero calibration node whatever the probe layout,
                // so the Decoupage is not inspected at all.
                channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                        .getEmissionChannelNode().getValue().intValue();
                break;

            case Calibration_Bart_Conv:
                // In a conventional Bart test the emission channel is the current rafale number.
                channel = this.getNumRafale();
                break;

            default:
                // Every mode that is not listed has no defined first emission channel and throws.
                throw new RuntimeException();
        }

        return channel;
    }

    /**
     * Retourne la liste des voies qui émettent pour la rafale courante.
     *
     * @return la liste des voies qui émettent
     */
    @Override
    public Set<Integer> getEmissionChannels()
    {
        final Set<Integer> channels;
        if (isMultiElem())
        {
            // The emission set is a HashSet, so its iteration order is not defined. The reception
            // set below keeps insertion order instead.
            channels = new HashSet<>();
            switch (this.mode)
            {
                case PrepVerif_VerificationCaleVitesse:
                    // no break

                case PrepVerif_VerificationSabotVitesse:
                    // no break

                case PrepVerif_Piece:
                    for (final int channel : ModelImpact.getListVoiesAvantReglages(this))
                    {
                        channels.add(channel);
                    }
                    break;

                case PrepVerif_Equilibrage:
                    // no break

                case PrepVerif_VerificationSabotAngleHauteur:
                    // no break

                case Calibration_Bart_PA:
                    if (ImpactTools.isTRL(getTransducer(EnumModeER.EMISSION)))
                    {
                        // A TRL emitter covers 2 * getNbElementsTraducteur() indexes, which is the
                        // same range that getChannelMappingEmission splits between emission and
                        // reception.
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(2 * this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    else
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    break;

                case Calibration_Bart_ExRy:
                    final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
                            .getValue();
                    for (int i = 0; i < test.getChannelEmission().size(); i++)
                    {
                        // Index i is included only when flag i of the ExRy emission selection is
                        // true. An empty selection gives an empty set.
                        if ((Boolean) test.getChannelEmission().get(i))
                        {
                            channels.add(i);
                        }
                    }
                    break;

                default:
                    // test si le sabot a de l'equilibrage
                    final Equilibrage equilibrage = getTransducer(EnumModeER.EMISSION).getEquilibrage();

                    for (final int[] raw : ImpactTools
                            .computeEmissionElementNumbers(getTransducer(EnumModeER.EMISSION)))
                    {
                        for (final int channel : raw)
                        {
                            // A channel is dropped only when it appears in the balancing's
                            // disabled channels. Without balancing, every computed element is
                            // kept.
                            if (equilibrage == null || equilibrage != null && !equilibrage.getDisabledChannels().contains(channel))
                            {
                                channels.add(channel);
                            }
                        }
                    }
                    break;
            }
        }
        else
        {
            if (this.mode == ModelMode.Calibration_Bart_Conv)
            {
                final TestConv testConv = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestConvNode()
                        .getValue();

                if (testConv.getEnumTypeTestConv() == EnumTypeTestConv.E_X_R_ONE)
                {
                    channels = new HashSet<>();
                    switch (testConv.getEnumEmissionChannelConv())
                    {
                        case All:
                            // All gives channels 0 to getCountOfConvChannelMax() - 1. A maximum of
                            // 0 or less gives an empty set.
                            for (int i = 0; i < this.halPlatformProperties.getCountOfConvChannelMax(); i++)
                            {
                                channels.add(i);
                            }
                            break;

                        case Four:
                            // One to Four select a single 0-based channel, so Four maps to channel
                            // 3.
                            channels.add(3);
                            break;
                        case Three:
                            channels.add(2);
                            break;
                        case Two:
                            channels.add(1);
                            break;
                        case One:
                            channels.add(0);
                            break;

                        default:
                            throw new UnsupportedOperationException();
                    }
                }
                else
                {
                    // Outside the E*R1 conventional test, a mono-element probe always emits on
                    // offset 0 only.
                    channels = Collections.singleton(0);
                }
            }
            else
            {
                channels = Collections.singleton(0);
            }
        }

        return channels;
    }

    /**
     * Returns the default channel for transduction on reception.
     * 
     * @param channelIndex
     *            theoretical channel (offset in the group of channels)
     * @return the mapped reception channel
     */
    @Override
    public int getChannelMappingReception(final int channelIndex)
    {
        final int channel;
        switch (getMode())
        {
            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION))
                        && !ImpactTools.isDualContinuous(getTransducer(EnumModeER.RECEPTION)))
                {
                    // Indexes below the element count map onto the emission numbering and the rest
                    // onto the reception numbering. This is the same split that
                    // getChannelMappingEmission uses.
                    if (channelIndex < getNbElementsTraducteur())
                    {
                        channel = getFirstChannelEmission() + channelIndex;
                    }
                    else
                    {
                        channel = getFirstChannelReception() + channelIndex - getNbElementsTraducteur();
                    }
                }
                else
                {
                    channel = getFirstChannelReception() + channelIndex;
                }
                break;

            default:
                channel = getFirstChannelReception() + channelIndex;
                break;
        }

        return channel;
    }

    /**
     * Retourne le numéro de la première voie en reception.
     *
     * @return le numéro de la première voie en reception.
     */
    public int getFirstChannelReception()
    {
        final Decoupage dec = this.getTransducer(EnumModeER.RECEPTION).getSonde().getDecoupage();
        final Sabot sab = this.getTransducer(EnumModeER.RECEPTION).getSabot();
        // A missing sabot leaves trl null, which makes the INDEPENDANT test below false.
        final WedgeTRL trl = sab != null ? sab.getGeometrieSabot().getTrl() : null;

        final int channel;
        switch (getMode())
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_TofdConv:
                // no break

            case Acquisition_Enregistrement:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_PorteMono:
                // no break

            case Relecture:
                // no break

            case Reglage_Deplacement:
                // no break

            case Calibration_GridVerification:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationCodeur:
                // no break

            case Calibration_Bart_PA:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_IO:
                // no break

            case Calibration_Bart_AutoTest:
                // no break

            case PrepVerif_Piece:
                // no break

            case PrepVerif_Sonde:
                if (dec instanceof DecMulti)
                {
                    // Si on a un TRL indépendant, on utilise la numérotation de la réception.
                    // Si on a deux sondes, on utilise aussi la numérotation de la réception.
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    // A TOFD or TRL mono probe receives on its own reception channel. Any other
                    // mono probe receives on its emission channel.
                    if (isTOFDModel() || isTRL())
                    {
                        channel = ((DecMono) dec).getReceptionChannel();
                    }
                    else
                    {
                        channel = ((DecMono) dec).getEmissionChannel();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }
                break;

            case PrepVerif_VerificationCaleVitesse: {
                if (dec instanceof DecMulti)
                {
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    // Unlike the acquisition branch, this one checks only isTRL(), not
                    // isTOFDModel().
                    if (isTRL())
                    {
                        channel = getSpecimenSpeedContext().getReceptionChannelNode().getValue().intValue();
                    }
                    else
                    {
                        // l'emission == la reception
                        channel = getSpecimenSpeedContext().getEmissionChannelNode().getValue().intValue();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }

                break;
            }

            case PrepVerif_VerificationSabotVitesse: {
                if (dec instanceof DecMulti)
                {
                    if (trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT
                            || ImpactTools.isPitchCatch(this.getTransducer(EnumModeER.EMISSION)))
                    {
                        channel = ((DecMulti) dec).getFirstChannelReception() - 1;
                    }
                    else
                    {
                        channel = ((DecMulti) dec).getFirstChannel() - 1;
                    }
                }
                else if (dec instanceof DecMono)
                {
                    if (isTRL())
                    {
                        channel = this.facade.getGlobalContext().getCurrentTransducerNode()
                                .getVerificationSabotVitesseNode().getReceptionChannelNode().getValue().intValue();
                    }
                    else
                    {
                        // l'emission == la reception
                        channel = this.facade.getGlobalContext().getCurrentTransducerNode()
                                .getVerificationSabotVitesseNode().getEmissionChannelNode().getValue().intValue();
                    }
                }
                else
                {
                    throw new UnsupportedOperationException();
                }

                break;
            }

            case PrepVerif_VerificationSabotAngleHauteur:
                if (isMultiElem())
                {
                    // This cast is only reached when isMultiElem() is true. A layout that is not
                    // DecMulti would fail here with a ClassCastException.
                    channel = ((DecMulti) dec).getFirstChannel() - 1;
                }
                else
                {
                    // Verifying sabot angle and height is supported only for multi-element probes.
                    throw new UnknownModeException();
                }
                break;

            case PrepVerif_ZeroCalibration:
                if (isTRL())
                {
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                            .getReceptionChannelNode().getValue().intValue();
                }
                else
                {
                    // l'emission == la réception donc c'est la voie de l'emission
                    channel = this.facade.getGlobalContext().getCurrentTransducerNode().getZeroCalibrationNode()
                            .getEmissionChannelNode().getValue().intValue();
                }
                break;

            case Calibration_Bart_Conv:
                switch (this.getTestConvNode().getEnumTypeTestConvNode().getValue())
                {
                    case E_ONE_R_ONE:
                        // the channel equals the rafale number
                        channel = this.getNumRafale();
                        break;

                    case E_X_R_ONE:
                        // une seule voie conventionnelle : voie de réception configurée
                        if (this.halPlatformProperties.getCountOfConvChannelMax() > 1)
                        {
                            channel = this.getNumRafale();
                        }
                        else
                        {
                            channel = this.getTestConvNode().getReceptionChannelNode().getValue().intValue() - 1;
                        }
                        break;

                    default:
                        throw new UnknownModeException();
                }

                break;

            default:
                throw new RuntimeException();
        }

        return channel;
    }

    /**
     * Retourne la liste des voies qui émettent ou reçoivent pour la rafale courante.
     *
     * @return la liste des voies qui émettent ou réçoivent
     */
    @Override
    public Set<Integer> getReceptionChannels()
    {
        final Set<Integer> channels;
        if (isMultiElem())
        {
            // LinkedHashSet keeps the channels in the order they were added, so callers iterate
            // reception channels in element order.
            channels = new LinkedHashSet<>();

            switch (this.mode)
            {
                case PrepVerif_VerificationCaleVitesse:
                    // no break

                case PrepVerif_VerificationSabotVitesse:
                    // no break

                case PrepVerif_Piece:
                    for (final int channel : ModelImpact.getListVoiesAvantReglages(this))
                    {
                        channels.add(channel);
                    }
                    break;

                case PrepVerif_Equilibrage:
                    // no break

                case PrepVerif_VerificationSabotAngleHauteur:
                    // no break

                case Calibration_Bart_PA:
                    if (ImpactTools.isTRL(getTransducer(EnumModeER.RECEPTION)))
                    {
                        // A TRL receiver covers 2 * getNbElementsTraducteur() indexes, matching
                        // the split in getChannelMappingReception.
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(2 * this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    else
                    {
                        for (final int channel : (Iterable<Integer>) (Iterable<?>) MathUtil
                                .count(this.getNbElementsTraducteur()))
                        {
                            channels.add(channel);
                        }
                    }
                    break;

                case Calibration_Bart_ExRy:
                    final TestExRy test = getImpactNode().getCalibrationNode().getCalibrationBartNode().getTestExRyNode()
                            .getValue();
                    for (int i = 0; i < test.getChannelReception().size(); i++)
                    {
                        if ((Boolean) test.getChannelReception().get(i))
                        {
                            channels.add(i);
                        }
                    }
                    break;

                default:
                    // test si le sabot a de l'equilibrage
                    final Equilibrage equilibrage = getTransducer(EnumModeER.RECEPTION).getEquilibrage();

                    for (final int[] raw : ImpactTools
                            .computeReceptionElementNumbers(getTransducer(EnumModeER.RECEPTION)))
                    {
                        for (final int channel : raw)
                        {
                            if (equilibrage == null || equilibrage != null && !equilibrage.getDisabledChannels().contains(channel))
                            {
                                channels.add(channel);
                            }
                        }
                    }
                    break;
            }
        }
        else
        {
            // A mono-element probe always receives on offset 0 only.
            channels = Collections.singleton(0);
        }

        return channels;
    }

    /**
     * Retourne le type d'onde pour le rendu Ascan.
     *
     * @return le type d'onde pour le rendu Ascan
     */
    @Override
    public int getTypeOndeAScanMm()
    {
        final int result;

        // The wave type is coded as 8 for ONDE_L and 16 for the other type, as the branches below
        // show.
        int typeOnde = 0;

        switch (this.mode)
        {
            case Calibration_BeamBalancing:
                // no break

            case Calibration_AmplitudeMultiTCG:
                // no break

            case Calibration_AmplitudeManual:
                // no break

            case Calibration_PosBal:
                // no break

            case Calibration_PosBalATFM:
                // no break

            case Calibration_Porte:
                // no break

            case Calibration_GridVerification:
                typeOnde = this.getTypeOndes();
                // A wave type of 0 from getTypeOndes() is treated as 8.
                result = typeOnde == 0 ? 8 : typeOnde;
                break;

            case Calibration_AmplitudeMono:
                // no break

            case Calibration_PorteMono:
                // no break

            case PrepVerif_ZeroCalibration:
                result = this.getTypeOndeMono();
                break;

            case Calibration_Bart_Conv:
                // no break

            case Calibration_Bart_ExRy:
                // no break

            case Calibration_Bart_PA:
                if (this.facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode()
                        .getValue() == EnumTypeOnde.ONDE_L)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;
                break;

            case Calibration_TofdConv:
                // A LATERAL or BOTH TOFD wave selection uses the code 8, and any other selection
                // uses 16.
                if (this.facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                        .getCalibrationTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.LATERAL
                        || this.facade.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                                .getCalibrationTofdConvNode().getEnumWaveTypeNode().getValue() == EnumWaveType.BOTH)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;

                break;

            case Acquisition_Enregistrement:
                // no break

            case Relecture:
                // Mono-element probes read the wave type from their inclined sabot. Multi-element
                // probes read it from the time calibration settings.
                if (!this.isMultiElem())
                {
                    typeOnde = getTypeOndeMono();
                }
                else
                {
                    if (this.facade.getImpactNode().getPrepVerifNode().getCalibrationTempsNode().getEnumTypeOndeNode()
                            .getValue() == EnumTypeOnde.ONDE_L)
                    {
                        typeOnde = 8;
                    }
                    else
                    {
                        typeOnde = 16;
                    }
                }

                result = typeOnde;
                break;

            case PrepVerif_VerificationCaleVitesse:
                if (this.getSpecimenSpeedContext().getEnumTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L)
                {
                    typeOnde = 8;
                }
                else
                {
                    typeOnde = 16;
                }

                result = typeOnde;
                break;

            case PrepVerif_VerificationSabotVitesse:
                // no break

            case PrepVerif_Equilibrage:
                // no break

            case PrepVerif_VerificationSabotAngleHauteur:
                // no break

            case PrepVerif_Piece:
                // These preparation modes always render with code 8.
                result = 8;
                break;

            default:
                // Modes that are not listed have no A-scan wave type and throw, naming the mode in
                // the message.
                throw new UnsupportedOperationException("Unknown mode : " + this.mode);
        }

        return result;
    }

    /**
     * Get the wave type for a mono probe. Located in SabotIncline.
     * 
     * @return 16 for a transverse wave, 8 otherwise
     */
    private int getTypeOndeMono()
    {
        final int typeOnde;

        // Only ONDE_T maps to 16. Any other value, including a null value, maps to 8.
        if (getTransducerNode(EnumModeER.EMISSION).getSabotNode().getGeometrieSabotNode().getSabotInclineNode()
                .getTypeOndeNode().getValue() == EnumTypeOnde.ONDE_T)
        {
            typeOnde = 16;
        }
        else
        {
            typeOnde = 8;
        }

        return typeOnde;
    }

    /**
     * Retourne la geometrie de la pièce.
     *
     * @return la geometrie de la pièce
     */
    @Override
    public Geometrie getGeometrie()
    {
        return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue();
    }

    /**
     * Retourne le materiau de la pièce.
     *
     * @return le materiau de la pièce
     */
    @Override
    public Materiau getMateriau()
    {
        return this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
    }

    /**
     * Retourne la vitesse dans la pièce.
     *
     * @param typeOnde
     *            Le type d'onde
     *
     * @return la vitesse dans la pièce
     */
    @Override
    public double getVelocityInPiece(final int typeOnde)
    {
        // Any wave type other than 8 or 16 returns a velocity of 0 instead of throwing.
        double result = 0;

        if (typeOnde == 8)
        {
            result = this.getVitessePieceOndeL();
        }
        else if (typeOnde == 16)
        {
            result = this.getVitessePieceOndeT();
        }

        return result;
    }

    /**
     * Retourne angle de refraction.
     *
     * @param idTir
     *            ID du tir
     *
     * @return angle de refraction
     */
    @Override
    public double getRefractionAngle(final int idTir)
    {
        final Piece p = (Piece) this.facade.getImpactNode().getPrepVerifNode().getPieceNode().getValue();
        // The sabot is read from the current transducer in the global context, not from
        // rafaleNode.
        final SabotIncline s = this.facade.getGlobalContext().getCurrentTransducerNode()
                .getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue();
        // Without an inclined sabot, the refraction angle is 0.
        if (s == null)
        {
            return 0;
        }
        final double angle = s.getAngle();

        return ImpactTools.computeRefractionAngle(s, p, angle);
    }

    /**
     * Retourne si la pièce est une busette pour la rafale courante.
     *
     * @return si la pièce est une busette pour la rafale courante
     */
    @Override
    public boolean isNozzle()
    {
        return getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Nozzle;
    }

    /**
     * Retourne si la rafale courante est cartographique.
     *
     * @return si la rafale courante est cartographique.
     */
    @Override
    public boolean isCarto()
    {
        return ImpactTools.isCarto(this.facade.getImpactNode().getValue(), this.rafaleNode.getValue());
    }

    /**
     * Retourne si le contrôle est à deux axes.
     *
     * @return si le contrôle est à deux axes.
     */
    @Override
    public boolean isTwoAxes()
    {
        return ImpactTools.isTwoAxes(this.facade.getImpactNode().getValue());
    }
}
