/*
 * Provides a static print method whose empty body discards every message.
 */
package com.valvirio.change;

public class debug {
	
	public static void print(String msg) {
	}
}
