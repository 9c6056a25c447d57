/*
 * Part of the Me2Game server stand-in (see Me2GameServer).
 */
package me2game.server;

class AccountRoutes {

    static void register(Me2GameServer server) {
    }
}
