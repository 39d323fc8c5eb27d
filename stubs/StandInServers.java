/*
 * Stand-in for the broker's servers, which can't be had here; not the real ones. It plays the
 * sign-in server (SSM, which also answers the trading system, ITS) and the quote server (DDS, which
 * also serves the futures feed), on 127.0.0.1 only, one line a message:
 *
 *   java stubs/StandInServers.java [ssmPort=9090] [ddsPort=9001]      (from the project's root)
 *
 * It works from the files beside it:
 *   users.txt   name|password|stock quotes (1/0)|futures quotes (1/0)
 *   quotes.txt  symbol|tag=value|...
 *   orders.txt  days ago|id=value|...          (the date, field 134, is today less the days)
 * SSM: "SSM|login|0|user=..|password=..|" is answered "SSM|system|login|user=..|key=..|stock=..|
 * futures=..|" or refused; "SSM|logout|0|" closes the connection. Signed in, "ITS|history|4|days|"
 * gives the orders within the days, "ITS|history|n/total|...", and "ITS|settlement|0|1=..|2=..|"
 * is printed and acknowledged. DDS: "DDS|session|0|key=..|" is accepted for a key that the SSM
 * issued; "DDS|subscribe|symbol|" gives "DDS|quote|symbol|tag=value|...". Errors are
 * "SERVICE|error|bundle key|".
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class StandInServers {
    static final Set<String> keys = Collections.synchronizedSet(new HashSet<>());
    static List<String> users, quotes, orders;

    public static void main(String[] args) throws IOException {
        users = Files.readAllLines(Paths.get("stubs/users.txt"));
        quotes = Files.readAllLines(Paths.get("stubs/quotes.txt"));
        orders = Files.readAllLines(Paths.get("stubs/orders.txt"));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket ssm = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 9090, 50, loopback);
        ServerSocket dds = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 9001, 50, loopback);
        new Thread(() -> accept(ssm, true)).start();
        System.out.println("listening on 127.0.0.1: SSM " + ssm.getLocalPort() + ", DDS " + dds.getLocalPort());
        accept(dds, false);
    }

    static void accept(ServerSocket server, boolean ssm) {
        while (true) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket, ssm)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static void serve(Socket socket, boolean ssm) {
        String[] user = null;
        String key = null;
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] f = line.split("\\|");
                if (line.isBlank() || f.length < 2) continue;
                String service = f[0], command = f[1];
                if (!ssm) {
                    out.println(quote(command, f));
                } else if (service.equals("SSM") && command.equals("login")) {
                    user = find(value(f, "user"), value(f, "password"));
                    if (user == null) {
                        out.println("SSM|error|Login Failed. Please login to our system again!|");
                        continue;
                    }
                    keys.remove(key);
                    key = UUID.randomUUID().toString();
                    keys.add(key);
                    out.println("SSM|system|login|user=" + user[0] + "|key=" + key + "|stock=" + user[2] + "|futures=" + user[3] + "|");
                } else if (service.equals("SSM") && command.equals("logout")) {
                    break;
                } else if (service.equals("SSM")) {
                    out.println("SSM|error|Command Unknown|");
                } else if (user == null) {
                    out.println("ITS|error|Permission Denied|");
                } else if (command.equals("history")) {
                    history(f, out);
                } else if (command.equals("settlement")) {
                    System.out.println("settlement from " + user[0] + ": " + String.join("|", List.of(f).subList(3, f.length)));
                    out.println("ITS|settlement|0|");
                } else {
                    out.println("ITS|error|Invalid ITS Command|");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            keys.remove(key);
        }
    }

    static String quote(String command, String[] f) {
        String handle = f.length > 2 ? f[2] : "";
        if (command.equals("session"))
            return keys.contains(value(f, "key")) ? "DDS|session|0|" : "DDS|error|Session Failed|";
        if (!command.equals("subscribe"))
            return "DDS|error|Command Unknown|";
        for (String q : quotes)
            if (q.startsWith(handle + "|"))
                return "DDS|quote|" + q + "|";
        return "DDS|error|Symbol input is not valid|";
    }

    static void history(String[] f, PrintWriter out) {
        int days;
        try {
            days = Integer.parseInt(f[3].trim());
        } catch (RuntimeException e) {
            out.println("ITS|error|Invalid number of days for querying history|");
            return;
        }
        List<String> found = new ArrayList<>();
        for (String order : orders) {
            if (order.isBlank()) continue;
            int bar = order.indexOf('|');
            int age = Integer.parseInt(order.substring(0, bar));
            if (age <= days)
                found.add(order.substring(bar + 1) + "|134=" + LocalDate.now().minusDays(age).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        }
        if (found.isEmpty())
            out.println("ITS|error|Records not founded|");
        for (int i = 0; i < found.size(); i++)
            out.println("ITS|history|" + (i + 1) + "/" + found.size() + "|" + found.get(i) + "|");
    }

    static String[] find(String name, String password) {
        for (String u : users) {
            String[] user = u.split("\\|");
            if (user.length == 4 && user[0].equals(name) && user[1].equals(password))
                return user;
        }
        return null;
    }

    static String value(String[] f, String id) {
        for (int i = 3; i < f.length; i++)
            if (f[i].startsWith(id + "="))
                return f[i].substring(id.length() + 1);
        return null;
    }
}
