/*
 * Serializable holder of two string collections: an ordered list of game types that can repeat
 * values, and a set of origins that keeps each value once. The getters and setters pass the
 * collections through as they are.
 */
package com.belvonix.lorlavex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class GameFlag implements Serializable {

    private static final long serialVersionUID = 1327911342992722911L;
    private ArrayList<String> gametypes;
    private HashSet<String> whereFrom;

    public ArrayList<String> getGametypes() {
        return gametypes;
    }

    public void setGametypes(ArrayList<String> gametypes) {
        this.gametypes = gametypes;
    }

    public HashSet<String> getWhereFrom() {
        return whereFrom;
    }

    public void setWhereFrom(HashSet<String> whereFrom) {
        this.whereFrom = whereFrom;
    }
}
