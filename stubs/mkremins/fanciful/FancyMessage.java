package mkremins.fanciful;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

/**
 * Stand-in for the fanciful chat library: a line of parts, each a chat component of its own with
 * an optional hover text and suggested command.
 */
public class FancyMessage {
	private final List<BaseComponent> parts = new ArrayList<>();

	public FancyMessage(String text) {
		then(text);
	}

	/** Starts a new part. */
	public FancyMessage then(String text) {
		parts.add(TextComponent.fromLegacy(text));
		return this;
	}

	public FancyMessage tooltip(String text) {
		last().setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacy(text))));
		return this;
	}

	/** A click puts the command into the player's chat box. */
	public FancyMessage suggest(String command) {
		last().setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, command));
		return this;
	}

	public void send(Player player) {
		player.spigot().sendMessage(parts.toArray(new BaseComponent[0]));
	}

	private BaseComponent last() {
		return parts.get(parts.size() - 1);
	}
}
