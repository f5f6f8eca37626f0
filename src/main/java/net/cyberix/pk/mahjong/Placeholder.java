/*
 * Empty final class with no fields or methods.
 */
package net.cyberix.pk.mahjong;

public final class Placeholder {}
