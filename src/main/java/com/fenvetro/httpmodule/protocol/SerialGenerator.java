/*
 * Hands out increasing serial numbers from 2 up to Integer.MAX_VALUE, then starts again at 2.
 */
package com.fenvetro.httpmodule.protocol;

public class SerialGenerator {
    private static int serial = 1;
    public static int nextSerial(){
        if(serial == Integer.MAX_VALUE){
            serial = 1;
        }
        return ++serial;
    }
}
