/*
 * Message subtype that adds no fields or methods of its own.
 */
package com.app.message.mode;

public  class MessageDetails extends Message {
}
