/*
 * Orders feed items by descending rank: for ranks 3 and 7, compareByScore returns 7 - 3 = 4, which
 * is positive, so the rank-7 item sorts first.
 */
package com.soltazo.tabnavigation;

import com.soltazo.items.FeedItem;

import java.util.Comparator;

class ScoreComparator implements  Comparator {


    final TabWhoa tab;

    ScoreComparator(TabWhoa param) {
        this.tab = param;
    }

    // Score  (Whoa) post comparator
    @Override
    public int compare(Object o1, Object o2) {
        return compareByScore(((FeedItem) o1), ((FeedItem) o2));
    }

    public int compareByScore(FeedItem item1, FeedItem item2) {
        return item2.getRank() - item1.getRank();
    }
}
