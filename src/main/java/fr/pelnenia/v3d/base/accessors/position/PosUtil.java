package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.Iterator;

/**
 * Utilitaire de création d'objets gérant l'accès à une position et/ou une orientation dans l'espace.
 * @see Repere3D
 */
public class PosUtil
{
	/**
	 * Construit un adaptateur qui implante l'accès à la location à partir de l'accès an position.
	 * @param accessorNode le noeud d'accès à la position.
	 * @return le noeud d'accès à la location fabriqué à partir du noeud d'accès à la position.
	 */
	static public IInstanceNode<ILocationAccessor> createLocationNodeAdaptor(final IInstanceNode<IPositionAccessor> accessorNode)
	{
		return new LocationNodeFromPositionNodeAdaptor(accessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à l'orientation à partir de l'accès à la position.
	 * @param accessorNode le noeud d'accès à la position.
	 * @return le noeud d'accès à l'orientation fabriqué à partir du noeud d'accès à la position.
	 */
	static public IInstanceNode<IOrientationAccessor> createOrientationNodeAdaptor(final IInstanceNode<IPositionAccessor> accessorNode)
	{
		return new OrientationNodeFromPositionNodeAdaptor(accessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la position à partir de deux accès, l'un à la location et l'autre à l'orientation.
	 * @param locationAccessorNode le noeud d'accès à la location.
	 * @param orientationAccessorNode le noeud d'accès à l'orientation.
	 * @return le noeud d'accès à la position fabriqué à partir des noeuds d'accès à la position et à l'orientation.
	 */
	static public IInstanceNode<IPositionAccessor> createPositionNodeAdaptor(final IInstanceNode<ILocationAccessor> locationAccessorNode, final IInstanceNode<IOrientationAccessor> orientationAccessorNode)
	{
		return new PositionNodeFromLocationNodeOrientationNodeAdaptor(locationAccessorNode, orientationAccessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la location à partir d'un accesseur à un tableau des locations et l'index de location a extraire.
	 * @param accessorNode le noeud d'accès au tableau des locations fourni.
	 * @param indexNode le noeud d'accès à l'index de la location du tableau à fournir.
	 * @return le noeud d'accès à la location fabriqué à partir du noeud d'accès au tableau des locations et l'index de la location à extraire.
	 */
	static public IInstanceNode<ILocationAccessor> createLocationNodeAdaptor(final IInstanceNode<IMultiLocationsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
	{
		return new LocationNodeFromMultiLocationsNodeAdaptor(accessorNode, indexNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à l'orientation à partir de l'accès à un tableau des orientations et à l'index de l'orientation à extraire.
	 * @param accessorNode le noeud d'accès au tableau des orientations fourni.
	 * @param indexNode le noeud d'accès à l'index de l'orientation du tableau à fournir.
	 * @return le noeud d'accès à l'orientation fabriqué à partir du noeud d'accès au tableau des orientations et l'index de l'orientation à extraire.
	 */
	static public IInstanceNode<IOrientationAccessor> createOrientationNodeAdaptor(final IInstanceNode<IMultiOrientationsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
	{
		return new OrientationNodeFromMultiOrientationsNodeAdaptor(accessorNode, indexNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la position à partir d'un accesseur à un tableau des positions et l'index de la position a extraire.
	 * @param accessorNode le noeud d'accès au tableau des positions fourni.
	 * @param indexNode le noeud d'accès à l'index de la position du tableau à fournir.
	 * @return le noeud d'accès à la position fabriqué à partir du noeud d'accès au tableau des positions et de l'index de la position à extraire.
	 */
	static public IInstanceNode<IPositionAccessor> createPositionNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
	{
		return new PositionNodeFromMultiPositionsNodeAdaptor(accessorNode, indexNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des locations à partir d'un tableau des positions.
	 * @param accessorNode le noeud d'accès au tableau des positions fourni.
	 * @return le noeud d'accès au tableau des locations fabriqué à partir du noeud d'accès au tableau des positions.
	 */
	static public IMultiLocationsAccessorNode createMultiLocationsNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode)
	{
		return new MultiLocationsNodeFromMultiPositionsNodeAdaptor(accessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des orientations à partir d'un tableau des positions.
	 * @param accessorNode le noeud d'accès au tableau des positions fourni.
	 * @return le noeud d'accès au tableau des orientations fabriqué à partir du noeud d'accès au tableau des positions.
	 */
	static public IMultiOrientationsAccessorNode createMultiOrientationsNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode)
	{
		return new MultiOrientationsNodeFromMultiPositionsNodeAdaptor(accessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des positions à partir de deux tableaux, l'un donnant les locations et l'autre les orientations.
	 * @param multiLocationsAccessorNode le noeud d'accès au tableau des locations fourni.
	 * @param multiOrientationsAccessorNode le noeud d'accès au tableau des orientations fourni.
	 * @return le noeud d'accès au tableau des positions fabriqué à partir des deux tableaux fournis.
	 */
	static public IInstanceNode<IMultiPositionsAccessor> createMultiPositionsNodeAdaptor(final IInstanceNode<IMultiLocationsAccessor> multiLocationsAccessorNode, final IInstanceNode<IMultiOrientationsAccessor> multiOrientationsAccessorNode)
	{
		return new MultiPositionsNodeFromMultiLocationsNodeMultiOrientationsNodeAdaptor(multiLocationsAccessorNode, multiOrientationsAccessorNode);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la location à partir de l'accès à la position.
	 * @param accessor l'accesseur à la position.
	 * @return l'accesseur fabriqué à partir de l'accesseur à la position.
	 */
	static public ILocationAccessor createLocationAdaptor(final IPositionAccessor accessor)
	{
		return new LocationFromPositionAdaptor(accessor);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à l'orientation à partir de l'accès à la position.
	 * @param accessor l'accesseur à la position.
	 * @return l'accesseur fabriqué à partir de l'accesseur à la position.
	 */
	static public IOrientationAccessor createOrientationAdaptor(final IPositionAccessor accessor)
	{
		return new OrientationFromPositionAdaptor(accessor);
	}

	/**
	 * Construit an adaptateur qui implante l'accès à la position à partir de deux accès, l'un à la location et l'autre à l'orientation.
	 * @param locationAccessor l'accesseur à la location.
	 * @param orientationAccessor l'accesseur à l'orientation.
	 * @return l'accesseur fabriqué à partir des deux accesseurs fournis.
	 */
	static public IPositionAccessor createPositionAdaptor(final ILocationAccessor locationAccessor, final IOrientationAccessor orientationAccessor)
	{
		return new PositionFromLocationOrientationAdaptor(locationAccessor, orientationAccessor);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la location à partir d'un accesseur à un tableau des locations et l'index de la location à extraire.
	 * @param multiLocationsAccessor l'accesseur au tableau des locations fourni.
	 * @param index l'index de la location à extraire.
	 * @return l'accesseur fabriqué à partir du tableau des locations et de l'index fournis.
	 */
	static public ILocationAccessor createLocationAdaptor(final IMultiLocationsAccessor multiLocationsAccessor, final int index)
	{
		return new LocationFromMultiLocationsAdaptor(multiLocationsAccessor, index);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à l'orientation à partir de l'accesseur à un tableau des orientations et de l'index de l'orientation à extraire.
	 * @param multiOrientationsAccessor l'accesseur au tableau des orientations fourni.
	 * @param index l'index de l'orientation à extraire.
	 * @return l'accesseur fabriqué à partir de l'accesseur au tableau des orientations et à l'index fourni.
	 */
	static public IOrientationAccessor createOrientationAdaptor(final IMultiOrientationsAccessor multiOrientationsAccessor, final int index)
	{
		return new OrientationFromMultiOrientationsAdaptor(multiOrientationsAccessor, index);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à la position à partir d'un accesseur à un tableau des positions et l'index de la position a extraire.
	 * @param multiPositionsAccessor l'accesseur au tableau des positions fourni.
	 * @param index l'index de la position du tableau fourni.
	 * @return l'accesseur fabriqué à partir de l'accesseur au tableau des positions et de l'index fourni.
	 */
	static public IPositionAccessor createPositionAdaptor(final IMultiPositionsAccessor multiPositionsAccessor, final int index)
	{
		return new PositionFromMultiPositionsAdaptor(multiPositionsAccessor, index);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des locations à partir d'un accesseur à un tableau des positions.
	 * @param accessor l'accesseur au tableau des positions fourni.
	 * @return l'accesseur au tableau des locations créé à partir de l'accesseur fourni.
	 */
	static public IMultiLocationsAccessor createMultiLocationsAdaptor(final IMultiPositionsAccessor accessor)
	{
		return new MultiLocationsFromMultiPositionsAdaptor(accessor);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des orientations à partir d'un accesseur à un tableau des positions.
	 * @param accessor l'accesseur au tableau des positions fourni.
	 * @return l'accesseur au tableau des orientations créé à partir de l'accesseur fourni.
	 */
	static public IMultiOrientationsAccessor createMultiOrientationsAdaptor(final IMultiPositionsAccessor accessor)
	{
		return new MultiOrientationsFromMultiPositionsAdaptor(accessor);
	}

	/**
	 * Construit un adaptateur qui implante l'accès à un tableau des positions à partir de deux accès, l'un aux locations et l'autre aux orientations.
	 * @param multiLocationsAccessor l'accesseur au tableau des locations fourni.
	 * @param multiOrientationsAccessor l'accesseur au tableau des orientations fourni.
	 * @return l'accesseur au tableau des positions crée à partir des deux accesseurs fournis.
	 */
	static public IMultiPositionsAccessor createMultiPositionsAdaptor(final IMultiLocationsAccessor multiLocationsAccessor, final IMultiOrientationsAccessor multiOrientationsAccessor)
	{
		return new MultiPositionsFromMultiPositionsMultiOrientationsAdaptor(multiLocationsAccessor, multiOrientationsAccessor);
	}

	/**
	 * Adaptateur de noeud pour accéder à la location à partir d'un noeud donnant accès à une position.
	 */
	static private class LocationNodeFromPositionNodeAdaptor extends AInstanceNode<ILocationAccessor>
	{
		// le noeud d'accès à la position
		private final IInstanceNode<IPositionAccessor> accessorNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud d'accès à la position.
		 */
		public LocationNodeFromPositionNodeAdaptor(final IInstanceNode<IPositionAccessor> accessorNode)
		{
			super();
			this.accessorNode = accessorNode;
			// The node listens to its source so that changes to the position node concern this
			// node as well. The instance built by newInstance wraps the source accessor obtained
			// at that time.
			this.listenTo(this.accessorNode);
		}

		@Override
		protected ILocationAccessor newInstance() throws UnavailableInstanceException
		{
			// If the position node has no instance, its UnavailableInstanceException propagates,
			// and this node gets no instance either.
			return new LocationFromPositionAdaptor(this.accessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à l'orientation à partir d'un noeud donnant accès à une position.
	 */
	static private class OrientationNodeFromPositionNodeAdaptor extends AInstanceNode<IOrientationAccessor>
	{
		// le noeud d'accès à la position
		private final IInstanceNode<IPositionAccessor> accessorNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud d'accès à la position.
		 */
		public OrientationNodeFromPositionNodeAdaptor(final IInstanceNode<IPositionAccessor> accessorNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.listenTo(accessorNode);
		}

		@Override
		protected IOrientationAccessor newInstance() throws UnavailableInstanceException
		{
			return new OrientationFromPositionAdaptor(this.accessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à une position à partir de deux noeuds, dont l'un
	 * donne la location et l'autre donne l'orientation.
	 */
	static private class PositionNodeFromLocationNodeOrientationNodeAdaptor extends AInstanceNode<IPositionAccessor>
	{
		// le noeud d'accès à la location
		private final IInstanceNode<ILocationAccessor> locationAccessorNode;
		// le noeud d'accès à l'orientation
		private final IInstanceNode<IOrientationAccessor> orientationAccessorNode;

		/**
		 * Constructeur.
		 * @param locationAccessorNode le noeud d'accès à la location.
		 * @param orientationAccessorNode le noeud d'accès à l'orientation.
		 */
		public PositionNodeFromLocationNodeOrientationNodeAdaptor(final IInstanceNode<ILocationAccessor> locationAccessorNode, final IInstanceNode<IOrientationAccessor> orientationAccessorNode)
		{
			super();
			this.locationAccessorNode = locationAccessorNode;
			this.orientationAccessorNode = orientationAccessorNode;
			// Both inputs are listened to, because the instance built by newInstance depends on
			// both of them.
			this.listenTo(locationAccessorNode);
			this.listenTo(orientationAccessorNode);
		}

		@Override
		protected IPositionAccessor newInstance() throws UnavailableInstanceException
		{
			// The location node is read before the orientation node. If either throws
			// UnavailableInstanceException, no position accessor is built.
			return new PositionFromLocationOrientationAdaptor(this.locationAccessorNode.getInstance(), this.orientationAccessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à une location à partir d'un noeud donnant l'accès à un tableau des locations.
	 */
	static private class LocationNodeFromMultiLocationsNodeAdaptor extends AInstanceNode<ILocationAccessor>
	{
		// le noeud d'accesseur au tableau des locations fourni
		private final IInstanceNode<IMultiLocationsAccessor> accessorNode;
		// le noeud d'accès à l'index de la location à exctaire du tableau
		private final IROValueNode<Integer> indexNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud d'accès au tableau des locations fourni.
		 * @param indexNode le noeud d'accès à l'index de la location à extraire.
		 */
		public LocationNodeFromMultiLocationsNodeAdaptor(final IInstanceNode<IMultiLocationsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.indexNode = indexNode;
			// This node listens to both the array node and the index node, since the built adaptor
			// depends on both. Dropping either listenTo would leave this node unaware of changes
			// to that input.
			this.listenTo(accessorNode);
			this.listenTo(indexNode);
		}

		@Override
		protected ILocationAccessor newInstance() throws UnavailableInstanceException
		{
			// The index is read once, when the instance is built, and then stays fixed in the
			// adaptor. A new index reaches consumers only through a new instance. A null value in
			// the index node fails here on intValue().
			return new LocationFromMultiLocationsAdaptor(this.accessorNode.getInstance(), this.indexNode.getValue().intValue());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à un orientation à partir d'un noeud donnant accès à un tableau des orientations.
	 */
	static private class OrientationNodeFromMultiOrientationsNodeAdaptor extends AInstanceNode<IOrientationAccessor>
	{
		// le noeud fournissant l'accès au tableau des orientations
		private final IInstanceNode<IMultiOrientationsAccessor> accessorNode;
		// le noeud fournissant l'index de l'orientation à extraire du tableau
		private final IROValueNode<Integer> indexNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud donnant l'accès au tableau des orientations.
		 * @param indexNode le noeud donnan tl'index de l'orientation à extraire du tableau.
		 */
		public OrientationNodeFromMultiOrientationsNodeAdaptor(final IInstanceNode<IMultiOrientationsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.indexNode = indexNode;
			this.listenTo(accessorNode);
			this.listenTo(indexNode);
		}

		@Override
		protected IOrientationAccessor newInstance() throws UnavailableInstanceException
		{
			// The index is frozen in the adaptor when the instance is built. A null value in the
			// index node fails on intValue().
			return new OrientationFromMultiOrientationsAdaptor(this.accessorNode.getInstance(), this.indexNode.getValue().intValue());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à une position à partir d'un noeud donnant accès à un tableau des positions.
	 */
	static private class PositionNodeFromMultiPositionsNodeAdaptor extends AInstanceNode<IPositionAccessor>
	{
		// le noeud d'accès au tableau des positions
		private final IInstanceNode<IMultiPositionsAccessor> accessorNode;
		// le noeud donnant l'index de la position
		private final IROValueNode<Integer> indexNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud d'accès au tableau des positions.
		 * @param indexNode le noeud d'accès à l'index de la position au tableau.
		 */
		public PositionNodeFromMultiPositionsNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode, final IROValueNode<Integer> indexNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.indexNode = indexNode;
			this.listenTo(accessorNode);
			this.listenTo(indexNode);
		}

		@Override
		protected IPositionAccessor newInstance() throws UnavailableInstanceException
		{
			// The index is frozen in the adaptor when the instance is built. A null value in the
			// index node fails on intValue().
			return new PositionFromMultiPositionsAdaptor(this.accessorNode.getInstance(), this.indexNode.getValue().intValue());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à un tableau des locations à partir d'un noeud donnant accès à un tableau des positions.
	 */
	static private class MultiLocationsNodeFromMultiPositionsNodeAdaptor extends AMultiLocationsAccessorNode
	{
		// le noeud d'accès au tableau des positions
		private final IInstanceNode<IMultiPositionsAccessor> accessorNode;

		/**
		 * Constructeur.
		 * @param accessorNode le noeud d'accès au tableau des positions.
		 */
		public MultiLocationsNodeFromMultiPositionsNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.listenTo(accessorNode);
		}

		@Override
		protected IMultiLocationsAccessor newInstance() throws UnavailableInstanceException
		{
			return new MultiLocationsFromMultiPositionsAdaptor(this.accessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à un tableau d'orientations à partir d'un noeud donnant accès à un tableau der positions.
	 */
	static private class MultiOrientationsNodeFromMultiPositionsNodeAdaptor extends AMultiOrientationsAccessorNode
	{
		// le node donnant l'accès au tableau des positions
		private final IInstanceNode<IMultiPositionsAccessor> accessorNode;

		/**
		 * Constructeur.
		 * @param accessorNode le node donnant l'accès au tableau des positions.
		 */
		public MultiOrientationsNodeFromMultiPositionsNodeAdaptor(final IInstanceNode<IMultiPositionsAccessor> accessorNode)
		{
			super();
			this.accessorNode = accessorNode;
			this.listenTo(accessorNode);
		}

		@Override
		protected IMultiOrientationsAccessor newInstance() throws UnavailableInstanceException
		{
			return new MultiOrientationsFromMultiPositionsAdaptor(this.accessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur de noeud pour accéder à un tableau des positions à partir d'un noeud donnant accès à un tableau des
	 * locations et d'un noeud donnant accès à un tableau des orientations.
	 */
	static private class MultiPositionsNodeFromMultiLocationsNodeMultiOrientationsNodeAdaptor extends AInstanceNode<IMultiPositionsAccessor>
	{
		// le noeud donnant l'accès au tableau des locations
		private final IInstanceNode<IMultiLocationsAccessor> multiLocationsAccessorNode;
		// le noeud donnant l'accès au tableau des orientations
		private final IInstanceNode<IMultiOrientationsAccessor> multiOrientationAccessorNode;

		/**
		 * Constructeur.
		 * @param multiLocationsAccessorNode le noeud d'accès au tableau des locations.
		 * @param multiOrientationAccessorNode le noeud d'accès au tableau des orientations.
		 */
		public MultiPositionsNodeFromMultiLocationsNodeMultiOrientationsNodeAdaptor(final IInstanceNode<IMultiLocationsAccessor> multiLocationsAccessorNode, final IInstanceNode<IMultiOrientationsAccessor> multiOrientationAccessorNode)
		{
			super();
			this.multiLocationsAccessorNode = multiLocationsAccessorNode;
			this.multiOrientationAccessorNode = multiOrientationAccessorNode;
			// Both array nodes are listened to, because the combined accessor wraps the instances
			// of both.
			this.listenTo(multiLocationsAccessorNode);
			this.listenTo(multiOrientationAccessorNode);
		}

		@Override
		protected IMultiPositionsAccessor newInstance() throws UnavailableInstanceException
		{
			// Both instances are fetched here, location first. Either one being unavailable aborts
			// the build.
			return new MultiPositionsFromMultiPositionsMultiOrientationsAdaptor(this.multiLocationsAccessorNode.getInstance(), this.multiOrientationAccessorNode.getInstance());
		}
	}

	/**
	 * Adaptateur pour l'accès à la location à partir d'un accès à une position.
	 */
	static private class LocationFromPositionAdaptor implements ILocationAccessor
	{
		// l'accesseur à la position
		private final IPositionAccessor accessor;

		/**
		 * Constructeur.
		 * @param accessor l'accesseur à la position.
		 */
		public LocationFromPositionAdaptor(final IPositionAccessor accessor)
		{
			super();
			this.accessor = accessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.ILocationAccessor#getLocation()
		 */
		@Override
		public Point3D getLocation()
		{
			// This is a live view: each call asks the position accessor again, so a moving
			// position is followed without rebuilding the adaptor.
			return this.accessor.getPosition().getOrigine();
		}
	}

	/**
	 * Adaptateur pour l'accès à l'orientation à partir d'un accès à une position.
	 */
	static private class OrientationFromPositionAdaptor implements IOrientationAccessor
	{
		// accesseur à la position
		private final IPositionAccessor accessor;

		/**
		 * Constructeur.
		 * @param accessor l'accesseur à la position.
		 */
		public OrientationFromPositionAdaptor(final IPositionAccessor accessor)
		{
			super();
			this.accessor = accessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IOrientationAccessor#getOrientation()
		 */
		@Override
		public Orientation3D getOrientation()
		{
			return this.accessor.getPosition().getOrientation();
		}
	}

	/**
	 * Adaptateur pour l'accès à une position à partir de deux accès, l'un à la location et l'autre à l'orientation.
	 */
	static private class PositionFromLocationOrientationAdaptor implements IPositionAccessor
	{
		// l'accesseur à la location
		private final ILocationAccessor locationAccessor;
		// l'accesseur à l'orientation
		private final IOrientationAccessor orientationAccessor;

		/**
		 * Constructeur.
		 * @param locationAccessor l'accesseur à la location.
		 * @param orientationAccessor l'accesseur à l'orientation.
		 */
		public PositionFromLocationOrientationAdaptor(final ILocationAccessor locationAccessor, final IOrientationAccessor orientationAccessor)
		{
			super();
			this.locationAccessor = locationAccessor;
			this.orientationAccessor = orientationAccessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IPositionAccessor#getPosition()
		 */
		@Override
		public Repere3D getPosition()
		{
			// A new Repere3D is built on every call from the current location and orientation.
			// Nothing is cached between calls.
			return new Repere3D(this.locationAccessor.getLocation(), this.orientationAccessor.getOrientation());
		}
	}

	/**
	 * Adaptateur pour l'accès à une location à partir d'un accesseur à un tableau des locations et de l'index de location à extraire.
	 */
	static private class LocationFromMultiLocationsAdaptor implements ILocationAccessor
	{
		// l'accesseur au tableau des locations
		private final IMultiLocationsAccessor multiLocationsAccessor;
		// l'index de location à extraire
		private final int index;

		/**
		 * Constructeur.
		 * @param multiLocationsAccessor l'accesseur au tableau des locations fourni.
		 * @param index l'index de la location à extraire.
		 */
		public LocationFromMultiLocationsAdaptor(final IMultiLocationsAccessor multiLocationsAccessor, final int index)
		{
			super();
			this.multiLocationsAccessor = multiLocationsAccessor;
			this.index = index;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.ILocationAccessor#getLocation()
		 */
		@Override
		public Point3D getLocation()
		{
			return this.multiLocationsAccessor.getLocation(this.index);
		}
	}

	/**
	 * Adaptateur pour l'accès à une orientation à partir d'un accès à un tableau des orientations et de l'index de l'orientation à extraire.
	 */
	static private class OrientationFromMultiOrientationsAdaptor implements IOrientationAccessor
	{
		// accesseur au tableau des orientations
		private final IMultiOrientationsAccessor multiOrientationsAccessor;
		// index de l'orientation du tableau à extraire
		private final int index;

		/**
		 * Constructeur.
		 * @param multiOrientationsAccessor l'accesseur au tableau des orientations fourni.
		 * @param index l'index de l'orientation à extraire.
		 */
		public OrientationFromMultiOrientationsAdaptor(final IMultiOrientationsAccessor multiOrientationsAccessor, final int index)
		{
			super();
			this.multiOrientationsAccessor = multiOrientationsAccessor;
			this.index = index;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IOrientationAccessor#getOrientation()
		 */
		@Override
		public Orientation3D getOrientation()
		{
			return this.multiOrientationsAccessor.getOrientation(this.index);
		}

	}

	/**
	 * Adaptateur pour l'accès à une position à partir d'un accesseur à un tableau des positions et de l'index de la position à extraire.
	 */
	static private class PositionFromMultiPositionsAdaptor implements IPositionAccessor
	{
		// accesseur au tableau des positions
		private final IMultiPositionsAccessor multiPositionsAccessor;
		// index de la position du tableau à extraire
		private final int index;

		/**
		 * Constructeur.
		 * @param multiPositionsAccessor l'accesseur au tableau des positions fourni.
		 * @param index l'index de la position à extraire.
		 */
		public PositionFromMultiPositionsAdaptor(final IMultiPositionsAccessor multiPositionsAccessor, final int index)
		{
			super();
			this.multiPositionsAccessor = multiPositionsAccessor;
			this.index = index;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IPositionAccessor#getPosition()
		 */
		@Override
		public Repere3D getPosition()
		{
			return this.multiPositionsAccessor.getPosition(this.index);
		}
	}

	/**
	 * Adaptateur pour l'accès à un tableau des locations à partir d'un accesseur à un tableau des positions.
	 */
	static private class MultiLocationsFromMultiPositionsAdaptor implements IMultiLocationsAccessor
	{
		// l'accesseur au tableau des positions
		private final IMultiPositionsAccessor accessor;

		/**
		 * Contructeur.
		 * @param accessor l'accesseur au tableau des positions.
		 */
		public MultiLocationsFromMultiPositionsAdaptor(final IMultiPositionsAccessor accessor)
		{
			super();
			this.accessor = accessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiLocationsAccessor#getNumberOfLocations()
		 */
		@Override
		public int getNumberOfLocations()
		{
			return this.accessor.getNumberOfPositions();
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiLocationsAccessor#getLocation(int)
		 */
		@Override
		public Point3D getLocation(final int index)
		{
			// Index bounds are whatever the position accessor enforces.
			return this.accessor.getPosition(index).getOrigine();
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiLocationsAccessor#getLocations()
		 */
		@Override
		public Iterable<Point3D> getLocations()
		{
			// The returned iterable is lazy. Each iterator is taken from the position iterable at
			// the moment iterator() is called.
			return new Point3DFromRepere3DIterableAdaptor(this.accessor.getPositions());
		}
	}

	/**
	 * Adaptateur pour l'accès à un tableau des orientations à partir d'un accesseur à un tableau des positions.
	 */
	static private class MultiOrientationsFromMultiPositionsAdaptor implements IMultiOrientationsAccessor
	{
		// l'accésseur au tableau des positions
		private final IMultiPositionsAccessor accessor;

		/**
		 * Constructeur.
		 * @param accessor l'accesseur au tableau des positions.
		 */
		public MultiOrientationsFromMultiPositionsAdaptor(final IMultiPositionsAccessor accessor)
		{
			super();
			this.accessor = accessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiOrientationsAccessor#getNumberOfOrientations()
		 */
		@Override
		public int getNumberOfOrientations()
		{
			return this.accessor.getNumberOfPositions();
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiOrientationsAccessor#getOrientation(int)
		 */
		@Override
		public Orientation3D getOrientation(final int index)
		{
			// Index bounds are whatever the position accessor enforces.
			return this.accessor.getPosition(index).getOrientation();
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiOrientationsAccessor#getOrientations()
		 */
		@Override
		public Iterable<Orientation3D> getOrientations()
		{
			return new Orientation3DFromRepere3DIterableAdaptor(this.accessor.getPositions());
		}
	}

	/**
	 * Adaptateur pour l'accès à un tableau des positions à partir d'un accesseur aux locations et d'un accesseur aux orientations des positions.
	 */
	static private class MultiPositionsFromMultiPositionsMultiOrientationsAdaptor implements IMultiPositionsAccessor
	{
		// accesseur au tableau des locations
		private final IMultiLocationsAccessor multiLocationsAccessor;
		// accesseur au tableau des orientations
		private final IMultiOrientationsAccessor multiOrientationsAccessor;

		/**
		 * Constructeur.
		 * @param multiLocationsAccessor l'accesseur au tableau des locations.
		 * @param multiOrientationsAccessor l'accesseur au tableau des orientations.
		 */
		public MultiPositionsFromMultiPositionsMultiOrientationsAdaptor(final IMultiLocationsAccessor multiLocationsAccessor, final IMultiOrientationsAccessor multiOrientationsAccessor)
		{
			super();
			this.multiLocationsAccessor = multiLocationsAccessor;
			this.multiOrientationsAccessor = multiOrientationsAccessor;
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiPositionsAccessor#getNumberOfPositions()
		 */
		@Override
		public int getNumberOfPositions()
		{
			// The count is the smaller of the two sizes, because a position needs both a location
			// and an orientation at the same index. For example, 5 locations and 3 orientations
			// give 3 positions.
			return Math.min(this.multiLocationsAccessor.getNumberOfLocations(), this.multiOrientationsAccessor.getNumberOfOrientations());
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiPositionsAccessor#getPosition(int)
		 */
		@Override
		public Repere3D getPosition(final int index)
		{
			// The index is not checked against getNumberOfPositions here. An index valid for only
			// one of the arrays is passed through to both accessors, which then decide what
			// happens.
			return new Repere3D(this.multiLocationsAccessor.getLocation(index), this.multiOrientationsAccessor.getOrientation(index));
		}

		/*
		 * (non-Javadoc)
		 * @see fr.pelnenia.v3d.base.accessors.position.IMultiPositionsAccessor#getPositions()
		 */
		@Override
		public Iterable<Repere3D> getPositions()
		{
			// The two sources are paired by iteration order. The result is as long as the shorter
			// of the two.
			return new Repere3DFromPoint3DOrientation3DIterableAdaptor(this.multiLocationsAccessor.getLocations(), this.multiOrientationsAccessor.getOrientations());
		}
	}

	/**
	 * Adaptateur d'Iterable<Point3D> venant de Iterable<Repere3D>.
	 */
	static private class Point3DFromRepere3DIterableAdaptor implements Iterable<Point3D>
	{
		// iterable d'objet Repere3D
		private final Iterable<Repere3D> iterable;

		/**
		 * Constructeur.
		 * @param iterable iterable sur des Repere3D.
		 */
		public Point3DFromRepere3DIterableAdaptor(final Iterable<Repere3D> iterable)
		{
			super();
			this.iterable = iterable;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Iterable#iterator()
		 */
		@Override
		public Iterator<Point3D> iterator()
		{
			return new Point3DFromRepere3DIteratorAdaptor(this.iterable.iterator());
		}
	}

	/**
	 * Adaptateur d'Iterable<Orientation3D> venant de Iterable<Repere3D>.
	 */
	static private class Orientation3DFromRepere3DIterableAdaptor implements Iterable<Orientation3D>
	{
		// iterable sur des Repere3D
		private final Iterable<Repere3D> iterable;

		/**
		 * Constructeur.
		 * @param iterable iterable sur des Repere3D.
		 */
		public Orientation3DFromRepere3DIterableAdaptor(final Iterable<Repere3D> iterable)
		{
			super();
			this.iterable = iterable;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Iterable#iterator()
		 */
		@Override
		public Iterator<Orientation3D> iterator()
		{
			return new Orientation3DFromRepere3DIteratorAdaptor(this.iterable.iterator());
		}
	}

	/**
	 * Adaptateur d'Iterable<Repere3D> venant de Iterable<Point3D> et Iterable<Orientation3D>.
	 */
	static private class Repere3DFromPoint3DOrientation3DIterableAdaptor implements Iterable<Repere3D>
	{
		// Iterable des points
		private final Iterable<Point3D> pointIterable;
		// Iterable des orientations
		private final Iterable<Orientation3D> orientationIterable;

		/**
		 * Constructeur.
		 * @param pointIterable Iterable des positions.
		 * @param orientationIterable Iterable des orientations.
		 */
		public Repere3DFromPoint3DOrientation3DIterableAdaptor(final Iterable<Point3D> pointIterable, final Iterable<Orientation3D> orientationIterable)
		{
			super();
			this.pointIterable = pointIterable;
			this.orientationIterable = orientationIterable;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Iterable#iterator()
		 */
		@Override
		public Iterator<Repere3D> iterator()
		{
			// Fresh iterators are taken from both sources on each call, so the iterable can be
			// walked several times.
			return new Repere3DFromPoint3DOrientation3DIteratorAdaptor(this.pointIterable.iterator(), this.orientationIterable.iterator());
		}
	}

	/**
	 * Adaptateur d'Iterator<Point3D> venant de Iterator<Repere3D>.
	 */
	static private class Point3DFromRepere3DIteratorAdaptor implements Iterator<Point3D>
	{
		// iterateur sur des Repere3D
		private final Iterator<Repere3D> iterator;

		/**
		 * Constructeur.
		 * @param iterator iterateur sur des Repere3D.
		 */
		public Point3DFromRepere3DIteratorAdaptor(final Iterator<Repere3D> iterator)
		{
			super();
			this.iterator = iterator;
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext()
		{
			return this.iterator.hasNext();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public Point3D next()
		{
			final Repere3D next = this.iterator.next();
			// Each Repere3D is mapped to its origin one element at a time. Nothing is copied
			// ahead.
			return next.getOrigine();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove()
		{
			// Removal is forwarded to the underlying Repere3D iterator, so it removes the whole
			// position, not just its point.
			this.iterator.remove();
		}
	}

	/**
	 * Adaptateur d'Iterator<Orientation3D> venant de Iterator<Repere3D>.
	 */
	static private class Orientation3DFromRepere3DIteratorAdaptor implements Iterator<Orientation3D>
	{
		// iterateur de Repere3D
		private final Iterator<Repere3D> iterator;

		/**
		 * Constructeur.
		 * @param iterator iterateur sur des Repere3D.
		 */
		public Orientation3DFromRepere3DIteratorAdaptor(final Iterator<Repere3D> iterator)
		{
			super();
			this.iterator = iterator;
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext()
		{
			return this.iterator.hasNext();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public Orientation3D next()
		{
			final Repere3D next = this.iterator.next();
			return next.getOrientation();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove()

		{
			// Removal is forwarded to the underlying iterator, so it removes the whole position,
			// not just its orientation.
			this.iterator.remove();
		}
	}

	/**
	 * Adaptateur d'Iterator<Repere3D> venant de Iterator<Point3D> et Iterator<Orientation3D>.
	 */
	static private class Repere3DFromPoint3DOrientation3DIteratorAdaptor implements Iterator<Repere3D>
	{
		// iterateur de points
		private final Iterator<Point3D> pointIterator;
		// iterateur d'orientations
		private final Iterator<Orientation3D> orientationIterator;

		/**
		 * Constructeur.
		 * @param pointIterator iterateur de points.
		 * @param orientationIterator iterateur d'orientations.
		 */
		public Repere3DFromPoint3DOrientation3DIteratorAdaptor(final Iterator<Point3D> pointIterator, final Iterator<Orientation3D> orientationIterator)
		{
			super();
			this.pointIterator = pointIterator;
			this.orientationIterator = orientationIterator;
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#hasNext()
		 */
		@Override
		public boolean hasNext()
		{
			// True only while both sources still have elements, so iteration stops at the shorter
			// one. With 5 points and 3 orientations, three Repere3D are produced, which matches
			// getNumberOfPositions in the location and orientation adaptor.
			return this.pointIterator.hasNext() && this.orientationIterator.hasNext();
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		@Override
		public Repere3D next()
		{
			// The point is taken before the orientation, so both iterators advance once per call.
			// If the orientation iterator is exhausted, the point iterator has already moved and
			// the two stay out of step afterwards.
			final Point3D nextPoint = this.pointIterator.next();
			final Orientation3D nextOrientation = this.orientationIterator.next();
			return new Repere3D(nextPoint, nextOrientation);
		}

		/*
		 * (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		@Override
		public void remove()
		{
			// Removal is applied to both sources so that they stay aligned index for index. If the
			// first remove throws, the second is not attempted.
			this.pointIterator.remove();
			this.orientationIterator.remove();
		}
	}

	/**
	 * The constructor is private so that the class is used only through its static factories.
	 */
	private PosUtil()
	{
		// constructeur vide
	}
}
