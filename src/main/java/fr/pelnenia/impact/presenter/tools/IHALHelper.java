/*
 * Declares the queries and checks a presenter needs around TFM firmware: the available resolution
 * factors and their maximum, TFM tools and firmware properties for a given resolution factor, the
 * firmware category for an impact in a model mode, and checks on sampling period, connector and
 * tension. It also covers computing optimized TFM area properties from thickness, depth and pitch,
 * FTP information for a resolution factor, and the other channels sharing a mux with a given
 * channel. Only the contract is declared here, so every result depends on the implementing class.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;

import java.util.List;

/**
 * checkSamplingPeriod and checkTension each take a value and return one of the same type, while
 * checkConnector only answers yes or no.
 */
public
interface IHALHelper
{
	///////////////////////////////////////////////////////////////////////////
	public
	List<Double> getTFMResolutionFactorList();

	/**
	 * Returns a boxed Double, unlike the primitive int getters beside it, so a caller that unboxes
	 * the result must allow for null.
	 */
	public
	Double getTFMResolutionFactorMax();

	///////////////////////////////////////////////////////////////////////////
	int
	getTFMTofCountRef();

	///////////////////////////////////////////////////////////////////////////
	int
	getSalvoTFMCountMax();

	///////////////////////////////////////////////////////////////////////////
	public
	IFwTFMTools
	getTFMTools(double resolutionFactor);

	///////////////////////////////////////////////////////////////////////////
	public
	IGekkoFwTFMProperties
	getTFMFwProperty(double resolutionFactor);

	///////////////////////////////////////////////////////////////////////////
	public
	EnumFirmwareCategory
	getFirmwareCategory(Impact impact, final ModelMode inModelMode);

	///////////////////////////////////////////////////////////////////////////
	public
	boolean
	isTFMFwSelected();

	///////////////////////////////////////////////////////////////////////////
	public
	ITFMAreaProperties
	computeTFMAreaOptimizedProperties(double thickness, double depth, double pitch);

	///////////////////////////////////////////////////////////////////////////
	public 
	FtpInfo
	computeFtpInfo(FTP ftp, double resolutionFactor);

	///////////////////////////////////////////////////////////////////////////
	public
	int
	checkSamplingPeriod(int period, double resolutionFactor, boolean isSCAN_THICKNESS);

	///////////////////////////////////////////////////////////////////////////
	public
	boolean
	checkConnector(DecMono decMono);

	///////////////////////////////////////////////////////////////////////////
	public
	double
	checkTension(double tension, boolean isTFMFwSelected);

	///////////////////////////////////////////////////////////////////////////
	public
	double
	getBestEquivalentResolutionFactor(double resFactor, FtpInfo ftpInfo, double resFactorMin, double resFactorMax);

	///////////////////////////////////////////////////////////////////////////
	public
	List<Integer>
	getOtherChannelsOnSameMux(int channel);
}
