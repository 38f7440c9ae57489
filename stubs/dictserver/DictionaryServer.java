/*
 * Stand-in for the remote dictionary server, which can't be reached from here. It answers
 * GET <any path>?did=N with the XML of dictionary N, built from its data file (lines of
 * did;source_word;meaning;is_verb), and an empty <entries> for a dictionary it does not hold.
 * Start it with: java stubs/dictserver/DictionaryServer.java [port] [data file]
 */
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DictionaryServer {

	public static final String DEFAULT_DATA = "stubs/dictserver/dictionaries.csv";

	private final HttpServer server;
	private final Path data;

	public DictionaryServer(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String did = "";
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith("did="))
					did = pair.substring(4);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entries>\n");
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] fields = line.split(";");
			if (fields[0].equals(did))
				xml.append("<entry><source_word>").append(fields[1]).append("</source_word><meaning>")
						.append(fields[2]).append("</meaning><is_verb>").append(fields[3])
						.append("</is_verb></entry>\n");
		}
		byte[] body = xml.append("</entries>\n").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
		new DictionaryServer(port, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA)).start();
		System.out.println("Dictionary server stand-in on http://127.0.0.1:" + port + "/xml_api.php");
	}
}
