/*
 * Gathers the acquisition data accessors into one object and keeps a map of frame grids keyed by
 * salvo id, gate id and scan type. The nested Builder collects the optional accessors through
 * chained setters, and build hands the builder to the constructor, which copies each reference;
 * the flags accessor is instead always created fresh. Grids are added and removed with putGrid and
 * removeGrid and read back singly, as a whole, or filtered by salvo, by salvo and gate, or by scan
 * type.
 */
package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataAccessorProvider {

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // DATA
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // grid
    private final Map<MapKey3<Integer, Integer, EnumScanType>, IFrameGrid> gridMap = new HashMap<>();

    // encoders
    private final EncodersAccessor encodersAccessor;

    // flags
    private final FlagsAccessor flagsAccessor;

    // ftp
    private final FtpDataAccessor ftpDataAccessor;

    // atfm
    private final ATFMDataAccessor atfmDataAccessor;

    // gate
    private final GateDataAccessor gateDataAccessor;

    // saturation
    private final SaturationAccessor saturationAccessor;

    // statistic
    private final StatisticDataAccessor statisticDataAccessor;

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // CONSTRUCTORS
    ///////////////////////////////////////////
    ///////////////////////////////////////////

    public DataAccessorProvider(Builder builder) {
        // Any accessor left unset on the builder stays null here, and its getter returns that null
        // as is.
        encodersAccessor = builder.encodersAccessor;
        // The flags accessor is not taken from the builder: every provider gets its own new
        // instance.
        flagsAccessor = new FlagsAccessor();
        ftpDataAccessor = builder.ftpDataAccessor;
        atfmDataAccessor = builder.atfmDataAccessor;
        gateDataAccessor = builder.gateDataAccessor;
        saturationAccessor = builder.saturationAccessor;
        statisticDataAccessor = builder.statisticDataAccessor;
    }

    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // API METHODS
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public EncodersAccessor getEncodersAccessor() {
        return encodersAccessor;
    }

    public FlagsAccessor getFlagsAccessor() {
        return flagsAccessor;
    }

    public FtpDataAccessor getFtpDataAccessor() {
        return ftpDataAccessor;
    }

    public ATFMDataAccessor getAtfmDataAccessor() {
        return atfmDataAccessor;
    }

    public GateDataAccessor getGateDataAccessor() {
        return gateDataAccessor;
    }

    public SaturationAccessor getSaturationAccessor() {
        return saturationAccessor;
    }

    public StatisticDataAccessor getStatisticDataAccessor() {
        return statisticDataAccessor;
    }


    /**
     * The cast to the caller's chosen Grid type is unchecked, so a grid of another class only
     * fails with ClassCastException where the result is used as that type; a missing key returns
     * null.
     */
    @SuppressWarnings("unchecked")
    public <Grid> Grid getGrid(int salvoId, int gateId, EnumScanType scanType) {
        return (Grid)gridMap.get(new MapKey3<>(salvoId, gateId, scanType));
    }

    @SuppressWarnings("unchecked")
    public Iterable<IFrameGrid> getAllGrids(int salvoId) {
        // Keeps the entries whose first key component equals salvoId, whatever the gate and scan
        // type, and maps each kept entry to its grid.
        return CollectionUtil.transform(
            CollectionUtil.filter(gridMap.entrySet(),
                entry -> entry.getKey().getKey1() == salvoId),
            entry -> {
                return entry.getValue();
            });
    }

    @SuppressWarnings("unchecked")
    public Iterable<IFrameGrid> getAllGrids(int salvoId, int gateId) {
        // Same as the salvo-only form, but an entry must match both salvoId and gateId; the scan
        // type is ignored.
        return CollectionUtil.transform(
            CollectionUtil.filter(gridMap.entrySet(),
                entry -> entry.getKey().getKey1() == salvoId && entry.getKey().getKey2() == gateId),
            entry -> {
                return entry.getValue();
            });
    }

    @SuppressWarnings("unchecked")
    public Iterable<IFrameGrid> getAllGrids(EnumScanType ...scanType) {
        // The varargs become a list tested with contains, so calling with no scan types makes the
        // predicate false for every entry, and passing the same type twice changes nothing.
        List<EnumScanType> scanTypeList = Arrays.asList(scanType);
        return CollectionUtil.transform(
            CollectionUtil.filter(gridMap.entrySet(),
                entry -> scanTypeList.contains(entry.getKey().getKey3())),
            entry -> {
                return entry.getValue();
            });
    }

    public Collection<IFrameGrid> getAllGrids() {
        // Returns the map's live values view rather than a snapshot, so grids put or removed later
        // are seen through it.
        return gridMap.values();
    }

    public void putGrid(int salvoId, int gateId, EnumScanType scanType, IFrameGrid grid) {
        // Putting a second grid under the same salvo, gate and scan type replaces the first.
        gridMap.put(new MapKey3<>(salvoId, gateId, scanType), grid);
    }

    public void removeGrid(int salvoId, int gateId, EnumScanType scanType) {
        // Removing a triple that was never put leaves the map unchanged.
        gridMap.remove(new MapKey3<>(salvoId, gateId, scanType));
    }

    public void removeAllGrids() {
        gridMap.clear();
    }
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    // BUILDER CLASS
    ///////////////////////////////////////////
    ///////////////////////////////////////////
    public static class Builder {

        ///////////////////////////////////////////
        ///////////////////////////////////////////
        // DATA
        ///////////////////////////////////////////
        ///////////////////////////////////////////
        // encoders
        private EncodersAccessor encodersAccessor = null;

        // ftp
        private FtpDataAccessor ftpDataAccessor = null;

        // atfm
        private ATFMDataAccessor atfmDataAccessor = null;

        // gate
        private GateDataAccessor gateDataAccessor = null;

        // saturation
        private SaturationAccessor saturationAccessor = null;

        // statistic
        private StatisticDataAccessor statisticDataAccessor = null;

        ///////////////////////////////////////////
        ///////////////////////////////////////////
        // API METHODS
        ///////////////////////////////////////////
        ///////////////////////////////////////////
        public Builder() {
        }

        /**
         * Each setter stores its reference and returns the same builder, so calls can be chained
         * before build; setters not called leave the field null.
         */
        public Builder setEncoderAccessor(EncodersAccessor encodersAccessor) {
            this.encodersAccessor = encodersAccessor;
            return this;
        }

        public Builder setFtpDataAccessor(FtpDataAccessor ftpDataAccessor) {
            this.ftpDataAccessor = ftpDataAccessor;
            return this;
        }

        public Builder setAtfmDataAccessor(ATFMDataAccessor atfmDataAccessor) {
            this.atfmDataAccessor = atfmDataAccessor;
            return this;
        }

        public Builder setGateDataAccessor(GateDataAccessor gateDataAccessor) {
            this.gateDataAccessor = gateDataAccessor;
            return this;
        }

        public Builder setSaturationAccessor(SaturationAccessor saturationAccessor) {
            this.saturationAccessor = saturationAccessor;
            return this;
        }

        public Builder setStatisticDataAccessor(StatisticDataAccessor statisticDataAccessor) {
            this.statisticDataAccessor = statisticDataAccessor;
            return this;
        }

        /**
         * The constructor reads the builder's fields once, so changing the builder after build
         * does not affect the provider already returned.
         */
        public DataAccessorProvider build() {
            return new DataAccessorProvider(this);
        }

    }

}
