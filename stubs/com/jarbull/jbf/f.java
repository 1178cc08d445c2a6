// Stand-in for the maker's jbf framework (not available): a request a canvas hands to the framework.
package com.jarbull.jbf;

public final class f {
    final c canvas;
    final String name;

    public f(c canvas, String name) {
        this.canvas = canvas;
        this.name = name;
    }
}
