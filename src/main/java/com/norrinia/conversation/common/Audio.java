/*
 * Declares an empty class Audio with no fields or methods.
 */
package com.norrinia.conversation.common;

public class Audio {
}
