package net.it577.wash;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
