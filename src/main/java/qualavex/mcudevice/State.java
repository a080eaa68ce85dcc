package qualavex.mcudevice;

/**
 * A pin's state comes from its count of chosen signals: none gives AVAILABLE, one IN_USE, several
 * CONFLICT.
 */
public enum State {
	/*
	 * No Pinmux
	 */
    NOT_MUX,
	/*
	 * Available status
	 */
    AVAILABLE,
	/*
	 * In use status
	 */
    IN_USE,
	/*
	 * Conflict status
	 */
    CONFLICT,
	/*
	 * No Pin status 
	 */
    NOT_EXIST,
	/*
	 * Focus
	 */
    FOCUS;


}
