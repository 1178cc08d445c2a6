// Stand-in for the maker's jbf framework (not available): the base of the game canvas.
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas {
    /** True while the canvas loop should run. */
    protected boolean running = true;

    private boolean flushing;

    protected BaseCanvas() {
        super(false);
    }

    /**
     * The emulator flushes by painting the canvas; a paint that flushes again is not flushed
     * twice.
     */
    public void flushGraphics() {
        if (flushing) {
            return;
        }
        flushing = true;
        try {
            super.flushGraphics();
        } finally {
            flushing = false;
        }
    }
}
