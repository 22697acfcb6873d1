/*
 * Plain result that doResult overrides read: code, message and an untyped data value.
 */
package com.midano.goldsteward.entity;

public class Response {
    public int code;
    public String message;
    public Object data;
}
