/*
 * Maps each projection plane to a builder whose scan algorithm projects 3D acquisition positions
 * onto a 2D drawing plane. getBuilder picks the builder, its build creates an AAlgoScan, and that
 * scan's buildProjector reads the depth reference from the source's user bounds and returns a
 * projector. The projector's getProjection writes the drawn point into the caller's Point2D and,
 * when given an acquisition, stores its depth: z minus the reference for flat geometry, or the
 * reference minus the distance from the Y axis in radial cases. All five projectors exchange the
 * two drawn axes when the context transform has both shear terms nonzero.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.mt.common.algo.IProjector;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.common.algo.ASimplifiedTrueProjector;
import fr.pelnenia.civavisu.us.common.algo.CellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Spécimen implementation for the algo of cscan.
 *
 */
public final class SpecimenAlgoScanBuilders {

	/**
	 * Returns a new builder instance on each call. Any plane constant without a case here raises
	 * UnsupportedOperationException, so a new PLANPROJ value needs its own branch.
	 */
	public static final IAlgoBuilder getBuilder(final IAlgoScan.PLANPROJ planProj) {
		switch (planProj) {
		case XY:
			return getXYBuilder();
		case YZ:
			return getYZBuilder();
		case XZ:
			return getXZBuilder();
		case YR:
			return getYRBuilder();
		case YTheta:
			return getYThetaBuilder();
		default:
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Draws X horizontally and Y vertically, and records depth as z minus the depth reference; for
	 * example z = 12 with a reference of 10 gives depth 2.
	 */
	private static final IAlgoBuilder getXYBuilder() {

		return new IAlgoBuilder() {

			@Override
			public IAlgoScan<CellData> build(final IProjectorFactory projectorFactory, final IIBSTSrc ibstSrc,
			        final IAccessor<DataAcquisition> accessor, final CoordContext ctx,
			        final IDisplayedDataService.DisplayedData displayedData, final IRampColorMap.RampShape rampShape,
			        final FillingProcessor.FillingAlgo fillingAlgo, final AGridAlgo.CritereCumul critereCumul) {
				// The anonymous subclass only supplies the projector; every other constructor
				// argument is handed to AAlgoScan unchanged.
				return new AAlgoScan(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul) {

					@Override
					protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
						final IIBSTSrc src = getSrc();

						// Read once per buildProjector call and passed to the projector's
						// constructor.
						final double tmpDepthRef = src.getUserBoundsReference().getDepthRef();

						return new ASimplifiedTrueProjector(tmpDepthRef, ctx) {

							// Shear terms are copied from the context transform once, when the
							// projector is built; later projections test these copies.
							private final double ctxShearX, ctxShearY;
							{
								final AffineTransform ctxTransform = ctx.getLocalTransform();
								ctxShearX = ctxTransform.getShearX();
								ctxShearY = ctxTransform.getShearY();
							}

							@Override
							protected boolean getProjection(final double x, final double y, final double z, final DataAcquisition dataAcq,
							        final double depthRef, Point2D pt) {
								final float xDraw, yDraw;
								// Both shear terms nonzero, as in a quarter-turn transform with
								// shearX = -1 and shearY = 1, exchanges the drawn axes so the
								// sample's X goes vertical; a transform with only one shear term
								// nonzero keeps the direct mapping.
								if (ctxShearX != 0 && ctxShearY != 0) {
									yDraw = (float) x;
									xDraw = (float) y;
								} else {
									xDraw = (float) x;
									yDraw = (float) y;
								}
								pt.setLocation(xDraw, yDraw);
								// A null acquisition gets only the drawn point; no depth is
								// written.
								if (dataAcq != null) {
									dataAcq.setDepth((float) (z - depthRef));
								}
								// This projector never returns false, whatever the input.
								return true;
							}
						};
					}
				};

			}
		};

	}

	/**
	 * Draws Y horizontally and Z vertically; depth still uses the flat rule z minus the reference,
	 * so a point at z = 15 with reference 10 is drawn at height 15 with depth 5.
	 */
	private static final IAlgoBuilder getYZBuilder() {

		return new IAlgoBuilder() {

			@Override
			public IAlgoScan<CellData> build(final IProjectorFactory projectorFactory, final IIBSTSrc ibstSrc,
			        final IAccessor<DataAcquisition> accessor, final CoordContext ctx,
			        final IDisplayedDataService.DisplayedData displayedData, final IRampColorMap.RampShape rampShape,
			        final FillingProcessor.FillingAlgo fillingAlgo, final AGridAlgo.CritereCumul critereCumul) {
				return new AAlgoScan(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul) {

					@Override
					protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
						final IIBSTSrc src = getSrc();

						final double tmpDepthRef = src.getUserBoundsReference().getDepthRef();

						return new ASimplifiedTrueProjector(tmpDepthRef, ctx) {

							private final double ctxShearX, ctxShearY;
							{
								final AffineTransform ctxTransform = ctx.getLocalTransform();
								ctxShearX = ctxTransform.getShearX();
								ctxShearY = ctxTransform.getShearY();
							}

							@Override
							protected boolean getProjection(final double x, final double y, final double z, final DataAcquisition dataAcq,
							        final double depthRef, Point2D pt) {
								final float xDraw, yDraw;
								if (ctxShearX != 0 && ctxShearY != 0) {
									yDraw = (float) y;
									xDraw = (float) z;
								} else {
									xDraw = (float) y;
									yDraw = (float) z;
								}
								pt.setLocation(xDraw, yDraw);
								if (dataAcq != null) {
									dataAcq.setDepth((float) (z - depthRef));
								}
								return true;
							}
						};
					}
				};

			}
		};

	}

	/**
	 * Draws X horizontally and Z vertically; the depth rule depends on whether the source has a
	 * cylindrical geometry.
	 */
	private static final IAlgoBuilder getXZBuilder() {

		return new IAlgoBuilder() {

			@Override
			public IAlgoScan<CellData> build(final IProjectorFactory projectorFactory, final IIBSTSrc ibstSrc,
			        final IAccessor<DataAcquisition> accessor, final CoordContext ctx,
			        final IDisplayedDataService.DisplayedData displayedData, final IRampColorMap.RampShape rampShape,
			        final FillingProcessor.FillingAlgo fillingAlgo, final AGridAlgo.CritereCumul critereCumul) {
				return new AAlgoScan(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul) {

					// A finite cylinder radius marks cylindrical geometry; an infinite or NaN
					// radius selects the flat depth rule. Evaluated once, when the scan is
					// constructed.
					final boolean isCylindric = Double.isFinite(getSrc().getGeomCylRadius());

					final boolean isExternal = true;

					@Override
					protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
						final IIBSTSrc src = getSrc();

						final double tmpDepthRef = src.getUserBoundsReference().getDepthRef();

						return new ASimplifiedTrueProjector(tmpDepthRef, ctx) {

							private final double ctxShearX, ctxShearY;
							{
								final AffineTransform ctxTransform = ctx.getLocalTransform();
								ctxShearX = ctxTransform.getShearX();
								ctxShearY = ctxTransform.getShearY();
							}

							@Override
							protected boolean getProjection(final double x, final double y, final double z, final DataAcquisition dataAcq,
							        final double depthRef, Point2D pt) {
								final float xDraw, yDraw;
								if (ctxShearX != 0 && ctxShearY != 0) {
									yDraw = (float) x;
									xDraw = (float) z;
								} else {
									xDraw = (float) x;
									yDraw = (float) z;
								}
								pt.setLocation(xDraw, yDraw);
								if (dataAcq != null) {
									if (isCylindric) {
										// Radius is the distance from the Y axis in the XZ plane;
										// with reference 100, x = 30 and z = 40 give r = 50 and
										// depth 50, so depth grows toward the axis.
										final double r = Math.hypot(x, z);
										dataAcq.setDepth((float) (depthRef - r));
									} else {
										dataAcq.setDepth((float) (z - depthRef));
									}
								}
								return true;
							}
						};
					}
				};

			}
		};

	}

	/**
	 * Draws Y against the radius from the Y axis, so every angle around the axis lands on the same
	 * drawn point, and uses the radial depth rule for every source.
	 */
	private static final IAlgoBuilder getYRBuilder() {

		return new IAlgoBuilder() {

			@Override
			public IAlgoScan<CellData> build(final IProjectorFactory projectorFactory, final IIBSTSrc ibstSrc,
			        final IAccessor<DataAcquisition> accessor, final CoordContext ctx,
			        final IDisplayedDataService.DisplayedData displayedData, final IRampColorMap.RampShape rampShape,
			        final FillingProcessor.FillingAlgo fillingAlgo, final AGridAlgo.CritereCumul critereCumul) {
				return new AAlgoScan(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul) {

					final boolean isCylindric = Double.isFinite(getSrc().getGeomCylRadius());

					final boolean isExternal = true;

					@Override
					protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
						final IIBSTSrc src = getSrc();

						final double tmpDepthRef = src.getUserBoundsReference().getDepthRef();

						return new ASimplifiedTrueProjector(tmpDepthRef, ctx) {

							private final double ctxShearX, ctxShearY;
							{
								final AffineTransform ctxTransform = ctx.getLocalTransform();
								ctxShearX = ctxTransform.getShearX();
								ctxShearY = ctxTransform.getShearY();
							}

							@Override
							protected boolean getProjection(final double x, final double y, final double z, final DataAcquisition dataAcq,
							        final double depthRef, Point2D pt) {
								final float xDraw, yDraw;
								// radial distance from the cylinder axis
								final double rprime = Math.sqrt(z * z + x * x);
								if (ctxShearX != 0 && ctxShearY != 0) {
									yDraw = (float) y;
									xDraw = (float) rprime;
								} else {
									xDraw = (float) y;
									yDraw = (float) rprime;
								}
								pt.setLocation(xDraw, yDraw);
								if (dataAcq != null) {
									// Same radius as the drawn coordinate; with reference 100 and
									// rprime 80 the depth is 20.
									dataAcq.setDepth((float) (depthRef - rprime));
								}
								return true;
							}
						};
					}
				};

			}
		};

	}

	/**
	 * Unrolls a cylinder: Y along one drawn axis and the angle around the Y axis, in radians from
	 * atan2, along the other.
	 */
	private static final IAlgoBuilder getYThetaBuilder() {

		return new IAlgoBuilder() {

			@Override
			public IAlgoScan<CellData> build(final IProjectorFactory projectorFactory, final IIBSTSrc ibstSrc,
			        final IAccessor<DataAcquisition> accessor, final CoordContext ctx,
			        final IDisplayedDataService.DisplayedData displayedData, final IRampColorMap.RampShape rampShape,
			        final FillingProcessor.FillingAlgo fillingAlgo, final AGridAlgo.CritereCumul critereCumul) {
				return new AAlgoScan(ibstSrc, ctx, displayedData, rampShape, fillingAlgo, accessor, critereCumul) {

					@Override
					protected IProjector<DataAcquisition> buildProjector() throws InterruptedException {
						final IIBSTSrc src = getSrc();

						final double tmpDepthRef = src.getUserBoundsReference().getDepthRef();

						return new ASimplifiedTrueProjector(tmpDepthRef, ctx) {

							private final double ctxShearX, ctxShearY;
							{
								final AffineTransform ctxTransform = ctx.getLocalTransform();
								ctxShearX = ctxTransform.getShearX();
								ctxShearY = ctxTransform.getShearY();
							}

							@Override
							protected boolean getProjection(final double x, final double y, final double z, final DataAcquisition dataAcq,
							        final double depthRef, Point2D pt) {
								float xDraw, yDraw;
								xDraw = (float) (y);
								// atan2(x, -z) is 0 at x = 0, z = -1, π/2 at x = 1, z = 0 and π at
								// x = 0, z = 1; the result lies in (-π, π], so the drawn angle
								// jumps by 2π where x changes sign with z positive.
								yDraw = (float) Math.atan2(x, -z);
								// The exchange happens after both values exist, so the transposed
								// case reuses the same angle computation.
								if (ctxShearX != 0 && ctxShearY != 0) {
									final float swap = yDraw;
									yDraw = xDraw;
									xDraw = swap;
								}
								pt.setLocation(xDraw, yDraw);
								if (dataAcq != null) {
									final double r = Math.hypot(x, z);
									// The sign here matches the YR builder: depth is
									// reference minus radius, so it grows inward.
									dataAcq.setDepth((float) (depthRef - r));
								}
								return true;
							}
						};
					}
				};

			}
		};

	}
}
