/*
 * Builds the Swing ActionListeners behind the menu commands and holds the state they share: three
 * file choosers, one for each kind of file, and currFile, the design file that the current device
 * was loaded from or last saved to with Save As. Commands that would drop the current design (new
 * device, load, reset, exit) first ask whether to save when InUsedMCU reports changes. If no file
 * is known, the answer leads through the design chooser and tryToSave. Otherwise it writes
 * straight to currFile. Save As and both exports go through tryToSave, which fixes the extension,
 * checks the target and picks the exporter. After any choice, the choosers are pointed at the
 * folder just used.
 */
package qualavex.gui;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.panels.LPCConsolePanel;
import qualavex.panels.LPCDescriptionTablePanel;
import qualavex.panels.LPCIoconfTextPanel;
import qualavex.panels.LPCPackageDiagramPanel;
import qualavex.panels.LPCPinListTablePanel;
import qualavex.panels.LPCTreeModulePanel;
import qualavex.panels.LPCTreeSignalTablePanel;

public class MyActions {
	/**
	 * The choosers are static but created in the constructor, so a MyActions must be built before
	 * any listener fires, and each new instance replaces all three.
	 */
	private static MyFileChooser DesignFileChooser;
	private static MyFileChooser IoconfFileChooser;
	private static MyFileChooser PinListFileChooser;
	/**
	 * Null means the design has no file yet. Load and a successful Save As set it, New Device
	 * clears it, and the prompts and SaveAction branch on it.
	 */
	private static File currFile = null;

	public MyActions() {
		DesignFileChooser = new MyFileChooser(MyConfig.FILE_TYPE);
		IoconfFileChooser = new MyFileChooser(MyConfig.FILE_TYPE_C);
		PinListFileChooser = new MyFileChooser(MyConfig.FILE_TYPE_TEXT);
	}

	/**
	 * The listener swaps in a device read from xmlFile. createNew stays true unless the user
	 * cancels or closes the question, or a requested save fails or is abandoned.
	 */
	public static ActionListener NewDeviceAction(final String xmlFile) { // New Device
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				boolean createNew = true;
				// An unmodified design skips every prompt and goes straight to the import.
				if (InUsedMCU.getTheInUsedDevice().isModifed()) {
					// With no file known, a Yes needs a path from the design chooser.
					if (currFile == null) {
						Object[] options = { "Yes", "No", "Cancel" };
						int n = JOptionPane.showOptionDialog(PinMux.getFrame(),
								"Save file before creating new file?", "PinMux",
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);
						if (n == JOptionPane.YES_OPTION) {
							// Goes on only once the design is saved.
							createNew = false;
							try {
								DesignFileChooser
										.showSaveDialog(PinMux.getFrame());
								// getSelected is false when the save dialog was cancelled or
								// closed, so createNew stays false and nothing is replaced.
								// Choosing "board" makes tryToSave write "board.pmx" and return
								// true.
								if (DesignFileChooser.getSelected()) {
									createNew = tryToSave(DesignFileChooser.getSelectedFile(),
											MyConfig.FILE_TYPE, true);
									// Later header and pin list exports open in the folder just
									// used for the design.
									IoconfFileChooser
											.setCurrentDirectory(DesignFileChooser
													.getCurrentDirectory());
									PinListFileChooser
											.setCurrentDirectory(DesignFileChooser
													.getCurrentDirectory());
								}
							} catch (HeadlessException e1) {
								e1.printStackTrace();
							}
						} else if (n == JOptionPane.CANCEL_OPTION
								|| n == JOptionPane.CLOSED_OPTION) {
							// Cancel or closing the question keeps the current design; No leaves
							// createNew true and drops the changes.
							createNew = false;
						}
					} else {
						// With a known file, Yes writes to it in place, with no chooser.
						Object[] options = { "Yes", "No", "Cancel" };
						int n = JOptionPane.showOptionDialog(
								PinMux.getFrame(),
								"Save changes to " + currFile.getName() + "?",
								"PinMux", JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);
						if (n == JOptionPane.YES_OPTION) {
							// save
							try {
								ExportCustomXML.run(currFile, InUsedMCU.getMCU());
							} catch (Exception e) {
								e.printStackTrace();
								// A failed export keeps the current device, so unsaved work is not
								// replaced.
								createNew = false;
							}
						} else if (n == JOptionPane.CANCEL_OPTION
								|| n == JOptionPane.CLOSED_OPTION) {
							createNew = false;
						}
					}
				}
				if (createNew) {
					try {
						MCU newMCU = new MCU();
						// The fresh MCU is filled before refreshPinMuxPanels installs it. If the
						// import throws, the refresh is skipped and the old device stays in use.
						ImportDeviceXML.fromXMLToDevice(xmlFile, newMCU);
						refreshPinMuxPanels(newMCU);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Cleared once the import block ends, whether or not it threw, so the next
					// save asks for a path, through Save As.
					currFile = null;
					// Passes false because currFile is now null, and SaveAction does nothing
					// without a file. Load and Save As pass true once a file is known.
					PinMux.savemenuEnable(false);
				}

			}
		};
	}

	/**
	 * The listener uses the same save prompt as NewDeviceAction, then reads a design chosen in the
	 * design chooser into a new MCU.
	 */
	public static ActionListener LoadAction() { // Load
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				boolean createNew = true;
				if (InUsedMCU.getTheInUsedDevice().isModifed()) {
					if (currFile == null) {
						Object[] options = { "Yes", "No", "Cancel" };
						int n = JOptionPane.showOptionDialog(PinMux.getFrame(),
								"Save file before creating new file?", "PinMux",
								JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);
						if (n == JOptionPane.YES_OPTION) {
							// Goes on only once the design is saved.
							createNew = false;
							try {
								DesignFileChooser
										.showSaveDialog(PinMux.getFrame());
								if (DesignFileChooser.getSelected()) {
									createNew = tryToSave(DesignFileChooser.getSelectedFile(),
											MyConfig.FILE_TYPE, true);
									IoconfFileChooser
											.setCurrentDirectory(DesignFileChooser
													.getCurrentDirectory());
									PinListFileChooser
											.setCurrentDirectory(DesignFileChooser
													.getCurrentDirectory());
								}
							} catch (HeadlessException e1) {
								e1.printStackTrace();
							}
						} else if (n == JOptionPane.CANCEL_OPTION
								|| n == JOptionPane.CLOSED_OPTION) {
							createNew = false;
						}
					} else {
						Object[] options = { "Yes", "No", "Cancel" };
						int n = JOptionPane.showOptionDialog(
								PinMux.getFrame(),
								"Save changes to " + currFile.getName() + "?",
								"PinMux", JOptionPane.YES_NO_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[0]);
						if (n == JOptionPane.YES_OPTION) {
							// save
							try {
								ExportCustomXML.run(currFile, InUsedMCU.getMCU());
							} catch (Exception e) {
								e.printStackTrace();
								createNew = false;
							}
						} else if (n == JOptionPane.CANCEL_OPTION
								|| n == JOptionPane.CLOSED_OPTION) {
							createNew = false;
						}
					}
				}

				if (createNew) {
					int result = DesignFileChooser.showOpenDialog(PinMux
							.getFrame());
					// Cancelling the open dialog leaves the device, currFile and the menus as they
					// were.
					if (result == JFileChooser.APPROVE_OPTION) {
						String path = DesignFileChooser.getSelectedFile().getPath();
						IoconfFileChooser.setCurrentDirectory(DesignFileChooser
								.getCurrentDirectory());
						PinListFileChooser.setCurrentDirectory(DesignFileChooser
								.getCurrentDirectory());
						try {
							MCU anotherMCU = new MCU();
							currFile = new File(path);
							ImportCustomXML.run(path, anotherMCU);
							refreshPinMuxPanels(anotherMCU);
							// Reached only after the import and the refresh both succeed.
							PinMux.savemenuEnable(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		};
	}

	/**
	 * The listener writes the in-use MCU to currFile without prompting. The modified flag is
	 * cleared only if the export does not throw, and nothing happens while currFile is null.
	 */
	public static ActionListener SaveAction() { // Save
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (currFile != null) {
					try {
						ExportCustomXML.run(currFile.getPath(), InUsedMCU.getMCU());
						InUsedMCU.getTheInUsedDevice().setModifed(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	public static ActionListener SaveAsAction() { // SaveAs
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Each Save As proposes "MyDesign.pmx" in the chooser's current folder.
				DesignFileChooser.setSelectedFile(new File("MyDesign.pmx"));
				int result = DesignFileChooser.showSaveDialog(PinMux.getFrame());
				if (result == JFileChooser.APPROVE_OPTION) {
					String path = DesignFileChooser.getSelectedFile().getPath();
					IoconfFileChooser.setCurrentDirectory(DesignFileChooser
							.getCurrentDirectory());
					PinListFileChooser.setCurrentDirectory(DesignFileChooser
							.getCurrentDirectory());
					try {
						// currFile takes the extension that tryToSave writes, and only once the
						// file is saved.
						if (!path.toLowerCase().endsWith("." + MyConfig.FILE_TYPE)) {
							path += "." + MyConfig.FILE_TYPE;
						}
						// currFile, the modified flag and the save menu change only on success. A
						// declined overwrite or a read-only target leaves them as they were.
						if (tryToSave(new File(path), MyConfig.FILE_TYPE, true)) {
							currFile = new File(path);
							InUsedMCU.getTheInUsedDevice().setModifed(false);
							PinMux.savemenuEnable(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Writes a C header through ExportCMSIS. currFile and the modified flag are not touched.
	 */
	public static ActionListener ExportCMSISAction() { // CMSIS
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Each export proposes "Ioconf.h"; tryToSave appends ".h" if the chosen name lacks
				// it.
				IoconfFileChooser.setSelectedFile(new File("Ioconf.h"));
				int result = IoconfFileChooser.showSaveDialog(PinMux.getFrame());
				if (result == JFileChooser.APPROVE_OPTION) {
					String path = IoconfFileChooser.getSelectedFile().getPath();
					DesignFileChooser.setCurrentDirectory(IoconfFileChooser
							.getCurrentDirectory());
					IoconfFileChooser.setCurrentDirectory(IoconfFileChooser
							.getCurrentDirectory());
					PinListFileChooser.setCurrentDirectory(IoconfFileChooser
							.getCurrentDirectory());
					try {
						// The boolean result is ignored, since tryToSave already shows its own
						// error dialogs.
						tryToSave(new File(path), MyConfig.FILE_TYPE_C, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Writes the pin list through ExportPinList. As with the header export, the design state is
	 * unchanged.
	 */
	public static ActionListener ExportPinlistAction() { // Export pinList
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				PinListFileChooser.setSelectedFile(new File("PinList.txt"));
				int result = PinListFileChooser
						.showSaveDialog(PinMux.getFrame());
				if (result == JFileChooser.APPROVE_OPTION) {
					String path = PinListFileChooser.getSelectedFile().getPath();
					DesignFileChooser.setCurrentDirectory(PinListFileChooser
							.getCurrentDirectory());
					IoconfFileChooser.setCurrentDirectory(PinListFileChooser
							.getCurrentDirectory());
					PinListFileChooser.setCurrentDirectory(PinListFileChooser
							.getCurrentDirectory());
					try {
						// A name such as "pins" is written as "pins.txt".
						tryToSave(new File(path), MyConfig.FILE_TYPE_TEXT, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * Flag 0 makes formWindowClosing build a new PinMux after any save prompt, instead of exiting.
	 */
	public static ActionListener ResetAction() { // Reset
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				MyActions.formWindowClosing(0);
			}
		};
	}

	/**
	 * Flag 1, or any nonzero flag, ends the JVM after any save prompt.
	 */
	public static ActionListener ExitAction() { // Exit
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				MyActions.formWindowClosing(1);
			}
		};
	}

	public static ActionListener QuickStartAction() { // QuickStart
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Differs from AboutAction only in the int argument, 1 here and 0 there.
				new AboutJFrame(
						MyConfig.SPLASH_PATH, 1);
			}
		};
	}

	public static ActionListener AboutAction() { // About
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				new AboutJFrame(
						MyConfig.SPLASH_PATH, 0);
			}
		};
	}

	public static ActionListener BallBigAction() { // Zoom in
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Acts on the package diagram that LPCPackageDiagramPanel currently holds.
				LPCPackageDiagramPanel.getPackageDiagram().bigGroup();
			}
		};
	}

	public static ActionListener BallSmallAction() { // Zoom out
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				LPCPackageDiagramPanel.getPackageDiagram().smallGroup();
			}
		};
	}

	/**
	 * Installs device with changeDevice, then rebuilds each panel into its PinMux container, sets
	 * the title and enables the menus. A device named "LPC4357FET256" gives the title "PinMux -
	 * LPC4357FET256".
	 */
	private static void refreshPinMuxPanels(MCU device) {
		// The device is swapped in before any panel setter runs.
		InUsedMCU.getTheInUsedDevice().changeDevice(device);
		LPCTreeSignalTablePanel
				.setTreeSignalTablePanel(PinMux.getPanel_treeSignal());
		LPCTreeModulePanel.setTreeModulePanel(PinMux.getPanel_treeModule());
		LPCPackageDiagramPanel.setPackageDiagramPanel(PinMux
				.getPanel_packageDiagam());
		LPCDescriptionTablePanel
				.setDescriptionTablePanel(PinMux.getPanel_descriptionTable());
		LPCPinListTablePanel.setPinListTablePanel(PinMux.getPanel_pinListTable());
		LPCIoconfTextPanel.setIoconfTextPanel(PinMux.getPanel_ioconfText());
		LPCConsolePanel.setPanelConsole(PinMux.getPanel_stateConsole(),
				MyConfig.CONSOLE_FONT_SIZE, MyConfig.CONSOLE_LINES);
		PinMux.getFrame().setTitle(
				MyConfig.MY_NAME + " - " + device.getName());
		PinMux.menusEnable(true);
	}

	/**
	 * Checks the extension without regard to case: "Pins.TXT" is kept, while "pins" becomes
	 * "pins.txt". Returns false for a directory, an existing read-only file, a declined overwrite,
	 * a failed create or a failed .pmx export. Otherwise it returns true, even if the type matches
	 * no exporter.
	 */
	private static boolean tryToSave(File file, String type, boolean overrideCheck) {
		if (!file.getName().toLowerCase().endsWith("." + type)) {
			file = new File(file.getAbsolutePath() + "." + type);
		}
		if (file.isDirectory()) {
			JOptionPane.showMessageDialog(PinMux.getFrame(),
					"Must be a file, not directory", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (file.exists() && !file.canWrite()) {
			JOptionPane.showMessageDialog(PinMux.getFrame(),
					"Cannot write to file, permission denied.", "Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// True asks before overwriting an existing file, while false creates a missing file
		// instead. Every caller here passes true.
		if (overrideCheck) {
			if (file.exists()) {
				int choice = JOptionPane.showConfirmDialog(PinMux.getFrame(),
						"Overwrite file?", "Save As", JOptionPane.YES_NO_OPTION);
				// Only Yes overwrites; No or closing the question aborts.
				if (choice != JOptionPane.YES_OPTION)
					return false;
			}
		} else {
			if (!file.exists()) {
				try {
					// A false return, meaning the file already exists, is not treated as an error;
					// only an IOException aborts.
					file.createNewFile();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(PinMux.getFrame(),
							"Cannot write to file, permission denied.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}

		// Only the design export is guarded here. Anything ExportCMSIS or ExportPinList throws
		// reaches the callers' catch blocks, and true is then never returned.
		if (type.equals(MyConfig.FILE_TYPE)) {
			try {
				ExportCustomXML.run(file, InUsedMCU.getMCU());
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(PinMux.getFrame(),
						"Cannot save the design.", "Error",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} else if (type.equals(MyConfig.FILE_TYPE_C)) {
			ExportCMSIS.run(file);
		} else if (type.equals(MyConfig.FILE_TYPE_TEXT)) {
			ExportPinList.run(file);
		}
		return true;
	}

	/**
	 * Flag 0 replaces the window with a new PinMux, and any other value calls System.exit(0).
	 * Cancel or closing the question returns with nothing changed.
	 */
	public static void formWindowClosing(int flag) {
		if (InUsedMCU.getTheInUsedDevice().isModifed()) {
			if (currFile == null) {
				Object[] options = { "Yes", "No", "Cancel" };
				int n = JOptionPane.showOptionDialog(PinMux.getFrame(),
						"Save file before closing?", "PinMux",
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]);
				if (n == JOptionPane.YES_OPTION) {
					// save as
					try {
						DesignFileChooser.showSaveDialog(PinMux.getFrame()); // dialog
					} catch (HeadlessException e1) {
						e1.printStackTrace();
					}
					// If the chooser was dismissed, or tryToSave fails or is declined, the method
					// returns and the application keeps running.
					if (DesignFileChooser.getSelected()) { // if approved, else
														// cancel
						if (tryToSave(DesignFileChooser.getSelectedFile(),
								MyConfig.FILE_TYPE, true)) { // if file saved fine
							if (flag != 0) { // 0 - new, 1 - exit
								System.exit(0);
							} else {
								// The modified flag is cleared before new PinMux is built.
								InUsedMCU.getTheInUsedDevice().setModifed(false);
								new PinMux();
							}
						}
					}
				} else if (n == JOptionPane.NO_OPTION) {
					if (flag != 0) {
						System.exit(0);
					} else {
						InUsedMCU.getTheInUsedDevice().setModifed(false);
						new PinMux();
					}
				}
			} else {
				Object[] options = { "Yes", "No", "Cancel" };
				int n = JOptionPane.showOptionDialog(
						PinMux.getFrame(),
						"Save changes to " + currFile.getName() + "?",
						"PinMux", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]);
				if (n == JOptionPane.YES_OPTION) {
					try {
						ExportCustomXML.run(currFile, InUsedMCU.getMCU());
					} catch (Exception e) {
						e.printStackTrace();
						// A failed save returns before the exit or reset, so the changes stay in
						// memory.
						return;
					}
					if (flag != 0) {
						System.exit(0);
					} else {
						InUsedMCU.getTheInUsedDevice().setModifed(false);
						new PinMux();
					}
				} else if (n == JOptionPane.NO_OPTION) {
					if (flag != 0) { // 0 - new, 1 - exit
						System.exit(0);
					} else {
						InUsedMCU.getTheInUsedDevice().setModifed(false);
						new PinMux();
					}
				}
			}
		} else {
			// With no changes there is no prompt.
			if (flag != 0) {
				System.exit(0);
			} else {
				new PinMux();
			}
		}
	}

}
