package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.collection.list.BooleanList;
import fr.m2m.capture.collection.list.FloatList;

/**
 * Exposes one shot (a column) of the FTP grid as an A-scan. The window and time base given to the
 * constructor are stored as they are.
 */
public class AScanTfmAccessor implements IAScanAccessor {

	/**
	 * Temps de départ en us.
	 */
	private final double startTime;

	/**
	 * Temps de fin en us.
	 */
	private final double endTime;

	/**
	 * Base de temps en us.
	 */
	private final double timePeriod;

	/**
	 * Echantillons du S-SCAN.
	 */
	private final FloatList samples;

	/**
	 * Constructeur.
	 * 
	 * @param ftpDataAccessor Accesseur aux données brutes de la mesure.
	 * @param numTir          Numéro de tir.
	 * @param numRafale       Numéro de rafale.
	 * @param numPorte        Numéro de porte (200 pour les données brutes).
	 * @param startTime       Temps de départ en us.
	 * @param endTime         Temps de fin en us.
	 * @param timePeriod      Base de temps en us.
	 */
	public AScanTfmAccessor(FtpDataAccessor ftpDataAccessor, int numTir, int numRafale, int numPorte, double startTime,
			double endTime, double timePeriod) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.timePeriod = timePeriod;
		// Gate number 200 chooses the raw FTP data. Any other gate number reads the processed
		// data.
		FTPData ftpData = (numPorte == ModelConstants.TFM_RAW_DATA_ID) ? ftpDataAccessor.getFtpDataRaw(numRafale)
				: ftpDataAccessor.getFtpData(numRafale);
		this.samples = new FloatList() {

			@Override
			public int size() {
				return ftpData.getHeight();
			}

			@Override
			public float get(int index) {
				// The grid is row-major with width equal to the shot count: sample i of shot
				// numTir is at numTir + width * i. For example, width 64, shot 3 and i 2 give
				// index 131.
				return ftpData.getGrid()[numTir + ftpData.getWidth() * index];
			}

		};
	}

	@Override
	public double getStartTime() {
		return startTime;
	}

	@Override
	public double getEndTime() {
		return endTime;
	}

	@Override
	public double getTimePeriod() {
		return timePeriod;
	}

	@Override
	public FloatList getSamples() {
		return samples;
	}

	@Override
	public BooleanList getSaturationSampleFlags() {
		// This accessor has no saturation flags.
		throw new UnsupportedOperationException();
	}

}
