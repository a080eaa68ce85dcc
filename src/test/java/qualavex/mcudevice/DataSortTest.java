/*
 * Checks the order DataSort gives to modules and signals: letters are compared as text and digit
 * runs as numbers, so SSP2 comes before SSP10 and GPIO0[2] before GPIO0[10]; names with
 * punctuation come back unchanged.
 */
package qualavex.mcudevice;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataSortTest {

	/**
	 * Takes either Modules or Signals; any other item would fail the Signal cast.
	 */
	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object item : items) {
			names.add(item instanceof Module ? ((Module) item).getName() : ((Signal) item).getName());
		}
		return names;
	}

	@Test
	public void modulesSortByLettersThenNumbers() {
		List<Module> modules = new ArrayList<Module>();
		// SSP has no number and must come before SSP2, while I2C1 comes before I2S1 by its
		// letters.
		for (String name : new String[] { "SSP10", "USART0", "SSP2", "I2S1", "I2C1", "ADC", "SSP" }) {
			modules.add(new Module(name));
		}
		assertEquals(Arrays.asList("ADC", "I2C1", "I2S1", "SSP", "SSP2", "SSP10", "USART0"),
				names(DataSort.transferModule(modules)));
	}

	@Test
	public void signalsSortAndKeepNamesWithAnyPunctuation() {
		Module module = new Module("X");
		List<Signal> signals = new ArrayList<Signal>();
		for (String name : new String[] { "GPIO0[10]", "GPIO0[2]", "U0_TXD", "VREF+", "U0_RXD" }) {
			signals.add(new Signal(name, "", module));
		}
		assertEquals(Arrays.asList("GPIO0[2]", "GPIO0[10]", "U0_RXD", "U0_TXD", "VREF+"),
				names(DataSort.transferSignal(signals)));
	}
}
