/*
 * Builds the 3D frames (Repere3D) and transforms that place things on the supported part shapes: a
 * specimen origin, a scan group origin, a transducer, an area of interest, and a wedge beam or
 * dicing. The shapes are the tee weld, the box, the outer cylinder, the nozzle, and 2.5D profiles
 * that are either extruded flat or revolved. Most frame methods switch on the geometry subtype and
 * on the origin enum, then derive planar offsets or an arc angle plus an axial distance. They
 * append translations, rotations and mirrors to a Transformation3D with mult, then apply the
 * result to the absolute frame. The transducer method calls the group method, which calls the
 * specimen method, so their results stack; no state is kept, and most cases outside the tables
 * throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.Cao2D5Plane;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.GroupReference;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.SpecimenReference;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ImpactReferenceTools class contains some static methods to compute data from UI Model.
 *
 */
public class ImpactReferenceTools {

    /**
     * Gives the nominal transducer frame: the control frame, shifted back along X by the inclined
     * wedge's A value when the transducer frame is anchored at the wedge front (AVANT). For any
     * other anchor, a missing wedge or a non-inclined wedge, A stays 0 and only the control frame
     * transform is applied.
     */
    public static Repere3D getRepereNominal(Repere3D repereControl, Transducer transducer) {
        Transformation3D transform = Transformation3D.identity();

        double A = 0;
        transform = transform.mult(Transformation3D.repere(repereControl));
        // getRepereTransducer() is dereferenced without a check, so the transducer must carry a
        // frame setting; the wedge itself may be null, which is tested next.
        if (transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
            if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline) {
                SabotIncline inclineSabot = (SabotIncline) transducer.getSabot().getGeometrieSabot();
                A = inclineSabot.getA();
            }
        }
        // The shift is appended after the control frame, so it runs along that frame's own X
        // rather than the absolute one. Example: A = 12 moves the origin 12 units toward negative
        // local X.
        transform = transform.mult(Transformation3D.translation(new Vecteur3D(-A, 0, 0)));
        return Repere3D.ABSOLU.transformer(transform);
    }

    /**
     * Places a frame at the chosen specimen origin on the part surface, with no trajectory or
     * transducer offset. Planar shapes get a pure translation (x, y, 0). Revolved shapes get an
     * angle theta about the axis, an axial y and a drop of one radius. The nozzle gets one fixed
     * frame whatever the origin. CORNER_REVERSE and BORDER_REVERSE sit on the far Y edge, and
     * CENTER_REVERSE shares CENTER's point; the callers add the mirroring through
     * computeScaleCoeffY and scale.
     */
    public static Repere3D computeSpecimenOriginReference(PieceParametrique piece, EnumOrigin origin) {

        Geometrie geometrie = piece.getGeometrie();
        // Only a WeldSTS counts as a weld below; any other weld type, or none, leaves weld null
        // and selects the no-weld tables.
        WeldSTS weld = null;
        if (piece.getWeld() instanceof WeldSTS) {
            weld = (WeldSTS) piece.getWeld();
        }

        Transformation3D transform;

        // Tee weld: x is centred on the specimen length and y runs from one edge across the width,
        // so a corner sits at x = -length/2. Example: length 200 and width 80 give CORNER (-100,
        // 0), CENTER (0, 40) and BORDER_REVERSE (0, 80).
        if (geometrie instanceof PieceTeeWeld) {
            double x, y;
            switch (origin) {
                case SPECIMEN_CORNER -> {
                    x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                    y = 0;
                }
                case SPECIMEN_BORDER -> {
                    x = 0;
                    y = 0;
                }
                case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                    x = 0;
                    y = ImpactTools.getSpecimenWidth(geometrie) / 2;
                }
                case SPECIMEN_CORNER_REVERSE -> {
                    x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                    y = ImpactTools.getSpecimenWidth(geometrie);
                }
                case SPECIMEN_BORDER_REVERSE -> {
                    x = 0;
                    y = ImpactTools.getSpecimenWidth(geometrie);
                }
                // Any other EnumOrigin value ends here; a null origin would already have thrown
                // NullPointerException at the switch.
                default -> throw new UnsupportedOperationException();
            }
            transform = Transformation3D.translation(new Vecteur3D(x, y, 0));

        } else if (geometrie instanceof Parallelepipede) {
            double x, y;
            // Without a weld the box table starts at a corner, so points lie in [0, length] x [0,
            // width]; with a weld, x is centred instead, matching the tee weld table. Example with
            // length 300 and width 100, no weld: CORNER (0, 0), BORDER (150, 0), CENTER (150, 50),
            // CORNER_REVERSE (0, 100).
            if (weld == null) {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        x = 0;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = ((Parallelepipede) geometrie).getLargeur() / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        x = 0;
                        y = ((Parallelepipede) geometrie).getLargeur();
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = ((Parallelepipede) geometrie).getLargeur();
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                // With a WeldSTS, the sizes come from ImpactTools.getSpecimenLength and
                // getSpecimenWidth rather than getLongueur and getLargeur, and x = 0 marks the
                // middle of that length.
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        x = 0;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        x = 0;
                        y = ImpactTools.getSpecimenWidth(geometrie) / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                        y = ImpactTools.getSpecimenWidth(geometrie);
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        x = 0;
                        y = ImpactTools.getSpecimenWidth(geometrie);
                    }
                    default -> throw new UnsupportedOperationException();
                }
            }
            transform = Transformation3D.translation(new Vecteur3D(x, y, 0));

        } else if (geometrie instanceof CylindreExterne) {

            // The cylinder origin is an angle theta around the axis plus an axial distance y.
            // Theta is 0 in the middle of the angular sector, so half the sector in radians
            // reaches either sector edge.
            double radius = ((CylindreExterne) geometrie).getRayonExterne();
            double theta, y;
            // The first table applies with no weld or when the cylinder is oriented ALONG; a
            // welded ACROSS cylinder uses the second table, where y is measured from mid-length.
            if (weld == null || ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        // The sector is in degrees and is converted before halving. Example: a 90
                        // degree sector gives theta = -PI/4, the negative sector edge.
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        // ACROSS reaches this table only without a weld; there BORDER sits at the
                        // sector edge at mid-length, while an ALONG cylinder keeps BORDER at theta
                        // 0, y 0.
                        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
                            theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                            y = ((CylindreExterne) geometrie).getLongueur() / 2;
                        } else {
                            theta = 0;
                            y = 0;
                        }
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = ((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = ((CylindreExterne) geometrie).getLongueur();
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
                            // Unlike CORNER_REVERSE, which keeps the negative edge, BORDER_REVERSE
                            // for ACROSS moves to the positive sector edge at mid-length.
                            theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                            y = ((CylindreExterne) geometrie).getLongueur() / 2;
                        } else {
                            theta = 0;
                            y = ((CylindreExterne) geometrie).getLongueur();
                        }
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                // Welded ACROSS table: y is centred, so CENTER lands at theta 0, y 0 and the
                // corners at y = -length/2; the REVERSE variants take the positive sector edge.
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = -((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_BORDER -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = 0;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = -((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    default -> throw new UnsupportedOperationException();
                }
            }

            // Turning about -Y by theta, then moving -radius along the rotated Z, puts the origin
            // on a circle of that radius around the Y axis through the absolute origin; y then
            // moves along that axis. Example: theta 0, y 50, radius 100 gives origin (0, 50,
            // -100).
            transform = Transformation3D.identity();
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), theta));
            transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, y, -radius)));

        } else if (geometrie instanceof Nozzle) {

            // Every origin gives the same nozzle frame. It is built from the second cylinder's
            // length and radius and from the nozzle angle, given in degrees.
            double L2 = ((Nozzle) geometrie).getSecondCylinder().getLongueur();
            double R2 = ((Nozzle) geometrie).getSecondCylinder().getRayonExterne();
            double alpha = Math.toRadians(((Nozzle) geometrie).getNozzleAngle());

            switch (origin) {
                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                    // Example: L2 = 100, R2 = 30 and a 60 degree angle give y = 100 + 0.5 * 30 =
                    // 115, while a 90 degree angle leaves y = L2.
                    double y = L2 + Math.cos(alpha) * R2;
                    double r = ((Nozzle) geometrie).getSecondCylinder().getRayonExterne();
                    transform = Transformation3D.identity();
                    // The frame moves y along Y and r down along -Z, then takes a quarter turn
                    // about X, the same start used by the group frame's MAIN nozzle case.
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, -Math.PI / 2));
                }
                default -> throw new UnsupportedOperationException();
            }

        } else if (geometrie instanceof Cao2D5) {

            if (geometrie instanceof Cao2D5Plane) {

                Cao2D5Plane cao2D5Plane = (Cao2D5Plane) geometrie;
                // For a flat 2.5D profile, the extrusion dimension plays the width and x is always
                // 0. CORNER and BORDER share y = 0, the centres take width/2 and the reverse
                // corners take the full width.
                double largeur = cao2D5Plane.getDimExtrusion();
                double y;
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER -> {
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        y = largeur / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        y = largeur;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                transform = Transformation3D.translation(new Vecteur3D(0, y, 0));

            } else if (geometrie instanceof Cao2D5Cyl) {

                Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
                // For a revolved profile only theta varies with the origin; y is 0 for every
                // origin, and the frame is built on the revolution radius as for the cylinder.
                double radius = cao2D5Cyl.getRayonRevol();
                double secteurAngulaire = ((Cao2D5Cyl) geometrie).getSecteurAngulaire();
                double theta, y;
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER -> {
                        theta = -Math.toRadians(secteurAngulaire) / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = 0;
                    }
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        theta = Math.toRadians(secteurAngulaire) / 2;
                        y = 0;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                transform = Transformation3D.identity();
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), theta));
                transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, y, -radius)));

            } else {
                // A Cao2D5 that is neither flat nor revolved is not placed.
                throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }
        return Repere3D.ABSOLU.transformer(transform);
    }

    /**
     * Places a scan group frame. It takes the specimen origin point from the same tables as
     * computeSpecimenOriginReference, then adds the trajectory axis start values and the current
     * first and second axis positions. The trajectory orientation maps those values onto the
     * geometry's directions, and reverse origins are mirrored around the specimen origin point.
     * The transducer method calls this with zero positions for the bare group origin, and again
     * for tee welds with its own offsets passed in as positions.
     */
    public static Repere3D computeGroupOriginReference(PieceParametrique piece, SpecimenReference specimenReference, MotionTrajectory trajectory,
            EnumInspectionFace typeControle, double firstAxisPosition, double secondAxisPosition, double thirdAxisPosition) {

        Geometrie geometrie = piece.getGeometrie();
        WeldSTS weld = null;
        if (piece.getWeld() instanceof WeldSTS) {
            weld = (WeldSTS) piece.getWeld();
        }

        EnumOrigin origin = specimenReference.getOrigin();
        // Only the origin point of this frame is used below, as the centre of the mirror for
        // reverse origins.
        Repere3D specimenOriginReference = computeSpecimenOriginReference(piece, origin);

        EnumOrientation trajectoryOrientation = trajectory.getOrientation();

        // The scanning offset is the start of an encoded first axis; any other first axis type
        // contributes 0.
        double scanningAxisOffset;
        TrajectoryAxis firstAxis = trajectory.getFirstAxis();
        if(firstAxis instanceof TrajectoryEncodedAxis)
        	scanningAxisOffset = ((TrajectoryEncodedAxis) firstAxis).getStart();
        else scanningAxisOffset = 0;
        
        // The second axis may be encoded or incremental, both having a start value; any other type
        // contributes 0.
        double incrementAxisOffset;
        TrajectoryAxis secondAxis = trajectory.getSecondAxis();
        if(secondAxis instanceof TrajectoryEncodedAxis)
        	incrementAxisOffset = ((TrajectoryEncodedAxis) secondAxis).getStart();
        else if(secondAxis instanceof TrajectoryIncrementAxis)
        	incrementAxisOffset =  ((TrajectoryIncrementAxis) secondAxis).getStart();
        else incrementAxisOffset = 0;

        // Each branch appends its steps to this identity with mult, so each later step acts in the
        // frame left by the earlier ones.
        Transformation3D transform = Transformation3D.identity();
        if (geometrie instanceof PieceTeeWeld) {
            //origin of specimen
            double x, y;
            // This table must stay in step with the tee weld table of
            // computeSpecimenOriginReference, whose origin point is used as the mirror centre
            // below.
            switch (origin) {
                case SPECIMEN_CORNER -> {
                    x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                    y = 0;
                }
                case SPECIMEN_BORDER -> {
                    x = 0;
                    y = 0;
                }
                case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                    x = 0;
                    y = ImpactTools.getSpecimenWidth(geometrie) / 2;
                }
                case SPECIMEN_CORNER_REVERSE -> {
                    x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                    y = ImpactTools.getSpecimenWidth(geometrie);
                }
                case SPECIMEN_BORDER_REVERSE -> {
                    x = 0;
                    y = ImpactTools.getSpecimenWidth(geometrie);
                }
                default -> throw new UnsupportedOperationException();
            }
            // Group Offset
            switch (trajectoryOrientation) {
                // ALONG sends the increment axis to x and the scanning axis to y; ACROSS swaps
                // them. Example: CORNER on a tee of length 200, ALONG, with scan start 10, first
                // position 5, increment start 0 and second position 20, gives x = -100 + 20 = -80
                // and y = 10 + 5 = 15.
                case ALONG -> {
                    x += incrementAxisOffset + secondAxisPosition;
                    y += scanningAxisOffset + firstAxisPosition;
                }
                case ACROSS -> {
                    x += scanningAxisOffset + firstAxisPosition;
                    y += incrementAxisOffset + secondAxisPosition;
                }
                default -> throw new UnsupportedOperationException();
            }

            // e1 is -E1 and e2 is -E2/2; both serve as shifts along the rotated Z for the faces
            // below. Example: E2 = 12 gives e2 = -6. The Y mirror for reverse origins is appended
            // around the specimen origin point before any face turn.
            PieceTeeWeld pieceTeeWeld = (PieceTeeWeld) geometrie;
            double angle = pieceTeeWeld.getAngle();
            double e1 = -pieceTeeWeld.getE1();
            double e2 = -pieceTeeWeld.getE2() / 2.;

            // Compute final transform
            transform = transform.mult(scale(specimenOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));

            // Group Rotation
            switch (typeControle) {
                // Face P_1_A needs no turn, so x and y are applied directly after the mirror.
                case P_1_A -> {
                    //nothing to do ...
                }
                case P_1_B -> {
                    // A half turn about X reverses local Y, so y is negated first to keep the
                    // offset pointing the same absolute way; the face is then shifted along the
                    // new Z by e1.
                    y = -y;
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, Math.toRadians(180)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(e1)));
                }
                case P_2_A -> {
                    y = -y;
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, Math.toRadians(180)));
                    // P_2_A adds a turn about Y by 180 - angle degrees after the X flip, then
                    // shifts by e2. Example: angle 90 turns 90 degrees, and angle 120 turns 60.
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(180 - angle)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(e2)));
                }
                case P_2_B -> {
                    // P_2_B turns about Y by angle - 180 without the X flip, so y keeps its sign.
                    // Example: angle 90 turns -90 degrees.
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(angle - 180)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(e2)));
                }
                default -> throw new UnsupportedOperationException();
            }
            // x and y are applied last, inside the face frame built above, so they run along the
            // chosen face.
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

        } else if (geometrie instanceof Parallelepipede) {
            double x, y;
            // Same box tables as computeSpecimenOriginReference; the two must change together,
            // since that method's point is the mirror centre here.
            if (weld == null) {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        x = 0;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = ((Parallelepipede) geometrie).getLargeur() / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        x = 0;
                        y = ((Parallelepipede) geometrie).getLargeur();
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        x = ((Parallelepipede) geometrie).getLongueur() / 2;
                        y = ((Parallelepipede) geometrie).getLargeur();
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        x = 0;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        x = 0;
                        y = ImpactTools.getSpecimenWidth(geometrie) / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        x = -ImpactTools.getSpecimenLength(geometrie) / 2;
                        y = ImpactTools.getSpecimenWidth(geometrie);
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        x = 0;
                        y = ImpactTools.getSpecimenWidth(geometrie);
                    }
                    default -> throw new UnsupportedOperationException();
                }
            }
            // Group Offset
            switch (trajectoryOrientation) {
                // Same axis mapping as the tee weld: ALONG puts the increment on x and the
                // scanning on y, ACROSS the reverse.
                case ALONG -> {
                    x += incrementAxisOffset + secondAxisPosition;
                    y += scanningAxisOffset + firstAxisPosition;
                }
                case ACROSS -> {
                    x += scanningAxisOffset + firstAxisPosition;
                    y += incrementAxisOffset + secondAxisPosition;
                }
                default -> throw new UnsupportedOperationException();
            }

            // Compute Transform
            transform = transform.mult(scale(specimenOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));
            // The reverse-origin mirror is appended around the specimen origin point before these
            // translations. Example: CORNER_REVERSE without weld, width 100, ALONG with first axis
            // 30 and zero starts, gives y = 130. Mirrored around y = 100, the group lands at y =
            // 70, 30 inside the far edge.
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

        } else if (geometrie instanceof CylindreExterne) {
            // Same cylinder tables as computeSpecimenOriginReference; keep them in step.
            double radius = ((CylindreExterne) geometrie).getRayonExterne();
            double theta, y;
            if (weld == null || ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    case SPECIMEN_BORDER -> {
                        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
                            theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                            y = ((CylindreExterne) geometrie).getLongueur() / 2;
                        } else {
                            theta = 0;
                            y = 0;
                        }
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = ((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = ((CylindreExterne) geometrie).getLongueur();
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ACROSS) {
                            theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                            y = ((CylindreExterne) geometrie).getLongueur() / 2;
                        } else {
                            theta = 0;
                            y = ((CylindreExterne) geometrie).getLongueur();
                        }
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                switch (origin) {
                    case SPECIMEN_CORNER -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = -((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_BORDER -> {
                        theta = -Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = 0;
                    }
                    case SPECIMEN_CORNER_REVERSE -> {
                        theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = -((CylindreExterne) geometrie).getLongueur() / 2;
                    }
                    case SPECIMEN_BORDER_REVERSE -> {
                        theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) / 2;
                        y = 0;
                    }
                    default -> throw new UnsupportedOperationException();
                }
            }

            // On an ALONG cylinder with an ALONG trajectory, the increment value is an arc length;
            // dividing it by the radius gives radians. Example: radius 100 and an increment offset
            // plus position of 50 add 0.5 rad to theta.
            if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        theta += (incrementAxisOffset + secondAxisPosition) / radius;
                        y += scanningAxisOffset + firstAxisPosition;
                    }
                    case ACROSS -> {
                        theta += (scanningAxisOffset + firstAxisPosition) / radius;
                        y += incrementAxisOffset + secondAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Only the ALONG cylinder uses the Y mirror around the specimen origin for reverse
                // origins; the ACROSS branch handles reversal through theta instead.
                transform = transform.mult(scale(specimenOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));
            } else {
                // On an ACROSS cylinder the roles swap: for an ALONG trajectory, the scanning axis
                // runs around the circumference and the increment axis along the cylinder.
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        theta += (scanningAxisOffset + firstAxisPosition) / radius;
                        y += incrementAxisOffset + secondAxisPosition;
                    }
                    case ACROSS -> {
                        theta += (incrementAxisOffset + secondAxisPosition) / radius;
                        y += scanningAxisOffset + firstAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // CENTER_REVERSE mirrors X around the specimen origin point. CORNER_REVERSE and
                // BORDER_REVERSE measure the angle back from the other sector edge as sector -
                // theta. Example with a weld, a 90 degree sector and an arc offset of d rad:
                // CORNER_REVERSE starts at PI/4, becomes PI/4 + d, then PI/2 - (PI/4 + d) = PI/4 -
                // d.
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER ->
                        theta = theta;
                    case SPECIMEN_CENTER_REVERSE ->
                        transform = transform.mult(scale(specimenOriginReference.getOrigine(), -1, 1, 1));
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                        theta = Math.toRadians(((CylindreExterne) geometrie).getSecteurAngulaire()) - theta;
                    default -> throw new UnsupportedOperationException();
                }
            }

            //Compute Transform
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), theta));
            // Having turned by theta about -Y, the frame drops one radius along its rotated Z onto
            // the surface, then moves y along the axis.
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-radius)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

        } else if (geometrie instanceof Nozzle) {

            // The nozzle group frame is built the same way for every origin value; only
            // CENTER_REVERSE changes the sign of the angle inside each control type.
            double R1 = ((Nozzle) geometrie).getFirstCylinder().getRayonExterne();
            double R2 = ((Nozzle) geometrie).getSecondCylinder().getRayonExterne();
            double L2 = ((Nozzle) geometrie).getSecondCylinder().getLongueur();
            double alpha = Math.toRadians(((Nozzle) geometrie).getNozzleAngle());

            switch (origin) {
                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                    double x, y, r;
                    double theta = 0;
                    // MAIN adds the radial offset to r and keeps the circle correction; SECOND
                    // keeps r = R2 and moves y back by the axial offset instead.
                    EnumControlType controlType = ((Nozzle) geometrie).getControlType();
                    switch (controlType) {
                        case MAIN -> {
                            r = R2;
                            y = L2;

                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    // Here trajectory values count as degrees for the angle, not
                                    // as arc length: scan start 10 plus position 20 gives 30
                                    // degrees, and the other axis adds to r directly.
                                    theta += Math.toRadians(scanningAxisOffset + firstAxisPosition);
                                    r += incrementAxisOffset + secondAxisPosition;
                                }
                                case ACROSS -> {
                                    theta += Math.toRadians(incrementAxisOffset + secondAxisPosition);
                                    r += scanningAxisOffset + firstAxisPosition;
                                }
                                default -> throw new UnsupportedOperationException();
                            }

                            // CENTER_REVERSE negates the angle; every other origin keeps it.
                            switch (origin) {
                                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                                    theta = theta;
                                case SPECIMEN_CENTER_REVERSE ->
                                    theta = -theta;
                                default -> throw new UnsupportedOperationException();
                            }

                            // x is the lateral offset r sin(theta). y gains r cos(alpha)
                            // cos(theta), then R1 - sqrt(R1^2 - x^2), the depth of a circle of
                            // radius R1 at lateral distance x. Example: R1 = 200 and x = 120 add
                            // 200 - 160 = 40, while x = 0 adds 0. When |x| > R1 the root argument
                            // is negative and Math.sqrt returns NaN.
                            x = r * Math.sin(theta);
                            y += r * Math.cos(alpha) * Math.cos(theta);
                            y += R1 - Math.sqrt(R1 * R1 - x * x);

                            // The frame moves y along Y, turns theta about Y, drops r along -Z,
                            // then takes a quarter turn about X as in the specimen nozzle frame.
                            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
                            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, -Math.PI / 2));

                        }
                        case SECOND -> {
                            r = R2;
                            y = L2;

                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    theta += Math.toRadians(scanningAxisOffset + firstAxisPosition);
                                    // For ALONG, the increment value reduces y and the scanning
                                    // value sets the angle in degrees; ACROSS swaps the two.
                                    y -= incrementAxisOffset + secondAxisPosition;
                                }
                                case ACROSS -> {
                                    theta += Math.toRadians(incrementAxisOffset + secondAxisPosition);
                                    y -= scanningAxisOffset + firstAxisPosition;
                                }
                                default -> throw new UnsupportedOperationException();
                            }

                            switch (origin) {
                                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                                    theta = theta;
                                case SPECIMEN_CENTER_REVERSE ->
                                    theta = -theta;
                                default -> throw new UnsupportedOperationException();
                            }

                            // y ends at L2, minus the axial offset, plus R2 cos(alpha); unlike
                            // MAIN, there is no circle correction and no quarter turn about X.
                            y += r * Math.cos(alpha);

                            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
                            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));

                        }
                        // The message names the enum type, the constant and its ordinal, so an
                        // unsupported control type can be identified from the exception alone.
                        default -> throw new UnsupportedOperationException(String.format("%s: %s (ordinal=%s)", controlType.getClass().getSimpleName(), controlType.name(), controlType.ordinal()));
                    }
                }
                default -> throw new UnsupportedOperationException();
            }

        } else if (geometrie instanceof Cao2D5) {
            if (geometrie instanceof Cao2D5Plane) {

                double x, y;
                Cao2D5Plane cao2D5Plane = (Cao2D5Plane) geometrie;
                // The extrusion dimension plays the width, and x starts at 0 for every origin.
                double largeur = cao2D5Plane.getDimExtrusion();
                // CORNER shares the BORDER edge and CORNER_REVERSE the BORDER_REVERSE edge, as in
                // the specimen origin method.
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER -> {
                        x = 0;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        x = 0;
                        y = largeur / 2;

                    }
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        x = 0;
                        y = largeur;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Group Offset
                switch (trajectoryOrientation) {
                    // Same axis mapping as the box: ALONG puts the increment on x and the scanning
                    // on y.
                    case ALONG -> {
                        x += incrementAxisOffset + secondAxisPosition;
                        y += scanningAxisOffset + firstAxisPosition;
                    }
                    case ACROSS -> {
                        x += scanningAxisOffset + firstAxisPosition;
                        y += incrementAxisOffset + secondAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Compute Transform
                transform = transform.mult(scale(specimenOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));
                // With the Y mirror appended just before, reverse origins count y from the far
                // edge back toward the near one.
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

            } else if (geometrie instanceof Cao2D5Cyl) {

                Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
                // Same theta table as the specimen method for revolved profiles; y is 0 for every
                // origin, and only the offsets move it.
                double radius = cao2D5Cyl.getRayonRevol();
                double secteurAngulaire = ((Cao2D5Cyl) geometrie).getSecteurAngulaire();
                double theta, y;
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER -> {
                        theta = -Math.toRadians(secteurAngulaire) / 2;
                        y = 0;
                    }
                    case SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE -> {
                        theta = 0;
                        y = 0;
                    }
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        theta = Math.toRadians(secteurAngulaire) / 2;
                        y = 0;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Group Offset
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        // The radius > 0 test keeps theta at its table value when the revolution
                        // radius is zero or negative, instead of dividing by it. Example: radius
                        // 50 and an arc offset of 25 add 0.5 rad.
                        if (radius > 0) {
                            theta += (scanningAxisOffset + firstAxisPosition) / radius;
                        }
                        y += incrementAxisOffset + secondAxisPosition;
                    }
                    case ACROSS -> {
                        if (radius > 0) {
                            theta += (incrementAxisOffset + secondAxisPosition) / radius;
                        }
                        y += scanningAxisOffset + firstAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Same reverse handling as the ACROSS cylinder: an X mirror for CENTER_REVERSE,
                // and the angle measured back from the other edge for CORNER_REVERSE and
                // BORDER_REVERSE.
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER ->
                        theta = theta;
                    case SPECIMEN_CENTER_REVERSE ->
                        transform = transform.mult(scale(specimenOriginReference.getOrigine(), -1, 1, 1));
                    case SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                        theta = Math.toRadians(secteurAngulaire) - theta;
                    default -> throw new UnsupportedOperationException();
                }
                // Compute Transform
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), theta));
                // As for the cylinder, the frame drops one radius along its rotated Z, then moves
                // y along the axis.
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-radius)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }

        return Repere3D.ABSOLU.transformer(transform);
    }

    /**
     * Places a transducer frame. It starts from the group origin at zero axis positions and adds
     * the combined group and transducer scan and index offsets plus the axis positions. The
     * orientation plus the third axis position gives the angle about the local normal. Each
     * geometry applies these in its own coordinates: planar shapes in absolute x and y, revolved
     * shapes as an arc around the group frame, and the MAIN nozzle through polar coordinates of
     * the group origin.
     */
    public static Repere3D computeTransducerOriginReference(PieceParametrique piece, Codeur codeur, SpecimenReference specimenReference, GroupReference groupReference, MotionTrajectory trajectory, TransducerReference transducerReference,
            List<Transducer> transducers, EnumInspectionFace typeControle, double firstAxisPosition, double secondAxisPosition, double thirdAxisPosition) {

        Repere3D specimenOriginReference = computeSpecimenOriginReference(piece, specimenReference.getOrigin());
        // The group origin is taken at zero positions so the axis positions and offsets are added
        // once, here; passing them to the group method as well would count them twice.
        Repere3D groupOriginReference = computeGroupOriginReference(piece, specimenReference, trajectory, typeControle, 0, 0, 0);
        Point3D specimenOrigin = specimenOriginReference.getOrigine();
        Point3D areaOrigin = groupOriginReference.getOrigine();
        Geometrie geometrie = piece.getGeometrie();
        EnumOrigin origin = specimenReference.getOrigin();

        // ImpactTools.computeOffset merges the group offset and the transducer offset for the
        // given transducers; the scan value joins the first axis and the index value the second.
        double scanningAxisOffset = ImpactTools.computeOffset(transducers, groupReference.getScanOffset(), transducerReference.getScanOffset());
        double incrementAxisOffset = ImpactTools.computeOffset(transducers, groupReference.getIndexOffset(), transducerReference.getIndexOffset());
        // The orientation is in degrees; together with the third axis position it forms the angle
        // about the transducer normal.
        double orientationOffset = transducerReference.getOrientation();
        EnumOrientation trajectoryOrientation = trajectory.getOrientation();

        // Only an encoded first axis can be inverted; any other type counts as not inverted.
        boolean firstAxisInverted; 
    	TrajectoryAxis firstAxis = trajectory.getFirstAxis();
        if(firstAxis instanceof TrajectoryEncodedAxis)
        	firstAxisInverted = ImpactTools.computeInverted((TrajectoryEncodedAxis) firstAxis);
        else
            firstAxisInverted = false;
  
        // A sine arm encoder is turned back when the first axis is inverted
        double theta = Math.toRadians(orientationOffset + thirdAxisPosition);
        if (firstAxisInverted && codeur instanceof BrasSinus) {
            theta = Math.PI + theta;
        }

        Transformation3D transform;
        // For a tee weld, the group method is called again with the offsets folded into the axis
        // positions, so its face turns and mirroring also carry the transducer.
        if (geometrie instanceof PieceTeeWeld) {
            // on reporte le repere du groupe 
            transform = Transformation3D.repere(computeGroupOriginReference(piece, specimenReference, trajectory, typeControle, scanningAxisOffset + firstAxisPosition, incrementAxisOffset + secondAxisPosition, thirdAxisPosition));

            // Orientation
            switch (typeControle) {
                // Faces P_1_A and P_2_B use PI/2 - theta, while the flipped faces P_1_B and P_2_A
                // use theta - PI/2, so the turn sign follows the X flip. Example: orientation 0
                // gives +PI/2 on P_1_A and -PI/2 on P_1_B.
                case P_1_A, P_2_B -> {
                    theta = Math.PI / 2 - theta;
                }
                case P_1_B, P_2_A -> {
                    theta = theta - Math.PI / 2;
                }
                default -> throw new UnsupportedOperationException();
            }
            //Compute transform
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

        } else if (geometrie instanceof Parallelepipede) {
            // The box works in absolute coordinates: it starts from the group origin point and
            // adds the offsets, instead of chaining from the group frame.
            double x = areaOrigin.getX();
            double y = areaOrigin.getY();
            switch (trajectoryOrientation) {
                case ALONG -> {
                    x += incrementAxisOffset + secondAxisPosition;
                    y += scanningAxisOffset + firstAxisPosition;
                    // ALONG turns by theta - PI/2 and ACROSS by -theta, both about -Z, so the net
                    // turns about +Z are PI/2 - theta and theta. Example: an orientation of 30
                    // degrees with ALONG gives a 60 degree turn about +Z.
                    theta = theta - Math.PI / 2;
                }
                case ACROSS -> {
                    x += scanningAxisOffset + firstAxisPosition;
                    y += incrementAxisOffset + secondAxisPosition;
                    theta = -theta;
                }
                default -> throw new UnsupportedOperationException();
            }
            transform = Transformation3D.identity();
            // Reverse origins are mirrored in Y around the group origin point. Example:
            // CORNER_REVERSE, width 100, no weld and zero starts put the group origin at y = 100.
            // A scan offset of 10 with ALONG then gives y = 110, mirrored to 90.
            transform = transform.mult(scale(groupOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ.inv(), theta));

        } else if (geometrie instanceof CylindreExterne) {
            // x here is an angle: the arc offset divided by the outer radius R. Example: R = 100
            // and an offset of 50 give 0.5 rad.
            double R = ((CylindreExterne) geometrie).getRayonExterne();
            double x, y;
            // On an ALONG cylinder, only an ALONG trajectory turns the orientation to PI/2 -
            // theta; on an ACROSS cylinder, only an ACROSS trajectory does.
            if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        x = (incrementAxisOffset + secondAxisPosition) / R;
                        y = scanningAxisOffset + firstAxisPosition;
                        theta = Math.PI / 2 - theta;
                    }
                    case ACROSS -> {
                        x = (scanningAxisOffset + firstAxisPosition) / R;
                        y = incrementAxisOffset + secondAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        x = (scanningAxisOffset + firstAxisPosition) / R;
                        y = incrementAxisOffset + secondAxisPosition;
                    }
                    case ACROSS -> {
                        x = (incrementAxisOffset + secondAxisPosition) / R;
                        y = scanningAxisOffset + firstAxisPosition;
                        theta = Math.PI / 2 - theta;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                // Only BORDER_REVERSE reverses the arc direction, and only on an ACROSS cylinder.
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE ->
                        x = x;
                    case SPECIMEN_BORDER_REVERSE ->
                        x = -x;
                    default -> throw new UnsupportedOperationException();
                }
            }

            // Starting from the group frame, the frame rises R along Z to the axis, turns x about
            // -Y there and drops R again, so the transducer moves along the surface arc. It then
            // moves y along the axis and takes the orientation about the new Z.
            transform = Transformation3D.repere(groupOriginReference);
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(R)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), x));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-R)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

        } else if (geometrie instanceof Nozzle) {

            // MAIN converts the group origin to polar form around the Y axis and adds the offsets
            // there; SECOND chains from the group frame like the cylinder branch.
            Nozzle nozzle = (Nozzle) geometrie;
            double R1 = nozzle.getFirstCylinder().getRayonExterne();
            double R2 = nozzle.getSecondCylinder().getRayonExterne();
            double alpha = Math.toRadians(nozzle.getNozzleAngle());

            EnumControlType controlType = nozzle.getControlType();
            switch (controlType) {
                case MAIN -> {
                    // get PAUT Spec in specimen referential 
                    double ySpecimen = specimenOrigin.getY();

                    // get PAUT Spec in area referential 
                    double xArea = areaOrigin.getX();
                    double zArea = areaOrigin.getZ();
                    // thetaArea and rArea are the angle and distance of the group origin around
                    // the Y axis, measured from -Z. Example: a group origin at (0, y, -30) gives
                    // thetaArea 0 and rArea 30.
                    double thetaArea = Math.atan2(-xArea, -zArea);
                    double rArea = Math.hypot(xArea, zArea);

                    double y = ySpecimen;
                    double phi;
                    // CENTER_REVERSE negates the base angle here and again after the offsets. The
                    // base angle therefore keeps its sign and only the added offset angle is
                    // reversed: phi = thetaArea - offset.
                    switch (origin) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                            phi = thetaArea;
                        case SPECIMEN_CENTER_REVERSE ->
                            phi = -thetaArea;
                        default -> throw new UnsupportedOperationException();
                    }

                    double r = rArea;
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            // As in the group method, the angle offset is read in degrees and the
                            // radial offset is added to r directly.
                            phi += Math.toRadians(scanningAxisOffset + firstAxisPosition);
                            r += incrementAxisOffset + secondAxisPosition;
                        }
                        case ACROSS -> {
                            phi += Math.toRadians(incrementAxisOffset + secondAxisPosition);
                            r += scanningAxisOffset + firstAxisPosition;
                        }
                        default -> throw new UnsupportedOperationException();
                    }

                    switch (origin) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                            phi = phi;
                        case SPECIMEN_CENTER_REVERSE ->
                            phi = -phi;
                        default -> throw new UnsupportedOperationException();
                    }

                    // Compute new PAUT Spec
                    double x = r * Math.sin(phi);
                    // y starts from the specimen origin's Y, not the group's, and gains r
                    // cos(alpha) cos(phi) before the circle correction below.
                    y += r * Math.cos(alpha) * Math.cos(phi);
                    // Check if impact point is in internal cylinder
                    if (Math.abs(x) < R1) {
                        // Same circle correction as the group method, R1 - sqrt(R1^2 - x^2).
                        // Example: R1 = 200 and x = 120 add 40.
                        y += R1 - Math.sqrt(R1 * R1 - x * x);
                        // theta is rebuilt here from the orientation and third axis plus PI, so
                        // the sine arm adjustment made earlier does not reach this branch.
                        theta = Math.toRadians(orientationOffset + thirdAxisPosition) + Math.PI;

                        // This branch builds from identity in absolute coordinates rather than
                        // from the group frame.
                        transform = Transformation3D.identity();
                        transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, phi));
                        transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, -Math.PI / 2));
                        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));
                    } else {
                        // When the lateral offset reaches R1 or more, no frame is built and the
                        // absolute frame is returned.
                        return Repere3D.ABSOLU;
                    }
                }
                case SECOND -> {
                    double x, y, r;
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            // SECOND reads the angle offset in degrees and moves back along the
                            // axis by the other offset; ALONG uses the scan value for the angle,
                            // ACROSS the index value.
                            x = Math.toRadians(scanningAxisOffset + firstAxisPosition);
                            y = -(incrementAxisOffset + secondAxisPosition);
                        }
                        case ACROSS -> {
                            x = Math.toRadians(incrementAxisOffset + secondAxisPosition);
                            y = -(scanningAxisOffset + firstAxisPosition);
                        }
                        default -> throw new UnsupportedOperationException();
                    }
                    r = R2;
                    // As in MAIN, theta is rebuilt from the orientation and third axis, without
                    // the earlier sine arm adjustment.
                    theta = Math.toRadians(orientationOffset + thirdAxisPosition);

                    transform = Transformation3D.repere(groupOriginReference);
                    switch (origin) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE ->
                            x = x;
                        case SPECIMEN_CENTER_REVERSE ->
                            x = -x;
                        default -> throw new UnsupportedOperationException();
                    }
                    // Rising r along Z, turning about Y and dropping r again pivots the frame
                    // around an axis r away, moving it around the second cylinder before the axial
                    // shift and the orientation.
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(r)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, x));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));

                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));
                }
                default -> throw new UnsupportedOperationException();
            }

        } else if (geometrie instanceof Cao2D5) {
            if (geometrie instanceof Cao2D5Plane) {
                // Same as the box branch in absolute coordinates, except that ACROSS leaves theta
                // unchanged, so the net turn about +Z is -theta there.
                double x = areaOrigin.getX();
                double y = areaOrigin.getY();
                switch (trajectoryOrientation) {
                    case ALONG -> {
                        x += incrementAxisOffset + secondAxisPosition;
                        y += scanningAxisOffset + firstAxisPosition;
                        theta = theta - Math.PI / 2;
                    }
                    case ACROSS -> {
                        x += scanningAxisOffset + firstAxisPosition;
                        y += incrementAxisOffset + secondAxisPosition;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                transform = Transformation3D.identity();
                // Reverse origins are mirrored in Y around the group origin point, as for the box.
                transform = transform.mult(scale(groupOriginReference.getOrigine(), 1, computeScaleCoeffY(origin), 1));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ.inv(), theta));

            } else if (geometrie instanceof Cao2D5Cyl) {
                Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
                double R = cao2D5Cyl.getRayonRevol();
                // x starts at 0, so a revolution radius of zero or less leaves the arc angle at 0
                // while y still moves.
                double x = 0, y;

                switch (trajectoryOrientation) {
                    case ALONG -> {
                        if (R > 0) {
                            x = (scanningAxisOffset + firstAxisPosition) / R;
                        }
                        y = incrementAxisOffset + secondAxisPosition;
                    }
                    case ACROSS -> {
                        if (R > 0) {
                            x = (incrementAxisOffset + secondAxisPosition) / R;
                        }
                        y = scanningAxisOffset + firstAxisPosition;
                        // For a revolved profile, only the ACROSS trajectory turns the orientation
                        // to PI/2 - theta.
                        theta = Math.PI / 2 - theta;
                    }
                    default -> throw new UnsupportedOperationException();
                }
                switch (origin) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER, SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE ->
                        x = x;
                    case SPECIMEN_BORDER_REVERSE ->
                        x = -x;
                    default -> throw new UnsupportedOperationException();
                }

                // Same arc chain as the cylinder branch, pivoting about an axis R along Z from the
                // group frame.
                transform = Transformation3D.repere(groupOriginReference);
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(R)));
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), x));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-R)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }

        return Repere3D.ABSOLU.transformer(transform);
    }

    /**
     * Places a transducer from a fixed positioning setting (an offset, an orientation in degrees
     * and an inspection face) rather than from a trajectory. Each geometry starts at a default
     * point, mostly a centre, and adds the offset. The orientation argument then decides whether
     * the angle becomes PI/2 - theta. The result is an absolute frame.
     */
    public static Repere3D computeTransducerPositionningReference(PieceParametrique piece, Transducer trans, TransducerPositionning transducerPositionning, EnumOrientation orientation) {
        Geometrie geometrie = piece.getGeometrie();
        WeldSTS weldSTS = null;
        if (piece.getWeld() instanceof WeldSTS) {
            weldSTS = (WeldSTS) piece.getWeld();
        }

        double offset = transducerPositionning.getOffset();
        double theta = Math.toRadians(transducerPositionning.getOrientation());
        Transformation3D transform;

        if (geometrie instanceof PieceTeeWeld) {
            EnumInspectionFace inspectionFace = transducerPositionning.getInspectionFace();
            double x, y;
            x = offset;
            // y sits at half of L3 on the chosen face, and the offset runs along x.
            y = ((PieceTeeWeld) geometrie).getL3() / 2.;

            double angle = ((PieceTeeWeld) geometrie).getAngle();
            double e1 = -((PieceTeeWeld) geometrie).getE1();
            double e2 = -((PieceTeeWeld) geometrie).getE2() / 2.;

            // ALONG uses PI/2 - theta and ACROSS keeps theta. Example: an orientation of 30
            // degrees with ALONG gives 60 degrees.
            switch (orientation) {
                case ALONG -> {
                    theta = Math.PI / 2 - theta;
                }
                case ACROSS -> {
                    //nothing to do...
                }
                default -> throw new UnsupportedOperationException();
            }

            transform = Transformation3D.identity();

            switch (inspectionFace) {
                case P_1_A -> {
                    //nothing to do...
                }
                case P_1_B -> {
                    // P_1_B shifts along Z by -e1 (that is +E1), takes a half turn about Z, then
                    // scales by (-1, 1, -1). Together the turn and the scale act as diag(1, -1,
                    // -1), the same linear part as the half turn about X used in the group method.
                    // y moves to -L3/2 on this face.
                    y = -((PieceTeeWeld) geometrie).getL3() / 2.;
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-e1)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(180)));
                    transform = transform.mult(Transformation3D.scale(-1, 1, -1));
                }
                case P_2_A -> {
                    // P_2_A uses the same X flip, turn about Y by 180 - angle and e2 shift as the
                    // group method, with y negated.
                    y = -((PieceTeeWeld) geometrie).getL3() / 2.;
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, Math.toRadians(180)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(180 - angle)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(e2)));
                }
                case P_2_B -> {
                    // P_2_B turns about Y by angle - 180 without a flip, so y stays at +L3/2.
                    y = ((PieceTeeWeld) geometrie).getL3() / 2.;
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(angle - 180)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(e2)));
                }
                default -> throw new UnsupportedOperationException();
            }

            // x, y and the orientation are applied inside the face frame, so the offset runs along
            // the face.
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

        } else if (geometrie instanceof Parallelepipede) {
            double x, y;
            // Without a weld the default point is the box centre; with a WeldSTS it is x = 0 at
            // mid-width. Example: length 300, width 100, no weld and offset 20 give (170, 50).
            if (weldSTS == null) {
                x = ((Parallelepipede) geometrie).getLongueur() / 2;
                y = ((Parallelepipede) geometrie).getLargeur() / 2;
            } else {
                x = 0;
                y = ((Parallelepipede) geometrie).getLargeur() / 2;
            }

            x += offset;

            switch (orientation) {
                case ALONG -> {
                    theta = Math.PI / 2 - theta;
                }
                case ACROSS -> {
                    //nothing to do...
                }
                default -> throw new UnsupportedOperationException();
            }

            transform = Transformation3D.identity();
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(x)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

        } else if (geometrie instanceof CylindreExterne) {
            double radius = ((CylindreExterne) geometrie).getRayonExterne();
            double x, y;
            // The default axial point is mid-length, except on a welded ACROSS cylinder, where y
            // starts at 0.
            if (weldSTS == null || ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                x = 0;
                y = ((CylindreExterne) geometrie).getLongueur() / 2;
            } else {
                x = 0;
                y = 0;
            }

            if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                // On an ALONG cylinder the offset is an arc, and dividing it by the radius gives
                // the angle x; on an ACROSS cylinder the offset moves along the axis instead.
                // Example: radius 100 and offset 30 give 0.3 rad.
                x += offset / radius;
                switch (orientation) {
                    case ALONG -> {
                        theta = Math.PI / 2 - theta;
                    }
                    case ACROSS -> {
                        //nothing to do...
                    }
                    default -> throw new UnsupportedOperationException();
                }
            } else {
                y += offset;

                // The orientation rule flips with the cylinder: here ACROSS gives PI/2 - theta and
                // ALONG keeps theta.
                switch (orientation) {
                    case ALONG -> {
                        //nothing to do...
                    }
                    case ACROSS -> {
                        theta = Math.PI / 2 - theta;
                    }
                    default -> throw new UnsupportedOperationException();
                }
            }

            // Same surface chain as the specimen cylinder frame: turn about -Y, drop one radius,
            // move along the axis, then orient about Z.
            transform = Transformation3D.identity();
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), x));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-radius)));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

        } else if (geometrie instanceof Cao2D5) {
            if (geometrie instanceof Cao2D5Plane) {
                Cao2D5Plane cao2D5Plane = (Cao2D5Plane) geometrie;
                double largeur = cao2D5Plane.getDimExtrusion();

                // The transducer sits at mid-extrusion, with the offset along X from x = 0.
                double y = largeur / 2;

                switch (orientation) {
                    case ALONG -> {
                        theta = Math.PI / 2 - theta;
                    }
                    case ACROSS -> {
                        //nothing to do ....
                    }
                    default -> throw new UnsupportedOperationException();
                }

                transform = Transformation3D.identity();
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(offset)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

            } else if (geometrie instanceof Cao2D5Cyl) {
                Cao2D5Cyl cao2D5Cyl = (Cao2D5Cyl) geometrie;
                // A revolved profile takes the offset along Y at one radius below the axis, with
                // no arc turn, and takes the orientation angle as given whatever the orientation
                // argument.
                double radius = cao2D5Cyl.getRayonRevol();

                transform = Transformation3D.identity();
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(-radius)));
                transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(offset)));
                transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, theta));

            } else {
                throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof Nozzle) {

            Nozzle nozzle = (Nozzle) geometrie;
            double L2 = nozzle.getSecondCylinder().getLongueur();
            double R2 = nozzle.getSecondCylinder().getRayonExterne();
            double alpha = Math.toRadians(((Nozzle) geometrie).getNozzleAngle());
            double y, r;

            EnumControlType controlType = nozzle.getControlType();
            switch (controlType) {
                case MAIN -> {
                    // MAIN splits (R2 + offset) by the nozzle angle: y = L2 + cos(alpha)(R2 +
                    // offset) and r = sin(alpha)(R2 + offset). Example: alpha 90 degrees gives y =
                    // L2 and r = R2 + offset; alpha 60 with R2 30 and offset 10 gives y = L2 + 20
                    // and r about 34.6.
                    y = L2 + Math.cos(alpha) * (R2 + offset);
                    r = Math.sin(alpha) * (R2 + offset);

                    transform = Transformation3D.identity();
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                    // The frame is then turned -PI/2 about Z and tilted by alpha about -Y.
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ.inv(), Math.PI / 2));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), alpha));
                }
                case SECOND -> {
                    // SECOND keeps r = R2, moves back along Y by the offset, and turns +PI/2 about
                    // Z.
                    y = L2 + Math.cos(alpha) * R2 - offset;
                    r = R2;

                    transform = Transformation3D.identity();
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VY.mult(y)));
                    transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(r)));
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.PI / 2));
                }
                default -> throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }

        return Repere3D.ABSOLU.transformer(transform);

    }

    /**
     * Gives an area placement as a transform, not a frame, so callers compose it. It moves by the
     * offset along the surface, turns by the skew in degrees about Z, and stands up with a quarter
     * turn about X. It then shifts along the new local Y according to the origin.
     */
    public static Transformation3D computeAreaOriginTransform(Geometrie geometrie, Weld weld, EnumFTPOrigin origin, double offset, double depth, double width, double height, double skew) {
        Transformation3D transform = Transformation3D.identity();
        if (geometrie instanceof CylindreExterne && (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG)) {
            double radius = ((CylindreExterne) geometrie).getRayonExterne();
            // On an ALONG cylinder the offset is an arc length, so theta = offset / radius,
            // applied about a Y-parallel axis through (0, 0, radius). Example: radius 100 and
            // offset 20 give a turn of -0.2 rad.
            double theta = offset / radius;
            transform = transform.mult(Transformation3D.rotation(new Point3D(0, 0, radius), Vecteur3D.VY, -theta));
        } else {
            transform = transform.mult(Transformation3D.translation(new Vecteur3D(offset, 0, 0)));
        }

        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(skew)));
        // The quarter turn about X makes the later depth shift run along the new local Y.
        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VX, Math.PI / 2));

        // CENTER shifts by depth, TOP by depth + height / 2. Example: depth 10 and height 4 give
        // 10 and 12.
        switch (origin) {
            case CENTER -> {
                transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, depth, 0)));
            }
            case TOP -> {
                transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, depth + height / 2, 0)));
            }
            default -> throw new UnsupportedOperationException();
        }

        return transform;
    }

    /**
     * Like computeAreaOriginTransform, but it stops after the offset and the skew: no quarter turn
     * and no depth shift are applied.
     */
    public static Transformation3D computeSEEAreaOriginTransform(Geometrie geometrie, Weld weld, Transducer transducer, TransducerPositionning transducerPositionning, EnumFTPOrigin origin, double offset, double depth, double width, double height, double skew) {
        ImpactTools.computeFrontReference(transducer);
        Transformation3D transform = Transformation3D.identity();
        if (geometrie instanceof CylindreExterne && (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG)) {
            CylindreExterne cylindreExterne = (CylindreExterne) geometrie;
            double radius = cylindreExterne.getRayonExterne();
            double y = cylindreExterne.getLongueur() / 2, z;

            double theta = offset / radius;
            z = -depth - height;

            // For an ALONG cylinder the offset becomes the angle offset / radius, applied with a
            // rotation about Direction3D.DY. Example: radius 100 and offset 25 give -0.25 rad.
            transform = transform.mult(Transformation3D.rotation(Direction3D.DY, -theta));

        } else {
            transform = transform.mult(Transformation3D.translation(new Vecteur3D(offset, 0, 0)));
        }

        transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(skew)));

        return transform;
    }

    /**
     * Compute the dicing transform of a TRL wedge for the given index.
     *
     * @param transducer the transducer
     * @param index the signed index of the dicing
     * @return the transform of the dicing
     */
    public static Transformation3D computeMidDicingTransform(Transducer transducer, int index) {

        // Without a wedge the dicing gets no offset and no turn.
        if (transducer.getSabot() == null) {
            return Transformation3D.identity();
        }

        // Read wedge configuration
        GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
        WedgeTRL trl = geometrieSabot.getTrl();
        double angle = 0;
        double z = 0;
        // Only inclined and flat wedges give a height z, through getHa and getHauteur; other wedge
        // shapes leave z and angle at 0. angle, in radians, serves only the pivot height in the
        // TRL branch; the incidence turns reread getAngle in degrees.
        if (geometrieSabot instanceof SabotIncline) {
            angle = Math.toRadians(((SabotIncline) geometrieSabot).getAngle());
            z = ((SabotIncline) geometrieSabot).getHa();
        } else if (geometrieSabot instanceof SabotPlat) {
            z = ((SabotPlat) geometrieSabot).getHauteur();
        }

        Transformation3D transform = Transformation3D.identity();

        // Both branches below end with a drop of z, the wedge height read above.
        if (geometrieSabot != null) {

            if (trl != null) {

                // Read transducer characteristic
                double pitch = ImpactTools.computeDecoupageWidth(transducer.getSonde().getDecoupage());
                // pitch comes from the dicing width and width from the dicing length, both through
                // ImpactTools.
                double width = ImpactTools.computeDecoupageLength(transducer.getSonde().getDecoupage());
                double gap = trl.getGap();

                // Position of the probe by the pitch + gap
                transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, index * pitch / 2, 0)));
                // Together with the pitch shift, each dicing moves index * (pitch + gap) / 2 along
                // Y. Example: pitch 10 and gap 2 give +6 for index 1, -6 for index -1 and 0 for
                // index 0.
                transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, index * gap / 2, 0)));

                /* ----------------------------------------
                 ----------------- Dicing ----------------
                 ---------------------------------------- */
                // WedgeTRL configuration
                Point3D pointRotation = new Point3D(-width, -(pitch * index) / 2, -z + width * Math.sin(angle));

                // Rotate wedge around 0Z of right reference  
                double squint = Math.toRadians(trl.getSquint()) / 2;
                // Half the squint per side, times the signed index, turns the dicing about Z
                // around the pivot point built above. Example: a squint of 4 degrees gives +2 for
                // index 1 and -2 for index -1.
                transform = transform.mult(Transformation3D.rotation(pointRotation, Vecteur3D.VZ, squint * index));

                // Rotate wedge around 0Y of right reference
                if (geometrieSabot instanceof SabotIncline) {
                    double incidence = ((SabotIncline) geometrieSabot).getAngle();
                    // The incidence is read again in degrees and turned about Y through the
                    // current origin, not around the pivot.
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(incidence)));
                }

                // Rotate wedge around 0X of right reference 
                double roofAngle = trl.getRoofAngle() / 2;
                // Half the roof angle times the index tilts the dicing about X around the same
                // pivot; the product is in degrees and converted afterwards. Example: a roof of 6
                // degrees gives +3 or -3.
                transform = transform.mult(Transformation3D.rotation(pointRotation, Vecteur3D.VX, Math.toRadians(roofAngle * index)));

            } else {
               
                // sabot incline
                if (geometrieSabot instanceof SabotIncline) {
                    // Without TRL data, an inclined wedge only gets its incidence turn and a flat
                    // wedge gets none.
                    double incidence = ((SabotIncline) geometrieSabot).getAngle();
                    transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(incidence)));
                }
            }
            // The drop by z comes after all turns, so it runs along the turned Z.
            transform = transform.mult(Transformation3D.translation(new Vecteur3D(0, 0, -z)));
        }

        return transform;

    }

    /**
     * Gives the wedge reference shift xSabot along X chosen by the transducer frame setting, or a
     * turn about an axis R above the origin on an ALONG cylinder. A null or pitch-catch transducer
     * gets identity.
     */
    public static Transformation3D computeBeamTransform(Transducer transducer, Geometrie geometrie) {
        if (transducer == null || ImpactTools.isPitchCatch(transducer)) {
            return Transformation3D.identity();
        }

        double xSabot;
        switch (transducer.getRepereTransducer().getRepereSabot()) {
            case AVANT -> {
                // AVANT negates the front reference, ARRIERE keeps the back reference positive,
                // and EMERGENCE gives 0; computeBeamTransformInv uses the opposite signs.
                xSabot = -ImpactTools.computeFrontReference(transducer);
            }
            case ARRIERE -> {
                xSabot = ImpactTools.computeBackReference(transducer);
            }
            case EMERGENCE -> {
                xSabot = 0;
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }

        if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
            double R = ((CylindreExterne) geometrie).getRayonExterne();
            double theta;
            if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline
                    && transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
                SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
                double L = sabotIncline.getLongueur();
                double A = sabotIncline.getA();
                // Since PI/2 - acos(u) = asin(u), theta = asin(L / (2R)) + asin((A - L/2) / R).
                // Example: L = 40, R = 100 and A = 20 give asin(0.2) + 0, about 0.201 rad.
                theta = Math.PI / 2 - Math.acos((L / 2) / R) + Math.asin(((A - L / 2)) / R);
            } else {
                // acos(xSabot / R) - PI/2 equals -asin(xSabot / R). Example: xSabot = -10 and R =
                // 100 give about 0.100 rad. When |xSabot| > R, Math.acos returns NaN.
                theta = Math.acos(xSabot / R) - Math.PI / 2;
            }

            Transformation3D transform = Transformation3D.identity();
            // Rising R along Z, turning about Y and dropping R again turns the frame about an axis
            // R above it, moving the origin along a circle of radius R.
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(R)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(R)));

            return transform;

        } else {
            return Transformation3D.translation(Vecteur3D.VX.mult(xSabot));
        }
    }

    /**
     * Undoes computeBeamTransform by using the opposite wedge reference signs, so the same
     * branches give the negated turn or shift.
     */
    public static Transformation3D computeBeamTransformInv(Transducer transducer, Geometrie geometrie) {
        if (transducer == null) {
            return Transformation3D.identity();
        }

        double xSabot;
        switch (transducer.getRepereTransducer().getRepereSabot()) {
            case AVANT -> {
                xSabot = ImpactTools.computeFrontReference(transducer);
            }
            case ARRIERE -> {
            xSabot = -ImpactTools.computeBackReference(transducer);
            }
            case EMERGENCE -> {
                xSabot = 0;
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }

        if (geometrie instanceof CylindreExterne && ((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
            double R = ((CylindreExterne) geometrie).getRayonExterne();
            double theta;
            if (transducer.getSabot() != null && transducer.getSabot().getGeometrieSabot() instanceof SabotIncline
                    && transducer.getRepereTransducer().getRepereSabot() == EnumRepereSabot.AVANT) {
                SabotIncline sabotIncline = (SabotIncline) transducer.getSabot().getGeometrieSabot();
                double L = sabotIncline.getLongueur();
                double A = sabotIncline.getA();
                // The wedge angle does not read xSabot, so it is negated here to undo the forward one.
                theta = -(Math.PI / 2 - Math.acos((L / 2) / R) + Math.asin(((A - L / 2)) / R));
            } else {
                // With the sign-flipped xSabot, this gives the negation of the forward angle.
                theta = Math.acos(xSabot / R) - Math.PI / 2;
            }

            // Same rise, turn and drop as the forward method; since both pivot on the same axis,
            // the negated angle gives the exact reverse turn.
            Transformation3D transform = Transformation3D.identity();
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(R)));
            transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY, theta));
            transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(R)));

            return transform;

        } else {
            // Example: a forward shift of +10 along X is matched here by -10.
            return Transformation3D.translation(Vecteur3D.VX.mult(xSabot));
        }
    }

    /**
     * Compute trajectory direction
     */
    public static Vecteur3D computeTrajectoryDirection(PieceParametrique piece, SpecimenReference specimenReference, EnumInspectionFace typeControle, EnumOrientation trajectoryOrientation) {
        // Returns the unit direction, in the specimen frame, that the trajectory orientation maps
        // to for the geometry; typeControle is read only for tee welds.
        Geometrie geometrie = piece.getGeometrie();
        // Box: ALONG runs along Y and ACROSS along X. Reverse origins turn ALONG to -Y, matching
        // the Y mirror used in the group frame, and keep ACROSS on +X.
        if (geometrie instanceof Parallelepipede) {
            switch (specimenReference.getOrigin()) {
                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            return Vecteur3D.VY;
                        }
                        case ACROSS -> {
                            return Vecteur3D.VX;
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            return Vecteur3D.VY.inv();
                        }
                        case ACROSS -> {
                            return Vecteur3D.VX;
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                default -> {
                    throw new UnsupportedOperationException();
                }
            }
        } else if (geometrie instanceof CylindreExterne) {
            CylindreExterne cylindre = (CylindreExterne) geometrie;
            // An ALONG cylinder follows the box table. An ACROSS cylinder swaps it: ALONG runs on
            // X (negated for reverse origins) and ACROSS on Y.
            switch (cylindre.getOrientation()) {
                case ALONG -> {
                    switch (specimenReference.getOrigin()) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY;
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VX;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY.inv();
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VX;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                case ACROSS -> {
                    switch (specimenReference.getOrigin()) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VX;
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VY;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VX.inv();
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VY;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                default -> {
                    throw new UnsupportedOperationException();
                }
            }
        } else if (geometrie instanceof PieceTeeWeld) {
            // Faces P_1_A and P_1_B follow the box table; on faces P_2_A and P_2_B, an ACROSS
            // trajectory runs along -Z for every origin.
            switch (typeControle) {
                case P_1_A, P_1_B -> {
                    switch (specimenReference.getOrigin()) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY;
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VX;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY.inv();
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VX;
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                case P_2_A, P_2_B -> {
                    switch (specimenReference.getOrigin()) {
                        case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY;
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VZ.inv();
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                            switch (trajectoryOrientation) {
                                case ALONG -> {
                                    return Vecteur3D.VY.inv();
                                }
                                case ACROSS -> {
                                    return Vecteur3D.VZ.inv();
                                }
                                default -> {
                                    throw new UnsupportedOperationException();
                                }
                            }
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                default -> {
                    throw new UnsupportedOperationException();
                }
            }
        } else if (geometrie instanceof Nozzle) {
            // The nozzle runs ALONG on -X for normal origins and on +X for reverse origins; ACROSS
            // is always +Y.
            switch (specimenReference.getOrigin()) {
                case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            return Vecteur3D.VX.inv();
                        }
                        case ACROSS -> {
                            return Vecteur3D.VY;
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                    switch (trajectoryOrientation) {
                        case ALONG -> {
                            return Vecteur3D.VX;
                        }
                        case ACROSS -> {
                            return Vecteur3D.VY;
                        }
                        default -> {
                            throw new UnsupportedOperationException();
                        }
                    }
                }
                default -> {
                    throw new UnsupportedOperationException();
                }
            }

        } else if (geometrie instanceof Cao2D5) {

            // A flat profile follows the box table.
            if (geometrie instanceof Cao2D5Plane) {

                switch (specimenReference.getOrigin()) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                        switch (trajectoryOrientation) {
                            case ALONG -> {
                                return Vecteur3D.VY;
                            }
                            case ACROSS -> {
                                return Vecteur3D.VX;
                            }
                            default -> {
                                throw new UnsupportedOperationException();
                            }
                        }
                    }
                    case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        switch (trajectoryOrientation) {
                            case ALONG -> {
                                return Vecteur3D.VY.inv();
                            }
                            case ACROSS -> {
                                return Vecteur3D.VX;
                            }
                            default -> {
                                throw new UnsupportedOperationException();
                            }
                        }
                    }
                    default -> {
                        throw new UnsupportedOperationException();
                    }
                }
            } else if (geometrie instanceof Cao2D5Cyl) {

                // A revolved profile follows the ACROSS cylinder table.
                switch (specimenReference.getOrigin()) {
                    case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                        switch (trajectoryOrientation) {
                            case ALONG -> {
                                return Vecteur3D.VX;
                            }
                            case ACROSS -> {
                                return Vecteur3D.VY;
                            }
                            default -> {
                                throw new UnsupportedOperationException();
                            }
                        }
                    }
                    case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                        switch (trajectoryOrientation) {
                            case ALONG -> {
                                return Vecteur3D.VX.inv();
                            }
                            case ACROSS -> {
                                return Vecteur3D.VY;
                            }
                            default -> {
                                throw new UnsupportedOperationException();
                            }
                        }
                    }
                    default -> {
                        throw new UnsupportedOperationException();
                    }
                }
            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Y scale coefficient: -1 for the reverse origins, 1 otherwise.
     */
    public static double computeScaleCoeffY(EnumOrigin origin) {
        double scaleCoeffY;
        // Pairs with scale(): passed as the Y coefficient, it mirrors a frame around a centre for
        // the reverse origins and leaves it unchanged otherwise. A null origin throws
        // NullPointerException at the switch.
        switch (origin) {
            case SPECIMEN_CORNER, SPECIMEN_BORDER, SPECIMEN_CENTER -> {
                scaleCoeffY = 1;
            }
            case SPECIMEN_CENTER_REVERSE, SPECIMEN_CORNER_REVERSE, SPECIMEN_BORDER_REVERSE -> {
                scaleCoeffY = -1;
            }
            default -> {
                throw new UnsupportedOperationException();
            }
        }
        return scaleCoeffY;
    }

    /**
     * Scale transform around the given center.
     */
    public static Transformation3D scale(Point3D center, double coeffX, double coeffY, double coeffZ) {
        // vec runs from the absolute origin to the centre. The product applies translation1 first,
        // so the centre moves to the origin, is scaled there and moved back, leaving the centre
        // fixed. Example: centre (0, 100, 0) with Y coefficient -1 sends (0, 130, 0) to (0, 30,
        // 0), then (0, -30, 0), then (0, 70, 0).
        Vecteur3D vec = new Vecteur3D(Point3D.ORIGINE, center);
        Transformation3D translation1 = Transformation3D.translation(vec.inv());
        Transformation3D scale = Transformation3D.scale(coeffX, coeffY, coeffZ);
        Transformation3D translation2 = Transformation3D.translation(vec);
        return translation2.mult(scale).mult(translation1);
    }

    /**
     * Collects the positions in rafales of every salvo whose emitting transducer has the same ID
     * as the given one; an empty list gives an empty set.
     */
    public static Set<Integer> getSalvoIdByTransducer(Transducer transducer, List<Rafale> rafales) {

        Set<Integer> salvoIds = new HashSet<>();

        for (Rafale r : rafales) {
            Transducer t = r.getTransducerEmission();
            // IDs are compared with equals, so a salvo with no emitting transducer, or whose
            // emitter's ID is null, throws NullPointerException.
            if (t.getTransducerID().equals(transducer.getTransducerID())) {
                // indexOf returns the position of the first equal element, so when two salvos are
                // equal by equals, only the first index is recorded; the set also drops repeats.
                salvoIds.add(rafales.indexOf(r));
            }
        }
        return salvoIds;
    }

}
