/*
 * Produces, as a node value, an IProfilProvider that computes the specimen's 2D profile lines for
 * a transducer frame and their reflected copies per skip. The constructor resolves the shot and
 * emission-transducer positioning nodes from the impact node by salvo id. It registers the two
 * specimen nodes and the validity node as dependencies. On recomputation the computing specimen is
 * preferred over the original one. If it exists but the validity node reports false, a provider
 * returning zero-filled arrays and identity transforms is returned instead. reflectProfil maps
 * every profile point through one skip's AffineTransform.
 */
package fr.pelnenia.impact.access.specimen;

import fr.pelnenia.impact.access.model.api.ModelRepereUT;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.imagerie.vue.common.ImpactProfilCaoUtil;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public class ProfilProviderNode extends AComputeNode<IProfilProvider>
{

	private final INode<PieceParametrique> computingSpecimenNode;
	private final PieceParametriqueNode originalSpecimenNode;
	private final RafaleNode rafaleNode;
	private final TransducerPositionningNode transducerPositionningNode;
	private final IValidityNode validityNode;
	private final ImpactDataModelServices.ProfilComputer profilComputer;

	public ProfilProviderNode( INode<PieceParametrique> computingSpecimenNode, PieceParametriqueNode originalSpecimenNode, ImpactNode impactNode, int salvoId, IValidityNode validityNode )
	{
		super( IProfilProvider.class );

		this.computingSpecimenNode = computingSpecimenNode;
		this.originalSpecimenNode = originalSpecimenNode;
		// The shot node is picked by salvoId, and the positioning node is then keyed on that
		// shot's emission transducer node, so rafaleNode must be assigned first.
		this.rafaleNode = (RafaleNode)impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt( Rafale.class, salvoId );
		this.transducerPositionningNode = impactNode.getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode( rafaleNode.getTransducerEmissionNode() );

		this.validityNode = validityNode;

		// One ProfilComputer instance is shared by every provider this node produces.
		this.profilComputer = new ImpactDataModelServices.ProfilComputer();

		addDependency( computingSpecimenNode );
		addDependency( originalSpecimenNode );
		addDependency( validityNode );
	}

	@Override
	protected IProfilProvider computePropertyValue()
	{
		Rafale rafale = rafaleNode.getValue();
		TransducerPositionning transducerPositionning = transducerPositionningNode.getValue();

		PieceParametrique computingSpecimen = computingSpecimenNode.getValue();
		PieceParametrique originalSpecimen = originalSpecimenNode.getValue();
		// A non-null computing specimen wins; otherwise the original specimen is used.
		PieceParametrique specimen = computingSpecimen != null ? computingSpecimen : originalSpecimen;

		// The placeholder applies only to an invalid computing specimen; when only the original
		// specimen is present the validity node is not consulted.
		if (computingSpecimen != null && !validityNode.getValue())
		{
			return new IProfilProvider()
			{

				@Override
				public double[][] getProfilPiece(double[] repere)
				{
					// Three rows of four zeros give callers a fixed-size empty profile rather than
					// null.
					return new double[3][4];
				}

				@Override
				public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips)
				{
					// The same zero rows repeated per skip, e.g. 2 skips give 6 rows.
					return new double[countOfSkips * 3][4];
				}

				@Override
				public AffineTransform getReflectionTransform(int skipIndex)
				{
					// A new AffineTransform is the identity, so reflecting with it leaves points
					// unchanged.
					return new AffineTransform();
				}

			};
		}

		return new IProfilProvider()
		{

			@Override
			public double[][] getProfilPiece(double[] repere)
			{
				// When ImpactTools.isCao2D5 holds, only the origin of the passed frame is kept.
				// The control frame is rebuilt from the emission transducer with the positioning's
				// orientation and shifted along local X by the transducer offset. Its X and Z axes
				// are then swapped before the profile is computed.
				if (ImpactTools.isCao2D5(specimen))
				{
					Repere3D repereControl = ServicesCivaModel.getRepereControl(new ModelRepereUT(ImpactDataModelServices.computeLandingSpecimen(specimen),
							rafale.getTransducerEmission(), transducerPositionning,
							Repere3D.fromArray(repere).getOrigine(),
							transducerPositionning.getOrientation()), 0, 0, 0);

					Transformation3D transform = Transformation3D.identity();
					transform = transform.mult( Transformation3D.repere( repereControl ) );
					transform = transform.mult( Transformation3D.translation( new Vecteur3D(ImpactProfilCaoUtil.computeTransducerOffset(rafale.getTransducerEmission()),
							0, 0) ) );
					Repere3D repere3D = Repere3D.ABSOLU.transformer( transform );
					repere3D = repere3D.permute(new Permutation3D(AxeOrientation3D.X, AxeOrientation3D.Z));

					return profilComputer.computeProfilPiece(repere3D,
							specimen.getGeometrie(), specimen.getWeld(), specimen.getDxf(),
							transducerPositionning.getInspectionFace());
				}

				// Otherwise the passed frame is used as is.
				return profilComputer.computeProfilPiece(Repere3D.fromArray(repere),
						specimen.getGeometrie(), specimen.getWeld(), specimen.getDxf(),
						transducerPositionning.getInspectionFace());
			}

			@Override
			public double[][] getReflectedProfilPiece(double[] repere, int countOfSkips)
			{
				// The profile is computed once and reused for every skip.
				final double[][] profil = getProfilPiece(repere);
				// Skip i fills rows i*n to i*n+n-1, where n is the profile row count; e.g. n=3
				// with 2 skips gives 6 rows, skip 1 in rows 3 to 5. A skip whose transform is null
				// leaves its rows null.
				double[][] reflectedProfil = new double[countOfSkips * profil.length][];
				for (int i = 0; i < countOfSkips; i++)
				{
					AffineTransform transform = getReflectionTransform(i);
					if (transform != null)
					{
						System.arraycopy(ProfilProviderNode.reflectProfil( profil, i, transform ), 0, reflectedProfil, i * profil.length, profil.length);
					}
				}
				return reflectedProfil;
			}

			@Override
			public AffineTransform getReflectionTransform(int skipIndex)
			{
				// The reflection for a skip depends only on the specimen geometry and the skip
				// index.
				return ImpactProfilCaoUtil.getReflectionTransform(specimen.getGeometrie(), skipIndex);
			}

		};
	}

	/**
	 * Applies the given transform to every point of a profile.
	 *
	 * @param profil profile lines, each as successive (x, y) coordinates
	 * @param index skip index
	 * @param transform reflection transform to apply
	 * @return the transformed profile
	 */
	public static double[][] reflectProfil(double[][] profil, int index, AffineTransform transform)
	{
		double[][] reflectedProfil = new double[profil.length][];
		for ( int i = 0 ; i < profil.length ; i++ )
		{
			reflectedProfil[i] = new double[profil[i].length];
			// Rows are read as (x, y) pairs, so each row must hold an even number of values; an
			// odd count makes j+1 run past the row end. Example: with a transform that negates y,
			// the pair (3, 4) becomes (3, -4).
			for ( int j = 0 ; j < profil[i].length ; j=j+2)
		    {
				Point2D.Double ptSrc = new Point2D.Double(profil[i][j], profil[i][j+1]);
				Point2D.Double ptDst = new Point2D.Double();
				transform.transform(ptSrc, ptDst);
				reflectedProfil[i][j]   = ptDst.x;
				reflectedProfil[i][j+1] = ptDst.y;
		    }
		}
		return reflectedProfil;
	}

}
