/*
 * Copies the decoded content of one acquisition frame into the model's preallocated data holders
 * and keeps frame-rate figures for display. readDataDisplay reads the trigger (time and coder
 * values) and the frame statistics first. It then walks every salvo id and data id, and for each
 * content kind present calls a reader that asks IFrameInfo for an address and size, takes a
 * ByteBuffer view of the frame, has IFrameExtractor decode it and writes the values into arrays
 * reached through DataAccessorProvider, throwing when sizes disagree. When monitoring is started,
 * it then collects per-salvo durations and passes them with a performance snapshot to
 * updateFPSStat, whose fields the FPS getters read. readBlockSW separately parses a fixed binary
 * slot layout straight from a ByteBuffer into the same FTP and statistics holders.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.constant.SaturationStatus;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.ATFMDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.DataStatisticData;
import fr.pelnenia.impact.model.data.frame.data.EncodersAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.model.data.frame.data.FtpDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SaturationAccessor;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IPerformanceData;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.awt.event.KeyEvent;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

/**
 * Keeps state across frames: the previous coder values for speed printing, reusable duration
 * arrays and the latest FPS figures. No field access is synchronized.
 */
public class FrameReaderDisplay implements IFrameReaderDisplay {

	
	/**
	 * Coder values from the previous printSpeed call; null until the first call, which only fills
	 * this array and prints nothing.
	 */
	private int[] lastCoders=null;
	/**
	 * Encoder time of the previous printed sample; a new speed line is printed only when the
	 * incoming time differs from it.
	 */
	private float lastTime;

	public FrameReaderDisplay() {
		
		// Registers a keyboard shortcut on the Z key with the given modifier flags; its action
		// zeroes only the two full-frame rates, leaving the frame indices and the performance
		// snapshot intact, unlike clearFPSStat.
		KeyboardShortcuts.addKeyboardShorcut("Reset FPS Monitoring", true, true, false, KeyEvent.VK_Z, new Runnable() {

			@Override
			public void run() {
				fpsStatReset();
			}
		});
	}

	/**
	 * Cache for the maximum moving speed; -1 marks it as not yet fetched.
	 */
	private double maxSpeed=-1;
	private double getMaxSpeed()
	{
		// Fetched on first use only; if the service itself returns a negative value the cache
		// stays unset and the service is queried again on each call.
		if (maxSpeed<0)
			maxSpeed=ServicesCivaModel.getMaxMovingSpeed();
		return maxSpeed;
	}

	@Override
	public void readDataDisplay(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, DataAccessorProvider dataAccessorProvider) {
		
		// Trigger data goes first so that the encoder time and coder values of this frame are
		// stored before anything else; the speed print at the end of this method reads them.
		readTriggerData(frameId, frameInfo, frameExtractor, frame, dataAccessorProvider);
		
		// Frame statistics set the trigger firmware and software durations that updateFPSStat uses
		// further down; a frame without them leaves the previous frame's values in place.
		readFrameStatisticsData(frameId, frameInfo, frameExtractor, frame, dataAccessorProvider);
		
		// The id sets come back untyped and are cast to integer sets; every salvo is visited, then
		// every data id within it.
		for (int salvoId : (Set<Integer>) frameInfo.getSalvoIds()) {
			for (int dataId : (Set<Integer>) frameInfo.getDataIds(salvoId)) {
				if (frameInfo.hasSignalData(salvoId, dataId)) {
					// Signal, peak, both saturation kinds and shot statistics are stored per shot,
					// so each is read once for every shot index from 0 to the salvo's shot count
					// minus one; image, echo, profile and data statistics are stored once per data
					// id.
					for (int shotId = 0; shotId < frameInfo.getShotCount(salvoId); shotId++) {
						readSignalData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, shotId, dataAccessorProvider);
					}

				}
				if (frameInfo.hasPeakData(salvoId, dataId)) {

					for (int shotId = 0; shotId < frameInfo.getShotCount(salvoId); shotId++) {
						readPeakData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, shotId, dataAccessorProvider);
					}
				}
				if (frameInfo.hasChannelSaturationData(salvoId, dataId)) {

					for (int shotId = 0; shotId < frameInfo.getShotCount(salvoId); shotId++) {
						readChannelSaturationData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, shotId, dataAccessorProvider);
					}
				}
				if (frameInfo.hasSampleSaturationData(salvoId, dataId)) {

					for (int shotId = 0; shotId < frameInfo.getShotCount(salvoId); shotId++) {
						readSampleSaturationData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, shotId, dataAccessorProvider);
					}
				}
                if (frameInfo.hasShotStatistics(salvoId, dataId)) {

                    for (int shotId = 0; shotId < frameInfo.getShotCount(salvoId); shotId++) {
                        readShotStatisticsData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, shotId, dataAccessorProvider);
                    }
                }
				if (frameInfo.hasImageData(salvoId, dataId)) {
					readImageData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, dataAccessorProvider);
				}
				if (frameInfo.hasHEchoData(salvoId, dataId)) {
					readHEchoData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, dataAccessorProvider);
				}
				if (frameInfo.hasVEchoData(salvoId, dataId)) {
					readVEchoData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, dataAccessorProvider);
				}
				if (frameInfo.hasProfileData(salvoId, dataId)) {
					readProfileData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, dataAccessorProvider);
				}
				if (frameInfo.hasDataStatistics(salvoId, dataId)) {
				    readDataStatisticsData(frameId, frameInfo, frameExtractor, frame, salvoId, dataId, dataAccessorProvider);
				}
			}
		}


		// Runs only after startFPSStat; while monitoring is stopped the FPS fields keep their last
		// values.
		if (fpsStatEnabled)
		{
			IPerformanceData performanceData=GekkoUtil.getApplication().getHAL().getPerformanceMonitoring().getPerformanceData();
			// One slot per salvo known to either statistics kind; the array is reused across
			// frames and reallocated only when this total changes, e.g. 2 shot-statistic salvos
			// plus 1 data-statistic salvo give length 3.
			int salvoCount = dataAccessorProvider.getStatisticDataAccessor().getShotStatisticSalvoIds().size() +
			                 dataAccessorProvider.getStatisticDataAccessor().getDataStatisticSalvoIds().size();
			if (shotDuration.length != salvoCount)
				shotDuration = new float[salvoCount];
			
			Iterator<Integer> shotStatSalvoIdIterator = dataAccessorProvider.getStatisticDataAccessor().getShotStatisticSalvoIds().iterator();
			while (shotStatSalvoIdIterator.hasNext()) {
			    int salvoIdx = shotStatSalvoIdIterator.next();
			    ShotStatisticData data = dataAccessorProvider.getStatisticDataAccessor().getShotStatisticData(salvoIdx);
			    // For shot-statistic salvos only the duration of shot 0 is kept, and the salvo id
			    // itself is the slot index.
			    shotDuration[salvoIdx] = data.getShotDuration()[0];
            }
            Iterator<Integer> dataStatSalvoIdIterator = dataAccessorProvider.getStatisticDataAccessor().getDataStatisticSalvoIds().iterator();
			while (dataStatSalvoIdIterator.hasNext()) {
			    int salvoIdx = dataStatSalvoIdIterator.next();
			    Iterator<Integer> dataIdIterator = dataAccessorProvider.getStatisticDataAccessor().getDataStatisticDataIds().iterator();
			    // For data-statistic salvos the slot is zeroed and then sums the durations of
			    // every data id, e.g. data durations 120 and 80 give 200; this overwrites any
			    // value written above for the same salvo id.
			    shotDuration[salvoIdx] = 0;
			    while (dataIdIterator.hasNext()) {
			        DataStatisticData data = dataAccessorProvider.getStatisticDataAccessor().getDataStatisticData(salvoIdx, dataIdIterator.next());
	                shotDuration[salvoIdx] += data.getDataDuration();
			    }
            }
			// Hands over the snapshot, the encoder time, this frame's id, both trigger durations
			// and the per-salvo durations; updateFPSStat copies the durations, so the reuse of
			// shotDuration on the next frame does not change the stored figures.
			updateFPSStat(performanceData.getSnapshot(),dataAccessorProvider.getEncodersAccessor().getTime(),frameId,
			        dataAccessorProvider.getStatisticDataAccessor().getTriggerFwDuration(),
			        dataAccessorProvider.getStatisticDataAccessor().getTriggerSwDuration(),shotDuration);
		}
		// Speed printing depends only on an application property, not on whether FPS monitoring is
		// running.
		if (GekkoUtil.getApplication().getAppProperties().showSpeed())
			printSpeed(dataAccessorProvider.getEncodersAccessor().getTime(), dataAccessorProvider.getEncodersAccessor().getEncoders());
	}
	
	/**
	 * Per-salvo durations, reused from frame to frame and filled only while FPS monitoring is on.
	 */
	float[] shotDuration= new float[0];

    /**
     * Parses a data slot directly from a raw frame buffer; it returns false as soon as the magic
     * word, a data type or a data format differs from the one it accepts, leaving values already
     * stored in place, and true when the slot is absent or fully read. It moves the buffer's
     * position.
     */
    private boolean readBlockSW(ByteBuffer frame, DataAccessorProvider dataAccessorProvider) {
        // Address and size are read at absolute byte offsets 44 and 48 (int slots 11 and 12), and
        // absolute reads leave the position untouched.
        int dataSlotAddress = frame.getInt( 11 * 4 );
        int dataSlotSize = frame.getInt( 12 * 4 );

        // A size of zero or less means there is no slot, which counts as success.
        if ( dataSlotSize <= 0 ) {
            return true;
        }


        frame.position( dataSlotAddress );

        // From here on every read is relative, so the fields must be read in exactly this order,
        // each get moving the position past its own field even when the value is not stored.
        int magicWord = frame.getInt();
        if ( magicWord != 0x91ABBA19 )
            return false;
        int frameIndex = frame.getInt();

        // count of salvos
        int salvoCount = frame.getShort();

        for ( int salvoIdx = 0; salvoIdx < salvoCount; salvoIdx++ ) {
            // salvoData ref
            short salvoId = frame.getShort();

            // forget volumes and position count
            int volCount = frame.getInt();
            int coderCount = frame.getInt();
            int coderMask = frame.getInt();

            // data type
            int dataType = frame.getShort();
            // Only data type 0 is handled; any other value aborts the whole parse.
            if ( dataType != 0 )
                return false;

            int imageCount = frame.getShort();

            for ( int imageIdx = 0; imageIdx < imageCount; imageIdx++ ) {

                // image id
                int dataId = frame.getShort();
                int nbPixelX = frame.getShort();
                int nbPixelY = frame.getShort();
                int flag = frame.getShort();

                // cpt shot
                int cptShot = frame.getShort();

                // Statistics and FTP holders are addressed by loop positions (salvo index, image
                // index) rather than by the ids read from the slot, and the data duration receives
                // the shot counter value with no HV status.
                DataStatisticData salvoStatisticData = dataAccessorProvider.getStatisticDataAccessor().getDataStatisticData(salvoIdx,imageIdx);
                salvoStatisticData.setDataDuration(cptShot);
                salvoStatisticData.setDataHTStatus(false);

                // grid
                FTPData ftpGrid = dataAccessorProvider.getFtpDataAccessor().getFtpData(salvoIdx);

                // Flag bit 1 marks a grid, bit 2 horizontal echoes and bit 4 vertical echoes, read
                // in that order; e.g. flag 5 carries a grid followed by vertical echoes.
                if ( ( flag  & 1 ) == 1 ) {
                    int countOfFTPData = nbPixelX * nbPixelY;

                    int dataFormat = frame.getShort();
                    if ( dataFormat != 6 )
                        return false;

                    // An IntBuffer view starts at the current position, but reading from it does
                    // not move the parent buffer, hence the explicit position advance below; the
                    // number of ints read comes from the length of the existing grid.
                    IntBuffer buffInt = frame.asIntBuffer();
                    int[] igrid = new int[ ftpGrid.getGrid().length ];

                    buffInt.get( igrid );

                    for ( int i = 0; i < igrid.length; i++ ) {
                        ftpGrid.getGrid()[i] = (float)igrid[i];
                    }

                    // Advances four bytes per int copied; without it the next short would be read
                    // from inside the grid.
                    frame.position( frame.position() + ftpGrid.getGrid().length * 4 );
                }

                // dyn H echoes
                if ( ( flag & 2 ) == 2 ) {

                    // Each echo block is an amplitude array tagged 6 and read as ints, then an
                    // index array tagged 5 and read as shorts, each followed by a manual position
                    // advance for the same reason as the grid.
                    int dataFormatAmp = frame.getShort();
                    if ( dataFormatAmp != 6 )
                        return false;

                    int amp[] = new int[ ftpGrid.getEchoDynHAmplitudes().length ];
                    IntBuffer buffAmp = frame.asIntBuffer();
                    buffAmp.get( amp );
                    frame.position( frame.position() + amp.length * 4 );

                    int dataFormatTof = frame.getShort();
                    if ( dataFormatTof != 5 )
                        return false;

                    short tof[] = new short[ ftpGrid.getEchoDynHRowIndices().length ];
                    ShortBuffer buffTof = frame.asShortBuffer();
                    buffTof.get( tof );
                    frame.position( frame.position() + tof.length * 2 );


                    for ( int iech = 0; iech < ftpGrid.getEchoDynHAmplitudes().length; iech++ ) {
                        ftpGrid.getEchoDynHAmplitudes()[ iech ] = (float)amp[ iech ];
                        // Each short index is shifted into the upper 16 bits, e.g. 3 becomes
                        // 196608; a negative short stays negative after the shift.
                        ftpGrid.getEchoDynHRowIndices()[ iech ] = tof[ iech ] << 16;
                    }
                }

                // dyn V echoes
                if ( ( flag & 4 ) == 4 ) {

                    int dataFormatAmp = frame.getShort();
                    if ( dataFormatAmp != 6 )
                        return false;

                    int amp[] = new int[ ftpGrid.getEchoDynVAmplitudes().length ];
                    IntBuffer buffAmp = frame.asIntBuffer();
                    buffAmp.get( amp );
                    frame.position( frame.position() + amp.length * 4 );

                    int dataFormatTof = frame.getShort();
                    if ( dataFormatTof != 5 )
                        return false;

                    short tof[] = new short[ ftpGrid.getEchoDynVColumnIndices().length ];
                    ShortBuffer buffTof = frame.asShortBuffer();
                    buffTof.get( tof );
                    frame.position( frame.position() + tof.length * 2 );


                    for ( int iech = 0; iech < ftpGrid.getEchoDynVColumnIndices().length; iech++ ) {
                        ftpGrid.getEchoDynVAmplitudes()[ iech ] = (float)amp[ iech ];
                        // Vertical echoes get the same 16-bit shift into the column index array.
                        ftpGrid.getEchoDynVColumnIndices()[ iech ] = tof[ iech ] << 16;
                    }
                }

            }
        }

        return true;
    }

	/**
	 * Copies the trigger's firmware and software durations into the statistics accessor only when
	 * the frame declares frame statistics.
	 */
	private void readFrameStatisticsData(int frameId, IFrameInfo frameInfo,
            IFrameExtractor frameExtractor, IFrame frame, DataAccessorProvider dataAccessorProvider) {

	    if (frameInfo.hasFrameStatistics()) {
	        long frameStatisticsDataAddress = frameInfo.getFrameStatisticsDataAddress(frameId);
	        int frameStatisticsDataSize = frameInfo.getFrameStatisticsDataSize(frameId);
	        ByteBuffer frameStatisticsBuffer = frame.getBufferView(frameStatisticsDataAddress, frameStatisticsDataSize);
            IFrameExtractor.IFrameStatistics frameStatisticsData = frameExtractor.extractFrameStatisticsData(frameStatisticsBuffer);
	        StatisticDataAccessor statisticData = dataAccessorProvider.getStatisticDataAccessor();
	        statisticData.setTriggerFwDuration(frameStatisticsData.getFwDuration());
	        statisticData.setTriggerSwDuration(frameStatisticsData.getSwDuration());
	    }
    }
	
	/**
	 * Stores one shot's duration scaled by 1e6 (0.00025 becomes 250) and its HV status at the
	 * shot's index; the check repeats the caller's test, so a direct call on a frame without shot
	 * statistics does nothing.
	 */
	private void readShotStatisticsData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor,
            IFrame frame, int salvoId, int dataId, int shotIndex, DataAccessorProvider dataAccessorProvider) {
	    if (frameInfo.hasShotStatistics(salvoId, dataId)) {
            long shotStatisticsDataAddress = frameInfo.getShotStatisticsDataAddress(frameId, salvoId, dataId, shotIndex);
            int shotStatisticsDataSize = frameInfo.getShotStatisticsDataSize(frameId, salvoId, dataId, shotIndex);
            ByteBuffer shotStatisticsBuffer = frame.getBufferView(shotStatisticsDataAddress, shotStatisticsDataSize);
            IFrameExtractor.IShotStatistics shotStatisticsData = frameExtractor.extractShotStatisticsData(shotStatisticsBuffer, salvoId, dataId, shotIndex);
            ShotStatisticData statisticData = dataAccessorProvider.getStatisticDataAccessor().getShotStatisticData(salvoId);
            statisticData.getShotDuration()[shotIndex] = shotStatisticsData.getDuration() * 1e6f;
            statisticData.getShotHTStatus()[shotIndex] = shotStatisticsData.getHVStatus();
        }
    }
	
	/**
	 * Stores one duration per salvo and data id with the same 1e6 scaling, and its HV status; the
	 * caller has already checked that the data exists.
	 */
	private void readDataStatisticsData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor,
            IFrame frame, int salvoId, int dataId, DataAccessorProvider dataAccessorProvider) {
        long dataStatisticsDataAddress = frameInfo.getDataStatisticsDataAddress(frameId, salvoId, dataId);
        int dataStatisticsDataSize = frameInfo.getDataStatisticsDataSize(frameId, salvoId, dataId);
        ByteBuffer dataStatisticsBuffer = frame.getBufferView(dataStatisticsDataAddress, dataStatisticsDataSize);
        IFrameExtractor.IDataStatistics dataStatisticsData = frameExtractor.extractDataStatisticsData(dataStatisticsBuffer, salvoId, dataId);
        DataStatisticData statisticData = dataAccessorProvider.getStatisticDataAccessor().getDataStatisticData(salvoId, dataId);
        statisticData.setDataDuration(dataStatisticsData.getDuration() * 1e6f);
        statisticData.setDataHTStatus(dataStatisticsData.getHVStatus());
    }

    private void readChannelSaturationData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, int shotIndex,
                                           DataAccessorProvider dataAccessorProvider) {
		long channelSaturationDataAddress = frameInfo.getChannelSaturationDataAddress(frameId, salvoId, dataId, shotIndex);
		int channelSaturationDataSize = frameInfo.getChannelSaturationDataSize(frameId, salvoId, dataId, shotIndex);
		ByteBuffer channelSaturationBuffer = frame.getBufferView(channelSaturationDataAddress, channelSaturationDataSize);
		IFrameExtractor.IChannelSaturationData channelSaturationData = frameExtractor.extractChannelSaturationData(channelSaturationBuffer, salvoId, dataId, shotIndex);
		// The saturation holder is indexed by salvo id and shot index; its counts and status
		// arrays are prepared outside this class.
		SaturationAccessor.Saturation saturation = dataAccessorProvider.getSaturationAccessor().getSaturation()[salvoId][shotIndex];

		// Rejects a frame that carries fewer channels than the holder expects; the loop then
		// writes one status for each channel the frame carries.
		if (saturation.channelCount > channelSaturationData.getChannelCount()) {
			throw new RuntimeException("Saturation channel count is different from expected : frame value : " + channelSaturationData.getChannelCount() + " expected value : "
					+ saturation.channelCount);
		}

		boolean channelSaturation;

		// The overall status is SATURATION if any channel is saturated, e.g. statuses false, true,
		// false give SATURATION, and NO_STATURATION when none is or the frame has zero channels.
		boolean saturationStatus = false;
		for (int i = 0; i < channelSaturationData.getChannelCount(); i++) {

			channelSaturation = channelSaturationData.getSaturation(i);
			saturation.statusBitPerChannel[ i ] = channelSaturation;
			if (channelSaturation) {
				saturationStatus = true;
			}

		}
		saturation.status = saturationStatus ? SaturationStatus.SATURATION : SaturationStatus.NO_STATURATION;
	}

	private void readSampleSaturationData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, int shotIndex,
                                          DataAccessorProvider dataAccessorProvider) {
		long sampleSaturationDataAddress = frameInfo.getSampleSaturationDataAddress(frameId, salvoId, dataId, shotIndex);
		int sampleSaturationDataSize = frameInfo.getSampleSaturationDataSize(frameId, salvoId, dataId, shotIndex);
		ByteBuffer sampleSaturationBuffer = frame.getBufferView(sampleSaturationDataAddress, sampleSaturationDataSize);
		IFrameExtractor.ISampleSaturationData sampleSaturationData = frameExtractor.extractSampleSaturationData(sampleSaturationBuffer, salvoId, dataId, shotIndex);
		SaturationAccessor.Saturation saturation = dataAccessorProvider.getSaturationAccessor().getSaturation()[salvoId][shotIndex];

		// Unlike channels, samples must match the expected count exactly, so each sample flag has
		// its slot.
		if (saturation.sampleCount != sampleSaturationData.getSampleCount()) {
			throw new RuntimeException("Saturation sample count is different from expected : frame value : " + sampleSaturationData.getSampleCount() + " expected value : "
					+ saturation.sampleCount);
		}

		for (int i = 0; i < sampleSaturationData.getSampleCount(); i++) {

			saturation.statusBitPerSample[ i ] = sampleSaturationData.getSaturation(i);

		}
	}

	private void readPeakData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, int shotId, DataAccessorProvider dataAccessorProvider) {
		long peakDataAdress = frameInfo.getPeakDataAddress(frameId, salvoId, dataId, shotId);
		int peakDataSize = frameInfo.getPeakDataSize(frameId, salvoId, dataId, shotId);
		ByteBuffer peakBuffer = frame.getBufferView(peakDataAdress, peakDataSize);
		IFrameExtractor.IPeakData peak = frameExtractor.extractPeakData(peakBuffer, salvoId, dataId, shotId);

		PeakGateData peakGateData = dataAccessorProvider.getGateDataAccessor().getPeakGateData(salvoId, dataId);
		// Without a peak gate holder for this salvo and data id the decoded peak is dropped.
		if (peakGateData != null) {

			// Sample index, value and validity are stored together under the shot id.
			peakGateData.setPeak(shotId, peak.getSampleIndex(), peak.getValue(), peak.isValid());
		}

	}

	private void readSignalData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, int shotId, DataAccessorProvider dataAccessorProvider) {
		// Each compression factor has its own buffer and its own gate holder, visited in the set's
		// sorted order.
		for (int compressionFactor : (SortedSet<Integer>) frameInfo.getSignalCompressionFactors(salvoId, dataId)) {

			long signalDataAdress = frameInfo.getSignalDataAddress(frameId, salvoId, dataId, compressionFactor, shotId);
			int signalDataSize = frameInfo.getSignalDataSize(frameId, salvoId, dataId, compressionFactor, shotId);
			ByteBuffer signalBuffer = frame.getBufferView(signalDataAdress, signalDataSize);
			IFrameExtractor.ICurveData signalData = frameExtractor.extractSignalData(signalBuffer, salvoId, dataId, compressionFactor, shotId);

			SignalGateData signalGateData = dataAccessorProvider.getGateDataAccessor().getSignalGateData(salvoId, dataId, compressionFactor);
			// Without a signal gate holder for this salvo, data id and factor the decoded curve is
			// dropped; otherwise it fills the shot's sample array in place.
			if (signalGateData != null) {
				float[] signalArray = signalGateData.getSamples(shotId);

				fillSignalArrayFromCurveData(signalArray, signalData);

			}
		}
	}

	private void readImageData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, DataAccessorProvider dataAccessorProvider) {
		long imageDataAdress = frameInfo.getImageDataAddress(frameId, salvoId, dataId);
		int imageDataSize = frameInfo.getImageDataSize(frameId, salvoId, dataId);
		ByteBuffer imageBuffer = frame.getBufferView(imageDataAdress, imageDataSize);
		IFrameExtractor.IImageData imageData = frameExtractor.extractImageData(imageBuffer, salvoId, dataId);

		// E.g. an image of 64 columns by 32 rows gives 2048, which must equal the target grid's
		// length or the branch throws.
		int pixelCount = imageData.getColumnCount() * imageData.getRowCount();
		// The data id selects the target: the ATFM profile grid, the ATFM inspection grid, the raw
		// FTP grid, and the regular FTP grid for any other id.
		if (dataId == ModelConstants.ATFM_PROFIL_GATE_ID) {
			// ATFM profil

			ATFMDataAccessor atfmDataAccessor = dataAccessorProvider.getAtfmDataAccessor();
			ATFMData atfmGrid = atfmDataAccessor.getAtfmData(salvoId);
			float[] atfmProfilData = atfmGrid.getGridProfil();
			if (atfmProfilData.length != pixelCount) {
				throw new RuntimeException("ATFM pixel count (Profil image) is different from expected : frame value : " + pixelCount + " expected value : " + atfmProfilData.length);
			}
			fillGridArrayFromImageData(atfmProfilData, imageData);

		} else if (dataId == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
			// ATFM specimen
			ATFMDataAccessor atfmDataAccessor = dataAccessorProvider.getAtfmDataAccessor();
			ATFMData atfmGrid = atfmDataAccessor.getAtfmData(salvoId);
			float[] atfmInspectionData = atfmGrid.getGridInspection();
			if (atfmInspectionData.length != pixelCount) {
				throw new RuntimeException("ATFM pixel count (Specimen image) is different from expected : frame value : " + pixelCount + " expected value : " + atfmInspectionData.length);
			}
			fillGridArrayFromImageData(atfmInspectionData, imageData);

		} else if (dataId == ModelConstants.TFM_RAW_DATA_ID) {
			// FTP RAW
			FtpDataAccessor ftpDataAccessor = dataAccessorProvider.getFtpDataAccessor();
			FTPData ftpGrid = ftpDataAccessor.getFtpDataRaw(salvoId);
			float[] ftpData = ftpGrid.getGrid();
			if (ftpData.length != pixelCount) {
				throw new RuntimeException("FTP pixel count is different from expected : frame value : " + pixelCount + " expected value : " + ftpData.length);
			}

			fillGridArrayFromImageData(ftpData, imageData);

		} else {
			// FTP
			FtpDataAccessor ftpDataAccessor = dataAccessorProvider.getFtpDataAccessor();
			FTPData ftpGrid = ftpDataAccessor.getFtpData(salvoId);
			float[] ftpData = ftpGrid.getGrid();
			if (ftpData.length != pixelCount) {
				throw new RuntimeException("FTP pixel count is different from expected : frame value : " + pixelCount + " expected value : " + ftpData.length);
			}

			fillGridArrayFromImageData(ftpData, imageData);
		}
	}


	private void readHEchoData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, DataAccessorProvider dataAccessorProvider) {
		long hEchoDataAdress = frameInfo.getHEchoDataAddress(frameId, salvoId, dataId);
		int hEchoDataSize = frameInfo.getHEchoDataSize(frameId, salvoId, dataId);
		ByteBuffer hEchoBuffer = frame.getBufferView(hEchoDataAdress, hEchoDataSize);
		IFrameExtractor.IEchoData hEchoData = frameExtractor.extractHEchoData(hEchoBuffer, salvoId, dataId);
		int peakCount = hEchoData.getPeakCount();

		// Echo data is never accepted for the profile gate and fails with an IllegalStateException
		// after decoding.
		if (dataId == ModelConstants.ATFM_PROFIL_GATE_ID) {// PROFIL
			throw new IllegalStateException();
		} else if (dataId == ModelConstants.ATFM_SPECIMEN_GATE_ID) {// Specimen
			// ATFM
			ATFMDataAccessor atfmDataAccessor = dataAccessorProvider.getAtfmDataAccessor();
			ATFMData atfmGrid = atfmDataAccessor.getAtfmData(salvoId);
			float[] hEchoAmplitudes = atfmGrid.getEchoDynHAmplitudes();
			int[] hEchoSampleIndices = atfmGrid.getEchoDynHSampleIndices();
			// Both target arrays must hold exactly one slot per peak; the message reports only the
			// amplitude length.
			if (hEchoAmplitudes.length != peakCount || hEchoSampleIndices.length != peakCount) {
				throw new RuntimeException("ATFM EchodynH peak count is different from expected : frame value : " + peakCount + " expected value : " + hEchoAmplitudes.length);
			}
			fillEchoDynArrayFromEchodynData(hEchoAmplitudes, hEchoSampleIndices, hEchoData);

		} else {
			// FTP
			FtpDataAccessor ftpDataAccessor = dataAccessorProvider.getFtpDataAccessor();
			FTPData ftpGrid = ftpDataAccessor.getFtpData(salvoId);
			float[] hEchoAmplitudes = ftpGrid.getEchoDynHAmplitudes();
			int[] hEchoSampleIndices = ftpGrid.getEchoDynHRowIndices();
			if (hEchoAmplitudes.length != peakCount || hEchoSampleIndices.length != peakCount) {
				throw new RuntimeException("TFM EchodynH peak count is different from expected : frame value : " + peakCount + " expected value : " + hEchoAmplitudes.length);
			}
			fillEchoDynArrayFromEchodynData(hEchoAmplitudes, hEchoSampleIndices, hEchoData);

		}
	}

	private void readVEchoData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, DataAccessorProvider dataAccessorProvider) {
		long vEchoDataAdress = frameInfo.getVEchoDataAddress(frameId, salvoId, dataId);
		int vEchoDataSize = frameInfo.getVEchoDataSize(frameId, salvoId, dataId);
		ByteBuffer vEchoBuffer = frame.getBufferView(vEchoDataAdress, vEchoDataSize);
		IFrameExtractor.IEchoData vEchoData = frameExtractor.extractVEchoData(vEchoBuffer, salvoId, dataId);
		int peakCount = vEchoData.getPeakCount();

		// Same gate dispatch as the horizontal echoes, with vertical arrays; the FTP branch fills
		// column indices instead of row indices.
		if (dataId == ModelConstants.ATFM_PROFIL_GATE_ID) {// PROFIL
			throw new IllegalStateException();
		} else if (dataId == ModelConstants.ATFM_SPECIMEN_GATE_ID) {// Specimen
			// ATFM
			ATFMDataAccessor atfmDataAccessor = dataAccessorProvider.getAtfmDataAccessor();
			ATFMData atfmGrid = atfmDataAccessor.getAtfmData(salvoId);
			float[] vEchoAmplitudes = atfmGrid.getEchoDynVAmplitudes();
			int[] vEchoSampleIndices = atfmGrid.getEchoDynVSampleIndices();
			if (vEchoAmplitudes.length != peakCount || vEchoSampleIndices.length != peakCount) {
				throw new RuntimeException("ATFM EchodynV peak count is different from expected : frame value : " + peakCount + " expected value : " + vEchoAmplitudes.length);
			}
			fillEchoDynArrayFromEchodynData(vEchoAmplitudes, vEchoSampleIndices, vEchoData);

		} else {
			// FTP
			FtpDataAccessor ftpDataAccessor = dataAccessorProvider.getFtpDataAccessor();
			FTPData ftpGrid = ftpDataAccessor.getFtpData(salvoId);
			float[] vEchoAmplitudes = ftpGrid.getEchoDynVAmplitudes();
			int[] vEchoSampleIndices = ftpGrid.getEchoDynVColumnIndices();
			if (vEchoAmplitudes.length != peakCount || vEchoSampleIndices.length != peakCount) {
				throw new RuntimeException("TFM EchodynV peak count is different from expected : frame value : " + peakCount + " expected value : " + vEchoAmplitudes.length);
			}
			fillEchoDynArrayFromEchodynData(vEchoAmplitudes, vEchoSampleIndices, vEchoData);
		}
	}

	private void readProfileData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, int salvoId, int dataId, DataAccessorProvider dataAccessorProvider) {
		long profileDataAdress = frameInfo.getProfileDataAddress(frameId, salvoId, dataId);
		int profileDataSize = frameInfo.getProfileDataSize(frameId, salvoId, dataId);
		ByteBuffer profileBuffer = frame.getBufferView(profileDataAdress, profileDataSize);
		IFrameExtractor.ICurveData profileData = frameExtractor.extractProfileData(profileBuffer, salvoId, dataId);

		// Only the profile gate carries profile data; the check follows extraction, so any other
		// id still decodes the buffer before failing.
		if (dataId != ModelConstants.ATFM_PROFIL_GATE_ID) {
			throw new IllegalStateException();
		}

		// ATFM
		ATFMDataAccessor atfmDataAccessor = dataAccessorProvider.getAtfmDataAccessor();
		ATFMData atfmGrid = atfmDataAccessor.getAtfmData(salvoId);
		float[] profile = atfmGrid.getProfilDepth();
		if (profile.length != profileData.getSampleCount()) {
			// The depth profile must have one slot per decoded sample.
			throw new RuntimeException("ATFM profil sample count is different from expected : frame value : " + profileData.getSampleCount() + " expected value : " + profile.length);
		}
		fillSignalArrayFromCurveData(profile, profileData);

	}

	private void readTriggerData(int frameId, IFrameInfo frameInfo, IFrameExtractor frameExtractor, IFrame frame, DataAccessorProvider dataAccessorProvider) {
		long triggerAddress = frameInfo.getTriggerAddress(frameId);
		int triggerSize = frameInfo.getTriggerSize(frameId);
		ByteBuffer triggerBuffer = frame.getBufferView(triggerAddress, triggerSize);
		IFrameExtractor.ITrigger trigger = frameExtractor.extractTrigger(triggerBuffer);

		
		// The coder values are written into the accessor's own array, so readers of it see this
		// frame's values right away.
		EncodersAccessor encodersAccessor = dataAccessorProvider.getEncodersAccessor();
		int[] encoders = encodersAccessor.getEncoders();
		// A frame may carry fewer coders than expected but not more; only the coders it carries
		// are read.
		if (trigger.getCoderCount() > encoders.length) {
			throw new RuntimeException("Coder count in frame " + frameId + " is different from expected : frame value : " + trigger.getCoderCount() + " expected value : " + encoders.length);
		}
		// Time is stored only after the count check passes; coder slots beyond the frame's count
		// keep their previous values.
		encodersAccessor.setTime(trigger.getTime());
		for (int i = 0, max = trigger.getCoderCount(); i < max; i++) {
			encoders[ i ] = trigger.getCoderValue(i);
		}
	}

	/**
	 * Copies as many values as the curve holds; the target must have at least getSampleCount()
	 * slots or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private void fillSignalArrayFromCurveData(float[] signalArray, IFrameExtractor.ICurveData curveData) {
		for (int sampleIndex = 0; sampleIndex < curveData.getSampleCount(); sampleIndex++) {
			signalArray[ sampleIndex ] = curveData.getValue(sampleIndex);
		}
	}

	private void fillGridArrayFromImageData(float[] grid, IFrameExtractor.IImageData imageData) {
		for (int rowIndex = 0; rowIndex < imageData.getRowCount(); rowIndex++) {
			for (int columnIndex = 0; columnIndex < imageData.getColumnCount(); columnIndex++) {
				// Row-major layout: with 64 columns, row 2 and column 5 land at 64 × 2 + 5 = 133.
				grid[ imageData.getColumnCount() * rowIndex + columnIndex ] = imageData.getValue(columnIndex, rowIndex);
			}
		}
	}

	private void fillEchoDynArrayFromEchodynData(float[] echoAmplitudes, int[] echoSampleIndices, IFrameExtractor.IEchoData echoData) {
		// Peak i fills slot i of both arrays, so both must have at least getPeakCount() slots.
		for (int peakIndex = 0; peakIndex < echoData.getPeakCount(); peakIndex++) {
			echoAmplitudes[ peakIndex ] = echoData.getValue(peakIndex);
			echoSampleIndices[ peakIndex ] = echoData.getSampleIndex(peakIndex);
		}
	}

	/**
	 * Toggled by startFPSStat and stopFPSStat; readDataDisplay checks it on each frame.
	 */
	private boolean fpsStatEnabled=false;
	/**
	 * Frame ids of the previous and latest updateFPSStat calls; both are reset to 0 by
	 * clearFPSStat.
	 */
	private int fpsStatIdx0=0;
	private int fpsStatIdx1=0;
	private float fwFrameTrigDurationInSecond=0;
	private float fpsFw=0;
	private float fpsSw=0;
	/**
	 * Latest snapshot; null until the first update and after clearFPSStat, and every getter built
	 * on it then returns 0.
	 */
	private IPerformanceData performanceData;
	/**
	 * Snapshot of the per-salvo durations, returned as is by getFwShotDuration.
	 */
	private float[] shotDurationStat= new float[0];
	
	/**
	 * Zeroes only the full-frame rates; the indices and snapshot stay.
	 */
	private void fpsStatReset()
	{
		fpsFw=0;
		fpsSw=0;
	}
	
	private void updateFPSStat(IPerformanceData performanceData,float timeMs,int frameIdx,float fwFrameTrigDurationInSecond,float swFrameTrigDurationInSecond,float[] shotDuration)
	{
		this.performanceData=performanceData;
		// Reallocated only when the salvo count changes; otherwise the same array is overwritten,
		// so holders of the previous reference see the new values.
		if (shotDurationStat.length!=shotDuration.length)
			shotDurationStat= new float[shotDuration.length];
		
		System.arraycopy(shotDuration, 0, shotDurationStat, 0, shotDuration.length);
		
		this.fwFrameTrigDurationInSecond=fwFrameTrigDurationInSecond;
		
		// Rates are reciprocals of the trigger durations, e.g. 0.02 s gives 50; a zero duration
		// gives Infinity with float division, not an exception.
		fpsFw=1/fwFrameTrigDurationInSecond;
		fpsSw=1/swFrameTrigDurationInSecond;
		
		// Shifts the latest frame id into the previous slot before storing the new one.
		fpsStatIdx0=fpsStatIdx1;
		fpsStatIdx1=frameIdx;
	
	}

	@Override
	public void clearFPSStat() {		
		// Clears everything the shortcut clears plus the frame indices and the snapshot, so the
		// current-rate getters return 0 until the next update.
		fpsStatReset();
		fpsStatIdx0=0;
		fpsStatIdx1=0;
		performanceData=null;
	}



	@Override
	public void startFPSStat() {
		fpsStatEnabled=true;
	}

	@Override
	public void stopFPSStat() {
		fpsStatEnabled=false;
	}

	@Override
	public boolean isFPSStatEnabled() {
		return fpsStatEnabled;
	}
	
	@Override
	public double getFPSFwCurrent()
	{
		// Current rates come straight from the stored snapshot's firmware stream data.
		return performanceData!=null?performanceData.getStreamPerformanceDataFw().getFramePerSecond():0;
	}
	@Override
	public double getFPSWithDropFwCurrent()
	{
		// Same rate taken from the firmware stream data that includes dropped frames.
		return performanceData!=null?performanceData.getStreamWithDropPerformanceDataFw().getFramePerSecond():0;
	}
	

	@Override
	public double getFPSSwCurrent()
	{
		return performanceData!=null?performanceData.getStreamPerformanceDataSw().getFramePerSecond():0;
	}

	@Override
	public double getFPSFwFull()
	{
		// Full rates are the reciprocals computed in updateFPSStat, not snapshot values.
		return fpsFw;
	}
	@Override
	public double getFPSSwFull()
	{
		return fpsSw;
	}

	@Override
	public double getStreamFwCurrent() {
		return performanceData!=null?performanceData.getStreamPerformanceDataFw().getFrameDataRate():0;
	}
	
	@Override
	public double getStreamWithDropFwCurrent() {
		return performanceData!=null?performanceData.getStreamWithDropPerformanceDataFw().getFrameDataRate():0;
	}

	@Override
	public double getStreamSwCurrent() {
		return performanceData!=null?performanceData.getStreamPerformanceDataSw().getFrameDataRate():0;
	}

	@Override
	public double getStreamFwFull() {
		// Full stream rate is the full frame rate times the snapshot's frame size divided by
		// 1,000,000, e.g. 50 × 2,000,000 / 1,000,000 = 100.
		return performanceData!=null?(fpsFw* performanceData.getStreamPerformanceDataFw().getFrameSize()/1000000.0):0;
	}

	@Override
	public double getStreamSwFull() {
		return performanceData!=null?(fpsSw* performanceData.getStreamPerformanceDataSw().getFrameSize()/1000000.0):0;
	}

	@Override
	public float[] getFwShotDuration() {
		// Returns the internal array itself, so its contents follow later updates.
		return shotDurationStat;
	}
	
	@Override
	public float getFwFrameTrigDurationInSecond() {
		// The firmware trigger duration passed to the last updateFPSStat call, 0 before any.
		return fwFrameTrigDurationInSecond;
	}

	/**
	 * Prints one speed line to standard output for the coder selected in the model, comparing it
	 * with the cached maximum speed.
	 */
	void printSpeed(float time, int[] coders) {
		if(this.lastCoders == null) {
			this.lastCoders = new int[6];
			this.lastTime=0f;
			// The first call only records the coders and a time of 0; how many values are copied
			// is taken from the platform's maximum coder count.
			System.arraycopy(coders, 0, this.lastCoders, 0, GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfCoderMax()); 
		} else if(time != lastTime) {
			// The coder node gives the input index into the coder array and the resolution that
			// converts counts to distance.
			Codeur coder=getFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
            int input=coder.getInput();
            double res=coder.getResolution();
            // E.g. counts going from 1000 to 1500 with resolution 100 give a move of 5, and a time
            // of 2 then gives a speed of 2.5.
            double move= (coders[input] - this.lastCoders[input]) / res; 
            double speed=move/time;
            double maxSpeed=getMaxSpeed();
            
            // A marker is appended only when the speed is strictly above the maximum.
            System.out.println("vitesse = "+speed+" / "+maxSpeed+ (speed>maxSpeed?" [too fast!]":""));
            System.arraycopy(coders, 0, this.lastCoders, 0, 5);
            this.lastTime = time;
        }
    }

	private IFacade getFacade() {
		// Reached through the application object on each call, not cached.
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

}
