package qualavex.gui;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.SignalAndPin;

/**
 * Loads a design saved by ExportCustomXML: the device comes from its device file, then each saved
 * signal is put on its pin through InUsedMCU, so states and conflicts follow its rules.
 */
public class ImportCustomXML {

	public static void run(String path, MCU mcu) throws Exception {
		Element design = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(path)).getDocumentElement();
		ImportDeviceXML.fromXMLToDevice(MyConfig.DEVICE_PATH + design.getAttribute("device") + "."
				+ MyConfig.FILE_TYPE, mcu);
		InUsedMCU.getTheInUsedDevice().changeDevice(mcu);
		NodeList choices = design.getElementsByTagName("signal");
		for (int i = 0; i < choices.getLength(); i++) {
			Element choice = (Element) choices.item(i);
			for (Module module : mcu.getModules()) {
				for (Signal signal : module.getSignals()) {
					if (signal.getName().equals(choice.getAttribute("name"))) {
						SignalAndPin signalAndPin = new SignalAndPin();
						signalAndPin.setSignal(signal);
						signalAndPin.setPin(InUsedMCU.getPinFromBallname(choice.getAttribute("ball")));
						InUsedMCU.getTheInUsedDevice().update(null, signalAndPin);
					}
				}
			}
		}
	}
}
