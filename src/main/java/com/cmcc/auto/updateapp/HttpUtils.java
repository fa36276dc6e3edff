/*
 * Empty class with no fields or methods.
 */
package com.cmcc.auto.updateapp;

public class HttpUtils {
}
