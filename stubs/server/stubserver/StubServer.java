/*
 * Runs one loopback HTTP server and one SOCKS5 listener. HTTP requests go to the router, then to
 * Media; a request neither answers is recorded in unanswered and gets a not-found reply. A SOCKS
 * CONNECT goes to the handler registered for its target port, or, for port 80, is piped into the
 * same HTTP server. start() keeps one instance per JVM and points the proxy properties at its
 * ports, so listen must open them before pointJvmHere runs.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement for the app's backend (its hosts are the maker's servers and are not here).
 * One HTTP server answers every host by path; the JVM reaches it through the proxy settings
 * http.proxyHost/Port (HttpURLConnection: the app's own code, xUtils, the image loader) and
 * socksProxyHost/Port (plain sockets: Apache's DefaultHttpClient, whose host names
 * stubs/hosts maps to a documentation address, and the raw quote push on ports 3000/3001).
 * No address that the app names is ever contacted.
 */
public class StubServer {

    /** Answers a raw TCP connection that the app opened to a port of its own. */
    public interface SocketHandler {
        void serve(Socket s, String host, int port) throws IOException;
    }

    private static StubServer running;

    public final Router router = new Router();
    public final Store store = new Store();
    public final Shell.State shell = new Shell.State();
    private final Map<Integer, SocketHandler> rawPorts = Collections.synchronizedMap(new HashMap<>());
    private final List<String> unanswered = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ServerSocket socks;

    /** Starts the server once per JVM and points the JVM's proxy settings at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                StubServer s = new StubServer();
                s.listen(0, 0);
                running = s;
            } catch (IOException e) {
                throw new IllegalStateException("stub server: " + e, e);
            }
        }
        running.pointJvmHere();
        return running;
    }

    public static StubServer get() {
        return running;
    }

    public StubServer() {
        Areas.registerAll(this);
    }

    public void onRawPort(int port, SocketHandler h) {
        rawPorts.put(port, h);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socksPort() {
        return socks.getLocalPort();
    }

    /** Requests that no route answered, e.g. "GET www.x.example/path?q", for finding gaps. */
    public List<String> unanswered() {
        return unanswered;
    }

    public void pointJvmHere() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(socksPort()));
    }

    public void listen(int httpPort, int socksPort) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        http.createContext("/", exchange -> {
            byte[] out;
            int status;
            String type;
            try {
                URI uri = exchange.getRequestURI();
                Exchange ex = new Exchange(exchange.getRequestMethod(), uri,
                        exchange.getRequestHeaders().getFirst("Host"), exchange.getRequestBody());
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                ex.cookie = cookie == null ? "" : cookie;
                Reply r = answer(ex);
                status = r.status;
                type = r.type;
                out = r.bytes;
                r.headers.forEach(exchange.getResponseHeaders()::set);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                type = "text/plain";
                out = String.valueOf(e).getBytes("UTF-8");
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        socks = new ServerSocket(socksPort, 50, lo);
        Thread t = new Thread(this::acceptSocks, "stub-socks");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        http.stop(0);
        try {
            socks.close();
        } catch (IOException ignored) {
        }
    }

    Reply answer(Exchange ex) throws Exception {
        Reply r = router.dispatch(ex);
        if (r == null) {
            r = Media.answer(ex);
        }
        if (r == null) {
            String line = ex.method + " " + ex.host + ex.path + (ex.rawQuery.isEmpty() ? "" : "?" + ex.rawQuery);
            unanswered.add(line);
            System.err.println("stub server: nothing answers " + line);
            return Reply.notFound();
        }
        return r;
    }

    private void acceptSocks() {
        while (!socks.isClosed()) {
            try {
                Socket s = socks.accept();
                Thread t = new Thread(() -> serveSocks(s), "stub-socks-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A SOCKS5 CONNECT without authentication; the target decides who answers. */
    private void serveSocks(Socket s) {
        try (Socket client = s) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            int n = in.readUnsignedByte();
            in.readFully(new byte[n]);
            // The list of methods the client offers is read and discarded, and no-authentication
            // is chosen regardless; a SOCKS5 server picks from the offered methods and answers
            // 0xFF when none is acceptable.
            out.write(new byte[]{5, 0});
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            String host;
            if (atyp == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = (a[0] & 255) + "." + (a[1] & 255) + "." + (a[2] & 255) + "." + (a[3] & 255);
            } else if (atyp == 3) {
                byte[] a = new byte[in.readUnsignedByte()];
                in.readFully(a);
                host = new String(a, "US-ASCII");
            } else {
                in.readFully(new byte[16]);
                // An IPv6 target's address is read but not kept, so a raw handler sees only the
                // text ipv6 as its host.
                host = "ipv6";
            }
            int port = in.readUnsignedShort();
            if (cmd != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            SocketHandler raw = rawPorts.get(port);
            if (raw == null && port != 80) {
                out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            if (raw != null) {
                raw.serve(client, host, port);
            } else {
                pipe(client, in);
            }
        } catch (IOException ignored) {
        }
    }

    /** Plain HTTP on port 80 goes to the same HTTP server. */
    private void pipe(Socket client, InputStream in) throws IOException {
        try (Socket up = new Socket(Proxy.NO_PROXY)) {
            up.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort()));
            Thread t = new Thread(() -> copy(in, up), "stub-pipe");
            t.setDaemon(true);
            t.start();
            copy(up.getInputStream(), client);
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /** Runs the server alone, for trying the app by hand: prints its ports. */
    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        s.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? Integer.parseInt(args[1]) : 1089);
        System.out.println("stub server: http proxy 127.0.0.1:" + s.httpPort() + ", socks 127.0.0.1:" + s.socksPort());
        Thread.currentThread().join();
    }
}
