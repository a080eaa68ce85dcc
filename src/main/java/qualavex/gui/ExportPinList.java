package qualavex.gui;

import java.io.File;
import java.util.List;

import qualavex.mcudevice.InUsedMCU;
import qualavex.mcudevice.Module;
import qualavex.mcudevice.Signal;

/**
 * Writes the PinList tab as text: each module with signals in use, then one line per signal with
 * its pin ID, pin name and the other signals of that pin.
 */
public class ExportPinList {

	public static void run(File file) {
		String nl = String.format("%n");
		StringBuilder content = new StringBuilder();
		content.append(InUsedMCU.getMCU().getName()).append(nl);
		content.append(String.format("  %-16s %-6s %-8s %s%n", "Signal in use", "Pin ID", "Pin Name",
				"Shared Signals in the same Pin"));
		for (Module module : InUsedMCU.getMCU().getModules()) {
			List<Signal> inUsedSignals = module.getInUsedSignals();
			if (inUsedSignals.size() == 0) {
				continue;
			}
			content.append(nl).append(module.getName()).append(" [ ").append(inUsedSignals.size())
					.append(" of ").append(module.getSignals().size()).append(" ]").append(nl);
			for (Signal signal : inUsedSignals) {
				StringBuilder shared = new StringBuilder();
				for (Signal other : signal.getInUsedPin().getSignals()) {
					if (other != signal) {
						shared.append(shared.length() == 0 ? "" : ", ").append(other.getName());
					}
				}
				content.append(String.format("  %-16s %-6s %-8s %s%n", signal.getName(),
						signal.getInUsedPin().getBallname(), signal.getInUsedPin().getName(), shared));
			}
		}
		ExportCMSIS.write(file, content.toString());
	}
}
