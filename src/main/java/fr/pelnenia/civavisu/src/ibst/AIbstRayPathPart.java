package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;

/**
 * Base rays data part holding the grid manager.
 *
 */
abstract public class AIbstRayPathPart implements IIbstRayPathPart{
	final private IIbstGridPart grid;
	
	
	public AIbstRayPathPart(IIbstGridPart grid){
		this.grid=grid;
	}
	/**
	 * Get the SubGridConstruction
	 * @param numLig the line numer
	 * @param numBalMec the mecanical batter number(-1 not used)
	 * @param numBalElec the electronic shoot number inside the mecanical shoot line. (-1 not used)
	 * @param numTir the shoot number (-1 not used)
	 * @param griddef  array  {defNumLig,defNumRaf,defNumSeq,defNum}; each entry other than -1
	 * is replaced by the matching number argument, entries equal to -1 are kept.
	 * @return the sub grid
	 */
	final protected IbstSubGrid buildSubGrid(int numLig,int numBalMec,int numBalElec,int numTir,int[]griddef) throws InterruptedException{
		double posBalMec=0;
		// The scan position is only read when both the line and the mechanical number are set;
		// otherwise it stays 0.
		if (((numLig!=-1)&&(numBalMec!=-1) )) posBalMec=grid.getBalayage(numLig,  numBalMec);
		// The caller's array is modified in place and passed on to the sub grid, so it must not be
		// shared between calls.
		if (griddef[0]!=-1) griddef[0]=numLig;
		if (griddef[1]!=-1) griddef[1]=numBalMec;
		if (griddef[2]!=-1) griddef[2]=numBalElec;
		if (griddef[3]!=-1) griddef[3]=numTir;
		return new IbstSubGrid(grid, griddef,posBalMec);
	}
	
	final protected IIbstGridPart getGrid() {
		return grid;
	}
	
}
