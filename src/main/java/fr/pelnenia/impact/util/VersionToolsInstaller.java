package fr.pelnenia.impact.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the Windows version computed from the software version into
 * WinVersion.txt.
 */
public class VersionToolsInstaller {

	/**
	 *
	 * @param args
	 *            the arguments
	 */
	public static void main(final String[] args) {
		if (args.length < 2) {
			System.out.println("arg 1: Capture version");
			System.out.println("arg 2: WinVersion.txt path return");
		} else {
			StringBuilder sb = new StringBuilder();
			VersionTools.VersionId verId = VersionTools.getSoftwareVersionId(args[0]);
			sb.append(verId.getMajor());
			sb.append(".");
			sb.append(verId.getMinor());
			sb.append(".");

			// hotfix *10000 category *100
			sb.append(verId.getHotfix() * 10000 + verId.getCategory() * 100 + verId.getBuild());

			// Any old file is deleted first.
			File file = new File(args[1], "WinVersion.txt");
			if (file.exists()) {
				file.delete();
			}

			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(sb.toString());
				// Close is skipped if write throws, and the writer stays open until collected.
				writer.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			} 
		}
	}
}
