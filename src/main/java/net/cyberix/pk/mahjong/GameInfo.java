package net.cyberix.pk.mahjong;

/**
 * The game a session plays: gameId is the id sent with the room requests (64), ackCode the own
 * server seat sent with a leave.
 */
final class GameInfo {
    int gameId;
    byte ackCode;
}
