/*
 * Builds the ray-path part from paths supplied by an IFtpInfoProvider rather than by the model.
 * The private adapter asks the provider for a RaypathContainer once, at construction. It then
 * answers each path query by copying the x, y, z and time of every point into a buffer that holds
 * four values per point. The model is still used for the wave type and for the
 * ModelUSServiceAdapter window, which runs from the digitization delay to the delay plus the
 * sampling period times the depth.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.provider.IFtpInfoProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;

class IbstRayPathPartFTPFactory implements IIbstRayPathPartFactory {
    private final IFtpInfoProvider ftpInfoProvider;

    public IbstRayPathPartFTPFactory(IFtpInfoProvider ftpInfoProvider) {
        this.ftpInfoProvider = ftpInfoProvider;
    }

    @Override
    public IIbstRayPathPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart) {
        int typeOndes;
        try {
            typeOndes = model.getTypeOndes();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return new IbstRayPathPartImpact(
                new ModelUSServiceAdapter(
                        new ModelImpactFTPRayPathAdapter(model, ftpInfoProvider),
                        model.getDigitDelay(),
                        model.getDigitDelay() + model.getSamplingPeriod() * model.getDigitDepth()
                ),
                ibstGridPart, typeOndes
        );
    }

    private static class ModelImpactFTPRayPathAdapter extends ModelImpactAdapter {
        private final RaypathContainer raypaths;

        public ModelImpactFTPRayPathAdapter(IImmutableModelImpact model, IFtpInfoProvider ftpInfoProvider) {
            super(model);
            // A null result makes hasTrajets() false; getTrajet3D dereferences raypaths, so it
            // needs a non-null container.
            raypaths = ftpInfoProvider.buildRaypaths(model);
        }

        @Override
        public boolean hasTrajets() throws InterruptedException {
            return raypaths != null;
        }

        @Override
        public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
            return true;
        }

        @Override
        public int getNumeroSegmentDansPiece() throws InterruptedException {
            // Reports segment 1 whenever paths exist, and isNumeroSegmentDansPieceOK() accepts it
            // unconditionally.
            return raypaths != null ? 1 : 0;
        }

        @Override
        public double[] getTrajet3D(int inc_index, int bal_index,
                                    int seq_index, int tir_index, int ondeMode, double trajCache[]) throws InterruptedException {
            // The larger of seq_index and tir_index selects the path, so sequence 0 shot 5 and
            // sequence 5 shot 0 both read path 5; inc_index, bal_index and ondeMode are ignored.
            RaypathContainer.Raypath raypath = raypaths.getRaypath(Math.max(seq_index, tir_index), 3);
            // A buffer is reused when it holds at least four doubles per point, for example 40 for
            // 10 points; values past that length in a longer buffer are left unchanged.
            if (trajCache == null || trajCache.length < 4 * raypath.getPointCount()) {
                trajCache = new double[4 * raypath.getPointCount()];
            }

            for (int pointIndex : MathUtil.count(raypath.getPointCount())) {
                trajCache[4 * pointIndex + 0] = raypath.getX(pointIndex);
                trajCache[4 * pointIndex + 1] = raypath.getY(pointIndex);
                trajCache[4 * pointIndex + 2] = raypath.getZ(pointIndex);
                trajCache[4 * pointIndex + 3] = raypath.getTime(pointIndex);
            }
            return trajCache;
        }
    }
}
