/*
 * Empty Service subclass that declares no members of its own.
 */
package com.ixnofen.bpbuddy.service;

public class SuggestionService extends
        Service {
}
