/*
 * Builds the application's main window, sized to the screen area inside its insets, with a menu
 * bar holding File and Help menus plus two tool items, and a split layout of empty panels. The
 * frame and all seven panels sit in static fields with static getters, so the rest of the program
 * reaches the most recently constructed PinMux, and constructing a new one disposes the previous
 * frame. main starts it on the Swing event thread. menusEnable and savemenuEnable toggle menu
 * items that only exist once construction has run.
 */
package qualavex.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class PinMux extends JFrame {

	/**
	 * This is a singleton class
	 *
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Latest constructed window. It is null until the first constructor runs, and initialize and
	 * its helpers configure it in place of this.
	 */
	private static PinMux frame;
	/*
	 * TreeModuleTable
	 */
	private static JPanel panel_treeModule;
	/*
	 * TreeSignalTable
	 */
	private static JPanel panel_treeSignal;

	/*
	 * packageDiagram
	 */
	private static JPanel panel_packageDiagam;

	/*
	 * descriptionTable
	 */
	private static JPanel panel_descriptionTable;
	/*
	 * pinListTable
	 */
	private static JPanel panel_pinListTable;
	/*
	 * ioconf.h
	 */
	private static JPanel panel_ioconfText;
	/*
	 * CommunicationOfInfomation
	 * 
	 */
	private static JPanel panel_stateConsole;
	/*
	 * currVer
	 */
	private static String currVer = "1.00";

	public static PinMux getFrame() {
		return frame;
	}

	/**
	 * Each panel getter returns the panel made by the latest constructor, or null before any
	 * PinMux exists. The panels are created empty here.
	 */
	public static JPanel getPanel_treeModule() {
		return panel_treeModule;
	}

	public static JPanel getPanel_treeSignal() {
		return panel_treeSignal;
	}

	public static JPanel getPanel_packageDiagam() {
		return panel_packageDiagam;
	}

	public static JPanel getPanel_pinListTable() {
		return panel_pinListTable;
	}

	public static JPanel getPanel_ioconfText() {
		return panel_ioconfText;
	}

	public static JPanel getPanel_descriptionTable() {
		return panel_descriptionTable;
	}

	public static JPanel getPanel_stateConsole() {
		return panel_stateConsole;
	}

	public static String getCurrVer() {
		return currVer;
	}

	/**
	 * Any earlier window is disposed and this one is stored in frame before initialize runs,
	 * because initialize and its helpers configure frame rather than this. Swapping the steps
	 * would leave frame null on first start, or pointing at the disposed window.
	 */
	public PinMux() {
		if (frame != null) {
			frame.dispose();
		}

		frame = this;

		initialize();
		this.setTitle(MyConfig.MY_NAME);
		this.setVisible(true);

		// The listener alone decides whether the window closes.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				MyActions.formWindowClosing(1);
			}
		});
	}

	/**
	 * Initialize the contents of the frame.
	 */

	private void initialize() {
		/**
		 * get maximum width and height for jFrame
		 */
		Dimension srcSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The usable area is the screen size minus the insets of the default screen. For example,
		// a 1920x1080 screen with a 40-pixel bottom inset gives a window at (0,0) sized 1920x1040.
		Insets srcInsets = Toolkit.getDefaultToolkit()
				.getScreenInsets(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());

		frame.setBounds(srcInsets.left, srcInsets.top, srcSize.width - srcInsets.left - srcInsets.right,
				srcSize.height - srcInsets.top - srcInsets.bottom);

		frame.setIconImage(new ImageIcon(getClass().getResource("/icons/logo.png")).getImage());

		// BorderLayout
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		// Menus come first, then the panel layout; both write to frame, which the constructor has
		// already set.
		initializeMenuAndTool();
		initializeComponent();
	}

	/*
	 * Menu and Tool
	 */
	private JMenuBar menuBar;
	/*
	 * Menu
	 */
	private static MyMenu FileMenu;
	private static MyMenu NewDeviceMenu;
	private static MyMenu HelpMenu;
	private static MyMenu ExportMenu;
	/*
	 * Menu'item
	 */
	private static MyMenuItem[] DeviceMenuItem;
	// Start NewDevice
	private static MyMenuItem ResetMenuItem;
	private static MyMenuItem LoadMenuItem;
	private static MyMenuItem SaveMenuItem;
	private static MyMenuItem SaveasMenuItem;
	private static MyMenuItem ExportcmsisMenuItem;
	private static MyMenuItem ExportPinlistMenuItem;
	private static MyMenuItem ExitMenuItem;
	// Start Help
	private static MyMenuItem QuickMenuItem;
	private static MyMenuItem AboutMenuItem;

	// start tool
	private static MyMenuItem BallConfigBigMenuItem;
	private static MyMenuItem BallConfigSmallMenuItem;

	/**
	 * Creates NEWDEVICENUM items, reading DEVICE_NAME from index 1 onward, so that array needs at
	 * least NEWDEVICENUM + 1 entries; index 0 is not used here.
	 */
	private void initializeNewDeviceMenuItem() {
		DeviceMenuItem = new MyMenuItem[MyConfig.NEWDEVICENUM];
		for (int i = 0; i < MyConfig.NEWDEVICENUM; ++i) {
			String s = "cpu1.png";
			// Icons alternate by position: even i gets cpu1.png and odd i gets cpu2.png, so items
			// 0, 1, 2 show cpu1, cpu2, cpu1.
			if (i % 2 == 1)
				s = "cpu2.png";
			// Each action is bound to the path DEVICE_PATH + name + "." + FILE_TYPE; for example,
			// i = 0 uses the file named after DEVICE_NAME[1].
			DeviceMenuItem[i] = new MyMenuItem(new MyID(MyConfig.DEVICE_NAME[i + 1], 0, MyConfig.ICONS_PATH + s),
					MyActions
							.NewDeviceAction(MyConfig.DEVICE_PATH + MyConfig.DEVICE_NAME[i + 1] + "." + MyConfig.FILE_TYPE));
		}
	}

	/**
	 * Assigns every static menu field that menusEnable and savemenuEnable use. The device items
	 * are created before the loop that adds them to NewDeviceMenu, since that loop reads the
	 * array.
	 */
	private void initializeMenuAndTool() {
		// bar
		menuBar = new JMenuBar();
		// Menu
		FileMenu = new MyMenu(MyConfig.FILE_ID);
		NewDeviceMenu = new MyMenu(MyConfig.DEVICE_ID);
		HelpMenu = new MyMenu(MyConfig.HELP_ID);
		ExportMenu = new MyMenu(MyConfig.EXPORT_ID);
		// DeviceMeunItem
		initializeNewDeviceMenuItem();
		// FileMenuItem
		ResetMenuItem = new MyMenuItem(MyConfig.CLOSE_ID, MyActions.ResetAction());
		LoadMenuItem = new MyMenuItem(MyConfig.LOAD_ID, MyActions.LoadAction());
		SaveMenuItem = new MyMenuItem(MyConfig.SAVE_ID, MyActions.SaveAction());
		SaveasMenuItem = new MyMenuItem(MyConfig.SAVEAS_ID, MyActions.SaveAsAction());
		ExportcmsisMenuItem = new MyMenuItem(MyConfig.EXPORTCMSIS_ID, MyActions.ExportCMSISAction());
		ExportPinlistMenuItem = new MyMenuItem(MyConfig.EXPORTPINLIST_ID, MyActions.ExportPinlistAction());
		ExitMenuItem = new MyMenuItem(MyConfig.EXIT_ID, MyActions.ExitAction());
		// toolMenuItem
		BallConfigBigMenuItem = new MyMenuItem(MyConfig.BALLBIG_ID, MyActions.BallBigAction());
		BallConfigSmallMenuItem = new MyMenuItem(MyConfig.BALLSMALL_ID, MyActions.BallSmallAction());
		// HelpMemuItem
		QuickMenuItem = new MyMenuItem(MyConfig.QUICK_ID, MyActions.QuickStartAction());
		AboutMenuItem = new MyMenuItem(MyConfig.ABOUT_ID, MyActions.AboutAction());
		// FileMenuItem's Seperators
		JSeparator separator = new JSeparator();
		JSeparator separator_1 = new JSeparator();
		JSeparator separator_2 = new JSeparator();
		// build menu
		// newDeviceMenu
		for (int i = 0; i < MyConfig.NEWDEVICENUM; ++i)
			NewDeviceMenu.add(DeviceMenuItem[i]);
		// exportmenu
		ExportMenu.add(ExportPinlistMenuItem);
		ExportMenu.add(ExportcmsisMenuItem);
		// filemenu
		FileMenu.add(NewDeviceMenu);
		FileMenu.add(ResetMenuItem);
		FileMenu.add(separator);
		FileMenu.add(LoadMenuItem);
		FileMenu.add(SaveMenuItem);
		FileMenu.add(SaveasMenuItem);
		FileMenu.add(separator_1);
		FileMenu.add(ExportMenu);
		FileMenu.add(separator_2);
		FileMenu.add(ExitMenuItem);
		// helpmenu
		HelpMenu.add(QuickMenuItem);
		HelpMenu.add(AboutMenuItem);
		// menubar
		menuBar.add(FileMenu);
		menuBar.add(HelpMenu);
		// toolbar
		menuBar.setLayout(new FlowLayout(8));
		menuBar.add(BallConfigSmallMenuItem);
		menuBar.add(BallConfigBigMenuItem);
		// default set background
		menuBar.setBackground(MyConfig.BACKGROUND_COLOR);
		BallConfigSmallMenuItem.setBackground(MyConfig.BACKGROUND_COLOR);
		frame.setJMenuBar(menuBar);
		// Reset, Save As, Export, both ball tools and Save start disabled. New Device, Load, Exit
		// and Help stay enabled.
		menusEnable(false);
		savemenuEnable(false);
	}

	/**
	 * Toggles Reset, Save As, the whole Export submenu and both ball tools together, while Save is
	 * switched separately by savemenuEnable. Both need a constructed PinMux, since the items are
	 * null until initializeMenuAndTool runs.
	 */
	public static void menusEnable(boolean v) {
		ResetMenuItem.setEnabled(v);
		SaveasMenuItem.setEnabled(v);
		ExportMenu.setEnabled(v);
		BallConfigSmallMenuItem.setEnabled(v);
		BallConfigBigMenuItem.setEnabled(v);
	}

	public static void savemenuEnable(boolean v) {
		SaveMenuItem.setEnabled(v);
	}

	/**
	 * panel_treeModule fills the left of the outer split. The right holds an inner split of two
	 * bottom-tabbed panes: the first with the signal table, the second with diagram, description,
	 * pin list, ioconf.h and log tabs. Every panel except the module one is wrapped in its own
	 * scroll pane.
	 */
	private void initializeComponent() {
		/*
		 * split Pane
		 */
		JSplitPane splitPane = new JSplitPane();
		frame.getContentPane().add(splitPane, BorderLayout.CENTER);
		// A resize weight of 0.38 gives 38% of any extra width to the left module panel. Growing
		// the window by 100 pixels widens the left side by 38 and the right side by 62.
		splitPane.setResizeWeight(0.38);
		splitPane.setDividerSize(MyConfig.SPLITPANE_DIVIDERSIZE);
		/*
		 * Module List Table
		 */
		panel_treeModule = new JPanel();
		panel_treeModule.setBackground(MyConfig.BACKGROUND_COLOR);
		// add into splitPane
		splitPane.setLeftComponent(panel_treeModule);
		/*
		 * splitPane_2
		 */
		JSplitPane splitPane_2 = new JSplitPane();
		splitPane.setRightComponent(splitPane_2);
		splitPane_2.setDividerSize(MyConfig.SPLITPANE_DIVIDERSIZE);
		// The inner split hands 16% of extra width to the signal table tabs and 84% to the diagram
		// tabs.
		splitPane_2.setResizeWeight(0.16);
		splitPane_2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

		JTabbedPane tabbedPane_tab_1 = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane_tab_1.setBackground(MyConfig.BACKGROUND_COLOR);
		splitPane_2.setLeftComponent(tabbedPane_tab_1);

		JScrollPane scrollPane_treeSignal = new JScrollPane();
		tabbedPane_tab_1.addTab("Signal To Pin Table Workshop",
				new ImageIcon(PinMux.class.getResource("/icons/table.gif")), scrollPane_treeSignal, null);

		panel_treeSignal = new JPanel();
		panel_treeSignal.setBackground(MyConfig.BACKGROUND_COLOR);

		scrollPane_treeSignal.setViewportView(panel_treeSignal);

		/*
		 * tabbedPane
		 */
		JTabbedPane tabbedPane_tab_2 = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbedPane_tab_2.setBackground(MyConfig.BACKGROUND_COLOR);
		splitPane_2.setRightComponent(tabbedPane_tab_2);
		/*
		 * packageDiagram
		 */

		JScrollPane scrollPane_packageDiagram = new JScrollPane();
		tabbedPane_tab_2.addTab("Pin To Signal Diagram Workshop",
				new ImageIcon(PinMux.class.getResource("/icons/diagram.gif")), scrollPane_packageDiagram, null);

		panel_packageDiagam = new JPanel();
		panel_packageDiagam.setBackground(MyConfig.BACKGROUND_COLOR);

		scrollPane_packageDiagram.setViewportView(panel_packageDiagam);

		/*
		 * descriptionTable
		 */
		JScrollPane scrollPane_descriptionTable = new JScrollPane();

		panel_descriptionTable = new JPanel();
		panel_descriptionTable.setBackground(MyConfig.BACKGROUND_COLOR);

		tabbedPane_tab_2.addTab("Description", new ImageIcon(PinMux.class.getResource("/icons/table.gif")),
				scrollPane_descriptionTable, null);
		scrollPane_descriptionTable.setViewportView(panel_descriptionTable);
		/*
		 * PinListTable
		 */
		JScrollPane scrollPane_PinListTable = new JScrollPane();
		tabbedPane_tab_2.addTab("PinList", new ImageIcon(PinMux.class.getResource("/icons/table.gif")),
				scrollPane_PinListTable, null);

		panel_pinListTable = new JPanel();
		panel_pinListTable.setBackground(MyConfig.BACKGROUND_COLOR);
		scrollPane_PinListTable.setViewportView(panel_pinListTable);
		/*
		 * ioconf.h
		 */
		JScrollPane scrollPane_ioconfText = new JScrollPane();
		tabbedPane_tab_2.addTab("ioconf.h", new ImageIcon(PinMux.class.getResource("/icons/file.gif")),
				scrollPane_ioconfText, null);

		panel_ioconfText = new JPanel();
		panel_ioconfText.setBackground(MyConfig.BACKGROUND_COLOR);
		scrollPane_ioconfText.setViewportView(panel_ioconfText);

		/*
		 * CommunicationOfInfomation
		 */
		JScrollPane scrollPane_stateConsole = new JScrollPane();
		tabbedPane_tab_2.addTab("Log", new ImageIcon(PinMux.class.getResource("/icons/file.gif")), scrollPane_stateConsole,
				null);

		panel_stateConsole = new JPanel();
		panel_stateConsole.setBackground(MyConfig.BACKGROUND_COLOR);
		scrollPane_stateConsole.setViewportView(panel_stateConsole);

	}

	/**
	 * main function
	 */
	public static void main(String[] args) {
		// PinMux is built first, so the static frame and panels are set before MyActions and the
		// splash window are constructed. Any exception in these steps ends the program with status
		// 0.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {

				try {

					new PinMux();
					new MyActions();
					new AboutJFrame(MyConfig.SPLASH_PATH, 1);
				} catch (Exception e) {
					System.exit(0);
				}

			}
		});

	}

}
