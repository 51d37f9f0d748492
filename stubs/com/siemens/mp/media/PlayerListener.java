package com.siemens.mp.media;

/**
 * Stand-in for the Siemens media API's PlayerListener; events come from the
 * javax.microedition.media player behind Player.
 */
public interface PlayerListener {
	public void playerUpdate(Player player, String event, Object eventData);
}
