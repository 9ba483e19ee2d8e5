/*
 * Stand-in for the alarm box (a device, not rebuilt here): a small TCP server on 127.0.0.1 at
 * port 150 (Define.PORT) that keeps the two device states (off at start) and the last time,
 * schedule and SSID/password it got, answers each command of the app's protocol from that state,
 * and prints every command it receives, decoded, one line each.
 * Run it with: java stubs/AlarmDevice.java
 * The app reaches it when the system property sdalarm.ip is 127.0.0.1.
 * Numbers come as n + 128 and a state as 133 (on) or 132 (off). A command is read from one chunk
 * of the stream, as the app writes each in one piece; a schedule takes the rest of its chunk.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class AlarmDevice {
    static final int REQUEST = 0x8B, SWITCH = 0xA1, TIME = 0xA2, SCHEDULE = 0xA3, SSID = 0xA4;
    static final int ON = 133, OFF = 132;

    static boolean[] states = new boolean[2];
    static String time = "not set", ssid = "AlarmNet", password = "";
    static byte[] schedule = new byte[0];

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(150, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("alarm box stand-in listening on 127.0.0.1:150");
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                int[] chunk = new int[length];
                for (int i = 0; i < length; i++) {
                    chunk[i] = buffer[i] & 0xFF;
                }
                int i = 0;
                while (i < length) {
                    i = command(chunk, i, out);
                }
            }
        } catch (IOException e) {
            System.out.println("connection closed: " + e.getMessage());
        }
    }

    /** Handles the command at chunk[i], answers it and gives the index after it. */
    static synchronized int command(int[] chunk, int i, OutputStream out) throws IOException {
        int code = chunk[i];
        if (code == REQUEST) {
            System.out.println("status request: " + status());
            answerStatus(out);
            return i + 1;
        }
        if (code == SWITCH && i + 2 < chunk.length) {
            int id = chunk[i + 1] - 128;
            if (id == 0 || id == 1) {
                states[id] = chunk[i + 2] == ON;
            }
            System.out.println("switch device " + (id + 1) + " " + onOff(chunk[i + 2] == ON) + ": " + status());
            answerStatus(out);
            return i + 3;
        }
        if (code == TIME && i + 5 < chunk.length) {
            time = String.format("%02d/%02d/%d %02d:%02d", chunk[i + 1] - 128, chunk[i + 2] - 128,
                    chunk[i + 3] - 128 + 2000, chunk[i + 4] - 128, chunk[i + 5] - 128);
            System.out.println("set time " + time);
            answerStatus(out);
            return i + 6;
        }
        if (code == SCHEDULE) {
            int records = (chunk.length - i - 1) / 12;
            schedule = new byte[records * 12];
            StringBuilder line = new StringBuilder("schedule, " + records + " record(s):");
            for (int r = 0; r < records; r++) {
                int at = i + 1 + r * 12;
                for (int b = 0; b < 12; b++) {
                    schedule[r * 12 + b] = (byte) chunk[at + b];
                }
                line.append(" [").append(record(Arrays.copyOfRange(chunk, at, at + 12))).append("]");
            }
            System.out.println(line);
            answerStatus(out);
            return i + 1 + records * 12;
        }
        if (code == SSID && i + 1 < chunk.length) {
            int ssidLength = chunk[i + 1];
            int passwordAt = i + 2 + ssidLength;
            if (passwordAt < chunk.length && passwordAt + 1 + chunk[passwordAt] <= chunk.length) {
                String newSsid = text(chunk, i + 2, ssidLength);
                String newPassword = text(chunk, passwordAt + 1, chunk[passwordAt]);
                boolean valid = newSsid.length() >= 4 && newSsid.length() <= 32
                        && newPassword.length() >= 8 && newPassword.length() <= 63;
                if (valid) {
                    ssid = newSsid;
                    password = newPassword;
                }
                System.out.println("set SSID \"" + newSsid + "\" with a password of " + newPassword.length()
                        + " characters: " + (valid ? "accepted" : "refused"));
                out.write(new byte[]{(byte) SSID, (byte) (valid ? 1 : 0)});
                return passwordAt + 1 + chunk[passwordAt];
            }
        }
        System.out.println("unknown or short command: " + Arrays.toString(Arrays.copyOfRange(chunk, i, chunk.length)));
        return chunk.length;
    }

    static void answerStatus(OutputStream out) throws IOException {
        out.write(new byte[]{(byte) REQUEST, (byte) (states[0] ? ON : OFF), (byte) (states[1] ? ON : OFF)});
    }

    static String status() {
        return "device 1 " + onOff(states[0]) + ", device 2 " + onOff(states[1]);
    }

    static String onOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    static String text(int[] chunk, int from, int length) {
        byte[] bytes = new byte[length];
        for (int b = 0; b < length; b++) {
            bytes[b] = (byte) chunk[from + b];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** One schedule record: begin date (day + 32 when every day), begin time, end date, end time, states. */
    static String record(int[] r) {
        if (r[0] == 0 && r[3] == 0 && r[8] == 0) {
            return "empty";
        }
        boolean everyDay = r[0] - 128 > 31;
        String begin = part(r[0] - (everyDay ? 32 : 0), r[1], r[2]) + " " + clock(r[3], r[4]);
        String end = (everyDay ? "every day" : part(r[5], r[6], r[7])) + " " + clock(r[8], r[9]);
        return begin + " to " + end + ", device 1 " + onOff(r[10] == ON) + ", device 2 " + onOff(r[11] == ON);
    }

    static String part(int day, int month, int year) {
        return day == 0 ? "no date" : String.format("%02d/%02d/%d", day - 128, month - 128, year - 128 + 2000);
    }

    static String clock(int hour, int minute) {
        return hour == 0 ? "no time" : String.format("%02d:%02d", hour - 128, minute - 128);
    }
}
