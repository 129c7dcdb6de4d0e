package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.civavisu.core.ui.ITransformable;

/**
 * Adapter that passes every transformation request straight to the wrapped ITransformable, adding
 * no state or checks of its own.
 */
public final class CvScrolledViewTransformationService
implements ITransformationService
{
	private final ITransformable cvScrolledView;
	
	/**
	 * The view is stored as given; a null view only fails on the first transformation call.
	 */
	public CvScrolledViewTransformationService(final ITransformable cvScrolledView)
	{
		this.cvScrolledView = cvScrolledView;
	}

	/**
	 * Rotation dextrogyre de 90 degres.
	 */
	@Override
	public void directRotate()
	{
		this.cvScrolledView.directRotate();
	}

	/**
	 * Rotation levogyre de 90 degres.
	 */
	@Override
	public void reverseRotate()
	{
		this.cvScrolledView.reverseRotate();
	}

	/**
	 * Effectue une symetrie de la vue par rapport a l'axe des abscisses
	 */
	@Override
	public void xMirror()
	{
		this.cvScrolledView.xMirror();
	}

	/**
	 * Effectue une symetrie de la vue par rapport a l'axe des ordonnees.
	 */
	@Override
	public void yMirror()
	{
		this.cvScrolledView.yMirror();
	}
}
