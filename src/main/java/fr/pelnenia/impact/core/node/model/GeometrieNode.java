/*
 * Wraps a Geometrie bean whose concrete subclass decides the shape; each shape's child node is
 * looked up by its bean class. The nested GeometryType enum lists the selectable shapes and, for
 * each one, gives a localized resource key, an on/off flag, a license check, and a way to build a
 * throwaway PieceParametrique holding that shape. Two derived nodes are built lazily on first
 * request and cached in fields: a thickness node that reads whichever shape child currently has a
 * value, and a type node that maps enum values to bean classes so that choosing a type swaps the
 * geometry object. clearLastValues forwards to the type node only once it exists.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.license.LICFeature;

/**
 * Node attached to a {@link Geometrie}.
 */
public class GeometrieNode extends APropertyNode<Geometrie>
{
	/**
	 * List of declared geometry classes
	 */
	public enum GeometryType implements IActivable, ILicenseInfo, IResourcePropertyKey
	{
		/**
		 * Each constant keeps its bundle key, and getResourceKey delegates to it, so the label
		 * shown for a shape comes from that key.
		 */
		CYLINDRE_EXTERNE(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.CBO_EXTERNAL_CYLINDER),
		PLAQUE_PLANE(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.CBO_PLATE),
		NOZZLE(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.CBO_NOZZLE),
		PIECE_TEE_WELD(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.CBO_PIECE_TEEWELD),
		CAO_2D5(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.CBO_CAO_2D5);

		/**
		 * Enum constants are single shared instances, so this flag, which starts true, is shared
		 * by every GeometrieNode in the application rather than held per node.
		 */
		private boolean active = true;
		private final IResourcePropertyKey bundleKey;

		private GeometryType(IResourcePropertyKey bundleKey)
		{
			this.bundleKey = bundleKey;
		}
		
		@Override
		public boolean isActive()
		{
			return active;
		}

		@Override
		public void setActive(boolean active)
		{
			this.active = active;
		}

		@Override
		public boolean isLicenseAvailable()
		{
			// NOZZLE, PIECE_TEE_WELD, PLAQUE_PLANE and CYLINDRE_EXTERNE each check their own
			// license feature; CAO_2D5 is the only constant that reaches the default branch and
			// uses the advanced specimen feature, and the validator value is unboxed to a boolean.
			switch(this)
			{
				case NOZZLE -> { return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Nozzle).getValidatorNode().getValue(); }
				case PIECE_TEE_WELD -> { return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_TWeld).getValidatorNode().getValue(); }
				case PLAQUE_PLANE -> { return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Plane).getValidatorNode().getValue(); }
				case CYLINDRE_EXTERNE -> { return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Cylinder).getValidatorNode().getValue(); }
				default -> { return (boolean) GekkoUtil.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode().getValue(); }
			}
		}

		@Override
		public String getResourceKey()
		{
			return bundleKey.getResourceKey();
		}
		
		/**
		 * Permit to create regardless a {@link Specimen} with the geometry of this enum value
		 * @return the created {@link PieceParametrique}
		 */
		public PieceParametrique getFakeSpecimen()
		{
			// Builds a new PieceParametrique through the model facade and gives it the geometry
			// for this constant; CAO_2D5 is built with ObjectFactoryEx.createCao2D5Plane, the same
			// factory the type node uses, so both paths produce a plane Cao2D5.
			PieceParametrique specimen = getFacade().createModel(PieceParametrique.class);
			switch(this)
			{
				case NOZZLE -> specimen.setGeometrie(getFacade().createModel(Nozzle.class));
				case PIECE_TEE_WELD -> specimen.setGeometrie(getFacade().createModel(PieceTeeWeld.class));
				case PLAQUE_PLANE -> specimen.setGeometrie(getFacade().createModel(Parallelepipede.class));
				case CYLINDRE_EXTERNE -> specimen.setGeometrie(getFacade().createModel(CylindreExterne.class));
				case CAO_2D5 -> specimen.setGeometrie(ObjectFactoryEx.createCao2D5Plane());
				default -> throw new UnsupportedOperationException();
			}
			return specimen;
		}
		
		private IFacade getFacade()
		{
			return GekkoUtil.getApplication().getImpactModelFacade();
		}
	}
	
	/**
	 * Both fields stay null until their getter first runs; the getters then keep returning the
	 * same cached instance.
	 */
	private IRONode<Double> epaisseurNode;
	private PropertyTypeNode<GeometryType, Geometrie> typeNode; 
	
	/**
	 * Constructor.
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            the key property of the node (may be not value registered)
	 * @param cl
	 *            class type of {@link Geometrie} bean
	 */
	public GeometrieNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Geometrie> cl)
	{
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Gets the {@link ParallelepipedeNode}.
	 * 
	 * @return the {@link ParallelepipedeNode}
	 */
	@SuppressWarnings("unchecked")
	public final ParallelepipedeNode getParallelepipedeNode()
	{
		return (ParallelepipedeNode) getChildNode(Parallelepipede.class);
	}

	/**
	 * Gets the {@link CylindreExterneNode}.
	 * 
	 * @return the {@link CylindreExterneNode}
	 */
	@SuppressWarnings("unchecked")
	public final CylindreExterneNode getCylindreExterneNode()
	{
		return (CylindreExterneNode) getChildNode(CylindreExterne.class);
	}
	
	/**
	 * Gets the {@link Cao2D5Node}.
	 * 
	 * @return the {@link Cao2D5Node}
	 */
	@SuppressWarnings("unchecked")
	public Cao2D5Node<Cao2D5> getCao2D5Node()
	{
		return (Cao2D5Node<Cao2D5>) getChildNode(Cao2D5.class);
	}
	
	/**
	 * Gets the {@link Cao2D5PlaneNode}.
	 * 
	 * @return the {@link Cao2D5PlaneNode}
	 */
	public Cao2D5PlaneNode getCao2D5PlaneNode()
	{
		// The plane and cylinder CAO variants are reached through the Cao2D5 child node rather
		// than as direct children of this node.
		return getCao2D5Node().getCao2D5PlaneNode();
	}
	
	/**
	 * Gets the {@link Cao2D5CylNode}.
	 * 
	 * @return the {@link Cao2D5CylNode}
	 */
	public Cao2D5CylNode getCao2D5CylNode()
	{
		return getCao2D5Node().getCao2D5CylNode();
	}
	
	/**
	 * Gets the {@link NozzleNode}.
	 * 
	 * @return the {@link NozzleNode}
	 */
	@SuppressWarnings("unchecked")
	public final NozzleNode getNozzleNode()
	{
		return (NozzleNode) getChildNode(Nozzle.class);
	}

	/**
	 * Gets the {@link PieceTeeWeldNode}.
	 * 
	 * @return the {@link PieceTeeWeldNode}
	 */
	@SuppressWarnings("unchecked")
	public final PieceTeeWeldNode getPieceTeeWeldNode()
	{
		return (PieceTeeWeldNode) getChildNode(PieceTeeWeld.class);
	}

	/**
	 * Gets the Epaisseur node.
	 * 
	 * @return the Epaisseur node
	 */
	public IRONode<Double> getEpaisseurNode()
	{
		if (epaisseurNode == null)
		{
			// The instance initializer registers the four shape thickness nodes as dependencies so
			// the computed value follows their changes; no dependency is added for CAO_2D5, since
			// that branch returns a constant.
			epaisseurNode = new AComputeNode<Double>(Double.class) {

				{
					this.addDependency(getParallelepipedeNode().getEpaisseurNode());
					this.addDependency(getCylindreExterneNode().getEpaisseurNode());
					this.addDependency(getNozzleNode().getFirstCylinderNode().getEpaisseurNode());
					this.addDependency(getPieceTeeWeldNode().getE1Node());
				}

				@Override
				protected Double computePropertyValue()
				{
					// Branches are tested in a fixed order and the first child with a non-null
					// value wins; for example, if only the nozzle is set, the result is the
					// thickness of its first cylinder, a CAO_2D5 geometry yields 0.0, and with no
					// shape set the result stays null.
					Double result = null;
					if (getParallelepipedeNode().getValue() != null)
						result = getParallelepipedeNode().getEpaisseurNode().getValue();
					else if (getCylindreExterneNode().getValue() != null)
						result = getCylindreExterneNode().getEpaisseurNode().getValue();
					else if (getNozzleNode().getValue() != null)
						result = getNozzleNode().getFirstCylinderNode().getEpaisseurNode().getValue();
					else if (getPieceTeeWeldNode().getValue() != null)
						result = getPieceTeeWeldNode().getE1Node().getValue();
					else if (getCao2D5Node().getValue() != null)
						result = 0.0;
					
					return result;
				}
			};
		}
		
		return epaisseurNode;
	}
	
	/**
	 * Gets the current geometry type type
	 * @return the current geometry type type
	 */
	public PropertyTypeNode<GeometryType, Geometrie> getTypeNode()
	{
		if (typeNode == null)
		{
			// The factory intercepts any class assignable to Cao2D5 and returns the plane variant
			// from ObjectFactoryEx; every other class goes through the default creation, which
			// also receives the previous value.
			typeNode = new PropertyTypeNode<>(GeometryType.class, this, new PropertyTypeNode.PropertyTypeFactory<>() {

				@SuppressWarnings("unchecked")
				@Override
				public <T extends Geometrie> T createObject(Class<T> cl, Geometrie lastValue) {
					Geometrie newValue;
					if (Cao2D5.class.isAssignableFrom(cl))
						newValue = ObjectFactoryEx.createCao2D5Plane();
					else
						newValue = super.createObject(cl, lastValue);
					
					return (T) newValue;
				}
				
			});
			// All five GeometryType constants are registered here, and each is paired with the
			// bean class the type node creates when that type is selected.
			typeNode.addType(GeometryType.PLAQUE_PLANE, Parallelepipede.class);
			typeNode.addType(GeometryType.CYLINDRE_EXTERNE, CylindreExterne.class);
			typeNode.addType(GeometryType.NOZZLE, Nozzle.class);
			typeNode.addType(GeometryType.PIECE_TEE_WELD, PieceTeeWeld.class);
			typeNode.addType(GeometryType.CAO_2D5, Cao2D5.class);
		}
		return typeNode;
	}

	@Override
	public void clearLastValues()
	{
		super.clearLastValues();
		// The null check avoids building the type node just to clear it; before it is first
		// requested, it has no stored values to drop.
		if (typeNode != null)
			typeNode.clearLastValues();
	}
}
