package com.galvivo.net.data;

/**
 * Data of the response to deleting a withdrawal account; the caller only checks the response code.
 */
public class RespAccountAddressDelete {
}
