// Starts the stand-ins of the servers the app calls: the web stand-in on 127.0.0.1:80 and :81 and
// the game-server stand-in on 127.0.0.1:9007 (stubs/hosts maps the code's host names there). The
// tests and the start run them in-process; stubs/run runs them alone through main().
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class StandIns {

	private static ScheduledExecutorService loop;

	private StandIns() {
	}

	/** Starts both servers once; later calls do nothing. Every answer runs on one thread. */
	public static synchronized void start() {
		if (loop != null)
			return;
		loop = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "standin");
			t.setDaemon(true);
			return t;
		});
		try {
			WebStandIn.start(loop);
			GameStandIn.start(loop);
		} catch (java.io.IOException e) {
			stop();
			throw new IllegalStateException("stand-ins: cannot listen on 127.0.0.1:80/81/9007 (already in use?)", e);
		}
	}

	public static synchronized void stop() {
		GameStandIn.stop();
		WebStandIn.stop();
		if (loop != null)
			loop.shutdownNow();
		loop = null;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-ins up: http 127.0.0.1:80 and :81, game 127.0.0.1:9007 (account tester / 123456)");
		Thread.currentThread().join();
	}
}
