/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.k2.vmg.trachanh.object;

public class Result {
}
