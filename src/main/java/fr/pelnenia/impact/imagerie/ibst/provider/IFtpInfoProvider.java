package fr.pelnenia.impact.imagerie.ibst.provider;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FtpInfo;

/**
 * Provider for FTP information.
 */
public interface IFtpInfoProvider {

	/**
	 * Get the {@link FtpInfo} of the model.
	 * @param model The model.
	 * @return The {@link FtpInfo} of the model.
	 */
	FtpInfo getFtpInfo(final IImmutableModelImpact model);
	
	/**
	 * Get the {@link EnumFTPOrigin} of the model.
	 * @param model The model.
	 * @return The {@link EnumFTPOrigin} of the model.
	 */
	EnumFTPOrigin getOrigin(final IImmutableModelImpact model);

	/**
	 * Get the depth of the model.
	 * @param model The model.
	 * @return The depth of the model.
	 */
	double getDepth(final IImmutableModelImpact model);

	/**
	 * Get the height of the model.
	 * @param model The model.
	 * @return The height of the model.
	 */
	double getHeight(final IImmutableModelImpact model);
	
	/**
	 * Build the {@link RaypathContainer} of the model.
	 * @param model The model.
	 * @return The {@link RaypathContainer} of the model.
	 */
	RaypathContainer buildRaypaths(final IImmutableModelImpact model);
}
