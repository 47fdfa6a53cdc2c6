/*
 * Tests TSimLARA against stub files in the working directory. setUp writes each expected input
 * file, plus an info.dat with a cycle count, profile percentages and a return value. tearDown
 * deletes them all. Each test rewrites or deletes files, then reads the latency from the attribute
 * line that TSimLARA produces. Expected latency is cycles times the function's profile percentage
 * divided by 100.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TSimLARATest {

	// In the order the code checks them; info.dat, the last, is written by info()
	static final String[] FILES = {"main_wtiming.s", "function.ll", "function.optim.ll", "function.optim.s", "application", "info.dat"};

	static void write(String name, String text) throws IOException {
		Files.writeString(new File(name).toPath(), text);
	}

	static void info(String cycles, String ret) throws IOException {
		write("info.dat", "session\ntsim> perf\nCycles : " + cycles + "\ntsim> prof\nmain 3.1\nDSP_autocor_c 12.5\nreturn: " + ret + "\ntsim> quit\n");
	}

	static int latency(String funcName) {
		String line = TSimLARA.TSimLARAtoString(funcName);
		// Takes the signed integer after "latency: " from the attribute line; negative values are
		// error codes.
		return Integer.parseInt(line.replaceAll(".*latency: (-?\\d+),.*", "$1"));
	}

	@Before
	public void setUp() throws IOException {
		for (int i = 0; i < FILES.length - 1; i++)
			write(FILES[i], "x\n");
		info("2000", "10");
	}

	@After
	public void tearDown() {
		for (String name : FILES)
			new File(name).delete();
	}

	@Test
	public void mainPrintsTheLatencyLine() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			TSimLARA.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// With no arguments the line names /TEXAS_42/DSP_autocor_c, and 250 is 2000 cycles times
		// its 12.5 percent, divided by 100.
		assertEquals("attributes.set({function:{'/TEXAS_42/DSP_autocor_c':{latency: 250,}}});", buffer.toString().trim());
	}

	@Test
	public void nameWithoutPathIsLookedUpAsItIs() {
		// 62 is 2000 times main's 3.1 percent, divided by 100.
		assertEquals("attributes.set({function:{'main':{latency: 62,}}});", TSimLARA.TSimLARAtoString("main"));
	}

	@Test
	public void missingFileGivesItsCode() throws IOException {
		new File("main_wtiming.s").delete();
		new File("function.ll").delete();
		// With both of the first two files gone the code is -1; a single missing file at index i
		// gives -2 - i, so info.dat gives -7.
		assertEquals(-1, latency("DSP_autocor_c"));
		for (int i = 0; i < FILES.length; i++) {
			// Restores the file deleted in the previous round.
			setUp();
			new File(FILES[i]).delete();
			assertEquals(FILES[i], -2 - i, latency("DSP_autocor_c"));
		}
	}

	@Test
	public void malformedNumberGivesMinusEight() throws IOException {
		info("2k", "10");
		assertEquals(-8, latency("DSP_autocor_c"));
		info("2000", "ten");
		assertEquals(-8, latency("DSP_autocor_c"));
		info("2000", "10");
		assertEquals("no profile entry", -8, latency("/TEXAS_42/DSP_fft_radix2"));
	}

	@Test
	public void returnLineMayBeTheLast() throws IOException {
		// No "tsim> quit" follows, so the return line is read at end of file.
		write("info.dat", "tsim> perf\nCycles : 2000\ntsim> prof\nDSP_autocor_c 12.5\nreturn: 10\n");
		assertEquals(250, latency("DSP_autocor_c"));
	}

	@Test
	public void returnValueOtherThanTenGivesZero() throws IOException {
		info("2000", "11");
		assertEquals(0, latency("DSP_autocor_c"));
	}
}
