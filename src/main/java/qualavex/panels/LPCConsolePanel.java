/*
 * Shows pin-state messages for the in-use MCU in a colored text console inside a supplied panel.
 * One shared instance is created with setPanelConsole and fetched with getPanelConsole. Its
 * constructor registers it as an observer of the in-use device, so SignalAndPin notifications end
 * in pinStateChange. Each output method first calls redirectOut on the MessageConsole with the
 * color to use and then writes through System.out, so the color is chosen before the text is
 * written.
 */
package qualavex.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.SignalAndPin;
import qualavex.panels.console.MessageConsole;

public class LPCConsolePanel implements Observer {
	private JPanel jPanel;
	private MessageConsole mc;
	

	/**
	 * Colors start from the MyConfig defaults. Each output method reads them at call time, so a
	 * setter only affects messages written after it.
	 */
	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	
	public Color getConflictColor() {
		return conflictColor;
	}

	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}
	
	private Color inuseColor = MyConfig.INUSE_COLOR;
	
	public Color getInuseColor() {
		return inuseColor;
	}

	public void setInuseColor(Color inuseColor) {
		this.inuseColor = inuseColor;
	}
	
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	
	public Color getAvailableColor() {
		return availableColor;
	}

	public void setAvailableColor(Color availableColor) {
		this.availableColor = availableColor;
	}
	
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
	
	
	
	
	private static LPCConsolePanel panelConsole = null;	
	
	public static LPCConsolePanel getPanelConsole() {
		return panelConsole;
	}
	
	/**
	 * Each call builds a new instance, clears the given panel and registers another observer;
	 * getPanelConsole returns null until this has been called once.
	 */
	public static void setPanelConsole(JPanel jPanel, int fontSize, int lines) {
		panelConsole = new LPCConsolePanel(jPanel, fontSize, lines);
	}
	
	private LPCConsolePanel(JPanel inputJPanel, int fontSize, int lines) {
		InUsedMCU.getTheInUsedDevice().addObserver(this);
		
		jPanel = inputJPanel;
		jPanel.removeAll();
		jPanel.setLayout(new BorderLayout());
		
		JTextPane txt = new JTextPane();
		txt.setBackground(getBackGroundColor());
		jPanel.add(txt);
		
		// The console is set up before the ready message below, since every output method writes
		// through mc.
		mc = new MessageConsole(txt, fontSize, true);
		mc.setMessageLines(lines);
		
		infoChangedPin(InUsedMCU.getMCU().getName() + " is ready ! ");
	}
	
	public void infoAvailable(String availableMessage) {
		mc.redirectOut(getAvailableColor(), null);
		System.out.print(availableMessage);		
	}
	
	public void infoInUsed(String inUsedMessage) {
		mc.redirectOut(getInuseColor(), null);		
		System.out.print(inUsedMessage);		
	}
	
	public void infoConflict(String conflictMessage) {
		mc.redirectOut(getConflictColor(), null);		
		System.out.print(conflictMessage);		
	}
	
	/**
	 * Writes only a timestamped (INFO) prefix with no line break, so the caller's next print
	 * continues the same line; infoErrTime does the same with (ERR) in the conflict color.
	 */
	public void infoNormalTime() {
		mc.redirectOut(Color.BLACK, null);
		System.out.print((new SimpleDateFormat("HH:mm:ss").format(new Date())) + " (INFO) " + " ");
	}
	
	
	public void infoErrTime() {
		mc.redirectOut(getConflictColor(), null);
		System.out.print((new SimpleDateFormat("HH:mm:ss").format(new Date())) + " (ERR) " + " ");
	}
	
	
	/**
	 * Prints a line break, then "HH:mm:ss (INFO)  " and the message, then another line break, so
	 * each pin report starts on a fresh line.
	 */
	public void infoChangedPin(String changedPinMessage) {
		mc.redirectOut(Color.BLACK, null);
		System.out.println("\n" + (new SimpleDateFormat("HH:mm:ss").format(new Date())) + " (INFO) " + " " + changedPinMessage);
	}
	
	public void info(String changedPinMessage) {		
		mc.redirectOut(Color.BLACK, null);		
		System.out.println(changedPinMessage);		
	}
	
	
	public void pinStateChange(SignalAndPin signalAndPin) {		

		Pin p = signalAndPin.getPin();
		
		// Joins the pin's chosen signal names, each followed by ". "; signals named X and Y give
		// "X. Y. ", and no chosen signals give an empty string.
		String choosedSignals = "";
		for(int j=0;j<p.getChoosedSignals().size();j++) {
			choosedSignals +=p.getChoosedSignals().get(j).getName();
			choosedSignals += ". ";
		}	
		
		infoChangedPin(signalAndPin.getPin().getBallname() + " is ");
		
		// The output is a timestamped "<ball> is " line, then the state name in its color. For
		// IN_USE and CONFLICT the signal list follows in black; any other state prints only the
		// first line.
		switch(p.getState())
		{
			case AVAILABLE:
				infoAvailable(p.getState() + "");
				break;
			case IN_USE:
				infoInUsed(p.getState() + "");
				info(",   as: " + choosedSignals);
				break;
			case CONFLICT:
				infoConflict(p.getState() + "");
				info(",   as: " + choosedSignals);
				break;
			default:
		}

	}
	


	@Override
	public void update(Observable o, Object arg) {
		
		// Notification arguments of any other type are ignored.
		if(arg instanceof SignalAndPin) {
			pinStateChange((SignalAndPin) arg);
			
		}
	}
}
