/*
 * Tags the sender of a SignalAndPin request; NONE is the default.
 */
package qualavex.mcudevice;

public enum MemberID {
	NONE,
	TREE_SIGNAL_TABLE,
	BALL_DIAGRAM;
}
