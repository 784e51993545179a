/*
 * Holds a compile-time constant that switches between production and development builds.
 */
package com.valvirio.change;

public final class Option {
	//本番ビルド・開発ビルド切り替え
	public static final boolean PRODUCTION = true;
}
