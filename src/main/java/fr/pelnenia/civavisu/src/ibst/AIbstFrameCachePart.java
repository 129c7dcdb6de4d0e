package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.civavisu.core.util.UserFrame3D;

/**
 * Partie ancestre implantant les acces frame. 
 */
abstract public class AIbstFrameCachePart implements IIbstFramePart {

	/**
	 * Maximum number of rays processed for frame calculus.
	 */
	final static protected int MAXPATHFORCOORDS=500;
	
	/**
	 * Maximum number of rows for frame calculus.
	 */
	final static protected int MAXLIGNESFORCOORDS=10;
	
	/**
	 * The grid manager.
	 */
	final protected IIbstGridPart grid;
	/**
	 * The signal manager.
	 */
	final protected IIbstSignalDataPart sig;
	/**
	 * The rays data manager.
	 */
	final protected IIbstRayPathPart raypath;

	/**
	 * The frame cache
	 */
	private UserFrame3D frame=null;
	/**
	 * The frame rep capteur cache.
	 */
	private UserFrame3D frameRepCapteur=null;
	
	/**
	 * The parent source.
	 */
	final protected IIbstFramePart parent;

	/**
	 * Build the Part factory source.
	 * @param parent the parent source
	 * @param grid the grid manager
	 * @param sig the signal manager
	 * @param sigpath the rays data manager.
	 */
	public AIbstFrameCachePart(IIbstFramePart parent, IIbstGridPart grid,IIbstSignalDataPart sig,IIbstRayPathPart sigpath){
		this.parent=parent;
		this.grid=grid;
		this.sig=sig;
		this.raypath=sigpath;
	
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.civavisu.src.ibst.IIbstFramePart#getUserFrameRepCapteur()
	 */
	public UserFrame3D getUserFrameRepCapteur() throws InterruptedException{
		// The cached value is read under the lock, but the costly computation runs outside it so
		// other callers are not blocked; two threads may both compute, and the first result stored
		// wins.
		synchronized(this){
			if (frameRepCapteur!=null) return frameRepCapteur;
		}
		UserFrame3D frame3D=internalComputeMaxUserFrameRepCapteur();
		synchronized(this){
			// Keep an already stored frame so every caller gets the same instance once one is
			// cached.
			if (frameRepCapteur==null) frameRepCapteur=frame3D;		
		}
		return frameRepCapteur;
		}

	/* (non-Javadoc)
	 * @see fr.pelnenia.civavisu.src.ibst.IIbstFramePart#getUserBoundsReference()
	 */
	public UserFrame3D getUserBoundsReference()  throws InterruptedException{
		// Fails when no parent was given; a part built without a parent must override this method.
		SmartAssert.notNull(parent, "getUserBoundsReference not override!");
		return parent.getUserBoundsReference();
	}

	/* (non-Javadoc)
	 * @see fr.pelnenia.civavisu.src.ibst.IIbstFramePart#getUserBounds()
	 */
	public UserFrame3D getUserBounds()  throws InterruptedException{
		// The frame is never null after this call, since the subclass result is stored before
		// returning.
		computeUserFrame();
		// A clone is returned so callers cannot change the cached frame.
		return (UserFrame3D)(frame.clone());
	}
	

	
	/**
	 * Frame computing operation.
	 * Executed when not already is available.
	 * @return the computed frame
	 * @throws InterruptedException
	 */
	abstract protected UserFrame3D internalComputeUserFrame() throws InterruptedException;
	/**
	 * Compute the frame if not already done.
	 * @throws InterruptedException
	 */
	private void computeUserFrame() throws InterruptedException{
		// Same pattern as the rep capteur cache: the check is done under the lock, the computation
		// outside it, and the first stored result is kept.
		boolean compute=false;
		synchronized(this){
			if(frame==null){
				compute=true;
			} 
		}			
		if (compute){
			UserFrame3D userFrame3D=internalComputeUserFrame();
			synchronized(this){
				if (frame==null) frame=userFrame3D; 
			}			
		}
	}

	/**
	 * Frame rep capteur computing operation.
	 * Executed when not already is available.
	 * @return the computed frame
	 * @throws InterruptedException
	 */
	abstract protected UserFrame3D internalComputeMaxUserFrameRepCapteur() throws InterruptedException;

}
