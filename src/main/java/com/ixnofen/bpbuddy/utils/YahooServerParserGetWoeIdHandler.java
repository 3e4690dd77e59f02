/*
 * A SAX handler that keeps the text found inside woeid elements, using a stack of open tag names
 * to know which element the text belongs to. Read getWoeId after parsing; it stays null if no
 * woeid text was seen.
 */
package com.ixnofen.bpbuddy.utils;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class YahooServerParserGetWoeIdHandler extends DefaultHandler {

    private String woeId = null;
    /**
     * Pushed in startElement and popped in endElement, so peek gives the innermost open element.
     */
    private Stack<String> tags = new Stack<String>();

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        tags.push(qName);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        tags.pop();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        String tag = tags.peek();
        // Each call overwrites the field, so the last text seen inside a woeid element wins.
        if(tag.equals("woeid"))
            woeId = new String(ch, start , length);
    }

    public String getWoeId() {
        return woeId;
    }
}
