package qualavex.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;

/**
 * Constant holder; interface fields are implicitly public static final.
 */
public interface MyConfig {
	public static final String MY_NAME = "PinMux"; // Software name
	public static final Font My_Font = new Font("Arial", Font.BOLD, 12); // default
																			// style
	public static final Font My_BigFont = new Font("Arial", Font.BOLD, 16); // default
																				// style
	public static final Font My_SmallFont = new Font("Arial", Font.BOLD, 8); // default
																				// style
	public static final String ICONS_PATH = "/icons/"; // Image path
	/**
	 * Extensions are given without the dot, which tryToSave prepends. MyFileChooser and MyActions
	 * pick the filter and the exporter by these.
	 */
	public static final String FILE_TYPE = "pmx"; // file type of open and
													// save
	public static final String FILE_TYPE_TEXT = "txt"; // file type of pin list
														// export
	public static final String FILE_TYPE_C = "h"; // file type of C header export
	public static final int SPLITPANE_DIVIDERSIZE = 3; // SplitPane divider
														// size
	public static final int CONSOLE_FONT_SIZE = 15; // Console Panel Font size
	/**
	 * Passed with CONSOLE_FONT_SIZE to LPCConsolePanel.setPanelConsole when a device is loaded.
	 */
	public static final int CONSOLE_LINES = 200; // Console Panel lines

	// Color
	public static final Color BACKGROUND_COLOR = Color.WHITE;
	public static final Color BACKGROUND_COLOR2 = Color.WHITE;
	public static final Color CONFLICT_COLOR = Color.RED;
	public static final Color FOCUS_COLOR = Color.ORANGE;
	public static final Color NOTMUX_COLOR = new Color(200, 200, 200);
	public static final Color AVAILABLE_COLOR = new Color(70, 140, 210);
	public static final Color INUSE_COLOR = new Color(85, 180, 80);

	/**
	 * In MyID, key 0 means no mnemonic or accelerator, and a null image means no icon. Image paths
	 * start with "/" and are resolved as classpath resources through getResource.
	 */
	public static final MyID FILE_ID = new MyID("File", KeyEvent.VK_F, null); // file
																				// MenuID
	public static final MyID DEVICE_ID = new MyID("New", KeyEvent.VK_N,
			ICONS_PATH + "new.gif"); // New menuID
	public static final MyID TOOL_ID = new MyID("Tool", KeyEvent.VK_T, null); // tool
																				// MenuID
	public static final MyID DIAGRAM_ID = new MyID("Diagram", KeyEvent.VK_D,
			ICONS_PATH + "diagram.gif"); // diagram MenuID
	public static final MyID HELP_ID = new MyID("Help", KeyEvent.VK_H, null); // help
																				// MenuID
	public static final MyID EXPORT_ID = new MyID("Export...", KeyEvent.VK_P,
			ICONS_PATH + "export_wiz.gif"); // export MenuID
	public static final MyID CLOSE_ID = new MyID("Close", KeyEvent.VK_C, null); // Close
																				// MenuID
	public static final MyID LOAD_ID = new MyID("Load", KeyEvent.VK_L,
			ICONS_PATH + "opentype.gif"); // Load MenuID
	public static final MyID SAVE_ID = new MyID("Save", KeyEvent.VK_S,
			ICONS_PATH + "save_edit.gif"); // Save MenuID
	public static final MyID SAVEAS_ID = new MyID("Save As", KeyEvent.VK_E,
			ICONS_PATH + "saveas.gif"); // Save As MenuID

	/**
	 * NEWDEVICENUM must equal DEVICE_NAME.length - 1: 23 entries, with the first being the series
	 * folder, give 22 device names.
	 */
	public static final String SPLASH_PATH = ICONS_PATH + "splashLPC43xx.png"; // splash
																					// frame
																					// picture
	public static final String DEVICE_PATH = "/device/LPC43xx/"; // xml
																	// path
	public static final String CHIP_SERIES_ABOUT = "LPC43xx PinMux ver1 2012/10/18"; // chip
																						// series
																						// and
																						// version
	public static final int NEWDEVICENUM = 22; // number of device names after
												// the leading path entry
	public static final String[] DEVICE_NAME = { "LPC43xx/", "LPC4357FET256",
			"LPC4353FET256", "LPC4350FET256", "LPC4350FET180", "LPC4337FET256",
			"LPC4337FET100", "LPC4333FET256", "LPC4333FET100", "LPC4330FET256",
			"LPC4330FET180", "LPC4330FET100", "LPC4320FET100",
			"LPC4310FET100", "LPC4357FBD208", "LPC4353FBD208", "LPC4350FBD208",
			"LPC4337FBD144", "LPC4333FBD144", "LPC4330FBD144",
			"LPC4320FBD144", "LPC4320FBD100", "LPC4310FBD144" };

	public static final MyID EXPORTCMSIS_ID = new MyID("ioconf.h",
			KeyEvent.VK_N, null); // Export C code MenuID
	public static final MyID EXPORTPINLIST_ID = new MyID("pinList.txt",
			KeyEvent.VK_P, null); // Export PinList MenuID
	public static final MyID EXIT_ID = new MyID("Exit", KeyEvent.VK_F4, null); // Exit
																	// MenuID
	public static final MyID BALLBIG_ID = new MyID("Zoom In", KeyEvent.VK_I,
			ICONS_PATH + "zoom_in.png"); // Zoom in MenuID
	public static final MyID BALLSMALL_ID = new MyID("Zoom Out", KeyEvent.VK_O,
			ICONS_PATH + "zoom_out.png"); // Zoom out MenuID
	public static final MyID CONSOLE_ID = new MyID("Console Window",
			KeyEvent.VK_W, ICONS_PATH + "quick.gif"); // Console window MenuID
	public static final MyID QUICK_ID = new MyID("Quick Start Guide",
			KeyEvent.VK_Q, ICONS_PATH + "quick.gif"); // Quick start MenuID
	public static final MyID ABOUT_ID = new MyID("About", KeyEvent.VK_B,
			ICONS_PATH + "help.gif"); // About MenuID
}
