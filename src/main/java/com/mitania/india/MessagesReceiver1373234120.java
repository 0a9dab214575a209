/*
 * Adds nothing; broadcasts are handled by the inherited onReceive dispatch.
 */
package com.mitania.india;

public class MessagesReceiver1373234120 extends MessageReceiver1373234120 {}
