package fr.pelnenia.impact.util;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.Assert;
import org.junit.Test;

/**
 * The stream gives the reader's text as bytes (0-255), so non-ASCII text read in blocks comes back
 * whole.
 */
public class ReaderInputStreamTest {

	@Test
	public void nonAsciiTextComesOutAsUtf8Bytes() throws Exception {
		String text = "d\u00e9j\u00e0 12 \u20ac \ud83d\ude00";
		try (ReaderInputStream in = new ReaderInputStream(new StringReader(text))) {
			Assert.assertEquals(text, new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
