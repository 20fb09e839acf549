package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: a player who joined the stand-in console. What he is told is kept
 * in told, colour codes stripped, and printed as [NAME] text.
 */
public class Player extends OfflinePlayer implements CommandSender {
	public final List<String> told = new ArrayList<>();
	private final Set<String> defaults;
	private Location location;
	private boolean op;

	/** defaults: the permissions that plugin.yml gives every player. */
	public Player(String name, Location location, Set<String> defaults) {
		super(name, true);
		this.location = location;
		this.defaults = defaults;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		return op || defaults.contains(permission);
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location to) {
		location = to;
		System.out.println("[" + getName() + "] now at " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
	}

	public void sendMessage(String message) {
		String plain = message.replaceAll("\u00a7.", "");
		told.add(plain);
		System.out.println("[" + getName() + "] " + plain);
	}

	public Spigot spigot() {
		return new Spigot();
	}

	/** Chat components, told as their plain text followed by what a click suggests and the hover shows. */
	public class Spigot {
		public void sendMessage(BaseComponent... parts) {
			StringBuilder line = new StringBuilder(), events = new StringBuilder();
			for (BaseComponent part : parts) {
				line.append(part.toPlainText());
				if (part.getClickEvent() != null) {
					events.append("; suggests: ").append(part.getClickEvent().getValue());
				}
				if (part.getHoverEvent() != null) {
					BaseComponent[] hover = (BaseComponent[]) ((Text) part.getHoverEvent().getContents().get(0)).getValue();
					events.append("; hover: ").append(BaseComponent.toPlainText(hover));
				}
			}
			Player.this.sendMessage(events.length() == 0 ? line.toString() : line + " (" + events.substring(2) + ")");
		}
	}
}
