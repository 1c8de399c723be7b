/*
 * Region choice built from a region model entry, with public fields, a check for one fixed test
 * host, and the name as its string form.
 */
package com.soltazo.items;

import com.soltazo.retrofitPOJO.RegionModel;

public class RegionSiteItem extends BNItem {

    public boolean active;
    public String host;
    public String domain;
    public String name;
    public String slug;
    public int regionId;

    /**
     * host takes the region's domain, domain takes its symbol, and slug takes its resource URI.
     */
    public RegionSiteItem(RegionModel.Regions r) {
        host=r.getDomain();
        regionId=r.getId();
        name=r.getName();
        slug=r.getResourceUri();
        domain=r.getSymbol();
        active=r.getVisible();
    }

    /**
     * Compares host ignoring case; a null host is never a test site.
     */
    public boolean isTestSite() {
        return host!=null && host.equalsIgnoreCase("test.feedsite.example");
    }

    @Override
    public String toString() {
        return name;
    }
}
