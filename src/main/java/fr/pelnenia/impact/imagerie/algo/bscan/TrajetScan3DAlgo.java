/*
 * Turns trajectory-scan echoes into a byte image. preBuildAlgo computes, once per accessor, the
 * fragment table that maps each pixel to sample ranges of shots. buildAlgo then writes into each
 * pixel the peak absolute amplitude, scaled against the model's reference amplitude.
 * buildAlgoResult creates results and updateAlgoResult copies them. One listener on the
 * display-beams node and on the model node requests a rebuild on any invalidation, and
 * releaseResourcesInternal removes it.
 */
package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessor;
import fr.pelnenia.impact.imagerie.algo.bscan.accessor.ITrajetScan3DAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.m2m.capture.collection.iterator.FloatIterator;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class TrajetScan3DAlgo extends AAlgoImpact<ITrajetScan3DAccessor, Image3DShaderResult> {

	/* ---- Constantes ---- */
	private static final int COLOR_MIN = 1;
	/**
	 * 0xFF is kept for clipping, leaving COLOR_COUNT = 254 colour steps above the no-data colour
	 * 0.
	 */
	private static final int COLOR_MAX = 0xFF;
	private static final int COLOR_COUNT = COLOR_MAX - 1;

	/* ---- Membres ---- */
	InvalidationListener modelListener;
	final IModelImpact model;
	/**
	 * Reference amplitude read in preBuildAlgo. Peaks at or above it are clipped.
	 */
	private double dynamique;
	/**
	 * Repeated groups of x, y and a fragment count, each followed by that many (shot, begin
	 * sample, end sample) triples. A negative x value ends the table.
	 */
	private short[] fragmentImage;

	public TrajetScan3DAlgo(int bufferNumber, IModelImpact model, FrameReaderManager frameReaderManager, ITrajetScan3DAccessorFactory accessorFactory, boolean autoBuildAlgoResult) {
		super(bufferNumber, accessorFactory, autoBuildAlgoResult);
		this.model = model;
		
		// One listener shared by both nodes, so the same instance can be removed from each in
		// releaseResourcesInternal.
		modelListener = new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				requestBuildAlgoResult();
			}
		};
		DefaultContext.getGlobalContext().getDisplayBeamsNode().addListener(modelListener);
		model.getImmutableModelImpactNode().addListener(modelListener);
		// Asks for the fragment table to be computed before any image is built.
		requestPreBuildAlgo();
	}
	
	@Override
	protected void preBuildAlgo(ITrajetScan3DAccessor acc) {
		if(acc != null && !(acc instanceof TrajetImportLawNoRaypath3DAccessor)) {
			IImmutableModelImpact immutableModel = model.getImmutableModelImpactNode().getValue();
			dynamique = immutableModel.getAmplitudeRefValue();

			final CoordContext ctx = new CoordContext(acc.getXMin(), acc.getYMin(), acc.getXMax(), acc.getYMax(), acc.getImageWidth(), acc.getImageHeight(), 0.0, 0.0, 0.0, 0.0);

			FragmentImageAlgoSupport fia = new FragmentImageAlgoSupport();
			fia.buildFragmentImage(ctx,acc);
			fragmentImage = fia.getFragmentImage();
		} else {
			// buildAlgoResult returns null for these same accessors, and buildAlgo returns early
			// on a null result, so this empty table is not read in that case.
			fragmentImage = new short[0];
		}
	}
	
	@Override
	public Image3DShaderResult buildAlgo(Image3DShaderResult result, ITrajetScan3DAccessor acc) {
		if(result == null){
			return null;
		}
		int cnt = 0;
		byte[] data = result.getData();
		// Stops at the first negative x, so the table must end with that marker.
		while(fragmentImage[cnt] >= 0) {
			final int x = fragmentImage[cnt++], y = fragmentImage[cnt++], fragmentCount = fragmentImage[cnt++];
			// Buffer width is the row stride. For example, x = 3 and y = 2 in a 640-wide buffer
			// give index 1283.
			final int pixelIndex = x + y * result.getBufferWidth();
			// The pixel is written explicitly because a result copied by updateAlgoResult still
			// holds the previous image's values.
			if (fragmentCount == 0) {
				data[pixelIndex] = 0;
			} else {
				float maxValue = 0f;
				for (int fragmentIndex=0; fragmentIndex<fragmentCount; fragmentIndex++) {
					// Masking with 0xffff reads the sample bounds as unsigned 16-bit, so a stored
					// -1 becomes 65535.
					final int shotIndex = fragmentImage[cnt++], beginSample = fragmentImage[cnt++]&0xffff, endSample = fragmentImage[cnt++]&0xffff;
					// The fragment end is exclusive, hence endSample - 1 as the inclusive last
					// index.
					FloatIterator echIt = acc.getEchs(shotIndex, beginSample, endSample - 1);
					while (echIt.hasNext()) {
						float absValue = Math.abs(echIt.next());
						if (absValue > maxValue) {
							maxValue = absValue;
						}
					}
				}

				if (maxValue >= dynamique) {
					// -1 is 0xFF read as unsigned, the clipping colour.
					data[pixelIndex] = -1; // clipping
				} else {
					// Shifted by one so that colour 0 keeps meaning no data. For example,
					// dynamique 100 and peak 50 give round(1 + 0.5 * 254) = 128.
					data[pixelIndex] = (byte) Math.round(1 + maxValue / dynamique * COLOR_COUNT);
				}
			}
		}
		return result;
	}

	@Override
	protected Image3DShaderResult buildAlgoResult(CoordContext ctx, ITrajetScan3DAccessor acc) {
		if(acc != null && !(acc instanceof TrajetImportLawNoRaypath3DAccessor)) {
			//Create result
			return new Image3DShaderResult(
					acc.getImageWidth(), acc.getImageHeight(),
					acc.getBufferWidth(), acc.getBufferHeight(),
					acc.getRepere(),
					acc.getGeometry());
		} else {
			return null;
		}
	}
	
	@Override
	protected Image3DShaderResult updateAlgoResult(Image3DShaderResult result, ITrajetScan3DAccessor acc) {
		// The copy constructor duplicates the pixels, so each rebuild fills a new result that
		// starts from the last image.
		return new Image3DShaderResult(result);
	}
	
	@Override
	protected boolean mustBuildAlgoResult(CoordContext ctx) {
		// A new result is built for every context.
		return true;
	}
	
	@Override
	protected void releaseResourcesInternal() {
		DefaultContext.getGlobalContext().getDisplayBeamsNode().removeListener(modelListener);
		model.getImmutableModelImpactNode().removeListener(modelListener);
	}
}
