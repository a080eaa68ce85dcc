package qualavex.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import qualavex.mcudevice.DataSort;
import qualavex.mcudevice.MCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Pin;
import qualavex.mcudevice.Shape;
import qualavex.mcudevice.Signal;
import qualavex.mcudevice.State;

/**
 * Reads a device file from the classpath. The device element names the part and its package; its
 * modules and pins come in through external entities shared by the parts of one package.
 */
public class ImportDeviceXML {

	/**
	 * A pin with a fun list is AVAILABLE and carries the signal at position n as "FUNn" ("-" marks
	 * a function left out); a pin without one is NOT_MUX, a pin without a ball NOT_EXIST. Signals
	 * that no pin carries, and modules left without signals, are dropped.
	 */
	public static void fromXMLToDevice(String resource, MCU mcu) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(ImportDeviceXML.class.getResource(resource).toString());
		Element device = doc.getDocumentElement();
		mcu.setName(device.getAttribute("name"));
		mcu.setShape(Shape.valueOf(device.getAttribute("shape")));
		mcu.setCol(Integer.parseInt(device.getAttribute("col")));
		mcu.setRow(Integer.parseInt(device.getAttribute("row")));
		mcu.setColx(Integer.parseInt(device.getAttribute("colx")));
		mcu.setRowx(Integer.parseInt(device.getAttribute("rowx")));

		List<Module> modules = new ArrayList<Module>();
		Map<String, Signal> signals = new HashMap<String, Signal>();
		NodeList moduleNodes = doc.getElementsByTagName("module");
		for (int i = 0; i < moduleNodes.getLength(); i++) {
			Element m = (Element) moduleNodes.item(i);
			Module module = new Module(m.getAttribute("name"));
			NodeList signalNodes = m.getElementsByTagName("signal");
			for (int j = 0; j < signalNodes.getLength(); j++) {
				Element s = (Element) signalNodes.item(j);
				Signal signal = new Signal(s.getAttribute("name"), s.getAttribute("description"), module);
				module.getSignals().add(signal);
				signals.put(signal.getName(), signal);
			}
			modules.add(module);
		}

		NodeList pinNodes = doc.getElementsByTagName("pin");
		for (int i = 0; i < pinNodes.getLength(); i++) {
			Element p = (Element) pinNodes.item(i);
			State state = State.NOT_MUX;
			if (!p.hasAttribute("ball")) {
				state = State.NOT_EXIST;
			} else if (p.hasAttribute("fun")) {
				state = State.AVAILABLE;
			}
			Pin pin = new Pin(i, p.hasAttribute("name") ? p.getAttribute("name") : null,
					p.hasAttribute("ball") ? p.getAttribute("ball") : null, state);
			if (state == State.AVAILABLE) {
				String[] funs = p.getAttribute("fun").split(" ");
				for (int f = 0; f < funs.length; f++) {
					Signal signal = signals.get(funs[f]);
					if (signal != null) {
						pin.getSignals().add(signal);
						pin.getSignalAndFunRel().put(signal, "FUN" + f);
						signal.getPins().add(pin);
					}
				}
			}
			mcu.getPins().add(pin);
		}

		List<Module> usedModules = new ArrayList<Module>();
		for (Module module : modules) {
			for (Iterator<Signal> it = module.getSignals().iterator(); it.hasNext();) {
				if (it.next().getPins().isEmpty()) {
					it.remove();
				}
			}
			if (!module.getSignals().isEmpty()) {
				module.setSignals(DataSort.transferSignal(module.getSignals()));
				usedModules.add(module);
			}
		}
		mcu.setModules(DataSort.transferModule(usedModules));
	}
}
