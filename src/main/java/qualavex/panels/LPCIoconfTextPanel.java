/*
 * Builds the text of a C header that holds one PINMUX line for each multiplexed pin of the current
 * device, and shows that text read-only in a scrollable text area inside a panel the caller
 * supplies. The constructor registers this object as an observer of the in-use device holder. Each
 * qualifying notification rebuilds the whole view through creatTxt, which calls the static
 * showContent to generate the text again from the current pin list. setIoconfTextPanel creates the
 * single shared instance and getIoconfText returns it, so getIoconfText returns null until
 * setIoconfTextPanel has run.
 */
package qualavex.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import qualavex.gui.MyConfig;
import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;
import qualavex.mcudevice.State;

public class LPCIoconfTextPanel implements Observer{
	private JPanel panel;
	
	/**
	 * Colors start from the MyConfig defaults; this class reads only the background color, and a
	 * setter change shows only after the next creatTxt rebuild.
	 */
	private Color conflictColor = MyConfig.CONFLICT_COLOR;
	private Color inuseColor = MyConfig.INUSE_COLOR;
	private Color availableColor = MyConfig.AVAILABLE_COLOR;
	private Color backGroundColor = MyConfig.BACKGROUND_COLOR;
	
	
	public Color getConflictColor() {
		return conflictColor;
	}
	public void setConflictColor(Color conflictColor) {
		this.conflictColor = conflictColor;
	}
	public Color getInuseColor() {
		return inuseColor;
	}
	public void setInuseColor(Color inuseColor) {
		this.inuseColor = inuseColor;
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
	
	/**
	 * Shared instance, replaced by a new object on each setIoconfTextPanel call; nothing in this
	 * class removes an earlier instance from the device observers.
	 */
	private static LPCIoconfTextPanel IoconfText;
	
	public static LPCIoconfTextPanel getIoconfText() {
		return IoconfText;
	}
	public static void setIoconfTextPanel(JPanel jPanel) {
		IoconfText = new LPCIoconfTextPanel(jPanel);
	}
	
	public LPCIoconfTextPanel(JPanel inputJPanel){
		// Registration comes first so that later device changes reach update; the first text is
		// built directly by the creatTxt call below.
		InUsedMCU.getTheInUsedDevice().addObserver(this);
		
		panel = inputJPanel;
		
		creatTxt();
	}
	
	/**
	 * Clears the host panel and builds a new scroll pane and text area on each call, so no
	 * component from an earlier build remains; revalidate and repaint at the end make Swing lay
	 * out and draw the new children.
	 */
	public void creatTxt() {
		panel.removeAll();
		panel.setBackground(this.getBackGroundColor());
		
		panel.setLayout(new BorderLayout());
		panel.setVisible(true);
		
		JScrollPane jsp = new JScrollPane();
		jsp.setBackground(this.getBackGroundColor());
		
		JTextArea jta = new JTextArea();
		jta.setBackground(this.getBackGroundColor());
		jta.setAutoscrolls(true);
		jta.setEditable(false);
		
		// The text is set once and the area is not editable, so only another creatTxt call can
		// refresh what is shown.
		jta.setText(showContent());
	    
		jsp.setViewportView(jta);
		
		panel.add(jsp);
		panel.revalidate();
		panel.repaint();
	}
	    
	/**
	 * Static and independent of any panel: it reads the pins of the current device and returns the
	 * whole header as one string. It writes a fixed comment block stamped with today's date, an
	 * include guard, and a MUX_EVM() macro whose body lines each end in a backslash so the C
	 * preprocessor joins them into one definition. Each line ends with String.format("%n"), which
	 * gives the platform line separator.
	 */
	public static String showContent() {
		List<Pin> pins = InUsedMCU.getMCU().getPins();
		StringBuffer content = new StringBuffer();
		// Day, month and four-digit year, as written in the header's date line.
		String date = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

		content.append("/**************************************************************************//**").append(String.format("%n"));
		content.append(" *").append(String.format("%n"));   
		content.append(" * @file     ioconf.h").append(String.format("%n"));
		content.append(" * @purpose  This file is used to config ioconf module.").append(String.format("%n"));
		content.append(" * @version  1.0").append(String.format("%n"));
		content.append(" * @date     ").append(date).append(String.format("%n"));
		content.append(" * @author   Acme Firmware Team").append(String.format("%n"));
		content.append(" *").append(String.format("%n"));  
		content.append(" * @note     This file is for reference only. ").append(String.format("%n"));
		content.append(" *           PINMUX(Pin address, Function Number) need to be defined by user.").append(String.format("%n"));
		content.append(" * ").append(String.format("%n"));  
		content.append(" * Copyright (C) 2012 Acme Microdevices(ACME). All rights reserved.").append(String.format("%n"));
		content.append(" *").append(String.format("%n"));       
		content.append(" * @par").append(String.format("%n"));    
		content.append(" * Software that is described herein is for illustrative purposes only").append(String.format("%n"));
		content.append(" * which provides customers with programming information regarding the").append(String.format("%n"));
		content.append(" * products. This software is supplied \"AS IS\" without any warranties.").append(String.format("%n"));
		content.append(" * Acme Microdevices assumes no responsibility or liability for the").append(String.format("%n"));
		content.append(" * use of the software, conveys no license or title under any patent,").append(String.format("%n"));
		content.append(" * copyright, or mask work right to the product. Acme Microdevices").append(String.format("%n"));
		content.append(" * reserves the right to make changes in the software without").append(String.format("%n"));
		content.append(" * notification. Acme Microdevices also make no representation or").append(String.format("%n"));
		content.append(" * warranty that such application will be suitable for the specified").append(String.format("%n"));
		content.append(" * use without further testing or modification.").append(String.format("%n"));
		content.append(" * Permission to use, copy, modify, and distribute this software and its").append(String.format("%n"));
		content.append(" * documentation is hereby granted, under Acme Microdevices\u2019").append(String.format("%n"));
		content.append(" * relevant copyright in the software, without fee, provided that it").append(String.format("%n"));
		content.append(" * is used in conjunction with Acme Microdevices microcontrollers.  This").append(String.format("%n"));
		content.append(" * copyright, permission, and disclaimer notice must appear in all copies of").append(String.format("%n"));
		content.append(" * this code.").append(String.format("%n"));
		content.append(" **********************************************************************/").append(String.format("%n"));
		content.append("  ").append(String.format("%n"));
		content.append("#ifndef _PINMUX_H_").append(String.format("%n"));
		content.append("#define _PINMUX_H_").append(String.format("%n"));
		content.append("  ").append(String.format("%n"));
		content.append("#define MUX_EVM() \\").append(String.format("%n"));
	
		// A pin is skipped when its state is NOT_MUX or NOT_EXIST, or when it has one signal or
		// none, because then there is nothing to select.
		for(int i=0;i<pins.size();i++){
			Pin pin = pins.get(i);
			if((pin.getState() == State.NOT_MUX)||(pin.getState() == State.NOT_EXIST)) 
				continue;                                           //only deal with those pins that users can modify it. 
			
			List<Signal> signals = pin.getSignals();
			
			if(signals.size() <= 1) 
				continue;                   //deal with those pins which has more than one signal
			
			List<Signal> choosedSignals = pin.getChoosedSignals();
			
			// With chosen signals, one PINMUX line is written per chosen signal, so a pin with two
			// chosen signals gives two lines. With none, a single line with function 0 is written,
			// but only if the pin has a name.
			if(choosedSignals.size() != 0){
	
					for(int j=0;j<choosedSignals.size();j++){
						Signal signal = choosedSignals.get(j);
						
						// Looks up the function string for this signal in the pin's
						// signal-to-function map and keeps everything after its first three
						// characters; for example, a seven-character value yields its last four
						// characters.
						String s = pin.getSignalAndFunRel().get(signal);
						s = s.substring(3);					
						
						content.append("  PINMUX(").append(pin.getName()).append(",  ").append(s).append("); \\").append(String.format("%n"));
					}
			}else{                                                   //Pins that don't have signal choosed.  
				if(pin.getName() != null){
					content.append("  PINMUX(").append(pin.getName()).append(",  ").append("0); \\").append(String.format("%n"));
					}
				}
			}
			 
		// Closes the include guard that was opened before the macro.
		content.append("  ").append(String.format("%n"));
		content.append("#endif").append(String.format("%n"));
			 
		return content.toString();
	    	
	}

	/**
	 * Rebuilds when the argument is an MCU or a SignalAndPin whose isAll() is false; any other
	 * argument, and a SignalAndPin with isAll() true, leaves the text unchanged.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(arg instanceof SignalAndPin){
			SignalAndPin sap = (SignalAndPin)arg;
			if(!sap.isAll())
				creatTxt();
		}else if(arg instanceof MCU){
			creatTxt();
		}
	}

}
