/*
 * Fills the scan grid in two stages, so that the geometry pass runs only when the domain changes.
 * A fragment image is the set of (trajectory, sample range, pixel) entries produced by the sector
 * strategy. It is built on the first updateGrid and rebuilt only after setDomainDefinition marks
 * it stale, and its pixel bounds are kept as the update rectangle. Every updateGrid then reads
 * fresh summed signals for the domain, sorts them, and pushes each fragment's sample range of the
 * matching signal into its pixel's grid cell.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.image.algo.SecteurAlgo;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlgoTrueScanOptim extends AAlgoTrueScan {
		
	private final CoordSystemImm coordSystemImm;
	private IDomainDefinition domaineDef;
	
	/**
	 * Volatile, so a setDomainDefinition call from another thread is seen by the next updateGrid.
	 * It starts true, so the first updateGrid builds the fragments.
	 */
	private volatile boolean fragmentNeedUpdate;
	private FragmentImage fragmentImage;
	
	private final SecteurAlgoStrategy algoStrategy;
	
	private Rectangle currentRoi;
	
	public AlgoTrueScanOptim(IIBSTSrc ibstSrc, CoordContext ctx, IDisplayedDataService.DisplayedData dispData, IRampColorMap.RampShape rampShape, IDomainDefinition domaineDef, CoordSystemImm coordSystemImm, double gain) throws InterruptedException {
		super(ibstSrc, ctx, dispData, rampShape, gain);
		
		fragmentNeedUpdate = true;
		fragmentImage = null;
		
		this.domaineDef = domaineDef;
		this.coordSystemImm = coordSystemImm;
		

		final double[] pt = new double[2];
		algoStrategy = new SecteurAlgoStrategy(new SecteurAlgoStrategy.ISecteurAlgoDataStrategy() {
			@Override
			public void addData(SecteurAlgo.Contexte ctx, int iligne, int icol, int numTraj, int echMin, int echMax)
					throws InterruptedException {
				
				pt[0] = icol;
				pt[1] = iligne ;
				final double[] point = AlgoTrueScanOptim.this.transformPointImage(pt);
												
				// fragmentImage must already hold a fresh FragmentImage when the strategy calls
				// back, which buildFragmentImage ensures. Identical fragments collapse into one
				// set entry.
				fragmentImage.fragments.add(new Fragment(numTraj, echMin, echMax, (int)point[0], (int)point[1]));
			}});
	}
	
	@Override
	protected Rectangle updateGrid(IDataProgress dp) throws InterruptedException {
		// The flag is cleared before rebuilding, so a domain change arriving during the rebuild
		// sets it again and triggers another rebuild on the next call.
		if(fragmentNeedUpdate) {
			fragmentNeedUpdate = false;
			buildFragmentImage();
			currentRoi = computeRoi();
		}
		
		updateGridIntern(updateFragmentSignal());
		
		return currentRoi;
	}
	
	public void setDomainDefinition(IDomainDefinition domaineDef) {
		this.domaineDef = domaineDef;
		fragmentNeedUpdate = true;
	}

	/**
	 * Collects an immutable copy of each accessor's summed signal with its indexation index and
	 * ray path, then sorts the list so that a fragment's trajectory number is used directly as a
	 * position in it.
	 */
	private List<SecteurAlgoStrategy.SignalData> updateFragmentSignal() throws InterruptedException {
		final IDataAccessorIterator dataAccessorIterator = this.getSrc().getDataAccessorIterator(domaineDef, Flags.valueOf(5), this.getSrc().getMaskOnde());
		final List<SecteurAlgoStrategy.SignalData> datas = new ArrayList<SecteurAlgoStrategy.SignalData>();
		while(dataAccessorIterator.hasNext()) {
			
			IDataAccessor dataAcc = dataAccessorIterator.next();
			
			final ISignal signal = dataAcc.getMutableSumSignal().cloneAsImmutable();
			final RayPath3D ray3D = dataAcc.getRayPath3D();

			final long index = this.getSrc().getIndexationTool().getIndexFromIndices(new IBSTIndices(dataAcc.getNumIncMec(),dataAcc.getNumBalMec(),dataAcc.getNumBalElec(),dataAcc.getNumTir(), dataAcc.getNumChannel()));
			datas.add(new SecteurAlgoStrategy.SignalData(signal, index, dataAcc.getNumIncMec(), dataAcc.getNumBalMec(), dataAcc.getNumBalElec(), dataAcc.getNumTir(), ray3D, null));
		}
		
		Collections.sort(datas);
		return datas;
	}
	
	private void buildFragmentImage() throws InterruptedException {
		fragmentImage = new FragmentImage();
		// The strategy runs on its own iterator, separate from the one updateFragmentSignal opens,
		// with the same flags and wave mask.
		algoStrategy.build(getSrc().getDataAccessorIterator(domaineDef, Flags.valueOf(5), getSrc().getMaskOnde()), getSrc().getIndexationTool(), new CoordContextAdapter(this.getCoordContext()), coordSystemImm, null);
	}

	private Rectangle computeRoi() {
		int xmin = Integer.MAX_VALUE;
		int ymin= Integer.MAX_VALUE;
		
		int xmax = 0;
		int ymax = 0;
		
		// For fragments at (2,5), (4,1) and (3,3), this gives x from 2 to 4 and y from 1 to 5, so
		// a 3 by 5 rectangle at (2,1).
		for(Fragment fragment : fragmentImage.fragments) {
			if(xmin > fragment.pixelX) {
				xmin = fragment.pixelX;
			}
			
			if(ymin > fragment.pixelY) {
				ymin = fragment.pixelY;
			}
			
			if(xmax < fragment.pixelX) {
				xmax = fragment.pixelX;
			}
			
			if(ymax < fragment.pixelY) {
				ymax = fragment.pixelY;
			}
		}
		return new Rectangle(xmin, ymin, xmax-xmin+1, ymax-ymin+1);
	}

	
	private void updateGridIntern(List<SecteurAlgoStrategy.SignalData> signalDataSet) throws InterruptedException {
		// A null or empty signal list leaves the grid untouched. Otherwise each fragment reads the
		// signal at index numTraj, so the sorted list must hold an entry for every trajectory
		// number the fragments use. Set iteration order is unspecified, so cells are updated in no
		// fixed order.
		if(signalDataSet != null && signalDataSet.size() > 0) {
			for(Fragment fragment : fragmentImage.fragments) {
				updateGridCell(signalDataSet.get(fragment.numTraj), fragment.echMin, fragment.echMax, fragment.pixelX, fragment.pixelY);
			}
		}
	}
	
	private static class FragmentImage {
		Set<Fragment> fragments = new HashSet<Fragment>();
	}
	
	/**
	 * Value object compared on all five fields, so the set keeps one entry per distinct
	 * trajectory, sample range and pixel.
	 */
	private static class Fragment  {
		final int numTraj;
		final int echMin;
		final int echMax;
		final int pixelX;
		final int pixelY;

		Fragment(int numTraj, int echMin, int echMax, int pixelX, int pixelY) {
			this.echMin = echMin;
			this.echMax = echMax;
			this.pixelX = pixelX;
			this.pixelY = pixelY;
			this.numTraj=numTraj;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof Fragment))
				return false;
			Fragment f = (Fragment) obj;
			return  (this.numTraj == f.numTraj &&
					 this.echMin == f.echMin &&
					 this.echMax == f.echMax &&
					 this.pixelX == f.pixelX &&
					 this.pixelY == f.pixelY);
		}
		
		@Override
		public int hashCode() {
			// Standard 17/31 combination of the same five fields that equals compares, so equal
			// fragments share a hash code.
			int result = 17;
			result = 31 * result + numTraj;
			result = 31 * result + echMin;
			result = 31 * result + echMax;
			result = 31 * result + pixelX;
			result = 31 * result + pixelY;
			return result;
		}
	}
}
