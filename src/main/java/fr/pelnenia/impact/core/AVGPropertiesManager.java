package fr.pelnenia.impact.core;

import fr.m2m.capture.properties.PropertiesHelper;

import java.io.File;
import java.io.IOException;

/**
 * AVG (DGS) computation settings read from AVG.properties in the cfg folder under GEK_APP_HOME,
 * like SEE.properties. A key missing from the file, or a missing file, takes the default value
 * of its PropertyNames constant.
 */
public class AVGPropertiesManager {

	/**
	 * If GEK_APP_HOME is unset, the null parent makes this the relative path cfg/AVG.properties,
	 * resolved against the working directory.
	 */
	private static final String PROP_FILE_PATH = new File(System.getenv("GEK_APP_HOME"), "cfg" + File.separator + "AVG.properties").getPath();

	private static AVGPropertiesManager singleton;

	/**
	 * Each constant's name is the key read in the file, and its string the default value.
	 */
	public enum PropertyNames {
		/** Priority of the AVG computation threads. */
		ThreadAVGPriority(String.valueOf(Thread.MIN_PRIORITY)),
		/** Period in ms of the AVG computation during acquisition. */
		PeriodImageurAVG("2000"),
		/** Period in ms of the AVG computation during review. */
		PeriodRelectureAVG("2000"),
		/** Iterations of the equivalent reflector radius search. */
		NbMaxIter("50"),
		SectorMaxCount("10"),
		/** Starting radius (mm) of the search, then its first and next steps. */
		RInit("1.0"),
		FirstDeltaR("0.5"),
		NextDeltaR("0.05");

		private final String defaultValue;

		PropertyNames(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	private final PropertiesHelper props = new PropertiesHelper();

	private AVGPropertiesManager(final String filename) {
		final File file = new File(filename);
		// A missing file is not an error: every getter then returns its default.
		if (file.exists()) {
			try {
				props.load(file);
			} catch (IOException e) {
				// An existing file that cannot be read fails the first getSingleton call.
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Synchronized, so concurrent first calls build one instance. The file is read once, and later
	 * edits are not seen.
	 */
	public static synchronized AVGPropertiesManager getSingleton() {
		if (singleton == null) {
			singleton = new AVGPropertiesManager(PROP_FILE_PATH);
		}
		return singleton;
	}

	private String get(final PropertyNames name) {
		// Trimmed so surrounding spaces do not break parsing; a value that does not parse throws
		// NumberFormatException from its getter.
		return props.getStr(name, name.getDefaultValue()).trim();
	}

	public int getThreadAVGPriority() {
		// The default is Thread.MIN_PRIORITY, which is 1.
		return Integer.parseInt(get(PropertyNames.ThreadAVGPriority));
	}

	public long getPeriodImageurAVG() {
		return Long.parseLong(get(PropertyNames.PeriodImageurAVG));
	}

	public long getPeriodRelectureAVG() {
		return Long.parseLong(get(PropertyNames.PeriodRelectureAVG));
	}

	public int getNbMaxIter() {
		return Integer.parseInt(get(PropertyNames.NbMaxIter));
	}

	public int getSectorMaxCount() {
		return Integer.parseInt(get(PropertyNames.SectorMaxCount));
	}

	public double getRInit() {
		return Double.parseDouble(get(PropertyNames.RInit));
	}

	public double getFirstDeltaR() {
		return Double.parseDouble(get(PropertyNames.FirstDeltaR));
	}

	public double getNextDeltaR() {
		return Double.parseDouble(get(PropertyNames.NextDeltaR));
	}
}
