/*
 * A SAX handler that fills one WeatherAndLocationItem while a weather XML document is parsed.
 * startElement reads code, date and temperature from the yweather:condition attributes, and
 * characters reads latitude and longitude from the text of geo:lat and geo:long. A stack of open
 * tag names, pushed in startElement and popped in endElement, tells characters which element it is
 * inside. Call getItem after parsing ends; fields the document lacked or that did not parse stay
 * unset.
 */
package com.ixnofen.bpbuddy.utils;

import com.ixnofen.bpbuddy.po.WeatherAndLocationItem;

import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class YahooServerParserGetWeatherHandler extends DefaultHandler {
    private static final String TAG = "bpbuddy-YahooServerParserGetWeatherHandler";

    private WeatherAndLocationItem item = new WeatherAndLocationItem();
    /**
     * Pushes and pops must stay paired so that peek in characters returns the innermost open
     * element.
     */
    private Stack<String> tags = new Stack<String>();

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // Pushed before the condition check, so every element, not just the condition element, is
        // tracked.
        tags.push(qName);
        if(qName.equals("yweather:condition")) {
            String code = attributes.getValue("code");
            String date = attributes.getValue("date");
            

            String temp = attributes.getValue("temp");
            // Gives null for a code missing from the table, and the description is then left
            // unset.
            String text = YahooWeatherCode.getCN(code);
 
            // Stays null when parsing fails, so the setter below is skipped instead of storing a
            // bad value.
            Double temp_ = null;
            try {
                temp_ = Double.valueOf(temp);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            // Locale.US lets the English day and month names in the date attribute parse on any
            // device locale.
            long time = DateUtils.getLongWithStyle("E, dd MMM yyyy hh:mm a zz", Locale.US, date);

            // Each setter runs only for a usable value, so a bad attribute leaves that field
            // untouched.
            if(code != null)
                item.setCode(code);
            if(temp_ != null)
                item.setTemperature(temp_);
            if(text != null)
                item.setDescription(text);
            // Only a positive time is stored.
            if(time > 0)
                item.setCreateTime(time);
                
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        tags.pop();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text is read only when the innermost open element is one of the two geo tags; text
        // anywhere else is ignored.
        String tag = tags.peek();
        if(tag.equals("geo:lat")) {
            String lat = new String(ch, start , length);
            Double lat_ = null;
            try {
                // A value that fails to parse is printed and skipped, leaving the field unset.
                lat_ = Double.valueOf(lat);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            if(lat_ != null)
                item.setLatitude(lat_);
        } else if(tag.equals("geo:long")) {
            String lon = new String(ch, start, length);
            Double lon_ = null;
            try {
                lon_ = Double.valueOf(lon);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
            if(lon_ != null)
                item.setLongitude(lon_);
        }
    }
    
    public WeatherAndLocationItem getItem() {
        return item;
    }
}
