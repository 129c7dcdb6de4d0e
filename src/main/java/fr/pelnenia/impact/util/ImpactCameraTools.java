/*
 * Builds ready-made Camera3D views of a specimen, a transducer or a scan zone by choosing a
 * look-at point, a sight vector, an up vector and a framing size from the dimensions of the model
 * objects. Specimen cameras branch on the Geometrie subtype through instanceof chains, and an
 * unhandled subtype throws UnsupportedOperationException. The inspection and motion cameras hand
 * plates, cylinders and CAO shapes over to createSpecimenGlobalCamera. Scan-focused cameras work
 * on six-entry boxes {minX, maxX, minY, maxY, minZ, maxZ}: the scan box is computed, widened by
 * the probe element positions and centred in the transducer positioning frame, then compared with
 * the specimen box. Every method is static and no mutable state is shared.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class ImpactCameraTools {

	public static final double SPECIMEN_DIMENSION_MAX = 1000000;
	
	/**
	 * Global camera for an inspection view. The Nozzle branch is the only one that reaches the
	 * shared Camera3D construction at the end. The tee-weld branch builds and returns its own
	 * camera, and the other handled shapes delegate, so for them tP is ignored.
	 */
	public static Camera3D createInspectionGlobalCamera(Geometrie geometrie, Weld w, TransducerPositionning tP, double azimuth, double elevation, double dollyPct) {

		Vecteur3D up;
		Vecteur3D sight;
		Point3D initViewPoint;
		Camera3D initViewCamera;
		Point3D lookPosition;
		double normeDiagonale;

		// These three shapes get exactly the specimen camera, with azimuth, elevation and dolly
		// passed through unchanged.
		if( (geometrie instanceof Parallelepipede) || (geometrie instanceof CylindreExterne) ||(geometrie instanceof Cao2D5)) {

			return createSpecimenGlobalCamera(geometrie, w, azimuth, elevation, dollyPct);

		} else {

			if(geometrie instanceof Nozzle) {
				
				Nozzle nozzle = (Nozzle)geometrie;

				// Longueur du premier cylindre
				double l = nozzle.getFirstCylinder().getLongueur();
				// Diametre du premier cylindre
				double d = 2 * nozzle.getFirstCylinder().getRayonExterne();
				// Longueur du deuxieme cylindre
				double e = nozzle.getSecondCylinder().getLongueur();
				// Rayon du raccord
				double r = nozzle.getFillet().getOuterRadius();

				// The height stacks the first cylinder diameter, the second cylinder length and
				// the fillet radius. With d=200, e=150 and r=20 it gives 370, so the look point
				// sits at y=185.
				double hauteur = d + e + r;

				lookPosition = new Point3D(0.0,hauteur/2,0.0);
				sight = Vecteur3D.VX;
				up = Vecteur3D.VY.inv();
				// Continuing the example with l=500, the framing size is
				// sqrt(250000+40000+136900), about 653.4.
				normeDiagonale = Math.sqrt(l*l + d*d + hauteur*hauteur);
				
			} else if(geometrie instanceof PieceTeeWeld) {				
				
				// Without a positionning there is no inspection face to orient the up vector, so
				// the plain specimen view is used instead.
				if(tP == null) {

					return createSpecimenGlobalCamera(geometrie, w, azimuth, elevation, dollyPct);

				} else {

					PieceTeeWeld pieceTeeWeld = (PieceTeeWeld)geometrie;

					// Dimension l3
					double l1 = pieceTeeWeld.getL3();
					// Dimension l1
					double l2 = pieceTeeWeld.getL1();
					// Dimension l4
					double e1 = pieceTeeWeld.getL4();

					// The face fixes only the up vector. P_1 faces use the Z axis and P_2 faces
					// use the X axis, with the A side taking the inverted axis. Any other face
					// value throws.
					switch (tP.getInspectionFace()) {

					case P_1_A:
						up = Vecteur3D.VZ.inv();
						break;

					case P_1_B:
						up = Vecteur3D.VZ;
						break;

					case P_2_A:
						up = Vecteur3D.VX.inv();
						break;

					case P_2_B:
						up = Vecteur3D.VX;
						break;

					default:
						throw new UnsupportedOperationException("Unknown mode");
					}

					// The look point is halfway along L3 on the Y axis, with X and Z at 0. The
					// motion camera uses the same point but also shifts Z by -L4/2.
					initViewPoint = new Point3D(0, l1/2, 0);
					sight = Vecteur3D.VY;
					normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + e1*e1);   // Norme de la diagonale de la piece
					// The camera is returned directly because the method-level variables
					// lookPosition and the others are never assigned on this path.
					initViewCamera = new Camera3D(initViewPoint, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

					return initViewCamera;
				}


			} else {

				throw new UnsupportedOperationException();
			}

		}

		// Only the Nozzle branch gets here; every other path has already returned or thrown.
		initViewCamera = new Camera3D(lookPosition, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

		return initViewCamera;
	}

	/**
	 * Works like createInspectionGlobalCamera, but the face is passed directly as an enum and the
	 * nozzle is framed from its first cylinder only. A tee weld always gets its own face-oriented
	 * camera, so a null face there fails in the switch with a NullPointerException rather than
	 * falling back.
	 */
	public static Camera3D createMotionGlobalCamera(Geometrie geometrie, Weld w, EnumInspectionFace faceInspection, double azimuth, double elevation, double dollyPct) {

		Vecteur3D up;
		Vecteur3D sight;
		Point3D initViewPoint;
		Camera3D initViewCamera;
		Point3D lookPosition;
		double normeDiagonale;

		if( (geometrie instanceof Parallelepipede) || (geometrie instanceof CylindreExterne) || (geometrie instanceof Cao2D5)) {

			return createSpecimenGlobalCamera(geometrie, w, azimuth, elevation, dollyPct);

		} else {

			if(geometrie instanceof Nozzle) {

				Nozzle nozzle = (Nozzle)geometrie;

				// Longueur du premier cylindre
				double l = nozzle.getFirstCylinder().getLongueur();
				// Rayon du premier cylindre
				double d = nozzle.getFirstCylinder().getRayonExterne();
				// Both e and hauteur equal the outer radius, not the diameter. A radius of 100
				// puts the look point at y=50 and gives a framing size of sqrt(l²+100²+100²).
				double e = d;

				double hauteur = e;

				lookPosition = new Point3D(0.0,hauteur/2,0.0);
				sight = Vecteur3D.VX;
				up = Vecteur3D.VY.inv();
				normeDiagonale = Math.sqrt(l*l + d*d + hauteur*hauteur);
				
			} else {

				if(geometrie instanceof PieceTeeWeld) {

					PieceTeeWeld pieceTeeWeld = (PieceTeeWeld)geometrie;

					// Dimension l3
					double l1 = pieceTeeWeld.getL3();
					// Dimension l1
					double l2 = pieceTeeWeld.getL1();
					// Dimension l4
					double e1 = pieceTeeWeld.getL4();

					switch (faceInspection) {

					case P_1_A:
						up = Vecteur3D.VZ.inv();
						break;

					case P_1_B:
						up = Vecteur3D.VZ;
						break;

					case P_2_A:
						up = Vecteur3D.VX.inv();
						break;

					case P_2_B:
						up = Vecteur3D.VX;
						break;

					default:
						throw new UnsupportedOperationException("Unknown mode");
					}

					// The -L4/2 offset in Z is the only placement difference from the inspection
					// camera's tee-weld view.
					initViewPoint = new Point3D(0, l1/2, -(e1/2));
					sight = Vecteur3D.VY;
					normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + e1*e1);   // Norme de la diagonale de la piece
					initViewCamera = new Camera3D(initViewPoint, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

					return initViewCamera;

				} else {
					throw new UnsupportedOperationException();
				}
			}

		}

		initViewCamera = new Camera3D(lookPosition, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

		return initViewCamera;
	}

	/**
	 * Whole-specimen camera. Each branch centres the look point on the piece and sets the framing
	 * size to the diagonal of its bounding dimensions. All branches except the throwing ones share
	 * the single construction at the end, with ratio 1, the given azimuth and elevation, and the
	 * final flag false.
	 */
	public static Camera3D createSpecimenGlobalCamera(Geometrie geometrie, Weld w, double azimuth, double elevation, double dollyPct) {
		Vecteur3D up;
		Vecteur3D sight;
		Point3D lookPosition;
		double normeDiagonale;
		Camera3D initViewCamera;

		if(geometrie instanceof Parallelepipede) {

			Parallelepipede pièceParallélépipédique = (Parallelepipede)geometrie;

			// Largeur de la plaque
			double a = pièceParallélépipédique.getLargeur();
			// Longueur de la plaque
			double l = pièceParallélépipédique.getLongueur();
			// Epaisseur de la plaque
			double e = pièceParallélépipédique.getEpaisseur();

			// With a weld the plate is centred on x=0; without one it runs from 0 to l. This
			// matches computeParalleleSpecimenBounds, which spans -l/2..l/2 when a weld exists.
			if(w != null) {
				lookPosition = new Point3D(0.0, a/2, e/2);
			}else {
				lookPosition = new Point3D(l/2, a/2, e/2);
			}
			sight = Vecteur3D.VY;
			up = Vecteur3D.VZ.inv();
			// For a 300×200×20 plate the diagonal is sqrt(90000+40000+400), about 361.1.
			normeDiagonale = Math.sqrt(a*a + l*l + e*e);                     // Norme de la diagonale de la piece

		} else {

			if(geometrie instanceof CylindreExterne) {

				CylindreExterne cylindreExterne = (CylindreExterne) geometrie;

				// Longueur du cylindre
				double l = cylindreExterne.getLongueur();
				// Rayon du cylindre
				double r = cylindreExterne.getRayonExterne();
				// Epaisseur du cylindre
				double e = cylindreExterne.getEpaisseur();

				// Angle du secteur angulaire du cylindre
				double angle = Math.toRadians(cylindreExterne.getSecteurAngulaire());
				// Longueur de la corde du secteur angulaire
				double l2;
				// Longueur du sagitta du secteur angulaire
				double h2;


				// Sectors under 90° use 2r·sin(angle) and subtract the inner wall. For example
				// r=100, e=10 and 60° give l2≈173.2 and h2=100−90·cos30°≈22.06. Wider sectors take
				// the full diameter, so 180° gives l2=200 and h2=100.
				if(angle < Math.PI / 2) {

					l2 = 2 * r * Math.sin(angle);
					h2 = r - (r-e) * Math.cos(angle / 2);

				} else {
					l2 = 2 * r;
					h2 = r - r * Math.cos(angle / 2);
				}

				// When a weld exists and the orientation is not ALONG, the look point moves to
				// y=0; otherwise it stays at mid-length. Z = h2/2 − r is the middle of the [-r,
				// -r+h2] range that computeCylindricSpecimenBounds reports.
				if( (w != null) && (cylindreExterne.getOrientation() != EnumOrientation.ALONG)) {   // La piece a une soudure // Soudure circulaire
					lookPosition = new Point3D(0.0,0.0,h2/2-r);
				}else{
					lookPosition = new Point3D(0.0,l/2,h2/2-r);
				}
				sight = Vecteur3D.VY;
				up = Vecteur3D.VZ.inv();
				normeDiagonale = Math.sqrt(l*l + l2*l2 + h2*h2);                     // Norme de la diagonale de la piece

			} else {

				if(geometrie instanceof Nozzle) {

					Nozzle nozzle = (Nozzle) geometrie;

					// Longueur du premier cylindre
					double l1 = nozzle.getFirstCylinder().getLongueur();
					// Diametre du premier cylindre
					double d = 2 * nozzle.getFirstCylinder().getRayonExterne();
					// Longueur du deuxieme cylindre
					double l2 = nozzle.getSecondCylinder().getLongueur();
					// Rayon du fillet
					double r = nozzle.getFillet().getOuterRadius();

					// Same height formula as the nozzle branch of the inspection camera, so both
					// views frame the nozzle identically.
					double hauteur = d + l2 + r;

					lookPosition = new Point3D(0.0,hauteur/2,0.0);
					sight = Vecteur3D.VX;
					up = Vecteur3D.VY.inv();
					normeDiagonale = Math.sqrt(l1*l1 + d*d + hauteur*hauteur);

				} else {
					if(geometrie instanceof PieceTeeWeld) {

						PieceTeeWeld pieceTeeWeld = (PieceTeeWeld)geometrie;

						//Dimension l3
						double l1 = pieceTeeWeld.getL3();
						//Dimension l1
						double l2 = pieceTeeWeld.getL1();
						//Dimension l4
						double e1 = pieceTeeWeld.getL4();
						// Decalage en X du centre de vue
						double offset = l2 - pieceTeeWeld.getL2() - pieceTeeWeld.getE2();

						lookPosition = new Point3D(offset/2, l1/2, -(e1/2));
						// The tee weld is viewed along −Y, while plates, cylinders and CAO shapes
						// are viewed along +Y.
						sight = Vecteur3D.VY.inv();
						up = Vecteur3D.VZ.inv();
						normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + e1*e1);

					} else {

						if(geometrie instanceof Cao2D5) { 

							double l1;  // Longueur
							double l2;  // Largeur
							double h; // Hauteur

							double x;
							double y;
							double z;

							// For a planar CAO profile, the extrusion runs along Y and the
							// profile's X and Y extents become the scene's X and Z. The Y centre
							// is negated to give Z. For example, X in [-10,30], Y in [0,40] and an
							// extrusion of 100 give the look point (10, 50, -20).
							if(geometrie instanceof Cao2D5Plane) {

								Cao2D5Plane pieceCAO25Plane = (Cao2D5Plane)geometrie;

								// Longueur
								l1 = pieceCAO25Plane.getDimExtrusion();

								// Largeur
								l2 = ImpactTools.computeDistance(pieceCAO25Plane.getMinX(), pieceCAO25Plane.getMaxX());

								// Hauteur
								h = ImpactTools.computeDistance(pieceCAO25Plane.getMinY(), pieceCAO25Plane.getMaxY());

								// Centre du profil
								x = (pieceCAO25Plane.getMaxX() + pieceCAO25Plane.getMinX())/2;
								y = l1/2;
								z = -((pieceCAO25Plane.getMaxY() + pieceCAO25Plane.getMinY())/2);

							} else {
								
								if(geometrie instanceof Cao2D5Cyl) {

									Cao2D5Cyl pieceCAO25Cylindre = (Cao2D5Cyl)geometrie;

									// Longueur
									l1 = ImpactTools.computeDistance(pieceCAO25Cylindre.getMinX(), pieceCAO25Cylindre.getMaxX());

									// Epaisseur
									double e = ImpactTools.computeDistance(pieceCAO25Cylindre.getMinY(), pieceCAO25Cylindre.getMaxY());

									// Largeur et hauteur
									l2 = h = 2*(pieceCAO25Cylindre.getRayonRevol()+e);

									x = 0;
									y = l1/2;
									z = 0;

								} else {

									// Only the plane and cylinder CAO variants are handled.
									throw new UnsupportedOperationException();
								}
							}

							lookPosition = new Point3D(x,y,z);
							sight = Vecteur3D.VY;
							up = Vecteur3D.VZ.inv();
							normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + h*h);

						} else {
							
							throw new UnsupportedOperationException();
						}
					}
				}
			}
		}
		// Shared construction for every non-throwing branch of this method.
		initViewCamera = new Camera3D(lookPosition, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

		return initViewCamera;

	}

	/**
	 * Cross-section camera sized to the weld or the wall rather than the whole piece. Azimuth and
	 * elevation are fixed at 0 and the final flag is true; ratio stays 1 except in the plate and
	 * cylinder branches.
	 */
	public static Camera3D createSpecimenProfileCamera(Geometrie geometrie, Weld w, double dollyPct) {
		Vecteur3D up;
		Vecteur3D sight;
		Point3D lookPosition;
		double normeDiagonale;
		Camera3D initViewCamera;
		double ratio = 1;

		if(geometrie instanceof Parallelepipede) {

			Parallelepipede pièceParallélépipédique = (Parallelepipede)geometrie;

			// Largeur de la plaque
			double a = pièceParallélépipédique.getLargeur();
			// Longueur de la plaque
			double l = pièceParallélépipédique.getLongueur();
			// Epaisseur de la plaque
			double e = pièceParallélépipédique.getEpaisseur();

			if(w == null){

				sight = Vecteur3D.VY;
				lookPosition = new Point3D(l/2, a/2, e/2);

			} else {

				sight = Vecteur3D.VY;
				lookPosition = new Point3D(0.0, a/2, e/2);
			}

			up = Vecteur3D.VZ.inv();

			// The framing is the larger of weld width and thickness, and the ratio is their
			// quotient with a floor of 1. A 30-wide weld on e=20 gives 30 and 1.5; a 10-wide weld
			// gives 20 and a ratio of 1.
			normeDiagonale =  Math.max(ImpactTools.getWeldWidth(w), e);
			ratio = ImpactTools.getWeldWidth(w) / e;
			if(ratio < 1) {
				ratio = 1;
			}

		} else {

			if(geometrie instanceof CylindreExterne) {

				CylindreExterne cylindreExterne = (CylindreExterne) geometrie;

				// Longueur du cylindre
				double l = cylindreExterne.getLongueur();
				// Rayon du cylindre
				double r = cylindreExterne.getRayonExterne();
				// Epaisseur du cylindre
				double e = cylindreExterne.getEpaisseur();

				if( (w != null) && (cylindreExterne.getOrientation() != EnumOrientation.ALONG)) {   // La pièce a une soudure // Soudure circulaire

					lookPosition = new Point3D(0.0,0.0,e/2-r);

				} else{

					// Without a circumferential weld, the view sits at mid-length at the Z depth
					// that ImpactTools.getMiddleWeldHaz returns for this weld and piece.
					lookPosition = new Point3D(0.0,l/2,ImpactTools.getMiddleWeldHaz(w, geometrie));
				}

				// The sight depends only on orientation, while the look point above also depends
				// on whether a weld exists. A weldless ACROSS cylinder therefore looks along X
				// from mid-length.
				if(cylindreExterne.getOrientation() == EnumOrientation.ALONG) {
					sight = Vecteur3D.VY.inv();
				}else {
					sight = Vecteur3D.VX;
				}

				up = Vecteur3D.VZ.inv();
				normeDiagonale =  Math.max(ImpactTools.getWeldWidth(w), e);
				ratio = ImpactTools.getWeldWidth(w) / e;
				if(ratio < 1) {
					ratio = 1;
				}

			} else {

				if(geometrie instanceof Nozzle) {

					Nozzle nozzle = (Nozzle) geometrie;

					// Epaisseur du premier cylindre
					double e1 = nozzle.getFirstCylinder().getEpaisseur();
					// Epaisseur du deuxieme cylindre
					double e2 = nozzle.getSecondCylinder().getEpaisseur();
					// Longueur du deuxieme cylindre
					double l2 = nozzle.getSecondCylinder().getLongueur();
					// Rayon du deuxieme cylindre
					double r2 = nozzle.getSecondCylinder().getRayonExterne();
					// Rayon du raccord
					double r = nozzle.getFillet().getOuterRadius();
					// Angle de la nozzle
					double a = Math.toRadians(nozzle.getNozzleAngle());
					// Longueur de la zone de soudure
					double l3 = 0.0;
					
					// l3 stays 0 unless the weld is a NozzleWeld, so any other weld frames on the
					// first cylinder thickness alone.
					if(w instanceof NozzleWeld) {
						NozzleWeld nozzleWeld = (NozzleWeld)w;
						l3 = ImpactTools.computeNozzleWeldLength(nozzleWeld, nozzle);
					}

					// The control type chooses whether the section is taken through the main or
					// the second cylinder. Both cases use the framing size e1 + l3.
					switch (nozzle.getControlType()) {

					case MAIN:
						// With a 90° nozzle, cos(a) is 0. So l2=150, e1=20, r2=50 and r=10 give
						// the look point (0, 160, -60).
						lookPosition = new Point3D(0.0,l2+e1/2+Math.cos(a)*r2,-(r2+r));
						sight = Vecteur3D.VX.inv();
						// Up is −Y rotated about X by 90° minus the nozzle angle. A 90° nozzle
						// keeps −Y, and a 60° nozzle tilts it by 30°.
						up = Vecteur3D.VY.inv().transform(Transformation3D.rotation(Vecteur3D.VX, Math.PI/2-a));

						normeDiagonale = e1+l3;
						break;

					case SECOND:
						lookPosition = new Point3D(0.0,(l2 - r)+Math.cos(a)*r2,-r2+e2/2);
						sight = Vecteur3D.VX;
						up = Vecteur3D.VZ.inv();
						normeDiagonale = e1+l3;
						break;

					default:
						throw new UnsupportedOperationException();
					}

				} else if(geometrie instanceof PieceTeeWeld) {

					PieceTeeWeld pieceTeeWeld = (PieceTeeWeld)geometrie;
					
					// A null weld passes the cast and leaves every height at 0. A non-null weld of
					// another type throws ClassCastException.
					TeeWeld teeWeld = (TeeWeld)w;

					double h1 = 0.0; 			// Hauteur du Chamfer 1
					double h2 = 0.0;            // Hauteur du Chamfer 2
					double backStripHeight1 = 0;
					double backStripHeight2 = 0;
					double hcMax = 0.0;         // Hauteur max des back strips
					double tmax = 0.0;          // Hauteur max des chamfers
					double e1 = 0.0;            // Dimension e1 de la pièce

					if(teeWeld != null) {

						//Récupération de la hauteur qui correspond au premier chamfer
						if(teeWeld.getTeeWeldChamfer1() != null) {
							h1 = teeWeld.getTeeWeldChamfer1().getHc();
						}

						//Récupération de la hauteur qui correspond au second chamfer
						if(teeWeld.getTeeWeldChamfer2() != null) {
							h2 = teeWeld.getTeeWeldChamfer2().getHc();
						}

						//Récupération de la hauteur qui correspond au premier back strip
						if(teeWeld.getBackStrip1()!=null) {
							backStripHeight1=teeWeld.getBackStrip1().getH();
						}
						
						//Récupération de la hauteur qui correspond au second back strip
						if(teeWeld.getBackStrip2()!=null) {
							backStripHeight2=teeWeld.getBackStrip2().getH();
						}
						//Récupération de la hauteur maximale des back strips
						hcMax = Math.max(backStripHeight1, backStripHeight2);
						//Récupération de la hauteur maximale des chamfers
						tmax = Math.max(h1, h2);
					}
					
					e1 = pieceTeeWeld.getE1();

					// Framing is twice the E1 thickness plus the tallest chamfer or back strip.
					// E1=20, chamfers 5 and 8 and strips of 3 give (20+8)·2 = 56.
					normeDiagonale = e1 + Math.max(tmax, hcMax);
					normeDiagonale = normeDiagonale*2;
					lookPosition =  new Point3D(0.0,(pieceTeeWeld.getL3())/2,0.0);
					sight =  Vecteur3D.VY.inv();
					up =  Vecteur3D.VZ.inv();
					

				} else if(geometrie instanceof Cao2D5) { 

					double l1;  // Longueur

					double l2;  // Largeur

					double h; // Hauteur

					if(geometrie instanceof Cao2D5Plane) {

						Cao2D5Plane pieceCAO25Plane = (Cao2D5Plane)geometrie;

						// Longueur
						l1 = pieceCAO25Plane.getDimExtrusion();

						// Largeur
						l2 = ImpactTools.computeDistance(pieceCAO25Plane.getMinX(), pieceCAO25Plane.getMaxX());

						// Hauteur
						h = ImpactTools.computeDistance(pieceCAO25Plane.getMinY(), pieceCAO25Plane.getMaxY());

						lookPosition = new Point3D((pieceCAO25Plane.getMaxX() + pieceCAO25Plane.getMinX())/2, l1/2,
								-((pieceCAO25Plane.getMaxY() + pieceCAO25Plane.getMinY())/2));
						sight = Vecteur3D.VY;
						up = Vecteur3D.VZ.inv();
 
						// The extrusion length l1 plays no part in the framing; only the profile
						// width and height count.
						normeDiagonale = MathUtil.max(l2, h);

					} else {
						if(geometrie instanceof Cao2D5Cyl) {

							Cao2D5Cyl pieceCAO25Cylindre = (Cao2D5Cyl)geometrie;

							// Longueur
							l1 = ImpactTools.computeDistance(pieceCAO25Cylindre.getMinX(), pieceCAO25Cylindre.getMaxX());

							// Epaisseur
							double e = ImpactTools.computeDistance(pieceCAO25Cylindre.getMinY(), pieceCAO25Cylindre.getMaxY());

							// Largeur et hauteur
							l2 = h = 2*(pieceCAO25Cylindre.getRayonRevol()+e);

							lookPosition = new Point3D(0,l1/2,0);
							sight = Vecteur3D.VX;
							up = Vecteur3D.VZ.inv();

							normeDiagonale = MathUtil.max(l2, h);

						} else {

							throw new UnsupportedOperationException();
						}
					}
				}
				else {
					throw new UnsupportedOperationException();
				}
			}
		}

		// Ratio comes from the plate or cylinder branch. Nozzle, tee-weld and CAO sections keep 1.
		initViewCamera = new Camera3D(lookPosition, sight, up, normeDiagonale, ratio, 0,0, dollyPct, true);

		return initViewCamera;

	}

	/**
	 * Camera on the whole transducer. Probe length and width come from its dicing, and the probe
	 * height is taken as 0.2 times the smaller of the two. The wedge geometry, or its absence,
	 * sets the look height. TOFD probes frame four times the length, pitch-catch probes frame half
	 * the length plus the pcs spacing, and the rest use a 3D diagonal.
	 */
	public static Camera3D createTransducerGlobalCamera(Transducer transducer, TransducerPositionning tP,
			double azimuth, double elevation, double dollyPct) {

		Vecteur3D up;
		Vecteur3D sight;
		Camera3D initViewCamera;
		Point3D initViewPoint;
		double l1;                     // Longueur de la sonde
		double l2;                     // Largeur de la sonde
		double h;                      // Hauteur de la sonde
		double pcs;

		//Longueur et largeur de la sonde (= longueur et largeur du découpage)
		l1 = ImpactTools.computeDecoupageLength(transducer.getSonde().getDecoupage());
		l2 = ImpactTools.computeDecoupageWidth(transducer.getSonde().getDecoupage());
		// Hauteur = 0,2*Min(longueur, largeur)
		h = 0.2*Math.min(l1, l2);
		// pcs
		if(tP != null) {
			pcs = tP.getPcs();
		} else {
			pcs = 0.0;
		}

		double normeDiagonale;

		if(transducer.getSabot() != null) {
			Sabot sabot = transducer.getSabot();

			if(sabot.getGeometrieSabot() instanceof SabotIncline) {
				
				SabotIncline sabotInclin = (SabotIncline)sabot.getGeometrieSabot();
				
				double a = sabotInclin.getLongueur();    // Longueur du sabot incliné
				double b = sabotInclin.getLargeur();     // Largeur du sabot incliné
				double angle = Math.toRadians(sabotInclin.getAngle());               // Angle du sabot incliné
				
				// The probe-plus-wedge height is projected on the incline. Ha=10, h=2, 30° and
				// l1=64 give 12·0.866 + 32·0.5 ≈ 26.4, so the look point is at z ≈ −13.2.
				double hAng = (sabotInclin.getHa() + h)* Math.cos(angle) + (l1/2) * Math.sin(angle); // Hauteur + hauteur sonde
				
				initViewPoint = new Point3D(0.0, 0.0, -hAng/2);
				sight = Vecteur3D.VY.inv();
				up = Vecteur3D.VZ.inv();

				if(ImpactTools.isTOFD(transducer)) {     // TOFD

					normeDiagonale = 4 * a;

				} else {
					
					if(ImpactTools.isPitchCatch(transducer)) {
						
						initViewPoint = new Point3D(0.0, 0.0, -hAng/2);
						// With a=40 and pcs=60, the framing is 50.
						normeDiagonale = (a+pcs)/2;
						// Only the inclined-wedge pitch-catch case overrides the caller's azimuth
						// and elevation with 40 and 15.
						azimuth = 40;
						elevation = 15;

					} else {

						normeDiagonale = Math.sqrt(a*a + b*b + hAng*hAng);
					}
				}
			} else {
				if(sabot.getGeometrieSabot() instanceof SabotPlat) {

					SabotPlat sabotPlat = (SabotPlat)sabot.getGeometrieSabot();

					double a = sabotPlat.getLongueur();                // Longueur du sabot plat
					double b = sabotPlat.getLargeur();                 // Largeur du sabot plat
					double hSabot = sabotPlat.getHauteur() + h;        // Hauteur du sabot plat + hauteur de la sonde

					initViewPoint = new Point3D(0.0, 0.0, -hSabot/2);
					sight = Vecteur3D.VY.inv();
					up = Vecteur3D.VZ.inv();

					if(ImpactTools.isTOFD(transducer)) {     // TOFD

						normeDiagonale = 4 * a;

					} else {
						
						if(ImpactTools.isPitchCatch(transducer)) {

							normeDiagonale = (a+pcs)/2;

						} else {

							normeDiagonale = Math.sqrt(a*a + b*b + hSabot*hSabot);
						}
					}
				}
				else {
					// Wedges other than inclined or flat are rejected.
					throw new UnsupportedOperationException();
				}
			}
		} else {

			initViewPoint = new Point3D(0, 0, -h/2);
			sight = Vecteur3D.VY.inv();
			up = Vecteur3D.VZ.inv();

			if(ImpactTools.isTOFD(transducer)) {     // TOFD

				normeDiagonale = 4*l1;

			} else {
				
				if(ImpactTools.isPitchCatch(transducer)) {
					
					initViewPoint = new Point3D(0.0, 0.0, -h/2);
					normeDiagonale = (l1+pcs)/2;
					

				} else {

					normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + h*h);
				}
				
			}
		}
		
		// Placed after every branch, so it reverses whichever sight was chosen, in all three wedge
		// cases.
		if(ImpactTools.isPitchCatch(transducer)) {
			
			sight = sight.inv();

		}

		initViewCamera = new Camera3D(initViewPoint, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

		return initViewCamera;
	}
	
	/**
	 * Camera focused on the active element. The look point sits at mid probe height along the
	 * wedge incline, and the up vector tilts with the wedge angle. Pitch-catch probes shift the
	 * point along X with pcs/2 or with the wedge terms, and cut the framing to a quarter.
	 */
	public static Camera3D createTransducerProbeFocusedCamera(Transducer transducer, TransducerPositionning tP,
			double azimuth, double elevation, double dollyPct) {

		Vecteur3D up;
		Vecteur3D sight;
		Camera3D initViewCamera;
		Point3D initViewPoint;
		double l1;                     // Longueur de la sonde
		double l2;                     // Largeur de la sonde
		double h;                      // Hauteur de la sonde
		double pcs;

		//Longueur et largeur de la sonde (= longueur et largeur du découpage)
		l1 = ImpactTools.computeDecoupageLength(transducer.getSonde().getDecoupage());
		l2 = ImpactTools.computeDecoupageWidth(transducer.getSonde().getDecoupage());
		// Hauteur = 0,2*Min(longueur, largeur)
		h = 0.2*Math.min(l1, l2);
		// pcs
		if(tP != null) {
			pcs = tP.getPcs();
		} else {
			pcs = 0.0;
		}

		double normeDiagonale;

		if(transducer.getSabot() != null) {
			
			Sabot sabot = transducer.getSabot();

			if(sabot.getGeometrieSabot() instanceof SabotIncline) {

				SabotIncline sabotInclin = (SabotIncline)sabot.getGeometrieSabot();

				double angle = Math.toRadians(sabotInclin.getAngle());
				
				double a = sabotInclin.getLongueur();  // Longueur du sabot incliné
				double b = sabotInclin.getLargeur();   // Largeur du sabot incliné

				double hAng = (sabotInclin.getHa() + h)* Math.cos(angle) + (l1/2) * Math.sin(angle);  // Hauteur + hauteur sonde


				if(ImpactTools.isTOFD(transducer)) {

					// In addition to the incline offset, the TOFD point is moved back along X by
					// the wedge's getA value and its length.
					initViewPoint = new Point3D(-Math.sin(angle)*(sabotInclin.getHa()+h/2) - sabotInclin.getA() - a, 0.0, -Math.cos(angle)*(sabotInclin.getHa()+h/2));

				} else {
					
					if(ImpactTools.isPitchCatch(transducer)) {

						initViewPoint = new Point3D((a-sabotInclin.getHa()+pcs)/2, 0.0, -Math.cos(angle)*(sabotInclin.getHa()+h/2));
						

					} else {

						// With 30°, Ha=10 and h=2, the distance along the incline is 11, giving x
						// = −5.5 and z ≈ −9.53.
						initViewPoint = new Point3D( -Math.sin(angle)*(sabotInclin.getHa()+h/2), 0.0, -Math.cos(angle)*(sabotInclin.getHa()+h/2));
					}
				} 

				sight = Vecteur3D.VY.inv();
				// Up is the inverted incline normal. At a 0° wedge it reduces to −Z, which is the
				// flat-wedge up vector.
				up = new Vecteur3D(Math.sin(angle), 0.0, Math.cos(angle)).inv();
				normeDiagonale = Math.sqrt(a*a + b*b + hAng*hAng);

				if(ImpactTools.isPitchCatch(transducer)) {

					// Pitch-catch uses the incline mirrored in X and not inverted, i.e. (−sin, 0,
					// cos).
					up = new Vecteur3D(Math.sin(-angle), 0.0, Math.cos(-angle));
					normeDiagonale = Math.sqrt(a*a + b*b + hAng*hAng)/4;
				}

			} else {

				if(sabot.getGeometrieSabot() instanceof SabotPlat) {

					SabotPlat sabotPlat = (SabotPlat)sabot.getGeometrieSabot();

					double a = sabotPlat.getLongueur();
					double b = sabotPlat.getLargeur();
					double hSabot = sabotPlat.getHauteur() + h;

					if(ImpactTools.isTOFD(transducer)) {     // TOFD

						initViewPoint = new Point3D(-a*1.5, 0.0, -(hSabot + h/2));

					}
					
					if(ImpactTools.isPitchCatch(transducer)) {
						
						initViewPoint = new Point3D(pcs/2, 0.0, -(hSabot + h/2));

					} else {

						// The look point lies half a probe height above the wedge top. A wedge
						// height of 15 and h=2 give hSabot=17 and z=−18.
						initViewPoint = new Point3D(0.0, 0.0, -(hSabot + h/2));

					}

					sight = Vecteur3D.VY.inv();
					up = Vecteur3D.VZ.inv();
					normeDiagonale = Math.sqrt(a*a + b*b + hSabot*hSabot);

					if(ImpactTools.isPitchCatch(transducer)) {

						normeDiagonale = Math.sqrt(a*a + b*b + hSabot*hSabot)/4;
					}

				}
				else {
					throw new UnsupportedOperationException();
				}
			} 
		} else {
			
			// Without a wedge, pitch-catch looks along +Y from pcs/2, and the other probes look
			// along −Y from the axis.
			if(ImpactTools.isPitchCatch(transducer)) {

				initViewPoint = new Point3D(pcs/2, 0.0, -h/2);
				sight = Vecteur3D.VY;
				
			} else {
				
				initViewPoint = new Point3D(0.0, 0.0, -h/2);
				sight = Vecteur3D.VY.inv();
			}
			up = Vecteur3D.VZ.inv();
			normeDiagonale = Math.sqrt(l1*l1 + l2*l2 + h*h);
		}

		initViewCamera = new Camera3D(initViewPoint, sight, up, normeDiagonale, 1.0, azimuth, elevation, dollyPct, false);

		return initViewCamera;
	}
	
	/**
	 * Section camera looking along the element normal to show the dicing footprint. Framing is the
	 * probe length and the ratio is length over width, for example 64/10 = 6.4. Azimuth and
	 * elevation are 0 and the final flag is true.
	 */
	public static Camera3D createTransducerProbeSectionCamera(Transducer transducer, double dollyPct) {
		
		Vecteur3D up;
		Vecteur3D sight;
		Camera3D initViewCamera;
		Point3D initViewPoint;
		double l1;                     // Longueur de la sonde
		double l2;                     // Largeur de la sonde
		double h;                      // Hauteur de la sonde
		double ratio;

		//Longueur et largeur de la sonde (= longueur et largeur du découpage)
		l1 = ImpactTools.computeDecoupageLength(transducer.getSonde().getDecoupage());
		l2 = ImpactTools.computeDecoupageWidth(transducer.getSonde().getDecoupage());
		// Hauteur = 0,2*Min(longueur, largeur)
		h = 0.2*Math.min(l1, l2);

		double normeDiagonale;

		if(transducer.getSabot() != null) {
			
			Sabot sabot = transducer.getSabot();

			if(sabot.getGeometrieSabot() instanceof SabotIncline) {
				
				SabotIncline sabotInclin = (SabotIncline)sabot.getGeometrieSabot();

				double angle = Math.toRadians(sabotInclin.getAngle());
				
				initViewPoint = new Point3D(-Math.sin(angle)*(sabotInclin.getHa()+h/2), 0.0, -Math.cos(angle)*(sabotInclin.getHa()+h/2));
				// The sight is the incline normal (sin, 0, cos); a flat wedge or a bare probe uses
				// +Z.
				sight = new Vecteur3D(Math.sin(angle), 0.0, Math.cos(angle));
				up = Vecteur3D.VY.inv();
				normeDiagonale = l1;
				ratio = normeDiagonale / l2 ;

			} else {
				
				if(sabot.getGeometrieSabot() instanceof SabotPlat) {
					
					SabotPlat sabotPlat = (SabotPlat)sabot.getGeometrieSabot();
					
					initViewPoint = new Point3D(0.0, 0.0, -(sabotPlat.getHauteur()+h/2));
					sight = Vecteur3D.VZ;
					up = Vecteur3D.VY.inv();
					normeDiagonale = l1;
					ratio = normeDiagonale / l2 ;

				} else {
					throw new UnsupportedOperationException();
				}
			}
		} else {
			
			initViewPoint = new Point3D(0.0, 0.0, -h/2);
			sight = Vecteur3D.VZ;
			up = Vecteur3D.VY.inv();
			normeDiagonale = l1;
			ratio = normeDiagonale / l2 ;
		}

		initViewCamera = new Camera3D(initViewPoint, sight, up, normeDiagonale, ratio, 0, 0, dollyPct, true);

		return initViewCamera;
	}

	/**
	 * Frames a TOFD scan zone. The zone's box is centred in the ALONG positioning frame, and the
	 * camera looks along that frame's ±Y axis. The diagonal comes from the specimen box, the ratio
	 * from the scan box's X over Z extent, and the dolly is scaled by scan width over specimen
	 * diagonal.
	 */
	public static Camera3D createTofdFocusedCamera(PieceParametrique pieceParametrique, Rafale rafale,
			TransducerPositionning tP, double distanceSource, double length, double spacing, double azimuth,
			double elevation, double dollyPct) {

		// distanceSource fills the ep argument, which sets the depth range of the box.
		double[] bbNmd = computeTofdScanBounds(spacing, distanceSource, length);
		double[] bbSpecimen = computeSpecimenBounds(pieceParametrique);

		Repere3D repere = ImpactReferenceTools.computeTransducerPositionningReference(
				pieceParametrique, rafale.getTransducerEmission(), tP, EnumOrientation.ALONG);

		// Orientation and offset
		Transformation3D m = Transformation3D.identity();
		// The positioning frame is applied first and then the translation, so the scan-box centre
		// is expressed in transducer coordinates.
		m = m.mult(Transformation3D.repere(repere));
		m = m.mult(Transformation3D.translation(new Vecteur3D(Point3D.ORIGINE, getCenter(bbNmd))));

		// Scan plan representation
		Repere3D scanRep = Repere3D.ABSOLU.transformer(m);

		double orientation = MathUtil.modulo(tP.getOrientation(), 0, 360);

		Point3D position = scanRep.getOrigine();
		// After MathUtil.modulo, orientations below 180 look along the frame's −Y and the rest
		// along +Y.
		Vecteur3D sight = (orientation < 180) ? scanRep.getDy().getVecteur().inv() : scanRep.getDy().getVecteur();
		Vecteur3D up = scanRep.getDz().getVecteur().inv();

		double diagonal = getNorm(bbSpecimen);
		// With spacing 40, length 20 and ep 30, the box spans X from −30 to 30 and Z from −10 to
		// 30, so the ratio is 1.5. A specimen diagonal of 200 then turns a dolly of 100 into 30.
		double ratio = (bbNmd[1] - bbNmd[0]) / (bbNmd[5] - bbNmd[4]);
		dollyPct = dollyPct * (bbNmd[1] - bbNmd[0]) / diagonal;

		return new Camera3D(position, sight, up, diagonal, ratio, azimuth, elevation, dollyPct, false);

	}

	/**
	 * Same framing scheme as createTofdFocusedCamera. The scan box comes from the calibration
	 * sweep and is widened by the probe element positions. A pitch-catch FTP scan on a cylinder
	 * without circumferential weld also gets a rotation about Y.
	 */
	public static Camera3D createScanFocusedCamera(PieceParametrique pieceParametrique, Rafale rafale,
			EnumOrientation orientation, //Orientation
			TransducerPositionning tP, double azimuth, double elevation, double dollyPct, IRaysStateInfo rif,
			double wr, double hr) {

		double[] bbNmd;
		if (rafale.getCalibTirs() != null && rafale.getCalibTirs() instanceof CalibrationBalayage) {
			bbNmd = computeScanBounds(((CalibrationBalayage) rafale.getCalibTirs()).getBalayage(), // Scan
					rafale.getTransducerEmission(), // Transducer
					pieceParametrique, orientation, tP, // Positionnement
					rafale.getCalibTirs().getDepart(), rafale.getCalibTirs().getProfondeur(), // Calibration
					rif, wr, hr); // Statut des rayons
		} else {

			// An all-zero box keeps the origin inside, so only the element positions widen it.
			bbNmd = new double[] { 0, 0, 0, 0, 0, 0 };
		}

		// The returned value is ignored; bbNmd is widened in place.
		addDecoupageBounds(bbNmd, rafale.getTransducerEmission(), // Transducer
				pieceParametrique.getGeometrie() // Piece
		);
		double[] bbSpecimen = computeSpecimenBounds(pieceParametrique);

		Repere3D repere = ImpactReferenceTools.computeTransducerPositionningReference(
				pieceParametrique, rafale.getTransducerEmission(), tP, orientation);

		// Orientation and offset
		Transformation3D m = Transformation3D.identity();
		Geometrie geom = pieceParametrique.getGeometrie();
		WeldSTS weld = null;
		if (pieceParametrique.getWeld() instanceof WeldSTS) {
			weld = (WeldSTS) pieceParametrique.getWeld();
		}
		
		// Add rotating effect for a cylinder without circumferential weld, with FTP scan and pitch-catch transducer
		if (geom instanceof CylindreExterne) {
			
			double ray = ((CylindreExterne)geom).getRayonExterne();
			double angTI = 0;
			// The rotation applies when there is no WeldSTS weld, including a weld of another
			// type, or when the cylinder runs ALONG.
			if (!(weld != null) || ((CylindreExterne) geom).getOrientation() == EnumOrientation.ALONG) {  
				if (ImpactTools.isBalayageFTP(rafale)) {
					if(ImpactTools.isPitchCatch(rafale.getTransducerEmission())) {
						Balayage balayage = ((CalibrationBalayage)(rafale.getCalibTirs())).getBalayage();

						FTP ftp = (FTP)balayage;
						double dep_x_ftp = ftp.getOffsetX();
						// The FTP X offset is treated as an arc on the outer radius: 50 on a
						// radius of 500 gives 0.1 rad. The rotation precedes the positioning frame
						// in the product.
						angTI = dep_x_ftp/ray;
						m = m.mult(Transformation3D.rotation(Vecteur3D.VY, angTI));
					}
				}
			}
		} 
		
		// Same order as in the TOFD camera: frame, then scan-centre translation.
		m = m.mult(Transformation3D.repere(repere));
		m = m.mult(Transformation3D.translation(new Vecteur3D(Point3D.ORIGINE, getCenter(bbNmd))));

		// Scan plan representation
		Repere3D scanRep = Repere3D.ABSOLU.transformer(m);

		double angle = MathUtil.modulo(tP.getOrientation(), 0, 360);

		Point3D position = scanRep.getOrigine();
		Vecteur3D sight = (angle < 180) ? scanRep.getDy().getVecteur().inv() : scanRep.getDy().getVecteur();
		Vecteur3D up = (scanRep.getDz().getVecteur().inv());
		double diagonal = getNorm(bbSpecimen);
		// When the box has equal minimum and maximum Z, the denominator is zero and the double
		// division gives an infinite or NaN ratio.
		double ratio = (bbNmd[1] - bbNmd[0]) / (bbNmd[5] - bbNmd[4]);
		dollyPct = dollyPct * (bbNmd[1] - bbNmd[0]) / diagonal;

		return new Camera3D(position, sight, up, diagonal, ratio, azimuth, elevation, dollyPct, false);

	}

	// ************************************************************
	// SPECIMEN BOUNDS
	// ************************************************************
	private static double[] computeSpecimenBounds(PieceParametrique pieceParametrique) {
		// Plate, cylinder and CAO boxes cast the weld to WeldSTS, so a weld of another type throws
		// ClassCastException there. Nozzle and tee-weld boxes ignore the weld.
		Geometrie geometrie = pieceParametrique.getGeometrie();
		if (geometrie instanceof Parallelepipede) {
			return computeParalleleSpecimenBounds((Parallelepipede) geometrie, (WeldSTS) pieceParametrique.getWeld());

		} else if (geometrie instanceof CylindreExterne) {
			return computeCylindricSpecimenBounds((CylindreExterne) geometrie, (WeldSTS) pieceParametrique.getWeld());

		} else if (geometrie instanceof Nozzle) {
			return computeNozzleSpecimenBounds((Nozzle) geometrie);

		} else if (geometrie instanceof PieceTeeWeld) {
			return computeTeeWeldSpecimenBounds((PieceTeeWeld) geometrie);

		} else if (geometrie instanceof Cao2D5) {

			if (geometrie instanceof Cao2D5Plane) {
				return computeCao2D5PlaneBounds((Cao2D5Plane) geometrie, (WeldSTS) pieceParametrique.getWeld());
			} else {
				if (geometrie instanceof Cao2D5Cyl) {
					return computeCao2D5CylBounds((Cao2D5Cyl) geometrie, (WeldSTS) pieceParametrique.getWeld());
				} else {
					throw new UnsupportedOperationException();
				}
			}

		} else {
			throw new UnsupportedOperationException();
		}
	}

	private static double[] computeParalleleSpecimenBounds(Parallelepipede piece, WeldSTS w) {
		// Largeur de la plaque (Y)
		double a = piece.getLargeur();
		// Longueur de la plaque (X)
		double l = piece.getLongueur();
		// Epaisseur de la plaque (Z)
		double e = piece.getEpaisseur();
		if (w != null) {
			// The weld centres the plate in X: l=300 gives −150..150, while no weld gives 0..300.
			return new double[] { -l / 2, l / 2, 0.0, a, 0.0, e };
		} else {
			return new double[] { 0.0, l, 0.0, a, 0.0, e };
		}
	}

	private static double[] computeCylindricSpecimenBounds(CylindreExterne piece, WeldSTS w) {
		// Longueur du cylindre
		double l = piece.getLongueur();
		// Rayon du cylindre
		double r = piece.getRayonExterne();
		// Epaisseur du cylindre
		double e = piece.getEpaisseur();
		
		// Angle du secteur angulaire du cylindre (en radians)
		double angle = Math.toRadians(piece.getSecteurAngulaire());
		// Longueur de la corde du secteur angulaire (en X)
		double x;
		// Longueur du sagitta du secteur angulaire (en Z)
		double y;
		if (angle < Math.PI / 2) {
			x = 2 * r * Math.sin(angle);
			y = r - (r - e) * Math.cos(angle / 2);
		} else {
			x = 2 * r;
			y = r - r * Math.cos(angle / 2);
		}
		// ACROSS centres the length on y=0, and other orientations run from 0 to l. Z runs from −r
		// up by the sagitta, so r=100 and a 180° sector give −100..0.
		if (piece.getOrientation() == EnumOrientation.ACROSS) {
			return new double[] { -x / 2, x / 2, -l / 2, l / 2, -r, -r + y };
		} else {
			return new double[] { -x / 2, x / 2, 0.0, l, -r, -r + y };
		}
	}

	private static double[] computeCao2D5PlaneBounds(Cao2D5Plane piece, WeldSTS w) {
		// Longueur de l'extrusion (Y)
		double l1 = piece.getDimExtrusion();  
		// Largeur (X)
		double l2 = ImpactTools.computeDistance(piece.getMinX(), piece.getMaxX());
		// Hauteur (Z)
		double h = ImpactTools.computeDistance(piece.getMinY(), piece.getMaxY());
		// The profile box starts at the origin in X and Z regardless of the profile's own min
		// values, so it can differ from the look point chosen by the cameras.
		return new double[] { 0.0, l2, 0.0, l1, 0.0, h };
	}

	private static double[] computeCao2D5CylBounds(Cao2D5Cyl piece, WeldSTS w) {
		// Longueur de l'extrusion (Y)
		double l1 = ImpactTools.computeDistance(piece.getMinX(), piece.getMaxX());
		// Hauteur dans le plan d'inspection du secteur de révolution (X et Z)
		double h = ImpactTools.computeDistance(piece.getMinY(), piece.getMaxY());
		// Largeur du sagitta du secteur de révolution (X et Z)
		double l = 2 * (piece.getRayonRevol() + h);
		// X and Z share the same extent, twice the revolution radius plus the height.
		return new double[] { 0.0, l, 0.0, l1, 0.0, l };
	}

	private static double[] computeNozzleSpecimenBounds(Nozzle piece) {
		// Longueur du premier cylindre (Z)
		double e = piece.getFirstCylinder().getLongueur();
		// Rayon du corps de la nozzle
		double r = piece.getFirstCylinder().getRayonExterne();
		// Largeur = diametre du corps de la nozzle (X)
		double l = 2 * r;
		// Hauteur = longueur de la nozzle (Y)
		double h = 2 * r + piece.getFillet().getOuterRadius() + piece.getSecondCylinder().getLongueur();
		// With r=100, fillet 20, second cylinder 150 and first length 400, the box is X −100..100,
		// Y 0..370, Z −200..200.
		return new double[] { -l / 2, l / 2, 0.0, h, -e / 2, e / 2 };
	}

	private static double[] computeTeeWeldSpecimenBounds(PieceTeeWeld piece) {
		// Longueur l1
		double l = piece.getL1();
		// Largeur l3
		double w = piece.getL3();
		// Hauteur e1 + l4
		double h = piece.getE1() + piece.getL4();
		// X is centred on L3 and Y runs along L1; the height stacks E1 and L4.
		return new double[] { -w / 2, w / 2, 0.0, l, 0.0, h };
	}

	// ************************************************************
	// SCAN BOUNDS
	// ************************************************************
	
	private static double[] computeScanBounds(
			Balayage balayage, 
			Transducer transducer,
			PieceParametrique piece, 
			EnumOrientation orientation, 
			TransducerPositionning tP,
			double distanceSource, double length,
			IRaysStateInfo rif, 
			double wr, 
			double hr) {

		// Precedence is FTP, then ATFM, then raypaths read through an ImpactRaySegmentsBuilder
		// built on rif. Any other sweep falls back to the specimen box.
		if (balayage instanceof FTP) {
			return computeTfmScanBounds((FTP) balayage, wr, hr);
		} else if(balayage instanceof ATFM) {
			return computeAtfmScanBounds((ATFM)balayage);
		} else if (balayage.getRaypaths() != null) {
			// Get rays state
			ImpactRaySegmentsBuilder rsb = new ImpactRaySegmentsBuilder(rif, false, 0, 0);
			return rsb.getBounds();
		} else {
			return computeSpecimenBounds(piece);
		}
	}

	/**
	 * wr and hr scale the sweep width and height, and the Y extent stays 0. Width 40 with wr=1.5
	 * gives 60, so an X offset of 10 spans −20..40.
	 */
	private static double[] computeTfmScanBounds(FTP scan, double wr, double hr) {

		// Bounds (min X, max X, min Y, max Y, min Z, max Z)
		double xOffset = scan.getOffsetX();
		double zOffset = scan.getProfondeur();
		double w = scan.getLargeur() * wr;
		double h = scan.getHauteur() * hr;

		// CENTER centres the height on the depth, TOP starts at the depth and goes down by h, and
		// any other origin throws.
		switch (scan.getOrigin()) {
		case CENTER:
			return new double[] { xOffset - w / 2, xOffset + w / 2, 0, 0, zOffset - h / 2, zOffset + h / 2, 0,
			0 };
		case TOP:
			return new double[] { xOffset - w / 2, xOffset + w / 2, 0, 0, zOffset, zOffset + h };
		default:
			throw new UnsupportedOperationException();
		}
	}

	private static double[] computeAtfmScanBounds(ATFM scan) {
		double xOffsetSurface = scan.getZoneProfileXOffset();
		double zOffsetSurface = scan.getZoneProfileDepth();
		double wSurface = scan.getZoneProfileWidth();
		double hSurface = scan.getZoneProfileHeight();

		double xOffsetDefauts = scan.getZoneInspectionXOffset();
		double zOffsetDefauts = scan.getZoneInspectionDepth();
		double wDefauts = scan.getZoneInspectionWidth();
		double hDefauts = scan.getZoneInspectionHeight();

		// The box is the union of the profile zone and the inspection zone, each centred on its
		// offset and depth. Zones at x 0±20 and 30±10 give X −20..40.
		double minX = Math.min(xOffsetSurface - wSurface / 2, xOffsetDefauts - wDefauts / 2);
		double maxX = Math.max(xOffsetSurface + wSurface / 2, xOffsetDefauts + wDefauts / 2);
		double minZ = Math.min(zOffsetSurface - hSurface / 2, zOffsetDefauts - hDefauts / 2);
		double maxZ = Math.max(zOffsetSurface + hSurface / 2, zOffsetDefauts + hDefauts / 2);

		return new double[] { minX, maxX, 0, 0, minZ, maxZ };
	}

	private static double[] computeTofdScanBounds(double spacing, double ep, double length) {
		// X covers both probes plus half the length on each side, and Z runs from −ep/3 up to ep.
		return new double[] { -spacing / 2 - length / 2, spacing / 2 + length / 2, 0, 0, -ep / 3, ep };
	}

	/**
	 * Widens target in X and Z with the probe element positions. The frame is the beam transform
	 * times the mid-dicing transform. Linear and matrix arrays add their two end elements along
	 * the frame's X axis, and other dicings add the frame origin.
	 */
	private static double[] addDecoupageBounds(double[] target, Transducer transducer, Geometrie geometrie) {
		// Get head position
		Decoupage decoupage = transducer.getSonde().getDecoupage();
		Transformation3D midT = ImpactReferenceTools.computeBeamTransform(transducer, geometrie);
		Transformation3D mcd = ImpactReferenceTools.computeMidDicingTransform(transducer, 0);
		Repere3D rcd = Repere3D.ABSOLU.transformer(Transformation3D.repere(Repere3D.ABSOLU.transformer(midT.mult(mcd))));
		
		if (decoupage instanceof DecMultiLineaire) {
			DecMultiLineaire dml = (DecMultiLineaire) decoupage;
			int nElem = dml.getNbElements();
			double pitch = dml.getPitch();
			
			// nElem/2 is integer division. 16 elements at a pitch of 0.6 give 8·0.6 − 0.3 = 4.5,
			// so the end elements sit 4.5 either side of centre.
			Vecteur3D shift = rcd.getDx().getVecteur().mult(nElem / 2 * pitch - pitch / 2);
			Point3D p1 =  rcd.getOrigine().add(shift);
			Point3D p2 =  rcd.getOrigine().add(shift.inv());

			// The point's X and Z widen entries 0, 1, 4 and 5; the Y range in entries 2 and 3 is
			// left untouched.
			updateXYBounds(target, p1.getX(), p1.getZ());
			updateXYBounds(target, p2.getX(), p2.getZ());
		} else if (decoupage instanceof DecMultiMatriciel) {
			DecMultiMatriciel dmm = (DecMultiMatriciel) decoupage;
			int nElem = dmm.getNbEltLongueur();
			double pitch = dmm.getPitchLongueur();
			
			Vecteur3D shift = rcd.getDx().getVecteur().mult(nElem / 2 * pitch - pitch / 2);
			Point3D p1 =  rcd.getOrigine().add(shift);
			Point3D p2 =  rcd.getOrigine().add(shift.inv());

			updateXYBounds(target, p1.getX(), p1.getZ());
			updateXYBounds(target, p2.getX(), p2.getZ());
		} else {
			Point3D p = rcd.getOrigine();
			updateXYBounds(target, p.getX(), p.getZ());
		}
		return null;
	}
	
	
	/**
	 * Only widens: a value already inside [min, max] leaves the box unchanged.
	 */
	private static void updateXYBounds(double[] target, double posX, double posZ) {
		if (target[0] > posX) {
			target[0] = posX;
		}
		if (target[1] < posX) {
			target[1] = posX;
		}
		if (target[4] > posZ) {
			target[4] = posZ;
		}
		if (target[5] < posZ) {
			target[5] = posZ;
		}
	}

	// ************************************************************
	// COMPUTING TOOLS
	// ************************************************************
	private static Point3D getCenter(double[] bb) {
		// Midpoint of each axis pair, used as the translation to the scan-box centre.
		double x = (bb[0] + bb[1]) / 2;
		double y = (bb[2] + bb[3]) / 2;
		double z = (bb[4] + bb[5]) / 2;
		return new Point3D(x, y, z);
	}

	/**
	 * Length of the box diagonal. Extents of 3, 4 and 12 give 13.
	 */
	private static double getNorm(double[] bb) {
		double norme = (bb[1] - bb[0]) * (bb[1] - bb[0]) + (bb[3] - bb[2]) * (bb[3] - bb[2])
				+ (bb[5] - bb[4]) * (bb[5] - bb[4]);
		return Math.sqrt(norme);
	}

}
