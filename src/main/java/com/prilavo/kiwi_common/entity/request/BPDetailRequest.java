package com.prilavo.kiwi_common.entity.request;

/** Asks for one reading of the user: the same fields as BPItemRequest. */
public class BPDetailRequest extends BPItemRequest {
}
