// Stand-in for the maker's jbf framework (not available): a full-screen canvas that is also Runnable.
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class c extends GameCanvas implements Runnable {
    protected c() {
        super(false);
    }

    /** The canvas is done: its text images are released. */
    public void finish() {
        b.a().a(new f(this, "clearti"));
    }
}
