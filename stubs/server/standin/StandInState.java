// Stands in for the game operator's back end: the accounts, rooms, match and billing records that
// the web stand-in and the game-server stand-in share. Memory only; everything starts afresh with
// each JVM.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.cyberix.pk.util.Md5Util;

public final class StandInState {

	/** One account; the password is kept as the client sends it at login: md5(md5(password)). */
	public static final class Account {
		public String name;
		public String pwdHash;
		public String nickname;
		public int uid;
		public int token;
		public boolean trial;
		public long coins = 10000;
		// the exchange shop's balances: jade, 10-yuan phone cards, and the four gift kinds
		public int jade = 25000, card10 = 2, extraA, extraB, extraC = 1, extraD;
		// held goods (the cigarette, good id CIGARETTE) and the match
		public int cigarettes = 10;
		public boolean signedUp;
		public int matchScore;
		// cigarettes bet on the coming hand (cmd 93 type 3)
		public int bet;
		public int wins, losses;
	}

	/** A room of the hall: id (sent back in 857), players online, base coins, seats. */
	public static final class Room {
		public final String name;
		public final int id, base, capacity;
		public int online;

		Room(String name, int id, int online, int base, int capacity) {
			this.name = name;
			this.id = id;
			this.online = online;
			this.base = base;
			this.capacity = capacity;
		}

		/** Coins a player needs to sit or stay at a table of this room. */
		public long minCoins() {
			return base * 20L;
		}
	}

	/** An order or recharge the billing stand-ins took. None of them is ever paid. */
	public static final class Order {
		public final String no, user, method, money;

		Order(String no, String user, String method, String money) {
			this.no = no;
			this.user = user;
			this.method = method;
			this.money = money;
		}
	}

	/** One line of the big-prize list (cmd 94). */
	public static final class BigPrize {
		public final int id, requirement, amount, goodId, goodNum;
		public final String level, nickname;

		BigPrize(int id, String level, int requirement, String nickname, int amount, int goodId, int goodNum) {
			this.id = id;
			this.level = level;
			this.requirement = requirement;
			this.nickname = nickname;
			this.amount = amount;
			this.goodId = goodId;
			this.goodNum = goodNum;
		}
	}

	// the one match and the goods catalogue, as the match XML describes them
	public static final int MATCH_ID = 1;
	public static final String MATCH_NAME = "香烟日赛";
	public static final int MATCH_FEE = 500;
	public static final int MATCH_DURATION = 3600;
	public static final int CIGARETTE = 3;
	public static final int CIGARETTE_PRICE = 200;
	/** Start of the match, in server seconds; a test may move it. */
	public static volatile long matchStart = System.currentTimeMillis() / 1000 + 1800;
	/** Seconds before the start from which the client signs up by itself (cmd 90). */
	public static volatile int autoSignUpSeconds = 300;
	/** Other contestants of the match, name and score, beside the accounts that signed up. */
	public static final String[][] RIVALS = { { "牌王老张", "1200" }, { "小胡鸭", "900" }, { "快乐玩家", "300" } };

	public static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public static final List<Room> rooms = new ArrayList<Room>();
	public static final List<Order> orders = new ArrayList<Order>();
	public static final List<String> feedback = new ArrayList<String>();
	public static final List<String> exchanges = new ArrayList<String>();
	public static final List<BigPrize> bigPrizes = new ArrayList<BigPrize>();
	/** Coins in the match's prize pool; bets (cmd 93 type 3) add to it. */
	public static long prizePool = 12000;

	static final Random random = new Random();
	private static int nextUid = 10001;
	private static int nextOrder = 1;

	static {
		rooms.add(new Room("新手场", 1, 12, 50, 500));
		rooms.add(new Room("高手场", 2, 3, 500, 500));
		rooms.add(new Room("大师场", 3, 200, 5000, 200));
		bigPrizes.add(new BigPrize(101, "一等奖", 50, "牌王老张", 50000, CIGARETTE, 20));
		bigPrizes.add(new BigPrize(102, "二等奖", 30, "小胡鸭", 20000, CIGARETTE, 10));
		bigPrizes.add(new BigPrize(103, "三等奖", 20, "快乐玩家", 10000, CIGARETTE, 5));
		bigPrizes.add(new BigPrize(104, "特等奖", 100, "星光", 100000, CIGARETTE, 50));
		addAccount("tester", "123456", "测试玩家");
	}

	private StandInState() {
	}

	/** Creates (or replaces) an account with this password and nickname. */
	public static synchronized Account addAccount(String name, String password, String nickname) {
		Account a = new Account();
		a.name = name;
		a.pwdHash = Md5Util.md5(Md5Util.md5(password));
		a.nickname = nickname;
		a.uid = nextUid++;
		accounts.put(name, a);
		return a;
	}

	public static synchronized Account find(String name) {
		return name == null ? null : accounts.get(name);
	}

	public static synchronized Account findUid(int uid) {
		for (Account a : accounts.values())
			if (a.uid == uid)
				return a;
		return null;
	}

	public static synchronized boolean nicknameTaken(String nickname, Account except) {
		for (Account a : accounts.values())
			if (a != except && a.nickname.equals(nickname))
				return true;
		return false;
	}

	/** A nickname no account holds, of 6 GB2312 bytes or more. */
	public static synchronized String freeNickname() {
		String[] heads = { "快乐", "幸运", "开心", "淡定", "无敌" };
		String[] tails = { "小熊猫", "玩家", "牌友", "高手" };
		String n;
		do {
			n = heads[random.nextInt(heads.length)] + tails[random.nextInt(tails.length)] + (100 + random.nextInt(900));
		} while (nicknameTaken(n, null));
		return n;
	}

	public static synchronized Room room(int id) {
		for (Room r : rooms)
			if (r.id == id)
				return r;
		return null;
	}

	/** Records an order of a billing stand-in and gives it a number: prefix, date, sequence. */
	public static synchronized Order addOrder(String prefix, String user, String method, String money) {
		String no = prefix + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())
				+ String.format("%06d", nextOrder++);
		Order o = new Order(no, user, method, money);
		orders.add(o);
		return o;
	}

	public static synchronized int matchPlayers() {
		int n = RIVALS.length;
		for (Account a : accounts.values())
			if (a.signedUp)
				n++;
		return n;
	}
}
