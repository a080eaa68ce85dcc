package qualavex.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;

/**
 * Drives the program as a user does: menu actions on the event thread, answers in its dialogs.
 */
abstract class GuiTestSupport {

	static void onEdt(Runnable runnable) throws Exception {
		SwingUtilities.invokeAndWait(runnable);
	}

	/** A new main window with no design open, as after start or File, Close. */
	static void newWindow() throws Exception {
		onEdt(() -> {
			InUsedMCU.getTheInUsedDevice().setModifed(false);
			new PinMux();
			new MyActions();
		});
	}

	static void openDevice(String name) throws Exception {
		onEdt(() -> MyActions.NewDeviceAction(MyConfig.DEVICE_PATH + name + "." + MyConfig.FILE_TYPE)
				.actionPerformed(null));
	}

	/** Runs a menu action without waiting for it, since it may show a modal dialog. */
	static void start(ActionListener action) {
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
	}

	/** Waits until the event thread has run what was queued before. */
	static void idle() throws Exception {
		onEdt(() -> { });
	}

	/** The dialog on screen, or null. */
	static JDialog shownDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	static JDialog dialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			if (shownDialog() != null) {
				return shownDialog();
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog shown");
	}

	static void choose(File file) throws Exception {
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static void answer(String buttonText) throws Exception {
		JDialog dialog = dialog();
		for (AbstractButton button : all(dialog, AbstractButton.class)) {
			if (buttonText.equals(button.getText())) {
				onEdt(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + buttonText);
	}

	/** Closes the shown dialog with its window button. */
	static void closeDialog() throws Exception {
		JDialog dialog = dialog();
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
	}

	static <T> T find(Container container, Class<T> type) {
		return all(container, type).get(0);
	}

	static Signal signal(String name) {
		for (Module module : InUsedMCU.getMCU().getModules()) {
			for (Signal signal : module.getSignals()) {
				if (signal.getName().equals(name)) {
					return signal;
				}
			}
		}
		throw new AssertionError("no signal " + name);
	}

	/** Puts a signal on a ball as the views do, through InUsedMCU. */
	static void assign(String signalName, String ball) throws Exception {
		onEdt(() -> {
			SignalAndPin signalAndPin = new SignalAndPin();
			signalAndPin.setSignal(signal(signalName));
			signalAndPin.setPin(InUsedMCU.getPinFromBallname(ball));
			InUsedMCU.getTheInUsedDevice().update(null, signalAndPin);
		});
	}

	static JMenuItem menuItem(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("no item " + text);
	}

	static boolean isModified() {
		return InUsedMCU.getTheInUsedDevice().isModifed();
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	static <T> List<T> all(Component component, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(component)) {
			found.add(type.cast(component));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				found.addAll(all(child, type));
			}
		}
		return found;
	}
}
