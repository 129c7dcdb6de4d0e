package fr.pelnenia.civavisu.core.ui;

/**
 * The Interface ITransformable.
 */
public interface ITransformable 
{

	/**
	 * Direct rotate.
	 */
	public void directRotate();
	
	/**
	 * Reverse rotate.
	 */
	public void reverseRotate();
	
	/**
	 * X mirror.
	 */
	public void xMirror();
	
	/**
	 * Y mirror.
	 */
	public void yMirror();
}
