// Stands in for the game operator's web servers (the code's HTTP hosts on ports 80 and 81, mapped
// to 127.0.0.1 by stubs/hosts): version check, the client package's download, notice, registration,
// account change, feedback, match XML, exchange shop and the billing endpoints. Each answer is plain
// text in the format its caller in src/main parses, computed from StandInState (the package is the
// stand-in's own bytes). Billing never answers paid.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.cyberix.pk.account.crypto.CryptoUtil;
import net.cyberix.pk.util.Md5Util;
import standin.StandInState.Account;

public final class WebStandIn {

	/** Reply of the version check: "latest minimum [apkUrl]". A test may serve a newer one. */
	public static volatile String versionLine = "1.1 1.0";
	/** Text of the notice panel; "0" means no notice. */
	public static volatile String notice = "欢迎来到游戏大厅,祝您游戏愉快!";
	/** The client package's download (the share SMS names it); a newer version line may point to it. */
	public static final String APK_URL = "http://download.example/down/example_lagtz.apk";
	/** The package served there: the stand-in's own bytes, which the client stores and hands on unread. */
	public static final byte[] APK = new byte[100 * 1024];
	/** Where the game-server stand-in tells the client (cmd 80) to fetch the match XML. */
	public static final String MATCH_XML_URL = "http://m.game.example/match/matchinfo.xml";

	/** One answer: the request's parameters (query and form body) in, the reply text out. */
	public interface Reply {
		String answer(Map<String, String> params) throws Exception;
	}

	private static final Map<String, HttpHandler> handlers = new ConcurrentHashMap<String, HttpHandler>();
	/** Verify codes handed out, "number|code" by randnum. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static HttpServer[] servers;

	static {
		for (int i = 0; i < APK.length; i++)
			APK[i] = (byte) (i * 31 + i / 256);
		handle("/update/version.php", reply(p -> versionLine));
		handle("/down/example_lagtz.apk", ex -> send(ex, APK, "application/vnd.android.package-archive"));
		handle("/notice/notice.php", reply(p -> notice));
		handle("/reg/mobile_checkuser.php", reply(WebStandIn::checkUser));
		handle("/reg/mobile_modify_recv_android.php", reply(WebStandIn::modify));
		handle("/reg/mobile_reg_recv_code.php", reply(WebStandIn::verifyCode));
		handle("/reg/mobile_reg_recv_androidnewmode.php", reply(WebStandIn::register));
		handle("/reg/senduser.php", reply(WebStandIn::trial));
		handle("/feedback/feedback.php", reply(WebStandIn::feedback));
		handle("/match/matchinfo.xml", reply(p -> matchXml()));
		handle("/duihuan/userinfo.php", reply(WebStandIn::userInfo));
		handle("/duihuan/duihuaninfo.php", reply(WebStandIn::exchange));
		// billing: orders get a number, nothing is ever paid
		handle("/androidinterface/dopostdata.php", reply(WebStandIn::recharge));
		handle("/umpay/getorder.php", reply(p -> order("U", p)));
		handle("/huajian/getorder.php", reply(p -> "2".equals(p.get("action")) ? "1" : order("HJ", p)));
		handle("/alipay/getorder.php", reply(p -> order("A", p)));
		handle("/alipay_member/getorder.php", reply(p -> order("M", p)));
		handle("/shop/getorder.php", reply(p -> order("S", p)));
	}

	private WebStandIn() {
	}

	/** Serves path (on every host and both ports) with h, replacing what served it before. */
	public static void handle(String path, HttpHandler h) {
		handlers.put(path, h);
	}

	/** What serves path now, so that a test that replaces it can put it back. */
	public static HttpHandler handler(String path) {
		return handlers.get(path);
	}

	/** An HttpHandler that answers with r's text. */
	public static HttpHandler reply(Reply r) {
		return ex -> {
			String text;
			try {
				text = r.answer(params(ex));
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException(e);
			}
			send(ex, text);
		};
	}

	static synchronized void start(Executor executor) throws IOException {
		if (servers != null)
			return;
		HttpHandler root = ex -> {
			HttpHandler h = handlers.get(ex.getRequestURI().getPath());
			try {
				if (h != null)
					h.handle(ex);
				else
					ex.sendResponseHeaders(404, -1);
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		};
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		try {
			servers = new HttpServer[] { http, HttpServer.create(new InetSocketAddress("127.0.0.1", 81), 0) };
		} catch (IOException e) {
			http.stop(0);
			throw e;
		}
		for (HttpServer s : servers) {
			s.createContext("/", root);
			s.setExecutor(executor);
			s.start();
		}
	}

	static synchronized void stop() {
		if (servers != null)
			for (HttpServer s : servers)
				s.stop(0);
		servers = null;
	}

	/** The parameters of a request: its query string and its url-encoded form body (UTF-8). */
	public static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), m);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			body.write(buf, 0, n);
		parse(body.toString("UTF-8"), m);
		return m;
	}

	private static void parse(String s, Map<String, String> m) throws IOException {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Answers 200 with text in GB2312, the charset the client reads replies in. */
	public static void send(HttpExchange ex, String text) throws IOException {
		send(ex, text.getBytes("GB2312"), "text/plain; charset=GB2312");
	}

	private static void send(HttpExchange ex, byte[] b, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	// type 1: is the user name free, type 2: is the nickname free; "1" = free
	private static String checkUser(Map<String, String> p) {
		String name = p.get("uname");
		boolean taken = "2".equals(p.get("type")) ? StandInState.nicknameTaken(name, null) : StandInState.find(name) != null;
		return taken ? "0" : "1";
	}

	// type 2: a free nickname ("3|nick"); type 1: change nickname and password of the account
	private static String modify(Map<String, String> p) {
		if ("2".equals(p.get("type")))
			return "3|" + StandInState.freeNickname();
		synchronized (StandInState.class) {
			Account a = StandInState.find(p.get("uname"));
			if (a == null || !a.pwdHash.equals(p.get("pwd")))
				return "0|用户名或密码错误";
			String pwd = p.get("newdata"), nick = p.get("newdata3");
			if (pwd == null || pwd.length() < 6 || !pwd.equals(p.get("newdata2")))
				return "0|密码不一致";
			if (nick == null || nick.isEmpty() || StandInState.nicknameTaken(nick, a))
				return "0|昵称已存在";
			a.nickname = nick;
			a.pwdHash = Md5Util.md5(Md5Util.md5(pwd));
			a.trial = false;
			return "1";
		}
	}

	// a code for this randnum: "encode(number)|encode(code)"
	private static String verifyCode(Map<String, String> p) {
		String randnum = p.get("randnum");
		if (randnum == null || randnum.isEmpty())
			return "0";
		String number = "1380" + String.format("%07d", StandInState.random.nextInt(10000000));
		String code = String.format("%04d", StandInState.random.nextInt(10000));
		codes.put(randnum, number + "|" + code);
		return CryptoUtil.encode(number, CryptoUtil.ENCODE_KEY) + "|" + CryptoUtil.encode(code, CryptoUtil.ENCODE_KEY);
	}

	// the fields come encoded; the code must be the one handed out for randnum
	private static String register(Map<String, String> p) {
		String randnum = decode(p.get("randnum"));
		String number = decode(p.get("number"));
		String code = decode(p.get("code"));
		String user = decode(p.get("userid"));
		String nick = decode(p.get("username"));
		String pwd = decode(p.get("userpwd"));
		String issued = randnum == null ? null : codes.get(randnum);
		if (issued == null)
			return "2|验证码已过期,请重新获取";
		if (!issued.equals(number + "|" + code))
			return "2|验证码不正确";
		if (user == null || user.length() < 6 || pwd == null || pwd.length() < 6 || nick == null || nick.isEmpty())
			return "3|注册信息不完整";
		synchronized (StandInState.class) {
			if (StandInState.find(user) != null)
				return "3|该用户名已经被人使用了";
			if (StandInState.nicknameTaken(nick, null))
				return "3|该昵称已经被人使用了";
			StandInState.addAccount(user, pwd, nick);
		}
		codes.remove(randnum);
		return "1|注册成功";
	}

	private static String decode(String s) {
		return CryptoUtil.decode(s, CryptoUtil.DECODE_KEY);
	}

	// a guest account: "1|user|password"
	private static String trial(Map<String, String> p) {
		synchronized (StandInState.class) {
			String user;
			do {
				user = "guest" + (100000 + StandInState.random.nextInt(900000));
			} while (StandInState.find(user) != null);
			String pwd = "";
			while (pwd.length() < 6)
				pwd += "abcdefghjkmnpqrstuvwxyz23456789".charAt(StandInState.random.nextInt(31));
			Account a = StandInState.addAccount(user, pwd, "游客" + user.substring(5));
			a.trial = true;
			return "1|" + user + "|" + pwd;
		}
	}

	private static String feedback(Map<String, String> p) {
		String cont = p.get("cont");
		if (StandInState.find(p.get("uid")) == null)
			return "0|用户不存在";
		if (cont == null || cont.trim().isEmpty())
			return "0|反馈内容为空";
		synchronized (StandInState.class) {
			StandInState.feedback.add(p.get("uid") + "|" + p.get("tel") + "|" + cont);
		}
		return "1|提交成功";
	}

	/** The match XML: the match, room bet limits and goods catalogue, from StandInState. */
	public static String matchXml() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<matchdata>\n"
				+ "<matchinfo n=\"1\"><m1 id=\"" + StandInState.MATCH_ID + "\" na=\"" + StandInState.MATCH_NAME
				+ "\" ex=\"g:" + StandInState.MATCH_FEE + "\" utl=\"4\" ut=\"200\" rm=\"1\" mtype=\"1\""
				+ " des=\"每晚比赛,香烟积分排名\" rl=\"比赛时间内积分最高者获胜\" pz=\"1;g:10000;1:2|2-3;2:1|4-10;g:1000\"/></matchinfo>\n"
				+ "<room_chip><roomchipnum1 id=\"1\" num=\"99\"/><roomchipnum2 id=\"other\" num=\"499\"/></room_chip>\n"
				+ "<item n=\"2\"><g1 id=\"" + StandInState.CIGARETTE + "\" na=\"香烟\" un=\"支\" price=\"" + StandInState.CIGARETTE_PRICE
				+ "\" pricenorth=\"" + StandInState.CIGARETTE_PRICE + "\" des=\"下注抽奖用\"/>"
				+ "<g2 id=\"4\" na=\"参赛证\" un=\"张\" price=\"0\" pricenorth=\"0\" des=\"比赛入场凭证\"/></item>\n"
				+ "</matchdata>\n";
	}

	private static String balances(Account a) {
		return "1|" + a.jade + "|" + a.card10 + "|" + a.extraA + "|" + a.extraB + "|" + a.extraC + "|" + a.extraD;
	}

	private static String userInfo(Map<String, String> p) {
		synchronized (StandInState.class) {
			Account a = StandInState.find(p.get("uid"));
			return a == null ? "0|用户不存在" : balances(a);
		}
	}

	// Cost of each prize kind (the client's catalogue): jade, then card10/extraB/extraC/extraD
	// where the prize takes one of those.
	private static final String COSTS = "1:20000 33:10600000 49:20000 48:10000 25:100000 44:0:d 46:2000:b 24:4200000"
			+ " 23:6000000 18:200:c10 2:40000 3:60000 8:276000 27:4400000 34:6200000 45:0:c 28:3800000 35:7300000"
			+ " 9:476000 29:3800000 36:7100000 7:60000 31:5500000 37:9700000 30:6200000 32:4700000 10:7376000"
			+ " 39:500 40:1000 41:2000 42:5000 43:10000";

	private static String exchange(Map<String, String> p) {
		String goods = p.get("goodsid");
		String cost = null;
		for (String c : COSTS.split(" "))
			if (c.startsWith(goods + ":"))
				cost = c;
		synchronized (StandInState.class) {
			Account a = StandInState.find(p.get("uid"));
			if (a == null)
				return "0|用户不存在";
			if (cost == null)
				return "0|没有该奖品";
			String[] f = cost.split(":");
			int jade = Integer.parseInt(f[1]);
			String other = f.length > 2 ? f[2] : "";
			boolean enough = a.jade >= jade && (!other.equals("c10") || a.card10 > 0) && (!other.equals("b") || a.extraB > 0)
					&& (!other.equals("c") || a.extraC > 0) && (!other.equals("d") || a.extraD > 0);
			if (!enough)
				return "0|余额不足";
			a.jade -= jade;
			if (other.equals("c10"))
				a.card10--;
			else if (other.equals("b"))
				a.extraB--;
			else if (other.equals("c"))
				a.extraC--;
			else if (other.equals("d"))
				a.extraD--;
			StandInState.exchanges.add(a.name + "|" + goods + "|" + p.get("tel") + "|" + p.get("address") + "|" + p.get("name"));
			return balances(a);
		}
	}

	// the prepaid card is always declined, with the reason
	private static String recharge(Map<String, String> p) {
		StandInState.addOrder("SZX", p.get("userid"), "szx", p.get("goodsid"));
		String card = p.get("cardinfo");
		return card == null || card.isEmpty() ? "1|充值卡信息不完整" : "1|充值卡余额不足";
	}

	// an order number for a known user, "0" (failure) otherwise; the order stays unpaid
	private static String order(String prefix, Map<String, String> p) {
		if (StandInState.find(p.get("userid")) == null)
			return "0";
		return StandInState.addOrder(prefix, p.get("userid"), prefix, p.get("money")).no;
	}
}
