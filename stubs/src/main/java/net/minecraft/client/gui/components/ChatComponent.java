// Stand-in for Minecraft's ChatComponent (net.minecraft.client.gui.components): only what Mobium calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** The chat: every message is printed as one line on the console. */
public class ChatComponent {
    public void addClientSystemMessage(Component message) {
        Minecraft.print("[chat] " + message.getString());
    }

    public void clearMessages(boolean clearSentMessages) {
    }
}
