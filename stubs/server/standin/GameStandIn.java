// Stands in for the game server at server.example:9007 (mapped to 127.0.0.1 by stubs/hosts):
// 272-byte frames in the layout of net.cyberix.pk.draw.Packet, written and read with the project's
// own BitmapLoader. The hall (login, rooms, heartbeat, reconnect, pushes), one table per player
// with four bots that play a plain hand, and the match and cigarette frames at that table. It
// rebuilds none of the real server's rules: a bot leads its lowest single or passes, and whoever
// empties a hand first wins it.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.BitmapLoader;
import standin.StandInState.Account;
import standin.StandInState.BigPrize;
import standin.StandInState.Room;

public final class GameStandIn {

	/** Answers one client frame. Runs on the stand-ins' single thread. */
	public interface Handler {
		void handle(Session s, Packet p) throws Exception;
	}

	/** One client connection; account is set by a login (833) or a reconnect (864). */
	public static final class Session {
		final Socket socket;
		private final OutputStream out;
		private short index;
		public Account account;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		/** Sends p as one frame: separator 0xFFFF and the next frame index (always > 0). */
		public synchronized void send(Packet p) {
			p.source = -1;
			index = (short) (index == Short.MAX_VALUE ? 1 : index + 1);
			p.index = index;
			try {
				out.write(BitmapLoader.encode(p));
				out.flush();
			} catch (IOException e) {
				close(false);
			}
		}

		void close(boolean reset) {
			try {
				if (reset)
					socket.setSoLinger(true, 0);
				socket.close();
			} catch (IOException e) {
				// already gone
			}
		}
	}

	/** The landlord of each hand: the player (true) or the first bot after the player. */
	public static volatile boolean playerIsLandlord = true;
	/** Pause between the bots' steps, in ms; the deal comes four pauses after the countdown. */
	public static volatile int pauseMillis = 500;

	static final int PLAYER = 1; // the player's seat flag; the bots hold 2, 4, 8 and 16
	private static final String[] BOTS = { "电脑甲", "电脑乙", "电脑丙", "电脑丁" };

	private static final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();
	private static final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private static final Map<Account, Session> online = new HashMap<Account, Session>();
	private static final Map<Account, Table> tables = new HashMap<Account, Table>();
	private static ScheduledExecutorService loop;
	private static ServerSocket server;

	static {
		on(833, GameStandIn::login);
		on(834, (s, p) -> leaveHall(s));
		on(836, (s, p) -> rooms(s));
		on(839, (s, p) -> s.send(frame(839, 0, 0, 0)));
		// A coin claim after a purchase. No billing stand-in ever reports a payment, so there is
		// nothing to credit and no 854 success goes out; a test that follows a paid purchase
		// replaces this handler.
		on(854, (s, p) -> { });
		on(857, GameStandIn::enterRoom);
		on(864, GameStandIn::reconnect);
		on(3, (s, p) -> { if (table(s) != null) table(s).onShow(p); });
		on(4, (s, p) -> { if (table(s) != null) table(s).onCall(p); });
		on(7, (s, p) -> { if (table(s) != null) table(s).onPlay(p); });
		on(16, (s, p) -> onTableState(s, p));
		on(19, (s, p) -> s.send(p));
		on(72, GameStandIn::signUp);
		on(79, (s, p) -> ranking(s, BitmapLoader.readInt(p.data, 0)));
		on(81, (s, p) -> s.send(time()));
		on(93, GameStandIn::buyOrBet);
		on(94, (s, p) -> bigPrizes(s, BitmapLoader.readInt(p.data, 0)));
		on(95, (s, p) -> s.send(poolNotice()));
	}

	private GameStandIn() {
	}

	/** Answers cmd with h from now on, replacing the stand-in's own answer. */
	public static void on(int cmd, Handler h) {
		handlers.put(cmd, h);
	}

	/** What answers cmd now, so that a test that replaces it can put it back. */
	public static Handler handler(int cmd) {
		return handlers.get(cmd);
	}

	static synchronized void start(ScheduledExecutorService executor) throws IOException {
		if (server != null)
			return;
		loop = executor;
		server = new ServerSocket(9007, 50, InetAddress.getByName("127.0.0.1"));
		Thread acceptor = new Thread(GameStandIn::accept, "standin-game-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		// some frame every few seconds, so that the client's 20 s watch stays quiet
		loop.scheduleAtFixedRate(() -> {
			for (Session s : sessions)
				if (s.account != null)
					s.send(frame(848, 0, 0, 0));
		}, 5, 5, TimeUnit.SECONDS);
	}

	static synchronized void stop() {
		try {
			if (server != null)
				server.close();
		} catch (IOException e) {
			// closing anyway
		}
		server = null;
		for (Session s : sessions)
			s.close(false);
		sessions.clear();
	}

	private static void accept() {
		ServerSocket ss = server;
		while (ss != null && !ss.isClosed()) {
			try {
				Session s = new Session(ss.accept());
				sessions.add(s);
				Thread reader = new Thread(() -> read(s), "standin-game-session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private static void read(Session s) {
		try {
			DataInputStream in = new DataInputStream(s.socket.getInputStream());
			byte[] b = new byte[272];
			while (true) {
				in.readFully(b);
				Packet p = decode(b);
				post(() -> dispatch(s, p));
			}
		} catch (IOException e) {
			s.close(false);
			sessions.remove(s);
			post(() -> {
				if (s.account != null && online.get(s.account) == s)
					online.remove(s.account);
			});
		}
	}

	// runs r on the stand-ins' thread; after stop() there is none, and r is dropped
	private static void post(Runnable r) {
		try {
			loop.execute(r);
		} catch (RuntimeException e) {
			// stopped
		}
	}

	private static void dispatch(Session s, Packet p) {
		Handler h = handlers.get((int) p.cmd);
		if (h == null)
			return;
		try {
			h.handle(s, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The frame's fields in the order BitmapLoader.encode writes them. */
	static Packet decode(byte[] b) {
		Packet p = new Packet();
		p.source = BitmapLoader.readShort(b, 0);
		p.cmd = BitmapLoader.readShort(b, 2);
		p.seat = b[4];
		p.token = b[5];
		p.headerByte6 = b[6];
		p.headerByte7 = b[7];
		p.valueA = BitmapLoader.readInt(b, 8);
		p.valueB = BitmapLoader.readInt(b, 12);
		System.arraycopy(b, 16, p.data, 0, p.data.length);
		p.num = BitmapLoader.readInt(b, 256);
		p.index = BitmapLoader.readShort(b, 260);
		return p;
	}

	// ---- frames --------------------------------------------------------------------------------

	public static Packet frame(int cmd, int seat, int valueA, int valueB) {
		Packet p = new Packet();
		p.cmd = (short) cmd;
		p.seat = (byte) seat;
		p.valueA = valueA;
		p.valueB = valueB;
		return p;
	}

	/** GB2312 text at off, at most max bytes; the rest of the field stays 0. */
	public static void putText(byte[] d, int off, String s, int max) {
		try {
			byte[] b = s.getBytes("GB2312");
			System.arraycopy(b, 0, d, off, Math.min(b.length, max));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void putShort(byte[] d, int off, int v) {
		d[off] = (byte) v;
		d[off + 1] = (byte) (v >> 8);
	}

	public static void putLong(byte[] d, int off, long v) {
		BitmapLoader.writeInt(d, off, (int) v);
		BitmapLoader.writeInt(d, off + 4, (int) (v >> 32));
	}

	private static Packet text(int cmd, int valueA, String s, int max) {
		Packet p = frame(cmd, 0, valueA, 0);
		putText(p.data, 0, s, max);
		return p;
	}

	// ---- pushes a test or the start may send ---------------------------------------------------

	/** Sends p to every logged-in client. */
	public static void push(Packet p) {
		post(() -> {
			for (Session s : sessions)
				if (s.account != null)
					s.send(p);
		});
	}

	/** 840: a notice, shown as a toast. */
	public static void push840(String notice) {
		push(text(840, 0, notice, 99));
	}

	/** 849: credits add coins to each logged-in account and sends the new balance; valueB 1 is a dole, 2 a gift. */
	public static void push849(long add, int valueB) {
		post(() -> {
			for (Session s : sessions)
				if (s.account != null) {
					s.account.coins += add;
					Packet p = frame(849, 0, 1, valueB);
					putLong(p.data, 0, s.account.coins);
					s.send(p);
				}
		});
	}

	/** 855: a prompt, shown at the table. */
	public static void push855(String prompt) {
		push(text(855, 0, prompt, 98));
	}

	/** Ends every hand in play at once, seat winner (0 = the player) having emptied its hand. */
	public static void endHands(int winner) {
		post(() -> {
			for (Table t : tables.values())
				if (t.phase != Table.WAIT && !t.hands.isEmpty()) {
					t.hands.get(winner).clear();
					t.endHand(winner);
				}
		});
	}

	/** Drops every connection (reset), as a server restart would; the clients reconnect with 864. */
	public static void dropConnections() {
		for (Session s : sessions)
			s.close(true);
	}

	/** Forgets every login token, so that the next reconnect (864) is refused. */
	public static void expireTokens() {
		post(() -> {
			synchronized (StandInState.class) {
				for (Account a : StandInState.accounts.values())
					a.token = 0;
			}
		});
	}

	// ---- hall ----------------------------------------------------------------------------------

	private static void login(Session s, Packet p) {
		String name = BitmapLoader.readString(p.data, 0, 16);
		String pwd = BitmapLoader.readString(p.data, 16, 32);
		Account a = StandInState.find(name);
		if (a == null || !a.pwdHash.equals(pwd)) {
			s.send(text(833, 2, a == null ? "用户名不存在" : "密码错误,请重新输入", 63));
			return;
		}
		leaveHall(s);
		leaveTable(a);
		a.token = 1 + StandInState.random.nextInt(Integer.MAX_VALUE - 1);
		s.account = a;
		online.put(a, s);
		Packet r = frame(833, 0, 1, a.uid);
		BitmapLoader.writeInt(r.data, 0, a.token);
		putText(r.data, 32, a.nickname, 31);
		putLong(r.data, 64, a.coins);
		s.send(r);
	}

	private static void leaveHall(Session s) {
		if (s.account == null)
			return;
		leaveTable(s.account);
		if (online.get(s.account) == s)
			online.remove(s.account);
		s.account = null;
	}

	private static void rooms(Session s) {
		List<Room> rooms = StandInState.rooms;
		Packet p = frame(836, 0, Math.min(rooms.size(), 8), 64);
		for (int i = 0; i < rooms.size() && i < 8; i++) {
			Room r = rooms.get(i);
			putText(p.data, i * 28, r.name, 15);
			BitmapLoader.writeInt(p.data, i * 28 + 16, r.id);
			BitmapLoader.writeInt(p.data, i * 28 + 20, r.online);
			BitmapLoader.writeInt(p.data, i * 28 + 24, r.base);
		}
		s.send(p);
	}

	private static void reconnect(Session s, Packet p) {
		Account a = StandInState.findUid(p.valueA);
		int token = BitmapLoader.readInt(p.data, 0);
		if (a == null || a.token == 0 || a.token != token) {
			s.send(text(837, 2, "登录信息已失效,请重新登录", 63));
			return;
		}
		s.account = a;
		online.put(a, s);
		Packet r = frame(837, 0, 1, a.uid);
		BitmapLoader.writeInt(r.data, 0, a.token);
		putShort(r.data, 4, p.index);
		s.send(r);
	}

	private static void enterRoom(Session s, Packet p) {
		if (s.account == null)
			return;
		Room room = StandInState.room(p.valueA);
		if (room == null || room.online >= room.capacity) {
			s.send(text(838, 2, room == null ? "该房间不存在" : "房间已满,请选择其他房间", 63));
			return;
		}
		leaveTable(s.account);
		Table t = new Table(s.account, room);
		tables.put(s.account, t);
		room.online++;
		s.send(frame(838, 0, 1, room.id));
		for (int i = 0; i < 5; i++)
			s.send(t.playerInfo(i));
		// the match and goods state of this table (every sit-down builds the client's anew)
		Packet url = frame(80, 0, 0, 0);
		putText(url.data, 32, WebStandIn.MATCH_XML_URL, 200);
		url.data[32 + WebStandIn.MATCH_XML_URL.length() + 2] = 1; // type 1: goods priced by "price"
		s.send(url);
		s.send(time());
		Packet schedule = frame(82, 0, 0, 0);
		schedule.data[0] = 1;
		BitmapLoader.writeInt(schedule.data, 1, StandInState.MATCH_ID);
		BitmapLoader.writeInt(schedule.data, 5, (int) StandInState.matchStart);
		BitmapLoader.writeInt(schedule.data, 9, StandInState.MATCH_DURATION);
		putShort(schedule.data, 13, 100);
		s.send(schedule);
		Packet auto = frame(90, 0, 0, 0);
		BitmapLoader.writeInt(auto.data, 0, StandInState.autoSignUpSeconds);
		s.send(auto);
		s.send(registered(s.account));
		s.send(signUps(s.account));
		Packet goods = frame(85, 0, 0, 0);
		goods.data[0] = 1;
		putShort(goods.data, 1, StandInState.CIGARETTE);
		BitmapLoader.writeInt(goods.data, 3, s.account.cigarettes);
		s.send(goods);
	}

	private static void leaveTable(Account a) {
		Table t = tables.remove(a);
		if (t != null)
			t.room.online--;
	}

	// the table of this connection's player, or null (frames for no table are dropped)
	private static Table table(Session s) {
		return s.account == null ? null : tables.get(s.account);
	}

	// 16 from the client: valueB 1 is ready (start or continue), 0 leaves the table
	private static void onTableState(Session s, Packet p) {
		if ((byte) p.valueB == 1 && table(s) != null)
			table(s).onReady();
		else if ((byte) p.valueB == 0 && s.account != null)
			leaveTable(s.account);
	}

	private static void sendTo(Account a, Packet p) {
		Session s = online.get(a);
		if (s != null)
			s.send(p);
	}

	private static void later(Runnable r, int pauses) {
		try {
			loop.schedule(r, (long) pauses * pauseMillis, TimeUnit.MILLISECONDS);
		} catch (RuntimeException e) {
			// stopped
		}
	}

	// ---- the table -----------------------------------------------------------------------------

	/** One table: the player at index 0 and four bots. */
	static final class Table {
		static final int WAIT = 0, CALL = 1, SHOW = 2, PLAY = 3;
		final Account player;
		final Room room;
		// seat flags in turn order: from the low flag to the high one, after 16 comes 1 again
		// (the client, seeing itself at 0, has the turn pass 0, 4, 3, 2, 1)
		final int[] flags = { PLAYER, 2, 4, 8, 16 };
		final long[] botCoins = { 10000, 10000, 10000, 10000, 10000 };
		final List<List<Integer>> hands = new ArrayList<List<Integer>>();
		/** The player's cards as dealt: a card's id tells its value and suit after it is played. */
		final List<Integer> dealt = new ArrayList<Integer>();
		int phase = WAIT;
		int landlord, turn, lastPlay;
		byte token;

		Table(Account player, Room room) {
			this.player = player;
			this.room = room;
		}

		String nickname(int i) {
			return i == 0 ? player.nickname : BOTS[i - 1];
		}

		long coins(int i) {
			return i == 0 ? player.coins : botCoins[i];
		}

		// 20: who sits at index i, sent to the player (header seat = the player's own flag)
		Packet playerInfo(int i) {
			Packet p = frame(20, PLAYER, 0, 0);
			putText(p.data, 0, nickname(i), 31);
			p.data[48] = 1;
			putLong(p.data, 80, coins(i));
			putText(p.data, 96, i == 0 && player.trial ? "游客" : "平民", 15);
			putLong(p.data, 128, 1 << 16);
			BitmapLoader.writeInt(p.data, 136, 1);
			BitmapLoader.writeInt(p.data, 144, i == 0 ? player.wins : 0);
			BitmapLoader.writeInt(p.data, 148, i == 0 ? player.losses : 0);
			putText(p.data, 152, i == 0 ? player.name : "bot" + i, 15);
			p.data[193] = (byte) (i == 4 ? 2 : 0); // the last bot is a VIP of level 2
			p.data[210] = (byte) flags[i];
			BitmapLoader.writeInt(p.data, 218, i == 0 ? player.uid : 90000 + i);
			return p;
		}

		void onReady() {
			if (phase != WAIT)
				return;
			if (shortOfCoins())
				return;
			sendTo(player, frame(13, PLAYER, 2 << 16, 0));
			phase = CALL;
			later(this::deal, 4);
		}

		boolean shortOfCoins() {
			if (player.coins >= room.minCoins())
				return false;
			sendTo(player, frame(16, PLAYER, 0, 3));
			leaveTable(player);
			return true;
		}

		// three decks; card weight = code | value << 8 | id << 24 (id unique within a hand, < 128)
		void deal() {
			if (tables.get(player) != this)
				return;
			List<Integer> deck = new ArrayList<Integer>();
			for (int d = 0; d < 3; d++) {
				for (int code : new int[] { 1, 2, 4, 8 })
					for (int v = 3; v <= 15; v++)
						deck.add(code | v << 8);
				deck.add(16 << 8);
				deck.add(17 << 8);
			}
			Collections.shuffle(deck, StandInState.random);
			landlord = playerIsLandlord ? 0 : 1;
			hands.clear();
			for (int i = 0; i < 5; i++)
				hands.add(new ArrayList<Integer>(deck.subList(i * 31, i * 31 + 31)));
			hands.get(landlord).addAll(deck.subList(155, 162));
			for (List<Integer> h : hands)
				for (int j = 0; j < h.size(); j++)
					h.set(j, h.get(j) | (j + 1) << 24);
			dealt.clear();
			dealt.addAll(hands.get(0));
			Packet mine = frame(1, PLAYER, 31 << 24, flags[landlord]);
			putCards(mine.data, 0, hands.get(0).subList(0, 31));
			sendTo(player, mine);
			Packet bottom = frame(1, flags[landlord], 7 << 24 | 1 << 16, 0);
			putCards(bottom.data, 0, hands.get(landlord).subList(31, 38));
			sendTo(player, bottom);
			// the landlord calls a card held twice; its other holder is the partner
			sendTo(player, frame(4, flags[landlord], 1 << 24, 0));
			if (landlord != 0)
				later(() -> called(landlord, twice(hands.get(landlord)), 2), 2);
		}

		void onCall(Packet p) {
			if (phase != CALL || landlord != 0 || (p.valueA >>> 24) != 1)
				return;
			int w = (p.data[4] & 0xFF) << 24 | (p.data[5] & 0xFF) << 16 | (p.data[6] & 0xFF) << 8 | p.data[7] & 0xFF;
			called(0, w, Math.max(2, p.valueB >>> 24));
		}

		void called(int seat, int weight, int count) {
			if (tables.get(player) != this || phase != CALL)
				return;
			Packet p = frame(4, flags[seat], 2 << 24, count << 24);
			BitmapLoader.writeInt(p.data, 4, weight);
			sendTo(player, p);
			// show or hide: the player is asked, the bots keep their hands hidden but the last
			// one, which shows its hand
			phase = SHOW;
			sendTo(player, frame(3, PLAYER, 0, 1 << 24));
			for (int i = 1; i < 5; i++) {
				Packet r = frame(3, flags[i], i < 4 ? 3 : hands.get(i).size() << 16 | 2, 2 << 24);
				if (i == 4)
					putCards(r.data, 0, hands.get(i));
				sendTo(player, r);
			}
		}

		void onShow(Packet p) {
			int choice = p.valueA & 0xFF;
			if (phase != SHOW || (choice != 2 && choice != 3))
				return;
			List<Integer> hand = hands.get(0);
			Packet r = frame(3, PLAYER, choice == 2 ? hand.size() << 16 | 2 : 3, 2 << 24);
			if (choice == 2)
				putCards(r.data, 0, hand);
			sendTo(player, r);
			// the first lead is the landlord's
			phase = PLAY;
			lastPlay = -1;
			turn = landlord;
			Packet lead = frame(6, flags[landlord], flags[landlord], 1);
			lead.token = ++token;
			sendTo(player, lead);
			if (turn != 0)
				later(this::botMove, 1);
		}

		void onPlay(Packet p) {
			if (phase != PLAY || turn != 0)
				return;
			int n = p.data[1];
			if ((byte) p.valueB != 2 || n <= 0) {
				act(0, null, 0, 0);
				return;
			}
			List<Integer> played = new ArrayList<Integer>();
			// the client drops the first held card of a played card's value and suit, not always the
			// one whose id it sent, so any held copy stands for it
			for (int j = 0; j < n; j++)
				for (Integer d : dealt)
					if ((d >>> 24) == (p.data[4 + j] & 0xFF))
						for (Integer w : hands.get(0))
							if ((w & 0xFFFF) == (d & 0xFFFF) && !played.contains(w)) {
								played.add(w);
								break;
							}
			act(0, played, p.data[2], p.data[3]);
		}

		void botMove() {
			if (tables.get(player) != this || phase != PLAY || turn == 0)
				return;
			List<Integer> hand = hands.get(turn);
			if (lastPlay == -1) {
				Integer low = Collections.min(hand, Comparator.comparingInt(w -> (w >> 8 & 0xFF) * 16 + (w & 0xF)));
				act(turn, Collections.singletonList(low), 1, 0);
			} else
				act(turn, null, 0, 0);
		}

		// 6: what seat did (cards, or null for a pass) and whose turn it is; valueB 1 = free lead
		void act(int seat, List<Integer> cards, int type, int flag) {
			if (cards != null && !cards.isEmpty()) {
				hands.get(seat).removeAll(cards);
				lastPlay = seat;
			} else
				cards = null;
			int next = (seat + 1) % 5;
			boolean free = lastPlay == -1 || next == lastPlay;
			Packet p = frame(6, flags[seat], flags[next], free ? 1 : 0);
			p.token = ++token;
			if (cards != null) {
				p.data[1] = (byte) cards.size();
				p.data[2] = (byte) type;
				p.data[3] = (byte) flag;
				putCards(p.data, 4, cards);
			}
			sendTo(player, p);
			if (free)
				lastPlay = -1;
			if (hands.get(seat).isEmpty()) {
				endHand(seat);
				return;
			}
			turn = next;
			if (turn != 0)
				later(this::botMove, 1);
		}

		// 9 for each seat, then the continue prompt (16 valueB 0), or 16 valueB 3 when short of coins
		void endHand(int winner) {
			phase = WAIT;
			for (int i = 0; i < 5; i++) {
				long score = i == winner ? 4L * room.base : -room.base;
				if (i == 0) {
					player.coins += score;
					if (score > 0)
						player.wins++;
					else
						player.losses++;
					if (player.signedUp)
						player.matchScore += score;
				} else
					botCoins[i] += score;
				List<Integer> left = hands.get(i);
				Packet p = frame(9, flags[i], room.base, 0);
				p.data[0] = (byte) left.size();
				putCards(p.data, 4, left);
				p.data[198] = 1;
				putLong(p.data, 167, Math.abs(score));
				p.data[175] = (byte) (score >= 0 ? 1 : 0);
				putLong(p.data, 177, Math.abs(score));
				p.data[220] = (byte) (score >= 0 ? 1 : 2);
				putLong(p.data, 221, Math.abs(score));
				sendTo(player, p);
			}
			if (winner == 0 && player.bet > 0)
				prizeDraw();
			player.bet = 0;
			if (!shortOfCoins()) {
				Packet cont = frame(16, PLAYER, 0, 0);
				BitmapLoader.writeInt(cont.data, 0, 1);
				sendTo(player, cont);
			}
		}

		// the player won a hand with cigarettes bet on it: each cigarette draws five cigarettes'
		// price from the pool; 91 credits the win and 95 type 7 rolls the winner digits
		void prizeDraw() {
			long won = Math.min(StandInState.prizePool, 5L * StandInState.CIGARETTE_PRICE * player.bet);
			StandInState.prizePool -= won;
			player.coins += won;
			sendTo(player, coinChange(false, won, "抽奖获得%d金币"));
			Packet roll = frame(95, 0, 0, 0);
			putShort(roll.data, 0, 7);
			putText(roll.data, 3, "0;" + won + ";0;0", 200);
			sendTo(player, roll);
			sendTo(player, poolNotice());
		}

		static void putCards(byte[] d, int off, List<Integer> cards) {
			for (int j = 0; j < cards.size(); j++)
				BitmapLoader.writeInt(d, off + 4 * j, cards.get(j));
		}

		// a card (not a joker) the hand holds twice
		static int twice(List<Integer> hand) {
			for (Integer w : hand)
				for (Integer o : hand)
					if (w != o && (w & 0xFFFF) == (o & 0xFFFF) && (w >> 8 & 0xFF) < 16)
						return w;
			return hand.get(0);
		}
	}

	// ---- match and cigarettes ------------------------------------------------------------------

	private static Packet time() {
		Packet p = frame(81, 0, 0, 0);
		BitmapLoader.writeInt(p.data, 0, (int) (System.currentTimeMillis() / 1000));
		return p;
	}

	// 74: the matches the account signed up for (state 2 while running); none = "sign-up open"
	private static Packet registered(Account a) {
		Packet p = frame(74, 0, 0, 0);
		if (a.signedUp) {
			long now = System.currentTimeMillis() / 1000;
			p.data[0] = 1;
			BitmapLoader.writeInt(p.data, 1, StandInState.MATCH_ID);
			BitmapLoader.writeInt(p.data, 5, (int) StandInState.matchStart);
			p.data[9] = (byte) (now >= StandInState.matchStart ? 2 : 1);
		}
		return p;
	}

	// 87: how many have signed up for the match, and whether this account has
	private static Packet signUps(Account a) {
		Packet p = frame(87, 0, 0, 0);
		BitmapLoader.writeInt(p.data, 0, StandInState.MATCH_ID);
		BitmapLoader.writeInt(p.data, 4, (int) StandInState.matchStart);
		putShort(p.data, 8, StandInState.matchPlayers());
		BitmapLoader.writeInt(p.data, 10, a.signedUp ? 1 : 0);
		return p;
	}

	// 91: the player's coin change (neg = lost) and a tip that may hold one %d
	private static Packet coinChange(boolean neg, long amount, String tip) {
		Packet p = frame(91, 0, 0, 0);
		p.data[0] = (byte) (neg ? 1 : 0);
		putLong(p.data, 1, amount);
		putText(p.data, 9, tip, 200);
		return p;
	}

	private static Packet cigarettes(Account a) {
		Packet p = frame(86, 0, 0, 0);
		putShort(p.data, 0, StandInState.CIGARETTE);
		BitmapLoader.writeInt(p.data, 2, a.cigarettes);
		return p;
	}

	// 72: signs the player up, for the fee; 73 with the reason when it can't
	private static void signUp(Session s, Packet p) {
		Account a = s.account;
		int id = BitmapLoader.readInt(p.data, 0);
		String refusal = a == null ? "请先登录" : id != StandInState.MATCH_ID ? "没有这场比赛"
				: a.signedUp ? "您已经报名了" : a.coins < StandInState.MATCH_FEE ? "金币不足,报名失败" : null;
		if (refusal != null) {
			Packet r = frame(73, 0, 0, 0);
			BitmapLoader.writeInt(r.data, 0, id);
			r.data[8] = (byte) (a != null && a.signedUp ? 0 : 1);
			putText(r.data, 9, refusal, 200);
			s.send(r);
			return;
		}
		a.coins -= StandInState.MATCH_FEE;
		a.signedUp = true;
		Packet r = frame(72, 0, 0, 0);
		BitmapLoader.writeInt(r.data, 0, id);
		BitmapLoader.writeInt(r.data, 4, (int) StandInState.matchStart);
		r.data[8] = 1;
		putShort(r.data, 9, StandInState.matchPlayers());
		BitmapLoader.writeInt(r.data, 11, 1);
		putText(r.data, 15, "报名成功", 200);
		s.send(r);
		s.send(coinChange(true, StandInState.MATCH_FEE, "报名费%d金币"));
	}

	// 79: the rivals and the signed-up accounts by score, the first six
	private static void ranking(Session s, int id) {
		if (id != StandInState.MATCH_ID)
			return;
		List<String[]> rows = new ArrayList<String[]>(Arrays.asList(StandInState.RIVALS));
		synchronized (StandInState.class) {
			for (Account a : StandInState.accounts.values())
				if (a.signedUp)
					rows.add(new String[] { a.nickname, Integer.toString(a.matchScore) });
		}
		rows.sort(Comparator.comparingInt((String[] r) -> Integer.parseInt(r[1])).reversed());
		int n = Math.min(rows.size(), 6);
		Packet p = frame(79, 0, 0, 0);
		BitmapLoader.writeInt(p.data, 0, id);
		BitmapLoader.writeInt(p.data, 4, (int) StandInState.matchStart);
		putShort(p.data, 8, 1);
		putShort(p.data, 10, n);
		for (int i = 0; i < n; i++) {
			putText(p.data, 12 + 36 * i, rows.get(i)[0], 31);
			BitmapLoader.writeInt(p.data, 44 + 36 * i, Integer.parseInt(rows.get(i)[1]));
		}
		s.send(p);
	}

	// 93: type 2 buys count cigarettes for coins, type 3 bets count of them into the prize pool
	private static void buyOrBet(Session s, Packet p) {
		Account a = s.account;
		if (a == null)
			return;
		int count = BitmapLoader.readInt(p.data, 5);
		long cost = (long) count * StandInState.CIGARETTE_PRICE;
		if (count <= 0)
			return;
		if (p.data[0] == 2) {
			if (a.coins < cost) {
				s.send(coinChange(false, 0, "金币不足,购买香烟失败"));
				return;
			}
			a.coins -= cost;
			a.cigarettes += count;
			s.send(cigarettes(a));
			s.send(coinChange(true, cost, "购买" + count + "根香烟,花费%d金币"));
		} else if (p.data[0] == 3) {
			if (a.cigarettes < count) {
				s.send(coinChange(false, 0, "香烟不足,下注失败"));
				return;
			}
			a.cigarettes -= count;
			a.bet += count;
			StandInState.prizePool += cost;
			s.send(cigarettes(a));
			s.send(coinChange(false, 0, "本局下注" + count + "根香烟"));
			s.send(poolNotice());
		}
	}

	// 95 type 1: the prize pool
	private static Packet poolNotice() {
		Packet p = frame(95, 0, 0, 0);
		putShort(p.data, 0, 1);
		putText(p.data, 2, Long.toString(StandInState.prizePool), 200);
		return p;
	}

	// 94 (layout version 4): three prizes after the one with id after (0 = from the first)
	private static void bigPrizes(Session s, int after) {
		List<BigPrize> all = StandInState.bigPrizes;
		int from = 0;
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).id == after)
				from = i + 1;
		int n = Math.min(3, all.size() - from);
		Packet p = frame(94, 0, 0, 0);
		p.data[0] = 4;
		p.data[1] = (byte) (from + n < all.size() ? 0xFF : 0);
		p.data[2] = (byte) n;
		int pos = 3;
		for (int i = from; i < from + n; i++) {
			BigPrize b = all.get(i);
			BitmapLoader.writeInt(p.data, pos, b.id);
			putText(p.data, pos + 4, b.level, 15);
			BitmapLoader.writeInt(p.data, pos + 20, b.requirement);
			putText(p.data, pos + 24, b.nickname, 23);
			putShort(p.data, pos + 48, 1);
			// when it was won: the day's match, b.id - 100 days before this one
			BitmapLoader.writeInt(p.data, pos + 50, (int) (StandInState.matchStart - 86400L * (b.id - 100)));
			p.data[pos + 54] = 1;
			putShort(p.data, pos + 55, b.goodId);
			BitmapLoader.writeInt(p.data, pos + 57, b.goodNum);
			p.data[pos + 61] = (byte) (b.amount >= 50000 ? 1 : 0);
			pos += 62;
		}
		s.send(p);
	}
}
