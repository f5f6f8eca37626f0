/*
 * Holds two process-wide static boolean flags that start false; the class keeps no other state.
 */
package net.cyberix.pk.draw;

/**
 * 全局游戏状态标志
 **/
public final class GameFlags
{
		public static boolean isReady=false;
		public static boolean isActive=false;
		public GameFlags(){}
}
