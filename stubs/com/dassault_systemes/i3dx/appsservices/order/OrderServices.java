// Stand-in for the apps services library's order reader.
package com.dassault_systemes.i3dx.appsservices.order;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads an order file: a root orders, one order element per order (attributes customerSite
 * and userid), one license element per licence (attributes onlineInstance and product).
 */
public class OrderServices implements IOrderService {

    private List<Order> orders;

    @Override
    public boolean domParse(final File file) throws ParserConfigurationException, SAXException, IOException {
        final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        if (!"orders".equals(root.getTagName())) {
            return false;
        }
        orders = new ArrayList<>();
        final NodeList orderElements = root.getElementsByTagName("order");
        for (int i = 0; i < orderElements.getLength(); i++) {
            final Element element = (Element) orderElements.item(i);
            final Order order = new Order(element.getAttribute("customerSite"), element.getAttribute("userid"));
            final NodeList licenses = element.getElementsByTagName("license");
            for (int j = 0; j < licenses.getLength(); j++) {
                final Element license = (Element) licenses.item(j);
                order.getLicenses().computeIfAbsent(license.getAttribute("onlineInstance"), k -> new ArrayList<>())
                        .add(license.getAttribute("product"));
            }
            orders.add(order);
        }
        return true;
    }

    @Override
    public List<Order> getOrders() {
        return orders;
    }
}
