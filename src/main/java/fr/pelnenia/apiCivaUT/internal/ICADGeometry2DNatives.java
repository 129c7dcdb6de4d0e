/*
 * Declares native entry points for building, reading and exporting 2D shapes, with each native
 * object held as a long handle. A builder from shapeBuilderNew receives segments and arcs, and
 * their int results are passed as the curve argument of shapeBuilderAddEdge. shapeBuilderBuild
 * then returns a shape handle, which the edge and face queries, the DXF export and shapeRelease
 * take. The DXF export returns a string pointer that is handed back through releaseStr.
 */
package fr.pelnenia.apiCivaUT.internal;

import com.sun.jna.Pointer;

public interface ICADGeometry2DNatives {

	long shapeBuilderNew(double linearTolerance, double angularTolerance);

	void shapeBuilderRelease(long pShapeBuilder);

	int shapeBuilderMakeSeg(long pShapeBuilder, double xm0, double ym0, double xm1, double ym1);

	int shapeBuilderMakeArc(long pShapeBuilder, double xC, double yC, double radius, double angle0, double angle1,
			double direction);

	void shapeBuilderAddEdge(long pShapeBuilder, int curve, int tag);

	long shapeBuilderBuild(long pShapeBuilder);

	int shapeGetDXFStatusFromPath(String fullPath);

	int shapeGetDXFStatusFromContent(String dxfContent);

	long shapeReadDXFPath(String fullPath);

	long shapeReadDXFContent(String dxfContent);

	void shapeRelease(long pShape);

	int shapeGetNEdges(long pShape);

	int shapeGetEdgeCurveTag(long pShape, int edge);

	int shapeGetEdgeCurveType(long pShape, int edge);

	void shapeGetEdgeCurveCoords(long pShape, int edge, double[] res);

	int shapeGetNFaces(long pShape);

	Pointer shapeBuildDXFContent(long pShape);

	void releaseStr(Pointer p);

}
