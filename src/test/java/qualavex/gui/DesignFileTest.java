package qualavex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.State;

public class DesignFileTest extends GuiTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void saveAsSaveCloseAndLoadRestoreTheDesign() throws Exception {
		newWindow();
		openDevice("LPC4357FET256");
		assign("U0_TXD", "B11");
		assign("GPIO3[3]", "B11");
		start(MyActions.SaveAsAction());
		choose(new File(folder.getRoot(), "board"));
		idle();
		File saved = new File(folder.getRoot(), "board.pmx");
		assertEquals(1, folder.getRoot().list().length);
		assertTrue(read(saved).contains("device=\"LPC4357FET256\""));
		assertTrue(read(saved).contains("ball=\"B11\" name=\"GPIO3[3]\""));

		assign("U0_RXD", "B12");
		onEdt(() -> MyActions.SaveAction().actionPerformed(null));
		assertEquals(1, folder.getRoot().list().length);
		assertTrue(read(saved).contains("ball=\"B12\" name=\"U0_RXD\""));

		assign("U0_DIR", signal("U0_DIR").getPins().get(0).getBallname());
		start(MyActions.ResetAction());
		answer("No");
		idle();
		assertEquals("PinMux", PinMux.getFrame().getTitle());

		start(MyActions.LoadAction());
		choose(saved);
		idle();
		assertEquals("PinMux - LPC4357FET256", PinMux.getFrame().getTitle());
		assertEquals(2, InUsedMCU.getInUsedPinNum());
		assertEquals(1, InUsedMCU.getConflictPinNum());
		assertEquals(State.CONFLICT, signal("U0_TXD").getState());
		assertEquals(State.IN_USE, signal("U0_RXD").getState());
		assertEquals(State.CONFLICT, signal("GPIO3[3]").getParent().getState());
		assertTrue(menuItem(PinMux.getFrame().getJMenuBar().getMenu(0), "Save").isEnabled());
		assertFalse(isModified());
	}

	@Test
	public void promptsKeepTheChangesUnlessTheUserLetsThemGo() throws Exception {
		newWindow();
		openDevice("LPC4357FET256");
		assign("U0_TXD", "B11");
		File first = new File(folder.getRoot(), "first.pmx");
		start(MyActions.SaveAsAction());
		choose(first);
		idle();
		String saved = read(first);

		// A new design without a file: closing the save dialog saves nothing, even after an
		// earlier approval, and keeps the window.
		start(MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + "LPC4357FET256.pmx"));
		idle();
		assign("U0_TXD", "B11");
		PinMux frame = PinMux.getFrame();
		start(MyActions.ResetAction());
		answer("Yes");
		closeDialog();
		idle();
		assertNull(shownDialog());
		assertSame(frame, PinMux.getFrame());
		assertTrue(isModified());
		// So do New and Load.
		start(MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + "LPC4310FBD144.pmx"));
		answer("Yes");
		closeDialog();
		start(MyActions.LoadAction());
		answer("Yes");
		closeDialog();
		idle();
		assertNull(shownDialog());
		assertEquals("PinMux - LPC4357FET256", frame.getTitle());

		// Cancel or closing the prompt keeps the program, and the next Exit asks again.
		start(MyActions.ExitAction());
		answer("Cancel");
		start(MyActions.ExitAction());
		closeDialog();
		idle();
		assertTrue(isModified());

		// So does Cancel after the window's own close button.
		start(e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("Cancel");
		idle();
		assertSame(frame, PinMux.getFrame());
		assertTrue(frame.isShowing());

		// Closing the overwrite question writes nothing and leaves the design unsaved.
		start(MyActions.SaveAsAction());
		choose(first);
		closeDialog();
		idle();
		assertEquals(saved, read(first));
		assertTrue(isModified());

		// A save that fails is reported and leaves the design unsaved.
		start(MyActions.SaveAsAction());
		choose(new File(folder.getRoot(), "missing/other.pmx"));
		answer("OK");
		idle();
		assertTrue(isModified());

		// New and Load ask first; Cancel, or cancelling the Open dialog, keep the design.
		start(MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + "LPC4310FBD144.pmx"));
		answer("Cancel");
		start(MyActions.LoadAction());
		answer("No");
		answer("Cancel");
		idle();
		assertSame(frame, PinMux.getFrame());
		assertEquals("PinMux - LPC4357FET256", frame.getTitle());
		assertEquals(1, InUsedMCU.getInUsedPinNum());

		// A new design after Load has no file, so Save is off until Save As.
		start(MyActions.LoadAction());
		answer("No");
		choose(first);
		idle();
		// A failed save to the design's own file keeps the design in New and Load.
		assign("U0_RXD", "B12");
		first.delete();
		first.mkdir();
		start(MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + "LPC4310FBD144.pmx"));
		answer("Yes");
		start(MyActions.LoadAction());
		answer("Yes");
		idle();
		assertNull(shownDialog());
		assertEquals(2, InUsedMCU.getInUsedPinNum());
		start(MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + "LPC4357FET256.pmx"));
		answer("No");
		idle();
		assertFalse(menuItem(frame.getJMenuBar().getMenu(0), "Save").isEnabled());
	}
}
