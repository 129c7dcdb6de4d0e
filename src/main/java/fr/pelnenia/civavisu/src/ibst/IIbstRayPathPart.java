/*
 * Gives the geometry that places signals in the specimen: 3D ray paths indexed by mechanical
 * increment, mechanical scan, electronic scan and shot, the scan, increment and shot directions,
 * control frames per line and burst, and coplanar sub-grids. The five-argument getRayPath3D also
 * takes a wave mask, which the four-argument form lacks. getMaskOnde gives the source's own mask.
 * getGeomCylRadius is the value that isCylindricGeometry in IIBSTSrc tests.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

/**
 * Acces aux chemins de propagation et au repere de controle.
 */
public interface IIbstRayPathPart {

	CoordSystemImm getLigneCoordSystem(int numLig) throws InterruptedException;
	DimCoplanairesImm getDimCoplanairesImm() throws InterruptedException;
	IModelUS getModel() throws InterruptedException;
	IbstSubGrid getCoplanarSubGrid(int numLig, int numRaf, int numSeq, int numTir, int dimNappe) throws InterruptedException;
	RayPath3D getRayPath3D(int numIncMec, int numBalMec, int numBalElec, int numTir, int maskOnde) throws InterruptedException;
	RayPath3D getRayPath3D(int numIncMec,int numBalMec, int numBalElec,int numTir ) throws InterruptedException;
	Vector3d getDirectionBalayage() throws InterruptedException;
	Vector3d getDirectionBalayageElectronique() throws InterruptedException;
	Vector3d getDirectionIncrement() throws InterruptedException;
	Vector3d getDirectionTir()throws InterruptedException;
	boolean hasRayPath() throws InterruptedException;
	/**
	 * This method and the four getters that follow it, up to getNumInputSegment, declare no
	 * InterruptedException.
	 */
	boolean isNumInputSegmentOK();
	double getGeomCylRadius();
	double getTimeOffset();
	double[] getRepereControle(int numLig, int numRaf) throws InterruptedException;
	double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException;
	int getMaskOnde();
	int getNumInputSegment();
	int getOrientationPlanReconstruction() throws InterruptedException;
	int[] getDimsCoplanaires(int dimNappe) throws InterruptedException;
	int[] getGridDef(int dimNappe) throws InterruptedException;
}
