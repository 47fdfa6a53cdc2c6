import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

public class TSimLARA {

	public static String TSimLARAtoString(String funcName) {
		// Holds the latency, or a negative code when a file is missing or unparsable
		int funcTime = 0;
		Scanner scanner = null;

		File funcLL = new File("function.ll");
		File progAss = new File("main_wtiming.s");
		File funcLLopt = new File("function.optim.ll");
		File funcOptAss = new File("function.optim.s");
		File binary = new File("application");
		File tsimData = new File("info.dat");

		
		// Checks run in this order, so the code names the first missing file: -1 when both inputs
		// are absent, then -2 to -7.
		if (!progAss.isFile() && !funcLL.isFile()) 
			funcTime = -1;
		else if (!progAss.isFile()) 
			funcTime = -2;
		else if (!funcLL.isFile())
			funcTime = -3;
		else if (!funcLLopt.isFile())
			funcTime = -4;
		else if (!funcOptAss.isFile())
			funcTime = -5;
		else if (!binary.isFile())
			funcTime = -6;
		else if (!tsimData.isFile())
			funcTime = -7;
		
		else
			// Files have already been checked (exist)
			try {
				
				scanner = new Scanner(tsimData);
				// The \Z delimiter makes next() return the whole file as one token, less its final
				// newline, which is put back so that the last line ends like the others.
				String data = scanner.useDelimiter("\\Z").next() + "\n";
				// Simple algorithm to search information in TSIM dummy output information
				String cycle = "Cycles";
				
				int startOfCycles = data.indexOf("tsim> perf");
				int firstIndexCycle = data.indexOf(cycle, startOfCycles);
				int secondIndexCycle = data.indexOf(":", firstIndexCycle);
				// Takes the text after the colon on the first "Cycles" line following "tsim>
				// perf", with all whitespace removed.
				String totalCycles = data.substring(secondIndexCycle + 1, data.indexOf("\n", secondIndexCycle)).replaceAll("\\s", "");
				
				// Profile entry is named after the last path segment of the function name
				String profile = funcName;
				    // For "/TEXAS_42/DSP_autocor_c" the entry searched for is "DSP_autocor_c".
				    int lastSlashPos = funcName.lastIndexOf("/");
				    if (lastSlashPos >= 0) {
				      profile = funcName.substring(lastSlashPos + 1);
				    }

				int startOfProfile = data.indexOf("tsim> prof");
				int indexOfEntry = data.indexOf(profile, startOfProfile);
				// No entry for the function leaves the percentage empty, which gives -8.
				String percentage = indexOfEntry < 0 ? "" : data.substring(indexOfEntry+profile.length(), data.indexOf("\n", indexOfEntry)).replaceAll("\\s", "");

				String ret = "return:";
				int firstIndexRet = data.indexOf(ret);
				int secondIndexRet = data.indexOf(":", firstIndexRet);
				int value = Integer.parseInt(data.substring(secondIndexRet+1, data.indexOf("\n", secondIndexRet)).replaceAll("\\s", ""));
				// Return variable used to check that profile succesfully finished
				
				 if (value == 10) {
					 // Latency is the function's share of total cycles, for example 2000 cycles at
					 // 12.5 percent gives 250.
					 int numCycles = Integer.parseInt(totalCycles);
					 double percents = Float.parseFloat(percentage) / 100.0;
					 funcTime = Math.round((float) (numCycles * percents));
				 } else {
					 funcTime = 0;
				 }
				
			} catch(NumberFormatException e) {
				// Any malformed number yields -8.
				funcTime = -8;
			} catch (FileNotFoundException e) {
			} finally {
				if (scanner != null) {
					scanner.close();
				}
			}
		
		// Create JS function and return as String
		String function = "attributes.set({function:{'" + funcName + "':{" 
				+ "latency: "+ funcTime + "," 
				+ "}}});";
		
		return function;
	}
	
	public static void main(String[] args) {
		System.out.println(TSimLARAtoString("/TEXAS_42/DSP_autocor_c"));
	}

}
