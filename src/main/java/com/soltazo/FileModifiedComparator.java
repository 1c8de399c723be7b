/*
 * Orders files by last-modified time, oldest first, for use as a raw Comparator over File objects.
 */
package com.soltazo;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

    final FileCache cache;

    FileModifiedComparator(FileCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Object f1, Object f2) {
        return compareLastModified((File) f1, (File) f2);
    }

    public int compareLastModified(File f1, File f2) {
        // Compares explicitly rather than subtracting, because the difference of two long
        // timestamps cast to int could overflow and flip the sign; a missing file reports 0 and so
        // sorts first.
        return f1.lastModified() > f2.lastModified() ? 1 : f1.lastModified() < f2.lastModified() ? -1 : 0;
    }

}
