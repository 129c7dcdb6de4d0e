/*
 * Loads DXF text, from a file or a string, into a native 2D shape and wraps the returned handle,
 * and builds shapes edge by edge through a native builder. Reading a DXF makes two separate native
 * calls on the same text: one returns a status that encodes both emptiness and compatibility, the
 * other returns the shape handle. Every query on a shape (faces, edges, regenerated DXF) goes back
 * to the native library through that handle. Shapes and builders hold native handles that close()
 * releases, so any use, including consuming an edges() stream, must happen before close.
 */
package fr.pelnenia.apiCivaUT;

import com.sun.jna.Pointer;

import fr.pelnenia.apiCivaUT.geom2d.Arc2;
import fr.pelnenia.apiCivaUT.geom2d.Curve2;
import fr.pelnenia.apiCivaUT.geom2d.EEdgeTag;
import fr.pelnenia.apiCivaUT.geom2d.IEdge;
import fr.pelnenia.apiCivaUT.geom2d.Seg2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * Utility class to manage ICADGeometry2D objects.
 *
 */
public final class APICADGeometry2D {
    /**
     * The whole file is read into memory and decoded as US-ASCII before parsing; an IOException
     * from the read reaches the caller unchanged.
     */
    public static ICADGeometryDXF2D readDXFPath(String dxfPath) throws IOException {

        String dxfContent = readFile(dxfPath, StandardCharsets.US_ASCII);

        return readDXFContent(dxfContent);
    }

    public static ICADGeometryDXF2D readDXFContent(String dxfContent) {

        int status = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetDXFStatusFromContent(dxfContent);

        // The status packs two values: status/3 gives the empty flag and status%3 gives the
        // compatibility ordinal. For example, 4 gives empty (4/3 = 1) with compatibility
        // values()[1], and 2 gives non-empty with values()[2]. A status of 6 or more also reads as
        // non-empty, and a negative status makes status%3 negative, so the array lookup throws.
        boolean empty = status/3 == 1;
        ICADGeometryDXF2D.DXFCompatibility compatibility = ICADGeometryDXF2D.DXFCompatibility.values()[status%3];

        // The native side parses the text again here, independently of the status call above, to
        // produce the shape handle that the returned object owns.
        long pShape = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeReadDXFContent(dxfContent);

        return new CADGeometryDXF2D(pShape, dxfContent, compatibility, empty);
    }

    public static ICADGeometry2DBuilder makeBuilder() {
        // Default tolerances are 1e-7 for distances and 1e-12 for angles.
        return makeBuilder(1.E-7, 1.E-12);
    }

    public static ICADGeometry2DBuilder makeBuilder(double distancePrecision, double anglePrecision) {
        return new CADGeometry2DDXFBuilder(distancePrecision, anglePrecision);
    }

    // Implementation

    private static class CADGeometry2D implements ICADGeometry2D, AutoCloseable {
        /**
         * Native shape handle owned by this object; every method passes it to the native library,
         * and close() frees it.
         */
        private final long pShape;

        public CADGeometry2D(long pShape) {
            this.pShape = pShape;
        }

        @Override
        public void close() {
            APICivaUTModel.CivaCallLibrary.INSTANCE.shapeRelease(pShape);
        }

        @Override
        public boolean isEmpty() {
            // Emptiness here means the native shape has zero faces. That can differ from the DXF
            // subclass's isDXFOriginalContentEmpty, which comes from the status decoded at read
            // time.
            return APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetNFaces(pShape) == 0;
        }

        @Override
        public String getDXFContent() {
            // The native side allocates the DXF text. It is copied into a Java String, using the
            // UTF-8 jna.encoding set by APICivaUTModel, before releaseStr frees it, so the copy
            // must come first.
            Pointer pDxfContent = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuildDXFContent(pShape);
            String dxfContent = pDxfContent.getString(0);
            APICivaUTModel.CivaCallLibrary.INSTANCE.releaseStr(pDxfContent);
            return dxfContent;
        }

        @Override
        public Stream<IEdge> edges() {
            int nEdges = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetNEdges(pShape);

            // The stream is lazy: each element costs three native calls (curve type, coordinates,
            // tag) made only when consumed, so the shape must not be closed first.
            return IntStream.range(0, nEdges).mapToObj(i -> getEdge(i));
        }

        private IEdge getEdge(int edgeIndex) {
            Curve2 curve = getEdgeCurve(edgeIndex);
            EEdgeTag tag = getEdgeTag(edgeIndex);

            return new CADGeometryEdge2D(curve, tag);
        }

        private Curve2 getEdgeCurve(int edgeIndex) {
            int curveType = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetEdgeCurveType(pShape, edgeIndex);
            // Six doubles hold the largest case, an arc's three points; a segment uses only the
            // first four.
            double[] curveCoords = new double[6];

            APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetEdgeCurveCoords(pShape, edgeIndex, curveCoords);

            switch (curveType) {
            // The literal 0_000 is zero, so type 0 is a segment from (x1,y1) to (x2,y2). Type 1 is
            // an arc through a start point, an intermediate point and an end point. Any other type
            // throws.
            case 0_000:
                double x1 = curveCoords[0];
                double y1 = curveCoords[1];
                double x2 = curveCoords[2];
                double y2 = curveCoords[3];

                return Curve2.make(Seg2.make(x1, y1, x2, y2));
            case 1:
                x1 = curveCoords[0];
                y1 = curveCoords[1];
                double xi = curveCoords[2];
                double yi = curveCoords[3];
                x2 = curveCoords[4];
                y2 = curveCoords[5];

                return Curve2.make(Arc2.makeFromPassingPoint(x1, y1, xi, yi, x2, y2));
            default:
                throw new UnsupportedOperationException();
            }
        }

        private EEdgeTag getEdgeTag(int edgeIndex) {
            int tag = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeGetEdgeCurveTag(pShape, edgeIndex);
            // A native value of -1 means the edge carries no tag and yields null. Any other value
            // is used as an EEdgeTag ordinal, matching the builder, which sends -1 or
            // tag.ordinal(), so the enum order must follow the native numbering.
            return tag == -1 ? null : EEdgeTag.values()[tag];
        }
    }

    private static class CADGeometryEdge2D implements IEdge {
        private final Curve2 curve;
        private final EEdgeTag tag;

        public CADGeometryEdge2D(Curve2 curve, EEdgeTag tag) {
            this.curve = curve;
            this.tag = tag;
        }

        @Override
        public Curve2 getCurve() {
            return curve;
        }

        @Override
        public EEdgeTag getTag() {
            return tag;
        }
    }

    /**
     * Keeps the DXF text it was read from. getDXFOriginalContent returns that input unchanged,
     * while the inherited getDXFContent regenerates DXF from the native shape.
     */
    private static class CADGeometryDXF2D extends CADGeometry2D implements ICADGeometryDXF2D {
        private final String dxfOriginalContent;
        private final DXFCompatibility dxfCompatibility;
        private final boolean dxfOriginalContentEmpty;

        private CADGeometryDXF2D(long ptr, String dxfOriginalContent, DXFCompatibility dxfCompatibility, boolean dxfOriginalContentEmpty) {
            super(ptr);

            this.dxfOriginalContent = dxfOriginalContent;
            this.dxfCompatibility = dxfCompatibility;
            this.dxfOriginalContentEmpty = dxfOriginalContentEmpty;
        }

        @Override
        public String getDXFOriginalContent() {
            return dxfOriginalContent;
        }

        @Override
        public DXFCompatibility getDXFCompatibility() {
            return dxfCompatibility;
        }

        @Override
        public boolean isDXFOriginalContentEmpty() {
            return dxfOriginalContentEmpty;
        }
    }

    /**
     * Each addEdge first registers the curve with the native builder, which returns an integer
     * curve id, then adds an edge referencing that id. build() returns a shape with its own
     * handle, and the builder still needs closing separately.
     */
    private static class CADGeometry2DDXFBuilder implements ICADGeometry2DBuilder, AutoCloseable {
        private final long pShapeBuilder;

        public CADGeometry2DDXFBuilder(double distancePrecision, double anglePrecision) {
            pShapeBuilder = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderNew(distancePrecision, anglePrecision);
        }

        @Override
        public void close() {
            APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderRelease(pShapeBuilder);
        }

        @Override
        public void addEdge(Curve2 curve, EEdgeTag tag) {
            addEdge(addCurve(curve), tag);
        }

        @Override
        public void addEdge(Curve2 curve) {
            addEdge(addCurve(curve));
        }

        private int addCurve(Curve2 curve) {
            // Dispatches on the curve type and unwraps the matching Optional view; types other
            // than SEG and ARC throw.
            switch (curve.getType()) {
            case SEG:
                return addCurve(curve.asSeg().get());
            case ARC:
                return addCurve(curve.asArc().get());
            default:
                throw new UnsupportedOperationException();
            }
        }

        private int addCurve(Seg2 seg) {
            double x1 = seg.getX1();
            double y1 = seg.getY1();
            double x2 = seg.getX2();
            double y2 = seg.getY2();

            return APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderMakeSeg(pShapeBuilder, x1, y1, x2, y2);
        }

        private int addCurve(Arc2 arc) {
            double x1 = arc.getX1();
            double y1 = arc.getY1();
            double xi = arc.getXi();
            double yi = arc.getYi();
            double x2 = arc.getX2();
            double y2 = arc.getY2();

            return APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderMakeArc(pShapeBuilder, x1, y1, xi, yi, x2, y2);
        }

        /**
         * Passing a null tag through the public two-argument addEdge throws on ordinal(); the
         * one-argument overload sends -1 for untagged edges.
         */
        private void addEdge(int curveId, EEdgeTag tag) {
            APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderAddEdge(pShapeBuilder, curveId, tag.ordinal());
        }

        private void addEdge(int curveId) {
            APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderAddEdge(pShapeBuilder, curveId, -1);
        }

        @Override
        public ICADGeometry2D build() {
            long pShape = APICivaUTModel.CivaCallLibrary.INSTANCE.shapeBuilderBuild(pShapeBuilder);

            return new CADGeometry2D(pShape);
        }
    }

    private static String readFile(String path, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    /**
     * Throwing here blocks instantiation even through reflection; every member is static.
     */
    private APICADGeometry2D() {
        throw new UnsupportedOperationException();
    }

}
