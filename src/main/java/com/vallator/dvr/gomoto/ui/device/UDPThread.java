/*
 * Listens for UDP datagrams on port 49142 and forwards checksum-valid capture and SD-format
 * notices to listeners. The socket, buffer, packet, running flag, format listener and last ticket
 * and time are static, so all instances share one socket and one stop flag. The constructor opens
 * the socket only if none exists yet. run() receives in a loop with a 500 ms timeout and drops any
 * message that fails verifyChecksum. It passes the rest to dispatch, which matches the text after
 * "action=" and reads its "path=" or "status=" field.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.net.wifi.WifiManager;

import com.vallator.dvr.gomoto.utils.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPThread extends Thread {

    public static final String ACTION_PREFIX = "action=";
    public static final String STATUS_PREFIX = "status=";
    public static final String ACTION_CAPTURE_PIC = "capture_pic";
    public static final String ACTION_CAPTURE_VIDEO = "capture_video";
    public static final String ACTION_SD_FORMAT = "sd_format";
    public static final String ACTION_VENDOR_INFO = "vendor_info";
    public static final String STATUS_OK = "0";
    public static final String FORMAT_SD_DONE = "FORMAT_SD_DONE";
    public static final String STATUS_FAILED = "1";
    public static final String PATH_PREFIX = "path=";
    /**
     * Shared by every instance and starting at 0, so the first status with ticket=0 and time=0
     * counts as OLD.
     */
    private static int lastTicket;
    private static int lastTime;
    /**
     * Static, so one format listener serves all instances, while captureListener belongs to each
     * instance.
     */
    public static FormatListener formatListener;
    private static String TAG = "sample_cam";
    /**
     * A datagram longer than 4096 bytes is cut to the buffer size by DatagramSocket.receive.
     */
    private static byte[] buffer = new byte[4096];
    /**
     * Static: clearing it through any instance stops the receive loop of every running instance.
     */
    public static boolean running = true;
    public CaptureListener captureListener;
    private static DatagramSocket udpSocket;
    private final int port;
    private final String host;
    private static DatagramPacket packet;

    /**
     * Binds to the wildcard address on a fixed port; the WifiManager argument is not read.
     */
    public UDPThread(WifiManager wifiManager) {
        port = 49142;
        host = "0.0.0.0";
        openSocket();

    }

    private INFO_STATUS parseStatus(String status) {
        try {
            // Each number runs from its key up to the next newline. A missing key throws
            // ArrayIndexOutOfBoundsException and a non-numeric value throws NumberFormatException,
            // and both lead to BAD.
            int ticket = Integer.parseInt(status.split("ticket=")[1].split("\n")[0]);
            int time = Integer.parseInt(status.split("time=")[1].split("\n")[0]);
            // NEW when either value changed. With last values ticket=5 and time=100, an incoming
            // 5/100 is OLD, while 5/101 or 6/100 is NEW and is stored.
            if (lastTicket != ticket || (lastTicket == ticket && lastTime != time))
            {
                lastTicket = ticket;
                lastTime = time;

                INFO_STATUS new_status = INFO_STATUS.NEW;
                return new_status;
            } else {
                INFO_STATUS old_status = INFO_STATUS.OLD;
                return old_status;
            }
        } catch (Exception e) {
        }
        INFO_STATUS bad_status = INFO_STATUS.BAD;
        return bad_status;
    }

    // Returns 0 when the CHKSUM value equals the sum of the preceding characters
    private int verifyChecksum(String status) {
        try {
            String[] ss = status.split("CHKSUM=");
            // The whole text after "CHKSUM=" must parse as an int, so any trailing character, even
            // a newline, makes parsing fail and the method returns 1.
            int chksum = Integer.parseInt(ss[1]);
            char[] checkdata = ss[0].toCharArray();
            for (int i = 0; i < checkdata.length; i++) {
                // Subtracts each character's code. For "ab\nCHKSUM=205": 205 - 97 - 98 - 10 = 0,
                // so the message is accepted.
                chksum -= checkdata[i];
            }
            return chksum;
        } catch (Exception e) {
        }
        return 1;
    }

    public void openSocket() {
        // Returns at once if the shared socket already exists, so a second instance reuses the
        // first socket.
        if (null != udpSocket) {
            return;
        }
        try {
            packet = new DatagramPacket(buffer, buffer.length);
            udpSocket = new DatagramSocket(port, InetAddress.getByName(host));
            udpSocket.setBroadcast(true);
            // The 500 ms timeout makes receive throw SocketTimeoutException, an
            // InterruptedIOException, so run() checks running again at least every half second.
            udpSocket.setSoTimeout(500);
            LogUtils.log(host + "===Create DatagramSocket Successfully!");
        } catch (IOException e) {
            // A failure is only logged; udpSocket stays null and run() tries to create it again.
            LogUtils.log(e + "===Create DatagramSocket Failed!");
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Clears the shared flag and closes the shared socket, which also stops any other
        // instance's loop.
        running = false;
        if (udpSocket != null)
            udpSocket.close();
        udpSocket = null;
    }

    // packet 转 String
    static String packetToString(DatagramPacket packet) {
        // Decodes only the received length with the platform default charset.
        return new String(packet.getData(), 0, packet.getLength());
    }

    // 取出 prefix 之后到行尾的值, 没有该字段时返回 null
    private static String fieldValue(String msg, String prefix) {
        // The prefix is used as a regex, and the prefixes in this class hold no special
        // characters. Trailing empty pieces are dropped, so a prefix at the very end of the
        // message gives null.
        String[] parts = msg.split(prefix);
        if (parts.length < 2) {
            return null;
        }
        String[] lines = parts[1].split("\n");
        return lines.length > 0 ? lines[0] : "";
    }

    // 分发 UDP信息
    public void dispatch(String msg) {
        // Checked in the order picture, video, SD format. Each test looks anywhere in the text
        // after the first "action=", not only on that line.
        if (msg.split(ACTION_PREFIX).length > 1 && msg.split(ACTION_PREFIX)[1].contains(ACTION_CAPTURE_PIC)) {
            String path = fieldValue(msg, PATH_PREFIX);
            if (path == null) return;
            // 图片捕捉应答处理
            if (null != captureListener) captureListener.onPicCaptured(path);
        } else if (msg.split(ACTION_PREFIX).length > 1 && msg.split(ACTION_PREFIX)[1].contains(ACTION_CAPTURE_VIDEO)) {
            String path = fieldValue(msg, PATH_PREFIX);
            if (path == null) return;
            // 视频捕捉应答处理
            if (null != captureListener) captureListener.onVideoCaptured(path);
        } else if (msg.split(ACTION_PREFIX).length > 1 && msg.split(ACTION_PREFIX)[1].contains(ACTION_SD_FORMAT)) {
            String status = fieldValue(msg, STATUS_PREFIX);
            if (status == null) return;
            // SD卡格式化应答处理
            if (null != formatListener) formatListener.onFormatResult(status.equals(STATUS_OK));
        }
    }

    @Override
    public void run(){
        super.run();
        try{
            while(running){
                try{
                    // Creates the socket and packet here when openSocket failed in the
                    // constructor.
                    if(udpSocket==null){
                        packet = new DatagramPacket(buffer, buffer.length);
                        udpSocket = new DatagramSocket(port, InetAddress.getByName(host));
                    }
                    // receive shrinks the packet length to the last datagram's size, so the length
                    // is reset to stop a shorter earlier message from capping the next one.
                    packet.setLength(buffer.length);
                    udpSocket.receive(packet);
                    String msg = packetToString(packet);
                    LogUtils.log("== GET DATA-----" + msg);
                    if(verifyChecksum(msg)==0){
                        // Checksum is ok.
                        dispatch(msg);
                    }else{
                        // Packet lost or checksum error!
                        LogUtils.log("Check sum Error or Data Lost!!!");
                    }

                }catch(InterruptedIOException iioe){
                    // receive timed out; keep listening
                }
            }
        }catch(IOException ioe){
            // Any IOException other than a timeout ends the loop. openSocket returns early while
            // the socket is still set, and then finally closes and clears it, so the thread exits.
            LogUtils.log("IOException ---> "+ioe);
            openSocket();
        }finally{
            LogUtils.log("==CLOSE SOCKET===" + running);
            if(udpSocket != null)
                udpSocket.close();
            udpSocket = null;
        }
    }

    public void setRunning(boolean running) {
        // Writes the static flag through the instance, so the loops of all instances stop within
        // about one receive timeout.
        this.running = running;
    }

    // 设置图片和视频捕捉监听器
    public void setCaptureListener(CaptureListener listener) {
        this.captureListener = listener;
    }

    // 设置SD卡格式化监听器
    public static void setFormatListener(FormatListener listener) {
        formatListener = listener;
    }

    public interface CaptureListener {
        void onPicCaptured(String remotePath);

        void onVideoCaptured(String remotePath);
    }

    public interface FormatListener {
        void onFormatResult(boolean success);
    }

    /**
     * Result of parseStatus: NEW for a changed ticket or time, OLD for a repeat, BAD for an
     * unparsable message.
     */
    enum INFO_STATUS {OLD, NEW, BAD}
;


}
