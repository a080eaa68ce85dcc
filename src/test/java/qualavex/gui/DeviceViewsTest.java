/*
 * GUI tests that drive the real window through GuiTestSupport. One test opens every device offered
 * by New and checks its package; the others assign, move, conflict and release signals from the
 * signal table and the package diagram, checking pin, signal and module states and InUsedMCU's
 * counters. The private helpers locate widgets by their content, a table row by its text or a ball
 * by its tooltip, and fire clicks and edits on the event thread, so each step's effect can be
 * asserted right after it.
 */
package qualavex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.Test;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Shape;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.State;

public class DeviceViewsTest extends GuiTestSupport {

	@Test
	public void newOpensEveryDeviceWithItsPackage() throws Exception {
		newWindow();
		// Starts at 1, so DEVICE_NAME[0] is not opened.
		for (int i = 1; i <= MyConfig.NEWDEVICENUM; i++) {
			String name = MyConfig.DEVICE_NAME[i];
			openDevice(name);
			MCU mcu = InUsedMCU.getMCU();
			assertEquals("PinMux - " + name, PinMux.getFrame().getTitle());
			// The expected position count comes from the package in the name, and 0 means a QFP.
			// FET180 expects 196 positions, of which 16 are NOT_EXIST, leaving 180 balls.
			int balls = name.contains("FET256") ? 256 : name.contains("FET180") ? 196 : name.contains("FET100") ? 100 : 0;
			if (balls == 0) {
				assertEquals(Shape.AROUNDSHAPE, mcu.getShape());
				// A QFP name ends in its pin count, so a name ending in 144 expects 144 pins.
				assertEquals(Integer.parseInt(name.substring(name.length() - 3)), mcu.getPins().size());
			} else {
				assertEquals(name.contains("FET180") ? Shape.GRIDXSHAPE : Shape.GRIDSHAPE, mcu.getShape());
				assertEquals(balls, mcu.getPins().size());
			}
			int notExist = 0;
			for (Pin pin : mcu.getPins()) {
				notExist += pin.getState() == State.NOT_EXIST ? 1 : 0;
			}
			assertEquals(name.contains("FET180") ? 16 : 0, notExist);
			for (Module module : mcu.getModules()) {
				for (Signal signal : module.getSignals()) {
					// ImportDeviceXML drops signals without pins; this checks that none is left,
					// and names the signal on failure.
					assertTrue(signal.getName(), signal.getPins().size() > 0);
				}
			}
			assertTrue(PinMux.getPanel_packageDiagam().getComponentCount() > 0);
		}
	}

	private static JTable table() {
		return find(PinMux.getPanel_treeSignal(), JTable.class);
	}

	/**
	 * Matches column 2 by prefix and returns the first hit; module rows are looked up with a
	 * trailing space.
	 */
	private static int row(String text) {
		JTable table = table();
		for (int row = 0; row < table.getRowCount(); row++) {
			if (table.getValueAt(row, 2).toString().startsWith(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Fires one MOUSE_CLICKED at the centre of at, with no press or release before it.
	 */
	private static void click(JComponent component, Rectangle at, int button) throws Exception {
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0,
				at.x + at.width / 2, at.y + at.height / 2, 1, false, button)));
	}

	/**
	 * Each call flips the row: a second tick of the same row releases what the first one assigned.
	 */
	private static void tick(String signalOrModule) throws Exception {
		int row = row(signalOrModule);
		onEdt(() -> table().editCellAt(row, 1));
	}

	/** Picks a signal's pin in its combo box, by the pin's place in the signal's list. */
	private static void choosePin(String signalName, int index) throws Exception {
		int row = row(signalName);
		// All steps run in one event-thread task, so the editor read back is the combo that
		// editCellAt just installed.
		onEdt(() -> {
			table().setRowSelectionInterval(row, row);
			table().editCellAt(row, 3);
			((JComboBox<?>) table().getEditorComponent()).setSelectedIndex(index);
		});
	}

	/**
	 * Clicks the module's button in the module tree, then column 0 of its row, so its signal rows
	 * show up for row().
	 */
	private static void showModule(String name) throws Exception {
		for (JButton button : all(PinMux.getPanel_treeModule(), JButton.class)) {
			if (button.getText().contains(name + " ")) {
				onEdt(button::doClick);
			}
		}
		click(table(), table().getCellRect(row(name + " "), 0, true), MouseEvent.BUTTON1);
	}

	@Test
	public void signalTableAssignsMovesConflictsAndReleases() throws Exception {
		newWindow();
		openDevice("LPC4357FET256");
		showModule("USART0");
		showModule("GPIO3");
		Signal txd = signal("U0_TXD");
		Signal gpio = signal("GPIO3[3]");

		tick("U0_TXD");
		assertEquals(txd.getPins().get(0), txd.getInUsedPin());
		assertEquals(State.IN_USE, txd.getState());

		// Moving the signal to the second pin frees the first pin back to AVAILABLE.
		choosePin("U0_TXD", 1);
		assertEquals(txd.getPins().get(1), txd.getInUsedPin());
		assertEquals(State.AVAILABLE, txd.getPins().get(0).getState());

		choosePin("U0_TXD", 0);
		// GPIO3[3] lands on the same first pin, so the pin and the module turn CONFLICT and one
		// conflict pin is counted.
		tick("GPIO3[3]");
		Pin pin = txd.getInUsedPin();
		assertEquals(pin, gpio.getInUsedPin());
		assertEquals(State.CONFLICT, pin.getState());
		assertEquals(State.CONFLICT, txd.getParent().getState());
		assertEquals(1, InUsedMCU.getConflictPinNum());

		tick("GPIO3[3]");
		assertEquals(State.AVAILABLE, gpio.getState());
		assertEquals(State.IN_USE, txd.getState());
		assertEquals(State.IN_USE, pin.getState());

		// Ticking the module row assigns all four USART0 signals; ticking it again releases them.
		tick("USART0 ");
		assertEquals(4, txd.getParent().getInUsedSignals().size());
		tick("USART0 ");
		assertEquals(0, txd.getParent().getInUsedSignals().size());
		assertEquals(State.AVAILABLE, txd.getParent().getState());
	}

	private static JLabel ball(String ballname) {
		for (JLabel label : all(PinMux.getPanel_packageDiagam(), JLabel.class)) {
			String tip = label.getToolTipText();
			// The trailing "<" keeps B1 from matching the tooltip of B11.
			if (tip != null && tip.contains("No." + ballname + "<")) {
				return label;
			}
		}
		throw new AssertionError("no ball " + ballname);
	}

	private static void pick(String ballname, String signalName, boolean selected) throws Exception {
		JLabel label = ball(ballname);
		click(label, new Rectangle(label.getSize()), MouseEvent.BUTTON3);
		// The popup is found by its invoker across all windows, since Swing can place it in a
		// window of its own.
		for (Window window : Window.getWindows()) {
			for (JPopupMenu popup : all(window, JPopupMenu.class)) {
				if (popup.getInvoker() == label && popup.isVisible()) {
					for (JCheckBoxMenuItem item : all(popup, JCheckBoxMenuItem.class)) {
						if (item.getText().equals(signalName)) {
							onEdt(() -> item.setSelected(selected));
						}
					}
					onEdt(() -> popup.setVisible(false));
				}
			}
		}
	}

	@Test
	public void diagramAssignsConflictsFocusesAndReleases() throws Exception {
		newWindow();
		openDevice("LPC4357FET256");
		Pin pin = InUsedMCU.getPinFromBallname("B11");
		Signal first = pin.getSignals().get(0);
		Signal second = pin.getSignals().get(1);

		pick("B11", first.getName(), true);
		assertEquals(State.IN_USE, pin.getState());
		assertEquals(first.getName(), ball("B11").getText());

		pick("B11", second.getName(), true);
		assertEquals(State.CONFLICT, pin.getState());
		assertEquals(State.CONFLICT, first.getState());
		assertTrue(find(PinMux.getPanel_treeModule(), JLabel.class).getText().contains("1 conflict"));

		pick("B11", second.getName(), false);
		assertEquals(State.AVAILABLE, second.getState());
		assertEquals(State.IN_USE, pin.getState());

		Icon inUse = ball("B11").getIcon();
		click(ball("B11"), new Rectangle(ball("B11").getSize()), MouseEvent.BUTTON1);
		assertNotEquals(inUse, ball("B11").getIcon());

		// The pin list's tooltips leave the strip right of its last column alone.
		JTable pinList = find(PinMux.getPanel_pinListTable(), JTable.class);
		// Two pixels past the columns and one row down; the test only needs this move to raise
		// nothing.
		int right = pinList.getColumnModel().getTotalColumnWidth() + 2;
		onEdt(() -> pinList.dispatchEvent(new MouseEvent(pinList, MouseEvent.MOUSE_MOVED, 0, 0, right,
				pinList.getRowHeight() + 2, 0, false)));
	}
}
