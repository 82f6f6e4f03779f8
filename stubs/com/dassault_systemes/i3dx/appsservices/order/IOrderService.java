// Stand-in for the apps services library's order reader.
package com.dassault_systemes.i3dx.appsservices.order;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads the orders of an order file.
 */
public interface IOrderService {

    /** Parses the file; false when it is not an order document. */
    boolean domParse(File file) throws ParserConfigurationException, SAXException, IOException;

    /** The orders parsed, null before a parse. */
    List<Order> getOrders();
}
