/*
 * Mutable settings with chained setters for thread info, verbosity, method count and method
 * offset. The defaults are count 0, thread info on, verbose off and offset 2.
 */
package com.orhanobut.logger;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    int a;
    boolean b;
    boolean c;
    int d;
    List<String> e;

    public c_2() {
        a = 0;
        b = true;
        c = false;
        d = 2;
        e = new ArrayList<>();
    }

    /**
     * Overloads differ only by parameter type: a(boolean) sets b, while a(int) sets d.
     */
    public c_2 a(boolean showThreadInfo) {
        this.b = showThreadInfo;
        return this;
    }

    public c_2 b(int methodCount) {
        this.a = methodCount;
        return this;
    }

    public c_2 a(int methodOffset) {
        this.d = methodOffset;
        return this;
    }

    public c_2 b(boolean verbose) {
        this.c = verbose;
        return this;
    }
}
