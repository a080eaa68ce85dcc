/*
 * Builds a DOM in memory with one design root and one signal element per chosen signal, walking
 * pins in list order and each pin's chosen signals in turn, then writes it indented to the file;
 * ImportCustomXML reads that form back. Parser, transformer and I/O errors reach the caller.
 */
package qualavex.gui;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Signal;

/**
 * Saves a design: the device name and each chosen signal with the ball name of its pin.
 */
public class ExportCustomXML {

	public static void run(String path, MCU mcu) throws Exception {
		run(new File(path), mcu);
	}

	public static void run(File file, MCU mcu) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element design = doc.createElement("design");
		design.setAttribute("device", mcu.getName());
		doc.appendChild(design);
		for (Pin pin : mcu.getPins()) {
			// A pin with two chosen signals yields two elements with the same ball, so a conflict
			// survives a save.
			for (Signal signal : pin.getChoosedSignals()) {
				Element choice = doc.createElement("signal");
				choice.setAttribute("name", signal.getName());
				choice.setAttribute("ball", pin.getBallname());
				design.appendChild(choice);
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
