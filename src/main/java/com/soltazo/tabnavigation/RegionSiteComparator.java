/*
 * Sorts region sites with the entry named "All", in any letter case, first and the rest by
 * case-sensitive name; for example, beta, All and Alpha sort as All, Alpha, beta.
 */
package com.soltazo.tabnavigation;

import com.soltazo.items.RegionSiteItem;

import java.util.Comparator;

class RegionSiteComparator implements Comparator {

    final TabProfile profile;

    RegionSiteComparator(TabProfile parm) {
        this.profile = parm;
    }

    @Override
    public int compare(Object o1, Object o2) {

        return compareRegionSites(((RegionSiteItem) o1), ((RegionSiteItem) o2));
    }

    public int compareRegionSites(RegionSiteItem item1, RegionSiteItem item2) {

        // If both items are named "All", the result is -1.
        if (item1.name.equalsIgnoreCase("All")) {
            return -1;
        } else if (item2.name.equalsIgnoreCase("All")) {
            return 1;
        } else {
            return item1.name.compareTo(item2.name);
        }
    }
}
