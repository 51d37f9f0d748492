package com.siemens.mp.media;

/**
 * Stand-in for the Siemens media API's MediaException; it carries the message of the
 * javax.microedition.media failure it stands for.
 */
public class MediaException extends Exception {
	public MediaException(String reason) {
		super(reason);
	}
}
