package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Noeud donnant l'accès à une position locale transformée par le repère d'une position de référence.
 * La position fournie est la position locale à laquelle on applique la transformation définie par
 * le repère de référence.
 */
final public class TransformedPositionAccessorNode extends AInstanceNode<IPositionAccessor>
{
	// le noeud pour le repère local
	private final IInstanceNode<IPositionAccessor> localPositionAccessorNode;
	// le noeud pour le repère référence
	private final IInstanceNode<IPositionAccessor> referencePositionAccessorNode;

	/**
	 * Constructeur.
	 * @param localPositionAccessorNode noeud du repère local à transformer
	 * @param referencePositionAccessorNode noeud du repère de référence définissant la transformation
	 *	appliquée au repère local.
	 */
	public TransformedPositionAccessorNode(final IInstanceNode<IPositionAccessor> localPositionAccessorNode, final IInstanceNode<IPositionAccessor> referencePositionAccessorNode)
	{
		super();
		this.localPositionAccessorNode = localPositionAccessorNode;
		this.referencePositionAccessorNode = referencePositionAccessorNode;
		// Both the local and the reference node are listened to, because the built accessor
		// depends on both.
		this.listenTo(this.localPositionAccessorNode);
		this.listenTo(this.referencePositionAccessorNode);
	}

	@Override
	protected IPositionAccessor newInstance() throws UnavailableInstanceException
	{
		// The local node is read before the reference node. If either has no instance,
		// UnavailableInstanceException propagates and no accessor is built.
		return new Accessor(this.localPositionAccessorNode.getInstance(), this.referencePositionAccessorNode.getInstance());
	}

	////
	// classe d'accesseur à la position locale transformée par le repère de référence
	//

	static private class Accessor implements IPositionAccessor
	{
		final private IPositionAccessor localPositionAccessor;
		final private IPositionAccessor referenceFrameAccessor;

		public Accessor(final IPositionAccessor localPositionAccessor, final IPositionAccessor referencePositionAccessor)
		{
			super();
			this.localPositionAccessor = localPositionAccessor;
			this.referenceFrameAccessor = referencePositionAccessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IPositionAccessor#getPosition()
		 */
		@Override
		public Repere3D getPosition()
		{
			// The reference frame is read again on every call, so the result follows later moves
			// of the reference without rebuilding the accessor.
			final Repere3D referencePosition = this.referenceFrameAccessor.getPosition();
			final Transformation3D transformation = Transformation3D.repere(referencePosition);
			// The local position is expressed through the transformation built from the reference
			// frame. The result is a new Repere3D computed on each call.
			return this.localPositionAccessor.getPosition().transformer(transformation);
		}
	}
}
