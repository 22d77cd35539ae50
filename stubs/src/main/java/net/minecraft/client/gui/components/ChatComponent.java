// Stand-in for Minecraft's ChatComponent (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The chat: every message is printed as one line on the console. */
public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addClientSystemMessage(Component message) {
        addMessage(message);
    }

    /** Any message reaching the chat (system messages, command feedback). */
    public void addMessage(Component message) {
        messages.add(message);
        Minecraft.print("[chat] " + message.getString());
    }

    public void clearMessages(boolean clearSentMessages) {
        messages.clear();
    }
}
