package com.ixnofen.bpbuddy.utils;

/**
 * Declares a class with no fields or methods.
 */
public class YahooServerConnector {

}
