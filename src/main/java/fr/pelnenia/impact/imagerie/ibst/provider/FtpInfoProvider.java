/*
 * Exposes the FTP settings stored on the model itself, through the shared instance returned by
 * get(). The four getters accept a model with no FTP. In that case getFtpInfo and getOrigin return
 * null, and getDepth and getHeight return 0.0. buildRaypaths has no such check and uses the FTP
 * directly, so it needs a non-null getFTP().
 */
package fr.pelnenia.impact.imagerie.ibst.provider;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;

/**
 * Default provider using {@link IImmutableModelImpact#getFTP()}.
 */
public class FtpInfoProvider implements IFtpInfoProvider {

	private static final FtpInfoProvider instance = new FtpInfoProvider();
	
	/**
	 * Get the instance.
	 * 
	 * @return The instance.
	 */
	public static FtpInfoProvider get() {
		return instance;
	}
	
	/**
	 * Constructor.
	 */
	private FtpInfoProvider() {
	}

	@Override
	public FtpInfo getFtpInfo(final IImmutableModelImpact model) {
		// Each getter fetches getFTP() again instead of caching it, so results follow the model's
		// current FTP.
		final FTP ftp = model.getFTP();
		return ftp != null ? ftp.getFtpInfo() : null;
	}

	@Override
	public EnumFTPOrigin getOrigin(final IImmutableModelImpact model) {
		final FTP ftp = model.getFTP();
		return ftp != null ? ftp.getOrigin() : null;
	}

	@Override
	public double getDepth(final IImmutableModelImpact model) {
		final FTP ftp = model.getFTP();
		return ftp != null ? ftp.getProfondeur() : 0.0;
	}

	@Override
	public double getHeight(final IImmutableModelImpact model) {
		final FTP ftp = model.getFTP();
		return ftp != null ? ftp.getHauteur() : 0.0;
	}

	@Override
	public RaypathContainer buildRaypaths(final IImmutableModelImpact model) {
		final FTP ftp = model.getFTP(); 
		// Unlike the ATFM providers, this takes width, mode, X offset and skew angle all from the
		// FTP.
		return RaypathContainer.build(new TfmRaypathAccessor(
				ftp.getFtpInfo(),
				model.getGeometrie(),
				model.getMateriau(),
				ftp.getLargeur(),
				ftp.getMode(),
				ftp.getOffsetX(),
				ftp.getSkewAngle()));
	}
}
