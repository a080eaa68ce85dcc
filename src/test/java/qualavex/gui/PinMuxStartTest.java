/*
 * Starts the program as a user would and checks what the main frame shows first: its title, its
 * menus and which menu items are enabled. A second test checks that each Help entry opens its own
 * frame, which closes without closing the main window. Work on Swing components goes through the
 * event thread using the onEdt, idle, newWindow and menuItem helpers of GuiTestSupport.
 */
package qualavex.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

public class PinMuxStartTest extends GuiTestSupport {

	/**
	 * Keeps only AboutJFrame windows that are still showing, in the order Window.getWindows gives
	 * them, so frames already disposed are left out.
	 */
	private static List<AboutJFrame> shownAboutFrames() {
		List<AboutJFrame> frames = new ArrayList<AboutJFrame>();
		for (Window window : Window.getWindows()) {
			if (window instanceof AboutJFrame && window.isShowing()) {
				frames.add((AboutJFrame) window);
			}
		}
		return frames;
	}

	@Test
	public void startOpensTheWindowWithTheQuickStartOverIt() throws Exception {
		PinMux.main(new String[0]);
		// Waits until the event thread has run everything queued so far, including anything main
		// queued, before the frame is read.
		idle();
		PinMux frame = PinMux.getFrame();
		assertTrue(frame.isShowing());
		assertEquals("PinMux", frame.getTitle());
		JMenuBar bar = frame.getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		assertEquals("Help", bar.getMenu(1).getText());
		// Index 2 is the first child of the bar after the File and Help menus, and the cast
		// requires it to be a menu item placed directly on the bar.
		assertEquals("Zoom Out", ((JMenuItem) bar.getComponent(2)).getText());
		assertFalse(bar.getComponent(2).isEnabled());
		assertFalse(bar.getComponent(3).isEnabled());
		JMenu file = bar.getMenu(0);
		assertTrue(menuItem(file, "Load").isEnabled());
		assertFalse(menuItem(file, "Close").isEnabled());
		assertFalse(menuItem(file, "Save").isEnabled());
		assertFalse(menuItem(file, "Save As").isEnabled());
		assertFalse(menuItem(file, "Export...").isEnabled());
		assertEquals("Quick Start Guide", shownAboutFrames().get(0).getTitle());
	}

	@Test
	public void helpFramesCloseWithoutEndingTheProgram() throws Exception {
		newWindow();
		// Disposes guide frames left over from start-up, so that get(0) below finds only the frame
		// opened by the click.
		for (AboutJFrame old : shownAboutFrames()) {
			onEdt(old::dispose);
		}
		JMenu help = PinMux.getFrame().getJMenuBar().getMenu(1);
		for (String entry : new String[] { "Quick Start Guide", "About" }) {
			// invokeAndWait returns only after doClick has run the item's listeners on the event
			// thread.
			onEdt(menuItem(help, entry)::doClick);
			AboutJFrame about = shownAboutFrames().get(0);
			assertEquals(entry, about.getTitle());
			// WINDOW_CLOSING is the event sent by a window's close button; the asserts require the
			// frame to be disposed and the main window to stay shown.
			onEdt(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
			assertFalse(about.isDisplayable());
			assertTrue(PinMux.getFrame().isShowing());
		}
	}
}
