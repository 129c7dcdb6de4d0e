/*
 * Supplies file-name formatting options for inspection impact data files, through one factory that
 * is created lazily and then shared. The default options put the date in the name, as
 * year/month/day - hour:minute, but not the size. The only-name options use neither, and both of
 * their format calls throw. Callers should check useDateInName and useSizeInName before calling
 * formatDate or formatSize.
 */
package fr.pelnenia.impact.core.utils.io;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FormatOptionsFactory {
	
	/**
	 * The pattern gives a zero-padded month, day, hour and minute on a 24-hour clock. Every
	 * formatDate call on the shared default options uses this one instance.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd - HH:mm");

	private static FormatOptionsFactory singleton = null;	
	
	/**
	 * Creates the factory on the first call and returns that same instance on every later call.
	 */
	public static FormatOptionsFactory getSingleton() {
		if(singleton==null)
			singleton = new FormatOptionsFactory();
		return singleton;
	}
	
	public final IInspectionImpactDataFileOptions defaultInspectionImpactDataFileOptions = 
			new IInspectionImpactDataFileOptions() {
		
		@Override
		public boolean useDateInName() {
			return true;
		}

		@Override
		public boolean useSizeInName() {
			return false;
		}

		@Override
		public String formatDate(Date date) {
			return DATE_FORMAT.format(date);
		}

		@Override
		public String formatSize(long sizeInByte) {
			// These options never put the size in the name, since useSizeInName is false, so
			// formatting a size is refused.
			throw new UnsupportedOperationException();				
		}
	};

	public IInspectionImpactDataFileOptions getDefaultInspectionImpactDataFileOptions() {
		return defaultInspectionImpactDataFileOptions;
	}	

	/**
	 * New options as the default ones, with a date format of their own, for a data file used
	 * outside the thread of the shared ones.
	 */
	public IInspectionImpactDataFileOptions createDefaultInspectionImpactDataFileOptions() {
		// Each call builds a fresh format, so this instance's formatting stays apart from the
		// shared DATE_FORMAT. The pattern is the same, so the output matches the default options.
		final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm");
		return new IInspectionImpactDataFileOptions() {
			@Override
			public boolean useDateInName() {
				// The flags and formatSize delegate to the shared defaults, so formatSize still
				// throws here.
				return defaultInspectionImpactDataFileOptions.useDateInName();
			}

			@Override
			public boolean useSizeInName() {
				return defaultInspectionImpactDataFileOptions.useSizeInName();
			}

			@Override
			public String formatDate(Date date) {
				return dateFormat.format(date);
			}

			@Override
			public String formatSize(long sizeInByte) {
				return defaultInspectionImpactDataFileOptions.formatSize(sizeInByte);
			}
		};
	}

	public final IInspectionImpactDataFileOptions onlyNameOptions = 
			new IInspectionImpactDataFileOptions() {
		
		@Override
		public boolean useDateInName() {
			return false;
		}
		
		@Override
		public boolean useSizeInName() {
			return false;
		}

		@Override
		public String formatDate(Date date) {
			// Neither the date nor the size goes into the name with these options, so both format
			// calls throw.
			throw new UnsupportedOperationException();				
		}

		@Override
		public String formatSize(long sizeInByte) {
			throw new UnsupportedOperationException();				
		}
	};
	
	public IInspectionImpactDataFileOptions getOnlyNameOptions() {
		return onlyNameOptions;
	}
}
