/*
 * Export tests on a design with U0_TXD and GPIO3[3] both on B11, which is a conflict, and U0_RXD
 * on B12, each written through the export actions into a temporary folder.
 */
package qualavex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qualavex.panels.LPCIoconfTextPanel;

public class ExportTest extends GuiTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void design() throws Exception {
		newWindow();
		openDevice("LPC4357FET256");
		assign("U0_TXD", "B11");
		assign("GPIO3[3]", "B11");
		assign("U0_RXD", "B12");
	}

	@Test
	public void ioconfWritesTheTabsHeaderAndAsksBeforeOverwriting() throws Exception {
		design();
		File header = new File(folder.getRoot(), "myconf.h");
		start(MyActions.ExportCMSISAction());
		// Chosen without an extension; the header lands in myconf.h.
		choose(new File(folder.getRoot(), "myconf"));
		idle();
		String text = read(header);
		assertEquals(LPCIoconfTextPanel.showContent(), text);
		assertTrue(text.contains("  PINMUX(P6_4,  2); \\"));
		// Both signals of the conflicting pin get their own line.
		assertTrue(text.contains("  PINMUX(P6_4,  0); \\"));
		assertTrue(text.contains("  PINMUX(P6_5,  2); \\"));
		assertTrue(text.contains("  PINMUX(P0_0,  0); \\"));

		Files.write(header.toPath(), "old".getBytes());
		start(MyActions.ExportCMSISAction());
		choose(header);
		// Declining the overwrite question leaves the old text in place.
		answer("No");
		idle();
		assertEquals("old", read(header));
	}

	@Test
	public void pinListWritesTheSignalsInUseWithTheirPins() throws Exception {
		design();
		start(MyActions.ExportPinlistAction());
		choose(new File(folder.getRoot(), "pins"));
		idle();
		String text = read(new File(folder.getRoot(), "pins.txt"));
		assertTrue(text.startsWith("LPC4357FET256"));
		// The count reads signals in use of all the module's signals.
		assertTrue(text.contains("GPIO3 [ 1 of 16 ]"));
		assertTrue(text.contains("USART0 [ 2 of 4 ]"));
		// The shared list leaves out U0_TXD itself; the runs of spaces absorb the column padding.
		assertTrue(text.matches("(?s).*U0_TXD +B11 +P6_4 +GPIO3\\[3\\], CTIN_6, EMC_CAS.*"));
	}
}
