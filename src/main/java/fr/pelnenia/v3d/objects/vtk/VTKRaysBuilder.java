package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.v3d.util.V3DMaterial;

import java.util.Arrays;

import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProperty;

/**
 * Rays VTK actors builder
 *
 */
public final class VTKRaysBuilder {

	/**
	 * Private constructor for utility class
	 */
	private VTKRaysBuilder() {
		// nothing to do
	}

	/**
	 * build a vtkActor for a set of segments (simple wire for all segments)
	 *
	 * @param tabSegments double[nbSegments*6], {x1_seg1, y1_seg1, z1_seg1, x2_seg1, y2_seg1, z2_seg1,...x1_segN, y1_segN, z1_segN, x2_segN, y2_segN, z2_segN}
	 * @param color is the same for all segments
	 * @return a vtkActor for all segments
	 */
	public static vtkActor buildSegmentsActor(final double[] tabSegments, final V3DColorRGB color) {
		// Trailing values beyond a multiple of 6 are ignored; an empty array yields an actor with
		// no cells.
		final int nbSegments = tabSegments.length / 6;
		final vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(nbSegments * 2);
		final vtkCellArray lines = new vtkCellArray();
		lines.Allocate(nbSegments, 0);
		for (int j = 0; j < nbSegments; j++) {
			final double x1 = tabSegments[j * 6];
			final double y1 = tabSegments[j * 6 + 1];
			final double z1 = tabSegments[j * 6 + 2];

			final double x2 = tabSegments[j * 6 + 3];
			final double y2 = tabSegments[j * 6 + 4];
			final double z2 = tabSegments[j * 6 + 5];

			// Segment j uses points 2j and 2j+1, so segment 3 uses points 6 and 7.
			points.SetPoint(2 * j, x1, y1, z1);
			points.SetPoint(2 * j + 1, x2, y2, z2);

			lines.InsertNextCell(2);
			lines.InsertCellPoint(2 * j);
			lines.InsertCellPoint(2 * j + 1);
		}

		final vtkPolyData polyData = new vtkPolyData();
		polyData.SetPoints(points);
		polyData.SetLines(lines);

		final vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputData(polyData);

		final vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		actor.GetProperty().SetColor(color.getR(), color.getG(), color.getB());

		// Boosts the PLAIN material: ambient times 0.7, diffuse times 2, specular times 1.5, same
		// specular power.
		final V3DMaterial wireMaterial = new V3DMaterial(
				0.7 * V3DMaterial.PLAIN.getAmbient(),
				2 * V3DMaterial.PLAIN.getDiffuse(),
				1.5 * V3DMaterial.PLAIN.getSpecular(),
				V3DMaterial.PLAIN.getSpecularPower());

		VTKUtil.setMaterial(actor, wireMaterial);

		return actor;
	}

	/**
	 * build a vtkActor for a set of points
	 *
	 * @param tabPoints double[nbPoints*3], {x1, y1, z1, x2, y2, z2,...xN, yN, zN}
	 * @param color is the same for all points
	 * @param pointSize size of points
	 * @return a vtkActor for all points
	 */
	public static vtkActor buildPointsActor(final double[] tabPoints, final V3DColorRGB color, final double pointSize) {
		// Trailing values beyond a multiple of 3 are ignored.
		final int nbPoints = tabPoints.length / 3;
		final vtkPoints points = new vtkPoints();
		points.SetNumberOfPoints(nbPoints);
		final vtkCellArray vertices = new vtkCellArray();
		vertices.Allocate(nbPoints, 0);
		for (int j = 0; j < nbPoints; j++) {
			final double x = tabPoints[j * 3];
			final double y = tabPoints[j * 3 + 1];
			final double z = tabPoints[j * 3 + 2];

			points.SetPoint(j, x, y, z);

			// Each point becomes its own vertex cell so it is rendered as a dot of pointSize.
			vertices.InsertNextCell(1);
			vertices.InsertCellPoint(j);
		}

		final vtkPolyData polyData = new vtkPolyData();
		polyData.SetPoints(points);
		polyData.SetVerts(vertices);

		final vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputData(polyData);

		final vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		actor.GetProperty().SetColor(color.getR(), color.getG(), color.getB());
		actor.GetProperty().SetRepresentationToSurface();
		actor.GetProperty().SetPointSize((float) pointSize);

		final V3DMaterial material = V3DMaterial.PLAIN;

		setMaterialFactors(
				actor,
				0.7 * material.getAmbient(),
				2 * material.getDiffuse(),
				1.5 * material.getSpecular(),
				material.getSpecularPower());

		return actor;
	}

	/**
	 * Compute the part (selection) of the segments lying in the cutting plane
	 *
	 * @param segments, double[], {x1_seg1, y1_seg1, z1_seg1, x2_seg1, y2_seg1, z2_seg1,...x1_segN, y1_segN, z1_segN, x2_segN, y2_segN, z2_segN}
	 * @param cuttingFrame the cutting frame
	 * @param epsilon proximity to cutting plane
	 * @return an array containing the selected segements
	 */
	public static double[] selectSegments(final double[] segments, final Repere3D cuttingFrame, final double epsilon) {

		final double x0 = cuttingFrame.getOrigine().getX();
		final double y0 = cuttingFrame.getOrigine().getY();
		final double z0 = cuttingFrame.getOrigine().getZ();
		final double nx = cuttingFrame.getDz().getX();
		final double ny = cuttingFrame.getDz().getY();
		final double nz = cuttingFrame.getDz().getZ();
		// A * x + B * y + C * z + D = 0 <-> plane equation
		final double d = -x0 * nx - y0 * ny - z0 * nz;
		final int nbSegments = segments.length / 6;
		// Sized for the worst case where every segment is kept, then trimmed to cpt segments.
		double[] selectedSegments = new double[segments.length];
		int cpt = 0;
		for (int i = 0; i < nbSegments; i++) {
			final double x1 = segments[6 * i];
			final double y1 = segments[6 * i + 1];
			final double z1 = segments[6 * i + 2];
			final double dist1 = x1 * nx + y1 * ny + z1 * nz + d;
			// Written as not greater than epsilon so a NaN distance is treated as near the plane
			// and kept.
			if (!(Math.abs(dist1) > epsilon)) {// is near the plane
				// A segment is kept only when both endpoints are within epsilon of the plane.
				final double x2 = segments[6 * i + 3];
				final double y2 = segments[6 * i + 4];
				final double z2 = segments[6 * i + 5];
				final double dist2 = x2 * nx + y2 * ny + z2 * nz + d;
				if (!(Math.abs(dist2) > epsilon)) {// is near the plane
					selectedSegments[6 * cpt] = x1;
					selectedSegments[6 * cpt + 1] = y1;
					selectedSegments[6 * cpt + 2] = z1;
					selectedSegments[6 * cpt + 3] = x2;
					selectedSegments[6 * cpt + 4] = y2;
					selectedSegments[6 * cpt + 5] = z2;
					cpt++;
				}
			}
		}
		// Result length is always a multiple of 6; empty when nothing lies in the plane.
		selectedSegments = Arrays.copyOf(selectedSegments, cpt * 6);
		return selectedSegments;
	}

	/**
	 * Compute the part (selection) of the points lying in the cutting plane
	 *
	 * @param points, double[], {x1_p1, y1_p1, z1_p1, ..., x1_pN, y1_pN, z1_pN}
	 * @param cuttingFrame the cutting frame
	 * @param epsilon proximity to cutting plane
	 * @return an array containing the selected points
	 */
	public static double[] selectPoints(final double[] points, final Repere3D cuttingFrame, final double epsilon) {
		final double x0 = cuttingFrame.getOrigine().getX();
		final double y0 = cuttingFrame.getOrigine().getY();
		final double z0 = cuttingFrame.getOrigine().getZ();
		final double nx = cuttingFrame.getDz().getX();
		final double ny = cuttingFrame.getDz().getY();
		final double nz = cuttingFrame.getDz().getZ();
		// A * x + B * y + C * z + D = 0 <-> plane equation
		final double d = -x0 * nx - y0 * ny - z0 * nz;
		final int nbPoints = points.length / 3;
		// Worst-case buffer, trimmed to the cpt selected points below.
		double[] selectedPoints = new double[points.length];
		int cpt = 0;
		for (int i = 0; i < nbPoints; i++) {
			final double x = points[3 * i];
			final double y = points[3 * i + 1];
			final double z = points[3 * i + 2];
			final double dist1 = x * nx + y * ny + z * nz + d;
			// Not greater than epsilon, so a NaN distance keeps the point.
			if (!(Math.abs(dist1) > epsilon)) {
				selectedPoints[3 * cpt] = x;
				selectedPoints[3 * cpt + 1] = y;
				selectedPoints[3 * cpt + 2] = z;
				cpt++;
			}
		}
		selectedPoints = Arrays.copyOf(selectedPoints, cpt * 3);

		return selectedPoints;
	}

	/**
	 * Writes the four lighting coefficients directly on the actor property; a null actor is
	 * ignored.
	 */
	public static void setMaterialFactors(final vtkActor actor, final double ambiant, final double diffuse, final double specular, final double specularPower) {
		if (actor != null) {
			final vtkProperty prop = actor.GetProperty();
			prop.SetAmbient(ambiant);
			prop.SetDiffuse(diffuse);
			prop.SetSpecular(specular);
			prop.SetSpecularPower(specularPower);
		}
	}

}
