/*
 * Passes each call to a javax.microedition.media player, rethrows its failures as this package's
 * MediaException, and forwards its events to one listener.
 */
package com.siemens.mp.media;

/**
 * Stand-in for the Siemens media API's Player: the calls SoundPlayer makes, handed on to a
 * javax.microedition.media.Player.
 */
public class Player implements javax.microedition.media.PlayerListener {
	private final javax.microedition.media.Player player;
	private PlayerListener listener;

	Player(javax.microedition.media.Player player) {
		this.player = player;
		player.addPlayerListener(this);
	}

	public void addPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void realize() throws MediaException {
		try {
			player.realize();
		} catch (javax.microedition.media.MediaException e) {
			throw new MediaException(e.getMessage());
		}
	}

	public void setLoopCount(int count) {
		player.setLoopCount(count);
	}

	public void start() throws MediaException {
		try {
			player.start();
		} catch (javax.microedition.media.MediaException e) {
			throw new MediaException(e.getMessage());
		}
	}

	public void stop() throws MediaException {
		try {
			player.stop();
		} catch (javax.microedition.media.MediaException e) {
			throw new MediaException(e.getMessage());
		}
	}

	public void deallocate() {
		player.deallocate();
	}

	public void playerUpdate(javax.microedition.media.Player source, String event, Object eventData) {
		if (listener != null) {
			listener.playerUpdate(this, event, eventData);
		}
	}
}
