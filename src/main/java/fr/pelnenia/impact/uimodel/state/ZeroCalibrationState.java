package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

/**
 * State class keying whole ZeroCalibration element
 */
public class ZeroCalibrationState extends EtapeState {
	// Properties//
	public final boolean calibrated;

	/**
	 * depart, profondeur and hauteur are stored without range checks, so zero or negative values
	 * pass through.
	 */
	public final double depart;

	public final double profondeur;

	/**
	 * gain and porte are stored by reference as the last used settings. They are not copied.
	 */
	public final GainState gain;

	public final EnumConnector connector;

	public final EnumChannelNumber channelNumber;

	public final EnumChannelNumber channelNumberReception;

	/**
	 * These plain ints sit alongside the channelNumber enums, and the constructor does not check
	 * that they agree.
	 */
	public final int emissionChannel;

	public final int receptionChannel;

	public final PorteState porte;

	public final double hauteur;

	/**
	 * Constructor
	 *
	 * @param etat
	 *                                 : enum etat
	 * @param calibrated
	 *                                 : indicator contained in calibration File
	 * @param depart
	 *                                 : space between surface and input of the part
	 * @param profondeur
	 *                                 : Part thickness
	 * @param gain
	 *                                 : last used gain
	 * @param connector
	 *                                 : type of connection with D3
	 * @param channelNumber
	 *                                 : channel number
	 * @param channelNumberReception
	 *                                 : reception channel number
	 * @param emissionChannel
	 *                                 : emission channel number
	 * @param receptionChannel
	 *                                 : reception channel number
	 * @param porte
	 *                                 : last used port
	 * @param hauteur
	 *                                 : Water height
	 */
	public ZeroCalibrationState(final EnumEtatEtape etat, final boolean calibrated, final double depart,
			final double profondeur, final GainState gain, final EnumConnector connector,
			final EnumChannelNumber channelNumber, final EnumChannelNumber channelNumberReception,
			final int emissionChannel, final int receptionChannel, final PorteState porte, final double hauteur) {
		// etat is held by EtapeState. This class adds only calibration data and never changes it
		// after construction.
		super(etat);
		this.calibrated = calibrated;
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.connector = connector;
		this.channelNumber = channelNumber;
		this.channelNumberReception = channelNumberReception;
		this.emissionChannel = emissionChannel;
		this.receptionChannel = receptionChannel;
		this.porte = porte;
		this.hauteur = hauteur;

	}

	/**
	 * All getters are final and return the fields directly, so subclasses cannot alter what
	 * undo/redo reads.
	 */
	public final boolean getCalibrated() {
		return calibrated;
	}

	public final double getDepart() {
		return depart;
	}

	public final double getProfondeur() {
		return profondeur;
	}

	public final GainState getGain() {
		return gain;
	}

	public final EnumConnector getConnector() {
		return connector;
	}

	public final EnumChannelNumber getChannelNumber() {
		return channelNumber;
	}

	public final EnumChannelNumber getChannelNumberReception() {
		return channelNumberReception;
	}

	public final int getEmissionChannel() {
		return emissionChannel;
	}

	public final int getReceptionChannel() {
		return receptionChannel;
	}

	public final PorteState getPorte() {
		return porte;
	}

	public final double getHauteur() {
		return hauteur;
	}

}
