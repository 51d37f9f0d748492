package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's FullCanvas: a Canvas that is full screen from construction.
 * It hands that full-screen size to sizeChanged there, so the canvas knows its size from the
 * moment it is made, whenever it is first shown.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());
	}
}
