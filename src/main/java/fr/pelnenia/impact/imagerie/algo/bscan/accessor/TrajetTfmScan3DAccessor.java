/*
 * Gives imaging code access to one salvo's FTP grid. Ray paths are computed once in the
 * constructor from the model's FTP settings, geometry and material. Samples are read from a grid
 * in which each path is a column. Sample count, start time and time step come from FTPTools and
 * are the same for every path.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.FTPTools;
import fr.m2m.capture.collection.iterator.FloatIterator;

public class TrajetTfmScan3DAccessor extends ATrajetScan3DAccessor {

	private final IImmutableModelImpact model;
	private final int echRef;
	private final FTPData ftpData;
	private final RaypathContainer raypaths;

	public TrajetTfmScan3DAccessor(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int salvoIndex, int echRef) {
		super();
		this.model = model;
		this.echRef = echRef;
		FtpDataAccessor ftpDataAccessor = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor();
		if (ftpDataAccessor!=null) {
			this.ftpData = ftpDataAccessor.getFtpData(salvoIndex);
		} else {
			this.ftpData = null;
		}
		FTP ftp = model.getFTP();
		raypaths = RaypathContainer.build(new TfmRaypathAccessor(ftp.getFtpInfo(), model.getGeometrie(), model.getMateriau(), ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle()));
	}
	
	@Override
	public int getFirstTrajetNum() {
		return 0;
	}

	@Override
	public int getNbEch(int numTrajet) {
		// The numTrajet argument is ignored here and in getT0 and getDt, because every path shares
		// the FTP's sample count and timing.
		return FTPTools.getNbEch(model.getFTP().getFtpInfo());
	}

	@Override
	public double getT0(int numTrajet) {
		return FTPTools.getT0(model.getMateriau(), model.getFTP());
	}

	@Override
	public double getDt(int numTrajet) {
		return FTPTools.getDt(model.getMateriau(), model.getFTP());
	}

	@Override
	public float getAmpRef() {
		return echRef;
	}

	@Override
	public FloatIterator getEchs(int numTrajet) {
		int width = ftpData.getWidth();
		float[] grid = ftpData.getGrid();
		// Path numTrajet is a column of the grid, so sample k sits at numTrajet + k*width. With
		// width 4, path 1 reads indices 1, 5, 9 and so on up to the end of the grid.
		return echIt.reinit(numTrajet, width, grid.length-1, grid);
	}

	@Override
	public FloatIterator getEchs(int numTrajet, int firstEchIndex, int lastEchIndex) {
		int width = ftpData.getWidth();
		float[] grid = ftpData.getGrid();
		// Both bounds are converted to grid indices with the same column layout. For example,
		// width 4, path 1 and samples 2 to 5 give start 9 and end 21.
		return echIt.reinit(numTrajet + firstEchIndex*width, width , numTrajet + lastEchIndex*width, grid);
	}

	@Override
	public int getNbTrajets() {
		return raypaths.getRaypathCount();
	}

	@Override
	public RayPath3D getRayPath3D(int numTrajet) {
		// Indices at or past the path count get null instead of a ray path.
		if (numTrajet<raypaths.getRaypathCount()) {
			RaypathContainer.Raypath raypath = raypaths.getRaypath(numTrajet, 3);
			// Points are flattened as interleaved x, y, z triples, with one time per point kept in
			// a parallel array.
			double[] trajectory = new double[3*raypath.getPointCount()];
			double[] times =  new double[raypath.getPointCount()];
			for (int i = 0; i < raypath.getPointCount(); i++) {
				trajectory[3*i  ]= raypath.getX(i);
				trajectory[3*i+1]= raypath.getY(i);
				trajectory[3*i+2]= raypath.getZ(i);
				times[i]=raypath.getTime(i);
			}
			return new RayPath3D(trajectory, times);
		} else {
			return null;
		}
	}

}
