/*
 * Factory that lets the IBST source node obtain a signal-data part built from an FTP information
 * provider.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.impact.imagerie.ibst.provider.IFtpInfoProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class FtpIbstSignalDataPartFactory implements IIbstSignalDataPartFactory{

	private final IFtpInfoProvider ftpInfoProvider;

	public FtpIbstSignalDataPartFactory(IFtpInfoProvider ftpInfoProvider){
		this.ftpInfoProvider = ftpInfoProvider;
	}

	@Override
	public IIbstSignalDataPart build(IImmutableModelImpact model, IIbstGridPart pIbstGridPart,
			IIbstRayPathPart pRayPathPart) {
		// The grid and ray-path parts are not read; each call builds a new part from the model and
		// the one provider given at construction.
		return new FtpIbstSignalDataPartImpact(model, ftpInfoProvider);
	}

}
