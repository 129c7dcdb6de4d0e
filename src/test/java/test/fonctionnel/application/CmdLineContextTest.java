package test.fonctionnel.application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CmdLineContextTest {

	/** A COMMAND argument typed java.lang.Float reaches the command as a Float. */
	@Test
	public void floatArgumentStaysFloat() {
		ExecutionContext context = new ExecutionContext(1D, 0, 0, false, 1D, 0, false, true, 180000);
		CmdLineContext line = new CmdLineContext(context, "COMMAND 0 CmdLineContextTest java.lang.Float 1.5", 1);
		// A Float 1.5f is not equal to a Double 1.5, so an argument arriving as Double fails here.
		assertEquals(Float.valueOf(1.5f), line.getCommandArg());
	}
}
