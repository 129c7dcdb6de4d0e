/*
 * Scans a capture data file made of frames, each opening with an 8-byte header that holds a fixed
 * marker int and a frame-size int in native byte order, and rewrites the file without the frames
 * that do not fit. FrameMappingCollection.createInstance walks from header to header and
 * resynchronises with a marker search when a header is missing or its size is unusable. It then
 * takes the most common size as the expected one and marks frames of another size, or frames not
 * directly followed by the next one, as invalid. recoverDataBinFile copies only the valid frames
 * into a new file, and main swaps that file in for the directory's data.bin.
 */
package fr.m2m.capture.review.recovery;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tools {
	
	/** Frame mapping
	 *		 
	 */
	public static class FrameMapping {
		/**
		 * Byte offset of the frame header in the file.
		 */
		private final long frameStartIndex;
		private final int frameSize;
		/**
		 * Starts true; invalidate only ever clears it.
		 */
		private boolean isValid = true;

		public FrameMapping( final long frameStartIndex, final int frameSize) {
			super();
			this.frameStartIndex = frameStartIndex;
			this.frameSize = frameSize;
		}
		/**
		 * @return the frameStartIndex
		 */
		public final long getFrameStartIndex() {
			return frameStartIndex;
		}
		/**
		 * @return the frameSize
		 */
		public final int getFrameSize() {
			return frameSize;
		}
		/** invalidate 
		 */
		public void invalidate() {
			isValid = false;
		}
		/** 
		 * @return the isValid
		 */
		public boolean isValid() {
			return isValid;
		}
	}
	
	/** Frame collection
	 *		 
	 */
	public static class FrameMappingCollection {
		
		
		/** Get the frame mapping
		 * @return the frames
		 */
		public List<FrameMapping> getFrameMapping() {
			return frames;
		}

		/** Create frame mapping
		 * @param dataFile
		 * @return the frame mapping collection
		 */
		public static FrameMappingCollection createInstance( final File dataFile ) {
			
			// Instances are only built here; the collection's fields are filled as the walk and
			// checks below progress.
			final FrameMappingCollection frameMappingCollection = new FrameMappingCollection();
									
			final Map<Integer, Integer> frameSizes = new HashMap<>();
			// One header buffer is reused and read at absolute file positions, and getInt(0) and
			// getInt(4) are absolute too, so they do not depend on the buffer position.
			final ByteBuffer header8 = ByteBuffer.allocate(8);
			header8.order(ByteOrder.nativeOrder());

			try ( final FileInputStream fis = new FileInputStream(dataFile) ) {
				// Starts at the channel's current position, which is 0 for a newly opened stream.
				long nPosNext, nPos = fis.getChannel().position();
				// -1 until a first header is found, so a missing marker before any header starts
				// the search at offset 3.
				long nPosPrevious = -1;
				while ( nPos >= 0 ) {
					// A read shorter than 8 bytes means the end of file and ends the walk; a
					// search result of -1 ends it too.
					if ( fis.getChannel().read(header8,nPos) == 8 ) {
						final int nFixedHeader = header8.getInt(0);
						if ( nFixedHeader == 0xFFCEACEA ) {
							final int nFrameSize = header8.getInt(4);
							frameMappingCollection.addFrame(nPos, nFrameSize);
							Integer count = frameSizes.get(nFrameSize);
							if ( count == null ) {
								count = 1;
							} else {
								count = count + 1;
							}
							frameSizes.put(nFrameSize, count);
							// A frame size that is not positive, or that runs past the end of file,
							// starts a search for the next header past this one.
							if ( nFrameSize > 0 && nPos + nFrameSize <= fis.getChannel().size() ) {
								nPosNext = nPos + nFrameSize ;
							} else {
								nPosNext = searchNextValidHeaderPosition(fis.getChannel(), nPos+4);
							}
							nPosPrevious = nPos;	
						} else {							
							// No marker where one was expected: search again from just past the
							// last good header's marker.
							nPosNext = searchNextValidHeaderPosition(fis.getChannel(), nPosPrevious+4);
						}
						nPos = nPosNext;
						// Resets the position so the next read fills all 8 bytes again.
						header8.rewind();
					} else {
						nPos = -1;
					}
				}
				
				//most frequent frame size
				int grandHitCount = 0;
				// The strictly-greater test keeps the first of equally frequent sizes in HashMap
				// iteration order; with no frames found, the expected size stays 0.
				int grandHitSize = 0;
				for ( final Map.Entry<Integer,Integer> entry : frameSizes.entrySet() ) {
					if ( entry.getValue() > grandHitCount ) {
						grandHitCount = entry.getValue();
						grandHitSize = entry.getKey();
					}
				}
						
				//calculate bad frame count
				frameMappingCollection.frameSize = grandHitSize;
				// Counts the frames whose size is not the most common one; each frame found
				// invalid below is then added to this.
				frameMappingCollection.badFrameCount = frameMappingCollection.frames.size() - grandHitCount;

				//compare consecutive frames
				for ( int i=0; i<frameMappingCollection.frames.size(); i++ ) {
					
					// A frame is invalid if its size differs from the expected one, if it is not
					// immediately followed by the next recorded frame, or, for the last frame, if
					// it runs past the end of file.
					final FrameMapping cur = frameMappingCollection.frames.get(i);
					if ( cur.getFrameSize() != frameMappingCollection.frameSize ) {
						cur.invalidate();						
					} else if ( i + 1 < frameMappingCollection.frames.size() ) {
						// next frame
						if ( cur.getFrameStartIndex() + cur.getFrameSize() != frameMappingCollection.frames.get(i+1).getFrameStartIndex() ) {
							cur.invalidate();											
						}
					} else if ( cur.getFrameStartIndex() + cur.getFrameSize() > fis.getChannel().size() ) {
						cur.invalidate();
					}
				}
				
				//calculate number of invalid
				for ( int i=0; i<frameMappingCollection.frames.size(); i++ ) {
					if ( ! frameMappingCollection.frames.get(i).isValid ) {
						frameMappingCollection.badFrameCount++;
					}
				}
				
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			return frameMappingCollection;
		}

		/**
		 * Tests for the marker at each byte offset from nPos on, reading 8 MiB blocks at absolute
		 * positions; returns the absolute offset of the first hit, or -1 once reads yield no more
		 * bytes.
		 */
		private static long searchNextValidHeaderPosition( final FileChannel fileChannel, final long nPos ) throws IOException {

			final ByteBuffer block = ByteBuffer.allocate(8*1024*1024);
			block.order(ByteOrder.nativeOrder());
			final int nFixedHeader = 0xFFCEACEA;
			long nIndex = nPos;
			while ( fileChannel.read(block, nIndex) > 0 ) {
				// flip sets the limit to the bytes actually read, so a short final block is not
				// scanned beyond its data.
				block.flip();
				for ( int i=0; i < block.limit()-4; i++) {
					if ( block.getInt(i) == nFixedHeader ) {
						return nIndex + i;
					}				
				}
				// Advances by the full capacity; after a short read at end of file the next read
				// returns -1 and the loop ends.
				nIndex += block.capacity();
				block.clear();
			}
			
			return -1;
		}

		protected FrameMappingCollection() {
		}		

		public void addFrame( final long frameStartIndex, final int frameSize ) {
			frames.add(new FrameMapping(frameStartIndex,frameSize));
		}

		/**
		 * @return the bad frame count
		 */
		public final int getBadFrameCount() {
			return badFrameCount;
		}
		/**
		 * @return the frameSize
		 */
		public final int getFrameSize() {
			return frameSize;
		}

		/**
		 * -1 until createInstance stores the most common size.
		 */
		private int frameSize = -1;
		private int badFrameCount = 0;
		private final List<FrameMapping> frames = new ArrayList<>();
				
	}
	
	/** Fix data bin file
	 * @param dataFile
	 * @param dataFixedFile 
	 */
	public static void recoverDataBinFile( final File dataFile, final File dataFixedFile ) {

		// The file is rewritten only when at least one bad frame was found; otherwise no output
		// file is written.
		final FrameMappingCollection frameMappingCollection = FrameMappingCollection.createInstance(dataFile);	
		if ( frameMappingCollection.getBadFrameCount() > 0 ) {
			
			// The buffer is sized to the expected frame size, which every valid frame has, so one
			// read fills it.
			final ByteBuffer bbFrame = ByteBuffer.allocate(frameMappingCollection.getFrameSize());
			try ( final FileInputStream fis = new FileInputStream(dataFile) ) {
				try ( final FileOutputStream fos = new FileOutputStream(dataFixedFile) ) {
					for ( final FrameMapping frameMapping : frameMappingCollection.getFrameMapping() ) {
						if ( frameMapping.isValid() ) {
							bbFrame.rewind();
							// A short read or write aborts the copy with a RuntimeException.
							if ( fis.getChannel().read(bbFrame, frameMapping.getFrameStartIndex()) != bbFrame.capacity() ) {
								throw new RuntimeException("Fail to recover");
							} else {
								bbFrame.rewind();
								// Channel writes go out in sequence, so the kept frames end up
								// packed back to back in the output.
								if ( fos.getChannel().write(bbFrame) !=  bbFrame.capacity() ) {
									throw new RuntimeException("Fail to recover");
								}
							}
						} else {
							// Skipped frames are reported on standard error by their offset in the
							// source file.
							System.err.println("Delete frame at "+frameMapping.getFrameStartIndex());
						}
					}
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
		}
		
		
	}
	
	
	/**
	 * Expects the acquisition directory as first argument; data.bin is deleted and replaced by
	 * dataFixed.bin when that file exists after recovery.
	 */
	public static void main(final String[] args) {
		final File root = new File(args[0]);
		if ( root.exists() && root.isDirectory() && root.getName().endsWith(".capture_acq") ) {
			final File src = new File(root,"data.bin");
			final File dst = new File(root,"dataFixed.bin");
			recoverDataBinFile(src, dst);
			if ( dst.exists() ) {
				src.delete();
				dst.renameTo(src);
			}
		} else {
			System.err.println("Invalid capture acq filename {"+root+"}");
		}
	}
	
	
}
