/*
 * Holds parse errors in a List: the no-argument constructor gives a synchronized, growable list
 * that add appends to.
 */
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ParsingErrors {
    public final List listOfErrors;

    public ParsingErrors() {
        List synchronizedList = Collections.synchronizedList(new ArrayList());
        this.listOfErrors = synchronizedList;
    }

    public void add(ParsingErrors$Error error) {
        this.listOfErrors.add(error);
    }

    /**
     * This list is a read-only view, so add here throws UnsupportedOperationException.
     */
    public ParsingErrors(ArrayList listOfErrors) {
        this.listOfErrors = Collections.unmodifiableList(listOfErrors);
    }
}
