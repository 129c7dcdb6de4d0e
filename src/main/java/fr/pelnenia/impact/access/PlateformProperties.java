package fr.pelnenia.impact.access;

import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.resources.ImpactProperties;

import java.util.Date;

/**
 * Identity of the instrument that recorded an inspection (product type, serial number, revision,
 * calibration date, importing software), stored in the inspection's platform info entry. An
 * inspection saved without a product type is taken as recorded by the original Gekko (64x64).
 */
public class PlateformProperties extends ImpactProperties {

	private static final long serialVersionUID = 1L;

	private static final String PRODUCT_TYPE = "ProductType";
	private static final String SN = "SN";
	private static final String PRODUCT_REVISION = "ProductRevision";
	private static final String CALIBRATION_DATE = "CalibrationDate";
	private static final String SW_IMPORT_NAME = "SWImportName";

	/**
	 * Returned whenever the entry holds no product type.
	 */
	private static final EProductType DEFAULT_PRODUCT_TYPE = EProductType.GEKKO_64x64;

	public EProductType getProductType() {
		String value = getProperty(PRODUCT_TYPE);
		// The stored name is trimmed. A name that is not an EProductType constant makes valueOf
		// throw IllegalArgumentException.
		return value == null ? DEFAULT_PRODUCT_TYPE : EProductType.valueOf(value.trim());
	}

	public void setProductType(EProductType productType) {
		// Stores the constant's name, which getProductType reads back through valueOf.
		setProperty(PRODUCT_TYPE, productType.name());
	}

	/** @return the serial number, null when not recorded */
	public String getSN() {
		return getProperty(SN);
	}

	public void setSN(String sn) {
		setProperty(SN, sn);
	}

	public void setProductRevision(String revision) {
		setProperty(PRODUCT_REVISION, revision);
	}

	public void setCalibrationDate(Date date) {
		setDateProperty(CALIBRATION_DATE, date);
	}

	/** @return the name of the software the inspection was imported from, null for Capture itself */
	public String getSwImportName() {
		return getProperty(SW_IMPORT_NAME);
	}

	public void setSWImportName(String name) {
		setProperty(SW_IMPORT_NAME, name);
	}
}
