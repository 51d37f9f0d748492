package com.siemens.mp.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Siemens media API's Manager: creates a Player over a
 * javax.microedition.media player.
 */
public class Manager {
	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		try {
			return new Player(javax.microedition.media.Manager.createPlayer(stream, type));
		} catch (javax.microedition.media.MediaException e) {
			throw new MediaException(e.getMessage());
		}
	}
}
