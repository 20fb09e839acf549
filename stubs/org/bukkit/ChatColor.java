package org.bukkit;

/** Stand-in for the Bukkit API: the chat colours the plug-in uses, each printing as its § code. */
public enum ChatColor {
	RED('c'), DARK_RED('4'), GREEN('a'), DARK_GREEN('2'), YELLOW('e'), GOLD('6'), WHITE('f'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
