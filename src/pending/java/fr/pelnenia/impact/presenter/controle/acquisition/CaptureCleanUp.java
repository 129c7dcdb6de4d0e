/*
 * Regenerates an acquisition's data files from a chosen set of frame ids, rebuilds the peak caches
 * for those ids and records the outcome in a CleanUp marker file. buidCleanUpTask picks one of two
 * runnables. The basic one reads the ids from an existing list. The advanced one works them out:
 * for a snapshot it takes the first available frame, and otherwise it takes every frame referenced
 * by the view grids built from a model loaded on the Swing event thread. Both rebuild the existing
 * cache files and call the HAL's generateNewDataFiles, and they push caught failures to an
 * ICleanUpException sink.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.access.GeneralPlatformProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.ModelImpact;
import fr.pelnenia.impact.model.data.ModelImpactCleanUp;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.uimodel.CleanUp;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.exceptions.HALInvalidDataException;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public final class CaptureCleanUp {
	
	
	public final static boolean CLEAN = false;
	
	private final InspectionImpactDataFile inspectionImpactDataFile;
	/**
	 * Sink for per-inspection failures; both runnables push to it instead of letting caught
	 * exceptions escape run.
	 */
	private final ICleanUpException cleanUpException;
	
	public CaptureCleanUp(final InspectionImpactDataFile inspectionImpactDataFile,final ICleanUpException cleanUpException ) {
		
		this.inspectionImpactDataFile = inspectionImpactDataFile;
		this.cleanUpException         = cleanUpException;
	}
	
	/**
	 * The default sink inherits the no-op push, so with this constructor failures are dropped
	 * apart from the corrupted-file marking and marker writes.
	 */
	public CaptureCleanUp(final InspectionImpactDataFile inspectionImpactDataFile) {
		
		this(inspectionImpactDataFile,new ICleanUpException() {});
	}
	
	private File getDataFile() {
		return this.inspectionImpactDataFile.getDataFile();
	}

	private File getDataFramesListFile() {
		return this.inspectionImpactDataFile.getDataFramesListFile();
	}
	
	/**
	 * The existence of the data frames list file decides the strategy: if it exists, the basic
	 * runnable reuses the ids read from the builder list; otherwise the advanced runnable computes
	 * them. The returned task is not started here.
	 */
	protected Runnable buidCleanUpTask() {

        if(this.getDataFramesListFile().exists()) {
			return new CleanUpBasicRunnable(this,this.cleanUpException);
        } else {
        	return new CleanUpAdvancedRunnable(this,this.cleanUpException);
        }

    }

	/**
	 * Removes the frames list file and the clean-up marker; deleteIfExists makes a missing file a
	 * no-op, and any other IOException is rethrown unchecked.
	 */
	private class CleanUpBase implements Runnable{

        @Override
        public void run() {
            try {
                Files.deleteIfExists(CaptureCleanUp.this.getDataFramesListFile().toPath());
                // The first deletion has already happened if this one fails, so the list can be
                // gone while the marker remains.
                Files.deleteIfExists(CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile().toPath());
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }

    }

	
	/**
	 * Maps the product type recorded in the platform info file to the HAL platform family, which
	 * generateNewDataFiles and the basic openDataFile call need.
	 */
	private EnumPlatform getPlatform() {
		

		   PlateformProperties plateformProperties = new PlateformProperties();

		   // When the info file is absent, the product type is whatever a freshly built
		   // PlateformProperties reports; a load failure is reported as invalid data for that file
		   // so callers mark it corrupted.
		   if(this.inspectionImpactDataFile.getPlateformInfoFile().exists()){
			   try {
			   plateformProperties.load(this.inspectionImpactDataFile.getPlateformInfoFile());
		       } catch (final IOException e) {
               throw new HALInvalidDataException(this.inspectionImpactDataFile.getPlateformInfoFile(), e);
			   }
		   }
		   EnumPlatform plateform;
		      // Several sensor sizes share one family: for example GEKKO_64x128 gives SALAMANDER
		      // while GEKKO_64x64 gives GEKKO, and all nine PANTHER sizes give PANTHER.
		      switch (plateformProperties.getProductType()) {
	            case MANTIS_16x64:
	                plateform=EnumPlatform.MANTIS;
	                break;
	            case GEKKO_64x64:
	            	plateform=EnumPlatform.GEKKO;
	                break;
	            case GEKKO_32x128:
	            case GEKKO_64x128:
	            	plateform = EnumPlatform.SALAMANDER;
	                break;
	            case PANTHER_16x64:
	            case PANTHER_32x64:
	            case PANTHER_64x64:
	            case PANTHER_32x128:
	            case PANTHER_64x128:
	            case PANTHER_128x128:
	            case PANTHER_256x256:
	            case PANTHER_64x256:
	            case PANTHER_128x256:
	            	plateform=EnumPlatform.PANTHER;
	                break;
	            // Any other product type aborts the clean-up; both runnables catch this through
	            // their generic Exception handler.
	            default:
	                throw new UnsupportedOperationException();
	        }
		return plateform;
		
	}

	/**
	 * Clean-up path used when a frame list already exists: no model is loaded and no grids are
	 * built.
	 */
	private class CleanUpBasicRunnable implements Runnable {
		
		final CaptureCleanUp captureCleanUp;
		final ICleanUpException cleanUpException;
		

		public CleanUpBasicRunnable(final CaptureCleanUp captureCleanUp,final ICleanUpException cleanUpException) {
			
			this.captureCleanUp   = captureCleanUp;
			this.cleanUpException = cleanUpException;
		}
		
		@Override
         public void run() {
            try {
                // The ids come straight from the list file, so they must already name the frames
                // to keep.
                final Set<Integer> desiredFrameIds = CaptureCleanUp.this.inspectionImpactDataFile.getBuilderFramesListFile().buildListFromFile(new HashSet<>());

                HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
                // A missing hardware info file leaves default properties, which are still passed
                // to the HAL.
                if (CaptureCleanUp.this.inspectionImpactDataFile.getHardwareInfoFile().exists()) {
                    hardwareProperties.load(CaptureCleanUp.this.inspectionImpactDataFile.getHardwareInfoFile());
                }
                
                
                EnumPlatform plateform =  getPlatform();

                // The caches are rebuilt from the current data file while this access is open, and
                // the try-with-resources closes it before generateNewDataFiles runs on the same
                // file.
                try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataFile(plateform,captureCleanUp.getDataFile(), GeneralPlatformProperties.build(hardwareProperties))) {
                    for (final File f : CaptureCleanUp.this.inspectionImpactDataFile.getDataCacheFiles()) {
                        if (f.exists()) {
                            PeakCacheDataAccess.reBuild(f, desiredFrameIds, frameAccess);
                        }
                    }
                }

                boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataFiles(plateform,captureCleanUp.getDataFile(), desiredFrameIds, GeneralPlatformProperties.build(hardwareProperties));

                // The marker is written only when the HAL reports that new files were generated;
                // on false, no marker is saved.
                if (newGeneration) {
					CleanUp cleanUp = new CleanUp();
					cleanUp.setClean(true);
                	ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
                }
            } catch (HALInvalidDataException e) {
                CaptureCleanUp.this.inspectionImpactDataFile.markAsCorrupted(e.getFile());
    			this.cleanUpException.push(new ICleanUpException.InspectException(CaptureCleanUp.this.inspectionImpactDataFile.getName(),e.getLocalizedMessage()));
            } catch (Exception e) {
    			this.cleanUpException.push(new ICleanUpException.InspectException(CaptureCleanUp.this.inspectionImpactDataFile.getName(),e.getLocalizedMessage()));
            }
         }
		
	}
	
	public static interface ICleanUpException {
		
		/**
		 * No-op by default, so an implementer overrides only this to collect errors.
		 */
		default public void push(final InspectException e) {};
		
		/**
		 * Pairs the inspection name with the exception's localized message, which may be null.
		 */
		public static class InspectException {
			
			private final String name;
			private final String erreur;

			public InspectException(final String name ,final String erreur) {
				this.name   = name;
				this.erreur = erreur;
			}

			public String getName() {
				return name;
			}

			public String getErreur() {
				return erreur;
			}
			
		}
		
	}
	
	
	/**
	 * Clean-up path that works out the frame ids itself, then writes them to the builder list so
	 * the same ids are recorded for later use.
	 */
	private class CleanUpAdvancedRunnable implements Runnable {

		final CaptureCleanUp captureCleanUp;
		final ICleanUpException cleanUpException;

		// Read-only view over the buffer of the frame currently being read
		private class Frame implements IFrame{
			
			private ByteBuffer buffer;

			public void setBuffer(final ByteBuffer buffer) {
				// Both asReadOnlyBuffer and slice reset the byte order to big-endian, so the
				// caller's native order is copied back; the view shares content with the caller's
				// buffer, so later reads into it show through.
				this.buffer = buffer.asReadOnlyBuffer().slice();
				this.buffer.order(buffer.order());
			}
			
			@Override
			public ByteBuffer getBufferView(long address, int size) {
				
				// Position is set while the limit is still at capacity (restored by clear at the
				// end of the previous call); address plus size must stay within capacity, or limit
				// throws IllegalArgumentException.
				buffer.position((int)address);
	            buffer.limit((int)(address + size));
	            ByteBuffer subBuffer = buffer.slice();
	            // Restores the full range so the next call starts from a clean position and limit.
	            buffer.clear();
	            // A slice is big-endian again, so the parent's order is reapplied to each
	            // sub-view.
	            subBuffer.order(buffer.order());
	            
				return subBuffer;
			}
			
		}	

		public CleanUpAdvancedRunnable(final CaptureCleanUp captureCleanUp,final ICleanUpException cleanUpException) {
			
			this.captureCleanUp   = captureCleanUp;
			this.cleanUpException = cleanUpException;
		}

		@Override
		public void run() {

			// Must run off the event dispatch thread, because invokeAndWait throws an Error when
			// called on it, and that Error is not caught below.
			try{


				// Filled on the event thread inside invokeAndWait and read afterwards on this
				// thread; invokeAndWait returns only after the fill is done.
				final List<IFrameGrid> collect = new ArrayList<>();

				AcquisitionInfoProperties acqProperties = new AcquisitionInfoProperties();


				if(CaptureCleanUp.this.inspectionImpactDataFile.getAcqInfoFile().exists()){
					acqProperties.load(CaptureCleanUp.this.inspectionImpactDataFile.getAcqInfoFile());
				}

				HardwareInfoProperties hardwareProperties = new HardwareInfoProperties();
				if (CaptureCleanUp.this.inspectionImpactDataFile.getHardwareInfoFile().exists()) {
					hardwareProperties.load(CaptureCleanUp.this.inspectionImpactDataFile.getHardwareInfoFile());
				}

				// Snapshots skip model loading entirely; only the first stored frame is kept.
				final boolean isSnapshot = acqProperties.isSnapshot();
				final boolean hardwareAxisInversion = acqProperties.getHardwareAxisInversion();
				
				if(isSnapshot){



					final Set<Integer> desiredFrameIds = new HashSet<>();


					// openDataFile is called here without a platform, unlike the basic path; with
					// zero frames, the id set stays empty.
					try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataFile(CaptureCleanUp.this.inspectionImpactDataFile.getDataFile(), GeneralPlatformProperties.build(hardwareProperties))) {
						if(frameAccess.getAvailableFrameCount() > 0)
							desiredFrameIds.add(frameAccess.getAvailableFrameId(0));

					}


					if(!desiredFrameIds.isEmpty()) {

						// The single id is written to the list before regeneration, so the list
						// exists even if generation later fails.
						CaptureCleanUp.this.inspectionImpactDataFile.getBuilderFramesListFile().buildFileFromList(desiredFrameIds);

						final boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataFiles(getPlatform(),captureCleanUp.getDataFile(), desiredFrameIds, GeneralPlatformProperties.build(hardwareProperties));


						if (newGeneration) {
							
							CleanUp cleanUp = new CleanUp();
							cleanUp.setClean(true);
							ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
						}
					}else {
						CleanUp cleanUp = new CleanUp();
						cleanUp.setClean(false);
						ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
						
					}
				}else {


					// Loading the control model touches shared application state, so the model
					// building and grid setup run synchronously on the Swing thread.
					javax.swing.SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {

							GekkoUtil.getApplication().getImpactModelFacade().loadControl(CaptureCleanUp.this.inspectionImpactDataFile.getRootFolder());

							final Impact impact = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getValue();

							boolean unselect = false;

							// ModelImpact construction reads firmware properties, so the standard
							// firmware is selected temporarily and released only if this block
							// selected it.
							if(!GekkoUtil.getApplication().getHAL().isFirmwareSelected()) {
								GekkoUtil.getApplication().getHAL().selectFirmware(EnumFirmwareCategory.STANDARD);
								unselect = true;
							}

							// One model is built per salvo; with a count of zero, the model array
							// is empty and no grids are collected.
							final int countSalvo = ImpactTools.getCountRafaleForImpactFile(impact);

							// A detached motion node with no parent, holding the impact's motion
							// settings, is shared by every salvo model.
							final MotionNode motionNode = new MotionNode(null, null, Motion.class);
							motionNode.setValue(impact.getReglage().getMotion());

							final IModelImpact[] models = new IModelImpact[countSalvo];

							for(int i=0; i< countSalvo;i++) {


								IModelImpact newModel = new ModelImpact(
										ModelMode.Acquisition_Enregistrement,
										GekkoUtil.getApplication().getImpactModelFacade(),
										motionNode,
										GekkoUtil.getApplication().getHAL().getPlatformProperties(),
										GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
										.getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode(),
										i,
										hardwareAxisInversion);


								// Each raw model is wrapped with this file's acquisition
								// properties, and the wrapped model is what supplies scan usage
								// and gates.
								models[i] = ModelImpactCleanUp.buildModelImpactCleanUp(newModel,impact,CaptureCleanUp.this.inspectionImpactDataFile,acqProperties);

							}

							CleanUpAdvancedRunnable.this.populateDataAccessorProvider(collect,models,impact);

							if (unselect) {
								GekkoUtil.getApplication().getHAL().unselectFirmware();
							}

						}
					});


					// An empty grid list means no view uses any frame, so the marker is saved with
					// clean set to false and no regeneration happens.
					if(!collect.isEmpty()) {




						// One Frame view is reused for every frame; it is pointed at a new backing
						// buffer only when that buffer is reallocated.
						final IFrame frame = new Frame();

						final Set<Integer> desiredFrameIds = new HashSet<>();



						try (IFrameAccess frameAccess = GekkoUtil.getApplication().getHAL().openDataFile(CaptureCleanUp.this.inspectionImpactDataFile.getDataFile(), GeneralPlatformProperties.build(hardwareProperties))) {


							final IFrameExtractor frameExtractor = frameAccess.createFrameExtractor();


							ByteBuffer frameBuffer = null;

							// Every stored frame is offered to every grid, so each grid can record
							// which frame id belongs in each of its cells.
							for (int i = 0; i < frameAccess.getAvailableFrameCount(); i++) {

								final int frameId = frameAccess.getAvailableFrameId(i);

								final int size = (int) frameAccess.getFrameInfo().getFrameSize(frameId);


								// The buffer grows but never shrinks: with frame sizes 4096, 2048
								// and 8192, the first allocates 4096, the second reuses it after
								// clear, and the third allocates 8192 and re-points the Frame
								// view.
								if (frameBuffer == null || frameBuffer.capacity() < size) {
									frameBuffer = ByteBuffer.allocate(size);
									frameBuffer.order(ByteOrder.nativeOrder());
									((Frame)frame).setBuffer(frameBuffer);
								} else {
									frameBuffer.clear();
								}
								// Reads into the backing buffer; the Frame passed to the grids
								// sees the bytes through its shared read-only view.
								frameAccess.readFrame(frameId, frameBuffer);

								for (IFrameGrid grid : collect) {
									grid.registerFrame(frameId, frameAccess.getFrameInfo(), frameExtractor,frame);
								}

							}




							// Collects the frame id of every cell of every grid; the set drops the
							// repeats that occur when several grids or cells use the same frame.
							for ( Iterator<IFrameGrid> iterator =  collect.iterator();iterator.hasNext();){ 

								IFrameGrid frameGrid =  iterator.next();


								int xSz = frameGrid.getXSize();
								int ySz = frameGrid.getYSize();

								for (int xInd = 0; xInd < xSz; xInd++) {
									for (int yInd = 0; yInd < ySz; yInd++) {
										final int frameId = frameGrid.getFrameIdAt(xInd, yInd);

										desiredFrameIds.add(frameId);
									}
								}
							}



							 
							// Caches are rebuilt from the original file while the access is still
							// open, before the list is written and regeneration runs.
							for (final File f : CaptureCleanUp.this.inspectionImpactDataFile.getDataCacheFiles()) {
								if (f.exists()) {
									PeakCacheDataAccess.reBuild(f, desiredFrameIds, frameAccess);
								}
							}
							
						}



						CaptureCleanUp.this.inspectionImpactDataFile.getBuilderFramesListFile().buildFileFromList(desiredFrameIds);


						// The platform is read only now, so an unsupported product type fails
						// after the caches have been rebuilt.
						final boolean newGeneration = GekkoUtil.getApplication().getHAL().generateNewDataFiles(getPlatform(),captureCleanUp.getDataFile(), desiredFrameIds, GeneralPlatformProperties.build(hardwareProperties));


						if (newGeneration) {
							CleanUp cleanUp = new CleanUp();
							cleanUp.setClean(true);
							ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
						}
					}else {
						CleanUp cleanUp = new CleanUp();
						cleanUp.setClean(false);
						ModelImpactFileHelper.getSingleton().save(cleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
					}

					// The control model loaded at the start is released on the event thread after
					// regeneration, whatever the outcome of the frame scan.
					javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {

							GekkoUtil.getApplication().getImpactModelFacade().unloadModel();	
						}
					});
				}

			} catch (HALInvalidDataException e) {
				CaptureCleanUp.this.inspectionImpactDataFile.markAsCorrupted(e.getFile());
				this.cleanUpException.push(new ICleanUpException.InspectException(CaptureCleanUp.this.inspectionImpactDataFile.getName(),e.getLocalizedMessage()));
			} catch (Exception e) {

				this.cleanUpException.push(new ICleanUpException.InspectException(CaptureCleanUp.this.inspectionImpactDataFile.getName(),e.getLocalizedMessage()));
				
				CleanUp CleanUp = new CleanUp();
				CleanUp.setClean(false);

				  // A marker with clean set to false records the failed attempt; a full disk shows
				  // a warning popup instead of rethrowing, and any other IOException is rethrown
				  // unchecked.
				  try {
                      ModelImpactFileHelper.getSingleton().save(CleanUp, CleanUp.class, CaptureCleanUp.this.inspectionImpactDataFile.getCleanUpFile());
                  } catch (IOException ioE) {
                        if(ioE instanceof FullDiskException) {
                        	GekkoUtil.getFrame().putErrorPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
                        }
                        else {
                            throw new RuntimeException(ioE);
                        }
                    }
				}
		}

		/**
		 * Appends one frame grid per scan view enabled for each salvo; the accessor classes are
		 * chosen by the model's kind: FTP, ATFM, or gate-based.
		 */
		private void populateDataAccessorProvider(final List<IFrameGrid> collect,final IImmutableModelImpact models[],final Impact impact) {
			
			final CursorGrObjNodeManager cursorGrObjNodeManager = new CursorGrObjNodeManager();
			
			for(int salvoIdx=0; salvoIdx< models.length;salvoIdx++) {

				final IImmutableModelImpact model = models[salvoIdx];

				// FTP models use TFM accessors, and their C-scan check uses gate 0.
				if(model.isFTP()) {

					IImageGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
					IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);
                    // A C-scan grid is added only if echo data exists; carto models get the carto
                    // variant, the others a plain grid.
                    if(model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN) && dataInfoAccessor.isShotEchoAvailable()) {

                    	if(model.isCarto()) {
                            collect.add(new CScanCartoGrid(gridInfoAccessor,dataInfoAccessor));
                        }else {
                            collect.add(new CScanGrid(gridInfoAccessor,dataInfoAccessor));
                        }
                    }


                    // Top, side and D-scan views are checked for gate 32 and then gate 0, so each
                    // matching combination adds its own grid.
                    for(Integer integer : Arrays.asList(32,0)) {

                    	final int gateId = integer;

                        if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && dataInfoAccessor.isDistanceEchoAvailable()) {
                        	collect.add(new TopViewGrid(gridInfoAccessor,dataInfoAccessor));
                        }

                        if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && dataInfoAccessor.isDepthEchoAvailable()) {
                            collect.add(new SideViewGrid(gridInfoAccessor,dataInfoAccessor));
                        }


                        if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && dataInfoAccessor.isDepthEchoAvailable()) {

                            // The cursor accessor is built with gate 32 whichever of the two gate
                            // ids matched.
                            IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(cursorGrObjNodeManager, salvoIdx, 32);

                            collect.add(new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));

                        }
                    }

				}else if(model.isATFM()) {

					IImageGridInfoAccessor atfmGridInfoAccessor;
					IDataInfoAccessor atfmDataInfoAccessor;
					
					List<Integer> gateIds = new ArrayList<>();
					
					gateIds.add(30);
					gateIds.add(29);
					
					for(Integer integer : gateIds) {

						final int gateId = integer;

						if(gateId == 30) {
							atfmGridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
							atfmDataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
						}else {
							atfmGridInfoAccessor = new AtfmGridInfoAccessor(model);
							atfmDataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
						}


						// For ATFM, a C-scan grid is added only for carto models; otherwise the
						// view adds nothing.
						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && atfmDataInfoAccessor.isShotEchoAvailable()) {
							if(model.isCarto()) {
								collect.add(new CScanCartoGrid(atfmGridInfoAccessor,atfmDataInfoAccessor));
							}

						}


						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW) && atfmDataInfoAccessor.isDistanceEchoAvailable()) {
							collect.add(new TopViewGrid(atfmGridInfoAccessor,atfmDataInfoAccessor));
						}


						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL) && atfmDataInfoAccessor.isDepthEchoAvailable()) {
							collect.add(new SideViewGrid(atfmGridInfoAccessor,atfmDataInfoAccessor));
						}


						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN) && atfmDataInfoAccessor.isSignalAvailable()) {

							final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(cursorGrObjNodeManager, salvoIdx, gateId);
							collect.add(new DScanIndexGrid(atfmGridInfoAccessor, atfmDataInfoAccessor, cursorAccessor));
						}
					}


				}else {

					// The gate count comes from this salvo's gate list in the impact settings.
					final int countPort = ImpactTools.getRafaleForImpactFile(impact, salvoIdx).getPortes().getPorte().size();

					// Iteration order is gate 32 first, then the ids from
					// MathUtil.count(countPort), then the delta gate ids from ImpactTools for that
					// count.
					final Iterable<Integer> gateIds = CollectionUtil.join(Collections.singleton(32),MathUtil.count(countPort),ImpactTools.getDeltaGateIds(countPort));
					final IGate digitGate = model.getGateForId(32);

					// Gate 31 is passed only to the synchronized and linearized accessors.
					final IGate synchroGate = model.getGateForId(31);

					// Built once per salvo at gate 32's maximum decimation factor and reused for
					// gate 32 when linearization is off.
					final GateDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(model,GekkoUtil.getApplication().getHAL().getPlatformTools(),salvoIdx,digitGate,digitGate.getMaxDecimationFactor());
					
					for(Integer integer : gateIds) {

						final int gateId = integer;
						
						final IGate gate = model.getGateForId(gateId);
						ISignalGridInfoAccessor gateGridInfoAccessor =  new GateGridInfoAccessor(model);
						final IDataInfoAccessor gateDataInfoAccessor;

						// Delta gates read their data from the two gates that ImpactTools pairs
						// with the id; the gate's own signal settings are not checked.
						if(ImpactTools.isDeltaGateId(gateId)) {

							final IGate firstGate  = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
							final IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));

							gateDataInfoAccessor = new DeltaGateDataInfoAccessor(model,GekkoUtil.getApplication().getHAL().getPlatformTools(),salvoIdx,firstGate,secondGate);
						}else {

							// When a gate has no signal of its own at its maximum decimation but
							// gate 32 has one, its data is taken from gate 32, synchronized
							// through gate 31 if the gate is synchronized.
							if(!(gate.isSignalEnabled(gate.getMaxDecimationFactor())) && digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor())) {
								
								if((gate.isSynchronized())) {
									gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(model,GekkoUtil.getApplication().getHAL().getPlatformTools(),salvoIdx,gate,synchroGate, digitGate);


								}else {
									gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(model,GekkoUtil.getApplication().getHAL().getPlatformTools(),salvoIdx,gate, digitGate);	
								}
								
							}else {
								// Gate 32 with its own signal uses the linearized accessor if the
								// salvo's gate settings ask for linearization, and the shared
								// accessor otherwise.
								if(gate.getId() == 32) {
									boolean linearize = ImpactTools.getRafaleForImpactFile(impact, salvoIdx).getPortes().isLinearize();

									if(linearize) {
										gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(model, GekkoUtil.getApplication().getHAL().getPlatformTools(), salvoIdx, gate, synchroGate, false);
									}else {
										gateDataInfoAccessor = digitGateDataInfoAccessor;
									}
									
								}else {
									gateDataInfoAccessor = new GateDataInfoAccessor(model, GekkoUtil.getApplication().getHAL().getPlatformTools(),salvoIdx,gate,gate.getMaxDecimationFactor());	
								}
								
							}
						}



						// Grid choice for C-scan: carto models get the carto grid, single-element
						// models an index grid at shot 0, and multi-element models a plain grid.
						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN) && gateDataInfoAccessor.isShotEchoAvailable()) {
							if(model.isCarto()) {
								collect.add(new CScanCartoGrid(gateGridInfoAccessor,gateDataInfoAccessor));
							}else if(!model.isMultiElem()){
								collect.add(new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorGrObjNodeManager,salvoIdx,gateId) {
									@Override

									protected int getShotIndex() {
										return 0;
									}

								});

							}else {
								collect.add(new CScanGrid(gateGridInfoAccessor,gateDataInfoAccessor));
							}
						}

						// Fixed-shot C-scan always uses the shot at index 0.
						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE) && gateDataInfoAccessor.isShotEchoAvailable()) {
							collect.add(new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorGrObjNodeManager,salvoIdx,gateId) {
								@Override
								protected int getShotIndex() {
									return 0;
								}
							});
						}
						// The cumulative C-scan is also gated on shot echo data being available.
						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL) && gateDataInfoAccessor.isShotEchoAvailable()) {
							collect.add(new CScanCumulGrid(gateGridInfoAccessor,gateDataInfoAccessor));
						}

						// D-scan and mechanical B-scan both become index grids on shot 0, each
						// with its own constant accessor.
						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)         && gateDataInfoAccessor.isSignalAvailable()) {

							final IShotIndexAccessor cursorAccessor = new IShotIndexAccessor() {

								@Override
								public int getShotIndex() {
									return 0;
								}
							};
							

							collect.add(new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
						}

						if(model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA) && gateDataInfoAccessor.isSignalAvailable()) {

							final IShotIndexAccessor cursorAccessor = new IShotIndexAccessor() {

								@Override
								public int getShotIndex() {
									return 0;
								}
							};

							collect.add(new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
						}
					}
				}

			}
		}
	}
}
