/*
 * Treats two colors as a match only if red, green and blue each differ by at most the tolerance;
 * alpha is ignored. The first channel that fails is printed to standard output and ends the check.
 */
package com.prirotia.weblinks;

import android.graphics.Color;

public class ColorToolEritreaMap {
    public boolean closeMatch(int c1, int c2, int tolerance) {
        // Example: tolerance 10, red 100 against 112 differs by 12, so the result is false.
        if(Math.abs(Color.red(c1) - Color.red(c2)) > tolerance) {
            System.out.println("********************************");
            System.out.println("Red not work");
            System.out.println("********************************");

            return false;
        }
        if(Math.abs(Color.green(c1) - Color.green(c2)) > tolerance) {
            System.out.println("********************************");
            System.out.println("Green not work");
            System.out.println("********************************");
            return false;
        }

        if(Math.abs(Color.blue(c1) - Color.blue(c2)) > tolerance) {
            System.out.println("********************************");
            System.out.println("Blue not work");
            System.out.println("********************************");
            return false;
        }
        return true;
    }
}
