package com.galvivo.net.data;

/**
 * Data of the response to creating a VIP order; the caller only needs it to be present.
 */
public class RespCreateOrder {
}
