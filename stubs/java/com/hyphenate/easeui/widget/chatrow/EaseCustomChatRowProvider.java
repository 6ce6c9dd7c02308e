// Replacement for the Hyphenate EaseUI kit: what a chat screen's helper returns to give custom
// message rows. The replacement chat screen shows every message as a plain text row, so it asks
// nothing of a provider.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
