package com.prilavo.kiwi_common.entity;

/** Sent when the app's language was changed. */
public class LocalLanguage {
}
