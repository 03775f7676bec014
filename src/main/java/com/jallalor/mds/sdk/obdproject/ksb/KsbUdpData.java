/*
 * Holds UDP message fields (serial number, port, IP text and an int server type) on top of
 * KsbDataBase, whose type and message fields toString also reads.
 */
package com.jallalor.mds.sdk.obdproject.ksb;

public class KsbUdpData extends KsbDataBase {
    private String serial_num;
    private int port;
    private String ip;
    private int server_type;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public int getServer_type() {
        return server_type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public void setServer_type(int server_type) {
        this.server_type = server_type;
    }

    @Override
    public String toString() {
        // Output is labelled KsbUdpBroadcastData and prints port inside quotes; unset strings
        // print as null, so serial_num "A1", port 9000 and nothing else set end in
        // serial_num='A1', port='9000', ip='null', server_type=0}.
        return "KsbUdpBroadcastData{" +
                "type=" + type +
                ", message='" + message + '\'' +
                ", serial_num='" + serial_num + '\'' +
                ", port='" + port + '\'' +
                ", ip='" + ip + '\'' +
                ", server_type=" + server_type +
                '}';
    }
}
