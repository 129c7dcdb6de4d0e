package fr.pelnenia.common.ui.fmt;

/**
 * This interface provides format for units.
 * 
 */
public interface UnitsFormat {

	/**
	 * Default values and constant applying to all units.
	 */
	int DEFAULT_PRECISION = 3;
	/**
	 * Precision values are fraction digit counts and must be 0 or more, as
	 * setMaximumFractionDigits rejects negatives.
	 */
	boolean DEFAULT_SWITCH_TO_ENG_NOTATION = true;
	/**
	 * Values for decibel unit.
	 */
	int AMPLITUDE_DB_PRECISION = 1;
	boolean AMPLITUDE_DB_SWITCH_TO_ENG_NOTATION = false;
	/**
	 * Values for percent unit.
	 */
	int AMPLITUDE_PERCENT_PRECISION = 0;
	boolean AMPLITUDE_PERCENT_SWITCH_TO_ENG_NOTATION = true;
	/**
	 * Values for degree unit.
	 */
	int DEGREE_PRECISION = 2;
	boolean DEGREE_SWITCH_TO_ENG_NOTATION = false;
	/**
	 * Values for megahertz unit.
	 */
	int FREQUENCY_MHZ_PRECISION = 2;
	boolean FREQUENCY_MHZ_SWITCH_TO_ENG_NOTATION = true;
	/**
	 * Values for integer unit.
	 */
	int INTEGER_PRECISION = 0;
	boolean INTEGER_SWITCH_TO_ENG_NOTATION = true;
	/**
	 * Values for {@link fr.pelnenia.common.util.units.MmUnit}.
	 */
	int MM_PRECISION = 2;
	boolean MM_SWITCH_TO_ENG_NOTATION = false;
	/**
	 * Values for radian unit.
	 */
	int RADIAN_PRECISION = 3;
	boolean RADIAN_SWITCH_TO_ENG_NOTATION = false;
	/**
	 * Values for microsecond unit.
	 */
	int TIME_MICRO_SEC_PRECISION = 2;
	boolean TIME_MICRO_SEC_SWITCH_TO_ENG_NOTATION = true;
	/**
	 * Values for theta unit.
	 */
	int THETA_PRECISION = 2;
	/**
	 * Theta uses the same settings as degrees.
	 */
	boolean THETA_SWITCH_TO_ENG_NOTATION = false;
}
