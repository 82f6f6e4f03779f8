// Stand-in for the apps services library's order.
package com.dassault_systemes.i3dx.appsservices.order;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An order: its customer site, its user id and its licences' products by online instance.
 */
public class Order {

    private final String customerSite;
    private final String userid;
    private final Map<String, List<String>> licenses = new LinkedHashMap<>();

    public Order(final String customerSite, final String userid) {
        this.customerSite = customerSite;
        this.userid = userid;
    }

    public String getCustomerSite() {
        return customerSite;
    }

    public String getUserid() {
        return userid;
    }

    /** The products ordered, by online instance id in document order. */
    public Map<String, List<String>> getLicenses() {
        return licenses;
    }
}
