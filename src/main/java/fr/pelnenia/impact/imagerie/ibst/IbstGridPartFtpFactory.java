/*
 * Builds a grid part whose model takes its shot count from FTP info, fetched once per build
 * through the provider, and reports one sequence. As in the plain factory, fixed position
 * collapses lines and scans to one. The time window comes from the unwrapped model's digit delay,
 * sampling period and depth.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstGridPart;
import fr.pelnenia.civavisu.src.ibst.ModelUSServiceAdapter;
import fr.pelnenia.impact.imagerie.ibst.provider.IFtpInfoProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;

public class IbstGridPartFtpFactory implements IIbstGridPartFactory {
    private final boolean fixedPos;
    /**
     * Queried once per built grid, when the adapter is constructed, for the model's FTP info.
     */
    private final IFtpInfoProvider ftpInfoProvider;

    IbstGridPartFtpFactory(boolean fixedPos, IFtpInfoProvider ftpInfoProvider) {
        this.fixedPos = fixedPos;
        this.ftpInfoProvider = ftpInfoProvider;

    }


    @Override
    public IIbstGridPart build(IImmutableModelImpact model) {
        // The window is delay to delay plus period times depth. For example, delay 0, period 0.1
        // and depth 1000 give 0 to 100.
        return new IbstGridPart(new ModelUSServiceAdapter(new ModelImpactFTPGridAdapter(model, fixedPos, ftpInfoProvider), model.getDigitDelay(), model.getDigitDelay()+model.getSamplingPeriod()*model.getDigitDepth()));

    }


    private static class ModelImpactFTPGridAdapter extends ModelImpactAdapter {
        private final boolean fixedPos;
        /**
         * When this is null, every shot-count override falls back to the wrapped model.
         */
        private final FtpInfo ftpInfo;


        public ModelImpactFTPGridAdapter(IImmutableModelImpact model, boolean fixedPos, IFtpInfoProvider ftpInfoProvider) {
            super(model);
            this.fixedPos = fixedPos;
            // Read once here; the overrides below reuse this value instead of asking the provider
            // again.
            this.ftpInfo = ftpInfoProvider.getFtpInfo(model);

        }

        @Override
        public int getNbLignes() {
            if (fixedPos) {
                return 1;
            } else {
                return super.getNbLignes();
            }
        }

        @Override
        public int getNbBalayages(int ligne_index) {
            if (fixedPos) {
                return 1;
            } else {
                return super.getNbBalayages(ligne_index);
            }
        }

        /**
         * Both overloads force the sequence count to one, whatever the wrapped model holds, so the
         * grid sees a single sequence.
         */
        @Override
        public int getNbSequences() throws InterruptedException {
            return 1;
        }

        @Override
        public int getNbSequences(int ind_raf) throws InterruptedException {
            return 1;
        }

        @Override
        public int getNbTirs() {
            // Every shot-count overload, emitter or receiver, returns the same FTPTools count and
            // ignores its index arguments. For example, indices (0, 2) and (1, 5) give the same
            // value.
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirs();
        }

        @Override
        public int getNbTirs(int ind_raf) throws InterruptedException {
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirs(ind_raf);
        }

        @Override
        public int getNbTirsE(int seq_index) throws InterruptedException {
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirsE(seq_index);
        }

        @Override
        public int getNbTirsE(int ind_raf, int ind_seq) throws InterruptedException {
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirsE(ind_raf, ind_seq);
        }

        @Override
        public int getNbTirsR(int seq_index, int tirE) throws InterruptedException {
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirsR(seq_index, tirE);
        }

        @Override
        public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) throws InterruptedException {
            return ftpInfo != null ? FTPTools.getNbTir(ftpInfo) : super.getNbTirsR(ind_raf, ind_seq, ind_tirE);
        }
    }
}
