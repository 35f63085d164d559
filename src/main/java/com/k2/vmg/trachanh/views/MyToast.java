/*
 * Declares a static, package-private makeText(String, int) with an empty body.
 */
package com.k2.vmg.trachanh.views;

public class MyToast {

    static void makeText(String string, int time) {
    }
    
}
