package prinovan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import agencyserver.AgencyServer;
import prinovan.agencyManager.OfferingsRegister;
import prinovan.common.CommonActivity;
import prinovan.common.CommonVariables;
import prinovan.common.LinkUrl;
import prinovan.common.Login;
import prinovan.common.Preference;
import prinovan.others.debug_console;

/**
 * Base of the app's tests: the server stand-in runs once per JVM and is back at its seed before
 * each test; the app's static state is back to a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String ID = "agent01", PW = "pass1234", AGENCY_CD = "10001";
	private static final ProxySelector PROXIES = ProxySelector.getDefault();

	@Before
	public void freshStart() {
		AgencyServer.start();
		AgencyServer.reset();
		CommonVariables.linkUrl = new LinkUrl("novo-agency-android");
		CommonActivity.actList.clear();
		Preference.agencyCd = null;
		OfferingsRegister.id = OfferingsRegister.pw = null;
		debug_console.debugMode = debug_console.debugMenu = false;
		CommonVariables.debugCommand = 0;
		ProxySelector.setDefault(PROXIES);
	}

	/** From now on, the path of each HTTP(S) connection the app opens on the main thread (the test's). */
	protected static List<String> connectionsOnMainThread() {
		List<String> paths = new CopyOnWriteArrayList<>();
		Thread main = Thread.currentThread();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (Thread.currentThread() == main) paths.add(uri.getPath());
				return PROXIES.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
				PROXIES.connectFailed(uri, sa, e);
			}
		});
		return paths;
	}

	/** Runs the main looper until cond holds; the app's requests run on real threads. */
	protected static void idleUntil(BooleanSupplier cond) {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		fail("timed out");
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for the screen a started and returns its intent. */
	protected static Intent nextStarted(Activity a) {
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in through Login as the app does and returns the intent it opens HomeMain with. */
	protected static Intent login(String id, String pw) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, prinovan.agencyManager.R.id.edt_id, id);
		type(login, prinovan.agencyManager.R.id.edt_pw, pw);
		click(login, prinovan.agencyManager.R.id.imgbtn_login);
		return nextStarted(login);
	}

	/** A server on a free port of this machine: keeps each request's body, answers reply with no length (chunked). */
	protected static HttpServer rawServer(List<byte[]> bodies, byte[] reply) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			bodies.add(ex.getRequestBody().readAllBytes());
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		s.start();
		return s;
	}

	protected static String url(HttpServer s) {
		return "http://127.0.0.1:" + s.getAddress().getPort() + "/";
	}

	protected static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
