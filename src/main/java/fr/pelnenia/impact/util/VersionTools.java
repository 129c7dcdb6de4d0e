package fr.pelnenia.impact.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VersionTools {
    public final static int REVISION = 1;

	public static final String OldestVersion = "0.0";
	
	private static final VersionId FIRST_COMPATIBLE_VERSION_ID  = getSoftwareVersionId("3.0 b1");
	private static final VersionId FIRST_CAPTURE_VERSION_WITH_COMPATIBILITY_RESTRICTED_ID  = getSoftwareVersionId("3.4");
	
	public static class InvalidSoftwareVersion extends RuntimeException {
		public InvalidSoftwareVersion(String softwareVersion) {
			super("Invalid software version <" + softwareVersion + "> !");
		}

		public InvalidSoftwareVersion(long softwareVersion) {
			super("Invalid software version <" + String.format("0x%16s",Long.toHexString(softwareVersion)).replace(' ', '0') + "> !");
		}
	}

	/**
	 * This class allow to give a value to a specific version id. This value can 
	 * then be used to establish an order between different version.
	 */	
	public static class VersionId {
		/**
		 * A bit range inside the enclosing id: position is its most significant bit and size is
		 * its width. For example, major has position 63 and size 11, so its value is stored in
		 * bits 63..53 and read with a shift of 53.
		 */
		private class Field {
			private final int position;
			private final int size;
			private final long mask;			
			
			public Field(int position, int size) {
				this.position = position;
				this.size = size;
				this.mask = createMask(size);
			}
			
			public int getValue() {
				long value = id >> (position - size + 1);
				return (int)(value & mask);
			}
			
			public void setValue(int value) {
				// Clear old value
				id = id & ~(mask << (position - size + 1)); 
				
				// Set new value
				id = id | ((long)value << (position - size + 1)); 
			}
			
			private long createMask(int bitCount) {
				long mask = 0;
				// An int shift is used; this works for every field here because the widest is 12
				// bits.
				for(int i=0; i<bitCount; i++)
					mask |= (1 << i);
				return mask;
			}
		}
		
		/**
		 * The content of the field is (from MSB to LSB) : 
		 *  Major version number (11 bits)
		 *  Minor version number (12 bits)
		 *  Hotfix version number (12 bits)
		 *  Category (4 bits) : 10 = alpha, 11 = beta, 14 = release, 15 = patch
		 *  Build (12 bits)
		 *  Dev (1 bit) : 0 for a development version
		 *  fct (1 bit) : 1 when the version has an fct part
		 *  fct partial (1 bit) : 0 for a partial fct version
		 *  fct build (8 bits)
		 *  fct dev (1 bit) : 0 for a development fct version
		 *  fake (1 bit) : 0 for a fake version
		 */
		private long id = 0;
		private final Field major;
		private final Field minor;
		private final Field hotfix;
		private final Field category;
		private final Field build;
		private final Field dev;
		private final Field fct;
		private final Field fctPartial;
		private final Field fctBuild;
		private final Field fctDev;
		private final Field fake;		
		/**
		 * The next free bit, counting down from the MSB. createField consumes bits from here, so
		 * the declaration order of the fields is their significance order.
		 */
		private int position = 63;
		
		public VersionId(long id) {
			// The layout must be built first; the raw id is then assigned unchanged.
			this();
			this.id = id;
		}
		
		/**
		 * Lay out the fields over the 64 bits of the id; every bit must be used.
		 */
		public VersionId() {
			// The widths add up to 11+12+12+4+12+1+1+1+8+1+1 = 64. Changing any width, or the
			// order of these calls, changes the meaning of every stored id.
			this.major = createField(11);
			this.minor = createField(12);
			this.hotfix = createField(12);
			this.category = createField(4);
			this.build = createField(12);
			this.dev = createField(1);
			this.fct = createField(1);
			this.fctPartial = createField(1);
			this.fctBuild = createField(8);
			this.fctDev = createField(1);
			this.fake = createField(1);
			
			// An exact fit of 64 bits leaves position at -1; anything else is rejected here.
			if(position>=0)
				throw new RuntimeException("All bits are not used; " + (position+1) + " bit(s) remaining!");
		}

		public int getMajor() {
			return major.getValue();
		}

		public void setMajor(int value) {
			major.setValue(value);
		}
		
		public int getMinor() {
			return minor.getValue();
		}
		
		public void setMinor(int value) {
			minor.setValue(value);
		}
		
		public int getHotfix() {
			return hotfix.getValue();
		}
		
		public void setHotfix(int value) {
			hotfix.setValue(value);
		}
		
		public int getCategory() {
			return category.getValue();
		}
		
		public void setCategory(int value) {
			category.setValue(value);
		}
		
		public int getBuild() {
			return build.getValue();
		}
		
		public void setBuild(int value) {
			build.setValue(value);
		}
		
		public boolean getDev() {
			// The stored bit is inverted: 0 means dev. This makes a dev id compare lower than the
			// same version without dev.
			return dev.getValue()==0;
		}
		
		public void setDev(boolean value) {
			dev.setValue(value ? 0 : 1);
		}

		public boolean getFct() {
			return fct.getValue()==1;
		}
		
		public void setFct(boolean value) {
			fct.setValue(value ? 1 : 0);
		}

		public boolean getFctPartial() {
			return fctPartial.getValue()==0;
		}
		
		public void setFctPartial(boolean value) {
			// Inverted like dev: partial is stored as 0, so a "-n" fct build compares lower than a
			// "Pn" one.
			fctPartial.setValue(value ? 0 : 1);
		}
		
		public int getFctBuild() {
			return fctBuild.getValue();
		}
		
		public void setFctBuild(int value) {
			fctBuild.setValue(value);
		}
		
		public boolean getFctDev() {
			return fctDev.getValue()==0;
		}
		
		public void setFctDev(boolean value) {
			fctDev.setValue(value ? 0 : 1);
		}
		
		public boolean getFakeVersion() {
			// Inverted: fake is stored as 0, so "3.4 FAKE" sorts before "3.4".
			return fake.getValue()==0;
		}
		
		public void setFakeVersion(boolean value) {
			fake.setValue(value ? 0 : 1);
		}
		
		public long getId() {
			return id;
		}
		
		public void setId(long id) {
			this.id = id;
		}
		
		public boolean isRelease() {
			// A release is category 14 with the dev flag off.
			return getCategory()==14 && ! getDev();
		}
		
		private Field createField(int size) {
			if(position+1<size)
				throw new RuntimeException("Not enough bits; Need " + size + " bit(s), " + (position+1) + " bit(s) remaining!");
			Field field = new Field(position, size);
			position -= size;
			return field;
		}
	}
	
	/**
	 * Extract the category from a String
	 * @param token
	 * @return
	 */
	private static int getCategory(String token) {
		int category;
		// Only lowercase 'a', lowercase 'b' and uppercase 'P' are recognised. Release (14) has no
		// letter, because it is the default used when the token is absent.
		switch(token.charAt(0)) {
			case 'a': category = 10; break;
			case 'b': category = 11; break;
			case 'P': category = 15; break;
			default : category = -1; break;
		}
		
		// Check if the build version is valid
		if(getBuild(token)==-1)
			return -1;
		return category;
	}
	
	/**
	 * Extract the Build version from a String
	 * @param token
	 * @return
	 */
	private static int getBuild(String token) {
		try {
			return Integer.parseInt(token.substring(1));
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * This method give a value a given software version.
	 * Release version are greater than dev version.
	 * Alpha and beta versions come before the release, patch versions after it.
	 * 
	 * @param softwareVersion The version to be computed
	 * @return A long representing this version value
	 */
	public static long getSoftwareVersionValue(String softwareVersion) {
		return getSoftwareVersionId(softwareVersion).getId();
	}
	
	/**
	 * This method give a value a given software version.
	 * Release version are greater than dev version.
	 * Alpha and beta versions come before the release, patch versions after it.
	 */ 
	public static VersionId getSoftwareVersionId(String _softwareVersion) {
		// Create the id object
		VersionId id = new VersionId();
			
		// Check if fake version
		String softwareVersion;
		// The marker is removed before splitting, so it is never parsed as a token.
		if (_softwareVersion.contains(" FAKE")) {
			softwareVersion = _softwareVersion.replace(" FAKE", "");
			id.setFakeVersion(true);
		}
		else {
			softwareVersion = _softwareVersion;
			id.setFakeVersion(false);
		}
		
		// Split the string
		String[] parts = softwareVersion.split("\\.| ");				
		
		// At least major/minor version needed
		if (parts.length<2)
			throw new InvalidSoftwareVersion(softwareVersion);

		// Parse Major and minor version
		try {
			id.setMajor(Integer.parseInt(parts[0]));
			id.setMinor(Integer.parseInt(parts[1]));
	    } catch (NumberFormatException e) {
	    	throw new InvalidSoftwareVersion(softwareVersion);
	    }

		// Parse hotfix version
        int tokenIdx = 2;
		// If the third token is not numeric, hotfix stays 0 and the same token is parsed as a
		// category next.
		if (parts.length > tokenIdx) {
			try {
				id.setHotfix(Integer.parseInt(parts[tokenIdx]));
				tokenIdx++;
			}
			catch (NumberFormatException e) {
				// Nothing to do ... just keep the default hotfix value
			}
		}

		// Parse category and build version
		id.setCategory(14); // Release category by default
		// These are the defaults for a plain release: category 14, build 0, not dev, and fct dev
		// cleared.
		id.setBuild(0);
		id.setDev(false);
		id.setFctDev(false);
		if (parts.length > tokenIdx) {
			// Dev is a special category so set isDev to true and continue
			if(parts[tokenIdx].equalsIgnoreCase("dev"))
				id.setDev(true);
			else {
				// Else extract category and build version
				int cat = getCategory(parts[tokenIdx]);
				if(cat==-1)
					throw new InvalidSoftwareVersion(softwareVersion);
				id.setCategory(cat);
				id.setBuild(getBuild(parts[tokenIdx]));
			}
		}
        // This always advances, even when the category token was absent or was "dev".
        tokenIdx++;

		// dev check
		if (parts.length > tokenIdx) {
			// Dev
			if(parts[tokenIdx].equalsIgnoreCase("dev")) {
				id.setDev(true);
                tokenIdx++;
				// FCT part: an id followed by type and build, then optionally dev
				if(tokenIdx+1 < parts.length) {
					// The parsed number is checked for being numeric but is not stored in the id.
					int jiraId = 0;
					try {
						jiraId = Integer.parseInt(parts[tokenIdx]);
						tokenIdx++;
						// Partial check 
						char typeVersion = parts[tokenIdx].charAt(0);
						switch(typeVersion)
						{
							case '-': id.setFctPartial(false); break;
							case 'P': id.setFctPartial(true); break;
							default: throw new InvalidSoftwareVersion(softwareVersion);
						}
						// Build version
						int build;
						try {
							build = Integer.parseInt(parts[tokenIdx].substring(1));
							id.setFctBuild(build);
							tokenIdx++;
						}
						catch (NumberFormatException e) {
							throw new InvalidSoftwareVersion(softwareVersion);
						}
						// Check last part for fct dev
						if((tokenIdx) < parts.length)
							id.setFctDev(parts[tokenIdx].equalsIgnoreCase("dev"));
						else
							id.setFctDev(false);
						id.setFct(true); // Bingo it is a FCT version
	
					}
					// Not an fct version
					catch (NumberFormatException|InvalidSoftwareVersion e) {
						
					}
				}
				else
					id.setFct(false);

			}
		}
		return id;
	}
	
	/**
	 * Return a String representation of a given software version
	 * @param softwareVersion The version to translate
	 * @return String giving the software version
	 */
	public static String getSoftwareVersionStr(long softwareVersion) {
		// Extract version id and initialize the string
		VersionId id = new VersionId(softwareVersion);
		// Hotfix is printed only when it is non-zero, so "1.0.0" formats as "1.0".
		String versionStr = String.format("%d.%d",id.getMajor(),id.getMinor());
		if(id.getHotfix()!=0)
			versionStr = String.format("%s.%d", versionStr, id.getHotfix());
				
		// Now add different things depending on category
		switch(id.getCategory()) {
		case 10:
			versionStr = String.format("%s a%d", versionStr, id.getBuild());
			break;
		case 11:
			versionStr = String.format("%s b%d", versionStr, id.getBuild());
			break;
		case 14:
			// For a release, a non-zero build is appended with a dot, not as a letter token.
			if (id.getBuild()>0)
				versionStr = versionStr + "." + id.getBuild();
			break;
		case 15:
			versionStr = String.format("%s P%d", versionStr, id.getBuild());
			break;
		default:
			// Any category other than 10, 11, 14 or 15 cannot come from the parser, so such an id
			// is rejected.
			throw new InvalidSoftwareVersion(softwareVersion);
		}

		if (id.getDev())
			versionStr = versionStr + " dev";
		
		if (id.getFakeVersion())
			versionStr = versionStr + " FAKE";
		
		return versionStr;
	}
	
	/**
	 * Format the version string. A release version string must match its
	 * canonical form
	 * @param softwareVersionStr
	 * @return
	 */
	public static String formatSoftwareVersion(String softwareVersionStr) {
		// Extract version id
		VersionId id = getSoftwareVersionId(softwareVersionStr);
		
		// Release version
		if(id.getCategory()==14) {
			// A release string must round-trip exactly, ignoring case. For example, "1.0 Test"
			// parses to a release but formats as "1.0", so it is rejected.
			String versionStr = getSoftwareVersionStr(id.getId());
			if(! versionStr.equalsIgnoreCase(softwareVersionStr))
				throw new InvalidSoftwareVersion("Public release version must not have specific decoration !");
			return versionStr;
		}
		// Do not change anything
		return softwareVersionStr;
	}
	
	/**
	 * Compare two versions by their id value
	 * @param version1
	 * @param version2
	 * @return
	 */
	public static int compare(String version1, String version2) {
		// This is a signed comparison of the packed 64-bit ids, so the field order set in
		// VersionId decides the ordering.
		return Long.compare(getSoftwareVersionValue(version1), getSoftwareVersionValue(version2));
	}
	
	public static void main(String [] args) {
		class Tas {
			class Pair implements Comparable<Pair> {
				public VersionId value;
				public String version;
				public int expectedIndex;
				
				public Pair(String version, int expectedIndex) {
					this.version = version;
					this.expectedIndex = expectedIndex;
					try {
						this.value = getSoftwareVersionId(version);
					}
					catch(InvalidSoftwareVersion e) {
						System.err.println(e.getMessage());
						// Unparseable inputs get id -1, which has every bit set.
						value = new VersionId(-1);
					}
				}
				
				@Override
				public int compareTo(Pair o) {
					return Long.compare(this.value.getId(), o.value.getId());
				}				
			}
			
			List<Pair> versions = new ArrayList<>();
			private int index = 0;
			public Tas() {
				
			}
			
			public void addVersion(String version) {
				versions.add(new Pair(version, index));
				index++;
			}
			
			public void addVersion(String... _versions) {
				// Every variant shares the same expected index, because they are meant to compare
				// as equal ids.
				for(String version : _versions)
					versions.add(new Pair(version, index));
				index++;
			}
			
			@Override
			public String toString() {
				// Shuffling before sorting checks that the ordering does not depend on the
				// insertion order.
				Collections.shuffle(versions);
				Collections.sort(versions);
				
				String res = "";
				int currentIdx = -1;
				long previousId = 0;
				for(Pair p : versions) {
					VersionId id = p.value;
					// A new id gets the next order index
					if(previousId != id.getId())
						currentIdx++; 
					previousId = id.getId();
					
					if(currentIdx!=p.expectedIndex)
						res += String.format("Order=%-4d (KO !=%-4d)  ", currentIdx, p.expectedIndex);
					else 
						res += String.format("Order=%-4d              ", currentIdx);
					res += String.format("0x%16s",Long.toHexString(id.getId())).replace(' ', '0');
					res += " " + String.format("Version=%-30s", (p.version));
					res += String.format(" Major=%-5s Minor=%-5s Category=%-5s Build=%-5s Dev=%-5s", id.getMajor(), id.getMinor(), id.getCategory(), id.getBuild(), id.getDev());

					res += String.format(" isFct=%-5s isPartial=%-5s fctBuild=%-5s fctDev=%-5s", id.getFct(), id.getFctPartial(), id.getFctBuild(), id.getFctDev());
					res += String.format(" fake=%-5s", id.getFakeVersion());
					try {
						res += "  VersionFormatted=" + formatSoftwareVersion(p.version);
					}
					catch(InvalidSoftwareVersion e) {
						res += "  VersionFormatted=ERROR(" + e.getMessage() + ")";
					}
					res += "\n";
				}
				return res;
			}
		};
		
		Tas t= new Tas();
		t.addVersion("0.8.10");
		t.addVersion("1.0.b4", "1.0.b4 Test");
		t.addVersion("1.0");
		t.addVersion("1.0.1");
		t.addVersion("1.1 a1", "1.1 a1 Test");
		t.addVersion("1.1 a2");
		t.addVersion("1.1 b1");
		t.addVersion("1.1");
		t.addVersion("1.2");
		t.addVersion("1.3 a4");
		t.addVersion("1.3 a5 dev");
		t.addVersion("1.3 a5");
		t.addVersion("1.3");
		t.addVersion("1.3 P1", "1.3 P1 Test");
		t.addVersion("1.3.1 a1");
		t.addVersion("1.3.1 a2");
		t.addVersion("1.3.1 b2 dev");
		t.addVersion("1.3.1 b2");
		t.addVersion("1.3.1 dev");
		t.addVersion("1.3.1");
		t.addVersion("1.3.2");
		t.addVersion("3.0 b2 dev ATFM G64x128 -1");
		t.addVersion("3.1");
		t.addVersion("3.1.2 b12 dev 10330");
		t.addVersion("3.2 a1 dev");
		t.addVersion("3.2 a1 dev 4521 -1 dev");
		t.addVersion("3.2 a1 dev 4521 -1");
		t.addVersion("3.2 a1 dev 4521 -2 dev");
		t.addVersion("3.2 a1 dev 4521 -2");
		t.addVersion("3.2 a1");
		t.addVersion("3.2 a2 dev");
		t.addVersion("3.2 a2 dev 4521 -1 dev");
		t.addVersion("3.2 a2 dev 4521 -1");
		t.addVersion("3.2 a2 dev 4521 -2 dev");
		t.addVersion("3.2 a2 dev 4521 -2");
		t.addVersion("3.2 a2");
		t.addVersion("3.2");
		t.addVersion("3.2.1 b1");
		t.addVersion("3.2.1 b2");
		t.addVersion("3.2.1");
		t.addVersion("3.3 a1 dev 12042 P1 dev");
		t.addVersion("3.3 a1 dev 12042 P2 dev");
		t.addVersion("3.3 a1 dev 12042 -1 dev");
		t.addVersion("3.3");
		t.addVersion("3.3 P1");
		t.addVersion("3.4 a2 dev 12042 -1 dev FAKE");
		t.addVersion("3.4 a2 dev 12042 -1 dev");
		t.addVersion("3.4 a2 FAKE");
		t.addVersion("3.4 a2");
		t.addVersion("3.4 FAKE");
		t.addVersion("3.4");
		t.addVersion("3.4.1 FAKE");
		t.addVersion("3.4.1");
		System.err.println(t.toString());
		
		Tas tInvalid= new Tas();
		tInvalid.addVersion("1.b4");
		tInvalid.addVersion("1.1 beta");
		tInvalid.addVersion("0.8.10 Test");
		tInvalid.addVersion("1.0 Test");	
		tInvalid.addVersion("1.1 axis");	
		System.err.println(tInvalid.toString());
	}

	/**
	 * First version number for major.minor version number 
	 * is : Major.Minor a1 dev
	 * @param majorRef
	 * @param minorRef
	 * @return
	 */
    public static long getFirstVersionValueFor(int majorRef, int minorRef) {
        return getFirstVersionIdFor(majorRef, minorRef).getId();
    }
    
    public static VersionId getFirstVersionIdFor(int majorRef, int minorRef) {
        // "a1 dev" is the lowest id that the parser can produce for a given major.minor, apart
        // from fake variants.
        return getSoftwareVersionId(String.format("%d.%d a1 dev", majorRef, minorRef));
    }
    
    public static VersionId createVersionId(long fileVersionId) {
        return new VersionId(fileVersionId);
    }

    /**
     * First compatible version
     * @return
     */
    public static VersionId getFirstCompatibleVersionId() {
    	return FIRST_COMPATIBLE_VERSION_ID;
    }
    
    public static VersionId getFirstCaptureVersionWithCompatibilityRestrictedId() {
    	return FIRST_CAPTURE_VERSION_WITH_COMPATIBILITY_RESTRICTED_ID;
    }
}
