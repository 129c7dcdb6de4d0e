/*
 * Builds IBST source nodes whose grid, signal-data and ray-path parts share one FTP info provider,
 * while the profile and frame parts use the default factories.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.impact.imagerie.ibst.provider.IFtpInfoProvider;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.utils.ResetNode;

public class SrcNodeFTPFactory extends SrcNodeFactory {

	/**
	 * The same provider instance goes to all three FTP-aware part factories on every build.
	 */
	private final IFtpInfoProvider ftpInfoProvider;

	public SrcNodeFTPFactory(final IModelImpact model, final ResetNode resetScanNode, final boolean fixedPos, final IFtpInfoProvider ftpInfoProvider) {
		super(model, resetScanNode, fixedPos);
		this.ftpInfoProvider = ftpInfoProvider;		
	}

	@Override
	public ISrcNodeFactory cloneFactory(int idPorte) {
		// This factory cannot be cloned per gate, so cloneFactory always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public IIBSTSrcNode build() {
		return new IBSTSrcNodeImpact(this.modelProducer, this.resetScanNode, 
				new IbstProfilPartFactory(),
				new IbstGridPartFtpFactory(this.fixedPosition, ftpInfoProvider),
				new FtpIbstSignalDataPartFactory(ftpInfoProvider), 
				new IbstRayPathPartFTPFactory(ftpInfoProvider),
				new IbstFramePartFactory());
	}

}
