package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.us.ADomainDefinition;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.util.ArraysUtil;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Comparator;

/**
 * This class builds a concatenated IBST grid, composing the mecanical increments and movements
 * with the electronic offsets
 */
public class  IbstConcatGridPart implements IIbstGridPart
{

	/**
	 * Number of mecanical increments
	 */
	private final  int nbIncMec;
	/**
	 * Number of mecanical movements for each increment
	 */
	private final  int[]  nbBalMec;
	/**
	 * Positions of the mecanical increments
	 */
	private final  double[]  increments;
	/**
	 * Real (not concatenated) IBST index for each increment
	 */
	private final  int[] incrRealLine;
	/**
	 * Tradhesif IBST index for each increment
	 */
	private final  int[] incrTradLine;
	/**
	 * Position of the first increment
	 */
	private final  double incrMin;
	/**
	 * Position of the last increment
	 */
	private final  double incrMax;
	/**
	 * Positions of the mecanical movements for each increment
	 */
	private final  double[][]  balayages;
	/**
	 * Real (not concatenated) IBST index for each movement, for each increment
	 */
	private final int[][] balRealRaf;
	/**
	 * Tradhesif IBST index for each movement, for each increment
	 */
	private final int[][] balTralRaf;
	/**
	 * Position of the first mechanical movement
	 */
	private final double balMin;
	/**
	 * Position of the last mechanical movement
	 */
	private final  double balMax;
	/**
	 * The maximum mecanical increment step
	 */
	private final  double maxIncMecStep;
	/**
	 * The maximum mecanical movement step
	 */
	private final  double maxBalMecStep;
	/**
	 * The reference to the real (not concatenated) grid
	 */
	private final  IIbstGridPart realGrid;
	/**
	 * Does the grid contain angles
	 */
	private final   boolean hasAngle;
	/**
	 * Offsets of the electronic shots
	 */
	private final TradMapping tradMapping;
	/**
	 * Unit for the increment
	 */
	private final EUnit incMecUnit;
	/**
	 * Unit for the movement
	 */
	private final EUnit balMecUnit;
	/**
	 * Rebuilt lazily by getConvertToDisplayIndex; the soft reference lets the collector drop the
	 * reverse tables under memory pressure, after which they are rebuilt on the next call.
	 */
	private SoftReference<ConvertToDisplayIndex> cacheConvertToDisplayIndex=null;

	/**
	 * Cache inside of the grid for converting real to display index
	 */
	private class ConvertToDisplayIndex {
		/**
		 * Length : nbIncReal * nbBalRealMax * nbSeqReal
		 * Concatenated increment for each real index
		 */
		private final int [] concatIncs;
		/**
		 * Length : nbIncReal * nbBalRealMax * nbSeqReal
		 * Concatenated movement for each real index
		 */
		private final int [] concatBals;
		/**
		 * Number of real sequences
		 */
		private final int realNbSeq;
		/**
		 * Max number of real movements times the number of real sequences
		 */
		private final  int realNbBalSeqMax;
		/**
		 * Every real (inc, bal, seq) triple that some concatenated pair maps to gets an entry;
		 * slots that no pair reaches keep the default 0, so they read back as concatenated index
		 * (0, 0).
		 */
		public ConvertToDisplayIndex()
		throws InterruptedException
		{
			int realNbInc=realGrid.getNbLigne();
			int realNbBalMax=realGrid.getNbRafaleMax();
			realNbSeq=realGrid.getNbSequence();
			realNbBalSeqMax=realNbBalMax * realNbSeq;
			// Layout is inc-major with every line padded to the maximum movement count. Example: 3
			// lines, at most 4 movements, 2 sequences gives 3*8 = 24 slots.
			int nbRealIndexes= realNbInc * (realNbBalSeqMax);
			concatIncs= new int[nbRealIndexes];
			concatBals= new int[nbRealIndexes];

			//Loop on concatenated increments and movements
			for(int concatInc=0; concatInc<nbIncMec;++concatInc)
			{
				//Real index for this increment
				int incReal=incrRealLine[concatInc];
				//Tradhesif index for this increment
				int incTrad= incrTradLine[concatInc];

				// Rows are ragged, so the bound comes from nbBalMec for this increment rather than
				// a global maximum.
				for(int concatBal=0; concatBal<nbBalMec[concatInc];++concatBal)
				{
					int balReal=balRealRaf[concatInc][concatBal];
					int balTrad= balTralRaf[concatInc][concatBal];
					/**
					 * Model concatenation element : increment
					 */
					TradMapping.TradIncElec tradIncElec = tradMapping.getTradIncElec(incTrad);
					/**
					 * Model concatenation element : movement, inside an increment
					 */
					TradMapping.ElectronicGeomOffset tradBalElec = tradIncElec.getTradBalElec(balTrad);
					/**
					 * Real Ibst index for this sequence
					 */
					int seqReal= tradBalElec.getRealNumSequence(); 
					/**
					 * Linearized index
					 * Computes the memory location for (incReal,balReal,seqReal)
					 */
					int realIndex=getIndexFromIncBalSeq(incReal,balReal,seqReal);
					/**
					 * The concatenated increment stored at this index
					 */
					concatIncs[realIndex]=concatInc;
					/**
					 * The concatenated movement stored at this index
					 */
					concatBals[realIndex]=concatBal;
				}
			}
		}

		/**
		 * Return display indexes from real indexes
		 * @param ridx Real indexes, Length=3, {increment, mechanical movement, electronic shot}
		 * @param didx Store the resulting translation inside, the same size of ridx parameter, {concatened increment, concatenated movement, same shot}
		 * @throws InterruptedException if job cancelled
		 */
		public void getDisplayIndexes(final int[] ridx,final int[] didx)
		throws InterruptedException
		{
			assert(ridx!=null);
			assert(didx!=null);
			assert(ridx.length==didx.length);

			int realInc=ridx[0];
			int realBal=ridx[1];
			int realSeq=ridx[2];

			// Out-of-range real indexes are clamped into the grid before the lookup so the flat
			// index stays inside the arrays; the sequence has a lower clamp only.
			if(realInc<0)realInc=0;
			if(realInc>realGrid.getNbLigne() -1){
				realInc= realGrid.getNbLigne() -1; //On a quand même un pb.
			}
			if(realBal<0)realBal=0;
			// Uses the movement count of the already clamped line, so the line clamp must run
			// first.
			if(realBal> realGrid.getNbRafale(realInc) -1){
				realBal= realGrid.getNbRafale(realInc) -1; //On a quand même un pb.
			}
			if(realSeq<0)realSeq=0;


			//Access to the display index
			int index= getIndexFromIncBalSeq(realInc, realBal, realSeq);
			// The electronic sequence is folded into the concatenated movement, so the display
			// sequence is always 0.
			didx[0]=concatIncs[index];
			didx[1]=concatBals[index];
			didx[2]=0; // Assumes 0 for electronic shot

		}

		/**
		 * Return location of one particular increment/movement/sequence
		 * @param inc The real increment
		 * @param bal The real mecanical movement
		 * @param seq The real sequence
		 * @return Location in the arrays
		 */
		private int getIndexFromIncBalSeq(int inc, int bal, int seq) {
			// Example with realNbSeq=2 and realNbBalSeqMax=8: (inc 1, bal 3, seq 1) gives 8 + 6 +
			// 1 = 15.
			return (inc * realNbBalSeqMax + bal * realNbSeq + seq );
		}

	};


// ////////////////////////
// CONSTRUCTORS
// ////////////////////////
/**
 * IbstConcatGridPart Constructor
 * Basically loads in memory each value for the grid, and build intenal mapping tables
 *
 * @param serviceAdapter The adapter used to build the grid without concatenation
 * @throws UnavailableInstanceException if the construction has been cancelled
 */
@SuppressWarnings("null")
public IbstConcatGridPart(IIBSTServiceAdapter serviceAdapter) throws UnavailableInstanceException
{
	

	// The real grid is built first; buildConcatLines and buildConcatRafs read it, and the latter
	// also needs incrRealLine and incrTradLine, which are filled before it is called for each
	// line.
	realGrid=new IbstGridPart(serviceAdapter);
	try {
		tradMapping = new TradMapping(serviceAdapter);

		// Lines come back sorted by position, so increments[] is ascending and the increment step
		// is the gap between neighbours.
		ConcatLine[] lines=buildConcatLines(tradMapping,realGrid);

		nbIncMec=lines.length;
		increments=new double[nbIncMec];
		incrRealLine=new int[nbIncMec];
		incrTradLine= new int[nbIncMec];
		balayages=new double[nbIncMec][];
		balRealRaf= new int[nbIncMec][];
		balTralRaf= new int[nbIncMec][];
		nbBalMec=new int[nbIncMec];

		// Min and max start at the opposite extremes; if there are no lines or movements they stay
		// at these sentinels.
		double imin=Double.MAX_VALUE,imax=-Double.MAX_VALUE,bmin=Double.MAX_VALUE,bmax=-Double.MAX_VALUE;
		double tmpBalMecMaxStep=0.0;
		double tmpIncMecMaxStep=0.0;

		for(int i=0;i<lines.length;++i)
		{
			increments[i]=lines[i].posIncrement;
			incrRealLine[i]=lines[i].numRealLine;
			incrTradLine[i]=lines[i].numTradLine;
			if(increments[i]<imin)imin=increments[i];
			if(increments[i]>imax)imax=increments[i];
			// The first element has no predecessor, so steps start at index 1. Example: positions
			// 0, 2, 5 give a step of 3.
			if(i!=0)
			{
				double dist=Math.abs(increments[i]-increments[i-1]);
				if(dist>tmpIncMecMaxStep)tmpIncMecMaxStep=dist;
			}

			ConcatRaf[] rafs=buildConcatRafs(i);


			nbBalMec[i]=rafs.length;
			balayages[i]=new double[rafs.length];
			balRealRaf[i]=new int[rafs.length];
			balTralRaf[i]=new int[rafs.length];
			for(int j=0;j<rafs.length;++j){
				balayages[i][j]=rafs[j].balayage;
				balRealRaf[i][j]=rafs[j].numRealRaf;
				balTralRaf[i][j]=rafs[j].numTradRaf;
				if(balayages[i][j]<bmin)bmin=balayages[i][j];
				if(balayages[i][j]>bmax)bmax=balayages[i][j];

				if(j!=0)
				{
					// Movement steps are measured only within one increment, never across
					// increments.
					double dist=Math.abs(balayages[i][j]-balayages[i][j-1]);
					if(dist>tmpBalMecMaxStep)tmpBalMecMaxStep=dist;

				}
			}
		}
		incrMax=imax;incrMin=imin;balMin=bmin;balMax=bmax;maxBalMecStep=tmpBalMecMaxStep;
		maxIncMecStep=tmpIncMecMaxStep;
		hasAngle=serviceAdapter.hasAngle();
		EUnit tmpIncMecUnit = realGrid.getUniteIncrement();
		// A temporal axis becomes millimetres only when concatenation actually spread a single
		// real line into several lines; otherwise the temporal unit is kept and a message is
		// printed.
		if(tmpIncMecUnit.isTemporalAxis()){ // Si l'axe incMec est temporelle et la concatenation est permis...
			if(realGrid.getNbLigne()==1 && nbIncMec> 1){
				tmpIncMecUnit=EUnit.Unite_millimetre; // On bascule vers l'unité spatiale.
			} else {
				System.err.println("Concatenation forbidden!");
			}
		}
		incMecUnit=tmpIncMecUnit;
		EUnit tmpBalMecUnit = realGrid.getUniteBalayage();
		if(tmpBalMecUnit.isTemporalAxis()){ // Si l'axe balMec est temporelle et la concatenation est permis...
			// Only line 0 is tested, both in the real grid and in the concatenated one.
			if(realGrid.getNbRafale(0)==1 && nbBalMec[0]> 1){
				tmpBalMecUnit=EUnit.Unite_millimetre; // On bascule vers l'unité spatiale.
			} else{
				System.err.println("Concatenation forbidden!");
			}
		} balMecUnit=tmpBalMecUnit;

		// An empty reference makes the first getConvertToDisplayIndex call build the tables.
		cacheConvertToDisplayIndex=new SoftReference<ConvertToDisplayIndex>(null);
		cacheRidxDidx=CacheRidxDidx.build3Index();
	} 
	catch (InterruptedException e) {
		throw new UnavailableInstanceException(e);
	}
	}

/**
 * Number of concatenated increment
 */
@Override
public int getNbLigne() {
	return nbIncMec;
}

/**
 * Number of movement for the line numLigne
 * @param numLigne Linear index in the concatenated dataset
 * The corresponding indexes in real dataset are 
 * incrRealline[numLigne] (Real grid).
 * incrTradLine[numLigne] (Mapping adapter)
 */
@Override
public int getNbRafale(final int numLigne) {
	return nbBalMec[numLigne];
}

/**
 * Max Number of movement for a line
 */
@Override
public int getNbRafaleMax()
{
	// Reads nbBalMec[0] before looping, so a grid with no lines fails here.
	int nb=nbBalMec[0];
	for(int i=0;i<nbIncMec;++i)if(nbBalMec[i]>nb)nb=nbBalMec[i];
	return nb;
}

/**
 * Electronic sequences are concatenated into the mechanical movements
 * @return 1
 */
@Override
public int getNbSequence() {
	return 1 ;
}

/**
 * Same as the model, all signals are aligned
 * Number of tir.
 * @throws InterruptedException if the instance has been cancelled
 */
@Override
public int  getNbTir()
throws InterruptedException
{

	return realGrid.getNbTir();
}

/**
 * Position of a given increment
 *@param numLig Line index
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getIncrement(final int numLig)
throws InterruptedException
{

	return increments[numLig];

}

/**
 *Unit for the increment
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public EUnit getUniteIncrement()
throws InterruptedException{

	return incMecUnit;
}

/**
 *Position of the last increment
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getIncrementMax()

throws InterruptedException
{

	return incrMax;
}

/**
 * Position of the first increment
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getIncrementMin()
throws InterruptedException
{

	return incrMin;
}

/**
 *Line index of a given position
 *@param incr Position
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public int getNumLigne(final double incr)
throws InterruptedException
{

	// increments[] is sorted, which getClosest relies on to find the nearest line.
	return ArraysUtil.getClosest(increments, incr);
}

/**
 * Position of a mechanical movement
 *@param numLig Line index
 *@param numRaf Movement index
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getBalayage(final int numLig, final int numRaf)
throws InterruptedException
{
	return balayages[numLig][numRaf];
}

/**
 * Unit for the movement
 * @throws InterruptedException if the instance has been cancelled
 */
@Override
public EUnit getUniteBalayage()
throws InterruptedException{
	return balMecUnit;
}

/**
 * Last position of the mechanical movement
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getBalayageMax()
throws InterruptedException
{
	return balMax;
}

/**
 * First position of the mechanical movement
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public double getBalayageMin()
throws InterruptedException
{

	return balMin;
}

/**
 * Given an increment index and an approximate
 *movement position, returns the closest mechanical
 *movement index to it.
 *@param numLig Line index
 *@param bal Approximate movement position
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public int getNumRafale(final int numLig, final double bal)
throws InterruptedException
{
	// balayages is final and assigned in the constructor, so the first branch is the one taken.
	if (balayages != null)
		return ArraysUtil.getClosest(balayages[numLig], bal);
	else
		return realGrid.getNumRafale(numLig, bal);
}

/**
 * Does the grid contain angles
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public boolean hasAngle()
throws InterruptedException{
	return hasAngle;
}

/**
 * Angle of a given shot, from the real grid
 **/
@Override
public double getAngle(final int numTir)
throws InterruptedException{
	return realGrid.getAngle(numTir);
}

@Override
public double getAngleMax()
throws InterruptedException{
	return realGrid.getAngleMax();
}
@Override
public double getAngleMin()
throws InterruptedException{
	return realGrid.getAngleMin();
}
@Override
public int getNumTir(final double ang)
throws InterruptedException{
	return realGrid.getNumTir(ang);
}
/**
 * Ibst GridPart is numbered from 0
 *@throws InterruptedException If the data acquisition was cancelled
 **/
@Override
public int getFirstLigneNum()
throws InterruptedException{
	return 0;
}
/**
 * Ibst GridPart is numbered from 0
 *@throws InterruptedException If the data acquisition was cancelled
 **/
@Override
public int getFirstRafaleNum(final int numLigne)
throws InterruptedException{
	return 0;
}
/**
 * Ibst GridPart is numbered from 0
 *@throws InterruptedException If the data acquisition was cancelled
 **/
@Override
public int getFirstSequenceNum()
throws InterruptedException{
	return 0;
}
/**
 * Ibst GridPart is numbered from 0
 *@throws InterruptedException If the data acquisition was cancelled
 **/
@Override
public int getFirstTirNum()
throws InterruptedException{
	return 0;
}

/**
 * If there are more than 1 line
 *@throws InterruptedException If the data acquisition was cancelled
 **/
@Override
public boolean hasLignes()
throws InterruptedException{
	return nbIncMec > 1;
}
/**
 * If there are more than1 moving
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public boolean hasRafales()
throws InterruptedException{
	return getNbRafaleMax() > 1;
}
/**
 * Always false!
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public boolean hasSequences()
throws InterruptedException{
	return false;
}
/**
 * If there are more than 1 shot
 *@throws InterruptedException if the instance has been cancelled
 **/
@Override
public boolean hasTirs()
throws InterruptedException{
	return getNbTir()>1;
}

@Override
public int[] getCorrespondingCursors(final  int [] cur)
throws InterruptedException
{

	return realGrid.getCorrespondingCursors(cur);
}
@Override
public int[] getCorrespondingCursorsInv(final int[] cur)
throws InterruptedException
{
	// Cursor conversion is passed straight to the real grid without concatenated-index
	// translation.
	return realGrid.getCorrespondingCursorsInv(cur);
}

@Override
public boolean isConcatenation() {
	return true;
}
@Override
public boolean hasRealLignes()
throws InterruptedException{
	return  realGrid.hasLignes();
}
@Override
public boolean hasRealRafales()
throws InterruptedException{
	return realGrid.hasRafales();
}
@Override
public boolean hasRealSequences()
throws InterruptedException{
	return realGrid.hasSequences();
}
@Override
public boolean hasRealTirs()
throws InterruptedException{
	return realGrid.hasTirs();
}
@Override
public int[] getRealIndexes(final int[] didx, int[] cacheRidx) {
	
	if(cacheRidx==null || cacheRidx.length < didx.length)
		cacheRidx=new int[didx.length];
	//{concatened increment, concatenated movement, same shot}
	cacheRidx[0]=incrRealLine[didx[0]];
	// Maps (concatenated line, movement) back through the stored real and trad indexes; the trad
	// mapping then gives the real sequence.
	cacheRidx[1]=balRealRaf[didx[0]][didx[1]];
	cacheRidx[2]=tradMapping.getTradIncElec(incrTradLine[didx[0]]).getTradBalElec(balTralRaf[didx[0]][didx[1]]).getRealNumSequence();
	// Trailing indexes past the first three, such as the shot, are copied through unchanged.
	if(didx.length>3)
		System.arraycopy(didx, 3, cacheRidx, 3, didx.length-3);
	return cacheRidx;
}


@Override
public int[] getDisplayIndexes(final int[] ridx, int[] cacheDidx)
throws InterruptedException{
	//Real : {real increment, real mecanical movement, same shot}
	
	if(cacheDidx==null || cacheDidx.length < ridx.length)
		cacheDidx=new int[ridx.length];
	// Builds the reverse tables on the first call or after the soft reference was cleared.
	getConvertToDisplayIndex().getDisplayIndexes(ridx, cacheDidx);
	if(ridx.length>3)
		System.arraycopy(ridx, 3, cacheDidx, 3, ridx.length-3);
	return cacheDidx;
}

// //////////////////////
//
// INNER CLASSES
//
// /////////////////////

/**
 * Data holder for concatenated lines
 *
 */
private static class ConcatLine
{
	private  final int numRealLine;
	private final int numTradLine;
	private  final double posIncrement;
	/**
	 * Constructor for ConcatLine
	 * @param numRealLine Real index
	 * @param numTradLine Tradhesif index
	 * @param posIncrement Position
	 */

	public ConcatLine(int numRealLine, int numTradLine, double posIncrement) throws InterruptedException
	{
		super();
		this.numRealLine = numRealLine;
		this.numTradLine = numTradLine;
		this.posIncrement = posIncrement;
	}

}
/**
 * Build concatenated lines from the Ibst Model
 * @param tradMapping Mapping mechanical/electronic shots
 * @param realGrid The non concatenated grid
 * @return The concatenated new lines
 * @throws InterruptedException if the process has been cancelled
 */
private static ConcatLine[] buildConcatLines(TradMapping tradMapping, final IIbstGridPart realGrid) throws InterruptedException
{
	if(tradMapping==null)
	 return null;

	int nbRealLines=realGrid.getNbLigne();
	int nbTradLines=tradMapping.getNbIncElecs();
	// Cartesian product: each real line is combined with each electronic increment offset.
	// Example: 2 real lines and 3 offsets give 6 lines.
	ConcatLine[] concatlines=new ConcatLine[nbRealLines*nbTradLines];
	int idx=0;
	for(int irline=0;irline<nbRealLines; ++irline)
	{
		for(int itradline=0;itradline<nbTradLines; ++itradline)
		{
			double posIncrement=realGrid.getIncrement(irline)+tradMapping.getTradIncElec(itradline).getDeltaInc();
			concatlines[idx++]=new ConcatLine(irline, itradline, posIncrement);
		}
	}

	// Sorting interleaves lines from different real lines by position, so concatenated order is
	// not the real order.
	Arrays.sort(concatlines,new ConcatLineComparator());
	return concatlines;
}

/**
 * The comparator for ConcatLines
 *
 */
public static class  ConcatLineComparator implements Comparator<ConcatLine>
{
	/**
	 * Compare the positions of 2 lines
	 */
	@Override
	public int compare (ConcatLine o1, ConcatLine o2) {
		double di=o1.posIncrement-o2.posIncrement;
		// Compares with signs instead of casting the difference, which would truncate small gaps
		// to 0.
		return di<0 ? -1 : (di>0 ?1 : 0);
	}
}

/**
 * Build movements for this line
 * @param numLine The index of the line in the concatenated numbering
 * @return The corresponding rafals
 */
private ConcatRaf[] buildConcatRafs(final int numLine) throws InterruptedException
{
	if(tradMapping==null)
	 return null;

	// Uses the member arrays filled earlier in the constructor loop, so this must run only after
	// line numLine is stored.
	int nbRealRafs=realGrid.getNbRafale(incrRealLine[numLine]);
	int nbTradRafs=tradMapping.getTradIncElec(incrTradLine[numLine]).getNbBalElecs();
	ConcatRaf[] concatrafs=new ConcatRaf[nbRealRafs * nbTradRafs];
	int idx=0;
	for(int irraf=0;irraf<nbRealRafs; ++irraf)
	{
		for(int itradraf=0;itradraf<nbTradRafs; ++itradraf)
		{
			concatrafs[idx++]=new ConcatRaf(numLine, irraf, itradraf);
		}
	}
	Arrays.sort(concatrafs,new ConcatRafComparator());
	return concatrafs;	

}
/**
 * Concatenated movements
 *
 */
private class   ConcatRaf
{
	private final  int numRealRaf;
	private final  int numTradRaf;
	private final double balayage;
	/**
	 * Movement Constructor
	 * @param numLine Index of the line in the concatenated numbering
	 * @param numRealRaf Index in the real grid
	 * @param numTradRaf Index in the tradhesif grid
	 */
	public ConcatRaf(final int numLine,  final int numRealRaf,  final int numTradRaf)
	throws InterruptedException
	{
		super();
		this.numRealRaf = numRealRaf;
		this.numTradRaf = numTradRaf;
		// Position is the real movement position plus the electronic offset of this movement
		// inside its electronic increment.
		this.balayage = realGrid.getBalayage(incrRealLine[numLine], numRealRaf)+tradMapping.getTradIncElec(incrTradLine[numLine]).getTradBalElec(numTradRaf).getDeltaBal();
	}


}
/**
 * Movement comparator
 */
public static class ConcatRafComparator implements Comparator<ConcatRaf>
{
	@Override
	public int compare (ConcatRaf o1, ConcatRaf o2) {
		double db=o1.balayage-o2.balayage;
		return db<0 ? -1 : (db>0 ?1 : 0);
	}
}

@Override
public double getPasBalayageElectronique() {
	return 0;
}

@Override
public double getPasBalayageMecanique() {
	return maxBalMecStep;
}

@Override
public double getMaxMecScanningStep()
throws InterruptedException {
	return maxBalMecStep;
}

@Override
public double getMaxMecIncrementStep()
throws InterruptedException {
	return maxIncMecStep;
}

@Override
public double getPasIncrementElectronique() {
	return 0;
}

@Override
public double getPasIncrementMecanique() {
	return maxIncMecStep;
}

@Override
public IDomainDefinition getTransferDomaine(IDomainDefinition domaine)
throws InterruptedException
{
	MyDomainDefinition newDomaine= new MyDomainDefinition(domaine, this);
	return newDomaine;
}

private static class MyDomainDefinition extends ADomainDefinition
{
	private  final IDomainDefinition domainChild;

	private final IbstConcatGridPart grid;
	private final ThreadLocal<CacheRidxDidx> cacheRidxDidx;

	public MyDomainDefinition(final IDomainDefinition domainChild, final IbstConcatGridPart grid) {
		super();
		this.domainChild = domainChild;
		this.grid = grid;
		cacheRidxDidx=CacheRidxDidx.build3Index();
	}

	@Override
	public int getStartIncMec()
	throws InterruptedException {
		int tmpStartIncMec = Integer.MAX_VALUE;
		int minBound=domainChild.getStartIncMec();
		int max=domainChild.getNbIncMec();
		for(int i=0;i<max;++i){
			// Maps each concatenated line in the child domain to its real line and keeps the
			// lowest; since lines are reordered by sorting, the real range is scanned rather than
			// derived from the bounds.
			tmpStartIncMec=Math.min(tmpStartIncMec, grid.incrRealLine[minBound+i]);
		}
		return tmpStartIncMec;
	}

	@Override
	public int getNbIncMec() throws InterruptedException {		
		int tmpMinStartIncMec = Integer.MAX_VALUE;
		int tmpMaxStartIncMec = -Integer.MAX_VALUE;
		int minBound=domainChild.getStartIncMec();
		int max=domainChild.getNbIncMec();
		for(int i=0;i<max;++i){
			tmpMinStartIncMec=Math.min(tmpMinStartIncMec, grid.incrRealLine[minBound+i]);
			tmpMaxStartIncMec=Math.max(tmpMaxStartIncMec, grid.incrRealLine[minBound+i]);
			
		}
		// Span from the lowest to the highest real line, so a domain that skips real lines still
		// covers them all. Example: real lines 2 and 5 give 4.
		return tmpMaxStartIncMec-tmpMinStartIncMec+1;
	}

	@Override
	public int getStartBalMec(final int incMec) throws InterruptedException {
		// Movements are not restricted; the whole real line is covered.
		return grid.realGrid.getFirstRafaleNum(incMec); //On mappe tout sur l'intégralité de l'incMec.
	}

	@Override
	public int getNbBalMec(final int incMec) throws InterruptedException {
		return grid.realGrid.getNbRafale(incMec); //On mappe tout sur l'intégralité de l'incMec.
	}

	@Override
	public int getStartBalElec() throws InterruptedException {
		return grid.realGrid.getFirstSequenceNum();
	}

	@Override
	public int getNbBalElec() throws InterruptedException {
		return grid.realGrid.getNbSequence();
	}

	@Override
	public int getStartTir() throws InterruptedException {
		return domainChild.getStartTir();
	}

	@Override
	public int getNbTir() throws InterruptedException {
		return domainChild.getNbTir();
	}

	@Override
	public int getNbChannels() throws InterruptedException {
		return domainChild.getNbChannels();
	}

	@Override
	public int getStartChannel() throws InterruptedException {
		return domainChild.getStartChannel();
	}

	@Override
	public int getAllTirsCount()
	throws InterruptedException
	{
		return getIncBalMecCount()*getNbBalElec()*getNbTir();
	}

	@Override
	public boolean isIn(final int incMec, final int balMec, final int balElec)
	throws InterruptedException {
		CacheRidxDidx ridxDidx=cacheRidxDidx.get();
		ridxDidx.ridx[0]=incMec;
		ridxDidx.ridx[1]=balMec;
		ridxDidx.ridx[2]=balElec;
		// The cache is per thread, so concurrent callers do not overwrite each other's index
		// buffers.
		ridxDidx.didx=grid.getDisplayIndexes(ridxDidx.ridx, ridxDidx.didx);
		return domainChild.isIn(ridxDidx.didx[0], ridxDidx.didx[1], ridxDidx.didx[2]);
	};

}

@Override
public IDomainDefinition getRealDomaine(IDomainDefinition domaine)
throws InterruptedException
{
	MyDomainDefinition newDomaine= new MyDomainDefinition(domaine, this);
	return newDomaine;
}

private final ThreadLocal<CacheRidxDidx> cacheRidxDidx;

@Override
public double[] getPositionCapteur(final int numLig, final int numRaf)
throws InterruptedException
{
	CacheRidxDidx ridxDidx=cacheRidxDidx.get();
	ridxDidx.ridx[0]=numLig;
	ridxDidx.ridx[1]=numRaf;
	ridxDidx.ridx[2]=0;
	// ridx here holds display indexes and is converted to real ones; the sequence is set to 0
	// because the sensor position depends only on line and movement.
	ridxDidx.didx=getRealIndexes(ridxDidx.ridx, ridxDidx.didx);
	return realGrid.getPositionCapteur(ridxDidx.didx[0], ridxDidx.didx[1]);
}

public  ConvertToDisplayIndex  getConvertToDisplayIndex() throws InterruptedException {
	// Under concurrent first calls the tables may be built twice; each caller still gets a
	// complete table.
	ConvertToDisplayIndex res = cacheConvertToDisplayIndex.get();
	if(res==null){
		res=new ConvertToDisplayIndex();
		cacheConvertToDisplayIndex= new SoftReference<ConvertToDisplayIndex>(res);
	} return res;
}

@Override
public String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("Nombre d'incréments : "+ nbIncMec + "\n");
	for(int numIncMec = 0 ; numIncMec < nbBalMec.length ; ++numIncMec){
		buffer.append("Nombre de balayages mécaniques pour l'incrément "+ numIncMec +" : "+ nbBalMec[numIncMec] + "\n");		
	}
	
	buffer.append("Unité pour l'incrément mécanique : "+incMecUnit +"\n");
	buffer.append("Unité pour le balayage mécanique : "+balMecUnit+ "\n");
	
	
	return buffer.toString();
}
}
