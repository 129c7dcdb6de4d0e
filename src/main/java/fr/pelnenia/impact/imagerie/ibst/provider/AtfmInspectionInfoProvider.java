/*
 * Supplies the ATFM inspection zone's FTP settings through IFtpInfoProvider, reading them from the
 * model's ATFM instead of its FTP. Callers use the shared instance returned by get(). It keeps no
 * state, so each call reads the model again. The getters return the zone values directly, and
 * getATFM() is not null-checked, so the model must hold an ATFM.
 */
package fr.pelnenia.impact.imagerie.ibst.provider;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FtpInfo;

/**
 * Provider for the ATFM inspection zone information.
 */
public class AtfmInspectionInfoProvider implements IFtpInfoProvider {

	private static final AtfmInspectionInfoProvider instance = new AtfmInspectionInfoProvider();
	
	/**
	 * Get the instance.
	 * 
	 * @return The instance.
	 */
	public static AtfmInspectionInfoProvider get() {
		return instance;
	}
	
	/**
	 * Constructor.
	 */
	private AtfmInspectionInfoProvider() {
	}

	@Override
	public FtpInfo getFtpInfo(final IImmutableModelImpact model) {
		return model.getATFM().getZoneInspectionFtpInfo();
	}

	@Override
	public EnumFTPOrigin getOrigin(final IImmutableModelImpact model) {
		// The origin is always CENTER for this zone, whatever the model holds.
		return EnumFTPOrigin.CENTER;
	}

	@Override
	public double getDepth(final IImmutableModelImpact model) {
		return model.getATFM().getZoneInspectionDepth();
	}

	@Override
	public double getHeight(final IImmutableModelImpact model) {
		return model.getATFM().getZoneInspectionHeight();
	}

	@Override
	public RaypathContainer buildRaypaths(final IImmutableModelImpact model) {
		final ATFM atfm = model.getATFM(); 
		// Mode is fixed to LL and the last argument to 0.0, where FtpInfoProvider passes the FTP's
		// skew angle. Width and X offset come from the inspection zone.
		return RaypathContainer.build(new TfmRaypathAccessor(
				atfm.getZoneInspectionFtpInfo(),
				model.getGeometrie(),
				model.getMateriau(),
				atfm.getZoneInspectionWidth(),
				EnumFTPMode.LL,
				atfm.getZoneInspectionXOffset(),
				0.0));
	}
}
