// Stand-in for Android-BLE's device model (the BLE library is not served by the registries here).
package cn.com.heaton.blelibrary.ble.model;

public class BleDevice {
    private final String address;
    private final String name;
    boolean connected;
    boolean connecting;
    private boolean autoConnect;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getBleAddress() { return address; }
    public String getBleName() { return name; }
    public boolean isConnected() { return connected; }
    public boolean isConnecting() { return connecting; }
    public boolean isAutoConnect() { return autoConnect; }
    public void setAutoConnect(boolean autoConnect) { this.autoConnect = autoConnect; }
    public void setConnected(boolean connected) { this.connected = connected; connecting = false; }
}
