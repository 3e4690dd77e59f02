package com.ixnofen.bpbuddy.entity;

/**
 * The server's reply envelope; subclasses add the data payload.
 */
public class BaseResponse {
}
