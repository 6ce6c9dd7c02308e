// Stand-in for the Hyphenate chat SDK: the body of a message (the stand-in carries text bodies).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
