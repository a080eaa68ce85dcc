/*
 * Builds a grid of toggle buttons, one per module of the in-use MCU, inside a caller-supplied
 * panel, under a header label that counts in-use and conflicting pins. The constructor registers
 * this object as an observer of the in-use device, rebuilds the panel's contents, then writes the
 * header. update repaints the header and each button's text and colour when it is notified with an
 * MCU or SignalAndPin. Clicking a button toggles its module in the visible list and passes that
 * list to the signal table panel. setTreeModulePanel creates the shared static instance and
 * getTreeModule returns it.
 */
package qualavex.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.SignalAndPin;

public class LPCTreeModulePanel implements ActionListener, Observer {
	private JPanel modulesButtonJPanel;
	private JPanel labelPanel;
	private JLabel headerNoteLabel;
	/**
	 * Filled in the same order as the MCU's module list, so update pairs button i with module i.
	 */
	private ModuleJButton[] moduleButtons;
	private int buttonColumn=2;
	/**
	 * Modules currently toggled on, in click order; the same list object is handed to the signal
	 * table on every click.
	 */
	private LinkedList<Module> visibleModules;
	
	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	private Color inuseColor = MyConfig.INUSE_COLOR;
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	/**
	 * One shared border instance; actionPerformed compares borders by identity against it to
	 * decide whether a button is currently selected.
	 */
	private Border buttonDefaultBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.GRAY, Color.GRAY);


	public Color getConflictColor() {
		return conflictColor;
	}

	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}

	public Color getInuseColor() {
		return inuseColor;
	}

	public void setInuseColor(Color moduleColor) {
		this.inuseColor = moduleColor;
	}

	public Color getAvailableColor() {
		return availableColor;
	}

	public void setAvailableColor(Color availableColor) {
		this.availableColor = availableColor;
	}

	public Color getBackGroundColor() {
		return backGroundColor;
	}

	public void setBackGroundColor(Color backGroundColor) {
		this.backGroundColor = backGroundColor;
	}

	public static LPCTreeModulePanel getTreeModule() {
		return TreeModule;
	}

	/**
	 * Each call replaces the static instance with a new one that rebuilds the given panel.
	 */
	public static void setTreeModulePanel(JPanel panel) {
		TreeModule = new LPCTreeModulePanel(panel);
	}

	private static LPCTreeModulePanel TreeModule;
	
	/**
	 * create must run before setHeaderNote, because it creates the label that setHeaderNote writes
	 * into.
	 */
	public LPCTreeModulePanel(JPanel inputJPanel){
		InUsedMCU.getTheInUsedDevice().addObserver(this);
		this.modulesButtonJPanel = inputJPanel;
		visibleModules =new LinkedList<Module>();
		create();
		setHeaderNote();
	}
	
	private void create(){
		// Clearing first means building again on the same panel replaces earlier content instead
		// of adding to it.
		modulesButtonJPanel.removeAll();
		modulesButtonJPanel.setBackground(getBackGroundColor());
		modulesButtonJPanel.setLayout(new BorderLayout());
		
		labelPanel = new JPanel();
		modulesButtonJPanel.add(labelPanel, BorderLayout.NORTH);
		labelPanel.setBackground(getBackGroundColor());

		headerNoteLabel=new JLabel();
		labelPanel.add(headerNoteLabel);
		
		JScrollPane jsp=new JScrollPane();
		JPanel buttonPanel=new JPanel();
		jsp.setViewportView(buttonPanel);
		modulesButtonJPanel.add(jsp);
		
		List<Module> modules = InUsedMCU.getMCU().getModules();

		// Rounds the row count up so a final partial row still fits, e.g. 5 modules in 2 columns
		// gives 5/2=2 plus 1, so 3 rows, while 4 modules gives 2 rows.
		int buttonRowNum;
		if (modules.size()%buttonColumn==0){
			buttonRowNum=modules.size()/buttonColumn;
		}else{
			buttonRowNum=modules.size()/buttonColumn+1;
		} 
		GridLayout buttonLayout = new GridLayout (buttonRowNum,buttonColumn);
		buttonLayout.setVgap(4);
		buttonLayout.setHgap(4);
		buttonLayout.minimumLayoutSize(buttonPanel);
		buttonPanel.setLayout(buttonLayout);
		moduleButtons=new ModuleJButton[InUsedMCU.getMCU().getModules().size()];
		for(int i=0;i<modules.size();i++){
			Module treeM=InUsedMCU.getMCU().getModules().get(i);
			moduleButtons[i]=new ModuleJButton();
			moduleButtons[i].setModule(treeM);
			moduleButtons[i].setHorizontalTextPosition(SwingConstants.CENTER);
			
			moduleButtons[i].setBorder(buttonDefaultBorder);
			moduleButtons[i].addActionListener(this);
			setButtonContent(moduleButtons[i], treeM);
			buttonPanel.add(moduleButtons[i]);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast relies on this listener being attached only to ModuleJButtons, which create
		// does.
		if(e.getSource() instanceof JButton){  
			ModuleJButton button =(ModuleJButton) e.getSource();
			Module module = button.getModule();
			// Any border other than the shared default marks a selected button, so this click
			// deselects it; otherwise the module is added and the button gets a thick
			// focus-coloured outline.
			if ((button.getBorder()!=buttonDefaultBorder)){
				visibleModules.remove(module);
				button.setBorder(buttonDefaultBorder);
			}else{
				visibleModules.add(module);
				button.setBorder(new LineBorder(MyConfig.FOCUS_COLOR,3));
			}
			
			LPCTreeSignalTablePanel.getTreeSignalTable().visableModuleChange(visibleModules);
		}		

	}
	
	
    @Override
	public void update(Observable observable, Object o) {
		// Notifications with any other argument type leave the panel unchanged.
		if (o instanceof MCU || o instanceof SignalAndPin){
			setHeaderNote();
			for(int i=0;i<InUsedMCU.getMCU().getModules().size();i++){
				Module treeM=InUsedMCU.getMCU().getModules().get(i);
				setButtonContent(moduleButtons[i], treeM);
			}
		}

	}
    
    private void setButtonContent(JButton moduleButton,Module treeM){
		String label = formatString(treeM, 0);
		moduleButton.setText(label);
		// AVAILABLE and any unlisted state set the background to null, so the button shows its
		// default background.
		switch (treeM.getState()) {
		case AVAILABLE:
			moduleButton.setBackground(null);
			break;
		case IN_USE:
			moduleButton.setBackground(getInuseColor());
			break;
		case CONFLICT:
			moduleButton.setBackground(getConflictColor());
			break;
		default:
			moduleButton.setBackground(null);
			break;
		}
	}
	
	private void setHeaderNote(){
		headerNoteLabel.setForeground(null);
		int inUsePinNum = InUsedMCU.getInUsedPinNum();
		// The trailing '>' closes the font tag built below; the in-use count shows green unless
		// any pin conflicts, in which case it shows red and the whole label takes the conflict
		// colour.
		String inuseColorString="green>";
		int conflictPinNum = InUsedMCU.getConflictPinNum();
		if (conflictPinNum!=0) {
			headerNoteLabel.setForeground(getConflictColor());
			inuseColorString="red>";
		}

		
		String labelText=new StringBuilder()
				.append("<html><div align=center>")
				.append(InUsedMCU.getMCU().getName())
				.append(" [ ")
				.append("<font color=")
				.append(inuseColorString)
				.append(inUsePinNum)
				.append(" in use, ")
				.append("</font><font color=red>")
				.append(conflictPinNum)
				.append(" conflict ]")
				.append("</font></div></html>").toString();

		headerNoteLabel.setFont(new Font("Arial", Font.BOLD, 14));
		headerNoteLabel.setText(labelText);
	}
	
	
	/**
	 * choose 0 puts the module name before the count; any other value gives only the count.
	 */
	public String formatString(Module treeM,int choose) {
		int selectedNum = treeM.getInUsedSignals().size();
		String text;
		
		if (choose==0){
			text = new StringBuilder()
					.append("<html>").append(treeM.getName())
					.append("   [ ")
					.append(selectedNum)
					.append(" of ")
					.append(treeM.getSignals().size())
					.append(" ]")
					.append("</html>").toString();

		}else{
			text = new StringBuilder()
					.append("<html> [ ")
					.append(selectedNum)
					.append(" of ")
					.append(treeM.getSignals().size())
					.append(" ]")
					.append("</html>").toString();
		}

		
		// Pads with spaces up to 18 characters, e.g. '<html> [ 2 of 5 ]</html>' is already 24
		// characters, so it gets no padding.
		StringBuffer sb = new StringBuffer();
		sb.append(text);
		for(int no = (18 - text.length()); no > 0; no--) {
			sb.append(" ");
		}
		return sb.toString();
	}
	
	/**
	 * A button that carries the Module it stands for, so the click handler can get the module back
	 * from the event source.
	 */
	class ModuleJButton extends JButton{
		Module module;		
		public Module getModule() {
			return module;
		}

		public void setModule(Module module) {
			this.module = module;
		}

		public ModuleJButton(){
			
		}
	}

}
