package net.cyberix.pk.mahjong;

/**
 * MyApp for the tests: Robolectric calls onTerminate after every test, and MyApp's ends the JVM.
 * Here it closes the halls the test left open instead.
 */
public class TestApp extends MyApp {
	@Override
	public void onTerminate() {
		Flows.closeHalls();
	}
}
